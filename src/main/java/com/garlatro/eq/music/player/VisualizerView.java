package com.garlatro.eq.music.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

// Draws the latest waveform capture of the Visualizer as a line across the view.
public class VisualizerView extends View {

    private byte[] mBytes;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VisualizerView(Context context) {
        super(context);
        mPaint.setColor(Color.rgb(0, 128, 255));
        mPaint.setStrokeWidth(2);
    }

    public void updateVisualizer(byte[] bytes) {
        mBytes = bytes;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before the first capture, and one sample makes no segment.
        if (mBytes == null || mBytes.length < 2)
            return;
        // Each pair of neighbouring samples becomes one segment of four floats (x0, y0, x1, y1). n
        // samples give n - 1 segments.
        float[] points = new float[(mBytes.length - 1) * 4];
        for (int i = 0; i < mBytes.length - 1; i++) {
            // The first sample sits at x 0 and the last at the full width.
            points[i * 4] = getWidth() * i / (float) (mBytes.length - 1);
            points[i * 4 + 1] = heightOf(mBytes[i]);
            points[i * 4 + 2] = getWidth() * (i + 1) / (float) (mBytes.length - 1);
            points[i * 4 + 3] = heightOf(mBytes[i + 1]);
        }
        canvas.drawLines(points, mPaint);
    }

    // A waveform sample is unsigned 8-bit, 128 the silence in the middle of the view.
    private float heightOf(byte sample) {
        // Adding 128 in a byte turns the unsigned sample signed. Sample 128 gives 0, the middle; 0
        // gives -128, the top; 255 gives 127, near the bottom.
        return getHeight() / 2f + (byte) (sample + 128) * (getHeight() / 2f) / 128;
    }
}
