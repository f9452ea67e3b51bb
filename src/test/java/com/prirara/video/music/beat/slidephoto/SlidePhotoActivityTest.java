/*
 * Robolectric tests for the photo picker against four fixed MediaStore image rows: albums become
 * tabs, taps on grid cells fill the selection strip, the counter and the cell badges, and done
 * hands the picks to the editor named in the "next" extra. open builds the screen with storage
 * permission granted or refused, and when granted polls until the load has produced tabs. Grids
 * and the strip are measured and laid out by hand at fixed sizes, so their view holders exist
 * before a cell is clicked.
 */
package com.prirara.video.music.beat.slidephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prirara.video.music.beat.R;
import com.prirara.video.music.beat.bean.RhythmBean;
import com.prirara.video.music.beat.rhythm2.RhythmStore;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SlidePhotoActivityTest {

    private static final String EDITOR = "com.prirara.video.music.beat.activity.RhythmActivity";

    private Application app;
    private SlidePhotoActivity activity;
    private ActivityController<SlidePhotoActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Four rows, newest first, one of them a relative path; the All tab is expected to list
        // only 3 of them.
        MediaRows.install(new String[][]{{"/sdcard/DCIM/c.jpg", "Camera"}, {"/sdcard/Pictures/b.jpg", "Beach"},
                {"/sdcard/DCIM/a.jpg", "Camera"}, {"relative.jpg", "Camera"}}, new String[0][]);
    }

    private void open(boolean granted) throws InterruptedException {
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        Intent intent = new Intent(app, SlidePhotoActivity.class)
                .putExtra("next", new Intent().setClassName(app, EDITOR));
        controller = Robolectric.buildActivity(SlidePhotoActivity.class, intent).setup();
        activity = controller.get();
        if (!granted) {
            // Without the grant the screen asks at start; the test answers that last request by
            // calling the result method with DENIED.
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_DENIED});
        }
        if (granted) {
            // The media load finishes after setup, so the tabs are polled for.
            MediaRows.waitFor(() -> tabs().getTabCount() > 0);
        }
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private TabLayout tabs() {
        return activity.findViewById(R.id.tab_layout);
    }

    private RecyclerView grid() {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Each page is tagged with its tab's text, which is how the current page is found.
        View page = pager.findViewWithTag(String.valueOf(tabs().getTabAt(pager.getCurrentItem()).getText()));
        return (RecyclerView) page;
    }

    private View cell(int position) {
        RecyclerView grid = grid();
        // Measured and laid out by hand so the cell's view holder exists.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(int position) {
        cell(position).performClick();
        idle();
    }

    private RecyclerView strip() {
        return activity.findViewById(R.id.recycler_view);
    }

    private String counter() {
        return ((TextView) activity.findViewById(R.id.main_text)).getText().toString();
    }

    private String badge(int position) {
        TextView badge = cell(position).findViewById(R.id.count_badge);
        // A hidden badge reads as "", so an unpicked cell gives an empty string.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    @Test
    public void albumsAreTabsWithAllFirst() throws Exception {
        open(true);
        // Two albums plus All; Beach comes before Camera even though a Camera row is the newest.
        assertEquals(3, tabs().getTabCount());
        assertEquals("All", tabs().getTabAt(0).getText());
        assertEquals("Beach", tabs().getTabAt(1).getText());
        assertEquals("Camera", tabs().getTabAt(2).getText());
        assertEquals(3, grid().getAdapter().getItemCount());
    }

    @Test
    public void selectRemoveAndDoneHandTheOrderedPhotosToTheEditor() throws Exception {
        open(true);
        // Second cell, first cell, second cell again: one photo may be picked twice, so the strip
        // holds 3 and that cell's badge reads 2.
        tap(1);
        tap(0);
        tap(1);
        assertEquals(3, strip().getAdapter().getItemCount());
        assertEquals("Select 1-30 photos (3/30)", counter());
        assertEquals("2", badge(1));
        assertEquals("1", badge(0));

        RecyclerView strip = strip();
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1080, 600);
        // Removes strip item 0, the first pick, from the second cell; the strip drops to 2 and
        // that cell's badge to 1.
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.remove_btn).performClick();
        idle();
        assertEquals(2, strip.getAdapter().getItemCount());
        assertEquals("Select 1-30 photos (2/30)", counter());
        assertEquals("1", badge(1));

        activity.findViewById(R.id.done_btn).performClick();
        idle();
        List<RhythmBean> beans = RhythmStore.getInstance().getRhythms();
        assertEquals(2, beans.size());
        // The beans follow the strip order, c.jpg then b.jpg, with 3000 as the first one's
        // duration.
        assertEquals("/sdcard/DCIM/c.jpg", beans.get(0).getPath());
        assertEquals("/sdcard/Pictures/b.jpg", beans.get(1).getPath());
        assertEquals(3000, beans.get(0).getDuration());
        assertEquals(EDITOR, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theThirtyFirstPhotoIsRefused() throws Exception {
        open(true);
        for (int i = 0; i < 30; i++) {
            // Thirty taps on one cell fill the limit; the next pick, on cell 0, is refused, so the
            // counter stays 30/30 and cell 0 shows no badge.
            tap(2);
        }
        tap(0);
        assertEquals(30, strip().getAdapter().getItemCount());
        assertEquals("Select 1-30 photos (30/30)", counter());
        assertEquals("30", badge(2));
        assertEquals("", badge(0));
    }

    @Test
    public void aRecreatedScreenDoesNotAddTheLastSelectionAgain() throws Exception {
        open(true);
        tap(0);
        assertEquals(1, strip().getAdapter().getItemCount());
        // The recreated screen reloads its media but starts with an empty selection.
        activity = controller.recreate().get();
        MediaRows.waitFor(() -> tabs().getTabCount() > 0);
        idle();
        assertEquals(0, strip().getAdapter().getItemCount());
    }

    @Test
    public void doneWithNothingChosenStaysAndARefusedPermissionCloses() throws Exception {
        open(true);
        activity.findViewById(R.id.done_btn).performClick();
        idle();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(!activity.isFinishing());
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A fresh screen with the permission refused closes itself.
        open(false);
        assertTrue(activity.isFinishing());
    }
}
