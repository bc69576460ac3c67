/*
 * Stand-in for the Pangle ad SDK's own video page (outside code that can't be had here): a shown
 * video plays in this activity. It reports the show when created, then plays the video for
 * VIDEO_MS to its end and finishes; a finish (also the user's back before the end) reports the
 * close. An activity destroyed without finishing reports no close. Declared in the app's manifest.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class AdPlayerActivity extends Activity {

    /** What a shown video reports, on the main thread, in this order. */
    public interface Player {
        void onShow();

        /** The video played to its end (not reached when the page is closed earlier). */
        void onVideoComplete();

        void onClose();
    }

    /** How long a stand-in video plays. */
    public static final long VIDEO_MS = 5000;

    private static final String EXTRA_PLAYER = "player";
    private static final Map<Integer, Player> s_players = new HashMap<Integer, Player>();
    private static int s_lastKey;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Player player;

    /** Opens the video page for one show; orientation 2 is horizontal, any other vertical. */
    public static void play(Activity from, int orientation, Player player) {
        s_players.put(++s_lastKey, player);
        from.startActivity(new Intent(from, AdPlayerActivity.class)
                .putExtra(EXTRA_PLAYER, s_lastKey)
                .putExtra("orientation", orientation));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(getIntent().getIntExtra("orientation", 1) == 2
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(new View(this));
        player = s_players.remove(getIntent().getIntExtra(EXTRA_PLAYER, 0));
        if (player == null) {
            finish();
            return;
        }
        player.onShow();
        handler.postDelayed(() -> {
            player.onVideoComplete();
            finish();
        }, VIDEO_MS);
    }

    @Override
    public void finish() {
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            Player closed = player;
            player = null;
            closed.onClose();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
