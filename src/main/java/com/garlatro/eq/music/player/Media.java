/*
 * Wraps one shared static MediaPlayer: play replaces it with a new player for a file path, while
 * paused, closing_paused and stop act on whichever player is current. play and paused write the
 * "Played"/"Stoped" state into the caller's private preferences and swap the play/pause icon, so
 * context must be an Activity and MainActivity's static views must already be set.
 */
package com.garlatro.eq.music.player;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

public class Media {
    public static Context context;
    public static MediaPlayer mMediaPlayer;

    public static void play(final Context context, String mLink) {
        Media.context = context;
        // Releasing the old player frees its native resources; prepare() is synchronous, so play
        // blocks until the file is ready.
        if (mMediaPlayer != null)
            mMediaPlayer.release();

        mMediaPlayer = new MediaPlayer();

        try {

            mMediaPlayer.setDataSource(mLink);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            MainActivity.btn_play_pause.setBackgroundResource(R.drawable.pause);

            SharedPreferences.Editor editor = ((Activity) context).getPreferences(Activity.MODE_PRIVATE).edit();
            editor.putString("text", "Played");
            editor.commit();

            // On natural end of the track, releases the visualizer and records "Stoped" so the
            // icon and onResume agree.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    stop();
                    MainActivity.mVisualizer.release();
                    MainActivity.btn_play_pause.setBackgroundResource(R.drawable.play);
                    SharedPreferences.Editor editor = ((Activity) context).getPreferences(Activity.MODE_PRIVATE).edit();
                    editor.putString("text", "Stoped");
                    editor.commit();

                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Each method here catches every exception, so a null player or a rejected state change leaves
     * nothing changed and reports no error.
     */
    public static void closing_paused() {
        try {

            if (mMediaPlayer.isPlaying())
                mMediaPlayer.pause();

        } catch (Exception e) {

        }
    }

    public static void paused() {
        try {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                MainActivity.btn_play_pause.setBackgroundResource(R.drawable.play);
                SharedPreferences.Editor editor = ((Activity) context).getPreferences(Activity.MODE_PRIVATE).edit();
                editor.putString("text", "Stoped");
                editor.commit();
            } else {
                mMediaPlayer.start();
                MainActivity.btn_play_pause.setBackgroundResource(R.drawable.pause);
                SharedPreferences.Editor editor = ((Activity) context).getPreferences(Activity.MODE_PRIVATE).edit();
                editor.putString("text", "Played");
                editor.commit();
            }

        } catch (Exception e) {

        }
    }

    public static void stop() {
        try {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();

            }

        } catch (Exception e) {
        }
    }

}
