/*
 * An option bar that shows a horizontal strip of particle effects from a list of Components and
 * reports the one the user taps. inflateLayout builds the RecyclerView with its spacing, layout
 * manager and adapter, and setParticles swaps in the list and refreshes it. The inner adapter
 * reads the outer fields components, selectedIndex and listener directly. A tap notifies the
 * listener, moves the highlight and scrolls the item toward the screen centre. Both cancel and
 * confirm simply dismiss the bar.
 */
package com.prirara.video.music.beat.rhythm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenrarel.libmusicbeat.R;
import com.prirara.video.music.beat.bean.Components;
import com.prirara.video.music.beat.decoration.SpaceItemDecoration;
import com.prirara.video.music.beat.view.LinearGradientTextView;
import com.prirara.video.music.beat.view.NormalOpBar;
import org.nordavia.lib.util.ScreenUtils;

import java.util.List;

public class RhythmParticleView extends NormalOpBar {

    private RecyclerView recyclerView;
    private ParticleAdapter adapter;
    private ParticleSelectListener listener;
    private List<Components> components;
    /**
     * The value -1 means no item is highlighted, so no bound row matches.
     */
    private int selectedIndex = -1;
    /**
     * Read once when the layout is inflated, and later used to centre the tapped item.
     */
    private int screenWidth;

    public RhythmParticleView(Context context) {
        super(context);
    }

    public RhythmParticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RhythmParticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
        // The layout is attached to this view, so the findViewById call below finds its children.
        LayoutInflater.from(context).inflate(R.layout.ly_rhythm_particle, this, true);
        recyclerView = findViewById(R.id.p_particle_list);
        screenWidth = ScreenUtils.getScreenWidth(context);
        int margin = ScreenUtils.dip2px(context, 10.0f);
        // The same 10 dp pixel value is passed for all three spacing arguments.
        recyclerView.addItemDecoration(new SpaceItemDecoration(margin, margin, margin));
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter = new ParticleAdapter());
    }

    @Override
    protected String getTitle() {
        return "Effect";
    }

    public void setParticleSelectListener(ParticleSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The list reference is kept as given. The refresh is skipped while there is no adapter yet,
     * and getItemCount reads the list once the adapter exists.
     */
    public void setParticles(List<Components> particles) {
        this.components = particles;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public interface ParticleSelectListener {

        public void onParticleSelected(Components component);
    }

    class ParticleAdapter extends RecyclerView.Adapter<ParticleAdapter.ParticleViewHolder> {

        class ParticleViewHolder extends RecyclerView.ViewHolder {

            ImageView thumbnail;
            LinearGradientTextView nameView;

            ParticleViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.rhythm_vv_img);
                nameView = itemView.findViewById(R.id.vv_name);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();

                        // getAdapterPosition can be -1 while the layout is changing, so the
                        // listener is called only for a position inside the list.
                        if (components != null && position >= 0 && position < components.size() && listener != null) {
                            listener.onParticleSelected(components.get(position));
                        }

                        // Both the old and the new rows are rebound so onBindViewHolder moves the
                        // selected state. For example, tapping row 3 after row 1 rebinds row 1 as
                        // unselected and row 3 as selected.
                        int last = selectedIndex;
                        selectedIndex = position;
                        notifyItemChanged(last);

                        notifyItemChanged(selectedIndex);
                        // scroll so that the clicked item ends up in the middle of the screen
                        if(recyclerView != null) {
                            // Scrolls by the item's centre minus half the screen width. With
                            // screenWidth 1080, left 700 and width 200, that is 700 - 540 + 100 =
                            // 260 px, which moves the centre from 800 to 540.
                            recyclerView.smoothScrollBy((int)(itemView.getLeft() - screenWidth / 2.0f + itemView.getWidth() / 2.0f), 0);
                        }
                    }
                });
            }
        }

        @Override
        public void onBindViewHolder(ParticleViewHolder holder, int position) {
            Components component = components.get(position);
            // The icon is loaded from the app's assets by prefixing the component's icon path with
            // the asset URI scheme.
            Glide.with(holder.itemView.getContext()).load("file:///android_asset/" + component.getIcon()).into(holder.thumbnail);

            // Both branches set the state because recycled holders keep the state from their
            // previous position.
            if (selectedIndex == position) {
                holder.itemView.setSelected(true);
            } else {
                holder.itemView.setSelected(false);
            }

            // The label comes from the 1-based position, for example position 0 shows "E1", and
            // not from the component; the gradient is applied after the text is set.
            holder.nameView.setText("E" + (position + 1));
            holder.nameView.applyGradient();
        }

        @Override
        public ParticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ParticleViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.rhythm_rhythm_particke_vv, parent, false));
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items, so onBindViewHolder is not called before
            // setParticles.
            return components != null ? components.size() : 0;
        }
    }
}
