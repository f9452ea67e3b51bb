/*
 * Builds a sticker picker: a ViewPager with one four-column grid page per StickerGroup, and a
 * horizontal group strip kept in step with it, both fed by the same StickerRepository. On creation
 * a background task reads stored sticker folders from the material database and adds a group for
 * each existing folder not already present. Half a second later it rebuilds the pager and strip on
 * the main thread. Taps travel from StickerItemAdapter through StickerPagerAdapter to this bar and
 * out to the StickerBarListener. The bar also registers itself with EventBus and unregisters on
 * dismiss or detach.
 */
package com.prirara.video.music.beat.rhythm.view.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenrarel.libmusicbeat.R;
import com.prirara.video.music.beat.utils.BackgroundExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StickerBar extends FrameLayout implements ViewPager.OnPageChangeListener, StickerGroupAdapter.OnGroupSelectedListener, StickerGroupAdapter.StickerItemClickListener {

    private ViewPager viewPager;
    private RecyclerView groupList;
    private StickerPagerAdapter pagerAdapter;
    private StickerGroupAdapter groupAdapter;
    private StickerRepository repository;
    private StickerBarListener listener;
    public StickerBar(Context context) {
        super(context);
        initViews(context, this);
    }

    public StickerBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, this);
    }

    public StickerBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, this);
    }

    /**
     * Skips folders that already have a group and paths that are missing or are not directories,
     * so repeated database rows add only one group.
     */
    private void loadStickerDir(String dirPath){
        if(repository != null && repository.hasGroupForFolder(dirPath)){
            return;
        }
        File dir = new File(dirPath);
        if(dir.exists() && dir.isDirectory()){
            if(repository != null) {
                StickerGroup group = repository.createOnlineGroup(dir.getName(), dir.getAbsolutePath(), getContext());
                repository.addGroup(group);
            }
        }
    }

    /**
     * The repository must exist before either adapter is built from it. Because the layout is
     * inflated with attachToRoot true, root is this bar itself, so root.findViewById and
     * findViewById search the same tree.
     */
    private void initViews(final Context context, ViewGroup rootView) {
        repository = new StickerRepository(context);
        View root = LayoutInflater.from(context).inflate(R.layout.view_video_sticker, rootView, true);
        viewPager = root.findViewById(R.id.stickers_container);
        viewPager.addOnPageChangeListener(this);
        pagerAdapter = new StickerPagerAdapter(repository);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setSelectListener(this);
        groupList = root.findViewById(R.id.video_sticker_group);
        LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        groupList.setLayoutManager(llm);
        groupAdapter = new StickerGroupAdapter(context, repository);
        groupAdapter.setOnGroupSelectedListener(this);
        groupList.setAdapter(groupAdapter);

        root.findViewById(R.id.sticker_drop_down_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        findViewById(R.id.sticker_store).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onStoreClick();
                }
            }
        });
        loadStickers(context);
    }

    /**
     * The database read runs on BackgroundExecutor's executor; any exception is only printed, and
     * the repository keeps the groups it started with.
     */
    private void loadStickers(final Context context) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MaterialDatabase db = MaterialDatabaseHolder.getInstance(context).getDatabase();
                    List<StickerInfo2> stickerInfos = db.materialDao().getAllStickerInfos();
                    // The holder is released right after the query, so the next getInstance call
                    // with a context opens the database again; null works here only because the
                    // instance was just created.
                    MaterialDatabaseHolder.getInstance(null).release();
                    if (stickerInfos != null) {
                        for (StickerInfo2 info : stickerInfos) {
                            // The stored name field is treated as the folder path.
                            String path = info.name;
                            loadStickerDir(path);
                        }
                        // The rebuild is posted through the ViewPager so it runs on the main
                        // thread, where views must be changed.
                        if(viewPager != null){
                            viewPager.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reloadStickers(getContext());
                                }
                            }, 500);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            // Registered here and unregistered in dismiss() or when the bar leaves the window;
            // onAttachedToWindow registers it again when it is shown again.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached through StickerPagerAdapter when a grid item is tapped; the VideoImage argument
     * passed on is null here.
     */
    @Override
    public void onItemClick(StickerBase sticker, int position) {
        if(listener != null){
            listener.onStickerPicked(sticker, position, null);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the group strip in step with swipes by scrolling it to the page and marking that group
     * selected.
     */
    @Override
    public void onPageSelected(int position) {
        if(groupList != null){
            groupList.scrollToPosition(position);
        }
        if(groupAdapter != null){
            groupAdapter.setSelectedPosition(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Tapping a group in the strip moves the pager to that page, which then fires onPageSelected
     * when the page changes.
     */
    @Override
    public void onGroupSelected(int position) {
        if(viewPager != null){
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Registers only when not already registered, since EventBus rejects a second registration of
     * the same subscriber.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Removing the bar from its parent also runs onDetachedFromWindow, which unregisters as well,
     * so the unregister call below is wrapped in a try.
     */
    public void dismiss(){
        if(getParent() instanceof ViewGroup){
            ((ViewGroup) getParent()).removeView(StickerBar.this);
        }
        if(listener != null){
            listener.onDismiss();
        }
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * StickerPagerAdapter copies the group list only in its constructor, so a new adapter is set
     * to pick up the current groups. The old page is then restored, clamped to the new group
     * count, and the strip is refreshed.
     */
    public void reloadStickers(Context context){
        if(viewPager != null){
            int index = viewPager.getCurrentItem();
            if(repository == null){
                repository = new StickerRepository(context);
            }
            viewPager.setAdapter(pagerAdapter = new StickerPagerAdapter(repository));
            pagerAdapter.setSelectListener(this);
            if(index < 0){
                index = 0;
            }
            // Example: on page 3 with 2 groups left, the index becomes 1; with no groups it
            // becomes -1.
            if(index >= repository.getGroups().size()){
                index = repository.getGroups().size() - 1;
            }
            viewPager.setCurrentItem(index);
            if(groupAdapter != null) {
                groupAdapter.updateGroups(repository);
                groupAdapter.refresh();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StickerPlaceholder holder) {
        if (holder != null) {
            // A non-null placeholder event is not handled here.
            throw null;
        }
    }

    /**
     * Set through setListener; each call site here checks for null first, so with no listener set,
     * picks, store clicks and dismissals are dropped.
     */
    public interface StickerBarListener{
        void onStickerPicked(StickerBase sticker, int position, VideoImage imageObj);
        void onStoreClick();
        void onDismiss();
    }

    /**
     * Pages use a snapshot of the groups taken at construction; later repository changes show only
     * after a new adapter is set, as reloadStickers does.
     */
    public static class StickerPagerAdapter extends PagerAdapter implements StickerItemAdapter.OnStickerClickListener {

        private List<StickerGroup> groups;
        private StickerGroupAdapter.StickerItemClickListener listener;
        private StickerRepository repository;
        StickerPagerAdapter(StickerRepository repository) {
            groups = new ArrayList<>();
            this.repository = repository;
            if(this.repository != null && repository.getGroups() != null)
                groups.addAll(repository.getGroups());
        }

        /**
         * Each page is a new RecyclerView with a four-column grid, added to the container and
         * returned as the page key. That is why isViewFromObject compares identity and destroyItem
         * removes the key as a View. A position outside the snapshot gets an empty grid with no
         * adapter.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RecyclerView rv = new RecyclerView(container.getContext());
            rv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(rv);
            GridLayoutManager layoutManager = new GridLayoutManager(container.getContext(), 4);
            rv.setLayoutManager(layoutManager);
            if(groups.size() > 0 && position < groups.size()) {
                StickerGroup group = groups.get(position);

                StickerItemAdapter adapter = new StickerItemAdapter(group);
                adapter.setOnStickerClickListener(this);
                rv.setAdapter(adapter);
            }
            return rv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if(object instanceof View){
                container.removeView((View) object);
            }
        }

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public void setSelectListener(StickerGroupAdapter.StickerItemClickListener listener){
            this.listener = listener;
        }

        /**
         * Forwards grid taps from StickerItemAdapter to the listener given to setSelectListener,
         * which is the StickerBar.
         */
        @Override
        public void onStickerClick(StickerBase sticker, int position) {
            if(listener != null){
                listener.onItemClick(sticker, position);
            }
        }
    }

    public void setListener(StickerBarListener listener) {
        this.listener = listener;
    }
}
