/*
 * Shows a horizontal strip of aspect-ratio icons and reports the chosen ratio as a string to a
 * registered listener. ratioIcons and ratioLabels are parallel arrays read at the same item
 * position, so position 1 shows the 1:1 icon and reports "1:1", while position 0 reports null. The
 * BaseRecyclerView item provider binds each icon, flips its selected state and forwards the
 * selection.
 */
package com.prirara.video.music.beat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrarel.libmusicbeat.R;
import com.zenrarel.libmusicbeat.binding.ProportionFragmentBinding;
import com.prirara.video.music.beat.view.BaseRecyclerView;

import org.nordavia.lib.util.ScreenUtils;

public class RatioFragment extends Fragment {

    private ProportionFragmentBinding binding;

    /**
     * Must stay the same length and order as ratioLabels, because the item count comes from this
     * array and a selected position indexes both arrays.
     */
    private final int[] ratioIcons = new int[]{R.drawable.ratio_original, R.drawable.ratio_1_1, R.drawable.ratio_1_2, R.drawable.ratio_2_1, R.drawable.ratio_3_4, R.drawable.ratio_4_3, R.drawable.ratio_3_5, R.drawable.ratio_5_3, R.drawable.ratio_5_4, R.drawable.ratio_9_16, R.drawable.ratio_16_9};

    // null 表示原始比例
    private final String[] ratioLabels = new String[]{null, "1:1", "1:2", "2:1", "3:4", "4:3", "3:5", "5:3", "5:4", "9:16", "16:9"};

    /**
     * May be left unset, in which case selections are simply not reported.
     */
    private OnRatioSelectListener ratioListener;

    public interface OnRatioSelectListener {
        void onRatioSelected(String ratio);
    }

    public void setRatioListener(OnRatioSelectListener ratioListener) {
        this.ratioListener = ratioListener;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ProportionFragmentBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.recyclerView.setOrientation(RecyclerView.HORIZONTAL);
        // Sets 10dp spacing between items, with 0 passed as the first argument.
        binding.recyclerView.addItemSpacing(0, ScreenUtils.dip2px(getContext(), 10.0F));
        binding.recyclerView.setItemProvider(new BaseRecyclerView.ItemHolder.ItemProvider() {
            @Override
            public BaseRecyclerView.ItemHolder createHolder(View view) {
                return new BaseRecyclerView.ItemHolder(view) {
                    private ImageView icon;

                    @Override
                    protected void initViews() {
                        icon = itemView.findViewById(R.id.imageView);
                    }

                    @Override
                    protected void onBind(int position) {
                        // The icon is chosen purely by position, so reordering this array changes
                        // which ratio each icon stands for.
                        icon.setImageResource(ratioIcons[position]);
                    }

                    @Override
                    protected void onPositionSelected(int position) {
                        if (ratioListener != null) {
                            // Sends the label at the same position, which is null for the
                            // original-ratio item.
                            ratioListener.onRatioSelected(ratioLabels[position]);
                        }
                    }

                    @Override
                    protected void onSelected() {
                        // Marks only the image view as selected; onDeselected clears the same
                        // flag.
                        icon.setSelected(true);
                    }

                    @Override
                    protected void onDeselected() {
                        icon.setSelected(false);
                    }
                };
            }

            @Override
            public int getItemLayoutId() {
                return R.layout.edit_ratio_item;
            }

            @Override
            public int getItemCount() {
                return ratioIcons.length;
            }
        });
    }
}
