// Stand-in for the YouTube Android Player API, which no registry serves and which needs a
// device's YouTube app (see README): it plays and draws nothing.
// It keeps what it was told, for tests to read.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {
    private final Player player = new Player();
    private int initializations;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reports success with the player, or DEVELOPER_KEY_INVALID for an empty key.
     */
    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // The listener is called at once on the caller's thread, always with the one shared
        // player, unlike the real view, which answers later.
        initializations++;
        if (developerKey == null || developerKey.isEmpty()) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
        } else {
            listener.onInitializationSuccess(this, player, false);
        }
    }

    public int getInitializations() {
        return initializations;
    }

    public String getVideoId() {
        return player.videoId;
    }

    public boolean isPlaying() {
        return player.playing;
    }

    private static class Player implements YouTubePlayer {
        private String videoId;
        private boolean playing;
        private int flags;
        private PlaybackEventListener listener;

        /**
         * The real loadVideo also starts playback; this one only records the id and reports
         * buffering, so playing stays false until play().
         */
        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            this.playing = false;
            if (listener != null) {
                listener.onBuffering(true);
            }
        }

        @Override
        public void play() {
            this.playing = true;
            if (listener != null) {
                listener.onPlaying();
            }
        }

        @Override
        public void addFullscreenControlFlag(int flag) {
            this.flags |= flag;
        }

        @Override
        public int getFullscreenControlFlags() {
            return flags;
        }

        @Override
        public void setFullscreenControlFlags(int flags) {
            this.flags = flags;
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            this.listener = listener;
        }
    }
}
