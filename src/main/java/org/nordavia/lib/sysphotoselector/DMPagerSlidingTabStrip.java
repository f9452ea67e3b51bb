/*
 * Shows one TextView per adapter page, built by setViewPager inside a horizontal LinearLayout. A
 * page-change listener scrolls the selected tab into view and redraws. onDraw then paints dividers
 * between tabs and a bar under the tab of the pager's current item.
 */
package org.nordavia.lib.sysphotoselector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * A scrolling row of page titles over a ViewPager: the current page's title is underlined in the
 * indicator colour, dividers part the titles, and a tap on a title turns to its page.
 */
public class DMPagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabs;
    private final Paint indicatorPaint = new Paint();
    private final Paint dividerPaint = new Paint();
    private ViewPager pager;

    public DMPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to at least the strip's width when the titles are narrower.
        setFillViewport(true);
        // A ViewGroup skips its own onDraw by default; without this call no dividers or indicator
        // appear.
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        addView(tabs);
        indicatorPaint.setColor(0xFF1976D2);
        dividerPaint.setColor(0x1A000000);
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                View tab = tabs.getChildAt(position);
                if (tab != null) {
                    // Scrolls so the selected tab's left edge meets the strip's left edge.
                    smoothScrollTo(tab.getLeft(), 0);
                }
                invalidate();
            }
        });
        tabs.removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        // The pager must already have an adapter. The tab count is fixed at this call, so later
        // page changes need another setViewPager.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            // Copies i into a per-iteration final so each click listener turns to its own page.
            int page = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(page));
            tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        // Starts at 1, so every tab but the first gets a 2 px divider on its left edge, spanning
        // the middle half of the height.
        for (int i = 1; i < tabs.getChildCount(); i++) {
            int x = tabs.getChildAt(i).getLeft();
            canvas.drawRect(x - 1, height / 4f, x + 1, height * 3 / 4f, dividerPaint);
        }
        View current = pager != null ? tabs.getChildAt(pager.getCurrentItem()) : null;
        if (current != null) {
            // The bar fills the bottom twelfth of the strip, e.g. 4 px on a 48 px strip, and spans
            // the current tab's width.
            canvas.drawRect(current.getLeft(), height - height / 12f, current.getRight(), height, indicatorPaint);
        }
    }
}
