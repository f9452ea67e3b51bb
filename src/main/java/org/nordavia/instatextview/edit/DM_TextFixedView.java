/*
 * Keeps the text, typeface, colour, spacings and underline style in one TextDrawer. Each setter
 * forwards to it, and most also redraw. onDraw centres the drawer's output in the view, and
 * createTextBitmap hands the same styled text out as a bitmap, so what the user previews is what
 * gets exported.
 */
package org.nordavia.instatextview.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import org.nordavia.lib.text.TextDrawer;

/**
 * Preview of the text being edited, drawn centred with its style.
 */
public class DM_TextFixedView extends View {
    private final TextDrawer textDrawer;

    public DM_TextFixedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The base text size is 32 scaled pixels. scaledDensity follows the user's font-size
        // setting, so at a scaledDensity of 2 the drawer gets 64 px.
        textDrawer = new TextDrawer(32 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text) {
        textDrawer.setText(text);
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        textDrawer.setTypeface(typeface);
        invalidate();
    }

    public void setTextColor(int color) {
        textDrawer.setColor(color);
        invalidate();
    }

    public int getTextSpaceOffset() {
        return textDrawer.getTextSpaceOffset();
    }

    public void setTextSpaceOffset(int textSpaceOffset) {
        textDrawer.setTextSpaceOffset(textSpaceOffset);
    }

    public int getLineSpaceOffset() {
        return textDrawer.getLineSpaceOffset();
    }

    public void setLineSpaceOffset(int lineSpaceOffset) {
        textDrawer.setLineSpaceOffset(lineSpaceOffset);
    }

    public TextDrawer.TextUnderlinesStyle getTextUnderlinesStyle() {
        return textDrawer.getTextUnderlinesStyle();
    }

    public void setTextUnderlinesStyle(TextDrawer.TextUnderlinesStyle style) {
        textDrawer.setTextUnderlinesStyle(style);
        invalidate();
    }

    /** The styled text as a new bitmap, or null when there is no text. */
    public Bitmap createTextBitmap() {
        return textDrawer.createBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The offsets centre the drawer's box. In a 400 px wide view with 160 px wide text, x is
        // (400 - 160) / 2 = 120. Text wider than the view gives a negative offset and spills out
        // evenly on both sides.
        textDrawer.draw(canvas, (getWidth() - textDrawer.getWidth()) / 2f, (getHeight() - textDrawer.getHeight()) / 2f);
    }
}
