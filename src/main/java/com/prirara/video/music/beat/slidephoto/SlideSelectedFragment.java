/*
 * Shows the photos picked so far in a 4-column strip with a running count, capped at 30 items.
 * Selections arrive from the shared view model's selectedLiveData. Removing an item, or rejecting
 * one at the cap, sends a deselect so the grid badges go back down. Done turns the list into
 * RhythmBeans by path and submits them through the view model.
 */
package com.prirara.video.music.beat.slidephoto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prirara.video.music.beat.R;
import com.prirara.video.music.beat.bean.RhythmBean;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.nordavia.lib.util.ScreenUtils;

public class SlideSelectedFragment extends Fragment {

    private RecyclerView recyclerView;
    private TextView countText;
    private SlidePhotoViewModel viewModel;
    private SelectedPhotoAdapter adapter;
    /**
     * Default size until onViewCreated computes a quarter of the screen width to match the
     * 4-column grid.
     */
    private int thumbSize = 200;

    /**
     * Beans follow the strip order, which is the order the photos were picked, minus any removals.
     */
    private void onDoneClicked(View view) {
        if (adapter != null && viewModel != null) {
            ArrayList<RhythmBean> beans = new ArrayList<>();
            // A photo picked twice appears twice in the list and so gives two beans with the same
            // path.
            for (SlidePhotoActivity.PhotoItem photoItem : adapter.photos) {
                beans.add(new RhythmBean(photoItem.path));
            }

            viewModel.submitSelection(beans);
        }
    }

    private void onPhotoAdded(SlidePhotoActivity.PhotoItem photoItem) {
        if (photoItem != null && adapter != null) {
            // Taken once: a view re-created on rotation is not handed this selection again.
            viewModel.getSelectedLiveData().setValue(null);
            // At the cap the photo is not added, and the deselect undoes the count the select
            // event just raised, e.g. a badge that went from 0 to 1 goes back to 0.
            if (adapter.photos.size() == 30) {
                viewModel.deselectPhoto(photoItem);
                return;
            }

            adapter.photos.add(photoItem);
            adapter.notifyItemInserted(adapter.photos.size() - 1);
            if (recyclerView != null) {
                recyclerView.smoothScrollToPosition(adapter.photos.size());
            }

            // The text uses the adapter size after the insert, e.g. the fifth pick shows (5/30).
            countText.setText(MessageFormat.format("Select 1-30 photos ({0}/30)", adapter.getItemCount()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frg_slide_photo_selected, container, false);

        recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));

        adapter = new SelectedPhotoAdapter();
        recyclerView.setAdapter(adapter);

        countText = root.findViewById(R.id.main_text);

        root.findViewById(R.id.done_btn).setOnClickListener(this::onDoneClicked);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentActivity activity = getActivity();
        if (activity == null) return;

        viewModel = new ViewModelProvider(getActivity()).get(SlidePhotoViewModel.class);
        // Subscribes to the same activity-scoped view model the grid fragment posts selections
        // into.
        viewModel.getSelectedLiveData().observe(getActivity(), this::onPhotoAdded);

        try {
            thumbSize = ScreenUtils.getScreenWidth(getContext()) / 4;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class SelectedPhotoAdapter extends RecyclerView.Adapter<SelectedPhotoAdapter.SelectedViewHolder> {

        private List<SlidePhotoActivity.PhotoItem> photos = new ArrayList<>();

        class SelectedViewHolder extends RecyclerView.ViewHolder {

            private ImageView thumb;
            private View removeButton;

            SelectedViewHolder(View itemView) {
                super(itemView);

                this.thumb = itemView.findViewById(R.id.selected_thumb);
                this.removeButton = itemView.findViewById(R.id.remove_btn);

                removeButton.setOnClickListener(this::onRemoveClicked);
            }

            private void onRemoveClicked(View view) {
                // Position can be -1 while a layout is pending; the guard drops such taps.
                int position = getAdapterPosition();
                if (position < 0 || position >= photos.size()) return;

                SlidePhotoActivity.PhotoItem removed = photos.remove(position);
                SelectedPhotoAdapter.this.notifyItemRemoved(position);
                // Deselecting after the removal lowers this photo's count and refreshes its grid
                // cells, keeping the strip and the badges in step.
                countText.setText(MessageFormat.format("Select 1-30 photos ({0}/30)", photos.size()));

                if (removed != null) {
                    viewModel.deselectPhoto(removed);
                }
            }
        }

        @Override
        public void onBindViewHolder(SelectedViewHolder holder, int position) {
            SlidePhotoActivity.PhotoItem photoItem = photos.get(position);

            RequestOptions options = new RequestOptions()
                    .override(thumbSize, thumbSize);

            Glide.with(holder.itemView.getContext())
                    .load(photoItem.getPath())
                    .apply(options)
                    .into(holder.thumb);
        }

        @Override
        public SelectedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected, parent, false);
            return new SelectedViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }
    }
}
