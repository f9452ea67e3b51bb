/*
 * Drives the two video selector activities on three installed video rows, two in a Camera folder
 * and one in Movies. Small subclasses record what each activity hands back: the multi picker keeps
 * chosen items, and the single picker logs every callback as a string in call order. The tests
 * walk the folder list, the grid and the choose bar, press OK, and feed gallery and camera results
 * back through Robolectric's activity shadow.
 */
package org.galmerix.lib.sysvideoselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.video.music.beat.slidephoto.MediaRows;

import java.util.ArrayList;
import java.util.List;

import org.galmerix.lib.video.service.BMVideoMediaItem;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoSelectorsTest {

    /**
     * Keeps the items from each OK press and ignores the uris argument.
     */
    public static class MultiPicker extends BMMultiVideoSelectorActivity {
        final List<BMVideoMediaItem> chosen = new ArrayList<>();

        @Override
        public void onChooseItems(List<Uri> uris, List<BMVideoMediaItem> items) {
            chosen.addAll(items);
        }
    }

    /**
     * Each override appends one entry to calls, so tests can assert both which callbacks ran and
     * their order. onSelectError and showError share the "error " prefix, so the log cannot tell
     * them apart.
     */
    public static class SinglePicker extends BMSingleVideoSelectorActivity {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onVideoSelected(Uri uri) {
            calls.add("selected " + uri);
        }

        @Override
        public void onVideoItemSelected(BMVideoMediaItem item) {
            calls.add("item " + item.getPath());
        }

        @Override
        public void onSelectError(String message) {
            calls.add("error " + message);
        }

        @Override
        public void onVideoPicked(Uri uri) {
            calls.add("picked " + uri);
        }

        @Override
        public void onVideoCaptured(Uri uri) {
            calls.add("captured " + uri);
        }

        @Override
        public void showError(String error) {
            calls.add("error " + error);
        }
    }

    @Before
    public void setUp() {
        // The first argument holds image rows and is empty here. Each video row is a path and its
        // folder name.
        MediaRows.install(new String[0][], new String[][]{{"/sdcard/DCIM/v2.mp4", "Camera"},
                {"/sdcard/Movies/m.mp4", "Movies"}, {"/sdcard/DCIM/v1.mp4", "Camera"}});
    }

    @Test
    public void multiSelectorCountsTheChooseBarAndSubmitsIt() throws Exception {
        MultiPicker activity = Robolectric.buildActivity(MultiPicker.class).setup().get();
        ListView folders = activity.findViewById(R.id.video_sel_listView1);
        // Waits for the folder adapter so the counts are not read before the rows load.
        MediaRows.waitFor(() -> folders.getAdapter() != null);
        // Three rows make two folders: Camera is index 0 and Movies is index 1.
        assertEquals(2, folders.getAdapter().getCount());
        TextView counter = activity.findViewById(R.id.video_sel_tx_middle);

        MediaRows.clickItem(folders, 1);
        assertEquals("Movies", ((TextView) activity.findViewById(R.id.video_sel_tx_title)).getText().toString());
        AdapterView<?> grid = activity.findViewById(R.id.video_sel_gridView);
        assertEquals(1, grid.getAdapter().getCount());
        MediaRows.clickItem(grid, 0);
        // Tapping the same video twice adds it to the choose bar twice, so the counter reads 2 of
        // a limit of 9.
        MediaRows.clickItem(grid, 0);
        assertEquals("2/9", counter.getText().toString());
        ((ViewGroup) activity.chooseBar.getChildAt(0)).getChildAt(1).performClick();
        // Clicking the second child of the first choose-bar entry removed one of the two entries.
        assertEquals("1/9", counter.getText().toString());

        activity.findViewById(R.id.video_sel_btBack).performClick();
        assertEquals(View.VISIBLE, folders.getVisibility());
        MediaRows.clickItem(folders, 0);
        // Camera holds v2 and v1, so index 1 is v1.
        assertEquals(2, grid.getAdapter().getCount());
        MediaRows.clickItem(grid, 1);
        activity.findViewById(R.id.video_sel_btOK).performClick();
        // Items come back in choose order: the remaining m.mp4 first, then v1.
        assertEquals(2, activity.chosen.size());
        assertEquals("/sdcard/Movies/m.mp4", activity.chosen.get(0).getPath());
        assertEquals("/sdcard/DCIM/v1.mp4", activity.chosen.get(1).getPath());
    }

    @Test
    public void singleSelectorReportsTheTappedVideo() throws Exception {
        SinglePicker activity = Robolectric.buildActivity(SinglePicker.class).setup().get();
        MediaRows.waitFor(() -> true);
        AdapterView<?> grid = activity.gridFragment.getView().findViewById(R.id.video_sel_gridView);
        // The single selector shows all three videos in one grid, with no folder step.
        assertEquals(3, grid.getAdapter().getCount());
        MediaRows.clickItem(grid, 1);
        // onVideoSelected, with a file URI, runs before onVideoItemSelected, with the plain path.
        assertEquals("selected file:///sdcard/DCIM/v1.mp4", activity.calls.get(0));
        assertEquals("item /sdcard/DCIM/v1.mp4", activity.calls.get(1));
    }

    @Test
    public void galleryAndCameraButtonsHandBackTheirVideo() {
        // Mounted external storage lets the camera button build its output file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SinglePicker activity = Robolectric.buildActivity(SinglePicker.class).setup().get();

        activity.findViewById(R.id.video_sel_single_selector_gallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("video/*", pick.getType());
        Uri video = Uri.parse("content://media/external/video/media/7");
        // Feeds three results: the URI as result data, the same URI as a "uri" extra, and neither.
        // The first two give picked entries and the last gives an error.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(video));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("uri", video));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("n", 1));

        activity.findViewById(R.id.video_sel_single_selector_camera).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(output.getPath().endsWith("/.tmpb/video_tmp.mp4"));
        // A camera result with no data still reports the output URI that was handed to the camera.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());

        assertEquals("[picked " + video + ", picked " + video + ", error Could not get the video, captured " + output
                + "]", activity.calls.toString());
    }
}
