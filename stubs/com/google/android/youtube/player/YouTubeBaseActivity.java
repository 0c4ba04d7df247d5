// Stand-in for the YouTube Android Player API, which no registry serves and which needs a
// device's YouTube app (see README): it plays and draws nothing.
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Adds nothing to Activity, unlike the real class.
 */
public class YouTubeBaseActivity extends Activity {
}
