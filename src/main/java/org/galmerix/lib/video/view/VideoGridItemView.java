package org.galmerix.lib.video.view;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.galmerix.lib.sysvideoselector.R;
import org.galmerix.lib.video.service.BMVideoMediaItem;

/**
 * A video grid cell: the video's thumbnail (video_sel_imgView) under its preview player
 * (video_sel_video_img), which is shown only while a preview plays.
 */
public class VideoGridItemView extends FrameLayout {

    private final ImageView thumb;
    private final VideoView player;
    private GridView gridView;

    public VideoGridItemView(Context context) {
        super(context);
        thumb = new ImageView(context);
        thumb.setId(R.id.video_sel_imgView);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumb.setBackgroundColor(0xFF37474F);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        player = new VideoView(context);
        player.setId(R.id.video_sel_video_img);
        // The player starts hidden so the thumbnail shows until a preview plays.
        player.setVisibility(INVISIBLE);
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }

    /**
     * Shows the item in a square cell of the given side; visibleCells, how many cells the screen
     * holds at once, does not change a single cell.
     */
    public void bindItem(BMVideoMediaItem item, int side, int visibleCells) {
        // A GridView child needs AbsListView layout params. The width fills the column and the
        // height is the side.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, side));
        Glide.with(getContext()).load(item.getPath()).into(thumb);
    }

    /** Ends this cell's preview and hides the player. */
    public void stopVideo() {
        // Hiding the player keeps resumeAll from restarting this cell.
        player.stopPlayback();
        player.setVisibility(INVISIBLE);
    }

    /** Pauses the previews playing in every cell of the grid. */
    public void pauseAll() {
        // Paused players stay visible, so resumeAll starts them again.
        for (VideoView view : players()) {
            if (view.isPlaying()) {
                view.pause();
            }
        }
    }

    /** Plays on the previews left shown in the grid's cells. */
    public void resumeAll() {
        for (VideoView view : players()) {
            // Only shown players restart. Those hidden by stopVideo stay stopped.
            if (view.getVisibility() == VISIBLE && !view.isPlaying()) {
                view.start();
            }
        }
    }

    /**
     * Without a grid, only this cell's player is returned. With one, only the cells attached to
     * the grid at the time are returned.
     */
    private List<VideoView> players() {
        List<VideoView> players = new ArrayList<>();
        if (gridView == null) {
            players.add(player);
            return players;
        }
        for (int i = 0; i < gridView.getChildCount(); i++) {
            View child = gridView.getChildAt(i);
            if (child instanceof VideoGridItemView) {
                players.add(((VideoGridItemView) child).player);
            }
        }
        return players;
    }
}
