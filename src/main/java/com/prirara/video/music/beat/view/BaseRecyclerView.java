/*
 * RecyclerView that takes its items from an ItemProvider and tracks one selected item.
 * setItemProvider wraps the provider in an internal adapter and installs a LinearLayoutManager
 * whose layout exceptions are caught; setOrientation reuses that manager or creates the same kind.
 * A click deselects the previous holder, records the new position and holder on this view, then
 * calls onSelected and onPositionSelected. Rebinding reapplies that state to recycled holders, and
 * SpacingDecoration adds even gaps plus extra space at both horizontal ends.
 */
package com.prirara.video.music.beat.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.nordavia.lib.util.ScreenUtils;

public class BaseRecyclerView extends RecyclerView {
    /**
     * -1 means no item has been clicked yet; binding compares this against adapter positions.
     */
    private int selectedPos = -1;
    /**
     * Holder currently drawn as selected; clicks and binds call onDeselected on it before
     * replacing it.
     */
    private ItemHolder selectedHolder;
    /**
     * Read once at construction and shared evenly among the items when they all fit on screen.
     */
    private final int screenWidth;

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    /**
     * Each call installs a new adapter. A layout manager is only created when none is set, so one
     * set earlier, for example by setOrientation, is kept.
     */
    public void setItemProvider(ItemHolder.ItemProvider provider) {
        setAdapter(new ItemAdapter(provider));
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(getContext()) {
                @Override
                public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                    // Ignore layout failures instead of crashing
                    try {
                        super.onLayoutChildren(recycler, state);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    protected boolean isSelectedPos(int pos) {
        return selectedPos == pos;
    }

    public void addItemSpacing(int verticalSpacing, int horizontalSpacing) {
        // The horizontal spacing is split in half, once for the extra on the outer edges and once for
        // each item's sides; e.g. 10 gives 5 and 5.
        addItemDecoration(new SpacingDecoration(verticalSpacing, horizontalSpacing / 2, horizontalSpacing / 2));
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Any layout manager already set must be a LinearLayoutManager, or this cast throws.
     */
    public void setOrientation(int orientation) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getContext()) {
                @Override
                public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                    // Ignore layout failures instead of crashing
                    try {
                        super.onLayoutChildren(recycler, state);
                    } catch (Exception e) {
                    }
                }
            };
            setLayoutManager(layoutManager);
        }
        layoutManager.setOrientation(orientation);
    }

    public abstract static class ItemHolder extends ViewHolder {
        public ItemHolder(View itemView) {
            super(itemView);

            // The selection is stored on the parent, so it only takes effect when the item view is
            // a direct child of a BaseRecyclerView; otherwise the click does nothing.
            itemView.setOnClickListener(v -> {
                ViewParent parent = itemView.getParent();
                if (parent instanceof BaseRecyclerView) {
                    BaseRecyclerView recyclerView = (BaseRecyclerView) parent;
                    if (recyclerView.selectedHolder != null) {
                        recyclerView.selectedHolder.onDeselected();
                    }
                    recyclerView.selectedPos = getAdapterPosition();
                    recyclerView.selectedHolder = ItemHolder.this;
                    onSelected();
                    onPositionSelected(getAdapterPosition());
                }
            });
            // Runs inside this constructor, before the subclass's own field initializers and
            // constructor body have run.
            initViews();
        }
        protected abstract void initViews();

        protected abstract void onPositionSelected(int pos);

        protected abstract void onSelected();

        protected abstract void onDeselected();

        protected abstract void onBind(int pos);


        public abstract static class ItemProvider {
            public abstract int getItemLayoutId();

            /**
             * Returning 0 turns off the equal-width sizing in onBindViewHolder.
             */
            public int getMaxVisibleCount() {
                return 0;
            }

            public abstract ItemHolder createHolder(View itemView);

            public abstract int getItemCount();
        }
    }

    private class ItemAdapter extends Adapter<ItemHolder> {
        private final ItemHolder.ItemProvider provider;

        public ItemAdapter(ItemHolder.ItemProvider provider) {
            this.provider = provider;
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            // Width is forced to screenWidth / itemCount only when all items fit in
            // getMaxVisibleCount(); an item count of 0 never reaches here because binding requires
            // items.
            if (provider.getMaxVisibleCount() > 0) {
                if (getItemCount() <= provider.getMaxVisibleCount()) {
                    // E.g. a screen width of 1080 with 3 items and a maximum of 4 gives each item
                    // 360 px; with 5 items the inflated width is kept.
                    holder.itemView.getLayoutParams().width = screenWidth / getItemCount();
                }
            }
            // Holders are recycled, so every bind resets the state: the holder at the selected
            // position becomes selectedHolder, and any other holder is drawn as deselected.
            if (isSelectedPos(position)) {
                if (selectedHolder != null) {
                    selectedHolder.onDeselected();
                }
                holder.onSelected();
                selectedHolder = holder;
            } else {
                holder.onDeselected();
            }
            holder.onBind(position);
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing the parent gives correct layout params, and false leaves attaching to
            // RecyclerView.
            View item = LayoutInflater.from(parent.getContext())
                    .inflate(provider.getItemLayoutId(), parent, false);
            return provider.createHolder(item);
        }

        @Override
        public int getItemCount() {
            return provider.getItemCount();
        }
    }

    private static class SpacingDecoration extends ItemDecoration {
        private final int verticalSpacing;
        private final int edgeSpacing;
        private final int sideSpacing;

        SpacingDecoration(int verticalSpacing, int edgeSpacing, int sideSpacing) {
            this.verticalSpacing = verticalSpacing;
            this.edgeSpacing = edgeSpacing;
            this.sideSpacing = sideSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int pos = parent.getChildAdapterPosition(view);
            outRect.top = verticalSpacing;
            outRect.bottom = verticalSpacing;
            outRect.left = sideSpacing;
            outRect.right = sideSpacing;
            // E.g. addItemSpacing(8, 10) gives side and edge values of 5. The first item gets left
            // 10 and right 5, middle items get 5 on each side so neighbours sit 10 apart, and the
            // last item gets right 10. With a single item only the left edge is added, because
            // position 0 takes the first branch.
            if (pos == 0) {
                outRect.left += edgeSpacing;
            } else if (pos == state.getItemCount() - 1) {
                outRect.right += edgeSpacing;
            }
        }
    }

}
