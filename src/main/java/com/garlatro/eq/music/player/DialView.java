/*
 * Builds its DialModel from the music stream's maximum and current volume, turns each touch drag
 * into whole-nick rotate calls on it, and redraws when the model reports a move; it never sets the
 * volume itself.
 */
package com.garlatro.eq.music.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

// The volume knob: one nick a volume step of the music stream, turned clockwise up by a drag around its centre.
public class DialView extends View implements DialModel.Listener {

    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final DialModel mModel;
    private final float mDegreesPerNick;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLastAngle;
    private float mTurned;

    public DialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxNick = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Spreads the 270-degree arc over maxNick nicks: a maximum of 15 gives 18 degrees a nick.
        mDegreesPerNick = SWEEP_ANGLE / maxNick;
        mModel = new DialModel(maxNick, mgr.getStreamVolume(AudioManager.STREAM_MUSIC));
        mModel.addListener(this);
        mPaint.setStrokeWidth(8);
    }

    public DialModel getModel() {
        return mModel;
    }

    public void onDialPositionChanged(DialModel sender, int nicksChanged) {
        invalidate();
    }

    private float angleOf(MotionEvent event) {
        // Screen y grows downward, so this angle is 0 at the right and 90 straight down, and it
        // rises clockwise, which makes a clockwise drag turn the model up.
        return (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float angle = angleOf(event);
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float delta = angle - mLastAngle;
            // Keeps a step across the left side short: from 170 to -170 the raw -340 becomes +20.
            if (delta > 180)
                delta -= 360;
            else if (delta < -180)
                delta += 360;
            mTurned += delta;
            // The cast truncates toward zero, so the leftover keeps its sign and carries into the
            // next move: at 18 degrees a nick, 40 gives 2 nicks and 4 left, and -40 gives -2 and
            // -4.
            int nicks = (int) (mTurned / mDegreesPerNick);
            mTurned -= nicks * mDegreesPerNick;
            mModel.rotate(nicks);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A new touch drops any leftover; its angle is stored below, so the first move is
            // measured from the touch-down point.
            mTurned = 0;
        }
        mLastAngle = angle;
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.9f;
        mPaint.setColor(Color.DKGRAY);
        canvas.drawCircle(cx, cy, radius, mPaint);
        // Nick 0 points down-left at 135 degrees and the top nick at 405, down-right, sweeping
        // clockwise over the top.
        double mark = Math.toRadians(START_ANGLE + mModel.getCurrentNick() * mDegreesPerNick);
        mPaint.setColor(Color.WHITE);
        canvas.drawLine(cx, cy, cx + (float) Math.cos(mark) * radius, cy + (float) Math.sin(mark) * radius, mPaint);
    }
}
