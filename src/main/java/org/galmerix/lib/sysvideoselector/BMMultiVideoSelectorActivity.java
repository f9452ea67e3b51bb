/*
 * Lets the user browse local videos by album and pick several into a choose bar that shows a
 * running count. onCreate sets up a full-screen layout and starts the video service. It then loads
 * video folders with either a per-activity VideoLoader or the SharedVideoLoader singleton; the
 * loader's callback fills the album list and hides loading. Tapping an album fills the grid
 * fragment with that folder's videos and shows it, creating the fragment on the first tap and
 * reusing it afterwards. The back button hides the grid and returns to the album list, or finishes
 * the activity when the list is already showing. Grid picks arrive in onVideoChosen, which adds
 * them to the choose bar and updates the count; the confirm button submits the bar.
 */
package org.galmerix.lib.sysvideoselector;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import org.galmerix.lib.video.service.BMVideoMediaItem;
import org.galmerix.lib.video.service.SharedVideoLoader;
import org.galmerix.lib.video.service.VideoLoader;
import org.galmerix.lib.video.service.VideoScanCallback;
import org.galmerix.lib.video.service.VideoScanResult;
import org.galmerix.lib.video.service.VideoScanner;
import org.galmerix.lib.video.service.VideoServiceManager;
import org.galmerix.lib.video.view.VideoAlbumAdapter;
import org.galmerix.lib.video.view.VideoChooseBarView;
import org.nordavia.lib.activity.DMFragmentActivityTemplate;

/**
 * 
 * Get videos from Local Videos and Show them
 * 
 */
public class BMMultiVideoSelectorActivity extends DMFragmentActivityTemplate implements VideoGridFragment.VideoSelectListener, VideoChooseBarView.OnChooseClickListener {
	
	// Video list
	
	TextView titleView;
	/**
	 * Shows the number of chosen items and maxCount, formatted through selectedFormat.
	 */
	TextView countView;
	
	Button confirmButton;
	
    VideoAlbumAdapter adapter;
    
    ListView listView;
	
	VideoGridFragment gridFragment;
	
	
	VideoChooseBarView chooseBar;
	
	String selectedFormat;
	
	ImageView backButton;
	
