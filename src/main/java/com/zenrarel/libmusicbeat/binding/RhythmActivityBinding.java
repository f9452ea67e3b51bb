/*
 * Inflates or wraps the rhythm_activity layout and resolves its toolbar buttons, playback
 * controls, sticker lists, text view, surface view and containers into final public fields under a
 * FrameLayout root. Each inflate overload ends in bind, which looks the views up one by one in a
 * fixed order and stops at the first id that is absent, throwing a NullPointerException that names
 * it. Only when all are present is the constructor called, so a returned holder never has a null
 * field. rootFrameLayout is not looked up but is the root itself.
 */
package com.zenrarel.libmusicbeat.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrarel.libmusicbeat.R;
import com.prirara.video.music.beat.rhythm.core.RhythmSurfaceView;
import com.prirara.video.music.beat.rhythm.view.PreViewSeekBar;
import com.prirara.video.music.beat.rhythm.view.ToolBarView;
import com.prirara.video.music.beat.rhythm.view.sticker.GifStickerCanvasView;

import org.nordavia.instatextview.textview.DMInstaTextView3;

public final class RhythmActivityBinding {

    /**
     * Same object as rootFrameLayout; this one is private and returned by getRoot.
     */
    private final FrameLayout rootView;

    public final ConstraintLayout bottomLayout;

    /**
     * btnBeat through btnTime are all ToolBarView instances found by their own btn_ ids; because
     * findViewById is generic, a view of another class under one of those ids fails with
     * ClassCastException at assignment rather than with the missing-id exception.
     */
    public final ToolBarView btnBeat;

    public final ToolBarView btnEdit;

    public final ToolBarView btnEffect;

    public final ToolBarView btnMusic;

    public final ToolBarView btnSticker;

    public final ToolBarView btnStyle;

    public final ToolBarView btnText;

    public final ToolBarView btnTime;

    public final DMInstaTextView3 instaTextView;

    public final ImageView playIcon;

    /**
     * Held as a plain View, so the layout may use any view class under playIconBig without a cast
     * failure.
     */
    public final View playIconBig;

    public final TextView playTime;

    public final PreViewSeekBar preview;

    public final RelativeLayout rhyTop;

    public final ImageView rhythmBackView;

    public final FrameLayout rhythmBottomSubTool;

    /**
     * Public alias of the root, set from rootView itself in bind rather than found by id.
     */
    public final FrameLayout rootFrameLayout;

    public final FrameLayout rhythmSubTool;

    public final TextView saveView;

    public final GifStickerCanvasView stickerCanvasView;

    public final RecyclerView stickerImgList;

    public final RecyclerView stickerTxtList;

    public final RhythmSurfaceView surfaceView;

    /**
     * Holds a HorizontalScrollView found under toolBarView, not a ToolBarView.
     */
    public final HorizontalScrollView toolBarView;

    public final ConstraintLayout viewLayout;

    /**
     * Private so instances come only from bind, which passes every argument non-null.
     */
    private RhythmActivityBinding(FrameLayout rootView, ConstraintLayout
            bottomLayout, ToolBarView btnBeat, ToolBarView btnEdit,
                                  ToolBarView btnEffect, ToolBarView btnMusic,
                                  ToolBarView btnSticker, ToolBarView btnStyle,
                                  ToolBarView btnText, ToolBarView btnTime,
                                  DMInstaTextView3 instaTextView, ImageView playIcon,
                                  View playIconBig, TextView playTime,
                                  PreViewSeekBar preview, RelativeLayout rhyTop,
                                  ImageView rhythmBackView, FrameLayout rhythmBottomSubTool,
                                  FrameLayout rootFrameLayout, FrameLayout rhythmSubTool,
                                  TextView saveView, GifStickerCanvasView stickerCanvasView,
                                  RecyclerView stickerImgList, RecyclerView stickerTxtList,
                                  RhythmSurfaceView surfaceView, HorizontalScrollView
                                          toolBarView, ConstraintLayout viewLayout) {
        this.rootView = rootView;
        this.bottomLayout = bottomLayout;
        this.btnBeat = btnBeat;
        this.btnEdit = btnEdit;
        this.btnEffect = btnEffect;
        this.btnMusic = btnMusic;
        this.btnSticker = btnSticker;
        this.btnStyle = btnStyle;
        this.btnText = btnText;
        this.btnTime = btnTime;
        this.instaTextView = instaTextView;
        this.playIcon = playIcon;
        this.playIconBig = playIconBig;
        this.playTime = playTime;
        this.preview = preview;
        this.rhyTop = rhyTop;
        this.rhythmBackView = rhythmBackView;
        this.rhythmBottomSubTool = rhythmBottomSubTool;
        this.rootFrameLayout = rootFrameLayout;
        this.rhythmSubTool = rhythmSubTool;
        this.saveView = saveView;
        this.stickerCanvasView = stickerCanvasView;
        this.stickerImgList = stickerImgList;
        this.stickerTxtList = stickerTxtList;
        this.surfaceView = surfaceView;
        this.toolBarView = toolBarView;
        this.viewLayout = viewLayout;
    }

