/*
 * Runs MainActivity under Robolectric over three one-second silent WAV files served by
 * FolderAudioProvider, and checks the song dialog, play and pause, next and previous, song end,
 * the waveform, the volume dial, the equalizer screen, close and back. The activity exposes its
 * player, views and visualizer through static fields, which the tests read directly. start()
 * rebuilds the folder and the activity before each test.
 */
package com.garlatro.eq.music.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.database.*;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.*;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.*;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.Arrays;

import javax.sound.sampled.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import com.garlatro.eq.music.player.phone.FolderAudioProvider;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder music = new TemporaryFolder();

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // The names are out of order and mixed in case; the provider sorts them case-insensitively
        // to A first, b second, c third.
        for (String title : new String[] { "b second", "A first", "c third" }) {
            byte[] silence = new byte[8000];
            // 8000 unsigned 8-bit mono frames at 8000 Hz make a clip that FolderAudioProvider
            // times at 8000 * 1000 / 8000 = 1000 ms.
            AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(silence), new AudioFormat(8000, 8, 1, false, false), 8000),
                    AudioFileFormat.Type.WAVE, music.newFile(title + ".wav"));
        }
        // Installed before the activity is built, so the activity's song query finds these files.
        FolderAudioProvider.install(music.getRoot());
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package manager, as on a phone, so the first test can
        // check what the launcher opens.
        controller = Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        activity = controller.get();
    }

    private AlertDialog songList() {
        // Clicking the song title opens the list dialog; the shadow returns the dialog shown most
        // recently.
        MainActivity.tv_music.performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Checks the player, the button's icon by the resource it was made from, and the "text" value
     * the activity saved in its private preferences.
     */
    private void assertState(boolean playing, int icon, String text) {
        assertEquals(playing, Media.mMediaPlayer.isPlaying());
        assertEquals(icon, shadowOf(MainActivity.btn_play_pause.getBackground()).getCreatedFromResId());
        assertEquals(text, activity.getPreferences(Activity.MODE_PRIVATE).getString("text", null));
    }

    private void assertPlaying(String song) {
        assertEquals(song, MainActivity.tv_music.getText().toString());
        assertState(true, R.drawable.pause, "Played");
    }

    @Test
    public void theLauncherOpensThePlayerScreenWithPlayPauseAndBannerHidden() {
        assertEquals(Intent.ACTION_MAIN, activity.getIntent().getAction());
        assertEquals(MainActivity.class.getName(), activity.getIntent().getComponent().getClassName());
        assertTrue(activity.findViewById(R.id.dial).isShown());
        assertEquals(View.GONE, MainActivity.btn_play_pause.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ads).getVisibility());
    }

    @Test
    public void pickingASongFromTheListPlaysIt() {
        AlertDialog list = songList();
        assertEquals("Select One Name:-", shadowOf(list).getTitle());
        // Items are file names with their extension, in the provider's order.
        assertEquals("A first.wav", list.getListView().getAdapter().getItem(0));
        shadowOf(list).clickOnItem(1);
        assertPlaying("b second.wav");
        assertEquals(View.VISIBLE, MainActivity.btn_play_pause.getVisibility());
        assertTrue(MainActivity.mVisualizer.getEnabled());

        list = songList();
        list.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The dialog's dismissal goes through the main looper's queue, so that queue must run
        // before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(list.isShowing());
    }

    @Test
    public void nextAndPrevStopAtTheEndsOfTheList() {
        // Prev before any song makes its button unclickable.
        click(R.id.btn_Prev);
        assertFalse(activity.findViewById(R.id.btn_Prev).isClickable());
        click(R.id.btn_Next);
        MediaPlayer first = Media.mMediaPlayer;
        Visualizer waveform = MainActivity.mVisualizer;
        // The second Next releases the first player, which the shadow then reports as END, and the
        // first Visualizer, whose getEnabled then throws.
        click(R.id.btn_Next);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertThrows(IllegalStateException.class, () -> waveform.getEnabled());
        click(R.id.btn_Prev);
        assertPlaying("A first.wav");

        // From A first, two Nexts reach c third and the third Next stays there, leaving Next
        // unclickable.
        click(R.id.btn_Next);
        click(R.id.btn_Next);
        click(R.id.btn_Next);
        assertPlaying("c third.wav");
        assertFalse(activity.findViewById(R.id.btn_Next).isClickable());
    }

    @Test
    public void noSongStoreOrANamelessSongLeavesTheListWorking() {
        // Removing the MediaStore provider makes the song query find nothing; a new activity must
        // still show an empty list and take a Next click.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, songList().getListView().getCount());
        click(R.id.btn_Next);

        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new FolderAudioProvider() {
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection);
                // Values follow the activity's three-column projection; the all-null row still
                // takes position 0, so item 1 is the named row with a real file.
                cursor.addRow(new Object[] { null, null, null });
                cursor.addRow(new Object[] { "b", null, music.getRoot() + "/b second.wav" });
                return cursor;
            }
        });
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(songList()).clickOnItem(1);
        assertPlaying("b");
    }

    @Test
    public void playPauseTogglesAndResumeShowsTheSavedState() {
        shadowOf(songList()).clickOnItem(0);
        click(R.id.button3);
        assertState(false, R.drawable.play, "Stoped");
        click(R.id.button3);
        assertPlaying("A first.wav");

        // Setting the play icon by hand shows that resume redraws it from the saved "Played" state
        // while the song keeps playing.
        MainActivity.btn_play_pause.setBackgroundResource(R.drawable.play);
        controller.pause().resume();
        assertState(true, R.drawable.pause, "Played");
    }

    @Test
    public void aSongThatEndsStopsAndReleasesTheVisualizer() {
        shadowOf(songList()).clickOnItem(0);
        // Two seconds of main-looper time run past the 1000 ms clip, so the player completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertState(false, R.drawable.play, "Stoped");
        assertThrows(IllegalStateException.class, () -> MainActivity.mVisualizer.getEnabled());
    }

    @Test
    public void draggingTheDialClockwiseTurnsTheVolumeUpAndBack() {
        DialView dial = activity.findViewById(R.id.dial);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int before = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // On a square dial, (0, c) is the left middle at 180 degrees and (c, 0) the top at -90;
        // the raw -270 wraps to +90, a quarter turn clockwise, and the drag back wraps +270 to
        // -90.
        float c = dial.getWidth() / 2f;
        drag(dial, 0, c, c, 0);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > before);
        assertEquals(dial.getModel().getCurrentNick(), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        drag(dial, c, 0, 0, c);
        assertEquals(before, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    private void drag(View view, float fromX, float fromY, float toX, float toY) {
        // Only DOWN and one MOVE: DOWN sets the start angle and MOVE makes the whole turn.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
    }

    @Test
    public void theDialStopsAtBothEnds() {
        // From 13 of 15, +5 stops at 15 and -40 stops at 0.
        DialModel model = new DialModel(15, 13);
        model.rotate(5);
        assertEquals(15, model.getCurrentNick());
        model.rotate(-40);
        assertEquals(0, model.getCurrentNick());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theWaveformOfThePlayingSongIsDrawn() {
        shadowOf(songList()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        View view = ((ViewGroup) activity.findViewById(R.id.playerlayout_canvas)).getChildAt(0);
        ShadowVisualizer visualizer = Shadow.extract(MainActivity.mVisualizer);
        visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
            public int getWaveForm(byte[] waveform) {
                // (byte) 128 is -128; VisualizerView's heightOf turns it into (byte) 0, half the
                // height, so a flat line crosses the centre pixel.
                Arrays.fill(waveform, (byte) 128);
                return AudioEffect.SUCCESS;
            }
        });
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Before any capture nothing is drawn there, so the pixel is still transparent 0.
        assertEquals(0, bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2));
        // Hands the source's waveform to the visualizer's capture listener.
        visualizer.triggerDataCapture();
        view.draw(new Canvas(bitmap));
        assertNotEquals(0, bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2));
    }

    @Test
    public void theEqualizerScreenSetsTheBandLevels() {
        click(R.id.button1);
        // Robolectric does not start activities on its own, so the intent that button1 started is
        // built into a controller here.
        ActivityController<MediaPlayerEqualizer> equalizerScreen = Robolectric.buildActivity(MediaPlayerEqualizer.class, shadowOf(activity).getNextStartedActivity());
        MediaPlayerEqualizer screen = equalizerScreen.setup().get();
        ViewGroup controls = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(screen.mEqualizer.getEnabled());
        // One label and one bar per band.
        assertEquals(2 * screen.mEqualizer.getNumberOfBands(), controls.getChildCount());
        // Child 2 is band 1's label: ShadowBandEqualizer's 60000 << 2 milliHertz is 240 Hz.
        assertEquals("240 Hz", ((TextView) controls.getChildAt(2)).getText().toString());

        ((SeekBar) controls.getChildAt(3)).setProgress(2500);
        // Bar progress 2500 above the -1500 minimum gives level 1000 on band 1.
        assertEquals(1000, screen.mEqualizer.getBandLevel((short) 1));
        equalizerScreen.destroy();
        // Destroying the screen released the effect, so any call on it throws.
        assertThrows(IllegalStateException.class, () -> screen.mEqualizer.getEnabled());
    }

    @Test
    public void closeStopsAndOffersShareAndExit() {
        shadowOf(songList()).clickOnItem(0);
        click(R.id.btn_close);
        assertFalse(Media.mMediaPlayer.isPlaying());
        assertEquals("Stoped", activity.getPreferences(Activity.MODE_PRIVATE).getString("text", null));
        assertEquals("Music Equalizer", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // Item 0 shares: a chooser wrapping an intent whose text is the app's store link.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.garlatro.eq.music.player",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        click(R.id.btn_close);
        // Item 1 exits: the activity finishes and no notification is left.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(activity.isFinishing());
        assertEquals(0, shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void backPostsANotificationThatReopensThePlayer() {
        // Back leaves the activity running: it posts notification 0, whose tap reopens
        // MainActivity, and moves the task to the back.
        activity.onBackPressed();
        Notification notification = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Music Equalizer is playing...", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }
}
