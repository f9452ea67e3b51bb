/*
 * Robolectric tests of the music library screen against TestMusicServer and a provider under
 * MediaStore's authority that holds one song. The tabs show Local followed by the server's groups.
 * A device song applies without a download, server songs download into the music store and
 * database before applying, a preview plays and can be trimmed, and a track under two seconds is
 * refused. setUp makes the server, store, provider and permission ready before building
 * MusicActivity, then waits for three tabs. Helpers find a group's list page and its rows and
 * download a row, and bar records what the library passes to a RhythmMusicBar through onMusicSave.
 */
package com.prirara.video.music.beat.activity;

import static com.prirara.video.music.beat.TestMusicServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.prirara.video.music.beat.TestMusicServer;
import com.prirara.video.music.beat.adapter.MusicAdapter;
import com.prirara.video.music.beat.bean.MusicViewModel;
import com.prirara.video.music.beat.fragment.MusicListFragment;
import com.prirara.video.music.beat.repository.MusicEntityStore;
import com.prirara.video.music.beat.repository.MusicGroupRepository;
import com.prirara.video.music.beat.rhythm.view.RhythmMusicBar;
import com.prirara.video.music.beat.store.music.MusicEntity;
import com.prirara.video.music.beat.store.music.MusicStoreManager;
import com.prirara.video.music.beat.utils.MaterialDatabaseHolder;
import com.zenrarel.libmusicbeat.R;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {
    private Application app;
    private MusicActivity activity;

    /**
     * Everything the activity reads is set up before it is built: the server's URL property, the
     * music store, storage permission and the provider.
     */
    @Before
    public void setUp() throws Exception {
        TestMusicServer.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MusicStoreManager.getInstance().initMusicStore(app);
        // Registers DeviceMusic under MediaStore's authority, so queries for device music reach
        // it.
        Robolectric.setupContentProvider(DeviceMusic.class, MediaStore.AUTHORITY);
        ActivityController<MusicActivity> controller = Robolectric.buildActivity(MusicActivity.class).setup();
        activity = controller.get();
        // Three tabs means Local plus the two groups the server returns; the tests depend on the
        // tabs being loaded.
        await(() -> tabs().getTabCount() == 3);
    }

    /** The device's MediaStore with one song. */
    public static class DeviceMusic extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Ignores the projection, selection and sort and always returns one row: id 1, title
            // Memo, its file path, 5000 ms long, album 7.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "title", "_data", "duration", "album_id"});
            cursor.addRow(new Object[]{1, "Memo", "/sdcard/Music/memo.mp3", 5000, 7});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining provider methods change nothing and return null or 0.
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

    /** The editor's music bar, recording the track and range it is handed into saved. */
    private RhythmMusicBar bar(Object[] saved) {
        RhythmMusicBar bar = new RhythmMusicBar(activity);
        bar.setMusicActionListener(new MusicAdapter.OnMusicActionListener() {
            @Override
            public void onStoreClick() {
            }

            @Override
            public void onMusicSelected(int position, MusicEntity entity) {
            }

            @Override
            public void onMusicReselected() {
            }

            @Override
            public void onMusicSave(int position, MusicEntity entity, int startTimeMS, int endTimeMS) {
                // Index 0 holds the entity, 1 the start in ms and 2 the end in ms.
                saved[0] = entity;
                saved[1] = startTimeMS;
                saved[2] = endTimeMS;
            }
        });
        return bar;
    }

    private TabLayout tabs() {
        return activity.findViewById(R.id.music_tab);
    }

    /** The list page of the group at position, shown in the pager. */
    private RecyclerView page(int position) throws Exception {
        ((ViewPager2) activity.findViewById(R.id.music_pager)).setCurrentItem(position, false);
        // A one-element array lets the lambda pass the found list out.
        final RecyclerView[] list = new RecyclerView[1];
        await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // ViewPager2 keeps several page fragments alive; the "position" argument picks
                // this group's fragment.
                if (f instanceof MusicListFragment && f.getView() != null
                        && f.requireArguments().getInt("position") == position) {
                    list[0] = f.getView().findViewById(R.id.recyclerView);
                    // Measures and lays out at 1080 by 1920 by hand so the RecyclerView binds rows
                    // that findViewHolderForAdapterPosition can return.
                    list[0].measure(1080, 1920);
                    list[0].layout(0, 0, 1080, 1920);
                }
            }
            // Keeps looping until the page exists and has bound at least one row.
            return list[0] != null && list[0].getChildCount() > 0;
        });
        return list[0];
    }

    private View row(RecyclerView list, int index) {
        // Returns null if the row is not bound, which is why callers reach rows through page
        // first.
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    /** Taps a row that is not on disk yet and waits until it is downloaded and shows Apply. */
    private View download(RecyclerView list, int index) throws Exception {
        row(list, index).performClick();
        // Apply shows once the file is on disk; the row is looked up again on each step because
        // its view holder can be rebound.
        await(() -> row(list, index).findViewById(R.id.ma_txt_apply).getVisibility() == View.VISIBLE);
        return row(list, index);
    }

    @Test
    public void theLibraryShowsTheServersGroupsAfterLocal() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs().getTabCount(); i++) {
            names.add(((TextView) tabs().getTabAt(i).getCustomView().findViewById(R.id.music_g_name)).getText().toString());
        }
        // Local comes first, then the server's groups in the order it sends them.
        assertEquals(List.of("Local", "Short", "Pop"), names);
        // The pager opens on the first server group, not on Local.
        assertEquals(1, ((ViewPager2) activity.findViewById(R.id.music_pager)).getCurrentItem());
        assertEquals(3, MusicGroupRepository.getInstance().getGroupCount());
        // The cancel id comes from the app's R rather than the library's; pressing it closes the
        // screen.
        activity.findViewById(com.prirara.video.music.beat.R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSongOnTheDeviceIsAppliedWithoutADownload() throws Exception {
        Object[] saved = new Object[3];
        RhythmMusicBar bar = bar(saved);
        View memo = row(page(0), 0);
        assertEquals("Memo", ((TextView) memo.findViewById(R.id.mtv_title)).getText().toString());
        // A device song already shows Apply, so no download step is needed.
        memo.findViewById(R.id.ma_txt_apply).performClick();
        // The saved values are read after dismiss, the point at which the bar has reported
        // onMusicSave.
        bar.dismiss();
        assertEquals("/sdcard/Music/memo.mp3", ((MusicEntity) saved[0]).getUrl());
        // With no trim, the end is the provider's full 5000 ms.
        assertEquals(5000, saved[2]);
    }

    @Test
    public void aDownloadedRowIsRecordedAndAppliedToTheMusicBar() throws Exception {
        Object[] saved = new Object[3];
        RhythmMusicBar bar = bar(saved);
        RecyclerView list = page(2);
        View sunny = download(list, 0);
        // The download is stored under the track's name in the store's directory, at the byte
        // length the server sends for it.
        File file = new File(MusicStoreManager.getInstance().getMusicStore().getDirStorePath(), "Sunny");
        assertEquals(4104, file.length());
        // The database row for uid m001 is written asynchronously, so the test waits until its
        // path points at the downloaded file.
        await(() -> {
            try (Cursor cursor = MaterialDatabaseHolder.getInstance(app).getDatabase().getOpenHelper()
                    .getReadableDatabase().query("SELECT path FROM MusicEntity WHERE uid = 'm001'")) {
                return cursor.moveToFirst() && file.getAbsolutePath().equals(cursor.getString(0));
            }
        });

        sunny.findViewById(R.id.ma_txt_apply).performClick();
        bar.dismiss();
        MusicEntity entity = (MusicEntity) saved[0];
        assertNotNull(entity);
        assertEquals(35, entity.getType());
        assertEquals(file.getAbsolutePath(), entity.getUrl());
        assertEquals(0, saved[1]);
        // An untrimmed download applies its full range, 0 to 4000 ms.
        assertEquals(4000, saved[2]);
        // Applying also puts the same entity into slot 20 of MusicEntityStore, and it closes the
        // library.
        assertEquals(entity, MusicEntityStore.getInstance().getSlot(20));
        assertTrue(activity.isFinishing());
    }

    /** Drags a handle of the trim view from one x to another, as a finger would. */
    private void drag(View clip, float from, float to) {
        long t = SystemClock.uptimeMillis();
        // Down, move and up at y 10 with rising event times; the move carries the grabbed handle
        // to the target x.
        clip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 10, 0));
        clip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, 10, 0));
        clip.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, 10, 0));
    }

    @Test
    public void aPreviewLoopsTheTrackAndItsTrimRangeIsApplied() throws Exception {
        Object[] saved = new Object[3];
        RhythmMusicBar bar = bar(saved);
        RecyclerView list = page(2);
        View drift = download(list, 1);
        String path = new File(MusicStoreManager.getInstance().getMusicStore().getDirStorePath(), "Drift").getAbsolutePath();
        // Gives ShadowMediaPlayer a 3000 ms duration for the downloaded file, so preparing and
        // playing it succeed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Tapping a row that is already on disk starts its preview instead of a download.
        drift.performClick();
        MutableLiveData<MediaPlayer> player = new ViewModelProvider(activity).get(MusicViewModel.class).getMediaPlayer();
        // The activity's MusicViewModel holds the player; the test waits until it reports playing.
        await(() -> player.getValue() != null && player.getValue().isPlaying());
        // The panel is the last child of the library's root; each list page holds another one.
        ViewGroup root = (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.music_fragment).getView();
        View control = root.getChildAt(root.getChildCount() - 1);
        assertEquals(View.VISIBLE, control.getVisibility());
        assertEquals("Drift", ((TextView) control.findViewById(R.id.title_text)).getText().toString());

        View clip = control.findViewById(R.id.clip_view);
        // The trim view has no width until layout has run.
        await(() -> clip.getWidth() > 0);
        float handle = app.getResources().getDimension(R.dimen.handle_width);
        // Moves the start handle from its centre to a quarter of the width between the two
        // handles. If that span covers the 3000 ms track, a quarter is 750 ms, which is checked
        // below within 30 ms.
        drag(clip, handle / 2, (clip.getWidth() - 2 * handle) / 4);
        // Times show whole seconds only, so 750 ms still reads 00:00.
        assertEquals("00:00", ((TextView) control.findViewById(R.id.start_time_view)).getText().toString());
        assertEquals("00:03", ((TextView) control.findViewById(R.id.end_time_view)).getText().toString());
        control.findViewById(R.id.apply_button).performClick();
        bar.dismiss();
        assertEquals(750, (int) saved[1], 30);
        // The end handle was not moved, so the end stays at the track's 3000 ms.
        assertEquals(3000, saved[2]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTrackUnderTwoSecondsIsRefused() throws Exception {
        // The first row of the Short group is a track under two seconds.
        View blip = download(page(1), 0);
        blip.findViewById(R.id.ma_txt_apply).performClick();
        // The refusal comes as a toast, and the library stays open.
        assertEquals("The music too short", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
