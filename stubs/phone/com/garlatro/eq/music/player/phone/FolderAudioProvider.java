// Stand-in for the phone's MediaStore audio provider and its media decoder, which Robolectric lacks:
// it answers the audio query from the files of one folder and lets ShadowMediaPlayer play them.
package com.garlatro.eq.music.player.phone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class FolderAudioProvider extends ContentProvider {

    private File[] mSongs;

    // Serves the songs of the folder, each playable for the length that its file holds.
    public static void install(File folder) throws Exception {
        File[] songs = folder.listFiles(File::isFile);
        Arrays.sort(songs, Comparator.comparing(FolderAudioProvider::titleOf, String.CASE_INSENSITIVE_ORDER));
        for (File song : songs) {
            AudioFileFormat format = AudioSystem.getAudioFileFormat(song);
            int duration = (int) (format.getFrameLength() * 1000L / (long) format.getFormat().getFrameRate());
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(duration, 0));
        }
        Robolectric.setupContentProvider(FolderAudioProvider.class, MediaStore.AUTHORITY).mSongs = songs;
    }

    private static String titleOf(File song) {
        return song.getName().replaceFirst("\\.[^.]*$", "");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (File song : mSongs) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case MediaStore.Audio.Media.DISPLAY_NAME: row[i] = song.getName(); break;
                    case MediaStore.Audio.Media.ARTIST: row[i] = MediaStore.UNKNOWN_STRING; break;
                    case MediaStore.Audio.Media.DATA: row[i] = song.getAbsolutePath(); break;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
