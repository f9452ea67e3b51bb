/*
 * Robolectric tests that run the sticker editor pieces through real views, clicks and touch
 * events. They check where a picked sticker lands, when it shows by playback ratio, and how
 * touches select, move, scale and delete it; they also check how the range bar and the text editor
 * feed the manager, and what the exported bitmap holds. setUp gives the controller the manager and
 * a callback that logs selected and removed ids and drops removed entries from the manager. The
 * helpers add the bar, wait for its pager to be rebuilt, and pick a sticker the way the bar's
 * listener does. After UI steps the tests run the main looper, so posted work is done before they
 * assert.
 */
package com.prirara.video.music.beat.rhythm.view.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenrarel.libmusicbeat.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.nordavia.instatextview.edit.DM_TextFixedView;
import org.nordavia.instatextview.resource.manager.FontManager;
import org.nordavia.instatextview.textview.DMInstaTextView3;
import org.nordavia.lib.bitmap.BitmapUtil;
import org.nordavia.lib.sticker.core.StickerItem;
import org.nordavia.lib.text.TextDrawer;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The sticker and text jobs, joined as the editor joins them: a 1000x500 sticker canvas under a
 * StickerController and the StickerManager, the StickerBar below it, the insta-text editor over it.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1000dp-h1600dp-mdpi")
