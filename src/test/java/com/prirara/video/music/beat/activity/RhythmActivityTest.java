/*
 * Drives the rhythm editor under Robolectric and checks its panels. setUp puts two small PNG
 * photos into the RhythmStore singleton and registers the bundled track's length with the media
 * player shadow. open() builds the activity, marks its surface started and runs the main looper
 * for 1.2 s. Each test then clicks tool buttons and reads the results from views, from
 * VideoRecordController's static fields, and from private fields of the recorder and renderer
 * through the reflective get helper. setUp resets the static segment duration and the store before
 * every test, so one test's retiming does not carry into the next.
 */
package com.prirara.video.music.beat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.prirara.video.music.beat.rhythm.view.sticker.GifStickerCanvasView;
import com.prirara.video.music.beat.rhythm.view.sticker.StickerBar;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prirara.video.music.beat.bean.Particle;
import com.prirara.video.music.beat.bean.RhythmBean;
import com.prirara.video.music.beat.bean.MusicMsg;
import com.prirara.video.music.beat.rhythm.core.RhythmSurfaceView;
import com.prirara.video.music.beat.rhythm.core.RhythmRendererTest;
import com.prirara.video.music.beat.rhythm.core.VideoRecordController;
import com.prirara.video.music.beat.rhythm.view.PreViewSeekBar;
import com.prirara.video.music.beat.rhythm.view.RhythmBeatBar;
import com.prirara.video.music.beat.rhythm.view.TimeOpBar;
import com.prirara.video.music.beat.rhythm.view.pand.PandRecyclerView;
import com.prirara.video.music.beat.rhythm2.RhythmStore;
import com.prirara.video.music.beat.store.music.MusicEntity;
import com.prirara.video.music.beat.store.music.MusicStoreManager;
import com.prirara.video.music.beat.view.ColorView;
import com.prirara.video.music.beat.view.MusicClipView;
import com.prirara.video.music.beat.view.RhythmMusicAdjustBar;
import com.blankj.utilcode.util.Utils;
import com.zenrarel.libmusicbeat.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The editor as the photo picker opens it: two photos in RhythmStore, the bundled track, the
 * asset particle lists; GL and audio are the host's stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RhythmRendererTest.ShadowVisualizerRange.class)
public class RhythmActivityTest {
    /**
     * Set by open() and by the empty-store test, which builds the activity itself.
     */
    private ActivityController<RhythmActivity> controller;
    private RhythmActivity activity;
    /**
     * The exact list handed to RhythmStore. Tests compare the renderer's list against this object
     * and read each bean's duration after retiming.
     */
    private List<RhythmBean> beans;

