/*
 * Shows one group's music entries as a vertical list in which tapping an entry either starts
 * downloading its audio file into the music store directory or, once the file exists, selects it
 * and publishes it through the activity-scoped MusicViewModel. onCreate obtains that shared view
 * model, and onViewCreated reads the "position" argument, looks the group up in
 * MusicGroupRepository and hands its list to setMusicList, which builds the adapter. Each row
 * binds its views, click listeners and a download progress callback. The adapter's
 * selectedPosition decides which single row shows the play button, and onPause clears both that
 * selection and the view model's chosen music.
 */
package com.prirara.video.music.beat.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.zenrarel.libmusicbeat.R;
import com.zenrarel.libmusicbeat.binding.FragmentMusicListBinding;
import com.prirara.video.music.beat.bean.MusicBean;
import com.prirara.video.music.beat.bean.MusicEntity;
import com.prirara.video.music.beat.bean.MusicGroupBean;
import com.prirara.video.music.beat.bean.MusicViewModel;
import com.prirara.video.music.beat.repository.MusicGroupRepository;
import com.prirara.video.music.beat.store.music.MusicStoreManager;
import com.prirara.video.music.beat.utils.AbstractHolder;
import com.prirara.video.music.beat.utils.BackgroundExecutor;
import com.prirara.video.music.beat.utils.DownloadManager;
import com.prirara.video.music.beat.utils.MaterialDatabaseHolder;
import com.prirara.video.music.beat.utils.TimeFormat;
import com.prirara.video.music.beat.view.CircularProgressView;
import com.prirara.video.music.beat.view.CornerImageView;

import org.nordavia.lib.util.ScreenUtils;

import java.io.File;
import java.util.List;

public class MusicListFragment extends BaseListFragment<MusicBean> {
    private FragmentMusicListBinding binding;
    private MusicAdapter adapter;
    private MusicViewModel viewModel;
    private int selectedIndex = -1;

    /**
     * The position travels in the arguments Bundle, so it survives fragment recreation;
     * onViewCreated later resolves it to a group index in MusicGroupRepository.
     */
    public static MusicListFragment newInstance(int position) {
        MusicListFragment musicListFragment = new MusicListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        musicListFragment.setArguments(bundle);
        return musicListFragment;
    }

