/*
 * Creates its Equalizer once in onCreate, builds the screen in code as a label and a SeekBar for
 * each band the effect reports, and sends each bar's moves straight to the effect, which onDestroy
 * releases.
 */
package com.garlatro.eq.music.player;

import android.app.Activity;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

// One control a band of an Equalizer on the playing song's audio session (0, the output mix, before any song).
public class MediaPlayerEqualizer extends Activity {

    Equalizer mEqualizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);

        // The session is read once from the shared Media.mMediaPlayer, so the effect stays on the
        // song that was playing when the screen opened.
        mEqualizer = new Equalizer(0, Media.mMediaPlayer == null ? 0 : Media.mMediaPlayer.getAudioSessionId());
        mEqualizer.setEnabled(true);
        short[] range = mEqualizer.getBandLevelRange();
        final short minLevel = range[0];

        for (short i = 0; i < mEqualizer.getNumberOfBands(); i++) {
            final short band = i;
            TextView label = new TextView(this);
            // Centre frequencies come in milliHertz; integer division gives whole Hz, so 240000
            // becomes 240 Hz.
            label.setText(mEqualizer.getCenterFreq(band) / 1000 + " Hz");
            layout.addView(label);

            SeekBar bar = new SeekBar(this);
            // Bars start at 0, so levels are shifted by the minimum: a range of -1500..1500
            // millibels gives a bar of 0..3000, and progress 2500 means level 1000.
            bar.setMax(range[1] - minLevel);
            bar.setProgress(mEqualizer.getBandLevel(band) - minLevel);
            // The listener is set after the starting progress, so building the bar writes no level
            // back.
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    mEqualizer.setBandLevel(band, (short) (progress + minLevel));
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(bar);
        }
    }

    @Override
    protected void onDestroy() {
        mEqualizer.release();
        super.onDestroy();
    }
}
