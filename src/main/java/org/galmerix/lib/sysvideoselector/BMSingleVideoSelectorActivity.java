/*
 * Base activity for choosing one video. It offers a grid of all local videos plus camera and
 * gallery buttons, and subclasses receive the result. initViews scans on the calling thread,
 * merges every folder into one list and gives it to a VideoGridFragment in single mode. A grid tap
 * turns the item into a file Uri and calls three overridable hooks in a fixed order. The camera
 * and gallery buttons start activities with request codes 2 and 1; onActivityResult routes their
 * results to onVideoCaptured or onVideoPicked, and failures to onSelectError or showError.
 */
package org.galmerix.lib.sysvideoselector;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.galmerix.lib.video.service.BMVideoMediaItem;
import org.galmerix.lib.video.service.VideoScanResult;
import org.galmerix.lib.video.service.VideoScanner;
import org.galmerix.lib.video.service.VideoServiceManager;
import org.galmerix.lib.video.view.VideoAlbumAdapter;
import org.nordavia.lib.activity.DMFragmentActivityTemplate;
import org.nordavia.lib.intent.IntentUriUtils;

/**
 * 
 * Get videos from Local Videos and Show them
 * 
 */
public abstract class BMSingleVideoSelectorActivity extends DMFragmentActivityTemplate implements VideoGridFragment.VideoSelectListener {
	
	// Video list
	
	TextView titleView;
	
    VideoAlbumAdapter adapter;
    
    ListView listView;
	
	/**
	 * Stays null until initViews creates and adds the fragment.
	 */
	VideoGridFragment gridFragment = null;
	
