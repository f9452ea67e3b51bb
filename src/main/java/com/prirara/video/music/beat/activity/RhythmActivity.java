/*
 * Drives an editing screen that plays rhythm segments against a music track through
 * VideoRecordController, overlays image and text stickers, and records the result. onCreate loads
 * the rhythm beans, sums their durations into the static maxDuration, reads particle and component
 * data from JSON assets, builds the recorder and the views, and then starts the default track
 * after a 500 ms delay, storing it first when needed. Most tool buttons swap a lazily built bar
 * into the top or bottom tool container. Choices made in those bars change currentParticle,
 * musicPath, startOffset or totalDuration and then call restartPlayback, so the recorder picks
 * them up. The recorder reports back through the RecordListener callbacks, which move the seek
 * bar, the time label, sticker visibility and the save progress. Saving hides the editing chrome
 * until onVideoSaved or a cancel through closeSaveLoadingIfShowing restores it.
 */
package com.prirara.video.music.beat.activity;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenrarel.libmusicbeat.binding.RhythmActivityBinding;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirara.video.music.beat.adapter.MusicAdapter;
import com.prirara.video.music.beat.bean.Components;
import com.prirara.video.music.beat.bean.Particle;
import com.prirara.video.music.beat.bean.ParticleGroup;
import com.prirara.video.music.beat.bean.RhythmBean;
import com.prirara.video.music.beat.dialog.ConfirmDialog;
import com.prirara.video.music.beat.fragment.BackgroundFragment;
import com.prirara.video.music.beat.rhythm.RhythmParticleView;
import com.prirara.video.music.beat.rhythm.core.VideoRecordController;
import com.prirara.video.music.beat.rhythm.view.PreViewSeekBar;
import com.prirara.video.music.beat.rhythm.view.RhythmBeatBar;
import com.prirara.video.music.beat.rhythm.view.RhythmMusicBar;
import com.prirara.video.music.beat.rhythm.view.RhythmTabView;
import com.prirara.video.music.beat.rhythm.view.SaveLoadingView;
import com.prirara.video.music.beat.rhythm.view.TimeOpBar;
import com.prirara.video.music.beat.rhythm.view.sticker.BaseSticker;
import com.prirara.video.music.beat.rhythm.view.sticker.ImageStickerAdapter;
import com.prirara.video.music.beat.rhythm.view.sticker.Sticker;
import com.prirara.video.music.beat.rhythm.view.sticker.StickerBar;
import com.prirara.video.music.beat.rhythm.view.sticker.StickerBase;
import com.prirara.video.music.beat.rhythm.view.sticker.StickerController;
import com.prirara.video.music.beat.rhythm.view.sticker.StickerInfo;
import com.prirara.video.music.beat.rhythm.view.sticker.StickerManager;
import com.prirara.video.music.beat.rhythm.view.sticker.TextStickerAdapter;
import com.prirara.video.music.beat.rhythm.view.sticker.VideoImage;
import com.prirara.video.music.beat.rhythm2.RhythmStore;
import com.prirara.video.music.beat.store.music.MusicEntity;
import com.prirara.video.music.beat.store.music.MusicStore;
import com.prirara.video.music.beat.store.music.MusicStoreManager;
import com.prirara.video.music.beat.utils.AbstractHolder;
import com.prirara.video.music.beat.utils.AssetReader;
import com.prirara.video.music.beat.utils.FlurryLogger;
import com.prirara.video.music.beat.utils.ToastUtil;
import com.prirara.video.music.beat.view.RhythmFilterView;
import com.prirara.video.music.beat.view.RhythmMusicAdjustBar;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.nordavia.instatextview.resource.FontRes;
import org.nordavia.instatextview.resource.manager.FontManager;
import org.nordavia.instatextview.textview.DMInstaTextView3;
import org.nordavia.lib.bitmap.BitmapUtil;
import org.nordavia.lib.sticker.core.CanvasSticker;
import org.nordavia.lib.sticker.core.StickerItem;

/**
 * Registers itself as the listener for its own views, the music bar, the music adjust bar, the
 * recorder, the filter view and the particle view. Most of their callbacks update the fields below
 * and then funnel into restartPlayback.
 */
