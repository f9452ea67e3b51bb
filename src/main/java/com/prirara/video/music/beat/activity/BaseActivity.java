/*
 * Shared base for the app's screens. The static resumeFromSettings flag is turned by onStart into
 * the per-instance needsHint flag, which onResume then consumes while reading getScreenName.
 * onActivityResult clears the static flag, and finish always ends by calling finishActivity.
 */
package com.prirara.video.music.beat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by every activity in the process; whichever activity runs onStart
     * first after it is set takes it and clears it.
     */
    public static boolean resumeFromSettings = false;
    private boolean finishRequested;
    private boolean resumed;
    private boolean needsHint;

    protected String getScreenName(){
        return "";
    }
    protected String getExtraScreenName(){
        return "";
    }

    @Override
    public void finish(){
        finishRequested = false;
        try {
            getExtraScreenName();
            // finishActivity runs in both branches, so the activity still finishes if
            // getExtraScreenName throws in a subclass.
            finishActivity();
        } catch (Exception e){
            finishActivity();
        }

    }

    public void finishActivity(){
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        resumeFromSettings = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        // A failure in the superclass call is swallowed so that resumed is still set to false.
        try {
            super.onPause();
        } catch (Exception e){
            // ignore
        }
        resumed = false;
    }


    @Override
    protected void onResume() {
        try {
            // As in onPause, a superclass failure is swallowed so that resumed is still set.
            super.onResume();
        } catch (Exception e){
            // ignore
        }
        resumed = true;
        if (needsHint) {
            needsHint = false;
                String screenName = getScreenName();
                if(!TextUtils.isEmpty(screenName)){
                }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(resumeFromSettings) {
            needsHint = true;
            resumeFromSettings = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
