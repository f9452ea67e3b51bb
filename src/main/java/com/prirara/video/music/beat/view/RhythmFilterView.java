/*
 * Offers five filter choices as RhythmFilterItem circles numbered 0 to 4 and reports the chosen
 * number to a listener. inflateLayout replaces the base layout, finds the five items, gives each
 * its type and selects type 2. Setting the listener posts a load of one shared icon from an asset
 * path; that icon goes to every item with a scale taken from the time since setTopTime. Cancel and
 * confirm both dismiss the bar and recycle the icon.
 */
package com.prirara.video.music.beat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zenrarel.libmusicbeat.R;
import com.prirara.video.music.beat.rhythm.core.BitmapLoader;
import com.prirara.video.music.beat.rhythm.core.BitmapRequest;

import org.nordavia.lib.util.ScreenUtils;

public class RhythmFilterView extends NormalOpBar implements View.OnClickListener {

    /**
     * Assigned by inflateLayout during the base constructor; they have no initializers, so those
     * values survive once it returns.
     */
    private RhythmFilterItem colorItem;
    private RhythmFilterItem grayItem;
    private RhythmFilterItem colorGrayItem;
    private RhythmFilterItem grayGrayItem;
    private RhythmFilterItem colorGrayJItem;
    /**
     * One bitmap shared by all five items; recycled on cancel or confirm and loaded again on the
     * next applyFilterIcon.
     */
    private Bitmap icon;


    public interface OnFilterSelectListener {
        void onFilterSelected(int filterType);
    }

    private OnFilterSelectListener listener;

    public RhythmFilterView(Context context) {
        super(context);
    }

    public RhythmFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RhythmFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void refreshFilters() {
        requestIconUpdate(getContext());
    }

    /**
     * Loads the icon at 64 dp square only when none is held or it was recycled; if loading fails
     * the items keep whatever bitmap they had.
     */
    private void applyFilterIcon(Context context) {
        if (icon == null || icon.isRecycled()) {
            if (TextUtils.isEmpty("rhythm/rhythm_filter_icon.png")) {
                return;
            }
            int size = ScreenUtils.dip2px(context, 64);
            BitmapRequest request = new BitmapRequest(size, size, "rhythm/rhythm_filter_icon.png", true);
            BitmapLoader loader = new BitmapLoader();
            Bitmap bitmap = loader.loadScaledBitmap(context, request);
            if (bitmap != null && !bitmap.isRecycled()) {
                icon = bitmap;
            }
        }
        if (icon != null && !icon.isRecycled()) {
            // scale shrinks from 1.3 to 1.0 as time passes since setTopTime
            long timeDiff = System.currentTimeMillis() - topTimeMillis;
            float circleScale;
            float circleIncreaseAmplitude = 1.5f;
            float originScale = 0.3f;
            // At 100 ms this is 0.3 - 0.15 = 0.15, giving scale 1.15, and from 200 ms on it is 0,
            // giving 1.0; with setTopTime never called the difference is huge and the scale is
            // 1.0, and a negative difference is clamped to 0.3, giving 1.3.
            circleScale = originScale - (circleIncreaseAmplitude * timeDiff / 1000f);
            if (circleScale < 0) circleScale = 0;

            if (circleScale > originScale) {
                circleScale = originScale;
            }
            circleScale += 1;

            // Items of type 0 and 1 ignore the scale, so they always draw at 1.0.
            if (colorItem != null) {
                colorItem.setBitmap(icon);
                colorItem.setScale(circleScale);
                colorItem.invalidate();
            }

            if (grayItem != null) {
                grayItem.setBitmap(icon);
                grayItem.setScale(circleScale);
                grayItem.invalidate();
            }

            if (colorGrayItem != null) {
                colorGrayItem.setBitmap(icon);
                colorGrayItem.setScale(circleScale);
                colorGrayItem.invalidate();
            }

            if (grayGrayItem != null) {
                grayGrayItem.setBitmap(icon);
                grayGrayItem.setScale(circleScale);
                grayGrayItem.invalidate();
            }

            if (colorGrayJItem != null) {
                colorGrayJItem.setBitmap(icon);
                colorGrayJItem.setScale(circleScale);
                colorGrayJItem.invalidate();
            }
        }
    }

