/*
 * Shows toasts and, below API 26, guards against exceptions raised while the toast's internal
 * handler processes its messages. A static initializer looks up the private TN object and its
 * handler field once by reflection. For each toast on those versions, showToast swaps that handler
 * for a wrapper that prints exceptions and forwards messages to the original.
 */
package com.prirara.video.music.beat.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastUtil {
    private static Field toastTnField;
    private static Field toastHandlerField;

    static {
        try {
            toastTnField = Toast.class.getDeclaredField("mTN");
            toastTnField.setAccessible(true);
            toastHandlerField = toastTnField.getType().getDeclaredField("mHandler");
            toastHandlerField.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Wraps the toast's internal handler so exceptions during dispatch are swallowed
    private static class SafeToastHandler extends Handler {
        private Handler target;

        public SafeToastHandler(Handler target) {
            this.target = target;
        }

        /**
         * Normal dispatch ends in handleMessage below, so an exception thrown by the original
         * handler is printed here instead of propagating.
         */
        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Forwards to the original handler so the toast still shows and hides as before.
         */
        @Override
        public void handleMessage(Message msg) {
            target.handleMessage(msg);
        }
    }

    private static void hookToast(Toast toast) {
        try {
            Object tn = toastTnField.get(toast);
            Handler handler = (Handler) toastHandlerField.get(tn);
            // The field is replaced in place. If the static lookup failed, the fields are null and
            // the resulting exception is printed, leaving the toast unwrapped.
            toastHandlerField.set(tn, new SafeToastHandler(handler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            hookToast(toast);
        }
        toast.show();
    }

}
