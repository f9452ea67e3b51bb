/*
 * Hosts the video grid for both selector activities; single mode switches to the single layout and
 * three-column sizing. The caller sets context, listener, mode and videos, and setVideos may run
 * before or after onCreateView. Before onCreateView there is no grid view, so the adapter built by
 * setVideos is attached and sized in onCreateView. After onCreateView, setVideos attaches and
 * sizes a new adapter itself. Grid taps look up the item in the current adapter and pass it to the
 * listener.
 */
package org.galmerix.lib.sysvideoselector;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import java.util.List;

import org.galmerix.lib.video.service.BMVideoMediaItem;
import org.nordavia.lib.util.ScreenUtils;

public class VideoGridFragment extends Fragment implements AdapterView.OnItemClickListener {
    private GridView gridView;
    private VideoSelectListener listener;
    private Context context;
    /**
     * Must be set before onCreateView, because it picks the inflated layout as well as the sizing.
     */
    private boolean singleMode = false;
    private List<BMVideoMediaItem> videos;
    private VideoGridAdapter adapter;

    /**
     * 暂停页面中视频
     *
     */
    public void pauseVideos() {
    	if(adapter != null) {
    		adapter.pauseVideoViews();
    	}
    }
    
    /**
     * 继续页面中视频
     *
     */
    public void resumeVideos() {
    	if (adapter != null) {
    		adapter.resumeVideoViews();
    	}
    }

    public void setContext(Context theContext) {
        this.context = theContext;
    }
    
    /**
     * Builds a new adapter on every call. Thumb width and visible cell count are applied only once
     * the grid view exists; before onCreateView, gridView is null and sizing happens there.
     */
    public void setVideos(List<BMVideoMediaItem> vids, boolean reload) {
    	
    	// Pauses the cells of the outgoing adapter before it is replaced.
    	this.pauseVideos();
    	
    	this.videos = vids;
    	
    	// Each call builds a new adapter and drops the previous one.
    	adapter = new VideoGridAdapter(context);
    	
        adapter.setGridView(gridView);
        adapter.registerDataSetObserver(new GridDataObserver());
        adapter.setVideos(vids);
    	
    	// Null before onCreateView; in that case the sizing below is left to onCreateView.
    	if (gridView != null) {
    		gridView.setAdapter(adapter);
    		int thumbWidth = 0;
			int visibleCells = 0;
			if(singleMode) {
				// With a 1080x1920 screen: width is (1080-30)/3 = 350, and the visible cells are
				// (1920/350+2)*3+3 = 24.
				thumbWidth = (ScreenUtils.getScreenWidth(context)-30)/3;
				
				visibleCells = (ScreenUtils.getScreenHeight(context)/thumbWidth+2) * 3 + 3;
				
				adapter.setThumbLayout(thumbWidth, visibleCells);
			} else {
				// Multi mode uses a fixed width of 90 and counts cells on an 80-pixel grid; for
				// 1080x1920 that gives (13+1)*(24+1) = 350.
				thumbWidth = 90;
				visibleCells = (ScreenUtils.getScreenWidth(context)/80+1) * (ScreenUtils.getScreenHeight(context)/80+1);
			}
	        adapter.setThumbLayout(thumbWidth, visibleCells);
			
    	}
    }
    
    public void setListener(VideoSelectListener theListener) {
        listener = theListener;
    }
    
    /**
     * set single select mode
     * @param isSingle whether the single selection layout is used
     */
    public void setSingleMode(boolean isSingle) {
    	singleMode = isSingle;
    }

    public interface VideoSelectListener {
        void onVideoChosen(BMVideoMediaItem video);
    }
    
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Falls back to the hosting activity when setContext was not called.
		if (context == null)
			context = getActivity();
		
		View view = null;
		if(singleMode) {
			view = inflater.inflate(R.layout.bm_video_single_image_grid_fragment, container, false);
		} else {
			view = inflater.inflate(R.layout.bm_video_mult_image_grid_fragment, container, false);
		}
		
		gridView = view.findViewById(R.id.video_sel_gridView);
		
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long i) {
				if (listener != null) {
			        // Reads the adapter field at click time, so the item comes from the most
			        // recent setVideos list.
			        BMVideoMediaItem video = (BMVideoMediaItem)adapter.getItem(position);

					listener.onVideoChosen(video);
					
				}
			}

		});
		// Reuses the adapter from an earlier setVideos; otherwise an empty adapter with no videos
		// is created, giving a count of zero.
		if(adapter == null) {
    		adapter = new VideoGridAdapter(getActivity());
            adapter.registerDataSetObserver(new GridDataObserver());
    	}
		adapter.setGridView(gridView);
		
		int thumbWidth = 0;
		int visibleCells = 0;
		if(singleMode) {
			// Same sizing as setVideos, so both paths give the adapter identical dimensions.
			thumbWidth = (ScreenUtils.getScreenWidth(context)-30)/3;
			
			visibleCells = (ScreenUtils.getScreenHeight(context)/thumbWidth+2) * 3 + 3;
		} else {
			thumbWidth = 90;
			visibleCells = (ScreenUtils.getScreenWidth(context)/80+1) * (ScreenUtils.getScreenHeight(context)/80+1);
		}
        adapter.setThumbLayout(thumbWidth, visibleCells);
        
		gridView.setAdapter(adapter);

		return view;
	}
	
	@Override
	public void onDestroy() {
    	// Stops cell playback when the fragment is destroyed.
    	pauseVideos();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onPause() {
		
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Registered on each adapter; both callbacks do nothing.
	 */
	class GridDataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
        }

        @Override
        public void onInvalidated() {
        }
    }

}
