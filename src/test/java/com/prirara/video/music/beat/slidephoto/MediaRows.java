/*
 * A content provider registered under the MediaStore authority answers every query from two static
 * arrays, so a screen reading images or videos sees a fixed library; install must run before that
 * screen queries.
 */
package com.prirara.video.music.beat.slidephoto;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.AdapterView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * The device's MediaStore for tests: image and video rows (path, album), newest first; and waiting for
 * a load on the main looper, and item clicks on list and grid views.
 */
public class MediaRows extends ContentProvider {

    /**
     * Static, so the rows set by install reach the provider instance Robolectric creates.
     */
    private static String[][] images = {};
    private static String[][] videos = {};

    /** Each row is {path, album}. */
    public static void install(String[][] imageRows, String[][] videoRows) {
        images = imageRows;
        videos = videoRows;
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
    }

    public static void waitFor(BooleanSupplier loaded) throws InterruptedException {
        // At most 250 rounds of a 20 ms sleep plus 50 ms of looper time; on time-out it returns
        // without failing and leaves the caller's asserts to catch it.
        for (int i = 0; i < 250 && !loaded.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // One more idle after the condition holds, so work posted right after the load also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    public static void clickItem(AdapterView<?> view, int position) {
        // A freshly built item view is passed as the clicked view, and the position doubles as the
        // item id.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "bucket_id", "bucket_display_name",
                "date_modified", "orientation", "_size"});
        // A URI path containing "/video/" reads the video rows, any other path the images;
        // projection, selection and sort order are not applied.
        String[][] rows = uri.getPath().contains("/video/") ? videos : images;
        for (int i = 0; i < rows.length; i++) {
            // Ids start at 1; bucket_id is the album name's hash, so rows of one album share a
            // bucket; date_modified drops by one per row, making row 0 the newest.
            cursor.addRow(new Object[]{i + 1, rows[i][0], rows[i][1].hashCode(), rows[i][1], 1700000000L - i, 0, 1000});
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
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
