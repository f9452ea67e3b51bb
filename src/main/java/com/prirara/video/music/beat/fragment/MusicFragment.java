/*
 * Music picker screen: builds tabbed groups of music lists, previews a chosen track in a looping
 * player held inside a draggable range, then posts the track and range on EventBus and closes the
 * activity. Once the view exists it asks for storage read permission. If granted, a CursorLoader
 * turns local .mp3 files into a "Local" group added to the freshly cleared group list; either way
 * the repository's loadGroups then runs, and the pager gets one MusicListFragment per group. The
 * shared MusicViewModel drives the rest: a new bean prepares the player, the play flag starts or
 * pauses it, and an apply request is checked and posted. startRatio and endRatio, set from the
 * clip view, are read by the progress loop, the seek bar and the posted range.
 */
package com.prirara.video.music.beat.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.bumptech.glide.Glide;
import com.zenrarel.libmusicbeat.binding.FragmentMusicBinding;
import com.zenrarel.libmusicbeat.binding.LayoutMusicTabBinding;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prirara.video.music.beat.adapter.FragmentListAdapter;
import com.prirara.video.music.beat.bean.MusicBean;
import com.prirara.video.music.beat.bean.MusicGroupBean;
import com.prirara.video.music.beat.bean.MusicMaterial;
import com.prirara.video.music.beat.bean.MusicMsg;
import com.prirara.video.music.beat.bean.MusicViewModel;
import com.prirara.video.music.beat.repository.MusicGroupRepository;
import com.prirara.video.music.beat.rhythm.core.VideoRecordController;
import com.prirara.video.music.beat.store.music.MusicEntity;
import com.prirara.video.music.beat.store.music.MusicStore;
import com.prirara.video.music.beat.store.music.MusicStoreManager;
import com.prirara.video.music.beat.utils.ToastUtil;
import com.prirara.video.music.beat.view.MusicClipView;

