package com.weltario.pro.model;

import f.k.b.b.i1.g_2;

/** An entry of the active downloads list, around a download of the download manager. */
public class DownloadItem {

    public final g_2 download;
    private String resumable = "false";

    public DownloadItem(g_2 download) {
        this.download = download;
    }

    /** The id DownloadWorkManager fetches this url under (f.g.g_2 status, pause and resume). */
    public int getId() {
        return getUrl().hashCode();
    }

    public String getUrl() {
        return download.a.c.toString();
    }

    public String getResumable() {
        return resumable;
    }

    public void setResumable(String resumable) {
        this.resumable = resumable;
    }
}
