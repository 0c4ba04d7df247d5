/*
 * Builds a Retrofit client for each search on the shared OkHttpClient, reading the base URL from a
 * system property each time. Results are posted to the main looper so callbacks may touch views.
 */
package com.sollero.funnyshow.network;

import android.os.Handler;
import android.os.Looper;

import com.sollero.funnyshow.network.g_search_video.SearchResponse;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Calls of the YouTube Data API v3. Callbacks run on the main thread.
 */
public class ApiClient {
    // One client, with its connection pool and threads, serves every call.
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Retrofit resolves the relative search path against the base URL, which must end in a slash.
     */
    interface YouTubeService {
        @GET("search")
        Call<SearchResponse> search(@Query("part") String part, @Query("relatedToVideoId") String relatedToVideoId,
                                    @Query("type") String type, @Query("maxResults") int maxResults, @Query("key") String key);
    }

    /**
     * Searches the videos related to relatedToVideoId, enqueued.
     */
    public static void searchVideos(Callback<SearchResponse> callback, String part, String relatedToVideoId,
                                    String type, int maxResults, String key) {
        // Building a new Retrofit per call is what lets a changed property take effect on the very
        // next search.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(ApiConstants.BASE_URL_PROPERTY, ApiConstants.BASE_URL))
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        // enqueue returns at once; HTTP errors reach onResponse and network failures reach
        // onFailure, and null query arguments are left out of the request.
        retrofit.create(YouTubeService.class).search(part, relatedToVideoId, type, maxResults, key).enqueue(callback);
    }
}
