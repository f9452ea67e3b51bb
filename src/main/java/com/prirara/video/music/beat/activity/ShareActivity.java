/*
 * Result screen for a saved video whose file path arrives in the "uri" extra. With a path,
 * onCreate loads a thumbnail with Glide, asks the media scanner to index the file and makes the
 * thumbnail open a video chooser. It wires the close, home and share buttons, then tries an
 * interstitial one second later. Each share button maps to a target package or to none. shareVideo
 * checks the file and the app install, then sends an ACTION_SEND intent with the URI from
 * getVideoUri. If that URI is null, it asks the media scanner and sends the URI the scan callback
 * returns.
 */
package com.prirara.video.music.beat.activity;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prirara.video.music.beat.R;
import com.prirara.video.music.beat.helper.InterstitialAd;
import com.prirara.video.music.beat.utils.RadiusTransform;
import com.prirara.video.music.beat.utils.ToastUtil;

import java.io.File;

import org.nordavia.lib.app.AppInstallChecker;
import org.nordavia.lib.util.ScreenUtils;

public class ShareActivity extends BaseActivity  {
    private FrameLayout adContainer;

    /**
     * Null or empty means no thumbnail or preview is wired, and shareVideo returns at once on
     * null.
     */
    private String videoPath;


    /**
     * One listener for all five share buttons; a named package restricts ACTION_SEND to that app,
     * while the fifth button's null leaves the target open to any matching app.
     */
    private final View.OnClickListener shareClickListener = (View v) -> {
        String packageName = null;
        switch (v.getId()) {
            case R.id.youtube:
                packageName = "com.google.android.youtube";
                break;
            case R.id.facebook:
                packageName = "com.facebook.katana";
                break;
            case R.id.twitter:
                packageName = "com.twitter.android";
                break;
            case R.id.instagram:
                packageName = "com.instagram.android";
                break;
            case R.id.tiktok:
                packageName = null;
                break;
            // Views other than the five return without sharing.
            default:
                return;
        }

        shareVideo(packageName);
    };

    private void openVideoChooser(Uri videoUri) {
        if (videoUri != null) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The read grant lets the chosen viewer open a FileProvider content URI, which it
                // could not read otherwise.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(videoUri, "video/*");
                startActivity(Intent.createChooser(intent, "open video with:"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onPreviewClicked(View v) {
        // Only wired when videoPath is non-empty, so the File here always gets a path.
        openVideoChooser(getVideoUri(new File(videoPath)));
    }

    private void onCloseClicked(View view) {
        finish();
    }

    private void onHomeClicked(View v) {
        Intent intent = new Intent(this, MainActivity.class);
        // With CLEAR_TOP, an existing MainActivity in the task is reused and the screens above it
        // are removed instead of a new home being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }


    private void showInterstitialAd(){
        try {
            // Runs from a delayed post, so the activity may already be finishing by then; the ad
            // is skipped in that case.
            if(!isFinishing()) {
                InterstitialAd ad = new InterstitialAd(false, false);
                ad.show(this);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        Intent intent = getIntent();
        videoPath = intent.getStringExtra("uri");

        if (!TextUtils.isEmpty(videoPath)) {


            ImageView thumbView = findViewById(R.id.img_ply_thumb);
            RequestOptions options = new RequestOptions()
                    .frame(100000L)
                    .centerCrop()
                    .placeholder(R.drawable.checkbox_purple_material_anim0)
                    .transform(new RadiusTransform(ScreenUtils.dip2px(this, 5.0F)));
            Glide.with(this)
                    .asBitmap()
                    .load(videoPath)
                    .apply(options)
                    .into(thumbView);
            // Asks the media scanner to index the new file; the result is ignored.
            scanMediaFile(videoPath);

            thumbView.setOnClickListener(this::onPreviewClicked);
        }

        findViewById(R.id.back_home).setOnClickListener(this::onCloseClicked);
        findViewById(R.id.home).setOnClickListener(this::onHomeClicked);
        bindShareButtons();
        // The Handler is bound to the main looper of onCreate's thread; the ad attempt comes 1000
        // ms later.
        new Handler().postDelayed(this::showInterstitialAd, 1000);

        adContainer = findViewById(R.id.stats_ad_container);
    }

    private void scanMediaFile(String videoPath) {
        try {
            MediaScannerConnection.scanFile(getApplicationContext(),
                    new String[] { videoPath }, null,
                    (path, uri) -> {
                        // Do nothing
                    });
        }catch (Exception e){
            // Ignore
        }
    }

    private void bindShareButtons() {
        findViewById(R.id.youtube).setOnClickListener(shareClickListener);
        findViewById(R.id.facebook).setOnClickListener(shareClickListener);
        findViewById(R.id.twitter).setOnClickListener(shareClickListener);
        findViewById(R.id.instagram).setOnClickListener(shareClickListener);
        findViewById(R.id.tiktok).setOnClickListener(shareClickListener);
    }

    private void sendToApp(String packageName, Uri videoUri){
        try {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM,
                    videoUri);
            share.setPackage(packageName);
            share.setType("video/mp4");
            share.putExtra(Intent.EXTRA_TITLE, "Share Video");
            share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text));
            // Request code 10001; when a result comes back, BaseActivity.onActivityResult clears
            // resumeFromSettings.
            startActivityForResult(share, 10001);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void shareVideo(String packageName) {


        try {

            if(videoPath == null) {
                return;
            }

            File file = new File(videoPath);
            if (!file.exists()) {
                return;
            }

            // The install check runs only when a package is named; null or empty skips it and lets
            // any app receive the share.
            if(!TextUtils.isEmpty(packageName) && !AppInstallChecker.isInstalled(this, packageName)){
                ToastUtil.showToast(this, "app not install", Toast.LENGTH_LONG);
                return;
            }

            try {
                Uri videoUri = getVideoUri(file);
                // Both a non-null URI and an exception end the method, so the scanner path below
                // runs only when getVideoUri returned null.
                if (videoUri!=null) {
                    sendToApp(packageName, videoUri);
                    return;
                }
            }catch (Exception e){
                e.printStackTrace();
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
            return;
        }
        // no content uri yet, so let the media scanner provide one
        try {
            MediaScannerConnection.scanFile(getApplicationContext(),
                    new String[] { videoPath }, null,
                    (path, uri) -> onVideoScanned(packageName, path, uri));
        }catch (Exception e){
            // Ignore
        }

    }

    private void onVideoScanned(String packageName, String path, Uri uri) {
        // The scanner reports a null URI when it could not index the file, and then nothing is
        // sent.
        if(uri != null) sendToApp(packageName, uri);
    }

    public Uri getVideoUri(File videoFile) {
        // if high API we use the content provider
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared in the manifest, otherwise
            // getUriForFile throws IllegalArgumentException.
            return FileProvider.getUriForFile(this, "com.prirara.video.music.beat.fileprovider", videoFile);
        }
        // if Build SDK is less than 24 then get the URI normally.
        else {
            return Uri.fromFile(videoFile);
        }
    }

}
