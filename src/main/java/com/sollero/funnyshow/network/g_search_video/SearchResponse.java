/*
 * Gson maps the items array to this list, which is null when the body has no items.
 */
package com.sollero.funnyshow.network.g_search_video;

import com.sollero.funnyshow.common.entity.SearchModel;

import java.util.List;

/**
 * The body of the YouTube Data API v3 search.
 */
public class SearchResponse {
    private List<SearchModel> items;

    public List<SearchModel> getItems() {
        return items;
    }
}
