/*
 * Operation bar that shows a horizontal list of music entries and keeps a user-picked track at the
 * list's second position. initMusicList builds the list from MusicEntityStore, inserting the entry
 * stored in slot 20 at index 1, and hands it to MusicAdapter. While the bar is inflated it is
 * registered on the default EventBus. Each MusicMsg updates slot 20, the adapter row at position 1
 * and the OnMusicActionListener together. dismiss, reached through both cancel and confirm,
 * unregisters the bar again.
 */
package com.prirara.video.music.beat.rhythm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrarel.libmusicbeat.R;
import com.prirara.video.music.beat.adapter.MusicAdapter;
import com.prirara.video.music.beat.adapter.MusicAdapter.OnMusicActionListener;
import com.prirara.video.music.beat.decoration.SpaceItemDecoration;
import com.prirara.video.music.beat.bean.MusicMsg;
import com.prirara.video.music.beat.repository.MusicEntityStore;
import com.prirara.video.music.beat.store.music.MusicEntity;
import com.prirara.video.music.beat.view.NormalOpBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.nordavia.lib.util.ScreenUtils;

public class RhythmMusicBar
        extends NormalOpBar
        implements View.OnClickListener {

    /**
     * Last entity received through a MusicMsg; it is also persisted in store slot 20.
     */
    private MusicEntity selectedMusic;
    private MusicAdapter adapter;
    private OnMusicActionListener musicListener;

    public RhythmMusicBar(Context context) {
        super(context);
    }

    public RhythmMusicBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public RhythmMusicBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Initializes the horizontal music list.
     */
    private void initMusicList() {
        RecyclerView musicContainerView = findViewById(R.id.music_container_view);
        musicContainerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // 10 dp converted to pixels, used for all three spacing values of the decoration.
        int space = ScreenUtils.dip2px(getContext(), 10.0F);
        musicContainerView.addItemDecoration(new SpaceItemDecoration(space, space, space));

        List<MusicEntity> musicList2 = MusicEntityStore.getInstance().getMusicList();

        // Copies into a fresh list so that inserting the slot entry does not change the store's
        // list, and a null store list yields an empty one.
        List<MusicEntity> list = new ArrayList<>();
        if (musicList2 != null) {
            list.addAll(musicList2);
        }

        // Slot 20 holds the track chosen earlier through onMessageEvent and goes at index 1: [A,
        // B] becomes [A, slot, B], while an empty list simply becomes [slot].
        MusicEntity slot = MusicEntityStore.getInstance().getSlot(20);
        if (slot != null) {
            if (list.size() > 0) {
                list.add(1, slot);
            } else {
                list.add(slot);
            }
        }

        adapter = new MusicAdapter(getContext(), list, musicContainerView);
        musicContainerView.setAdapter(adapter);
    }

    /**
     * Delivered on the main thread so the adapter can be changed directly; messages without an
     * entity are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MusicMsg musicMsg) {
        if (musicMsg != null && musicMsg.musicEntity != null) {
            selectedMusic = musicMsg.musicEntity;
            MusicEntityStore.getInstance().putSlot(20, selectedMusic);

            if (adapter != null) {
                // Position 1 matches where initMusicList places the slot entry.
                adapter.replaceOrInsertMusic(1, musicMsg.musicEntity);
            }

            if (musicListener != null) {
                // Reports index 1 together with the start and end times carried by the message.
                musicListener.onMusicSave(1, musicMsg.musicEntity, musicMsg.startMs, musicMsg.endMs);
            }
        }
    }

    @Override
    protected void onCancel() {
        dismiss();
    }

    @Override
    protected void onConfirm() {
        dismiss();
    }

    @Override
    protected void inflateLayout(Context context) {
        // The layout must be inflated before initMusicList looks up music_container_view, and the
        // list is built before registration so an incoming event finds the adapter.
        LayoutInflater.from(context).inflate(R.layout.rhythm_rhythm_bar_music, this, true);
        initMusicList();
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getTitle() {
        return "Music";
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Pairs with the registration in inflateLayout so the bar stops receiving MusicMsg events
        // after it closes.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Marks pos as selected in the adapter and redraws only that row.
     */
    public void setCurSelectedPos(int pos) {
        if (adapter != null) {
            adapter.setSelectedPosition(pos);
            adapter.notifyItemChanged(pos);
        }
    }

    /**
     * The listener is forwarded to the adapter only if the list has already been built; it is also
     * kept for onMessageEvent.
     */
    public void setMusicActionListener(OnMusicActionListener listener) {
        musicListener = listener;

        if (adapter != null) {
            adapter.setListener(listener);
        }
    }
}