    private void setMusicList(List<MusicBean> musicList) {
        // With a null or empty list only the empty-state view is shown and no adapter is created,
        // so adapter stays null; onPause checks for that.
        if (musicList == null || musicList.isEmpty()) {
            binding.musicNone.setVisibility(View.VISIBLE);
            return;
        }
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        // Adds 5dp above and below every row, so neighbouring rows end up 10dp apart.
        binding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = ScreenUtils.dip2px(requireContext(), 5.0F);
                outRect.bottom = ScreenUtils.dip2px(requireContext(), 5.0F);
            }
        });
        adapter = new MusicAdapter(musicList);
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Holds the list given by setMusicList without copying it. selectedPosition is the only source
     * of each row's select flag, which bindItem recomputes on every bind.
     */
    class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.MusicViewHolder> {
        List<MusicBean> musicList;
        private int selectedPosition = -1; // 跟踪当前选中的音乐位置

        public MusicAdapter(List<MusicBean> musicList) {
            this.musicList = musicList;
        }

        class MusicViewHolder extends RecyclerView.ViewHolder {
            private final CornerImageView thumbnailView;
            private final TextView titleView;
            private final TextView infoView;
            private final TextView applyView;
            private final View selectedIndicatorView;
            private final CircularProgressView progressView;
            private AbstractHolder progressCallback;

            private final View playButton;

            public MusicViewHolder(View itemView) {
                super(itemView);
                thumbnailView = itemView.findViewById(R.id.m_item_pan);
                titleView = itemView.findViewById(R.id.mtv_title);
                infoView = itemView.findViewById(R.id.mtv_info);
                applyView = itemView.findViewById(R.id.ma_txt_apply);
                selectedIndicatorView = itemView.findViewById(R.id.ma_item_s_i);
                progressView = itemView.findViewById(R.id.ma_item_progress);

                playButton = itemView.findViewById(R.id.ma_music_play);
            }

            /**
             * Runs the database insert on the shared background executor rather than on the thread
             * that reports download completion.
             */
            private void saveMusicEntityInBackground(MusicBean musicBean){
                BackgroundExecutor.getExecutor().execute(() -> {
                    saveMusicEntity(musicBean);
                });
            }

            private void saveMusicEntity(MusicBean musicBean) {
                if (musicBean == null) {
                    return;
                }
                // Any exception while building or inserting the record is only printed, so the
                // downloaded file stays on disk without a database row.
                try {
                    MusicEntity musicEntity = new MusicEntity();
                    musicEntity.uid = musicBean.getUniqid();
                    musicEntity.icon = musicBean.getIconFileName();
                    musicEntity.path = getMusicFilePath(musicBean);
                    musicEntity.name = musicBean.getName();
                    if (musicBean.getMaterial() != null) {
                        musicEntity.netPath = musicBean.getMaterial().getData_url();
                    }
                    MaterialDatabaseHolder.getInstance(itemView.getContext().getApplicationContext())
                            .getDatabase()
                            .musicDao()
                            .insert(musicEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Flips the bean's playing flag and pushes the new state to the shared play-state
             * LiveData, so the button state and the player stay in step.
             */
            private void togglePlay(MusicBean musicBean, View view) {
                boolean isPlaying = !musicBean.isPlaying();
                musicBean.setPlaying(isPlaying);
                playButton.setSelected(isPlaying);
                viewModel.getPlayState().setValue(isPlaying);
            }

            private void applyMusic(MusicBean musicBean, View view) {
                // Applying only publishes the bean to the view model's apply LiveData; what
                // happens next is up to its observers.
                viewModel.getMusicApply().setValue(musicBean);
            }

            /**
             * Cases are checked in order: a download still in progress ignores the tap, a file
             * already present toggles selection, and otherwise a download starts if the bean has
             * material.
             */
            private void onItemClicked(MusicBean musicBean, int position, View view) {
                String musicFilePath = getMusicFilePath(musicBean);
                if (DownloadManager.getInstance().isDownloading(musicBean.getMusicNetUrl())) {
                    // 正在下载，忽略点击
                    return;
                } else if (isMusicDownloaded(musicBean)) {
                    // Tapping the selected row clears the selection and publishes null. Tapping
                    // any other downloaded row marks it playing, publishes it, and lets
                    // setSelectedPosition redraw both the old and the new row.
                    if (musicBean.isSelect()) {
                        MusicAdapter.this.setSelectedPosition(-1); // 取消选中
                        viewModel.getMusicBean().setValue(null);
                    } else {
                        musicBean.setPlaying(true);
                        viewModel.getMusicBean().setValue(musicBean);
                        MusicAdapter.this.setSelectedPosition(position);
                    }
                } else if (musicBean.getMaterial() != null) {
                    // The download writes to the path plus ".tmp" and is given the final path
                    // separately. Its callback is the progressCallback created by this holder's
                    // most recent bind.
                    DownloadManager.getInstance().download(true, itemView.getContext(), musicBean.getMaterial().getData_url(), musicFilePath + ".tmp", musicFilePath, progressCallback);
                }
            }

            public void bindItem(final MusicBean musicBean, final int position) {
                if (musicBean == null) {
                    return;
                }
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.icon_auido_i_s_1)
                        .error(R.drawable.icon_auido_i_s_1);
                Context context = itemView.getContext();
                // Glide refuses to start loads for a destroyed activity, so binding stops here and
                // the row keeps whatever the previous bind left on it.
                if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                    return;
                }
                // Local material takes its thumbnail from its local URI; any other bean loads the
                // icon file name.
                boolean isLocal = musicBean.getMaterial().isLocal();
                RequestManager requestManager = Glide.with(context);
                if (isLocal) {
                    requestManager.load(musicBean.getMaterial().getLocalUri()).apply(options).into(thumbnailView);
                } else {
                    requestManager.load(musicBean.getIconFileName()).apply(options).into(thumbnailView);
                }
                titleView.setText(musicBean.getName());
                // The material time is multiplied by 1000 as a long before formatting, so for
                // example 65 becomes 65000.
                infoView.setText(TimeFormat.formatDuration(musicBean.getMaterial().getTime() * 1000L));
                String filePath = getMusicFilePath(musicBean);
                boolean inQueue = DownloadManager.getInstance().isDownloading(musicBean.getMusicNetUrl());
                // Rows have three states: downloading shows only the progress view, downloaded
                // shows the apply button, and not yet downloaded shows the indicator.
                if (inQueue) {
                    progressView.setVisibility(View.VISIBLE);
                    applyView.setVisibility(View.GONE);
                    selectedIndicatorView.setVisibility(View.GONE);
                } else {
                    progressView.setVisibility(View.GONE);
                    applyView.setVisibility(isMusicDownloaded(musicBean) ? View.VISIBLE : View.GONE);
                    selectedIndicatorView.setVisibility(isMusicDownloaded(musicBean) ? View.GONE : View.VISIBLE);
                }
                // Any row other than the selected one is forced out of playing, so at most the
                // selected row can show a playing button after a rebind.
                if (MusicAdapter.this.selectedPosition != position)
                    musicBean.setPlaying(false);
                musicBean.setSelect(MusicAdapter.this.selectedPosition == position);
                playButton.setSelected(musicBean.isPlaying());
                // The play button appears only on the selected row; hiding it elsewhere keeps
                // stale toggles off rows that lost selection.
                playButton.setVisibility(musicBean.isSelect() ? View.VISIBLE : View.GONE);
                playButton.setOnClickListener(view -> togglePlay(musicBean, view));
                applyView.setOnClickListener(view ->
                        applyMusic(musicBean, view)
                );
                itemView.setOnClickListener(view -> onItemClicked(musicBean, position, view));
                // Created after the listeners above. onDownloadComplete uses the bound position, while
                // onDownloadFailed uses the holder's current adapter position.
                progressCallback = new AbstractHolder() {
                    @Override
                    public void onDownloadComplete() {
                        saveMusicEntityInBackground(musicBean);
                        MusicAdapter.this.notifyItemChanged(position);
                    }

                    @Override
                    public void onDownloadFailed() {
                        MusicAdapter.this.notifyItemChanged(MusicViewHolder.this.getAdapterPosition());
                    }

                    @Override
                    public void onProgress(int progress, int total) {
                        // Reports the fraction done, e.g. 256 of 1024 gives 0.25.
                        progressView.setProgress(((float) progress) / total);
                    }

                    @Override
                    public void onDownloadStart() {
                        // Switches the row into the downloading look as soon as the download
                        // begins, matching the in-queue branch of bindItem.
                        progressView.setVisibility(View.VISIBLE);
                        applyView.setVisibility(View.GONE);
                        selectedIndicatorView.setVisibility(View.GONE);
                    }
                };
                // A recycled holder re-attaches this bind's listener so progress keeps updating
                // after scrolling.
                if (inQueue) {
                    DownloadManager.getInstance().addListener(progressCallback, filePath);
                }
            }
        }

        @Override
        public MusicAdapter.MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.adapter_lib_music_item, parent, false);
            return new MusicViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MusicAdapter.MusicViewHolder holder, int position) {
            MusicBean musicBean = musicList.get(position);
            holder.bindItem(musicBean, position);
        }

        @Override
        public int getItemCount() {
            return musicList.size();
        }

        /**
         * Both the previous and the new position are notified so the old row drops its play button
         * and the new row shows it.
         */
        public void setSelectedPosition(int position) {
            int oldPosition = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(oldPosition);
            notifyItemChanged(selectedPosition);
        }
    }

    /**
     * For a local bean the net URL field already holds the file path. Otherwise the path is the
     * store directory plus the name, creating the directory first if needed, e.g. directory /m and
     * name a.mp3 give /m/a.mp3. It is null when the name is empty or the directory still doesn't
     * exist.
     */
    public String getMusicFilePath(MusicBean musicBean) {
        if (musicBean == null) return null;

        if (musicBean.isLocal()) {
            return musicBean.getMusicNetUrl();
        }
        if (!TextUtils.isEmpty(musicBean.getName())) {
            File file = new File(MusicStoreManager.getInstance().getMusicStore().getDirStorePath());
            if (!file.exists() || !file.isDirectory()) {
                file.mkdirs();
            }
            if(file.exists()) {
                return file.getAbsolutePath() + File.separator + musicBean.getName();
            }
        }
        return null;
    }

    /**
     * A local bean counts as downloaded without any file check; other beans count only if a file
     * exists at the derived path.
     */
    public boolean isMusicDownloaded(MusicBean musicBean) {
        if (musicBean != null && musicBean.isLocal()) {
            return true;
        }
        String musicFilePath = getMusicFilePath(musicBean);
        if (!TextUtils.isEmpty(musicFilePath)) {
            File file = new File(musicFilePath);
            return file.exists();
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // If obtaining the view model throws, the exception is only printed and viewModel stays
        // null.
        try {
            viewModel = new ViewModelProvider(requireActivity()).get(MusicViewModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentMusicListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        // adapter is null when the group's list was empty.
        if (adapter != null)
            adapter.setSelectedPosition(-1);
        // Clears the shared selection so observers of the view model see no music chosen while
        // this page is paused.
        viewModel.getMusicBean().setValue(null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // The value written by newInstance; getInt returns 0 when the key is absent.
            int position = getArguments().getInt("position");
            MusicGroupBean group = MusicGroupRepository.getInstance().getGroup(position);
            if (group != null) {
                setMusicList(group.getConf());
            }
        }
    }
}
