/*
 * Gson fills these fields by reflection, since there are no setters; publishedAt stays the raw
 * ISO-8601 text that FormatUtils.formatPublishedTime parses.
 */
package com.sollero.funnyshow.common.entity;

import java.io.Serializable;

/**
 * The snippet of a video or search result of the YouTube Data API v3.
 */
public class SnippetVideo implements Serializable {
    private String title;
    private String channelTitle;
    private String publishedAt;
    private Thumbnails thumbnails;

    public String getTitle() {
        return title;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public Thumbnails getThumbnails() {
        return thumbnails;
    }
}
