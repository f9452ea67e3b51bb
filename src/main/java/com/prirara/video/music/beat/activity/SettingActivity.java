/*
 * Settings screen whose four buttons share one click listener. Back finishes the screen. Share,
 * privacy and contact hand off to IntentHelper, using the privacy URL and email list from
 * PolicyInfo. It extends AppCompatActivity directly, so none of BaseActivity's flag handling
 * applies here.
 */
package com.prirara.video.music.beat.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.prirara.video.music.beat.R;
import com.prirara.video.music.beat.policy.IntentHelper;
import com.prirara.video.music.beat.policy.PolicyInfo;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.back_button).setOnClickListener(this);
        findViewById(R.id.share_button).setOnClickListener(this);
        findViewById(R.id.privacy_button).setOnClickListener(this);
        findViewById(R.id.contact_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view ID not listed matches no case and the click does nothing.
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.share_button:
                IntentHelper.shareApp(this, "Share with");
                break;
            case R.id.privacy_button:
                IntentHelper.openUrl(this, PolicyInfo.getPrivacyPolicyUrl(), "Open with");
                break;
            case R.id.contact_button:
                IntentHelper.sendEmail(this, PolicyInfo.getEmails(), "", "Contact us!", "");
                break;
        }
    }
}
