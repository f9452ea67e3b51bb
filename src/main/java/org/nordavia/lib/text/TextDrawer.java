/*
 * Measures and draws text split on "\n", one code point at a time, so the letter spacing can go
 * between characters. getWidth is the widest line and getHeight sums the line heights and gaps.
 * draw centres each line in that width, and createBitmap sizes a bitmap from both and draws at its
 * origin.
 */
package org.nordavia.lib.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Draws a possibly multi-line text with a typeface, a colour, extra space between letters and
 * between lines, and an underline style.
 */
public class TextDrawer {
    public enum TextUnderlinesStyle {
        NONE,
        SINGLE,
        DOUBLE,
        DASHED
    }

    /**
     * Holds size, typeface and colour; measuring depends on them, so set them before getWidth or
     * getHeight.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private int textSpaceOffset;
    private int lineSpaceOffset;
    private TextUnderlinesStyle textUnderlinesStyle = TextUnderlinesStyle.NONE;

    public TextDrawer(float textSize) {
        paint.setTextSize(textSize);
    }

    public void setText(String text) {
        this.text = text != null ? text : "";
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public int getTextSpaceOffset() {
        return textSpaceOffset;
    }

    public void setTextSpaceOffset(int textSpaceOffset) {
        this.textSpaceOffset = textSpaceOffset;
    }

    public int getLineSpaceOffset() {
        return lineSpaceOffset;
    }

    public void setLineSpaceOffset(int lineSpaceOffset) {
        this.lineSpaceOffset = lineSpaceOffset;
    }

    public TextUnderlinesStyle getTextUnderlinesStyle() {
        return textUnderlinesStyle;
    }

    public void setTextUnderlinesStyle(TextUnderlinesStyle textUnderlinesStyle) {
        this.textUnderlinesStyle = textUnderlinesStyle;
    }

    public int getWidth() {
        float width = 0;
        // The limit -1 keeps trailing empty lines, so "a\n" counts as two lines.
        for (String line : text.split("\n", -1)) {
            width = Math.max(width, lineWidth(line));
        }
        return (int) Math.ceil(width);
    }

    public int getHeight() {
        int lines = text.split("\n", -1).length;
        // Example: 3 lines of height 20 with lineSpaceOffset 4 give 3·20 + 2·4 = 68.
        return (int) Math.ceil(lines * lineHeight() + (lines - 1) * lineSpaceOffset);
    }

    /** Draws the text with its top-left corner at (left, top), each line centred in the text's width. */
    public void draw(Canvas canvas, float left, float top) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float width = getWidth();
        // Ascent is negative, so subtracting it puts the first baseline below top by the font's
        // ascent.
        float y = top - metrics.ascent;
        for (String line : text.split("\n", -1)) {
            float lineWidth = lineWidth(line);
            float x = left + (width - lineWidth) / 2;
            // Stepping by code points keeps surrogate pairs together for drawing and measuring.
            for (int i = 0; i < line.length(); i = line.offsetByCodePoints(i, 1)) {
                int end = line.offsetByCodePoints(i, 1);
                canvas.drawText(line, i, end, x, y, paint);
                x += paint.measureText(line, i, end) + textSpaceOffset;
            }
            // The underline starts where the line starts, a quarter of the descent below the
            // baseline, and is as wide as the line.
            drawUnderline(canvas, left + (width - lineWidth) / 2, y + metrics.descent / 4, lineWidth);
            y += lineHeight() + lineSpaceOffset;
        }
    }

    /** A new bitmap just holding the text, or null for an empty text. */
    public Bitmap createBitmap() {
        int width = getWidth();
        int height = getHeight();
        // Whitespace-only text also yields null, even though it has a measurable size.
        if (text.trim().isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap), 0, 0);
        return bitmap;
    }

    private void drawUnderline(Canvas canvas, float x, float y, float width) {
        if (textUnderlinesStyle == TextUnderlinesStyle.NONE || width <= 0) {
            return;
        }
        // Copying the paint keeps the text colour and typeface for the underline.
        Paint line = new Paint(paint);
        // Stroke is a sixteenth of the text size, at least 1 px; 48 px text gives 3 px.
        float stroke = Math.max(1, paint.getTextSize() / 16);
        line.setStrokeWidth(stroke);
        if (textUnderlinesStyle == TextUnderlinesStyle.DASHED) {
            // Dashes are four strokes long with two-stroke gaps.
            line.setPathEffect(new DashPathEffect(new float[]{stroke * 4, stroke * 2}, 0));
        }
        canvas.drawLine(x, y, x + width, y, line);
        if (textUnderlinesStyle == TextUnderlinesStyle.DOUBLE) {
            // The second line sits two strokes below the first.
            canvas.drawLine(x, y + stroke * 2, x + width, y + stroke * 2, line);
        }
    }

    private float lineWidth(String line) {
        float width = 0;
        for (int i = 0; i < line.length(); i = line.offsetByCodePoints(i, 1)) {
            width += paint.measureText(line, i, line.offsetByCodePoints(i, 1)) + textSpaceOffset;
        }
        // Spacing goes only between letters, so the last one is taken back. With advances 10 and
        // 12 and spacing 3, "ab" gives 10+3+12+3−3 = 25. An empty line is 0.
        return line.isEmpty() ? 0 : width - textSpaceOffset;
    }

    private float lineHeight() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative, so this is the full line height.
        return metrics.descent - metrics.ascent;
    }
}