    /**
     * Returns the private root, which is also exposed publicly as rootFrameLayout.
     */
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Uses a null parent, so the root has no container layout params and is returned detached.
     */
    public static RhythmActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RhythmActivityBinding inflate(LayoutInflater inflater, ViewGroup
            parent, boolean attachToParent) {
        // Inflating with attachToRoot false lets parent supply layout params only; when
        // attachToParent is true parent must be non-null, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.rhythm_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RhythmActivityBinding bind(View rootView) {
        int id;
        // id is updated before every search so that a break out of this labeled block leaves it
        // holding the failing id; the order below is also the order of reporting, so with both
        // btn_edit and save_view absent only btn_edit is named.
        missingId: {
            id = R.id.bottom_layout;
            ConstraintLayout bottomLayout = rootView.findViewById(id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.btn_beat;
            ToolBarView btnBeat = rootView.findViewById(id);
            if (btnBeat == null) {
                break missingId;
            }

            id = R.id.btn_edit;
            ToolBarView btnEdit = rootView.findViewById(id);
            if (btnEdit == null) {
                break missingId;
            }

            id = R.id.btn_effect;
            ToolBarView btnEffect = rootView.findViewById(id);
            if (btnEffect == null) {
                break missingId;
            }

            id = R.id.btn_music;
            ToolBarView btnMusic = rootView.findViewById(id);
            if (btnMusic == null) {
                break missingId;
            }

            id = R.id.btn_sticker;
            ToolBarView btnSticker = rootView.findViewById(id);
            if (btnSticker == null) {
                break missingId;
            }

            id = R.id.btn_style;
            ToolBarView btnStyle = rootView.findViewById(id);
            if (btnStyle == null) {
                break missingId;
            }

            id = R.id.btn_text;
            ToolBarView btnText = rootView.findViewById(id);
            if (btnText == null) {
                break missingId;
            }

            id = R.id.btn_time;
            ToolBarView btnTime = rootView.findViewById(id);
            if (btnTime == null) {
                break missingId;
            }

            id = R.id.insta_text_view;
            // Typed as DMInstaTextView3, so the view under insta_text_view must be of that class
            // or a subclass.
            DMInstaTextView3 instaTextView = rootView.findViewById(id);
            if (instaTextView == null) {
                break missingId;
            }

            id = R.id.playIcon;
            ImageView playIcon = rootView.findViewById(id);
            if (playIcon == null) {
                break missingId;
            }

            id = R.id.playIconBig;
            View playIconBig = rootView.findViewById(id);
            if (playIconBig == null) {
                break missingId;
            }

            id = R.id.playTime;
            TextView playTime = rootView.findViewById(id);
            if (playTime == null) {
                break missingId;
            }

            id = R.id.preview;
            PreViewSeekBar preview = rootView.findViewById(id);
            if (preview == null) {
                break missingId;
            }

            id = R.id.rhy_top;
            RelativeLayout rhyTop = rootView.findViewById(id);
            if (rhyTop == null) {
                break missingId;
            }

            id = R.id.rhythm_back_view;
            ImageView rhythmBackView = rootView.findViewById(id);
            if (rhythmBackView == null) {
                break missingId;
            }

            id = R.id.rhythm_bottom_sub_tool;
            FrameLayout rhythmBottomSubTool = rootView.findViewById(id);
            if (rhythmBottomSubTool == null) {
                break missingId;
            }

            // Not looked up: the root is cast directly and id is left unchanged, so a later
            // failure still reports its own id. The cast throws ClassCastException if the root is
            // not a FrameLayout, before the remaining lookups run.
            FrameLayout rootFrameLayout = (FrameLayout) rootView;

            id = R.id.rhythm_sub_tool;
            FrameLayout rhythmSubTool = rootView.findViewById(id);
            if (rhythmSubTool == null) {
                break missingId;
            }

            id = R.id.save_view;
            TextView saveView = rootView.findViewById(id);
            if (saveView == null) {
                break missingId;
            }

            id = R.id.stickerCanvasView;
            GifStickerCanvasView stickerCanvasView = rootView.findViewById(id);
            if (stickerCanvasView == null) {
                break missingId;
            }

            id = R.id.sticker_img_list;
            // stickerImgList and stickerTxtList are separate RecyclerViews with their own ids;
            // swapping the ids in the layout would swap the fields without any error.
            RecyclerView stickerImgList = rootView.findViewById(id);
            if (stickerImgList == null) {
                break missingId;
            }

            id = R.id.sticker_txt_list;
            RecyclerView stickerTxtList = rootView.findViewById(id);
            if (stickerTxtList == null) {
                break missingId;
            }

            id = R.id.surfaceView;
            // If the id occurs more than once in the hierarchy, findViewById returns only one of
            // the matches.
            RhythmSurfaceView surfaceView = rootView.findViewById(id);
            if (surfaceView == null) {
                break missingId;
            }

            id = R.id.toolBarView;
            HorizontalScrollView toolBarView = rootView.findViewById(id);
            if (toolBarView == null) {
                break missingId;
            }

            id = R.id.viewLayout;
            ConstraintLayout viewLayout = rootView.findViewById(id);
            if (viewLayout == null) {
                break missingId;
            }

            // The root is passed twice, as rootView and through rootFrameLayout, so both fields
            // refer to the same FrameLayout.
            return new RhythmActivityBinding((FrameLayout) rootView, bottomLayout, btnBeat, btnEdit,
                    btnEffect, btnMusic, btnSticker, btnStyle, btnText, btnTime, instaTextView,
                    playIcon, playIconBig, playTime, preview, rhyTop, rhythmBackView,
                    rhythmBottomSubTool, rootFrameLayout, rhythmSubTool, saveView, stickerCanvasView,
                    stickerImgList, stickerTxtList, surfaceView, toolBarView, viewLayout);
        }
        // Reached only by a break; the id is turned into its full resource name from the root's
        // resources so the message identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