    @Before
    public void setUp() throws Exception {
        // A device's merged manifest starts utilcodex on the main thread; the host reads only the app's.
        Utils.init(RuntimeEnvironment.getApplication());
        // This static is changed to 2000 by the time tests, so it is put back to 3 s a photo
        // before each test. With two photos that gives the 6000 ms maximum checked later.
        VideoRecordController.segmentDuration = 3000;
        beans = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // A blank 64x48 bitmap written as PNG gives each bean a real, decodable file at
                // its path.
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            beans.add(new RhythmBean(photo.getPath()));
        }
        // This must happen before the activity is built. An empty list instead makes the editor
        // finish at once, as emptyStoreClosesTheEditor shows.
        RhythmStore.getInstance().setRhythms(beans);
        MusicEntity happiness = new MusicEntity();
        happiness.setName("Happiness");
        // Registers 28 s for the path the music store gives the bundled track, so the shadow
        // player knows that source when the editor plays it.
        media(MusicStoreManager.getInstance().getMusicStore().getStorePath(happiness), 28000);
    }

    private static void media(String path, int ms) {
        // MediaInfo takes the duration in ms and a preparation delay. A delay of zero means
        // preparing needs no extra looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    private void open() {
        // setup() runs create, start, resume and makes the activity visible, so its views are
        // attached to a window before the surface is touched.
        controller = Robolectric.buildActivity(RhythmActivity.class).setup();
        activity = controller.get();
        // The host has no EGL: the surface is marked ready as onSurfaceChanged would.
        surface().start();
        // 1.2 s of looper time lets delayed work queued during start-up run before a test inspects
        // the editor.
        idle(1200);
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task that falls due within that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private RhythmSurfaceView surface() {
        return view(R.id.surfaceView);
    }

    private View topPanel() {
        ViewGroup top = view(R.id.rhythm_sub_tool);
        // Returns null when the slot is empty or holds more than one view, so an instanceof check
        // on it fails instead of throwing.
        return top.getChildCount() == 1 ? top.getChildAt(0) : null;
    }

    private View bottomPanel() {
        ViewGroup bottom = view(R.id.rhythm_bottom_sub_tool);
        // Same rule for the lower slot: its single child, or null.
        return bottom.getChildCount() == 1 ? bottom.getChildAt(0) : null;
    }

    /** A private field, along a path of fields, as the running objects hold it. */
    private static Object get(Object o, String... path) throws Exception {
        for (String name : path) {
            Class<?> c = o.getClass();
            Field f = null;
            // Searches the object's own class first and then each superclass, so fields declared
            // in a parent are found too. The name has to exist somewhere in that hierarchy.
            while (f == null) {
                try {
                    f = c.getDeclaredField(name);
                } catch (NoSuchFieldException e) {
                    c = c.getSuperclass();
                }
            }
            f.setAccessible(true);
            // Each step reads from the object the previous step returned. The path therefore
            // follows references, e.g. activity, then recorder, then player, then player.
            o = f.get(o);
        }
        return o;
    }

    private MediaPlayer player() throws Exception {
        // The recorder's player wrapper keeps the MediaPlayer in a field that is also named
        // player.
        return (MediaPlayer) get(activity, "recorder", "player", "player");
    }

    /** Lets the player's 50 ms ticks run in real time, then delivers them. */
    private String playTimeAfter(long ms) throws Exception {
        Thread.sleep(ms);
        // Real time must pass for the ticks. idle(10) then runs whatever they posted to the main
        // thread before the label is read.
        idle(10);
        return ((TextView) view(R.id.playTime)).getText().toString();
    }

    private static View row(View list, int position) {
        RecyclerView recycler = (RecyclerView) list;
        // Scrolls first so the row at that position gets bound. The idle lets the layout pass run
        // before the holder is looked up.
        recycler.scrollToPosition(position);
        idle(10);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void touch(View v, int action, float x) {
        // A single-pointer event at x, halfway down the view, with no meta state.
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, v.getHeight() / 2f, 0);
        v.dispatchTouchEvent(e);
        // MotionEvent.obtain takes the event from a pool, so it is returned after dispatch.
        e.recycle();
    }

    @Test
    public void opensWithTheBeatPanelAndPlaysTheBundledTrackOverThePhotos() throws Exception {
        open();
        // The beat bar is the panel shown on opening, and its button starts selected.
        assertTrue(topPanel() instanceof RhythmBeatBar);
        assertTrue(view(R.id.btn_beat).isSelected());
        assertTrue(view(R.id.playIcon).isSelected());
        assertTrue(player().isPlaying());
        // Two photos at 3000 ms each.
        assertEquals(6000, VideoRecordController.maxDuration);
        // The renderer holds the very list stored in setUp, not another list.
        assertSame(beans, get(surface().getRhythmRenderer(), "beats"));
        Particle first = (Particle) get(activity, "recorder", "particle");
        // With no choice made yet, the recorder holds the particle named P1.
        assertEquals("P1", first.getName());
        // After 1.5 s of real time the elapsed part may read 1 to 3 seconds, to allow for thread
        // timing. The total is the 6 s video.
        assertTrue(playTimeAfter(1500).matches("00:0[1-3]/00:06"));

        // The first click pauses and the second resumes. The idle delivers the restart before the
        // player is checked.
        view(R.id.playIcon).performClick();
        assertFalse(view(R.id.playIcon).isSelected());
        view(R.id.playIcon).performClick();
        idle(10);
        assertTrue(view(R.id.playIcon).isSelected());
        assertTrue(player().isPlaying());
    }

    @Test
    public void emptyStoreClosesTheEditor() {
        // Replaces setUp's two photos so the editor opens with nothing to edit.
        RhythmStore.getInstance().setRhythms(new ArrayList<>());
        controller = Robolectric.buildActivity(RhythmActivity.class).setup();
        assertTrue(controller.get().isFinishing());
        // The editor shows this toast text as it finishes.
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksBeforeLeaving() {
        open();
        // Back is sent to onKeyDown directly. It opens the confirm dialog instead of finishing.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        // d_d_no closes the dialog without leaving. The back view then opens the same dialog, and
        // its d_d_yes finishes the editor.
        ShadowDialog.getLatestDialog().findViewById(R.id.d_d_no).performClick();
        assertFalse(activity.isFinishing());

        view(R.id.rhythm_back_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.d_d_yes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void seekRestartsPlaybackAtTheTouchedPoint() throws Exception {
        open();
        View preview = view(R.id.preview);
        // Down and up at half the preview's width point to half of the 6000 ms video, 3000 ms.
        touch(preview, MotionEvent.ACTION_DOWN, preview.getWidth() / 2f);
        touch(preview, MotionEvent.ACTION_UP, preview.getWidth() / 2f);
        idle(100);
        assertTrue(player().isPlaying());
        // The 900 ms tolerance accepts 3000 to 4800 ms, covering the play time since the seek.
        assertEquals(3900, player().getCurrentPosition(), 900);
        // The player's clock ticks on its own thread: give a loaded machine up to 2 s to show it.
        String shown = playTimeAfter(300);
        for (int i = 0; i < 20 && !shown.matches("00:0[3-5]/.*"); i++) {
            shown = playTimeAfter(100);
        }
        assertTrue(shown, shown.matches("00:0[3-5]/.*"));
    }

    @Test
    public void previewFramesOfAnEarlierLoadAreDroppedWhenTheDataIsSetAgain() throws Exception {
        // A bare Activity hosts the preview bar on its own, so only the bar's own loading is
        // involved.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PreViewSeekBar preview = new PreViewSeekBar(host, null);
        host.setContentView(preview, new ViewGroup.LayoutParams(600, 90));
        // Two photos across 600x90 make 12 frames of 50x60.
        preview.setData(beans, 6000);
        // The first load runs for a while in real and looper time. Then the data is set again
        // while its frames may still be arriving.
        idle(200);
        Thread.sleep(300);
        preview.setData(beans, 6000);
        List<?> frames = (List<?>) get(preview, "preBitmaps");
        // Waits up to 250 rounds of 20 ms real time plus 100 ms looper time for the 12 frames to
        // appear.
        for (int i = 0; i < 250 && frames.size() < 12; i++) {
            Thread.sleep(20);
            idle(100);
        }
        // A further pause lets any late frame land. The list must still hold exactly 12, with
        // nothing added from the first load.
        Thread.sleep(300);
        idle(100);
        assertEquals(12, frames.size());
    }

    @Test
    public void theBeatListKeepsDeferringWorkWhileBusyAfterManyCalls() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] busy = {false};
        // isComputingLayout is overridden so the test decides when the list counts as busy.
        PandRecyclerView list = new PandRecyclerView(host, null) {
            @Override
            public boolean isComputingLayout() {
                return busy[0];
            }
        };
        host.setContentView(list);
        // Each call meets a busy list, so it waits for the retry 100 ms later, when the list is free.
        List<Boolean> ranWhileBusy = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            busy[0] = true;
            // Each call is made while the flag is set, and the flag is cleared before the looper
            // runs. Each task records the flag as it stands when the task actually runs.
            list.runAfterLayout(() -> ranWhileBusy.add(busy[0]));
            busy[0] = false;
            idle(100);
        }
        // All 20 tasks ran, and none of them ran while the list was busy, even after many calls.
        assertEquals(20, ranWhileBusy.size());
        assertFalse(ranWhileBusy.contains(true));
    }

    @Test
    public void beatEffectAndStyleChoicesReachTheRecorder() throws Exception {
        open();
        View beats = topPanel().findViewById(R.id.rhythm_list_view);
        // Row 3 of the beat list carries the particle named P3. Picking it reaches the recorder,
        // and playback continues.
        row(beats, 3).performClick();
        idle(100);
        Particle picked = (Particle) get(activity, "recorder", "particle");
        assertEquals("P3", picked.getName());
        assertTrue(player().isPlaying());
        RecyclerView.Adapter<?> groups = ((RecyclerView) beats).getAdapter();
        // Row 0 toggles its group. One click collapses the list to a single row, and the next
        // click expands it back to 12 rows.
        row(beats, 0).performClick();
        assertEquals(1, groups.getItemCount());
        row(beats, 0).performClick();
        assertEquals(12, groups.getItemCount());

        view(R.id.btn_effect).performClick();
        assertTrue(view(R.id.btn_effect).isSelected());
        // Picking row 1 of the effect list keeps the P3 beat but sets that particle's effect name.
        row(topPanel().findViewById(R.id.p_particle_list), 1).performClick();
        Particle effect = (Particle) get(activity, "recorder", "particle");
        assertEquals("P3", effect.getName());
        assertEquals("BirthdayLight", effect.getParticleName());

        view(R.id.btn_style).performClick();
        // rf_color_j is selected by default. Tapping gray makes it the only selection and sets the
        // recorder's render type to 1.
        assertTrue(topPanel().findViewById(R.id.rf_color_j).isSelected());
        topPanel().findViewById(R.id.rf_gray).performClick();
        assertTrue(topPanel().findViewById(R.id.rf_gray).isSelected());
        assertFalse(topPanel().findViewById(R.id.rf_color_j).isSelected());
        assertEquals(1, ((VideoRecordController) get(activity, "recorder")).getRenderType());
    }

    @Test
    public void editChoicesSetTheFrameRatioTheBlurAndTheBackground() throws Exception {
        open();
        view(R.id.btn_edit).performClick();
        idle(100);
        // The ratio list is found inside the edit panel's view pager.
        View ratios = topPanel().findViewById(R.id.viewPager).findViewById(R.id.recyclerView);
        // Row 9 sets the surface's constraint ratio to 9:16. Row 0 sets it to the frame view's own
        // width:height.
        row(ratios, 9).performClick();
        assertEquals("9:16", ((ConstraintLayout.LayoutParams) surface().getLayoutParams()).dimensionRatio);
        row(ratios, 0).performClick();
        View frame = view(R.id.viewLayout);
        assertEquals(frame.getWidth() + ":" + frame.getHeight(),
                ((ConstraintLayout.LayoutParams) surface().getLayoutParams()).dimensionRatio);

        topPanel().findViewById(R.id.background).performClick();
        idle(100);
        View blur = topPanel().findViewById(R.id.blurImage4);
        // Tapping blurImage4 sets the blur filter's render bean to radius 22. The value is read
        // through getBlurRadius by reflection.
        blur.performClick();
        Object bean = get(surface().getRhythmRenderer(), "blurFilter", "renderBean");
        assertEquals(22, (int) (Integer) bean.getClass().getMethod("getBlurRadius").invoke(bean));
        int tasks = ((List<?>) get(surface().getRhythmRenderer(), "pendingTasks")).size();
        // The background list sits three parents above the blur image. Picking its row 4 queues
        // exactly one more renderer task than the count taken just before.
        row(((View) blur.getParent().getParent().getParent()).findViewById(R.id.recyclerView), 4).performClick();
        assertEquals(tasks + 1, ((List<?>) get(surface().getRhythmRenderer(), "pendingTasks")).size());

        // The colour view's gradient form draws its two colours (no resource look-up).
        ColorView gradient = new ColorView(activity, null);
        // Laid out at 40x40 and drawn onto a bitmap canvas, so its drawing runs with a real size.
        gradient.layout(0, 0, 40, 40);
        gradient.draw(new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void timeSetsTheSecondsPerPhoto() throws Exception {
        open();
        view(R.id.btn_time).performClick();
        assertTrue(bottomPanel() instanceof TimeOpBar);
        SeekBar seekBar = bottomPanel().findViewById(R.id.seekBar);
        // Progress counts tenths of a second: 30 shows 00:03.0, the 3000 ms set in setUp.
        assertEquals(30, seekBar.getProgress());
        assertEquals("00:03.0", ((TextView) bottomPanel().findViewById(R.id.current_text)).getText().toString());
        seekBar.setProgress(20);
        // The new value is applied as the end of a drag would apply it: the test calls the
        // listener's onStopTrackingTouch itself.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // 20 tenths gives 2000 ms for every photo. The total becomes 2 × 2000 = 4000 ms, and the
        // player's duration follows it.
        for (RhythmBean bean : beans) {
            assertEquals(2000, bean.getDuration());
        }
        assertEquals(2000, VideoRecordController.segmentDuration);
        assertEquals(4000, VideoRecordController.maxDuration);
        assertEquals(4000, get(activity, "recorder", "player", "duration"));
    }

    @Test
    public void aLibraryTrackPlaysItsRangeAndTheAdjustBarTrimsIt() throws Exception {
        File track = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lib.mp3");
        // An empty file is enough here, because the shadow player takes the 20 s length from the
        // media info registered on the next line.
        new FileOutputStream(track).close();
        media(track.getPath(), 20000);
        open();
        view(R.id.btn_music).performClick();
        MusicEntity entity = new MusicEntity();
        entity.setName("Lib");
        entity.setType(35);
        entity.setUrl(track.getPath());
        entity.setTime(20);
        // Delivered as a library pick would be. With the first value 2000, playback restarts near
        // 2 s (2000 to 3800 ms allowed), while the shown total stays at the 6 s video.
        EventBus.getDefault().post(new MusicMsg(2000, 9000, entity));
        idle(100);
        assertEquals(2900, player().getCurrentPosition(), 900);
        assertTrue(playTimeAfter(200).endsWith("/00:06"));

        View musicRows = topPanel().findViewById(R.id.music_container_view);
        // Tapping the image of music row 1 opens the adjust bar in the lower slot.
        row(musicRows, 1).findViewById(R.id.music_img).performClick();
        RhythmMusicAdjustBar adjust = (RhythmMusicAdjustBar) bottomPanel();
        assertNotNull(adjust);
        idle(100);
        MusicClipView clip = adjust.findViewById(R.id.music_clip_view);
        float handle = activity.getResources().getDimension(R.dimen.handle_width);
        // The usable track is the clip view's width minus one handle on each side. A fraction f of
        // the 20 s track therefore sits at x = f × track0 + handle.
        float track0 = clip.getWidth() - 2 * handle;
        // The range ends at 9000 ms, 0.45 of the track. Pressing at 0.4 and dragging to 0.25 moves
        // that end to 0.25 × 20000 = 5000 ms, shown as 0:5.0.
        touch(clip, MotionEvent.ACTION_DOWN, track0 * 0.4f + handle);
        touch(clip, MotionEvent.ACTION_MOVE, track0 * 0.25f + handle);
        touch(clip, MotionEvent.ACTION_UP, track0 * 0.25f + handle);
        idle(100);
        assertEquals("0:5.0", ((TextView) adjust.findViewById(R.id.music_end_time_view)).getText().toString());
        // The start stays near 2 s, so the range from 2000 to 5000 ms lasts 3 s and the total
        // reads 00:03.
        assertEquals(2900, player().getCurrentPosition(), 900);
        assertTrue(playTimeAfter(200).endsWith("/00:03"));

        // Two seconds a photo: the trimmed range keeps its start and now lasts four seconds.
        view(R.id.btn_time).performClick();
        SeekBar seekBar = bottomPanel().findViewById(R.id.seekBar);
        seekBar.setProgress(20);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // 4000 ms is two photos at 2000 ms each.
        assertEquals(4000, get(activity, "recorder", "player", "duration"));
        assertTrue(playTimeAfter(200).endsWith("/00:04"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stickerAndTextArePlacedAndTheirRangeListsShow() throws Exception {
        open();
        view(R.id.btn_sticker).performClick();
        StickerBar bar = (StickerBar) bottomPanel();
        ViewPager pager = bar.findViewById(R.id.stickers_container);
        PagerAdapter first = pager.getAdapter();
        // The pager's adapter is replaced once its stickers have loaded. The loop waits up to 100
        // rounds of real and looper time before tapping.
        for (int i = 0; i < 100 && pager.getAdapter() == first; i++) {
            Thread.sleep(20);
            idle(100);
        }
        // The first sticker of the first page lands on the canvas and adds one row to the sticker
        // range list.
        row(pager.getChildAt(0), 0).performClick();
        GifStickerCanvasView canvas = view(R.id.stickerCanvasView);
        assertEquals(1, canvas.getStickersCount());
        RecyclerView ranges = view(R.id.sticker_img_list);
        assertEquals(View.VISIBLE, ranges.getVisibility());
        assertEquals(1, ranges.getAdapter().getItemCount());

        // Leaving the sticker tool hides the range list. Returning shows it again and reselects
        // the button.
        view(R.id.btn_time).performClick();
        assertEquals(View.GONE, ranges.getVisibility());
        view(R.id.btn_sticker).performClick();
        assertEquals(View.VISIBLE, ranges.getVisibility());
        assertTrue(view(R.id.btn_sticker).isSelected());

        view(R.id.btn_text).performClick();
        idle(100);
        View insta = view(R.id.insta_text_view);
        ((EditText) insta.findViewById(R.id.editText1)).setText("Hi");
        // Finishing the text editor with "Hi" adds a second item to the same canvas. The text
        // range list then shows instead of the sticker one.
        insta.findViewById(R.id.bottom_finish).performClick();
        idle(100);
        assertEquals(2, canvas.getStickersCount());
        assertEquals(View.VISIBLE, view(R.id.sticker_txt_list).getVisibility());
        assertEquals(View.GONE, ranges.getVisibility());
    }
}
