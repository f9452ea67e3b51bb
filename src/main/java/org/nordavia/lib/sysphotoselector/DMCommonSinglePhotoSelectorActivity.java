/*
 * Shows the device's photo groups as swipeable tabbed pages and hands back one tapped photo as a
 * file Uri. onCreate starts MediaMonitor and starts a media load. Devices at API 10 or older use a
 * MediaLoader owned by this activity; newer ones use the shared MediaLoaderManager. Either
 * callback passes the result to showPhotos, which builds a PhotoPagerAdapter, binds it to the
 * ViewPager and tab strip, and routes item taps to onPhotoPicked. onStart and onStop start and
 * stop MediaMonitor, and onDestroy disposes the adapter and clears PhotoSelectorManager.
 */
package org.nordavia.lib.sysphotoselector;

import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.List;

import org.nordavia.lib.activity.DMFragmentActivityTemplate;
import org.nordavia.lib.service.DMImageMediaItem;
import org.nordavia.lib.service.MediaLoadCallback;
import org.nordavia.lib.service.MediaLoadOptions;
import org.nordavia.lib.service.MediaLoadResult;
import org.nordavia.lib.service.MediaLoader;
import org.nordavia.lib.service.MediaLoaderManager;
import org.nordavia.lib.service.MediaMonitor;

 public class DMCommonSinglePhotoSelectorActivity extends DMFragmentActivityTemplate {
	 
	 DMPagerSlidingTabStrip tabStrip;
	 PhotoPagerAdapter pagerAdapter;
	 ViewPager viewPager;
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
         
        setContentView(R.layout.activity_dm_common_single_photo_selector);
        
 	   tabStrip = findViewById(R.id.tabs);
       // The indicator takes the library's main colour from resources, while the divider between
       // tabs is fixed to red.
       tabStrip.setIndicatorColor(this.getResources().getColor(R.color.photoselector_common_main_color));
       tabStrip.setDividerColor(Color.RED);
       viewPager = findViewById(R.id.pager);
       
    	// MediaMonitor is started here and again in onStart, and stopped in onStop and onDestroy.
    	MediaMonitor.start();
    	
    	// API 10 (Gingerbread MR1) and older get a loader local to this method, and newer versions
    	// go through the shared manager. On the shared path, init must run before getInstance and
    	// the load.
    	if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1){
    		// set options
    		MediaLoadOptions options = new MediaLoadOptions();
    		MediaLoader loader = new MediaLoader(this, options);  

    		loader.setCallback(new MediaLoadCallback(){ 
    			@Override
    			public void onLoaded(MediaLoadResult result) { 
    		    	showPhotos(result);
    				// finishLoading runs after showPhotos, whether or not the result was null.
    				finishLoading();
    			}
    		});
    		
    		// load photos
    		loader.load(); 
    		
    	}else{
    		//2. set options
    		MediaLoaderManager.init(this,new MediaLoadOptions());
    		
    		// 3. load photos 
    		MediaLoaderManager manager = MediaLoaderManager.getInstance();
    		manager.setCallback(new MediaLoadCallback(){  
    			
    			@Override
    			public void onLoaded(MediaLoadResult result) { 
    				showPhotos(result); 
    				// The shared manager is released as soon as its result has been shown, and
    				// each onCreate initialises it again before loading.
    				MediaLoaderManager.release();
    				finishLoading();
    			}
    		});
    		manager.load(); 
    	}
    	
    	this.findViewById(R.id.btBack).setOnClickListener(new View.OnClickListener() {
			 
			 @Override
			 public void onClick(View view) {
				 finish();
			 }
		 });
     
    }
    
    protected void onDestroy() {
    	// clear data
    	MediaMonitor.stop();
    	
    	// The adapter exists only if a non-null result arrived before destruction, so it is
    	// disposed and dropped only when present.
    	if(pagerAdapter != null){
    		this.pagerAdapter.dispose();
    		this.pagerAdapter = null; 
    	}
    	
    	// 清理manager中的变量
    	PhotoSelectorManager.getInstance().clear();
    	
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
    
	/**
	 * A null result leaves the pager empty and only shows a toast. Otherwise each inner list in
	 * the image groups becomes one page of the adapter.
	 */
	private void showPhotos(MediaLoadResult result){ 
		if(result != null){ 
			List<List<DMImageMediaItem>> galleryList = result.getImageGroups();
			// show data
			 pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager(), getApplicationContext());

			 // 给adapter数据
             pagerAdapter.setImageGroups(galleryList);
             pagerAdapter.setMode(2);
             
			 pagerAdapter.setOnItemClickListener(new PhotoPagerAdapter.PhotoPagerListener(){

				@Override
				public void onCancel(){
					
				}

				@Override
				public void onItemClick(DMImageMediaItem item,View view) {

			        Uri uri = Uri.fromFile(new File(item.getPath())); 
				    onPhotoPicked(uri);
				}
			 });
			 
			 viewPager.setAdapter(pagerAdapter);
			 tabStrip.setViewPager(viewPager);
			 
		}else{
			 Toast.makeText(this, "No picture!", Toast.LENGTH_LONG).show(); 
		} 
	}
 	
 	/**
 	 * Receives the picked photo's Uri, and does nothing in this class.
 	 */
 	public void onPhotoPicked(Uri uri){
 		
 	}
 
}