public class RhythmActivity extends BaseActivity implements View.OnClickListener
        , MusicAdapter.OnMusicActionListener, RhythmMusicAdjustBar.MusicAdjustListener, VideoRecordController.RecordListener
        , RhythmFilterView.OnFilterSelectListener, RhythmParticleView.ParticleSelectListener {
    /**
     * Inflated in onCreate. Every view access goes through it, so no method here may run before
     * onCreate has set it.
     */
    private RhythmActivityBinding binding;

    /**
     * Used as the log tag prefix when reading the JSON assets fails.
     */
    private String className = getClass().getName();

    // 当前SeekBar的位置
    private int currentPosition;

    // 比例布局
    private String proportionRatio;

    // 视频录制
    private VideoRecordController recorder;

    // 当前粒子效果
    private Particle currentParticle;

    // 当前音乐路径
    private String musicPath;

    // 当前选中的音乐
    private int selectedMusicPos = -1;

    // 是否跟随SeekBar
    private boolean followSeekBar = true;

    // 每次开始播放的时的开始时间【用于音乐截取】
    private int startOffset;

    // 音乐时长
    private int musicDuration;

    // 总时长
    private int totalDuration = VideoRecordController.maxDuration;

    // 加载框
    private SaveLoadingView saveLoadingView;

    // 滤镜
    private RhythmFilterView filterView;

    /**
     * The view currently hosted in the top tool container. showTopView compares against it to skip
     * re-adding the same bar, and the sticker and text lists reset it to null when they take over
     * that area.
     */
    private View currentView;

    /**
     * Particle components parsed from cps.json. It stays null if reading or parsing throws, and is
     * then handed unchanged to the particle bar.
     */
    private List<Components> components;

    /**
     * Rhythm segments from RhythmStore. onCreate finishes the screen when this is null or empty,
     * so later code reads it without that check. setClipDuration rewrites each bean's duration in
     * place.
     */
    private List<RhythmBean> rhythmBeans;

    /**
     * Particle groups parsed from particle.json, indexed first by group and then by component in
     * getInitialParticle. It stays null when the asset cannot be read.
     */
    private ArrayList<ParticleGroup> particleGroups;

    // ====================底部 Start====================
    RhythmParticleView particleView;

    /**
     * Like the particle view above, each of these bars is built the first time its show method
     * runs and is reused afterwards, so whatever state it holds survives tab switches.
     */
    RhythmMusicBar musicBar;

    StickerBar stickerBar;

    TimeOpBar timeBar;

    RhythmTabView tabView;

    RhythmBeatBar beatBar;

    // ====================底部 End====================

    // 贴纸控制
    private StickerController stickerController;

    // StickerManager
    private StickerManager stickerManager;

    // 贴纸的适配器
    private ImageStickerAdapter imageStickerAdapter;

    // 字体的适配器
    private TextStickerAdapter textStickerAdapter;


    /**
     * 粒子效果选择改变
     */
    @Override
    public void onParticleSelected(Components components) {
        // Without a current particle there is nothing to replace. The Particle returned by replace
        // becomes the current one, and playback restarts so the recorder renders it.
        if(currentParticle == null || components == null) return;
        this.currentParticle = currentParticle.replace(components);
        if (recorder != null) restartPlayback();
    }

    @Override
    public void onPlaybackStarted() {
        // The play icon's selected state mirrors whether playback is running; onPlaybackStopped
        // clears it again.
        binding.playIcon.setSelected(true);
    }

    @Override
    public void onPlaybackSync() {
        // Filter icons are refreshed only while the filter bar is attached to a parent.
        if (filterView != null && filterView.getParent() != null) {
            filterView.requestIconUpdate(this);
        }
        // The rest drives the save progress, so it runs only once a save has created
        // saveLoadingView.
        if (recorder == null || saveLoadingView == null) return;
        try {
            int progress = recorder.getCurrentPosition();
            int duration = totalDuration - startOffset;
            int playTime = progress - startOffset;
            // The played part of the range is scaled so that the range end maps to 95. For
            // example, start 2000, end 8000 and position 5000 give 3000 / 6000 * 95 = 47.5.
            float offset = (float) playTime / duration * 95f;
            saveLoadingView.setProgress(offset);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlaybackStopped() {
        binding.playIcon.setSelected(false);
    }

    @Override
    public void onRangeChanged(int start, int end) {
        // start and end are both positions in the track, so totalDuration becomes an end time
        // rather than a length. For example, 3000 to 9000 plays 6000 ms.
        startOffset = start;
        totalDuration = end;
        if (recorder != null)
            restartPlayback();
    }

    @Override
    public void onScaleChanged(float scale) {
        if (filterView != null && filterView.getParent() != null) {
            // The filter bar shows its top time once the scale reaches 0.35.
            filterView.setTopTime(scale >= 0.35f);
        }
    }

    @Override
    public void onProgressChanged(final int progress) {
        // runOnUiThread keeps the seek bar, label and sticker updates on the UI thread, whichever
        // thread reports the progress.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updatePlayProgress(progress);
            }
        });
    }

    @Override
    public void onVideoSaved(String path) {
        // The chrome is restored only when a save overlay exists. The share screen opens in either
        // case.
        if (saveLoadingView != null) {
            saveLoadingView.dismiss();
            try {
                // Undoes the keep-screen-on flag that was set when saving started.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }catch (Exception e){
                e.printStackTrace();
            }
            binding.rhyTop.setVisibility(View.VISIBLE);
            binding.bottomLayout.setVisibility(View.VISIBLE);
        }
        // Hands the saved file path to ShareActivity with the rhythm flag set.
        startActivity(new Intent(this, ShareActivity.class)
                .putExtra("uri", path).putExtra("rhythm", true));
        FlurryLogger.logEvent(RhythmActivity.this, "rhythm", "rhythm", "saveDone");
    }

    @Override
    public void onFilterSelected(int type) {
        // The chosen type goes straight to the recorder. showFilterBar reads it back to preselect
        // the bar when the bar is first built.
        if (recorder != null) recorder.setRenderType(type);
        FlurryLogger.logEvent(RhythmActivity.this, "rhythm", "filter", type + "");
    }

    /**
     * 获取当前选中的粒子效果
     *
     * @return Particle
     */
    public Particle getInitialParticle() {
        try {
            // Extras "s_1" and "s_2" pick the group and the component inside it. A bad index,
            // missing data or a non-Particle item throws, and the method falls through to the
            // fallback.
            int type = getIntent().getIntExtra("s_1", 0);
            int pos = getIntent().getIntExtra("s_2", 0);
            return (Particle) particleGroups.get(type).getComponent().get(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fallback is the first component of the first group. When that also fails, null is
        // returned.
        try {
            return (Particle) particleGroups.get(0).getComponent().get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onMusicSelected(int pos, MusicEntity music) {
        // Ignored until the recorder exists. Type 35 entries play from their URL; any other type
        // plays from its path in the music store.
        if (music == null || recorder == null) return;
        // 重选音乐
        musicPath = music.getType() == 35 ? music.getUrl() :
                MusicStoreManager.getInstance().getMusicStore().getStorePath(music);
        selectedMusicPos = pos;
        musicDuration = music.getTime();
        // Selecting a track resets the range to its start. The end multiplies getTime by 1000 and
        // caps it, so a time of 28 gives 28000, cut down to maxDuration when that is shorter.
        startOffset = 0;
        totalDuration = Math.min(music.getTime() * 1000, VideoRecordController.maxDuration);
        restartPlayback();
        FlurryLogger.logEvent(RhythmActivity.this, "rhythm", "music", music.getName());
    }

    @Override
    public void onMusicReselected() {
        // A fresh adjust bar is built each time and seeded with the current range. It reports
        // edits back to this activity as its MusicAdjustListener.
        RhythmMusicAdjustBar adjustBar = new RhythmMusicAdjustBar(this);
        adjustBar.setMusicDuration(musicDuration);
        adjustBar.setRange(startOffset, totalDuration);
        adjustBar.setMusicAdjustListener(this);
        showBottomView(adjustBar);
    }

    @Override
    public void onMusicSave(int pos, MusicEntity music, int start, int end) {
        // Only type 35 entries are taken here.
        if (music == null || music.getType() != 35) return;
        // 重选音乐
        musicPath = music.getUrl();
        selectedMusicPos = pos;
        musicDuration = music.getTime();
        startOffset = start;
        // The end is the start plus the chosen length, capped at maxDuration. For example, start
        // 5000, end 40000 and maxDuration 12000 give 5000 + 12000 = 17000.
        totalDuration = Math.min(end - start, VideoRecordController.maxDuration) + startOffset;
        restartPlayback();
        FlurryLogger.logEvent(RhythmActivity.this, "rhythm", "music_lib", music.getName());
    }

    @Override
    public void onStoreClick() {
        // Playback stops before the music screen opens.
        if (recorder != null) recorder.stopPlayback();
        startActivity(new Intent(RhythmActivity.this, MusicActivity.class));
    }

    @Override
    protected String getScreenName() {
        return "rhythm_act";
    }

    @Override
    protected String getExtraScreenName() {
        return "rhythm_act";
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Volume keys adjust the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        binding = RhythmActivityBinding.inflate(LayoutInflater.from(RhythmActivity.this));
        setContentView(binding.getRoot());

        rhythmBeans = RhythmStore.getInstance().getRhythms();
        // Without rhythm data there is nothing to play, so the screen closes at once.
        if (rhythmBeans == null || rhythmBeans.isEmpty()) {
            ToastUtil.showToast(this, "数据异常", Toast.LENGTH_SHORT);
            finish();
            return;
        }
        // 设置时长
        int durationTime = 0;
        // Sums the segment lengths. For example, three beans of 2000 give 6000.
        for (RhythmBean bean : rhythmBeans) {
            durationTime += bean.getDuration();
        }
        // Writes the total into both the static cap and totalDuration before anything reads them.
        // The caps in onMusicSelected and onMusicSave then use this length.
        int duration = VideoRecordController.maxDuration = totalDuration = durationTime;
        binding.preview.setData(rhythmBeans, duration);

        // A failure here is only logged, and particleGroups and components stay null.
        try {
            String json = AssetReader.readAssetAsString("particle.json", this);
            // 粒子数据
            particleGroups = new Gson().fromJson(json, new TypeToken<ArrayList<ParticleGroup>>() {
            }.getType());

            json = AssetReader.readAssetAsString("cps.json", this);

            components = new Gson().fromJson(json, new TypeToken<ArrayList<Components>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(className + "-----", e.getMessage());
        }

        // The recorder must exist before the default music starts, because restartPlayback calls
        // it directly.
        recorder = new VideoRecordController(binding.surfaceView, this);
        recorder.setRecordListener(this);

        // -----------------------初始化字体
        loadTypefaces();

        // -----------------------初始化View
        setupViews();

        // -----------------------初始化默认的音乐
        currentParticle = getInitialParticle();
        // Runs last, so musicPath, currentParticle and the views are all in place when the delayed
        // start reaches restartPlayback.
        loadDefaultMusic();
    }


    private void setupViews() {
        // The sticker controller is set up first because the adapters below read stickerManager
        // and the surface view takes stickerController.
        setupStickerController();
        setupInstaText();
        setupLayoutTransitions();
        setupPreviewSeekBar();
        binding.surfaceView.setOnClickListener(this);
        binding.rhythmBackView.setOnClickListener(this);
        binding.saveView.setOnClickListener(this);
        binding.btnBeat.setOnClickListener(this);
        binding.btnEffect.setOnClickListener(this);
        binding.btnMusic.setOnClickListener(this);
        binding.btnStyle.setOnClickListener(this);
        binding.btnEdit.setOnClickListener(this);
        binding.btnText.setOnClickListener(this);
        binding.btnSticker.setOnClickListener(this);
        binding.btnTime.setOnClickListener(this);
        binding.playIcon.setOnClickListener(this);

        binding.stickerImgList.setLayoutManager(new LinearLayoutManager(this));
        // 准备图片列表、
        imageStickerAdapter = new ImageStickerAdapter(this, stickerManager.getAdjustItems());
        binding.stickerImgList.setAdapter(imageStickerAdapter);

        // 准备字体列表
        binding.stickerTxtList.setLayoutManager(new LinearLayoutManager(this));
        textStickerAdapter = new TextStickerAdapter(this, stickerManager.getTextItems());
        binding.stickerTxtList.setAdapter(textStickerAdapter);
        // 设置贴纸的控制
        binding.surfaceView.setStickerControl(stickerController);

        // Posted so the ratio is taken after viewLayout has been laid out. Before that, its width
        // and height are zero.
        binding.viewLayout.post(new Runnable() {
            @Override
            public void run() {
                updateProportionLayout();
            }
        });
        setupCanvasLayoutListener();
    }

    private void setupCanvasLayoutListener() {
        binding.stickerCanvasView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            onCanvasLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        });
    }


    private void onCanvasLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int oldWidth = oldRight - oldLeft;
        // A first layout has no old size, so nothing is rescaled; this check also keeps the
        // divisions below away from zero.
        if (oldWidth <= 0) return;
        int oldHeight = oldBottom - oldTop;
        if (oldHeight <= 0) return;

        int width = right - left;
        int height = bottom - top;
        List<CanvasSticker> stickers = binding.stickerCanvasView.getStickers();
        if (stickers != null && !stickers.isEmpty()) {
            for (CanvasSticker sticker : stickers) {
                float[] values = new float[9];
                sticker.getTransform().translateMatrix.getValues(values);
                float x = values[Matrix.MTRANS_X];
                float y = values[Matrix.MTRANS_Y];
                // Each position keeps its fraction of the canvas. For example, x 100 on a canvas
                // 500 wide moves to 200 when the canvas becomes 1000 wide.
                x = x / oldWidth * width;
                y = y / oldHeight * height;
                sticker.getTransform().translateMatrix.setTranslate(x, y);

                // The scale is reset so each sticker spans a fifth of the new width, replacing any
                // earlier scale. A canvas 1000 wide and a sticker 200 wide give 1.0.
                float scale = width / 5f / sticker.getSticker().getWidth();
                sticker.getTransform().scaleMatrix.setScale(scale, scale);
            }
        }
        // Redraws once, after all stickers have been moved.
        binding.stickerCanvasView.invalidate();
    }

    private void setupLayoutTransitions() {
        // Posted so the containers have their heights when the slide animators are built from
        // them.
        binding.rhythmSubTool.post(() -> updateSubToolTransition());
        binding.rhythmBottomSubTool.post(() -> updateBottomSubToolTransition());
    }

    private void setupPreviewSeekBar() {
        binding.preview.setActionListener(new PreViewSeekBar.ActionListener() {
            @Override
            public void onTouchStart() {
            }

            @Override
            public void onPositionChanged(float scalar, boolean fingerUp) {
                // Lifting the finger stops playback and restarts it from the last dragged
                // position. While dragging, only currentPosition moves; for example, a 6000 ms
                // range at 0.5 gives 3000.
                if (fingerUp) {
                    if (recorder.isPlaying()) recorder.stopPlayback();
                    restartPlayback();
                } else {
                    currentPosition = (int) ((totalDuration - startOffset) * scalar);
                }
                // followSeekBar becomes false while dragging and true after release, each 50 ms
                // late. Progress updates therefore stop moving the bar under the finger.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        followSeekBar = fingerUp;
                    }
                }, 50);
                Log.e(getClass().getName(), "scalar:" + scalar + "\nfingerUp" + fingerUp);
            }
        });
    }

    private void loadTypefaces() {
        // Only fonts that yield a typeface are kept, and the list is handed to DMInstaTextView3
        // statically. Any exception is swallowed, and then no list is set.
        List<Typeface> tfList = new LinkedList<Typeface>();
        try {
            FontManager fontManager = new FontManager(this);
            for (int i = 0, length = fontManager.getCount(); i < length; i++) {
                FontRes fontRes = fontManager.getFont(i);
                if (fontRes.getTypeface(getApplicationContext()) != null) {
                    tfList.add(fontRes.getTypeface(getApplicationContext()));
                }
            }
            DMInstaTextView3.setTfList(tfList);
        } catch (Exception e) {
        }
    }

    private void setupInstaText() {
        binding.instaTextView.setFinishAddTextCall(new DMInstaTextView3.FinishAddTextCall() {
            @Override
            public void onStartAddText(StickerItem instaTextInfo) {
            }

            @Override
            public void onFinishAddText(StickerItem instaTextInfo) {
                // A null result adds nothing; otherwise the finished text becomes a text sticker.
                if (instaTextInfo == null) return;
                addTextSticker(instaTextInfo);
            }
        });
        // The text placer draws into the same canvas that holds the image stickers.
        binding.instaTextView.getTextStickerPlacer().setStickerCanvasView(binding.stickerCanvasView);
    }

    private void setupStickerController() {
        // The controller works on the sticker canvas. The manager is the shared instance from
        // StickerManager.getInstance.
        stickerController = new StickerController(binding.stickerCanvasView);
        // 获得应用程序的stickerManager
        stickerManager = StickerManager.getInstance();
        stickerController.setStickerManager(stickerManager);
        // The text placer is added as a listener so it follows controller events.
        stickerController.addListener(binding.instaTextView.getTextStickerPlacer());
        stickerController.setStickerCallback(new StickerController.StickerCallback() {
            @Override
            public void onStickerStarted() {
            }

            @Override
            public void onStickerRemoved(int stickerId) {
                // Removing a sticker from the canvas also drops its record and refreshes both
                // lists, since the id may belong to either an image or a text sticker.
                stickerManager.removeById(stickerId);
                imageStickerAdapter.refresh();
                textStickerAdapter.refresh();
            }

            @Override
            public void onStickerEditEnd() {
            }

            @Override
            public void onReset() {
            }

            @Override
            public void onStickerSelected(int stickerId) {
            }
        });
    }

    private void updatePlayProgress(int progress) {
        // Keeping the progress lets a later restartPlayback resume from it.
        currentPosition = progress;
        int duration = totalDuration - startOffset;
        // While the user drags, followSeekBar is false and the bar is left alone.
        if (followSeekBar)
            binding.preview.setSeekBarPosition(progress * 1f / duration);
        // Formats played time and range length as mm:ss. For example, 65000 and 90000 give
        // "01:05/01:30".
        binding.playTime.setText(String.format("%02d:%02d/%02d:%02d",
                (progress / 1000) / 60, (progress / 1000) % 60, (duration / 1000) / 60, (duration / 1000) % 60));

        // Stickers are shown or hidden by comparing the played time with totalDuration.
        stickerController.updateVisibilityByRatio(progress, totalDuration);
    }

    private void selectParticle(Particle particle) {
        // Picking the particle already in use, matched by name, does nothing, which avoids a
        // needless restart.
        if (currentParticle != null && particle != null
                && TextUtils.equals(currentParticle.getName(), particle.getName())) {
            return;
        }
        currentParticle = particle;
        if (recorder != null) restartPlayback();
        if (particle != null) {
            FlurryLogger.logEvent(this, "rhythm", "particle", particle.getName());
        }
    }

    private void applyProportion(String proportion) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)
                binding.surfaceView.getLayoutParams();
        // A null proportion restores the ratio that was measured from viewLayout.
        params.dimensionRatio = proportion == null ? proportionRatio : proportion;
        binding.surfaceView.requestLayout();
    }

    /**
     * Applies one new length to every rhythm segment, then updates the static caps and seeks the
     * recorder to the new range length.
     */
    private void setClipDuration(int clipDuration) {
        totalDuration = startOffset;
        for (RhythmBean rhythmBean : getRhythmBeans()) {
            rhythmBean.setDuration(clipDuration);
            totalDuration += clipDuration;
        }
        // This rewrites the static caps in VideoRecordController that other code reads.
        // totalDuration stays an end time: the start of the music range plus the clip length times
        // the number of rhythm beans. Example: start 0 and 4 beans at 1500 give 6000.
        int duration = VideoRecordController.maxDuration = totalDuration - startOffset;
        VideoRecordController.segmentDuration = clipDuration;
        recorder.seekTo(duration);
    }

    private List<RhythmBean> getRhythmBeans() {
        return rhythmBeans;
    }

    private void loadDefaultMusic() {
        final MusicStore store = MusicStoreManager.getInstance().getMusicStore();
        // Describes the bundled default track: asset paths, type 34 and time 28.
        final MusicEntity defaultMusic = new MusicEntity();
        defaultMusic.setName("Happiness");
        defaultMusic.setAlbum("music/happiness/icon.png");
        defaultMusic.setType(34);
        defaultMusic.setUrl("music/happiness/Happiness.mp3");
        defaultMusic.setTime(28);

        // When the bundled track is not stored yet it is saved first. Playback starts 500 ms after
        // the store reports the saved track (onDownloadComplete).
        if (!store.isMusicExists(defaultMusic)) {
            // Receives the store's save callbacks. A failed save is ignored, so no playback starts
            // in that case.
            AbstractHolder holder = new AbstractHolder() {
                private void onMusicStored(MusicStore store, MusicEntity music) {
                    musicPath = store.getStorePath(music);
                    showBeatBar();
                    restartPlayback();
                }

                @Override
                public void onDownloadComplete() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onMusicStored(store, defaultMusic);
                        }
                    }, 500);
                }

                @Override
                public void onDownloadFailed() {
                }

                @Override
                public void onProgress(int progress, int max) {
                }

                @Override
                public void onDownloadStart() {
                }
            };
            store.save(defaultMusic, holder, this);
        } else {
            // A track that is already stored starts after the same 500 ms delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playDownloadedMusic(store, defaultMusic);
                }
            }, 500);
        }
    }


    private void playDownloadedMusic(MusicStore store, MusicEntity defaultMusic) {
        // Takes the same steps as onMusicStored in the save path.
        musicPath = store.getStorePath(defaultMusic);
        showBeatBar();
        restartPlayback();
    }

    private void showBeatBar() {
        // Built once with the particle groups; picks made in it go through selectParticle.
        if (beatBar == null) {
            beatBar = new RhythmBeatBar(this, particleGroups);
            beatBar.setOnParticleClickListener(particle -> selectParticle(particle));
        }
        showTopView(beatBar);
        // Marks the beat tab as selected to match the beat bar, also when it opens once the music is ready.
        binding.btnBeat.setSelected(true);
    }

    private void showParticleBar() {
        // components may be null when cps.json failed to load.
        if (particleView == null) {
            particleView = new RhythmParticleView(this);
            particleView.setParticleSelectListener(this);
            particleView.setParticles(components);
        }
        showTopView(particleView);
    }

    private void showMusicBar() {
        if (musicBar == null) {
            musicBar = new RhythmMusicBar(this);
            musicBar.setMusicActionListener(this);
            // The stored music selection is applied only when the bar is first built.
            if (selectedMusicPos != -1) {
                musicBar.setCurSelectedPos(selectedMusicPos);
            }
        }
        showTopView(musicBar);
    }

    private void showStickerBar() {
        if (stickerBar == null) {
            stickerBar = new StickerBar(this);
            stickerBar.setListener(new StickerBar.StickerBarListener() {
                @Override
                public void onStickerPicked(StickerBase stickerBase, int id, VideoImage videoImage) {
                    // The picked item is cast to Sticker. Its image is decoded from assets for
                    // ASSERT sources and from a file otherwise.
                    BaseSticker sticker = (Sticker) stickerBase;
                    String stickPath = sticker.getPath();
                    Bitmap stickerBitmap;
                    if (sticker.getType() == StickerBase.ResourceSource.ASSERT) {
                        stickerBitmap = BitmapUtil.decodeAsset(getResources(), stickPath);
                    } else {
                        stickerBitmap = BitmapUtil.decodeFile(RhythmActivity.this, stickPath);
                    }
                    // Adds the sticker at the current canvas size. Its record keeps that size with
                    // type 4 and a range starting at 0, and then the list and tab state are
                    // refreshed.
                    StickerItem stickerItem = stickerController.addSticker(stickerBitmap, binding.stickerCanvasView.getWidth(), binding.stickerCanvasView.getHeight());
                    StickerInfo stickerInfo = new StickerInfo();
                    stickerInfo.id = stickerItem.id;
                    stickerInfo.sticker = stickerItem;
                    stickerInfo.type = 4;
                    stickerInfo.rangeStart = 0;
                    stickerInfo.canvasWidth = binding.stickerCanvasView.getWidth();
                    stickerInfo.canvasHeight = binding.stickerCanvasView.getHeight();
                    stickerManager.add(stickerInfo);
                    imageStickerAdapter.refresh();
                    updateStickerVisibility();
                }

                @Override
                public void onStoreClick() {
                }

                @Override
                public void onDismiss() {
                }
            });
        }
        showBottomView(stickerBar);
        updateStickerVisibility();
    }

    private void showFilterBar() {
        // The current render type is preselected only when the bar is first built.
        if (filterView == null) {
            filterView = new RhythmFilterView(this);
            filterView.setFilterSelectListener(this);
            if (recorder != null)
                filterView.setSelectType(recorder.getRenderType());
        }
        showTopView(filterView);
    }

    private void showTimeBar() {
        if (timeBar == null) {
            timeBar = new TimeOpBar(this);
            // Each chosen value becomes the new length of every segment.
            timeBar.setListener(value -> setClipDuration(value));
        }
        showBottomView(timeBar);
    }

    private void showTopView(View newView) {
        if (newView == null) return;
        // Showing the bar already in place does nothing. Otherwise all tabs are cleared, and each
        // caller reselects its own tab after this returns.
        if (currentView == newView) return;
        hideAllTabs();
        currentView = newView;
        binding.rhythmSubTool.removeAllViews();

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        binding.rhythmSubTool.addView(newView, params);
    }

    private void restartPlayback() {
        if (stickerController != null) {
            // Any selected sticker is cleared before the recorder restarts.
            stickerController.clearSelection();
        }
        // Passes every playback input at once: particle, track path, range start and end, segments
        // and the resume position.
        recorder.startPlayback(currentParticle, musicPath, startOffset, totalDuration,
                getRhythmBeans(), currentPosition, false);
    }

    private void updateProportionLayout() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)
                binding.surfaceView.getLayoutParams();
        // The ratio is the "width:height" of viewLayout, such as "1080:1500", and it is also kept
        // as the fallback for applyProportion.
        params.dimensionRatio = proportionRatio = binding.viewLayout.getWidth() + ":" + binding.viewLayout.getHeight();
        binding.surfaceView.requestLayout();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // A running save is cancelled, which already stops playback; otherwise playback simply
        // stops.
        if (!closeSaveLoadingIfShowing()) {
            if (recorder != null) recorder.stopPlayback();
        }
    }

    private boolean closeSaveLoadingIfShowing() {
        // Cancels a save in progress: it closes the overlay, drops keep-screen-on, stops the
        // recorder with stopRecording(true) and brings back the chrome. Returns true only when
        // there was a save to cancel, so back handlers can stop there.
        if (saveLoadingView != null && saveLoadingView.isShowing()) {
            saveLoadingView.dismiss();
            try {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }catch (Exception e){
                e.printStackTrace();
            }
            if (recorder != null) {
                recorder.stopPlayback();
                recorder.stopRecording(true);
            }
            if(!binding.rhyTop.isShown()){
                binding.rhyTop.setVisibility(View.VISIBLE);
            }
            if(!binding.bottomLayout.isShown()){
                binding.bottomLayout.setVisibility(View.VISIBLE);
            }
            return true;
        } else {
            return false;
        }
    }

    private void updateSubToolTransition() {
        // Children slide up from the container's bottom edge when added and slide back down when
        // removed, over 150 ms.
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.setDuration(150);
        layoutTransition.setAnimator(LayoutTransition.APPEARING,
                ObjectAnimator.ofFloat(null, "translationY", binding.rhythmSubTool.getHeight(), 0));
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING,
                ObjectAnimator.ofFloat(null, "translationY", 0, binding.rhythmSubTool.getHeight()));
        binding.rhythmSubTool.setLayoutTransition(layoutTransition);
    }

    private void updateBottomSubToolTransition() {
        // Applies the same slide to the bottom container, using that container's own height.
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.setDuration(150);
        layoutTransition.setAnimator(LayoutTransition.APPEARING,
                ObjectAnimator.ofFloat(null, "translationY", binding.rhythmBottomSubTool.getHeight(), 0));
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING,
                ObjectAnimator.ofFloat(null, "translationY", 0, binding.rhythmBottomSubTool.getHeight()));
        binding.rhythmBottomSubTool.setLayoutTransition(layoutTransition);
    }

    private void showEditBar() {
        if (tabView == null) {
            tabView = new RhythmTabView(this);
            // Proportion picks go to applyProportion. Background picks set the blur or a bitmap on
            // the surface view.
            tabView.setProportionListener(proportion -> applyProportion(proportion));
            tabView.setBackgroundChangeListener(new BackgroundFragment.OnBackgroundChangeListener() {
                @Override
                public void onBlurChanged(int blur) {
                    binding.surfaceView.setBlur(blur);
                }

                @Override
                public void onBitmapChanged(Bitmap bitmap) {
                    binding.surfaceView.setBackground(bitmap);
                }
            });
        }
        showTopView(tabView);
    }

    private void hideAllTabs() {
        // Clears all eight tab buttons and hides both sticker lists, so each caller starts with no
        // tab selected.
        binding.btnBeat.setSelected(false);
        binding.btnEffect.setSelected(false);
        binding.btnMusic.setSelected(false);
        binding.btnStyle.setSelected(false);
        binding.btnEdit.setSelected(false);
        binding.btnText.setSelected(false);
        binding.btnSticker.setSelected(false);
        binding.btnTime.setSelected(false);
        // 影藏贴纸和文字
        if (binding.stickerTxtList.isShown()) binding.stickerTxtList.setVisibility(View.GONE);
        if (binding.stickerImgList.isShown()) binding.stickerImgList.setVisibility(View.GONE);
    }

    private void showBottomView(View view) {
        // Unlike showTopView, the view is always removed and re-added, even when it is already
        // shown.
        if (view == null) return;
        hideAllTabs();
        binding.rhythmBottomSubTool.removeAllViews();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        binding.rhythmBottomSubTool.addView(view, params);
    }

    @Override
    public void onClick(View v) {
        // The checks run one after another, and each view matches at most one branch. Back cancels
        // a save in progress; otherwise it asks for confirmation before finishing.
        if (v.equals(binding.rhythmBackView)) {
            if (closeSaveLoadingIfShowing()) return;
            new ConfirmDialog(() -> {
                finish();
            }, this).show();
        }
        if (v.equals(binding.saveView)) {
            // Saving hides the top and bottom chrome, shows the overlay and keeps the screen on
            // until onVideoSaved or a cancel restores them.
            binding.rhyTop.setVisibility(View.GONE);
            binding.bottomLayout.setVisibility(View.GONE);
            if (saveLoadingView == null) saveLoadingView = new SaveLoadingView();
            saveLoadingView.show(this, (ViewGroup) getWindow().getDecorView());
            try {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }catch (Exception e){
                e.printStackTrace();
            }
            if (recorder != null) recorder.startRecording();
            FlurryLogger.logEvent(RhythmActivity.this, "rhythm", "rhythm", "saveStart");

            try {
                // A null currentParticle throws here and is caught, so only this event is skipped.
                if (!TextUtils.isEmpty(currentParticle.getName()) && !TextUtils.isEmpty(currentParticle.getParticleName())) {
                    FlurryLogger.logEvent(RhythmActivity.this, "rhythm_use", currentParticle.getName(), currentParticle.getParticleName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (v.equals(binding.playIcon)) {
            // Toggles playback; a restart resumes from currentPosition.
            if (recorder.isPlaying()) {
                recorder.stopPlayback();
            } else {
                restartPlayback();
            }
        }
        if (v.equals(binding.btnBeat)) {
            showBeatBar();
            binding.btnBeat.setSelected(true);
        }
        if (v.equals(binding.btnEffect)) {
            showParticleBar();
            binding.btnEffect.setSelected(true);
            FlurryLogger.logEvent(RhythmActivity.this, "rhythm", "module", "particle");
        }
        if (v.equals(binding.btnMusic)) {
            showMusicBar();
            binding.btnMusic.setSelected(true);
            FlurryLogger.logEvent(RhythmActivity.this, "rhythm", "module", "music");
        }
        if (v.equals(binding.btnStyle)) {
            showFilterBar();
            binding.btnStyle.setSelected(true);
            FlurryLogger.logEvent(RhythmActivity.this, "rhythm", "module", "filter");
        }
        if (v.equals(binding.btnEdit)) {
            showEditBar();
            binding.btnEdit.setSelected(true);
            FlurryLogger.logEvent(RhythmActivity.this, "rhythm", "module", "edit");
        }
        if (v.equals(binding.btnText)) {
            // Text opens no bar. It clears the tabs and starts text entry, and the sticker itself
            // arrives later through onFinishAddText.
            hideAllTabs();
            binding.instaTextView.addText();
            updateTextVisibility();
            FlurryLogger.logEvent(RhythmActivity.this, "rhythm", "module", "text");
        }
        if (v.equals(binding.btnSticker)) {
            // The sticker tab's selected state is set by updateStickerVisibility, based on whether
            // any image stickers exist.
            showStickerBar();
            FlurryLogger.logEvent(RhythmActivity.this, "rhythm", "module", "sticker");
        }
        if (v.equals(binding.btnTime)) {
            showTimeBar();
            binding.btnTime.setSelected(true);
            FlurryLogger.logEvent(RhythmActivity.this, "rhythm", "module", "time");
        }
    }

    /**
     * 更新贴纸可见性
     */
    private void updateStickerVisibility() {
        // The tab shows as selected while any image sticker exists. In that case the list replaces
        // the top tool, and currentView resets so the next showTopView adds its bar again.
        binding.btnSticker.setSelected(!stickerManager.getAdjustItems().isEmpty());
        if (!stickerManager.getAdjustItems().isEmpty()) {
            binding.rhythmSubTool.removeAllViews();
            currentView = null;
            binding.stickerImgList.setVisibility(View.VISIBLE);
        } else {
            binding.stickerImgList.setVisibility(View.GONE);
        }
        if (binding.stickerTxtList.isShown()) binding.stickerTxtList.setVisibility(View.GONE);
    }

    /**
     * 更新字体的可见性
     */
    public void updateTextVisibility() {
        // Mirrors updateStickerVisibility for text stickers; it also refreshes the text list,
        // which addTextSticker relies on after each addition.
        binding.btnText.setSelected(!stickerManager.getTextItems().isEmpty());
        if (stickerManager.getTextItems().isEmpty()) {
            binding.stickerTxtList.setVisibility(View.GONE);
        } else {
            binding.rhythmSubTool.removeAllViews();
            currentView = null;
            binding.stickerTxtList.setVisibility(View.VISIBLE);
        }
        if (binding.stickerImgList.isShown()) binding.stickerImgList.setVisibility(View.GONE);
        textStickerAdapter.refresh();
    }

    /**
     * 添加字体的贴纸
     */
    private void addTextSticker(StickerItem instaTextInfo) {
        // Records the text sticker with type 2 and no source, then selects it on the canvas and
        // records its bitmap when one exists.
        StickerInfo stickerInfo = new StickerInfo();
        stickerInfo.id = instaTextInfo.id;
        stickerInfo.type = 2;
        stickerInfo.source = null;
        stickerInfo.sticker = instaTextInfo;
        stickerManager.add(stickerInfo);
        if (stickerController != null) {
            stickerController.selectSticker(instaTextInfo);
            Bitmap bitmap = instaTextInfo.getBitmap();
            if (bitmap != null)
                stickerController.recordBitmap(bitmap);
        }
        updateTextVisibility();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops both playback and recording so that neither keeps running after the screen is
        // gone.
        if (recorder != null) {
            recorder.stopPlayback();
            recorder.stopRecording(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first cancels a save in progress; otherwise a confirmation dialog decides. The key
        // is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (closeSaveLoadingIfShowing()) return true;
            new ConfirmDialog(() -> {
                finish();
            }, this).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
