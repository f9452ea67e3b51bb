/*
 * Offers two ways to pick a video background and reports each pick through one listener. Five
 * buttons choose a blur level of 0, 25, 50, 75 or 100, and a horizontal strip shows one round
 * color swatch per palette entry. A blur button clears the selected state of all five buttons,
 * notifies the listener, then marks itself selected, so only the tapped button shows as selected.
 * Selecting a swatch turns its color into a small solid bitmap that is handed to the listener.
 * When no listener is set, taps only change what is shown as selected.
 */
package com.prirara.video.music.beat.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrarel.libmusicbeat.R;
import com.zenrarel.libmusicbeat.binding.BackgroundFragmentBinding;
import com.prirara.video.music.beat.view.BaseRecyclerView;
import com.prirara.video.music.beat.view.ColorView;

import org.nordavia.lib.color.ColorPalette;
import org.nordavia.lib.util.ScreenUtils;

public class BackgroundFragment extends Fragment {

    /**
     * Assigned in onCreateView; onViewCreated and every click handler read it, so they depend on
     * onCreateView having run first.
     */
    private BackgroundFragmentBinding binding;
    /**
     * May be null; every callback checks it before calling, so events are dropped rather than
     * queued until one is set.
     */
    private OnBackgroundChangeListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BackgroundFragmentBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each button has its own handler, and that handler fixes which blur amount is reported.
        binding.blurImage1.setOnClickListener(this::onZeroClick);
        binding.blurImage2.setOnClickListener(this::onQuarterClick);
        binding.blurImage3.setOnClickListener(this::onHalfClick);
        binding.blurImage4.setOnClickListener(this::onThreeQuarterClick);
        binding.blurImage5.setOnClickListener(this::onFullClick);
        binding.recyclerView.setOrientation(RecyclerView.HORIZONTAL);
        // 10 dp is converted to pixels for the current screen density before it is used as the
        // spacing.
        binding.recyclerView.addItemSpacing(0, ScreenUtils.dip2px(getContext(), 10.0F));
        binding.recyclerView.setItemProvider(new BaseRecyclerView.ItemHolder.ItemProvider() {
            @Override
            public int getItemCount() {
                // One item per palette entry, so a position passed to onBind or onPositionSelected
                // indexes ColorPalette.getColor directly.
                return ColorPalette.count;
            }

            @Override
            public int getItemLayoutId() {
                return R.layout.edit_background_item;
            }

            @Override
            public BaseRecyclerView.ItemHolder createHolder(View itemView) {
                return new BaseRecyclerView.ItemHolder(itemView) {
                    private ColorView colorView;

                    @Override
                    protected void initViews() {
                        this.colorView = itemView.findViewById(R.id.colorView);
                        colorView.setOval(true);
                    }

                    @Override
                    protected void onBind(int position) {
                        colorView.setColor(ColorPalette.getColor(position));
                    }

                    @Override
                    protected void onPositionSelected(int position) {
                        if (listener != null) {
                            // The bitmap is only built when a listener exists; RGB_565 has no
                            // alpha channel, so any transparency in the palette color is lost in
                            // the 100 by 100 fill.
                            Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565);
                            bitmap.eraseColor(ColorPalette.getColor(position));
                            listener.onBitmapChanged(bitmap);
                        }
                    }

                    @Override
                    protected void onSelected() {
                        colorView.animateSelection(true);
                    }

                    @Override
                    protected void onDeselected() {
                        colorView.animateSelection(false);
                    }
                };
            }
        });
    }

    private void onZeroClick(View v) {
        // All five buttons are cleared before this one is selected, which keeps the selection
        // exclusive.
        clearSelection();
        if (listener != null) {
            listener.onBlurChanged(0);
        }
        binding.blurImage1.setSelected(true);
    }

    private void onQuarterClick(View v) {
        clearSelection();
        if (listener != null) {
            listener.onBlurChanged(25);
        }
        binding.blurImage2.setSelected(true);
    }

    private void onHalfClick(View v) {
        clearSelection();
        if (listener != null) {
            listener.onBlurChanged(50);
        }
        binding.blurImage3.setSelected(true);
    }

    private void onThreeQuarterClick(View v) {
        clearSelection();
        if (listener != null) {
            listener.onBlurChanged(75);
        }
        binding.blurImage4.setSelected(true);
    }

    private void onFullClick(View v) {
        clearSelection();
        if (listener != null) {
            listener.onBlurChanged(100);
        }
        binding.blurImage5.setSelected(true);
    }

    /**
     * Shared by all five click handlers, each of which calls it before selecting its own button.
     */
    private void clearSelection() {
        binding.blurImage1.setSelected(false);
        binding.blurImage2.setSelected(false);
        binding.blurImage3.setSelected(false);
        binding.blurImage4.setSelected(false);
        binding.blurImage5.setSelected(false);
    }

    public void setListener(OnBackgroundChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Blur values arrive as 0, 25, 50, 75 or 100; the bitmap is a new one for each swatch
     * selection.
     */
    public interface OnBackgroundChangeListener {
        void onBlurChanged(int blur);

        void onBitmapChanged(Bitmap bitmap);
    }
}