	/**
	 * Used as the second argument of the count text; the shown code does not pass it to the choose
	 * bar.
	 */
	int maxCount = 9;
	int minCount = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.bm_video_activity_ps_multi_selector);
		
		VideoServiceManager.start();
		
		listView = findViewById(R.id.video_sel_listView1);
		confirmButton = findViewById(R.id.video_sel_btOK);
		
		selectedFormat = getResources().getString(R.string.video_photo_selected);
		
		countView = findViewById(R.id.video_sel_tx_middle);
		// Starts at zero because nothing has been added to the choose bar yet.
		countView.setText(String.format(selectedFormat, 0,maxCount));
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// chooseBar is assigned further down in onCreate, but a click can only arrive
				// after onCreate returns, so the field is set by then.
				chooseBar.submit();
			}
		});
		
		
		// API level 10 and below use a loader owned by this activity; newer levels go through the
		// shared loader, which must be initialised before getInstance is called.
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			VideoScanner videoScanner = new VideoScanner();
			VideoLoader loader = new VideoLoader(getActivityContext(), videoScanner);
			// set loader callback
			loader.setCallback(new VideoScanCallback() {
				@Override
				public void onScanned(VideoScanResult result) {
					showVideos(result);
					hideLoading();
				}
			});
			loader.load();
		} else {
			SharedVideoLoader.init(this, new VideoScanner());
			SharedVideoLoader loader = SharedVideoLoader.getInstance();
			loader.setCallback(new VideoScanCallback() {
				@Override
				public void onScanned(VideoScanResult result) {
					showVideos(result);
					// Releases the shared loader once its result has been handed to the list.
					SharedVideoLoader.release();
					hideLoading();
				}
			});
			loader.load();
		}
		
		titleView = findViewById(R.id.video_sel_tx_title);
		backButton = findViewById(R.id.video_sel_btBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A visible album list means the user is at the top level, so back leaves the
				// activity; otherwise the grid is covering the list.
				if(listView.getVisibility() == View.VISIBLE) {
					finish();
				} else {
					// gridFragment is non-null here, because the list only becomes invisible in
					// the item-click handler, after the fragment has been created.
					if(!gridFragment.isHidden()) {
						titleView.setText(getResources().getString(R.string.video_lib_album));
						FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
						// Grid playback is paused before hiding, so cells do not keep playing
						// behind the list.
						gridFragment.pauseVideos();
						gridFragment.setContext(BMMultiVideoSelectorActivity.this);
						transaction.hide(gridFragment);
						transaction.commit();
						listView.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		
		chooseBar = findViewById(R.id.video_sel_ChooseBarView1);
		chooseBar.setOnChooseClickListener(this);
		// listView Listeners
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									final int position, long id) {
				// video list data of this folder
				List<BMVideoMediaItem> folderAlbumData = (List<BMVideoMediaItem>)adapter.getItem(position);
				// show grid videos
				if(gridFragment == null) {
					// First album tap: the fragment has not been added yet, so setVideos runs
					// before onCreateView, while the grid view is still null; thumbnail sizing
					// therefore happens in onCreateView.
					gridFragment = new VideoGridFragment();
					gridFragment.setContext(BMMultiVideoSelectorActivity.this);
					gridFragment.setListener(BMMultiVideoSelectorActivity.this);
						gridFragment.setVideos(folderAlbumData, false);
						getSupportFragmentManager().beginTransaction().add(R.id.video_sel_container, gridFragment).commitAllowingStateLoss();
				} else {
					// Later taps reuse the same fragment: pause the old cells, load the new
					// album's videos, then show the fragment again.
					gridFragment.pauseVideos();
					gridFragment.setContext(BMMultiVideoSelectorActivity.this);
					gridFragment.setVideos(folderAlbumData, true);
					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					transaction.show(gridFragment);
					transaction.commit();
				}
				
				String albumName = adapter.getAlbumName(position);
				titleView.setText(albumName);
				// The back handler reads this visibility to decide whether to close the grid or
				// finish the activity.
				listView.setVisibility(View.INVISIBLE);
			}
		});
		
	}
	
	/**
	 * show the scanned video folders in the list
	 * 
	 * @param scanResult
	 */
    private void showVideos(VideoScanResult scanResult) {
        // A null scan result shows a toast and leaves the list without an adapter.
        if (scanResult != null) {
            Log.v("lb", String.valueOf(scanResult.getFolders().size()));

            // Show the adapter
            adapter = new VideoAlbumAdapter(BMMultiVideoSelectorActivity.this);
            if (listView != null) {
                adapter.setListView(listView);
            }

            adapter.setScanResult(scanResult);
            listView.setAdapter(adapter);
        } else {
            Toast.makeText(BMMultiVideoSelectorActivity.this, "No picture!",
                    Toast.LENGTH_LONG).show();
        }
    }

	public Context getActivityContext() {
		return this;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	protected void onDestroy() {
		// The service is stopped before the adapter, grid and choose bar release their resources.
		VideoServiceManager.stop();
		if (adapter != null) {
			adapter.release();
		}
		adapter = null;
		
		if(gridFragment != null) {
			
			gridFragment.pauseVideos();
		}
		gridFragment = null;
		
		if(chooseBar != null) {
			chooseBar.release();
		}
		chooseBar = null;
		
		super.onDestroy();
	}

	@Override
	protected void onStart() {

		VideoServiceManager.start();
		super.onStart();
	}

	@Override
	protected void onStop() {

		VideoServiceManager.stop();
		super.onStop();
	}

	@Override
	public void onItemCountChanged() {
		// Called back by the choose bar when its contents change, so the count also follows
		// removals made in the bar.
		countView.setText(String.format(selectedFormat, chooseBar.getItemCount(),maxCount));
	}

	@Override
	public void onChooseUris(List<Uri> vidUris) {

	}

	@Override
	public void onChooseItems(List<Uri> vidUris,
			List<BMVideoMediaItem> vidPaths) {

	}

	@Override
	public void onVideoChosen(BMVideoMediaItem video) {
		chooseBar.addItem(video);
		// For example, the third pick gives format(selectedFormat, 3, 9).
		countView.setText(String.format(selectedFormat, chooseBar.getItemCount(),maxCount));
	}

	
}
