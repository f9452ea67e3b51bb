/*
 * Shows a list of group headers in which the group at expandedIndex, when set, has its children
 * shown as extra rows right after its header, at adapter positions expandedIndex + 1 through
 * expandedIndex + child count. A header click goes through onGroupClicked, which collapses the
 * open group or expands another, and expandGroup first collapses the group that is open. A child
 * click goes to centerItem, which reports the child, moves the selection highlight and
 * smooth-scrolls the row toward the screen center. setPendingScroll reaches the same step by
 * marking scrollTarget for the next bind. Headers after the open group sit child-count positions
 * below their group index, and the position mapping here relies on that offset.
 */
package com.prirara.video.music.beat.rhythm.view.pand;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prirara.video.music.beat.api.MusicGroupInfo;

import org.nordavia.lib.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ExpandableAdapter<T extends MusicGroupInfo> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<ExpandableGroup<T>> groups = new ArrayList<>();
    private PandRecyclerView recyclerView;
    private int screenWidth;
    private int itemWidth;
    /**
     * Index of the open group, or -1 for none; it is also the adapter position of that group's
     * header, because only rows after it are shifted.
     */
    private int expandedIndex = -1;
    /**
     * Group index whose header is drawn selected; expandGroup sets it to the clicked group and
     * collapseGroup clears it to -1.
     */
    private int pendingPosition = -1;
    /**
     * Adapter position of the selected child row, or -1; opening or closing any group resets it.
     */
    private int selectedPosition = -1;
    /**
     * Adapter position of a child to center when it is next bound, or -1 for none.
     */
    private int scrollTarget = -1;
    /**
     * Default of 3 is kept only when no RecyclerView is given; otherwise it is screen width over
     * an 84 dp item, e.g. 1080 px / 252 px (84 dp at density 3) = 4, raised to 1 if the result is
     * 0.
     */
    private int spanCount = 3;

    /**
     * Wraps each inner list in an ExpandableGroup named after its first element's groupName(); an
     * empty inner list still becomes a group, with no name.
     */
    public ExpandableAdapter(List<List<T>> groups, PandRecyclerView recyclerView) {
        if (groups != null && groups.size() > 0) {
            for (List<T> singleGroup : groups) {
                ExpandableGroup<T> group = new ExpandableGroup<>(singleGroup);
                if (singleGroup.size() > 0) {
                    group.setGroupName(singleGroup.get(0).groupName());
                }
                this.groups.add(group);
            }
        }
        this.recyclerView = recyclerView;
        if (this.recyclerView != null) {
            screenWidth = ScreenUtils.getScreenWidth(recyclerView.getContext());
            itemWidth = ScreenUtils.dip2px(this.recyclerView.getContext(), 84.0F);
            spanCount = screenWidth / itemWidth;
            if (spanCount <= 0) {
                spanCount = 1;
            }
        }
    }

    protected abstract int getChildLayoutId();

    protected abstract int getGroupLayoutId();

    protected abstract void onBindChildViewHolder(ChildViewHolder holder, int childPosition, T child);

    protected abstract void onChildSelected(int groupPosition, int childPosition, T child);

    protected abstract void onBindGroupViewHolder(GroupViewHolder holder, int groupPosition, String group);

    /**
     * Turns a child index of the open group into its adapter position, e.g. group 2 open and child
     * 3 gives 2 + 3 + 1 = 6, and rebinds that row so onBindViewHolder picks up the scroll; it does
     * nothing when no group is open.
     */
    public void setPendingScroll(int childPosition) {
        if (expandedIndex >= 0) {
            scrollTarget = expandedIndex + childPosition + 1;
            notifyItemChanged(scrollTarget);
        }
    }

    @Override
    public int getItemCount() {
        // Header count plus the open group's children, e.g. 4 groups with group 1 open holding 5
        // children gives 9.
        int count = 0;
        try {
            if (groups.size() > 0) {
                count = groups.size();
                if (expandedIndex >=0 && expandedIndex < groups.size()) {
                    if (groups.get(expandedIndex).isExpanded()) {
                        count += groups.get(expandedIndex).getItems().size();
                    } else {
                        groups.get(expandedIndex).toggleExpanded();
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks a child row and 0 a header; onCreateViewHolder uses the same two codes.
        return isChildPosition(position) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            if (holder instanceof ExpandableAdapter.GroupViewHolder) {
                ExpandableGroup<T> group = null;
                // Headers at or before the open group keep their group index as position; later
                // headers are shifted back by the child count, e.g. group 1 open with 5 children
                // maps adapter position 7 to group 2.
                if (position <= expandedIndex && position >= 0 || expandedIndex == -1) {
                    group = groups.get(position);
                    ((GroupViewHolder) holder).position = position;
                } else {
                    if (expandedIndex < groups.size()) {
                        int groupIndex = position - groups.get(expandedIndex).getItems().size();
                        if (groupIndex >= 0 && groupIndex < groups.size()) {
                            group = groups.get(groupIndex);
                            ((GroupViewHolder) holder).position = groupIndex;
                        }
                    }
                }
                // Compares an adapter position with a group index, which agree for the open
                // group's header since it sits at its own index.
                boolean isSelected = position == pendingPosition;
                if (isSelected) {
                    holder.itemView.setSelected(true);
                } else {
                    holder.itemView.setSelected(false);
                }
                onBindGroupViewHolder((GroupViewHolder) holder, ((GroupViewHolder) holder).position, group == null ? "" : group.getGroupName());
            } else {
                T child = null;
                int childPosition = -1;
                if (expandedIndex >= 0 && expandedIndex < groups.size()) {
                    if (position > expandedIndex) {
                        List<T> items = groups.get(expandedIndex).getItems();
                        // The first child sits one row after the header, so adapter position
                        // expandedIndex + 1 is child 0.
                        childPosition = position - expandedIndex - 1;
                        if (childPosition >= 0 && childPosition < items.size()) {
                            child = items.get(childPosition);
                        }
                    }
                }
                // A child is highlighted only while its group is the one marked pending and its
                // row is the selected one.
                if (expandedIndex == pendingPosition && position == selectedPosition) {
                    holder.itemView.setSelected(true);
                } else {
                    holder.itemView.setSelected(false);
                }
                onBindChildViewHolder((ChildViewHolder) holder, childPosition, child);
                try {
                    // scrollTarget is cleared before posting so the centering happens once;
                    // running it after layout lets the item's left edge reflect where the row was
                    // placed.
                    if (scrollTarget == position) {
                        scrollTarget = -1;
                        if (recyclerView != null) {
                            recyclerView.runAfterLayout(new Runnable() {
                                @Override
                                public void run() {

                                    centerItem(position, holder.itemView);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new ChildViewHolder(LayoutInflater.from(parent.getContext()).inflate(getChildLayoutId(), parent, false));
        } else {
            return new GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(getGroupLayoutId(), parent, false));
        }
    }

    /**
     * The expanded header's adapter position equals its group index, so a match means the open
     * header was tapped and closes it; any other header opens and is scrolled into view.
     */
    public void onGroupClicked(int adapterPosition, int groupIndex) {
        if (adapterPosition == this.expandedIndex) {
            collapseGroup(groupIndex);
        } else {
            expandGroup(groupIndex);
            scrollToGroup(groupIndex);
        }
    }

    private void centerItem(int position, View itemView) {
        if (this.expandedIndex >= 0 && this.expandedIndex < groups.size()) {
            if (position > this.expandedIndex) {
                List<T> items = groups.get(expandedIndex).getItems();
                int childPosition = position - expandedIndex - 1;
                if (childPosition >= 0 && childPosition < items.size()) {
                    T child = items.get(childPosition);
                    onChildSelected(expandedIndex, childPosition, child);
                }
            }
        }
        // Both the old and new rows are rebound so the highlight moves from one to the other.
        int previousPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(previousPosition);
        notifyItemChanged(selectedPosition);
        if (recyclerView != null) {
            // E.g. a 1080 px screen centers at 540; an item at left 800 and 252 wide centers at
            // 926, so the list scrolls 386 px.
            float layoutCenter = screenWidth / 2.0F;
            float selectedCenter = itemView.getLeft() + itemView.getWidth() / 2.0F;
            // Scrolls by the item's offset from the screen center, left or right.
            int distance = (int) (selectedCenter - layoutCenter);
            if (distance != 0) {
                recyclerView.smoothScrollBy(distance, 0);
            }

        }

    }

    private void expandGroup(int index) {
        try {
            // Collapsing first keeps the previous group's rows out of the count; it also clears
            // pendingPosition, so the new value must be set after it.
            collapseGroup(expandedIndex);
            pendingPosition = index;
            selectedPosition = -1;
            if (index >= 0 && index < groups.size() && !groups.get(index).isExpanded()) {
                expandedIndex = index;
                groups.get(expandedIndex).toggleExpanded();
                // Announces the children as new rows starting just after the header, so existing
                // rows below shift down by the child count.
                notifyItemRangeInserted(expandedIndex + 1, groups.get(expandedIndex).getItems().size());
            }
            notifyItemChanged(pendingPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void collapseGroup(int index) {
        try {
            // Kept so the header that lost its highlight is rebound once pendingPosition is
            // cleared.
            int previousPending = pendingPosition;
            pendingPosition = -1;
            selectedPosition = -1;
            if (index >= 0 && index < groups.size() && groups.get(index).isExpanded()) {
                if (expandedIndex >= 0) {
                    groups.get(index).toggleExpanded();
                    // Removes the same range expandGroup inserted, from the row after the header
                    // through the last child.
                    notifyItemRangeRemoved(expandedIndex + 1, groups.get(index).getItems().size());
                }
                expandedIndex = -1;
            }
            notifyItemChanged(previousPending);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isChildPosition(int position) {
        // Child rows occupy expandedIndex + 1 through expandedIndex + size inclusive; with no
        // group open nothing is a child.
        return expandedIndex >= 0 && expandedIndex < groups.size() && groups.get(expandedIndex).getItems() != null && position > expandedIndex && position <= (expandedIndex + groups.get(expandedIndex).getItems().size());
    }

    /**
     * Scrolls to the header plus the smaller of child count and spanCount, e.g. span 4 with 10
     * children in group 2 targets position 6, and 2 children target 4, bringing the first row of
     * children into view.
     */
    private void scrollToGroup(int position) {
        try {
            if (recyclerView != null) {
                int span = spanCount;
                int size = groups.get(position).getItems().size();
                if (size < span) {
                    recyclerView.scrollToPosition(position + groups.get(position).getItems().size());
                } else {
                    recyclerView.scrollToPosition(position + span);
                }

            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        /**
         * Group index this header was last bound to, passed as the second argument to
         * onGroupClicked.
         */
        int position = -1;
        private Map<Integer, View> views = new HashMap<>();

        GroupViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(v -> onItemClick(v));
        }

        private void onItemClick(View v) {
            int adapterPosition = getAdapterPosition();
            // getAdapterPosition is negative while the holder has no adapter position, and such
            // clicks are ignored.
            if (adapterPosition >= 0) {
                onGroupClicked(adapterPosition, position);
            }
        }

        /**
         * Caches found views by id; a null lookup is not cached, so an absent id is searched again
         * on each call.
         */
        public <D extends View> D findView(int resId) {
            View item = views.get(resId);
            if (item == null) {
                item = itemView.findViewById(resId);
                if (item != null) {
                    views.put(resId, item);
                }
            }
            return (D)item;
        }


    }

    public class ChildViewHolder extends RecyclerView.ViewHolder {
        private Map<Integer, View> views = new HashMap<>();

        ChildViewHolder(View itemView) {
            super(itemView);
            // A tap on a child runs the same centering and selection as a pending scroll.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        int position = getAdapterPosition();
                        if (position >= 0) {
                            centerItem(position, itemView);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

        public <D extends View> D findView(int resId) {
            View item = views.get(resId);
            if (item == null) {
                item = itemView.findViewById(resId);
                if (item != null) {
                    views.put(resId, item);
                }
            }
            return (D)item;
        }
    }
}
