// Stand-in for the phone's Visualizer native: Robolectric's ShadowVisualizer lacks the capture-size range.
package com.garlatro.eq.music.player.phone;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

@Implements(Visualizer.class)
public class ShadowCaptureVisualizer extends ShadowVisualizer {

    @Implementation
    protected static int[] getCaptureSizeRange() {
        // This range is fixed here; a real device reports its own.
        return new int[] { 128, 1024 };
    }
}
