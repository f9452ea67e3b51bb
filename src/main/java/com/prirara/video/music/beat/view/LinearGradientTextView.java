/*
 * Text view whose text is painted with a two-colour horizontal gradient over a fixed background
 * drawable, padded by 7 dp horizontally and 2.5 dp vertically.
 */
package com.prirara.video.music.beat.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenrarel.libmusicbeat.R;

import org.nordavia.lib.util.ScreenUtils;

public class LinearGradientTextView extends AppCompatTextView {
    public LinearGradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The superclass constructor has already set any XML text, so the gradient width matches
        // it. Later setText calls keep the old gradient unless applyGradient is called again.
        applyGradient();
        setBackgroundResource(R.drawable.linear_gradient_text_view_bg);
        setPadding(ScreenUtils.dip2px(getContext(), 7f),ScreenUtils.dip2px(getContext(), 2.5f), ScreenUtils.dip2px(getContext(), 7f), ScreenUtils.dip2px(getContext(), 2.5f));
    }

    public void applyGradient() {

        int startColor = Color.parseColor("#A60CFE");
        int endColor = Color.parseColor("#FF2181");

        int [] colors = new int[2];
        float[] positions = new float[2];

        colors[0] = startColor;
        colors[1] = endColor;

        positions[0] =0.0f;
        positions[1] =0.5f;


        // The gradient spans textSize times the character count, reaches endColor halfway, then
        // clamps; e.g. 40 px text with 5 characters spans 200 px and is solid endColor from 100 px
        // on.
        LinearGradient gradient = new LinearGradient(0, 0, getPaint().getTextSize() * getText().length(), 0, colors, positions, Shader.TileMode.CLAMP);

        getPaint().setShader(gradient);
        invalidate();
    }
}
