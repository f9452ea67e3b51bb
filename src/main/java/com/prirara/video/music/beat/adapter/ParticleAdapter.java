/*
 * Binds particle effects into an expandable list with group headers and child rows, loading every
 * icon from the app assets by relative path. A child bind uses the Particle passed in for that
 * row. A header bind looks up its ParticleGroup by group index. The base class reports a child
 * selection, and this adapter passes it to the listener set with setOnParticleClickListener.
 */
package com.prirara.video.music.beat.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrarel.libmusicbeat.R;
import com.prirara.video.music.beat.bean.Particle;
import com.prirara.video.music.beat.bean.ParticleGroup;
import com.prirara.video.music.beat.rhythm.view.pand.ExpandableAdapter;
import com.prirara.video.music.beat.rhythm.view.pand.PandRecyclerView;
import com.prirara.video.music.beat.view.LinearGradientTextView;

import java.util.List;

/**
 * Expandable list: child rows come from childItems, and header data comes from particleGroups by
 * the same group index. Both lists must stay aligned.
 */
public class ParticleAdapter extends ExpandableAdapter<Particle> {

    private List<ParticleGroup> particleGroups;
    private OnParticleClickListener listener;

    /**
     * childItems and recyclerView go to the base class; particleGroups is kept here only for the
     * headers.
     */
    public ParticleAdapter(List<List<Particle>> childItems, List<ParticleGroup> particleGroups, PandRecyclerView recyclerView) {
        super(childItems, recyclerView);
        this.particleGroups = particleGroups;
    }

    /**
     * Layout ids the base class inflates for child and group rows.
     */
    @Override
    protected int getChildLayoutId() {
        return R.layout.rhythm_rhythm_adpter_item;
    }

    @Override
    protected int getGroupLayoutId() {
        return R.layout.rhythm_rhythm_adpter_group;
    }

    @Override
    protected void onBindChildViewHolder(ChildViewHolder holder, int childPosition, Particle entity) {
        // Any failure while binding, such as a missing view or a null entity, is printed and
        // leaves the row partly bound.
        try {
            Glide.with(holder.itemView.getContext())
                    .load("file:///android_asset/" + entity.getIcon()).into((ImageView) holder.findView(R.id.rhythm_img));
            ((TextView) holder.findView(R.id.rhythm_txt)).setText(entity.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onBindGroupViewHolder(GroupViewHolder holder, int groupPosition, String title) {
        try {
            // Reads from particleGroups, not from the title argument, so particleGroups must have an
            // entry for every group position.
            ParticleGroup group = particleGroups.get(groupPosition);
            LinearGradientTextView nameText = holder.findView(R.id.group_name);
            nameText.setText(group.getName());
            nameText.applyGradient();

            // The header icon is also an asset-relative path.
            Glide.with(holder.itemView.getContext())
                    .load("file:///android_asset/" + group.getIcon())
                    .into((ImageView) holder.findView(R.id.rhythm_group_img));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onChildSelected(int groupPosition, int childPosition, Particle entity) {
        if (listener != null) {
            listener.onParticleClick(entity);
        }
    }

    public void setOnParticleClickListener(OnParticleClickListener listener) {
        this.listener = listener;
    }
}
