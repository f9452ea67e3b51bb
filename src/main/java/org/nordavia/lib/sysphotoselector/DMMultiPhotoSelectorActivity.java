/*
 * Lets the user open a photo album, tap photos into a bottom choose bar, and confirm the
 * selection. onCreate loads the media groups the same way as the single selector, either through a
 * local MediaLoader or through the shared MediaLoaderManager. showPhotoList then fills the album
 * ListView through a PhotoGridAdapter. Tapping an album hides the list and shows a
 * PhotoPreviewFragment of that album's items, and the back button reverses this or closes the
 * activity. The fragment reports photo taps through PreviewCallback, and the activity adds those
 * photos to DMPhotoChooseBarView and refreshes the "selected/max" title. The OK button asks the
 * bar to perform the choice, and the bar answers through the empty onChooseUris and onChooseItems.
 */
package org.nordavia.lib.sysphotoselector;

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

import org.nordavia.lib.activity.DMFragmentActivityTemplate;
import org.nordavia.lib.service.DMImageMediaItem;
import org.nordavia.lib.service.MediaLoadCallback;
import org.nordavia.lib.service.MediaLoadOptions;
import org.nordavia.lib.service.MediaLoadResult;
import org.nordavia.lib.service.MediaLoader;
import org.nordavia.lib.service.MediaLoaderManager;
import org.nordavia.lib.service.MediaMonitor;
import org.nordavia.lib.util.ScreenUtils;
import org.nordavia.lib.view.DMPhotoChooseBarView;
import org.nordavia.lib.view.PhotoGridAdapter;

public class DMMultiPhotoSelectorActivity extends DMFragmentActivityTemplate implements PhotoPreviewFragment.PreviewCallback,DMPhotoChooseBarView.OnChooseClickListener{
	 
	/**
	 * Grid settings handed to the preview fragment when it is first created: four columns and a
	 * zero offset.
	 */
	private int columnCount = 4;
	private int offsetX = 0;
	private int offsetY = 0;
	ListView listView;
	PhotoPreviewFragment albumFragment;
	ImageView backButton;
	TextView titleText;
    PhotoGridAdapter adapter;
    
    TextView countText; //已选择张数显示
    String countFormat; //已选择张数显示格式
    
	DMPhotoChooseBarView chooseBar;

	/**
	 * maxCount is the second argument of every count text update, so the title reads, for example,
	 * "3" against "9".
	 */
	int maxCount = 9;

	int minCount = 1;
	
