package com.weltario.pro.scraper;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.io.IOException;

/** Finds the media link in an embed player page. */
public class StreamingScraper {

    private final String url;

    public StreamingScraper(String url) {
        this.url = url;
    }

    /**
     * The page's video source (the src of its video or of the video's source), or "" when the page
     * has none or cannot be fetched. Blocks on the network: call it off the main thread.
     */
    public String getStreamLink() {
        try {
            Element source = Jsoup.connect(url).get().selectFirst("video[src], video source[src]");
            return source == null ? "" : source.absUrl("src");
        } catch (IOException | IllegalArgumentException e) {
            return "";
        }
    }
}
