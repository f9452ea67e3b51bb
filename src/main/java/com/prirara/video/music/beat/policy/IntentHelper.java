/*
 * Builds implicit intents for sharing, viewing a URL and composing mail, and sends each through
 * start(), which wraps it in a chooser with the caller's title and prints the stack trace instead
 * of throwing when nothing can handle it.
 */
package com.prirara.video.music.beat.policy;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The settings screen's outside actions: share the app, open a web page, write an e-mail. Each
 * goes through a chooser with the given title.
 */
public class IntentHelper {

    public static void shareApp(Context context, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The link is built from this app's own package name, so it follows whatever package id is
        // installed.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        start(context, intent, chooserTitle);
    }

    public static void openUrl(Context context, String url, String chooserTitle) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)), chooserTitle);
    }

    public static void sendEmail(Context context, String[] to, String subject, String chooserTitle, String body) {
        // ACTION_SENDTO with a bare mailto: URI lets only mail apps answer; recipients, subject
        // and body travel as extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        start(context, intent, chooserTitle);
    }

    private static void start(Context context, Intent intent, String chooserTitle) {
        try {
            context.startActivity(Intent.createChooser(intent, chooserTitle));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