    GridView gridView;
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.bm_video_activity_ps_single_selector);
		initViews();
		
	}
	
	private void initViews() {
		// Also started in onStart; onStop and onDestroy stop it.
		VideoServiceManager.start();
		
		// Null on the first call; if initViews runs again, this clears the previously found list.
		if(listView != null) {
			listView.removeAllViewsInLayout();
		}
		listView = null;

		gridView = findViewById(R.id.video_sel_gridView);
		listView = findViewById(R.id.video_sel_listView1);
		titleView = findViewById(R.id.video_sel_tx_title);
		// set single selection menus
		cameraButton = findViewById(R.id.video_sel_single_selector_camera);
		cameraButton.setOnClickListener(new CameraClickListener());
		galleryButton = findViewById(R.id.video_sel_single_selector_gallery);
		galleryButton.setOnClickListener(new GalleryClickListener());
		
		// list videos
		VideoScanResult result = new VideoScanner().scan(this);
		// A null scan result leaves the activity with only its buttons, because no fragment is
		// added.
		if(result == null) {
			return;
		}
		
		List<List<BMVideoMediaItem>>  foldersVideoData = result.getFolders();
		List<BMVideoMediaItem> allVideos = new ArrayList<BMVideoMediaItem>();
		// Folders are appended in scan order, so the grid shows each folder's videos one after
		// another.
		for(int i=0;i<foldersVideoData.size();i++) {
			allVideos.addAll(foldersVideoData.get(i));
		}
		if(gridFragment == null) {
			gridFragment = new VideoGridFragment();
			gridFragment.setSingleMode(true);
			gridFragment.setContext(BMSingleVideoSelectorActivity.this);
			gridFragment.setListener(BMSingleVideoSelectorActivity.this);
			gridFragment.setVideos(allVideos, false);
			getSupportFragmentManager().beginTransaction().add(R.id.video_sel_container, gridFragment).commitAllowingStateLoss();
		} else if(gridFragment != null) {
			gridFragment.pauseVideos();
			gridFragment.setContext(BMSingleVideoSelectorActivity.this);
			gridFragment.setVideos(allVideos, true);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.show(gridFragment);
			transaction.commit();
		}
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	protected void onDestroy() {
		VideoServiceManager.stop();
		
		if(gridFragment != null) {
			gridFragment.pauseVideos();
		}
		
		gridFragment = null;
		
		if(listView != null) {
			listView.removeAllViewsInLayout();
		}
		
		listView = null;
		if (adapter != null) {
			adapter.release();
		}
		adapter = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes the activity directly instead of taking the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Hides the loading indicator whenever the activity leaves the foreground.
		hideLoading();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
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
    public void onVideoChosen(BMVideoMediaItem video) {
    	// Builds a file Uri from the item's path, so the hooks receive a file scheme Uri rather
    	// than a content Uri.
    	Uri videoUri = Uri.fromFile(new File(video.getPath()));

    	// The three hooks run in this order; each does nothing unless a subclass overrides it.
    	onVideoSelected(videoUri);
    	onVideoWithThumbSelected(videoUri,video.getThumbUri());
    	
    	onVideoItemSelected(video);
    }
	
	public void onVideoSelected(Uri videoUri) {}
	
	public void onVideoWithThumbSelected(Uri videoUri,Uri thumbUri) {}
	
	public void onVideoItemSelected(BMVideoMediaItem videoItem) {}
	
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// 确定
		if (resultCode != RESULT_OK)
			return;

		Uri uri;
		switch (requestCode) {
		// Gallery pick: uses the returned data Uri and falls back to IntentUriUtils when that is
		// missing and extras are present.
		case 1:
			uri = intent.getData();
			if ((uri == null) && (intent.getExtras() != null)) {
				uri = IntentUriUtils.getUri(intent);
			}
			if (uri == null) {
				onSelectError( getResources().getString(R.string.video_take_pic_fail) );
			} else {
				onVideoPicked(uri);
			}
			break;
		// Camera capture: points at the same file takeVideo passed as EXTRA_OUTPUT, so the
		// recorder's output is read from that fixed path.
		case 2:
			uri = Uri.fromFile(new File(Environment
					.getExternalStorageDirectory().getPath()
					+ "/" + ".tmpb" + "/"
					+ "video_tmp.mp4"));
			
			if (uri == null) {
				if (intent.getExtras() == null) {
					showError(getResources().getString(R.string.video_pic_not_exist));
					return;
				} 
				uri = IntentUriUtils.getUri(intent);
			}
			
			onVideoCaptured(uri);
			break;

		default:
			break;
		}

	}

	public abstract void onSelectError(String errorMsg);

	public abstract void onVideoPicked(Uri pickedUri);
	
	public abstract void onVideoCaptured(Uri capturedUri);

	public ImageView cameraButton;
	public ImageView galleryButton;

	/**
	 * Requires mounted external storage; otherwise nothing is started and no callback is made.
	 */
	public void takeVideo() {
		// Without mounted storage the capture is skipped silently.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return;
		}

		File videoFolder = new File(Environment.getExternalStorageDirectory()
				.getPath()
				+ "/"
				+ ".tmpb" + "/");
		// Creates the hidden .tmpb folder on first use.
		if (!videoFolder.exists()) {
			videoFolder.mkdirs();
		}
		File videoFile = new File(videoFolder, "video_tmp.mp4");
		// Deletes any earlier capture, so the result path only holds the new recording.
		if (videoFile.exists())
			try {
				videoFile.delete();
			} catch (Exception e) {
			}
		Uri uri = Uri.fromFile(videoFile);
		try {
			Intent captureIntent = new Intent(
					MediaStore.ACTION_VIDEO_CAPTURE);
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			// Request code 2 is what onActivityResult matches for a capture.
			startActivityForResult(captureIntent, 2);
		} catch (Exception e) {
			showError(e.toString());
		}
	}

	public abstract void showError(String error);

    private class CameraClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			takeVideo();
	    }
	}

	private class GalleryClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			try
			{
				// Request code 1 routes the result to the gallery branch of onActivityResult; the
				// type narrows the pick to videos.
				Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("video/*");
				startActivityForResult(intent, 1);
			}
			catch (Exception e)
			{
	           onSelectError(e.toString());
			}
		}
	}
}
