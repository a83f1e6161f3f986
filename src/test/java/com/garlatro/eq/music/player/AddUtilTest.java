/*
 * Checks that AddUtil.isTune is true with fresh default preferences and false once the boolean
 * "sound" is stored as false.
 */
package com.garlatro.eq.music.player;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddUtilTest {

    @Test
    public void soundIsOnUntilItsSettingTurnsItOff() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(AddUtil.isTune(context));
        // commit writes synchronously, so the next read sees the value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("sound", false).commit();
        assertFalse(AddUtil.isTune(context));
    }
}
