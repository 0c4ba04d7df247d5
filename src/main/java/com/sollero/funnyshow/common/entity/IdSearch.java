/*
 * Holds the videoId that Gson reads from a search result's id object.
 */
package com.sollero.funnyshow.common.entity;

/**
 * The id of a search result: the video it names.
 */
public class IdSearch {
    private String videoId;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
