/*
 * Maps a snippet's thumbnails object to one nested Thumbnail per size, each holding just a url,
 * all filled by Gson reflection.
 */
package com.sollero.funnyshow.common.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The thumbnails of a snippet, by size; a size the API does not have is null.
 */
public class Thumbnails implements Serializable {
    private Thumbnail maxres;
    private Thumbnail standard;
    private Thumbnail high;
    private Thumbnail medium;
    /**
     * The JSON key is default, a Java keyword, so the field takes another name and this annotation
     * maps it back.
     */
    @SerializedName("default")
    private Thumbnail mDefault;

    public Thumbnail getMaxres() {
        return maxres;
    }

    public Thumbnail getStandard() {
        return standard;
    }

    public Thumbnail getHigh() {
        return high;
    }

    public Thumbnail getMedium() {
        return medium;
    }

    public Thumbnail getmDefault() {
        return mDefault;
    }

    public static class Thumbnail implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
