/*
 * Clamps one integer position to 0..maxNick and, after a turn that moves it, calls the listeners
 * in order of registration with the signed distance moved; the new position is stored first, so
 * they read it through getCurrentNick.
 */
package com.garlatro.eq.music.player;

import java.util.ArrayList;
import java.util.List;

// The dial's position in nicks, from 0 to maxNick; turning it past either end stops there.
public class DialModel {

    public interface Listener {
        void onDialPositionChanged(DialModel sender, int nicksChanged);
    }

    private final List<Listener> mListeners = new ArrayList<Listener>();
    private final int mMaxNick;
    private int mCurrentNick;

    public DialModel(int maxNick, int currentNick) {
        mMaxNick = maxNick;
        mCurrentNick = currentNick;
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    public int getCurrentNick() {
        return mCurrentNick;
    }

    public void rotate(int nicks) {
        int next = Math.max(0, Math.min(mMaxNick, mCurrentNick + nicks));
        // maxNick 15 at 13: rotate(5) gives next 15, so listeners get 2, not 5; a turn at an end
        // already reached returns without calling them.
        int changed = next - mCurrentNick;
        if (changed == 0)
            return;
        mCurrentNick = next;
        for (Listener listener : mListeners) {
            listener.onDialPositionChanged(this, changed);
        }
    }
}
