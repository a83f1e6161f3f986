/*
 * Finds the launcher activity through the manifest's launch intent, builds it with setup(), and
 * reads its MusicArray and the drawn decor view; native graphics makes the saved picture hold real
 * pixels.
 */
package com.garlatro.eq.music.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.garlatro.eq.music.player.phone.FolderAudioProvider;

// Starts the app as the phone would, on the songs of the folder given as -Dmusic:
// prints the songs that the player found and saves the player screen as target/player.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Without -Dmusic the property is null, and new File then throws NullPointerException.
        FolderAudioProvider.install(new File(System.getProperty("music")));
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launch class is not an Activity; the cast
        // below further needs it to be MainActivity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        for (String song : ((MainActivity) activity).MusicArray) {
            System.out.println(song);
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and a missing target folder makes
        // FileOutputStream throw FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/player.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
