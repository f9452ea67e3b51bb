/*
 * Drives the two photo selector activities on three installed image rows, two in a Camera album
 * and one in Beach, with no video rows. The single picker shows albums as tabs over a ViewPager
 * and reports the tapped photo through onPhotoPicked. The multi picker goes from an album list to
 * a grid, fills a choose bar counted against 9, and hands back the chosen URIs on OK.
 */
package org.nordavia.lib.sysphotoselector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.prirara.video.music.beat.slidephoto.MediaRows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.nordavia.lib.service.DMImageMediaItem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoSelectorsTest {

    public static class SinglePicker extends DMCommonSinglePhotoSelectorActivity {
        final List<Uri> picked = new ArrayList<>();

        @Override
        public void onPhotoPicked(Uri uri) {
            picked.add(uri);
        }
    }

    public static class MultiPicker extends DMMultiPhotoSelectorActivity {
        final List<Uri> chosen = new ArrayList<>();

        @Override
        public void onChooseItems(List<Uri> uris, List<DMImageMediaItem> items) {
            // Keeps only the URIs and ignores the items.
            chosen.addAll(uris);
        }
    }

    @Before
    public void setUp() {
        // Camera holds c then a, and Beach holds b.
        MediaRows.install(new String[][]{{"/sdcard/DCIM/c.jpg", "Camera"}, {"/sdcard/Pictures/b.jpg", "Beach"},
                {"/sdcard/DCIM/a.jpg", "Camera"}}, new String[0][]);
    }

    @Test
    public void singleSelectorShowsAlbumsAsTabsAndReportsThePick() throws Exception {
        SinglePicker activity = Robolectric.buildActivity(SinglePicker.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        MediaRows.waitFor(() -> pager.getAdapter() != null);
        DMPagerSlidingTabStrip strip = activity.findViewById(R.id.tabs);
        ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
        // The strip's first child holds one tab view per album: Camera, then Beach.
        assertEquals(2, tabs.getChildCount());
        assertEquals("Camera", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Beach", ((TextView) tabs.getChildAt(1)).getText().toString());

        tabs.getChildAt(1).performClick();
        // Idling the looper for 50 ms lets the pager settle on the tapped page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(1, pager.getCurrentItem());
        AdapterView<?> grid = null;
        // Of the PhotoPreviewFragments held by the manager, the resumed one is taken as the shown
        // page, and its root view is the grid.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PhotoPreviewFragment && fragment.isResumed()) {
                grid = (AdapterView<?>) fragment.getView();
            }
        }
        assertEquals(1, grid.getAdapter().getCount());
        MediaRows.clickItem(grid, 0);
        // The pick is reported as a file URI built from the row's path.
        assertEquals(Uri.parse("file:///sdcard/Pictures/b.jpg"), activity.picked.get(0));
    }

    @Test
    public void multiSelectorCountsTheChooseBarAndSubmitsIt() throws Exception {
        MultiPicker activity = Robolectric.buildActivity(MultiPicker.class).setup().get();
        ListView albums = activity.findViewById(R.id.listView1);
        MediaRows.waitFor(() -> albums.getAdapter() != null);
        assertEquals(2, albums.getAdapter().getCount());
        TextView title = activity.findViewById(R.id.tx_title);
        TextView counter = activity.findViewById(R.id.tx_middle);
        assertEquals("0/9", counter.getText().toString());

        MediaRows.clickItem(albums, 0);
        assertEquals("Camera", title.getText().toString());
        // Opening an album hides the list as INVISIBLE, not GONE, and shows that album's name as
        // the title.
        assertEquals(View.INVISIBLE, albums.getVisibility());
        AdapterView<?> grid = (AdapterView<?>) activity.albumFragment.getView();
        assertEquals(2, grid.getAdapter().getCount());
        MediaRows.clickItem(grid, 0);
        MediaRows.clickItem(grid, 1);
        assertEquals("2/9", counter.getText().toString());
        ((ViewGroup) activity.chooseBar.getChildAt(0)).getChildAt(0).performClick();
        // In this layout the first child of the first choose-bar entry removes it, which drops
        // c.jpg.
        assertEquals("1/9", counter.getText().toString());

        activity.findViewById(R.id.btBack).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Going back shows the list again and resets the title to "Albums".
        assertEquals(View.VISIBLE, albums.getVisibility());
        assertEquals("Albums", title.getText().toString());
        MediaRows.clickItem(albums, 1);
        // The grid is looked up again from albumFragment after switching to Beach.
        MediaRows.clickItem((AdapterView<?>) activity.albumFragment.getView(), 0);
        activity.findViewById(R.id.btOK).performClick();
        assertEquals(2, activity.chosen.size());
        // URIs come back in choose order: a.jpg, then b.jpg.
        assertEquals(Uri.parse("file:///sdcard/DCIM/a.jpg"), activity.chosen.get(0));
        assertEquals(Uri.parse("file:///sdcard/Pictures/b.jpg"), activity.chosen.get(1));
    }
}
