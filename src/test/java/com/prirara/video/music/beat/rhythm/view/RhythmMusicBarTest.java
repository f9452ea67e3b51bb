/*
 * Drives RhythmMusicBar's list against the local test music server once the store and the music
 * list have loaded. The test taps the first tile, downloads and selects Drift, then taps it again.
 * It taps a tile whose adapter position is pending, posts a MusicMsg as the library does when a
 * track is applied, and dismisses the bar. The listener records each callback in order. The
 * helpers re-lay out the RecyclerView before every lookup, so a view holder exists for each
 * position checked.
 */
package com.prirara.video.music.beat.rhythm.view;

import static com.prirara.video.music.beat.TestMusicServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.prirara.video.music.beat.TestMusicServer;
import com.prirara.video.music.beat.adapter.MusicAdapter;
import com.prirara.video.music.beat.bean.MusicMsg;
import com.prirara.video.music.beat.repository.MusicEntityStore;
import com.prirara.video.music.beat.store.music.MusicDataWrapper;
import com.prirara.video.music.beat.store.music.MusicEntity;
import com.prirara.video.music.beat.store.music.MusicStore;
import com.prirara.video.music.beat.store.music.MusicStoreManager;
import com.zenrarel.libmusicbeat.R;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RhythmMusicBarTest {
    private RecyclerView list;

    private void layout() {
        // 3000 px wide so every tile is laid out; findViewHolderForAdapterPosition returns null
        // for positions that have no laid-out holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 3000, 400);
    }

    private View tile(int position) {
        layout();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private int position(String name) {
        layout();
        // Starts at 1, skipping tile 0, which opens the store rather than naming a track.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            if (name.equals(((TextView) tile(i).findViewById(R.id.music_txt)).getText().toString())) {
                return i;
            }
        }
        // Fails the test, naming the track that was not found.
        throw new AssertionError(name);
    }

    private int selectedTiles() {
        int selected = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A tile counts as selected when its view_adjust view is visible.
            selected += tile(i).findViewById(R.id.view_adjust).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return selected;
    }

    @Test
    public void theBarDownloadsSelectsAndTakesTheTrackAppliedInTheLibrary() throws Exception {
        TestMusicServer.start();
        Application app = RuntimeEnvironment.getApplication();
        MusicStoreManager.getInstance().initMusicStore(app);
        MusicDataWrapper.getInstance().getData(app);
        // Waits until the music list has arrived from the server, before any tile exists.
        await(() -> !MusicDataWrapper.getInstance().getMusicList().isEmpty());

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RhythmMusicBar bar = new RhythmMusicBar(activity);
        activity.setContentView(bar);
        List<String> events = new ArrayList<>();
        bar.setMusicActionListener(new MusicAdapter.OnMusicActionListener() {
            @Override
            public void onStoreClick() {
                events.add("store");
            }

            @Override
            public void onMusicSelected(int position, MusicEntity entity) {
                events.add("selected " + entity.getName());
            }

            @Override
            public void onMusicReselected() {
                events.add("reselected");
            }

            @Override
            public void onMusicSave(int position, MusicEntity entity, int startTimeMS, int endTimeMS) {
                events.add("save " + position + " " + entity.getName() + " " + startTimeMS + "-" + endTimeMS);
            }
        });
        list = bar.findViewById(R.id.music_container_view);

        // Tile 0 reports onStoreClick, which is the first recorded event.
        tile(0).findViewById(R.id.music_img).performClick();
        int drift = position("Drift");
        tile(drift).findViewById(R.id.music_img).performClick();
        assertEquals(View.VISIBLE, tile(drift).findViewById(R.id.progressContainer).getVisibility());
        MusicStore store = MusicStoreManager.getInstance().getMusicStore();
        MusicEntity entity = MusicDataWrapper.getInstance().getMusicList().get(1);
        await(() -> store.isMusicExists(entity) && !store.isMusicDownloading(entity));
        await(() -> tile(drift).findViewById(R.id.progressContainer).getVisibility() == View.GONE);
        // The first tap after the download selects Drift; the second tap on the same tile reports
        // onMusicReselected, and one tile stays selected.
        tile(drift).findViewById(R.id.music_img).performClick();
        tile(drift).findViewById(R.id.music_img).performClick();
        assertEquals(1, selectedTiles());
        // A tap while the list's changes wait for layout (no position) does nothing.
        View pending = tile(drift).findViewById(R.id.music_img);
        // notifyDataSetChanged leaves holders without an adapter position until the next layout,
        // so the click that follows must add no event.
        list.getAdapter().notifyDataSetChanged();
        pending.performClick();

        MusicEntity picked = new MusicEntity();
        picked.setName("Picked");
        picked.setType(35);
        picked.setTime(9);
        picked.setUrl(app.getFilesDir() + "/music/Picked");
        // A MusicMsg with start 500 and end 2500 ms yields the save event for position 1 with
        // those times.
        EventBus.getDefault().post(new MusicMsg(500, 2500, picked));
        bar.dismiss();
        assertEquals(List.of("store", "selected Drift", "reselected", "save 1 Picked 500-2500"), events);
        assertEquals(picked, MusicEntityStore.getInstance().getSlot(20));
        // The applied track takes position 1 and is then the only selected tile.
        assertEquals(1, position("Picked"));
        assertEquals(1, selectedTiles());
        assertTrue(tile(1).findViewById(R.id.view_adjust).getVisibility() == View.VISIBLE);
    }
}
