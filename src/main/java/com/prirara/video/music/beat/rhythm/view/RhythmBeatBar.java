/*
 * An op bar titled "Beat" that lists particle groups in a horizontal list. Only the group
 * constructor fills the list, creating a ParticleAdapter over each group's components and
 * selecting the first group after 500 ms. Cancel and confirm both just dismiss, and dismissing
 * also unregisters the bar from EventBus.
 */
package com.prirara.video.music.beat.rhythm.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenrarel.libmusicbeat.R;
import com.prirara.video.music.beat.adapter.OnParticleClickListener;
import com.prirara.video.music.beat.adapter.ParticleAdapter;
import com.prirara.video.music.beat.decoration.SpaceItemDecoration;
import com.prirara.video.music.beat.bean.Particle;
import com.prirara.video.music.beat.bean.ParticleGroup;
import com.prirara.video.music.beat.rhythm.view.pand.PandRecyclerView;
import com.prirara.video.music.beat.view.NormalOpBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.nordavia.lib.util.ScreenUtils;

public class RhythmBeatBar extends NormalOpBar {


    private ParticleAdapter adapter;
    private ArrayList<ParticleGroup> particleGroups;

    public RhythmBeatBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RhythmBeatBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor builds the list; the XML constructors leave adapter null, so
     * setOnParticleClickListener does nothing for them.
     */
    public RhythmBeatBar(Context context, ArrayList<ParticleGroup> particleGroups) {
        super(context);
        this.particleGroups = particleGroups;
        setupList();
    }

    /**
     * Runs right after super(context), so rhythm_list_view must already be in this view's tree.
     * The layout manager and 10 dp spacing are set even when there are no groups; with none,
     * adapter stays null and nothing else happens.
     */
    private void setupList() {
        PandRecyclerView list = findViewById(R.id.rhythm_list_view);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));


        int itemSpace = ScreenUtils.dip2px(getContext(),10);
        list.addItemDecoration(new SpaceItemDecoration(itemSpace,itemSpace,itemSpace));

        if (particleGroups == null || particleGroups.size() <= 0) return;
        List<List<Particle>> groups = new ArrayList<>();

        for (ParticleGroup particleGroup : particleGroups) {
            groups.add(particleGroup.getComponent());
        }

        // groups and particleGroups are parallel: entry i of groups is the component list of group
        // i.
        adapter = new ParticleAdapter(groups, particleGroups, list);
        list.setAdapter(adapter);
        // new Handler() binds to the calling thread's looper, so the initial selection runs on
        // that thread half a second later.
        new Handler().postDelayed(()->{
            scrollToStart();
        }, 500);
    }

    private void scrollToStart() {
        if (adapter == null) return;
        adapter.onGroupClicked(0,0);
        adapter.setPendingScroll(0);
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
        LayoutInflater.from(context).inflate(R.layout.rhythm_beat_bar,this,true);
    }

    @Override
    protected String getTitle() {
        return "Beat";
    }

    @Override
    public void dismiss() {
        // Unregistering runs after the base dismiss, and both cancel and confirm reach it.
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    public void setOnParticleClickListener(OnParticleClickListener listener) {
        if (this.adapter!=null){
            this.adapter.setOnParticleClickListener(listener);
        }
    }

}
