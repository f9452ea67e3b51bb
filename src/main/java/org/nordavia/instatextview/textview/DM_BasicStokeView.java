/*
 * A styling panel that inflates a layout holding two spacing seek bars and three underline
 * toggles, and writes every change straight into an attached DM_TextFixedView, redrawing it each
 * time. The seek bars set letter and line spacing, and the toggles pick one underline style or
 * none. setFixedView must be called before the user touches any control, since every listener
 * reads fixedView. syncWithFixedView copies the view's current spacing and underline style back
 * into the controls.
 */
package org.nordavia.instatextview.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import org.nordavia.instatextview.R;
import org.nordavia.instatextview.edit.DM_TextFixedView;
import org.nordavia.instatextview.utils.DMSelectorImageView;
import org.nordavia.lib.util.ScreenUtils;
import org.nordavia.lib.text.TextDrawer;

public class DM_BasicStokeView extends FrameLayout {
	private Context context;

	/**
	 * Target text view that the controls edit; it stays null until setFixedView, and both the
	 * listeners and syncWithFixedView dereference it.
	 */
	private DM_TextFixedView fixedView;

	private SeekBar horizontalOffsetSeekBar;		//水平
	private SeekBar verticalOffsetSeekBar;		//垂直
	private LinearLayout singleUnderlineLayout;		//下划线
	private DMSelectorImageView singleUnderlineImage;

	private LinearLayout doubleUnderlineLayout;		//下划线
	private DMSelectorImageView doubleUnderlineImage;

	private LinearLayout dashedUnderlineLayout;		//下划线
	private DMSelectorImageView dashedUnderlineImage;

	public DM_BasicStokeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public DM_BasicStokeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(final Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null parent the layout root's own layout params are dropped, so addView gives it
		// FrameLayout's default match-parent params.
		View view = inflater.inflate(R.layout.dm_text_basic_view_stoke, null);
		this.addView(view);

		horizontalOffsetSeekBar = view.findViewById(R.id.seekbar_text_horizontal_offset);
		verticalOffsetSeekBar = view.findViewById(R.id.seekbar_text_vertical_offset);

		horizontalOffsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// Progress is taken as dp and converted to pixels for the text spacing; invalidate
				// is needed so the new spacing is drawn at once.
				fixedView.setTextSpaceOffset(ScreenUtils.dip2px(getContext(), progress));
				fixedView.invalidate();
			}
		});

		verticalOffsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// Same conversion as the horizontal bar, but it feeds line spacing instead.
				fixedView.setLineSpaceOffset(ScreenUtils.dip2px(getContext(), progress));
				fixedView.invalidate();
			}
		});

		singleUnderlineLayout = view.findViewById(R.id.button_underline_single);
		doubleUnderlineLayout = view.findViewById(R.id.button_underline_double);
		dashedUnderlineLayout = view.findViewById(R.id.button_underline_dashed);

		singleUnderlineLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the style already active turns underlining off; any other tap switches
				// to this style. For example, with DOUBLE active, tapping here clears all three
				// highlights, sets SINGLE and highlights only this button.
				if (fixedView.getTextUnderlinesStyle() == TextDrawer.TextUnderlinesStyle.SINGLE) {
					clearUnderlineSelection();
					fixedView.setTextUnderlinesStyle(TextDrawer.TextUnderlinesStyle.NONE);
					singleUnderlineLayout.setSelected(false);
				} else {
					clearUnderlineSelection();
					fixedView.setTextUnderlinesStyle(TextDrawer.TextUnderlinesStyle.SINGLE);
					singleUnderlineLayout.setSelected(true);
				}

			}
		});

		doubleUnderlineLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fixedView.getTextUnderlinesStyle() == TextDrawer.TextUnderlinesStyle.DOUBLE) {
					clearUnderlineSelection();
					fixedView.setTextUnderlinesStyle(TextDrawer.TextUnderlinesStyle.NONE);
					doubleUnderlineLayout.setSelected(false);
				} else {
					clearUnderlineSelection();
					fixedView.setTextUnderlinesStyle(TextDrawer.TextUnderlinesStyle.DOUBLE);
					doubleUnderlineLayout.setSelected(true);
				}
			}
		});

		dashedUnderlineLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fixedView.getTextUnderlinesStyle() == TextDrawer.TextUnderlinesStyle.DASHED) {
					clearUnderlineSelection();
					fixedView.setTextUnderlinesStyle(TextDrawer.TextUnderlinesStyle.NONE);
					dashedUnderlineLayout.setSelected(false);
				} else {
					clearUnderlineSelection();
					fixedView.setTextUnderlinesStyle(TextDrawer.TextUnderlinesStyle.DASHED);
					dashedUnderlineLayout.setSelected(true);
				}
			}
		});

		// Each image gets a normal and a pressed asset path, and loadImage runs only after both
		// are set.
		singleUnderlineImage = view.findViewById(R.id.imageView2);
		singleUnderlineImage.setImgPath("text/text_ui/basic_stoke_underline_1.png");
		singleUnderlineImage.setImgPressedPath("text/text_ui/basic_stoke_underline_1_1.png");
		singleUnderlineImage.loadImage();

		doubleUnderlineImage = view.findViewById(R.id.imageView3);
		doubleUnderlineImage.setImgPath("text/text_ui/basic_stoke_underline_2.png");
		doubleUnderlineImage.setImgPressedPath("text/text_ui/basic_stoke_underline_2_1.png");
		doubleUnderlineImage.loadImage();

		dashedUnderlineImage = view.findViewById(R.id.imageView4);
		dashedUnderlineImage.setImgPath("text/text_ui/basic_stoke_underline_3.png");
		dashedUnderlineImage.setImgPressedPath("text/text_ui/basic_stoke_underline_3_1.png");
		dashedUnderlineImage.loadImage();


	}


	/**
	 * Keeps at most one underline button highlighted, so every toggle clears the others before
	 * selecting its own.
	 */
	private void clearUnderlineSelection() {
		singleUnderlineLayout.setSelected(false);
		doubleUnderlineLayout.setSelected(false);
		dashedUnderlineLayout.setSelected(false);
	}

	/**
	 * Pulls the view's pixel offsets back into dp progress values and re-highlights the button for
	 * its underline style; call it after setFixedView or whenever the view changes elsewhere.
	 */
	public void syncWithFixedView() {
		int verticalOffset = fixedView.getLineSpaceOffset();
		int horizontalOffset = fixedView.getTextSpaceOffset();

		// setProgress fires onProgressChanged when the value changes, so the listener converts it
		// back to pixels and writes it into fixedView again.
		verticalOffsetSeekBar.setProgress(ScreenUtils.px2dip(getContext(), verticalOffset));
		horizontalOffsetSeekBar.setProgress(ScreenUtils.px2dip(getContext(), horizontalOffset));

		clearUnderlineSelection();
		// NONE and any other style fall to default, leaving all three buttons cleared by the call
		// above.
		switch (fixedView.getTextUnderlinesStyle()) {
			case SINGLE:
				singleUnderlineLayout.setSelected(true);
				break;
			case DOUBLE:
				doubleUnderlineLayout.setSelected(true);
				break;
			case DASHED:
				dashedUnderlineLayout.setSelected(true);
				break;
			default:
				break;
		}

	}

	public DM_TextFixedView getFixedView() {
		return fixedView;
	}

	/**
	 * Only stores the reference; the controls keep their old state until syncWithFixedView runs.
	 */
	public void setFixedView(DM_TextFixedView fixedView) {
		this.fixedView = fixedView;
	}

}
