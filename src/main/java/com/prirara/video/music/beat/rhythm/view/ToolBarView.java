/*
 * Compound view that shows an icon and a label, both read from the ToolBarView XML attributes
 * imageDrawable and textName. Its only constructor takes an AttributeSet, so it is built from
 * layout XML.
 */
package com.prirara.video.music.beat.rhythm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zenrarel.libmusicbeat.R;
import com.zenrarel.libmusicbeat.binding.ToolBarViewBinding;

public class ToolBarView extends LinearLayout {

    public ToolBarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyAttributes(attributeSet);
    }

    private void applyAttributes(AttributeSet attributeSet) {
        ToolBarViewBinding binding = ToolBarViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
        // If an attribute is missing, its drawable or text is null.
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.ToolBarView);
        binding.imageView.setImageDrawable(typedArray.getDrawable(R.styleable.ToolBarView_imageDrawable));
        binding.textView.setText(typedArray.getString(R.styleable.ToolBarView_textName));
        // Returns the TypedArray to the shared pool, so it must not be read after this point.
        typedArray.recycle();
    }
}
