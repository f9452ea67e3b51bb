/*
 * Hosts the slideshow photo picker: it asks for storage read permission, queries the device's
 * images through a one-shot CursorLoader, and groups them into per-folder lists plus an "All"
 * list. It posts that map to the shared SlidePhotoViewModel, where the fragments on this screen
 * read it and record selections. When a non-empty selection is submitted, it stores the list in
 * RhythmStore and starts the Intent passed in the "next" extra. If permission is refused, the
 * screen finishes without loading anything.
 */
package com.prirara.video.music.beat.slidephoto;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.prirara.video.music.beat.R;
import com.prirara.video.music.beat.activity.BaseActivity;
import com.prirara.video.music.beat.rhythm2.RhythmStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SlidePhotoActivity extends BaseActivity {

    /**
     * Registered in a field initializer because result launchers must be registered before the
     * activity is started; the result arrives in onPermissionResult.
     */
    private final androidx.activity.result.ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onPermissionResult);
    private SlidePhotoViewModel viewModel;
    /**
     * Maps bucket name to photos, newest first; it is filled only by readPhotos and then handed to
     * the view model as this same map instance.
     */
    private final Map<String, List<PhotoItem>> photosByBucket = new HashMap<>();
    private FrameLayout container;

    private void initContainer() {
        container = findViewById(R.id.container);
    }

    /**
     * Only a grant loads photos; a refusal closes the picker, so the fragments never receive
     * buckets.
     */
    private void onPermissionResult(Boolean granted) {
        if (granted) {
            loadPhotos();
        } else {
            finish();
        }
    }

    private void onCloseClicked(View view) {
        finish();
    }

    /**
     * Receives the list posted by submitSelection, which posts only non-empty lists; the next
     * screen comes from the "next" Parcelable extra, so callers must supply it.
     */
    private void onPhotosSelected(ArrayList rhythmBeans) {
        RhythmStore.getInstance().setRhythms(rhythmBeans);
        Intent intent = getIntent().getParcelableExtra("next");
        startActivity(intent);
        finishActivity();
    }

    @Override
    protected String getScreenName() {
        return "slide_photo_act";
    }

    @Override
    protected String getExtraScreenName() {
        return "slide_photo_act";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to this activity, so both fragments that request it through the activity get this
        // same instance and share its state.
        viewModel = new ViewModelProvider(this).get(SlidePhotoViewModel.class);
        setContentView(R.layout.activity_slide_photo);

        findViewById(R.id.close_btn).setOnClickListener(this::onCloseClicked);

        // Seeded before loading so readPhotos always finds the "All" list to append every kept
        // photo to.
        photosByBucket.put("All", new ArrayList<>());

        // Launched on every creation, including recreation after rotation; the callback then loads
        // into this new activity's empty map.
        permissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE);
        viewModel.getSubmitLiveData().observe(this, this::onPhotosSelected);

        initContainer();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private static final String[] PROJECTION = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.ORIENTATION,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATE_MODIFIED
    };

    private void onCursorEmpty() {
    }

    private void onCursorClosed() {

    }

    private void notifyPhotosLoaded() {
        // postValue hands the value to the main thread, so this works whichever thread finishes
        // the cursor; observers receive this map instance itself.
        viewModel.getBucketsLiveData().postValue(photosByBucket);
    }

    private void loadPhotos() {
        try {
            final LoaderManager loaderManager = LoaderManager.getInstance(SlidePhotoActivity.this);

            // Loader id 0 is reused and destroyed below; the loader queries every external image,
            // most recently modified first.
            loaderManager.initLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>() {
                @Override
                public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                    CursorLoader cursorLoader = new CursorLoader(SlidePhotoActivity.this);
                    cursorLoader.setUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    cursorLoader.setSortOrder(MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                    return cursorLoader;
                }

                @Override
                public void onLoaderReset(Loader<Cursor> loader) {
                }

                @Override
                public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                    readPhotos(data);
                    // Destroying the loader stops a later media-store change from delivering a
                    // second cursor, which readPhotos would append on top of the lists already
                    // built.
                    loaderManager.destroyLoader(0);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the cursor once, building a PhotoItem per row from whichever columns exist, and posts
     * the buckets only after the last row. An empty or closed cursor posts nothing, and an
     * exception partway through abandons the remaining rows without posting.
     */
    private void readPhotos(Cursor data) {
        try {
            if (data != null && !data.isClosed()) {
                if (data.moveToFirst()) {
                    PhotoItem item;
                    do {
                        item = new PhotoItem();

                        int index = data.getColumnIndex(MediaStore.Images.Media._ID);
                        if (index != -1) {
                            item.setId(String.valueOf(data.getInt(index)));
                        }

                        index = data.getColumnIndex(MediaStore.Images.Media.DATA);
                        if (index != -1) {
                            item.setPath(data.getString(index));
                        }

                        index = data.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                        if (index != -1) {
                            item.setBucketId(data.getString(index));
                        }

                        index = data.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                        if (index != -1) {
                            item.setBucketName(data.getString(index));
                        }

                        index = data.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED);
                        if (index != -1) {
                            // MediaStore stores this value in seconds; multiplying by 1000 gives
                            // milliseconds, e.g. 5 becomes 5000.
                            item.setDateModified(data.getLong(index) * 1000L);
                        }

                        index = data.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION);
                        if (index != -1) {
                            item.setOrientation(data.getInt(index));
                        }

                        index = data.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
                        if (index != -1) {
                            item.setSize(data.getInt(index));
                        }

                        // Only rows with an absolute file path and a bucket name are kept. Each
                        // kept item goes into its own bucket and also into "All", so the same
                        // object sits in two lists; a folder named "All" is that list already.
                        if (item.getPath() != null && item.getPath().startsWith("/") && item.getBucketName() != null) {
                            // A bucket list is created once, on the first kept photo with that
                            // name, and later photos with the same name are appended to it.
                            if (photosByBucket.containsKey(item.getBucketName())) {
                                List<PhotoItem> photoItems = photosByBucket.get(item.getBucketName());
                                if (photoItems != null) {
                                    photoItems.add(item);
                                }
                            } else {
                                List<PhotoItem> photoItems = new ArrayList<>();
                                photoItems.add(item);
                                photosByBucket.put(item.getBucketName(), photoItems);
                            }

                            List<PhotoItem> photoItems = photosByBucket.get("All");
                            if (photoItems != null && !"All".equals(item.getBucketName())) {
                                photoItems.add(item);
                            }
                        }
                    } while (data.moveToNext());

                    notifyPhotosLoaded();
                } else {
                    onCursorEmpty();
                }
            } else {
                onCursorClosed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One image row. The view model reads path directly and writes selectionCount, so one instance
     * shared by two bucket lists shows the same count on both pages.
     */
    public class PhotoItem {
        String id;
        String path;
        String bucketId;
        String bucketName;
        long dateModified;
        int orientation;
        int size;
        public int selectionCount;

        private List<String> tags;

        /**
         * The tag list is created lazily, so getTags returns null until the first addTag call;
         * empty and repeated tags are ignored.
         */
        public void addTag(String tag) {
            if (tags == null) {
                tags = new ArrayList<>();
            }

            if (!TextUtils.isEmpty(tag)) {
                if (!tags.contains(tag)) {
                    tags.add(tag);
                }
            }
        }

        public String getBucketName() {
            return bucketName;
        }

        public String getPath() {
            return path;
        }

        public void setBucketName(String bucketName) {
            this.bucketName = bucketName;
        }

        public void setBucketId(String bucketId) {
            this.bucketId = bucketId;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setDateModified(long dateModified) {
            this.dateModified = dateModified;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public List<String> getTags() {
            return tags;
        }
    }
}