    @Override
    protected void onCancel() {
        // The items still hold the recycled bitmap, but their onDraw skips recycled bitmaps, so
        // they draw nothing rather than fail.
        dismiss();
        if (icon != null&&!icon.isRecycled()) {
            icon.recycle();
            icon = null;
        }
    }

    @Override
    protected void onConfirm() {
        dismiss();

        if (icon != null&&!icon.isRecycled()) {
            icon.recycle();
            icon = null;
        }
    }

    @Override
    protected void inflateLayout(Context context) {
        // bindListeners is not called on this path, so the base title and button wiring is not
        // applied here.
        LayoutInflater.from(context).inflate(R.layout.ly_rhythm_filter, this, true);

        colorItem = findViewById(R.id.rf_color);
        // Each id is optional; an item missing from the layout stays null and every later use
        // skips it.
        if (colorItem != null) {
            colorItem.setType(0);
            colorItem.setOnClickListener(this);
        }

        grayItem = findViewById(R.id.rf_gray);
        if (grayItem != null) {
            grayItem.setType(1);
            grayItem.setOnClickListener(this);
        }

        colorGrayItem = findViewById(R.id.rf_color_j);
        if (colorGrayItem != null) {
            colorGrayItem.setType(2);
            colorGrayItem.setOnClickListener(this);
        }

        grayGrayItem = findViewById(R.id.rf_gray_j);
        if (grayGrayItem != null) {
            grayGrayItem.setType(3);
            grayGrayItem.setOnClickListener(this);
        }

        colorGrayJItem = findViewById(R.id.rf_color_gray_j);
        if (colorGrayJItem != null) {
            colorGrayJItem.setType(4);
            colorGrayJItem.setOnClickListener(this);
        }

        // Type 2 is selected at first.
        setSelectType(2);
    }

    @Override
    protected String getTitle() {
        return "Style";
    }

    public void setTopTime(boolean top) {

        // Only true records a time; false leaves the previous one in place.
        if (top) {
            topTimeMillis = System.currentTimeMillis();
        }
    }

    private long topTimeMillis;

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        if (v instanceof RhythmFilterItem) {
            RhythmFilterItem item = (RhythmFilterItem) v;
            // The item's type uses the same numbering as setSelectType and the listener.
            setSelectType(item.getType());
            if (listener != null) {
                listener.onFilterSelected(item.getType());
            }
        }
    }

    public void requestIconUpdate(Context context) {
        // A null context is ignored; posting runs the load on the UI thread after pending work
        // such as layout.
        if (context == null) return;
        post(()->applyFilterIcon(context));
    }

    public void setFilterSelectListener(OnFilterSelectListener listener) {
        this.listener = listener;
        // Each listener change also posts an icon refresh.
        post(this::refreshFilters);
    }

    /**
     * Clears every item and then selects the one for the type; a type outside 0 to 4 leaves none
     * selected.
     */
    public void setSelectType(int type) {
        if (colorItem != null) {
            colorItem.setSelected(false);
        }

        if (grayItem != null) {
            grayItem.setSelected(false);
        }

        if (colorGrayItem != null) {
            colorGrayItem.setSelected(false);
        }

        if (grayGrayItem != null) {
            grayGrayItem.setSelected(false);
        }

        if (colorGrayJItem != null) {
            colorGrayJItem.setSelected(false);
        }

        if (type == 0) {
            if (colorItem == null) return;
            colorItem.setSelected(true);
        } else if (type == 1) {
            if (grayItem == null) return;
            grayItem.setSelected(true);
        } else if (type == 2) {
            if (colorGrayItem == null) return;
            colorGrayItem.setSelected(true);
        } else if(type == 3){
            if (grayGrayItem == null) return;
            grayGrayItem.setSelected(true);
        }else if(type == 4){
            if (colorGrayJItem == null) return;
            colorGrayJItem.setSelected(true);
        }
    }
}
