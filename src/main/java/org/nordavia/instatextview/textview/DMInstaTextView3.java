/*
 * The constructor inflates the editing panel, mirrors the EditText into the preview
 * DM_TextFixedView and builds the row of colour swatches. The font row is instead rebuilt on each
 * addText from the static typeface list, so setTfList must run before addText for fonts to appear.
 * addText clears the text, syncs the stroke panel, shows the panel and reports onStartAddText. The
 * finish button renders the preview to a bitmap and places it through TextStickerPlacer. It then
 * hides the panel and keyboard and reports the sticker, or null.
 */
package org.nordavia.instatextview.textview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.nordavia.instatextview.R;
import org.nordavia.instatextview.edit.DM_TextFixedView;
import org.nordavia.lib.sticker.core.StickerItem;

/**
 * Text editor over the video: addText opens a panel to type a text and choose its font, colour,
 * letter and line spacing and underline; Done turns the text into a sticker on the canvas that
 * the text sticker placer was given, and reports it through the FinishAddTextCall.
 */
public class DMInstaTextView3 extends FrameLayout {
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.MAGENTA};
    /**
     * This list is static and shared by every instance, and it starts empty. The list passed to
     * setTfList is kept as it is, not copied.
     */
    private static List<Typeface> tfList = new ArrayList<>();

    private final TextStickerPlacer textStickerPlacer = new TextStickerPlacer();
    private FinishAddTextCall finishAddTextCall;
    private final View editLayout;
    private final EditText editText;
    private final DM_TextFixedView fixedView;
    private final LinearLayout fontList;
    private final DM_BasicStokeView basicView;

    public DMInstaTextView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dm_insta_text_view, this, true);
        editLayout = findViewById(R.id.edit_layout);
        editText = findViewById(R.id.editText1);
        fixedView = findViewById(R.id.label_fixed_view);
        fontList = findViewById(R.id.font_list);
        basicView = findViewById(R.id.text_basic_layout);
        basicView.setFixedView(fixedView);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is mirrored to the preview, which is also what createTextBitmap
                // renders at finish.
                fixedView.setText(s.toString());
            }
        });
        LinearLayout colorList = findViewById(R.id.color_gallery_view);
        // Each swatch is 32 dp square. At density 3 that is 96 px, with a 12 px margin (size / 8)
        // on every side.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        for (final int color : COLORS) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            colorList.addView(swatch, params);
            swatch.setOnClickListener(v -> fixedView.setTextColor(color));
        }
        findViewById(R.id.bottom_finish).setOnClickListener(v -> finishText());
        // The preview starts white. addText never resets the colour, so the last chosen colour
        // carries into the next text.
        fixedView.setTextColor(Color.WHITE);
        // The panel stays hidden until addText opens it.
        editLayout.setVisibility(GONE);
    }

    public static void setTfList(List<Typeface> list) {
        tfList = list;
    }

    public void setFinishAddTextCall(FinishAddTextCall finishAddTextCall) {
        this.finishAddTextCall = finishAddTextCall;
    }

    public TextStickerPlacer getTextStickerPlacer() {
        return textStickerPlacer;
    }

    /** Opens the editor with an empty text and the fonts given to setTfList. */
    public void addText() {
        // The row is cleared first so that each open shows the current tfList without duplicating
        // the previous entries.
        fontList.removeAllViews();
        for (final Typeface typeface : tfList) {
            TextView font = new TextView(getContext());
            font.setText("Aa");
            font.setTextSize(20);
            font.setTextColor(Color.WHITE);
            font.setTypeface(typeface);
            // Each "Aa" sample gets 8 dp of padding, and a tap sets its typeface on the preview.
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            font.setPadding(pad, pad, pad, pad);
            font.setOnClickListener(v -> fixedView.setTypeface(typeface));
            fontList.addView(font);
        }
        // Clearing the text also fires afterTextChanged, which empties the preview.
        editText.setText("");
        basicView.syncWithFixedView();
        editLayout.setVisibility(VISIBLE);
        editText.requestFocus();
        if (finishAddTextCall != null) {
            // onStartAddText always gets null here, because no sticker exists until finish.
            finishAddTextCall.onStartAddText(null);
        }
    }

    private void finishText() {
        Bitmap bitmap = fixedView.createTextBitmap();
        // No bitmap means no sticker, and the placer's addText also returns null when it has no
        // canvas. Either way, onFinishAddText can receive null.
        StickerItem item = bitmap != null ? textStickerPlacer.addText(bitmap) : null;
        editLayout.setVisibility(GONE);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        if (finishAddTextCall != null) {
            finishAddTextCall.onFinishAddText(item);
        }
    }

    public interface FinishAddTextCall {
        void onStartAddText(StickerItem item);

        void onFinishAddText(StickerItem item);
    }
}
