/*
 * A yes/no confirmation dialog built from layout_app_dialog, centred and spanning the screen width
 * over a dimmed backdrop. The view is inflated and wired in onCreate, so title and message are
 * read only at that point, and a null or empty value keeps the layout's own text. Yes marks itself
 * selected, dismisses the dialog, then calls the OnConfirmListener if there is one. No, back and
 * outside taps only dismiss it.
 */
package com.prirara.video.music.beat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenrarel.libmusicbeat.R;

import org.nordavia.lib.util.ScreenUtils;

public class ConfirmDialog extends Dialog {

    private OnConfirmListener listener;
    private View yesButton, noButton;
    private String title, message;

    /**
     * Leaves listener null, so confirming only dismisses the dialog.
     */
    protected ConfirmDialog(Context context) {
        super(context, R.style.DialogTheme);
    }

    public ConfirmDialog(OnConfirmListener listener, Context context) {
        this(context);
        this.listener = listener;
    }


    public interface OnConfirmListener {
        public void onConfirm();
    }

    private void initView() {

        View view = View.inflate(getContext(), R.layout.layout_app_dialog, null);

        yesButton = view.findViewById(R.id.d_d_yes);
        noButton = view.findViewById(R.id.d_d_no);

        TextView titleView = view.findViewById(R.id.tt_q);
        TextView messageView = view.findViewById(R.id.d_text_msg);

        if(!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }

        if(!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        noButton.setOnClickListener(v -> onNoClick(v));

        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismiss is requested before the callback, so onConfirm runs while the dialog is
                // already closing.
                yesButton.setSelected(true);
                dismiss();

                if(listener != null) {
                    listener.onConfirm();
                }
            }
        });

        setContentView(view);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Dims the content behind the dialog by 0.8 on the 0-to-1 scale.
        lp.dimAmount=0.8f;

        dialogWindow.setGravity(Gravity.CENTER);
        // Stretches the window to the full screen width reported by ScreenUtils.
        lp.width = ScreenUtils.getScreenWidth(getContext());
        dialogWindow.setAttributes(lp);

        // Back and outside taps close the dialog without calling the listener.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

    }

    private void onNoClick(View v) {
        noButton.setSelected(true);
        dismiss();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
}
