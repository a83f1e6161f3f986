/*
 * Runs the player screen: on creation it loads banner and interstitial ads, ties a dial to the
 * music stream volume, and reads the device's music library into parallel arrays of display names
 * and file paths. Picking a track from the list dialog, or stepping with previous and next, stops
 * the current track, clears the canvas, starts playback through the static Media helper and
 * attaches a new Visualizer whose waveform feeds a VisualizerView. Play state is kept as "Played"
 * or "Stoped" under the key "text" in the activity's private preferences, shared with Media and
 * read again in onResume.
 */
package com.garlatro.eq.music.player;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.eckwywpjmr.zmjeovfdne118053.AdCallbackListener;
import com.eckwywpjmr.zmjeovfdne118053.AirPlay;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity implements DialModel.Listener, AdCallbackListener {
    /**
     * Public static so Media can reach the buttons, file paths and current Visualizer; each
     * onCreate overwrites them with this instance's views.
     */
    public static String[] FileArray;
    public static Button btn_close, btn_equalizer, btn_play_pause;
    public static Visualizer mVisualizer;
    public static TextView tv_music;
    static int strt = -1;
    String[] MusicArray;
    AirPlay airPlay;
    private Button btn_Next;
    private Button btn_Prev;
    int count;
    Cursor cursor;
    private Dialog dialog;
    private String filename;
    private InterstitialAd mInterstitialAd;
    MediaPlayer mMediaPlayer;
    private RelativeLayout playerlayout_canvas;
    SharedPreferences prefs;
    private VisualizerView mVisualizerView;
    private AudioManager mgr = null;
    private int selectedposition = -2;
    /**
     * Index into both MusicArray and FileArray of the current track; -1 means nothing chosen yet,
     * so the first Next tap moves to 0.
     */
    private int SongNumber = -1;
    /**
     * Write position used by BindAllSongs while copying cursor rows into the arrays.
     */
    int mv = 0;
    Handler seekHandler = new Handler();
    Spinner musiclist;
    Cursor musiccursor;
    int music_column_index;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        airPlay = new AirPlay(this, null, false);
        airPlay.startOverlayAd();
        setContentView(R.layout.activity_main);

        final AdView mAdView = (AdView) findViewById(R.id.ads);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            public void onAdLoaded() {

                mAdView.setVisibility(View.VISIBLE);

            }
        });

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(AddUtil.ADMOBINID);

        AdRequest adRequest1 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest1);

        /**
         * Listen for ad loaded
         */
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                // The interstitial is shown as soon as it finishes loading, with no separate
                // trigger.
                mInterstitialAd.show();
                super.onAdLoaded();
            }
        });

        final DialView dial = (DialView) findViewById(R.id.dial);
        // Registers this activity so every dial movement reaches onDialPositionChanged.
        dial.getModel().addListener(this);
        mgr = (AudioManager) MainActivity.this.getSystemService(AUDIO_SERVICE);

        btn_equalizer = (Button) findViewById(R.id.button1);
        btn_play_pause = (Button) findViewById(R.id.button3);

        // Stays hidden until a track is started from the list or the arrows.
        btn_play_pause.setVisibility(View.GONE);

        btn_close = (Button) findViewById(R.id.btn_close);

        btn_Prev = (Button) findViewById(R.id.btn_Prev);
        btn_Prev.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // At the first track, or with none chosen (-1), Prev only disables itself;
                // otherwise it re-enables Next, which may have been disabled at the end of the
                // list.
                if (SongNumber <= 0) {
                    btn_Prev.setClickable(false);
                } else {

                    btn_Next.setClickable(true);
                    SongNumber = SongNumber - 1;
                    btn_play_pause.setVisibility(View.VISIBLE);
                    Media.stop();
                    // The canvas still holds the previous VisualizerView, so it is cleared first;
                    // setupVisualizer must run after Media.play, because it binds to the audio
                    // session of the player that play creates.
                    playerlayout_canvas.removeAllViews();
                    Media.play(MainActivity.this, FileArray[SongNumber]);
                    setupVisualizer();
                    mVisualizer.setEnabled(true);
                    tv_music.setText(MusicArray[SongNumber]);

                }

            }
        });

        btn_Next = (Button) findViewById(R.id.btn_Next);
        btn_Next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // With 5 tracks, Next at index 4 only disables itself. With an empty library,
                // length - 1 is -1, equal to the initial SongNumber, so Next disables itself too.
                if (SongNumber == MusicArray.length - 1) {

                    btn_Next.setClickable(false);
                } else {
                    btn_Prev.setClickable(true);
                    SongNumber = SongNumber + 1;
                    btn_play_pause.setVisibility(View.VISIBLE);
                    Media.stop();
                    playerlayout_canvas.removeAllViews();
                    Media.play(MainActivity.this, FileArray[SongNumber]);
                    setupVisualizer();
                    mVisualizer.setEnabled(true);
                    tv_music.setText(MusicArray[SongNumber]);

                }
            }
        });

        playerlayout_canvas = (RelativeLayout) findViewById(R.id.playerlayout_canvas);

        btn_equalizer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity.this.startActivity(new Intent(MainActivity.this, MediaPlayerEqualizer.class));

            }
        });

        btn_play_pause.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Flips the stored state and the icon, then Media.paused() toggles the player and
                // writes the state and icon again from whether the player was playing.
                String restoredText = getPreferences(MODE_PRIVATE).getString("text", "Stoped");

                if (restoredText.equalsIgnoreCase("Stoped")) {
                    btn_play_pause.setBackgroundResource(R.drawable.play);
                    SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
                    editor.putString("text", "Played");
                    editor.commit();

                } else if (restoredText.equalsIgnoreCase("Played")) {
                    btn_play_pause.setBackgroundResource(R.drawable.pause);
                    SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
                    editor.putString("text", "Stoped");
                    editor.commit();
                }

                Media.paused();
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses without touching stored state; closingplayicon(0) then stops the player,
                // stores "Stoped" and shows the share/exit dialog.
                Media.closing_paused();

                closingplayicon(0);

            }
        });

        BindAllSongs();

    }

    /**
     * The dial's current nick is passed unscaled as the STREAM_MUSIC volume index; FLAG_PLAY_SOUND
     * plays the system volume-change sound.
     */
    public void onDialPositionChanged(DialModel sender, int nicksChanged) {

        mgr.setStreamVolume(AudioManager.STREAM_MUSIC, sender.getCurrentNick(), AudioManager.FLAG_PLAY_SOUND);

    }

    /**
     * Items are added in array order, so the tapped index which selects the same entry in
     * FileArray.
     */
    private void ListAlertDialog() {

        final AlertDialog.Builder builderSingle = new AlertDialog.Builder(MainActivity.this);
        builderSingle.setIcon(R.drawable.ic_launcher);
        builderSingle.setTitle("Select One Name:-");

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);

        for (int i = 0; i < MusicArray.length; i++) {
            arrayAdapter.add(MusicArray[i]);
        }

        builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                SongNumber = which;
                btn_play_pause.setVisibility(View.VISIBLE);
                Media.stop();
                playerlayout_canvas.removeAllViews();

                Media.play(MainActivity.this, FileArray[which]);
                setupVisualizer();
                mVisualizer.setEnabled(true);
                tv_music.setText(MusicArray[which]);
            }
        });

        builderSingle.show();
    }

    /**
     * Back does not finish the activity: it posts the notification with s = 0, which leaves it
     * showing, and moves the task to the background so playback continues.
     */
    public void onBackPressed() {
        Notification_Method(0);
        moveTaskToBack(true);
        airPlay.startSmartWallAd();
    }

    protected void onResume() {
        super.onResume();
        // An absent value counts as "Stoped", so a first launch shows the play icon.
        String restoredText = getPreferences(MODE_PRIVATE).getString("text", "Stoped");

        if (restoredText.equalsIgnoreCase("Stoped")) {
            strt = -1;
            btn_play_pause.setBackgroundResource(R.drawable.play);
        } else if (restoredText.equalsIgnoreCase("Played")) {
            btn_play_pause.setBackgroundResource(R.drawable.pause);
        }

    }

    protected void onPause() {
        super.onPause();

    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only str 0 has any effect.
     */
    private void closingplayicon(int str) {
        if (str == 0) {
            Media.stop();
            SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
            editor.putString("text", "Stoped");
            editor.commit();

            ExitDialog();
        }

    }

    public void BindAllSongs() {

        // Keeps only rows flagged as music, sorted by title with localized collation; column 0 is
        // the display name and column 2 the file path, following the projection order.
        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";

        String[] projection = { MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA };

        try {

            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            cursor = getBaseContext().getContentResolver().query(uri, projection, selection, null, MediaStore.Audio.Media.TITLE + " COLLATE LOCALIZED ASC");

            // A null cursor yields empty arrays; an exception while reading is caught, leaving the
            // arrays as far as they were filled, and the cursor is closed in finally either way.
            MusicArray = new String[cursor == null ? 0 : cursor.getCount()];
            FileArray = new String[MusicArray.length];
            if (cursor != null) {
                cursor.moveToFirst();
                for (; !cursor.isAfterLast(); cursor.moveToNext()) {

                    MusicArray[mv] = String.valueOf(cursor.getString(0));
                    FileArray[mv] = cursor.getString(2);

                    mv++;

                }

            }
        } catch (Exception ex) {

        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }

        // The title view opens the track list dialog; the listener is set even when no tracks were
        // found.
        tv_music = (TextView) findViewById(R.id.txtmusiclist);
        tv_music.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ListAlertDialog();

            }
        });

    }

    /**
     * Posts notification id 0 that reopens this activity and clears itself when tapped; with s ==
     * 1 it cancels that same notification at once and finishes the activity.
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void Notification_Method(int s) {
        Intent dIntent = new Intent(MainActivity.this, MainActivity.class);
        NotificationManager nm = (NotificationManager) MainActivity.this.getSystemService(NOTIFICATION_SERVICE);
        PendingIntent contentIntent = PendingIntent.getActivity(MainActivity.this, 0, dIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        CharSequence from = "Music Equalizer";
        CharSequence message = "Music Equalizer is playing...";

        Notification notif = new Notification(R.drawable.ic_launcher, message, System.currentTimeMillis());

        notif.setLatestEventInfo(MainActivity.this, from, message, contentIntent);

        notif.flags |= Notification.FLAG_AUTO_CANCEL;
        nm.notify(0, notif);

        if (s == 1) {
            nm.cancel(0);
            finish();

        }
    }

    private void ExitDialog() {
        final CharSequence[] items = { "Share", "Exit" };

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("Music Equalizer");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                // Choices are matched by their label text, so the strings here must match the
                // items array.
                if (items[item].toString().equalsIgnoreCase("Share")) {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "Music Equalizer");
                    i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(i, "Share via"));
                } else if (items[item].toString().equalsIgnoreCase("Exit")) {
                    // Posts then cancels the notification and finishes the activity.
                    Notification_Method(1);
                    MainActivity.this.finish();
                    airPlay.startSmartWallAd();
                }

            }
        });
        dialog = builder.create();
        dialog.show();

    }

    /**
     * Adds a 200-pixel-high VisualizerView to the canvas and binds a new Visualizer to the current
     * Media player's audio session, releasing the previous Visualizer first. Media.mMediaPlayer
     * must already exist. It uses the largest allowed capture size and delivers waveform data, not
     * FFT, at half the maximum capture rate; callers enable it afterwards.
     */
    public void setupVisualizer() {

        mVisualizerView = new VisualizerView(this);
        mVisualizerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        playerlayout_canvas.addView(mVisualizerView);

        if (mVisualizer != null)
            mVisualizer.release();
        mVisualizer = new Visualizer(Media.mMediaPlayer.getAudioSessionId());

        mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);

        mVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {

                mVisualizerView.updateVisualizer(bytes);
            }

            public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
            }
        }, Visualizer.getMaxCaptureRate() / 2, true, false);
    }

    /**
     * The AdCallbackListener callbacks from here on have empty bodies, so ad events trigger
     * nothing in this screen.
     */
    @Override
    public void onVideoAdShowing() {

    }

    @Override
    public void onVideoAdFinished() {

    }

    @Override
    public void onSDKIntegrationError(String message) {

    }

    @Override
    public void onSmartWallAdShowing() {

    }

    @Override
    public void onSmartWallAdClosed() {

    }

    @Override
    public void onAdCached(AdCallbackListener.AdType adType) {

    }

    @Override
    public void onAdError(String error) {

    }
}
