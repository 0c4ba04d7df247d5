/*
 * Gson builds these from the catalog or stored JSON, and Java serialization carries them in
 * intents, so every nested type must be Serializable as well.
 */
package com.sollero.funnyshow.common.entity;

import java.io.Serializable;

/**
 * A video resource of the YouTube Data API v3. It travels in the "videoInfo" extra and is stored
 * as JSON in the saved lists.
 */
public class VideoModel implements Serializable {
    private String id;
    private SnippetVideo snippet;
    private Statistics statistics;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public SnippetVideo getSnippet() {
        return snippet;
    }

    public void setSnippet(SnippetVideo snippet) {
        this.snippet = snippet;
    }

    /**
     * Null when the JSON has no statistics object; rows then show only the publish time.
     */
    public Statistics getStatistics() {
        return statistics;
    }

    public static class Statistics implements Serializable {
        private long viewCount;

        public long getViewCount() {
            return viewCount;
        }
    }
}