public class StickerTest {
    private Activity activity;
    private FrameLayout root;
    private GifStickerCanvasView canvas;
    private StickerController controller;
    private StickerManager manager;
    /**
     * Ids passed to onStickerRemoved and onStickerSelected, in call order; the tests read the
     * first entry.
     */
    private final List<Integer> removed = new ArrayList<>();
    private final List<Integer> selected = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        canvas = new GifStickerCanvasView(activity, null);
        // The size is in pixels; on the 1000 dp wide mdpi screen the canvas gets exactly 1000 by
        // 500, the size every placement number below depends on.
        root.addView(canvas, new FrameLayout.LayoutParams(1000, 500));
        activity.setContentView(root);
        controller = new StickerController(canvas);
        manager = StickerManager.getInstance();
        controller.setStickerManager(manager);
        controller.setStickerCallback(new StickerController.StickerCallback() {
            @Override
            public void onReset() {
            }

            @Override
            public void onStickerStarted() {
            }

            @Override
            public void onStickerRemoved(int stickerId) {
                removed.add(stickerId);
                // The entry leaves the manager here, in the callback, so the delete test's empty
                // manager rests on this line.
                manager.removeById(stickerId);
            }

            @Override
            public void onStickerSelected(int stickerId) {
                selected.add(stickerId);
            }

            @Override
            public void onStickerEditEnd() {
            }
        });
        // Runs pending main-looper work, including the first layout, so the canvas has its size
        // before a test adds a sticker at its width and height.
        idle();
    }

    @Test
    public void stickerBarListsAssetAndDownloadedGroupsAndTabsFollowPages() throws Exception {
        // A downloaded group is a directory with icon.png and its sticker images; its absolute
        // path is the row the bar reads from StickerInfo2.
        File dir = new File(activity.getFilesDir(), "downloaded");
        dir.mkdirs();
        copyAsset("stickers/heart/icon.png", new File(dir, "icon.png"));
        copyAsset("stickers/heart/heart_1.png", new File(dir, "a.png"));
        copyAsset("stickers/heart/heart_2.png", new File(dir, "b.png"));
        MaterialDatabaseHolder holder = MaterialDatabaseHolder.getInstance(activity);
        holder.getDatabase().getOpenHelper().getWritableDatabase()
                .execSQL("INSERT INTO StickerInfo2 (name) VALUES (?)", new Object[]{dir.getAbsolutePath()});
        holder.release();

        StickerBar bar = addStickerBar();
        ViewPager pager = bar.findViewById(R.id.stickers_container);
        // Before the background read lands, the pager holds the 8 asset groups and the shown page
        // lists 4 stickers.
        assertEquals(8, pager.getAdapter().getCount());
        assertEquals(4, page(pager).getAdapter().getItemCount());
        waitForReload(pager);
        // The rebuilt adapter adds the downloaded directory as a ninth page, and the group strip
        // gets a ninth tab to match.
        assertEquals(9, pager.getAdapter().getCount());

        RecyclerView strip = bar.findViewById(R.id.video_sticker_group);
        assertEquals(9, strip.getAdapter().getItemCount());
        // Index 8 is the last tab, the downloaded group; idleFor moves the clock a second so
        // delayed tasks posted by the click also run.
        strip.findViewHolderForAdapterPosition(8).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(8, pager.getCurrentItem());
        // A fresh page for index 8 is built in a throwaway container so its items can be counted
        // whatever pages the pager keeps; 2 items from three copied files means icon.png is not
        // listed.
        RecyclerView downloaded = (RecyclerView) pager.getAdapter().instantiateItem(new FrameLayout(activity), 8);
        assertEquals(2, downloaded.getAdapter().getItemCount());
        // A jump without animation to page 2 must move the indicator: shown on tab 2, hidden on
        // tab 8.
        pager.setCurrentItem(2, false);
        idle();
        assertEquals(View.VISIBLE, indicator(strip, 2));
        assertEquals(View.GONE, indicator(strip, 8));

        bar.findViewById(R.id.sticker_drop_down_btn).performClick();
        assertNull(bar.getParent());
    }

    @Test
    public void pickedStickerIsPlacedShownInItsTimeRangeAndExported() {
        StickerInfo info = pickFirstSticker();
        assertEquals(1, canvas.getStickersCount());
        assertEquals(1, manager.getAdjustItems().size());
        // One fifth of the canvas width, centred: the square sticker is 200 px wide at (400, 150).
        float[] translate = new float[9];
        canvas.getStickers().get(0).getTransform().translateMatrix.getValues(translate);
        // (1000 - 200) / 2 = 400 and (500 - 200) / 2 = 150, so the sticker's centre is the canvas
        // centre (500, 250), the pixel the export checks read.
        assertEquals(400, translate[Matrix.MTRANS_X], 0.01);
        assertEquals(150, translate[Matrix.MTRANS_Y], 0.01);
        // The scale check later divides 200 by 64, so the source is 64 px wide and (32, 32) is its
        // centre, which maps to canvas pixel (500, 250).
        int color = info.sticker.getBitmap().getPixel(32, 32);

        // rangeStart is a fraction of the duration: 100 of 1000 is 0.1, before 0.5, so the centre
        // stays transparent; 600 of 1000 is 0.6 and the sticker is drawn.
        info.rangeStart = 0.5f;
        controller.updateVisibilityByRatio(100, 1000);
        Bitmap hidden = controller.getResultBitmap();
        assertEquals(0, Color.alpha(hidden.getPixel(500, 250)));
        controller.updateVisibilityByRatio(600, 1000);
        Bitmap shown = controller.getResultBitmap();
        // Each call hands back a different bitmap object.
        assertNotSame(hidden, shown);
        assertEquals(1000, shown.getWidth());
        assertEquals(color, shown.getPixel(500, 250));
        // (10, 10) is outside the box (400, 150)-(600, 350), so only the sticker adds pixels.
        assertEquals(0, Color.alpha(shown.getPixel(10, 10)));
    }

    @Test
    public void touchSelectsAndMovesAStickerAndItsDeleteHandleRemovesIt() {
        StickerInfo info = pickFirstSticker();
        // Kept now because the item leaves the canvas on deletion; the last check expects this
        // bitmap recycled.
        Bitmap bitmap = info.sticker.getBitmap();
        // (500, 300) is inside the box (400, 150)-(600, 350); a drag by (50, 20) should move the
        // translation to (450, 170) and select the sticker.
        touch(MotionEvent.ACTION_DOWN, 500, 300);
        touch(MotionEvent.ACTION_MOVE, 550, 320);
        touch(MotionEvent.ACTION_UP, 550, 320);
        assertEquals(info.id, (int) selected.get(0));
        float[] translate = new float[9];
        canvas.getStickers().get(0).getTransform().translateMatrix.getValues(translate);
        assertEquals(450, translate[Matrix.MTRANS_X], 0.01);
        assertEquals(170, translate[Matrix.MTRANS_Y], 0.01);

        // The scale handle at the bottom-right corner doubles the sticker about its centre.
        touch(MotionEvent.ACTION_DOWN, 650, 370);
        // After the move the box spans (450, 170)-(650, 370), so the press hit its corner; with
        // the centre fixed at (550, 270), taking the corner from 100 to 200 px off it on each axis
        // doubles the base scale of 200 / 64.
        touch(MotionEvent.ACTION_MOVE, 750, 470);
        touch(MotionEvent.ACTION_UP, 750, 470);
        float[] scale = new float[9];
        canvas.getStickers().get(0).getTransform().scaleMatrix.getValues(scale);
        assertEquals(2 * 200f / 64, scale[Matrix.MSCALE_X], 0.01);

        // A tap on no sticker clears the selection, so the delete handle is not there.
        touch(MotionEvent.ACTION_DOWN, 990, 490);
        // The doubled box spans (350, 70)-(750, 470), so this press is on its top-left corner,
        // where the delete handle sits once the sticker is selected.
        touch(MotionEvent.ACTION_DOWN, 350, 70);
        assertEquals(1, canvas.getStickersCount());
        // A tap inside the box selects the sticker again, so the same corner press now removes it.
        touch(MotionEvent.ACTION_DOWN, 500, 300);
        touch(MotionEvent.ACTION_UP, 500, 300);
        touch(MotionEvent.ACTION_DOWN, 350, 70);
        assertEquals(0, canvas.getStickersCount());
        assertEquals(info.id, (int) removed.get(0));
        assertEquals(0, manager.size());
        assertTrue(bitmap.isRecycled());
    }

    @Test
    public void textFromTheInstaTextEditorBecomesATextSticker() {
        // Only fonts whose typeface loads are kept; three must, one per entry of the font list
        // checked later.
        FontManager fonts = new FontManager(activity);
        List<Typeface> typefaces = new ArrayList<>();
        for (int i = 0; i < fonts.getCount(); i++) {
            if (fonts.getFont(i).getTypeface(activity) != null) {
                typefaces.add(fonts.getFont(i).getTypeface(activity));
            }
        }
        assertEquals(3, typefaces.size());
        // Set through a static setter before the view is built; the font list below gets one child
        // per typeface.
        DMInstaTextView3.setTfList(typefaces);
        DMInstaTextView3 insta = new DMInstaTextView3(activity, null);
        root.addView(insta, new FrameLayout.LayoutParams(1000, 1500));
        final List<StickerItem> finished = new ArrayList<>();
        insta.setFinishAddTextCall(new DMInstaTextView3.FinishAddTextCall() {
            @Override
            public void onStartAddText(StickerItem item) {
            }

            @Override
            public void onFinishAddText(StickerItem item) {
                finished.add(item);
                // Finishing with no text passes null; a real item is registered as a type 2 entry,
                // selected and recorded in the controller.
                if (item != null) {
                    StickerInfo info = new StickerInfo();
                    info.id = item.id;
                    info.type = 2;
                    info.sticker = item;
                    manager.add(info);
                    controller.selectSticker(item);
                    controller.recordBitmap(item.getBitmap());
                }
            }
        });
        // The text placer draws onto the same canvas and is added as a controller listener, so a
        // finished text lands there as a sticker.
        insta.getTextStickerPlacer().setStickerCanvasView(canvas);
        controller.addListener(insta.getTextStickerPlacer());

        // First round: opened and closed with no text typed, so no item and no sticker.
        insta.addText();
        idle();
        insta.findViewById(R.id.bottom_finish).performClick();
        assertNull(finished.get(0));
        assertEquals(0, canvas.getStickersCount());

        insta.addText();
        idle();
        LinearLayout fontList = insta.findViewById(R.id.font_list);
        assertEquals(3, fontList.getChildCount());
        fontList.getChildAt(1).performClick();
        ((EditText) insta.findViewById(R.id.editText1)).setText("Hi\nthere");
        DM_TextFixedView fixed = insta.findViewById(R.id.label_fixed_view);
        insta.findViewById(R.id.button_underline_double).performClick();
        assertEquals(TextDrawer.TextUnderlinesStyle.DOUBLE, fixed.getTextUnderlinesStyle());
        assertTrue(insta.findViewById(R.id.button_underline_double).isSelected());
        // "Hi\nthere" has two lines and one gap, so a line spacing offset of 10 makes the bitmap
        // exactly 10 px taller.
        int plainHeight = fixed.createTextBitmap().getHeight();
        fixed.setLineSpaceOffset(10);
        assertEquals(plainHeight + 10, fixed.createTextBitmap().getHeight());
        insta.findViewById(R.id.bottom_finish).performClick();

        StickerItem item = finished.get(1);
        assertNotNull(item);
        assertEquals(View.GONE, insta.findViewById(R.id.edit_layout).getVisibility());
        assertEquals(1, canvas.getStickersCount());
        assertEquals(1, manager.getTextItems().size());
        Bitmap result = controller.getResultBitmap();
        float[] translate = new float[9];
        canvas.getStickers().get(0).getTransform().translateMatrix.getValues(translate);
        boolean drawn = false;
        // Scans the item's width by height from its translation in the export and stops at the
        // first pixel that is not transparent.
        for (int x = 0; x < item.getWidth() && !drawn; x++) {
            for (int y = 0; y < item.getHeight() && !drawn; y++) {
                drawn = Color.alpha(result.getPixel((int) translate[Matrix.MTRANS_X] + x, (int) translate[Matrix.MTRANS_Y] + y)) != 0;
            }
        }
        assertTrue(drawn);
    }

    @Test
    public void rangeBarDragWritesTheStickersTimeRange() {
        StickerInfo info = pickFirstSticker();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
        // The adapter lists the manager's adjust items, here the one picked sticker; refresh and
        // idle lay out its row so the seek bar has a size.
        ImageStickerAdapter adapter = new ImageStickerAdapter(activity, manager.getAdjustItems());
        list.setAdapter(adapter);
        root.addView(list, new FrameLayout.LayoutParams(1000, 300, Gravity.BOTTOM));
        adapter.refresh();
        idle();
        MVRangeSeekBar bar = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.seek_bar);
        View left = bar.findViewById(R.id.left_drag);
        // The handles travel over the bar's width less two handle widths; a move of a quarter of
        // that should set rangeStart to 0.25.
        float total = bar.getWidth() - 2 * left.getWidth();
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        // The press lands 2 px inside the left handle so that handle is grabbed.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, left.getLeft() + 2, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, left.getLeft() + 2 + total / 4, y, 0));
        idle();
        // The release returns to the start x, yet rangeStart is expected at 0.25: the value comes
        // from the move, not from the release point.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, left.getLeft() + 2, y, 0));
        assertEquals(0.25f, info.rangeStart, 0.02f);
        assertEquals(1f, info.rangeEnd, 0.02f);
    }

    @Test
    public void aClickWhileTheGridRefreshesAndAMissingEntryAreSkipped() {
        StickerInfo info = pickFirstSticker();
        // A click that lands while the grid's data changes has no adapter position: nothing is placed.
        RecyclerView grid = page(root.findViewById(R.id.stickers_container));
        // Without a layout pass after notifyDataSetChanged, the cells have no adapter position
        // when the click arrives.
        grid.getAdapter().notifyDataSetChanged();
        grid.getChildAt(0).performClick();
        assertEquals(1, manager.size());
        // So has a tab of the group strip: the pager stays on its page.
        ViewPager pager = root.findViewById(R.id.stickers_container);
        RecyclerView strip = root.findViewById(R.id.video_sticker_group);
        // Page 2 is set first so staying there can be told apart from a jump to the clicked tab 0.
        pager.setCurrentItem(2, false);
        strip.getAdapter().notifyDataSetChanged();
        strip.getChildAt(0).performClick();
        assertEquals(2, pager.getCurrentItem());

        // A null entry is passed over, and the sticker after it is still hidden by its range.
        info.rangeStart = 0.5f;
        // The null entry moves the sticker to index 1; 100 of 1000 is 0.1, below its rangeStart of
        // 0.5, so the centre stays transparent.
        manager.getAdjustItems().add(0, null);
        controller.updateVisibilityByRatio(100, 1000);
        assertEquals(0, Color.alpha(controller.getResultBitmap().getPixel(500, 250)));
    }

    /** Picks the first sticker of the first group in the sticker bar, as the editor's listener does. */
    private StickerInfo pickFirstSticker() {
        StickerBar bar = addStickerBar();
        ViewPager pager = bar.findViewById(R.id.stickers_container);
        // The clicked cell must belong to the final adapter, not to a page the rebuild replaces.
        waitForReload(pager);
        page(pager).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(1, manager.size());
        return manager.getSticker(0);
    }

    private StickerBar addStickerBar() {
        StickerBar bar = new StickerBar(activity);
        bar.setListener(new StickerBar.StickerBarListener() {
            @Override
            public void onStickerPicked(StickerBase stickerBase, int position, VideoImage videoImage) {
                Sticker sticker = (Sticker) stickerBase;
                Bitmap bitmap = sticker.getType() == StickerBase.ResourceSource.ASSERT
                        ? BitmapUtil.decodeAsset(activity.getResources(), sticker.getPath())
                        : BitmapUtil.decodeFile(activity, sticker.getPath());
                // Placement uses the canvas's width and height, which yields the centred 200 px
                // box the tests expect.
                StickerItem item = controller.addSticker(bitmap, canvas.getWidth(), canvas.getHeight());
                StickerInfo info = new StickerInfo();
                info.id = item.id;
                info.sticker = item;
                // Picked stickers are type 4; the text test registers its items as type 2.
                info.type = 4;
                manager.add(info);
            }

            @Override
            public void onStoreClick() {
            }

            @Override
            public void onDismiss() {
            }
        });
        root.addView(bar, new FrameLayout.LayoutParams(1000, 600, Gravity.BOTTOM));
        idle();
        return bar;
    }

    /** Waits for the bar's background read of downloaded groups and its rebuild of the pager. */
    private void waitForReload(ViewPager pager) {
        // A new adapter object marks the rebuild; the loop gives up after 10 s of wall time.
        PagerAdapter first = pager.getAdapter();
        long end = System.currentTimeMillis() + 10000;
        while (pager.getAdapter() == first && System.currentTimeMillis() < end) {
            try {
                // Sleeping gives the background thread real time; idleFor then moves the main
                // looper 100 ms so what it posts is delivered.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotSame(first, pager.getAdapter());
        idle();
    }

    /**
     * The shown page is the child whose left edge equals the scroll offset, e.g. the page at left
     * 2000 when scrollX is 2000.
     */
    private RecyclerView page(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() - pager.getScrollX() == 0) {
                return (RecyclerView) child;
            }
        }
        throw new AssertionError("no page shown");
    }

    private static int indicator(RecyclerView strip, int position) {
        return strip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.video_sticker_indicator).getVisibility();
    }

    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    private void copyAsset(String asset, File out) throws Exception {
        try (InputStream in = activity.getAssets().open(asset); OutputStream os = new FileOutputStream(out)) {
            in.transferTo(os);
        }
    }

    /**
     * Runs every main-looper task due now, without moving the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
