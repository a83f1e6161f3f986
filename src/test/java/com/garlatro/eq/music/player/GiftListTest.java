/*
 * Builds GiftList through setup() and checks its list: five rows with a name and an icon, and row
 * clicks that start either an app's own launcher activity, when the package manager resolves one,
 * or a Play Store web page.
 */
package com.garlatro.eq.music.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftListTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh activity and list.
     */
    private final GiftList gifts = Robolectric.buildActivity(GiftList.class).setup().get();
    private final ListView list = gifts.findViewById(R.id.listView1);

    private Intent open(int position) {
        // Clicks one row and returns the intent the activity started from it, or null if it
        // started none.
        shadowOf(list).performItemClick(position);
        return shadowOf(gifts).getNextStartedActivity();
    }

    @Test
    public void showsTheFiveAppsWithNamesAndIcons() {
        assertEquals(5, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(2, null, list);
        assertEquals("3D Soldier Sniper", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
        assertEquals(R.drawable.sniper, shadowOf(((android.widget.ImageView) row.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void opensAnInstalledAppElseItsStorePage() {
        ComponentName clock = new ComponentName("com.samplestudio.vegetable.clock", "com.samplestudio.vegetable.clock.Main");
        // An activity with a MAIN/LAUNCHER filter makes that package look installed and launchable
        // to the package manager.
        shadowOf(gifts.getPackageManager()).addActivityIfNotPresent(clock);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(gifts.getPackageManager()).addIntentFilterForActivity(clock, launcher);

        assertEquals(clock, open(1).getComponent());
        // Rows 0 and 4 have no such activity here, so they fall back to store links, with row 4
        // going to the developer's page.
        assertEquals("https://play.google.com/store/apps/details?id=com.samplestudio.multi.voice.changer", open(0).getDataString());
        assertEquals("https://play.google.com/store/apps/developer?id=SAMPLESTUDIO", open(4).getDataString());
    }
}
