/*
 * One item of a search response as Gson maps it, holding the result's id object and its snippet;
 * unlike VideoModel it carries no statistics, so a search result has no view count.
 */
package com.sollero.funnyshow.common.entity;

/**
 * A search result of the YouTube Data API v3.
 */
public class SearchModel {
    private IdSearch id;
    private SnippetVideo snippet;

    public IdSearch getId() {
        return id;
    }

    public void setId(IdSearch id) {
        this.id = id;
    }

    public SnippetVideo getSnippet() {
        return snippet;
    }

    public void setSnippet(SnippetVideo snippet) {
        this.snippet = snippet;
    }
}