	Button okButton;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);             
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        
        
        setContentView(R.layout.activity_dm_ps_multi_selector); 
        
        // 启动实时查询 
       	MediaMonitor.start();      
       	
       	listView = this.findViewById(R.id.listView1);
        okButton = this.findViewById(R.id.btOK);
        
        //默认情况下标题栏显示
        countFormat = getResources().getString(R.string.photo_selected);
        countText = this.findViewById(R.id.tx_middle);
    	// Before anything has been chosen, the title is formatted with 0 selected out of maxCount.
    	countText.setText(String.format(countFormat, 0,maxCount));
        
    	okButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				// The choose bar produces the result, which comes back through onChooseUris or
				// onChooseItems on this activity.
				chooseBar.performChoose(); 
			}
        });
    	
    	// The branch is the same as in the single selector: API 10 and older use a one-off
    	// MediaLoader, and newer versions use the shared manager, which is released after its
    	// result has been shown.
    	if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1){
        	 //1, set options
    		 MediaLoadOptions options = new MediaLoadOptions();
    		
    		 // getActivityContext returns this activity.
    		 MediaLoader loader = new MediaLoader(this.getActivityContext(),options);  
    		 
    		loader.setCallback(new MediaLoadCallback(){  
    			
    			@Override
    			public void onLoaded(MediaLoadResult result) { 
    				//获取结果

    				showPhotoList(result);
    				 
    				finishLoading();
    			}
    		});
    		
    		//3. load photos 
    		loader.load(); 
        }else{
        	//2. set options
        	MediaLoaderManager.init(this,new MediaLoadOptions());
        	
        	//3. load photos 
        	MediaLoaderManager manager = MediaLoaderManager.getInstance();
        	manager.setCallback(new MediaLoadCallback(){  
        		
        		@Override
        		public void onLoaded(MediaLoadResult result) { 
        			//获取结果 
        			showPhotoList(result); 
        			MediaLoaderManager.release();
        			finishLoading();
        		}
        	});
        	manager.load(); 
        }
    	
    	//标题栏
    	titleText = findViewById(R.id.tx_title);
    	backButton = findViewById(R.id.btBack);
    	backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list being visible means no album is open, so back closes the activity. The
                // list is visible again only after an open album has been hidden.
                if (listView.getVisibility() == View.VISIBLE) {// 相册列表页面显示状态
                	closeActivity(); 
                	 
                } else if (!albumFragment.isHidden()) {// 点击了gridView的img进入了预览模式
                	titleText.setText(getResources()
                            .getString(R.string.lib_album)); 
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction(); 
                    // reset runs and the callback is re-attached before the fragment is hidden, so
                    // the next album opens with a cleared fragment.
                    albumFragment.reset();
                    albumFragment.setPreviewCallback(DMMultiPhotoSelectorActivity.this);
                    fragmentTransaction.hide(albumFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                    listView.setVisibility(View.VISIBLE); 
                }
            }
        });
        
    	//下部选择栏
    	chooseBar = this.findViewById(R.id.photoChooseBarView1);
    	chooseBar.setOnChooseClickListener(this);
    	
    	// 相册选取点击事件
    	// This is adapter listener.  
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            	
            	// The cast assumes each row of the album adapter holds one album's list of media
            	// items.
            	List<DMImageMediaItem> itemList = (List<DMImageMediaItem>) adapter.getItem(position); 
            	                                      
                FragmentTransaction fragmentTransaction;
                // The first album tap creates and adds the fragment with setItems(..., false).
                // Later taps reuse the same instance: they reset it, call setItems(..., true) and
                // show it.
                if (albumFragment == null) {

                	// Thumbnail width is a quarter of the screen width, so a 1080‑pixel‑wide
                	// screen gives 270.
                	albumFragment = PhotoPreviewFragment.newInstance(ScreenUtils.getScreenWidth(DMMultiPhotoSelectorActivity.this)/4);
                	albumFragment.setOffset(offsetX,offsetY);
                	albumFragment.setColumnCount(columnCount);
	        		albumFragment.setPreviewCallback(DMMultiPhotoSelectorActivity.this);
	        		albumFragment.setHost(DMMultiPhotoSelectorActivity.this);
                	albumFragment.setItems(itemList,false);
                  
                    fragmentTransaction = getSupportFragmentManager().beginTransaction()
                    		.add(R.id.container, albumFragment);
                } else { 
                	albumFragment.reset();
                	albumFragment.setPreviewCallback(DMMultiPhotoSelectorActivity.this);
                	albumFragment.setItems(itemList,true);
                     
                    fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.show(albumFragment);
                }
                // commitAllowingStateLoss avoids an exception when the commit happens after the
                // activity state has been saved. The transaction may then be lost if that state is
                // restored.
                fragmentTransaction.commitAllowingStateLoss();
                
                String albumName = adapter.getAlbumName(position);
                titleText.setText(albumName);
                // INVISIBLE keeps the list's layout space, and the back button uses this
                // visibility as its state flag.
                listView.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the menu be created, but no items are added to it.
        return true;
    }
    
    protected void onDestroy() {
    	// clear data
    	MediaMonitor.stop();
    	
    	// The adapter and choose bar are disposed only if they exist, and the fragment is reset.
    	// All three references are then nulled so later callbacks see null.
    	if(this.adapter != null)
			this.adapter.dispose();
    	this.adapter = null;
		
		if(this.albumFragment != null)
			this.albumFragment.reset();
		
		this.albumFragment = null;
		
		if(this.chooseBar != null)
    		this.chooseBar.dispose();
		
		this.chooseBar = null;
    	super.onDestroy();
    } 
 
 	@Override
 	protected void onStart() {
 		MediaMonitor.start();
 		super.onStart();
 	}

 	@Override
 	protected void onStop() { 
 		MediaMonitor.stop();
 		super.onStop();
 	}
     
 	private void showPhotoList(MediaLoadResult result){
		
		if(result != null){ 			
			
			List<List<DMImageMediaItem>> galleryList = result.getImageGroups();
			// Logs the number of album groups found.
			Log.v("lb", String.valueOf(galleryList.size()));
			adapter = new PhotoGridAdapter(this);
			if(listView != null)
				adapter.setListView(listView); 
			// The adapter receives both the whole result and its image groups, then backs the
			// album list.
			adapter.setData(result, galleryList);
			listView.setAdapter(adapter);

		}else{
			 Toast.makeText(this, "No picture!", Toast.LENGTH_LONG).show(); 
		}
	}

	/**
	 * Choice results from the bar are ignored in this class.
	 */
	@Override
	public void onChooseUris(List<Uri> selectedImg) {
	} 
	
	@Override
	public void onChooseItems(List<Uri> selectedImgUri,List<DMImageMediaItem> imgData) {
	} 

	/**
	 * Each tapped photo goes into the choose bar, and the title count is then re-read from the bar
	 * rather than tracked here.
	 */
	@Override
	public void onPhotoClick(DMImageMediaItem item, View v) {
		
		//---将选中的照片加入底部bar
		chooseBar.addItem(item);	
		
		//——更新选了的图片张数显示
    	countText.setText(String.format(countFormat, chooseBar.getItemCount(),maxCount));
	}

	/**
	 * The choose bar reports count changes here, so the title stays in step when items change in
	 * the bar.
	 */
	@Override
	public void onItemCountChanged(DMImageMediaItem item) {
		//——更新选了的图片张数显示
    	countText.setText(String.format(countFormat, chooseBar.getItemCount(),maxCount));
		
	}

	public Context getActivityContext() {
		return this;
	}
	
	public void closeActivity() {
		finish();
	} 
}
