/*
 * Binds video items into VideoGridItemView cells and remembers every cell it has handed out, so
 * playback can be paused or resumed across the whole grid. The fragment supplies the list, the
 * grid view and the thumbnail layout before the grid asks for views. getView reuses recycled
 * cells, tags their image views with the item id when a grid is set, and binds each item with the
 * thumbnail width and visible-cell count.
 */
package org.galmerix.lib.sysvideoselector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.HashMap;
import java.util.List;

import org.galmerix.lib.video.service.BMVideoMediaItem;
import org.galmerix.lib.video.view.VideoGridItemView;

public class VideoGridAdapter extends BaseAdapter {
	private final Context context;
	
	private GridView gridView = null;
	
	private LayoutInflater inflater;
	private AbsListView.LayoutParams layoutParams;
    List<BMVideoMediaItem> videos;
    
    private int thumbWidth;
    private int visibleCells;
    
    /**
     * Used as a set of every cell returned from getView; each key maps to itself.
     */
    HashMap<VideoGridItemView,VideoGridItemView> viewMap = new HashMap<VideoGridItemView,VideoGridItemView>();
    
	public VideoGridAdapter(Context c) {
		thumbWidth = 0;
		visibleCells = 0;
		
		context = c;
		inflater = LayoutInflater.from(c);
		layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
	}
	
    /**
     * 暂停页面中的视频
     *
     */
    public void pauseVideoViews() {
    	// Stops every tracked cell, but calls pauseAll only once, on whichever cell the HashMap
    	// yields first.
    	boolean firstPlayer = false;
    	for(VideoGridItemView key : viewMap.keySet()) {
    		key.stopVideo();
    		
    		if(!firstPlayer) {
    			firstPlayer = true;
    			key.pauseAll();
    		}
    	}
    }

    /**
     * 继续页面中的视频
     *
     */
    public void resumeVideoViews() {
    	boolean firstPlayer = false;
    	for(VideoGridItemView key : viewMap.keySet()) {
    		// Resuming also stops each cell's own video, then calls resumeAll once on the first
    		// cell yielded.
    		key.stopVideo();
    		
    		if(!firstPlayer) {
    			firstPlayer = true;
    			key.resumeAll();
    		}
    		
    	}
    }
    
	public void setGridView(GridView grid) {
		gridView = grid;
	}
	
    public void setVideos(List<BMVideoMediaItem> vids) {
		videos = vids;
	}
    
    public void setThumbLayout(int width,int cells) {
		thumbWidth = width;
		visibleCells = cells;
	}

	@Override
    public int getCount() {
		// With no list set, the grid shows no cells.
		if(videos == null) {
			return 0;
		}
		return videos.size();
	}

	@Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions; hasStableIds reports true.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
    	// Every position uses view type 0.
    	return 0;
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BMVideoMediaItem item = videos.get(position);
		
		// A new cell is created only when the grid has no recycled view to offer.
		if (convertView == null) {
			convertView = new VideoGridItemView(context);
		}
		
		VideoGridItemView videoItem = (VideoGridItemView) convertView;
		
		if(viewMap.get(videoItem) == null) {
			viewMap.put(videoItem, videoItem);
		}
		
		// The video overlay is hidden on every bind, so a recycled cell does not carry over the
		// previous item's state.
		videoItem.findViewById(R.id.video_sel_video_img).setVisibility(View.INVISIBLE);
		
		if(gridView != null){
			// Tags built from the item id let these views be looked up in the grid by item.
			videoItem.findViewById(R.id.video_sel_imgView).setTag( "GridViewImageView" + item.getId());
			videoItem.findViewById(R.id.video_sel_video_img).setTag( "GridViewImageViewVideo" + item.getId());
			videoItem.setGridView(gridView);
		}
		
		videoItem.bindItem(item, thumbWidth, visibleCells);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

}
