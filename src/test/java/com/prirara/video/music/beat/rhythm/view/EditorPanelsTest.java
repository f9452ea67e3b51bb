package com.prirara.video.music.beat.rhythm.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirara.video.music.beat.bean.ParticleGroup;
import com.prirara.video.music.beat.fragment.BackgroundFragment;
import com.prirara.video.music.beat.fragment.RatioFragment;
import com.prirara.video.music.beat.view.RhythmFilterView;
import com.zenrarel.libmusicbeat.R;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The editor's panels, each in a plain activity, report the user's choice to their listener. */
@RunWith(RobolectricTestRunner.class)
public class EditorPanelsTest {
    private FragmentActivity activity;
    private FrameLayout host;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        host = new FrameLayout(activity);
        activity.setContentView(host);
    }

    private void show(View panel) {
        host.addView(panel, FrameLayout.LayoutParams.MATCH_PARENT, 600);
        ShadowLooper.idleMainLooper();
    }

    private static View item(View list, int position) {
        return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void timeBarStartsAtThreeSecondsAndReportsTheDraggedTimeOnRelease() {
        TimeOpBar bar = new TimeOpBar(activity);
        List<Integer> times = new ArrayList<>();
        bar.setListener(times::add);
        show(bar);
        SeekBar seekBar = bar.findViewById(R.id.seekBar);
        TextView current = bar.findViewById(R.id.current_text);
        assertEquals(30, seekBar.getProgress());
        assertEquals("00:03.0", current.getText().toString());

        seekBar.setProgress(15);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals("00:01.5", current.getText().toString());
        seekBar.setProgress(0);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(List.of(1500, 100), times);

        bar.findViewById(R.id.op_bar_confirm).performClick();
        assertEquals(0, host.getChildCount());
    }

    @Test
    public void styleBarSelectsTheTappedModeAndReportsIt() {
        RhythmFilterView bar = new RhythmFilterView(activity);
        List<Integer> types = new ArrayList<>();
        bar.setIRhythmFiler(types::add);
        show(bar);
        assertTrue(bar.findViewById(R.id.rf_color_j).isSelected());
        bar.findViewById(R.id.rf_gray).performClick();
        bar.findViewById(R.id.rf_color_gray_j).performClick();
        assertEquals(List.of(1, 4), types);
        assertTrue(bar.findViewById(R.id.rf_color_gray_j).isSelected());
        assertFalse(bar.findViewById(R.id.rf_gray).isSelected());
        assertFalse(bar.findViewById(R.id.rf_color_j).isSelected());
    }

    @Test
    public void beatBarOpensTheFirstGroupPicksItsFirstParticleAndReportsTappedOnes() {
        ArrayList<ParticleGroup> groups = new Gson().fromJson(
                "[{'name':'Love','icon':'l.png','component':[{'name':'a','groupName':'Love'},{'name':'b','groupName':'Love'}]},"
                        + "{'name':'Snow','icon':'s.png','component':[{'name':'c','groupName':'Snow'}]}]",
                new TypeToken<ArrayList<ParticleGroup>>() { }.getType());
        RhythmBeatBar bar = new RhythmBeatBar(activity, groups);
        List<String> picked = new ArrayList<>();
        bar.setIRhythmAdapter(p -> picked.add(p.getName()));
        show(bar);
        View list = bar.findViewById(R.id.rhythm_list_view);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(List.of("a"), picked);
        assertEquals(4, ((RecyclerView) list).getAdapter().getItemCount());

        item(list, 2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("a", "b"), picked);
        assertTrue(item(list, 2).isSelected());

        item(list, 3).performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(3, ((RecyclerView) list).getAdapter().getItemCount());
        item(list, 2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("a", "b", "c"), picked);
    }

    @Test
    public void editBarReportsTheRatioTheBlurAndTheColour() {
        RhythmTabView tabs = new RhythmTabView(activity);
        List<Object> got = new ArrayList<>();
        tabs.setProportionListener(got::add);
        tabs.setBackgroundFragment(new BackgroundFragment.OnBackgroundChangeListener() {
            @Override
            public void onProgress(int progress) {
                got.add(progress);
            }

            @Override
            public void onBitmapChanged(Bitmap bitmap) {
                got.add(bitmap.getPixel(50, 50));
            }
        });
        show(tabs);
        View ratioPage = null, backgroundPage = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RatioFragment) ratioPage = f.getView();
            if (f instanceof BackgroundFragment) backgroundPage = f.getView();
        }
        View ratios = ratioPage.findViewById(R.id.recyclerView);
        item(ratios, 1).performClick();
        item(ratios, 0).performClick();
        assertFalse(item(ratios, 1).findViewById(R.id.imageView).isSelected());
        assertTrue(item(ratios, 0).findViewById(R.id.imageView).isSelected());

        tabs.findViewById(R.id.background).performClick();
        assertEquals(1, ((ViewPager) tabs.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(tabs.findViewById(R.id.background).isSelected());
        backgroundPage.findViewById(R.id.blurImage3).performClick();
        assertTrue(backgroundPage.findViewById(R.id.blurImage3).isSelected());
        item(backgroundPage.findViewById(R.id.recyclerView), 1).performClick();

        assertEquals(4, got.size());
        assertEquals("1:1", got.get(0));
        assertNull(got.get(1));
        assertEquals(List.of(50, Color.WHITE), got.subList(2, 4));
    }
}
