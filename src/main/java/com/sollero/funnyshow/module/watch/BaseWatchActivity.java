/*
 * Handles YouTube player start-up failures for the watch screens. A failure the user can fix shows
 * the library's error dialog with request code 1. When a result for that code comes back, the
 * player from getPlayerProvider is initialized again. Any other failure shows a long toast with
 * the result's text.
 */
package com.sollero.funnyshow.module.watch;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.sollero.funnyshow.R;
import com.sollero.funnyshow.network.ApiConstants;

/**
 * This class handle player
 */
public abstract class BaseWatchActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Subclasses return the player view here so that onActivityResult can start it again.
     */
    protected abstract YouTubePlayer.Provider getPlayerProvider();

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider playerProvider, YouTubeInitializationResult result) {
        if (result.isUserRecoverableError()) {
            result.getErrorDialog(this, 1).show();
        } else {
            String errorMessage = String.format(getString(R.string.error_player), result.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Matches the request code passed to getErrorDialog above, so only that dialog's result
        // triggers a new initialize.
        if (requestCode == 1) {
            getPlayerProvider().initialize(ApiConstants.API_KEY, this);
        }
    }
}
