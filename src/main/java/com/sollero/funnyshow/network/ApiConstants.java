/*
 * Holds the API base URL, the name of the property that overrides it, and an API key value.
 */
package com.sollero.funnyshow.network;

/**
 * The YouTube Data API v3. The system property youtube.api.url, read at each call, points the
 * app at another server, such as the stand-in in stubs/.
 */
public class ApiConstants {
    /**
     * Ends in a slash, as Retrofit base URLs must.
     */
    public static final String BASE_URL = "https://www.googleapis.com/youtube/v3/";
    public static final String BASE_URL_PROPERTY = "youtube.api.url";
    // A placeholder: no real key is committed.
    public static final String API_KEY = "YOUR_API_KEY";
}
