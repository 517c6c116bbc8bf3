package com.weltario.pro.model;

/** A finished download: its id (the name a history row shows and opens), url, size and start date (ms). */
public class DownloadRecord {

    private String id;
    private String fileName;
    private String url;
    private long size;
    private long date;
    private String contentId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getDate() {
        return date;
    }

    public String getContentId() {
        return contentId;
    }
}