import org.greenrobot.eventbus.EventBus;
import org.nordavia.lib.utils.PreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicFragment extends BaseListFragment<MusicBean> implements MusicClipView.OnRangeChangeListener {
    /**
     * Base album art URI; each track's album id is appended to it.
     */
    private static final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
    public String[] projection = new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION};
    private FragmentMusicBinding binding;
    private MusicViewModel viewModel;
    private MediaPlayer mediaPlayer;
    private String currentUrl;
    /**
     * Unlike currentUrl, this survives releasePlayer, so applyMusic can still tell whether the
     * bean being applied is the one last previewed.
     */
    private String lastUrl;
    /**
     * Fractions from 0 to 1 of the track length bounding the selected range; they default to the
     * whole track and are overwritten by onRangeChanged.
     */
    private float startRatio = 0f;
    private float endRatio = 1f;
    /**
     * Track length in ms: bean time in seconds times 1000, or 1000 if setupControls finds it not
     * positive.
     */
    private float duration;
    private MusicStore musicStore;
    private final Handler handler = new Handler();
    /**
     * Runs every 100 ms while playing, keeping the position inside the range and mapping it onto a
     * 0 to 100 seek bar. Example: duration 200000 with ratios 0.25 and 0.75 gives startMs 50000
     * and endMs 150000; position 100000 gives progress 50000 / 100000 * 100 = 50, and any position
     * at or past 150000 seeks back to 50000.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && duration > 0) {
                int startMs = (int) (duration * startRatio);
                int endMs = (int) (duration * endRatio);

                // Loop playback inside the selected range
                if (mediaPlayer.getCurrentPosition() >= endMs || mediaPlayer.getCurrentPosition() < startMs) {
                    mediaPlayer.seekTo(startMs);
                }

                int relativePos = mediaPlayer.getCurrentPosition() - startMs;
                int relativeTotal = endMs - startMs;

                if (relativeTotal > 0) {
                    int progress = (int) (((float) relativePos / relativeTotal) * 100);
                    binding.musicControl.seekBar.setProgress(progress);
                }
            }
            // Reschedules itself even when there is no player; only the removeCallbacks in
            // pausePlayback stops the loop.
            handler.postDelayed(this, 100);
        }
    };
    /**
     * Registered while the fragment is constructed, since the Activity Result API requires
     * registration before the fragment is created.
     */
    private final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onPermissionResult);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs first so that musicStore is set before getMusicPath reads it.
        initMusicStore();
        try {
            // Scoped to the hosting activity, so any fragment of that activity asking for
            // MusicViewModel gets the same instance.
            viewModel = new ViewModelProvider(requireActivity()).get(MusicViewModel.class);
            viewModel.getMusicBean().observe(getViewLifecycleOwner(), this::onMusicChanged);
            viewModel.getPlayState().observe(getViewLifecycleOwner(), this::onPlayerStateChanged);
            viewModel.getMusicApply().observe(getViewLifecycleOwner(), this::applyMusic);
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding = FragmentMusicBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause and onStop both release the player; a second call finds it null, so it only
        // hides the controls again and republishes null.
        releasePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        releasePlayer();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Asked on every view creation; the answer arrives in onPermissionResult.
        permissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void onPermissionResult(Boolean result) {
        if (result) {
            initLoader();
        } else {
            // Without permission no local group is built; the list is cleared so groups from an
            // earlier load do not remain.
            MusicGroupRepository.getInstance().getGroups().clear();
            MusicGroupRepository.getInstance().loadGroups(requireContext(), this::setupPager);
        }
    }

    private void onMusicChanged(MusicBean bean) {
        if (bean == null) {
            releasePlayer();
        } else {
            preparePlayer(bean);
        }
    }

    private void onPlayerStateChanged(Boolean isPlaying) {
        if (isPlaying) {
            startPlayback();
        } else {
            pausePlayback();
        }
    }

    private void onPrepared(MediaPlayer player) {
        startPlayback();
        // The player is published only once prepared, so readers of getMediaPlayer never receive
        // one that is still preparing.
        viewModel.getMediaPlayer().setValue(player);
    }

    private void pausePlayback() {
        if (mediaPlayer != null) mediaPlayer.pause();
        handler.removeCallbacks(progressRunnable);
    }

    private void startPlayback() {
        if (mediaPlayer != null) mediaPlayer.start();
        handler.post(progressRunnable);
    }

    /**
     * Stops the progress loop, frees the player and clears currentUrl, but keeps lastUrl and the
     * range ratios.
     */
    private void releasePlayer() {
        pausePlayback();
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
        currentUrl = null;
        binding.musicControl.getRoot().setVisibility(View.GONE);
        viewModel.getMediaPlayer().setValue(mediaPlayer);
    }

    private void preparePlayer(MusicBean bean) {
        String url = getMusicPath(bean);
        if (TextUtils.isEmpty(url)) return;

        // Seconds to ms, for example 215 s gives 215000.
        duration = bean.getTime() * 1000;
        // A new player is made for every track; the old one is released instead of reused.
        if (mediaPlayer != null) mediaPlayer.release();

        try {
            lastUrl = currentUrl = url;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(this::onPrepared);
            // Preparation is asynchronous and onPrepared starts playback, while the controls below
            // are shown at once, before the audio is ready.
            mediaPlayer.prepareAsync();

            setupControls(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupControls(MusicBean bean) {
        binding.musicControl.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bar is mapped onto the selected range, not the whole track: progress 50 of
                // 100 with startMs 50000 and endMs 150000 seeks to 100000.
                float percent = (float) seekBar.getProgress() / seekBar.getMax();
                if (mediaPlayer != null && duration > 0) {
                    int startMs = (int) (duration * startRatio);
                    int endMs = (int) (duration * endRatio);
                    int seekTo = (int) (startMs + (endMs - startMs) * percent);
                    mediaPlayer.seekTo(seekTo);
                }
            }
        });

        binding.musicControl.applyButton.setOnClickListener(v -> onApplyClick(bean, v));

        binding.musicControl.closeButton.setOnClickListener(this::onCloseClick);

        binding.musicControl.getRoot().setId(View.generateViewId());
        if (!TextUtils.isEmpty(bean.getName())) {
            binding.musicControl.titleText.setText(bean.getName());
        }
        binding.musicControl.getRoot().setVisibility(View.VISIBLE);
        // Keeps the divisor in the next call from being zero.
        if (duration <= 0) {
            duration = 1000;
        }
        // The third argument is VideoRecordController.maxDuration divided by the track length in
        // ms; the shown range resets to the whole track for each new track.
        binding.musicControl.clipView.setRange(0f, 1f, VideoRecordController.maxDuration / duration);
        binding.musicControl.clipView.setListener(this);
    }

    @Override
    public void onRangeChanged(float startRatio, float endRatio, boolean stop) {
        this.startRatio = startRatio;
        this.endRatio = endRatio;

        float duration = this.duration;
        final int startMs = (int) (duration * startRatio);
        final int endMs = (int) (duration * endRatio);

        final int containerWidth = binding.musicControl.clipContainer.getWidth();
        final int endTextWidth = binding.musicControl.endTimeView.getWidth();
        final int startTextWidth = binding.musicControl.startTimeView.getWidth();

        // The start label's left edge sits at the start ratio and the end label's right edge at
        // the end ratio: width 1000, ratios 0.2 and 0.6, end label 80 wide give startX 200 and
        // endX 520.
        int startX = (int) (startRatio * containerWidth);
        int endX = (int) (endRatio * containerWidth) - endTextWidth;

        // Keep the two time labels from overlapping
        if (startX + startTextWidth >= binding.musicControl.endTimeView.getX()) {
            // Compared against the end label's position before it is moved below, leaving a 10 px
            // gap.
            startX = (int) (binding.musicControl.endTimeView.getX() - startTextWidth - 10);
        }

        if (endX <= startX + startTextWidth) {
            // The end label is then pushed 10 px past the start label: startX 200 with an 80 px
            // start label turns any endX at or below 280 into 290.
            endX = startX + startTextWidth + 10;
        }

        binding.musicControl.startTimeView.setX(startX);
        binding.musicControl.endTimeView.setX(endX);
        binding.musicControl.startTimeView.setText(formatTime(startMs));
        binding.musicControl.endTimeView.setText(formatTime(endMs));

        // Only the end of a drag restarts the preview from the start of the range.
        if (stop && mediaPlayer != null) {
            mediaPlayer.seekTo(startMs);
        }
    }

    /**
     * Formats as mm:ss with partial seconds dropped and minutes not capped: 125000 gives "02:05",
     * 1999 gives "00:01", 6000000 gives "100:00".
     */
    private String formatTime(int ms) {
        int totalSeconds = ms / 1000;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;

        StringBuilder sb = new StringBuilder();
        sb.append(minutes < 10 ? "0" + minutes : minutes).append(":");
        sb.append(seconds < 10 ? "0" + seconds : seconds);
        return sb.toString();
    }

    private void applyMusic(MusicBean bean) {
        if (bean == null) return;
        // The selected length is the full length, times the range fraction for the previewed
        // track. Anything under 2 seconds is refused and the screen stays open.
        float selectedDuration = bean.getMaterial().getTime() * 1000
                * (TextUtils.equals(lastUrl, getMusicPath(bean)) ? endRatio - startRatio : 1);
        // Example: a 10 s material previewed with ratios 0.2 and 0.3 gives 10000 * 0.1 = 1000 ms
        // and is refused, while a different 10 s track uses factor 1 and passes with 10000 ms.
        if (selectedDuration < 2000) {
            ToastUtil.showToast(getContext(), "The music too short", Toast.LENGTH_SHORT);
            return;
        }

        MusicEntity music = new MusicEntity();
        music.setName(bean.getName());
        music.setTime(bean.getTime());
        music.setAlbum(bean.getIconFileName());
        music.setUrl(getMusicPath(bean));
        music.setType(35);

        // The posted range uses bean time: 180 s with ratios 0.1 and 0.5 posts 18000 to 90000 ms,
        // and a track that was not previewed posts 0 to totalMs.
        int totalMs = bean.getTime() * 1000;
        if (!TextUtils.isEmpty(lastUrl) && lastUrl.equals(music.getUrl())) {
            EventBus.getDefault().post(new MusicMsg((int) (totalMs * startRatio), (int) (totalMs * endRatio), music));
        } else {
            EventBus.getDefault().post(new MusicMsg(0, totalMs, music));
        }

        Activity activity = getActivity();
        // The activity closes only after the message is posted.
        if (activity != null) activity.finish();
    }

    /**
     * Local beans return their stored URL unchanged. Other beans resolve to a file named after the
     * bean inside the store directory, which is created if missing; the path is returned whether
     * or not that file exists. Null comes back when the context, store, bean or name is missing,
     * or the directory cannot be created.
     */
    public String getMusicPath(MusicBean bean) {
        if (bean != null && bean.isLocal()) {
            return bean.getMusicNetUrl();
        }
        if (getContext() == null || musicStore == null || bean == null || TextUtils.isEmpty(bean.getName())) {
            return null;
        }

        File audioDir = new File(musicStore.getDirStorePath());
        if (!audioDir.exists() || !audioDir.isDirectory()) {
            audioDir.mkdirs();
        }

        if (audioDir.exists()) {
            return audioDir.getAbsolutePath() + File.separator + bean.getName();
        }

        return null;
    }

    private void onCloseClick(View v) {
        try {
            releasePlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onApplyClick(MusicBean bean, View v) {
        applyMusic(bean);
    }

    /**
     * One MusicListFragment per group index; with more than one group the second tab opens first,
     * and the mediator calls setupTab for each position.
     */
    private void setupPager() {
        try {
            List<Fragment> list = new ArrayList<>();
            int groupCount = MusicGroupRepository.getInstance().getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                list.add(MusicListFragment.newInstance(i));
            }
            binding.musicPager.setAdapter(new FragmentListAdapter(requireActivity(), list));
            if (groupCount > 1) {
                binding.musicPager.setCurrentItem(1);
            }
            new TabLayoutMediator(binding.musicTab, binding.musicPager, this::setupTab).attach();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupTab(TabLayout.Tab tab, int position) {
        // A missing group leaves that tab without a custom view.
        MusicGroupBean group = MusicGroupRepository.getInstance().getGroup(position);
        if (group != null) {
            LayoutMusicTabBinding tabBinding = LayoutMusicTabBinding.inflate(LayoutInflater.from(getContext()));
            Glide.with(tabBinding.getRoot())
                    .load(group.getIcon())
                    .into(tabBinding.musicGIcon);
            tabBinding.musicGName.setText(group.getName());
            tab.setCustomView(tabBinding.getRoot());
        }
    }

    /**
     * musicStore is set on every call; the stored preference flag makes the song folder cleanup
     * run once, and the flag is written before the delete, so a failed delete is not retried.
     */
    private void initMusicStore() {
        try {
            Context context = getContext();
            musicStore = MusicStoreManager.getInstance().getMusicStore();
            if (!TextUtils.isEmpty(PreferenceUtils.getString(context, "videoplus", "music_ff"))) {
                return;
            }

            // Clear the old song folder once
            if (context != null && musicStore != null) {
                PreferenceUtils.putString(context, "videoplus", "music_ff", "music_ff");
                File file = new File(musicStore.getDirStorePath() + "/song/");
                if (file.exists()) {
                    deleteFile(file.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the Local group from scratch and turns each cursor row into a bean; the group is
     * added even when the cursor is empty, and the finally block runs loadGroups even if reading
     * fails.
     */
    private void loadLocalMusic(Cursor cursor) {
        try {
            MusicGroupRepository.getInstance().getGroups().clear();
            MusicGroupBean group = new MusicGroupBean();
            // This fixed id is copied onto every bean in the group as its G_id.
            group.setId(-123);
            group.setSort_num(1);
            group.setName("Local");
            group.setIcon("file:///android_asset/music/my/music_icon.png");
            List<MusicBean> list = new ArrayList<>();
            group.setConf(list);
            MusicGroupRepository.getInstance().getGroups().add(group);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    MusicMaterial material = new MusicMaterial();
                    int columnIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                    if (columnIndex != -1) {
                        material.setData_url(cursor.getString(columnIndex));
                    }

                    columnIndex = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                    if (columnIndex != -1) {
                        material.setName(cursor.getString(columnIndex));
                    }

                    columnIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                    if (columnIndex != -1) {
                        // The long is cast to int before dividing, turning ms into whole seconds:
                        // 215400 gives 215.
                        material.setTime((int) cursor.getLong(columnIndex) / 1000);
                    }

                    // Only rows with an album id column get an album art URI and are marked local
                    // on the material.
                    columnIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                    if (columnIndex != -1) {
                        long id = cursor.getLong(columnIndex);
                        Uri uri = ContentUris.withAppendedId(albumArtUri, id);
                        material.setLocalUri(uri);
                        material.setLocal(true);
                    }

                    MusicBean bean = new MusicBean();
                    bean.setLocal(true);
                    bean.setG_id(group.getId());
                    bean.setMaterial(material);
                    list.add(bean);
                }
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                Log.e("LoadMusic", e.getMessage());
            }
        } finally {
            MusicGroupRepository.getInstance().loadGroups(requireContext(), this::setupPager);
        }
    }

    private void initLoader() {
        try {
            final LoaderManager loaderManager = LoaderManager.getInstance(this);
            // Loader id 1 is destroyed after its first result, so later media changes do not
            // deliver a second cursor.
            loaderManager.initLoader(1, null, new LoaderManager.LoaderCallbacks<Cursor>() {

                @Override
                public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                    CursorLoader loader = new CursorLoader(requireContext());
                    loader.setUri(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                    // Keeps only rows whose data path ends in .mp3; SQLite's LIKE ignores ASCII
                    // case, so .MP3 also matches.
                    loader.setSelection("_data like ?");
                    loader.setSelectionArgs(new String[]{"%.mp3"});
                    loader.setSortOrder(MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
                    return loader;
                }

                @Override
                public void onLoaderReset(Loader<Cursor> loader) {

                }

                @Override
                public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                    loadLocalMusic(cursor);
                    loaderManager.destroyLoader(1);
                }
            });
        } catch (Exception e) {
            // If the loader cannot start, groups load without a local group being built.
            MusicGroupRepository.getInstance().loadGroups(requireContext(), this::setupPager);
        }
    }
}
