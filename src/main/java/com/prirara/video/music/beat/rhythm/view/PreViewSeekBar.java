/*
 * Shows a strip of preview frames for a list of RhythmBeans, with either a seek indicator or a
 * pair of clip handles on top. setData stores the beans, cancels any running load and posts
 * loaderRunnable. That runnable waits for a size, sizes the frame slots in getBitmapCount and
 * starts an RxJava load. BitmapEmitter produces the frames on an io thread, and each one reaches
 * setPreBitmap on the main thread, growing preBitmaps and currentIndex and triggering a redraw.
 * With control true, touches set seekPosition and report it to ActionListener. Otherwise they drag
 * the two handles, and the span between them is reported to ClipListener as fractions.
 */
package com.prirara.video.music.beat.rhythm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.collection.LruCache;

import com.zenrarel.libmusicbeat.R;
import com.prirara.video.music.beat.bean.BitmapAndSize;
import com.prirara.video.music.beat.bean.RhythmBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.nordavia.lib.util.ScreenUtils;

public class PreViewSeekBar extends View {

    /**
     * Index of the last loaded frame, equal to preBitmaps.size() - 1; -1 means none yet, and
     * onDraw draws no frames until the first one arrives.
     */
    private int currentIndex = -1;

    private List<RhythmBean> rhythmBeans;
    private long totalDuration;
    private int itemCount;
    /**
     * Slot size written by getBitmapCount as a side effect and read by onDraw, so getBitmapCount
     * must run before frames are drawn.
     */
    private float frameWidth;
    private float frameHeight;
    /**
     * One entry per emitted frame, in emit order; a bean's preview object repeats once per slot it
     * covers until onDraw swaps in a rescaled copy.
     */
    private List<Bitmap> preBitmaps = new ArrayList<>();
    private Disposable bitmapLoad;

    private VisibleListener visibleListener;
    private Rect frameRect = new Rect();
    private Rect progressRect = new Rect();
    private Rect seekRect = new Rect();

    private Paint paint = new Paint();
    //当前滚动条的坐标
    private float seekPosition = 0F;

    //进度条颜色
    private int seekPointColor = 0xffaa66cc;
    //取景框颜色
    private int frameColor = 0x00000000;
    //滚动条厚度
    private int seekPointWidth = 6;
    //取景框粗细
    private int frameSize = 10;

    /**
     * True selects seek mode (indicator and ActionListener); false selects clip mode (handles,
     * shadows and ClipListener).
     */
    private boolean control = true;

    private Drawable clipLeftDrawable;
    /**
     * Left edge of the left handle in pixels; -1 until the first clip-mode draw places it at x =
     * 0.
     */
    private int leftPosition = -1;
    private Drawable clipRightDrawable;
    /**
     * Left edge of the right handle in pixels; -1 until the first clip-mode draw places it flush
     * with the right edge.
     */
    private int rightPosition = -1;
    /**
     * Handle width: the frame strip height times thumbScale.
     */
    private int thumbWidth;
    /**
     * Width-to-height ratio of the left handle drawable, 1 when none is set; a 20x60 drawable
     * gives 0.333.
     */
    private float thumbScale = 1;

    private Rect thumbRect = new Rect();
    private Rect shadowRect = new Rect();

    private int shadowColor = 0x88000000;

    private boolean leftDragging = false;
    private boolean rightDragging = false;
    /**
     * Extra grab margin of 10 dp on each side of a handle when a touch starts.
     */
    private int touchSlop;

    public PreViewSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PreViewSeekBar2);
        seekPointColor = ta.getColor(R.styleable.PreViewSeekBar2_seekPointColor, 0xffaa66cc);
        frameColor = ta.getColor(R.styleable.PreViewSeekBar2_frameColor, 0xffaa66cc);
        seekPointWidth = (int) ta.getDimension(R.styleable.PreViewSeekBar2_seekPointWidth, 3);
        frameSize = (int) ta.getDimension(R.styleable.PreViewSeekBar2_frameSize, 10);
        control = ta.getBoolean(R.styleable.PreViewSeekBar2_control, true);
        clipLeftDrawable = ta.getDrawable(R.styleable.PreViewSeekBar2_clipLeftDrawable);
        clipRightDrawable = ta.getDrawable(R.styleable.PreViewSeekBar2_clipRightDrawable);
        shadowColor = ta.getColor(R.styleable.PreViewSeekBar2_shadowColor, 0x88000000);
        touchSlop = ScreenUtils.dip2px(getContext(), 10);
        if (clipLeftDrawable!=null){
            thumbScale = clipLeftDrawable.getIntrinsicWidth()*1f/clipLeftDrawable.getIntrinsicHeight();
        }
        ta.recycle();

        // Setting a click listener makes the view clickable, so super.onTouchEvent returns true
        // for ACTION_DOWN and the move and up events that drive seeking and dragging keep
        // arriving.
        setOnClickListener(view -> {

        });
    }

    /**
     * Consumer for the load, invoked on the main thread for each emitted frame.
     */
    private void addBitmap( Bitmap bitmap) {
        setPreBitmap(bitmap);
    }

    public class BitmapSize {
        int width;
        int height;

        public BitmapSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }
    }

    /**
     * The strip is two thirds of the view height. The width is split evenly per item, and each
     * item's share holds 1 + floor(share / strip height) frames, so frames come out narrower than
     * they are tall. With width 1000, height 90 and 4 items: share 250, strip 60, and 1 +
     * floor(4.17) = 5 frames of width 50, 20 in total. Returns 0 until the view has a size and
     * data.
     */
    private int getBitmapCount() {
        float viewWidth = getWidth();
        float frameHeight = getHeight() * 2f / 3f;
        if (viewWidth <= 0 || frameHeight <= 0) {
            return 0;
        }
        if (itemCount > 0) {
            float perWidth = viewWidth / itemCount;
            int count = 1 + (int) Math.floor((perWidth / frameHeight));
            int totalCount = this.itemCount * count;
            frameWidth = perWidth / count;
            this.frameHeight = frameHeight;
            return totalCount;
        } else {
            return 0;
        }
    }

    /**
     * For each bean, fetches one preview at four times the square size from getBitmapSize and
     * emits it as many times as computeCounts assigns. A null bean or null preview emits nothing,
     * so fewer than totalCount frames can arrive.
     */
    static class BitmapEmitter implements ObservableOnSubscribe<Bitmap> {
        private List<RhythmBean> rhythmBeans;
        private long frameDuration;
        private int totalCount;
        private int bitmapWidth;
        private int bitmapHeight;

        private LruCache<Integer, BitmapAndSize> bitmapCache;

        public BitmapEmitter(List<RhythmBean> rhythmBeans, long frameDuration, int totalCount,
                             int bitmapWidth, int bitmapHeight,
                             LruCache<Integer, BitmapAndSize> bitmapCache) {
            this.rhythmBeans = rhythmBeans;
            this.frameDuration = frameDuration;
            this.totalCount = totalCount;
            this.bitmapWidth = bitmapWidth;
            this.bitmapHeight = bitmapHeight;
            this.bitmapCache = bitmapCache;
        }

        @Override
        public void subscribe(ObservableEmitter<Bitmap> emitter) {
            if (emitter.isDisposed()) return;
            if (rhythmBeans == null || rhythmBeans.isEmpty()) {
                emitter.onComplete();
                return;
            }
            int[] counts = computeCounts();
            for (int i = 0; i < rhythmBeans.size(); i++) {
                RhythmBean rhythmBean = rhythmBeans.get(i);
                if (rhythmBean == null) continue;
                int count = counts[i];
                // One fetch per bean, reused for all of that bean's frames.
                Bitmap bitmap = rhythmBean.getPreBitmap(bitmapWidth * 4, bitmapHeight * 4);
                for (int j = 0; j < count; j++) {
                    if (bitmap != null) {
                        emitter.onNext(bitmap);
                    }
                }
            }
            emitter.onComplete();
        }

        // Spreads the frame count over the beans by duration, carrying the rounding error forward
        protected int[] computeCounts() {
            int[] counts = new int[rhythmBeans.size()];
            int sumCounts = 0;
            float accumulatedError = 0.0f;

            for (int i = 0; i < rhythmBeans.size(); i++) {
                RhythmBean rhythmBean = rhythmBeans.get(i);
                if (rhythmBean != null) {
                    float desiredCountFloat;
                    // A zero frame duration gives every bean 0, and the last-bean step below then
                    // hands the last bean all totalCount frames.
                    if (frameDuration == 0) {
                        desiredCountFloat = 0f;
                    } else {
                        desiredCountFloat = (rhythmBean.getDuration() * 1.0f / frameDuration);
                    }
                    // Math.round rounds halves up. With frameDuration 100 and three beans of 150,
                    // each wants 1.5 and rounds to 2. The error grows 0.5, 1.0, 1.5, and only the
                    // third exceeds 1, so that bean drops to 1, giving counts 2, 2, 1.
                    int desiredCount = Math.round(desiredCountFloat);
                    accumulatedError += (desiredCount - desiredCountFloat);

                    if (accumulatedError > 1.0f) {
                        // This guard keeps a count from going below zero; the surplus error then
                        // carries on to the next bean.
                        if (desiredCount > 0) {
                            desiredCount -= 1;
                            accumulatedError -= 1.0f;
                        }
                    } else if (accumulatedError < -1.0f) {
                        desiredCount += 1;
                        accumulatedError += 1.0f;
                    }

                    counts[i] = desiredCount;
                    sumCounts += counts[i];
                } else {
                    counts[i] = 0;
                }

                // The last bean absorbs the difference so the counts sum to totalCount: a
                // shortfall is added to it, and a surplus is taken from it but floored at 0.
                if (i == rhythmBeans.size() - 1) {
                    int extra = sumCounts - totalCount;
                    if (extra > 0) {
                        counts[i] = counts[i] > extra ? counts[i] - extra : 0;
                    } else if (extra < 0) {
                        counts[i] -= extra;
                    }
                }
            }
            return counts;
        }
    }

    /**
     * Current indicator position as a fraction of the view width.
     */
    public float getSeekBarPosition() {
        return seekPosition;
    }

    /**
     * A square with sides two thirds of the view height; previews are requested at four times this
     * size.
     */
    private BitmapSize getBitmapSize() {
        return new BitmapSize(this.getHeight() * 2 / 3, this.getHeight() * 2 / 3);
    }

    public void setData(List<RhythmBean> data, long totalDuration) {
        // Null, empty or zero-length input is ignored, and the current strip stays as it is.
        if (data == null || data.isEmpty()) {
            return;
        }
        if (totalDuration < 1) {
            return;
        }

        this.rhythmBeans = data;
        // A load still running for earlier data would go on adding its frames to the new list.
        if (bitmapLoad != null) {
            bitmapLoad.dispose();
        }
        preBitmaps.clear();
        // -1 stops onDraw from drawing frames until the new load delivers one.
        currentIndex = -1;

        this.totalDuration = totalDuration;
        itemCount = data.size();

        // Posted because the view may not be measured yet; loaderRunnable retries until it has a
        // size. A run still pending from an earlier call is dropped, so only one load starts.
        this.removeCallbacks(loaderRunnable);
        this.post(loaderRunnable);
    }

    /**
     * Retries every 100 ms until getBitmapCount returns slots. onBitmapsReady fires once the load
     * has been started, not after its frames have arrived.
     */
    private Runnable loaderRunnable = new Runnable() {
        @Override
        public void run() {
            int count = getBitmapCount();
            if (count <= 0) {
                PreViewSeekBar.this.postDelayed(loaderRunnable, 100);
            } else {
                setPreBitmaps(count);
                if (visibleListener != null) {
                    visibleListener.onBitmapsReady();
                }
            }
        }
    };

    private void setPreBitmaps(int totalCount) {
        BitmapSize bitmapSize = getBitmapSize();

        if (bitmapSize.getHeight() <= 0 || bitmapSize.getWidth() <= 0) {
            return;
        }

        // Duration per frame slot, truncated to int: 10000 / 20 = 500.
        int frameDuration = (int) (totalDuration / totalCount);
        int bitmapWidth = bitmapSize.getWidth();
        int bitmapHeight = bitmapSize.getHeight();

        // The cache budget is one eighth of the runtime's current heap in kilobytes; entries are
        // weighed by their size field, and the cache is handed to BitmapEmitter.
        int totalMemory = (int) (Runtime.getRuntime().totalMemory() / 1024);
        int memoryCache = totalMemory / 8;

        LruCache<Integer, BitmapAndSize> bitmapCache = new LruCache<Integer, BitmapAndSize>(memoryCache) {
            @Override
            protected int sizeOf(Integer key, BitmapAndSize value) {
                return value.size;
            }
        };

        // Preview fetching runs on an io thread and addBitmap on the main thread; the Disposable
        // is kept so setData can cancel the load.
        bitmapLoad = Observable.create(new BitmapEmitter(rhythmBeans, frameDuration, totalCount, bitmapWidth, bitmapHeight, bitmapCache))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::addBitmap);
    }

    public void setVisibleListener(VisibleListener visibleListener) {
        this.visibleListener = visibleListener;
    }

    public interface VisibleListener {
        void onBitmapsReady();
    }

    public void setSeekBarPosition(float seekBarPosition) {
        // Values outside 0..1 are dropped, leaving the position unchanged, and no listener is
        // told.
        if (seekBarPosition < 0.0D || seekBarPosition > 1.0D) {
            return;
        }
        this.seekPosition = seekBarPosition;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Also refreshes frameWidth and frameHeight for the current size.
        int frameCount = getBitmapCount();
        if (frameCount <= 0) return;

        int width = getWidth();
        if (currentIndex != -1) {
            for (int i = 0; i < frameCount; i++) {
                Bitmap preBitmap = null;

                // Slots not yet loaded show frame 0 as a placeholder.
                if (i <= currentIndex) {
                    preBitmap = getPreBitmap(i);
                } else {
                    preBitmap = getPreBitmap(0);
                }

                if (preBitmap == null || preBitmap.isRecycled()) continue;

                // Slot i spans i * frameWidth to (i + 1) * frameWidth across and the middle two
                // thirds of the height.
                frameRect.set(
                        (int) (i * frameWidth),
                        getHeight() / 6,
                        (int) ((i + 1) * frameWidth),
                        getHeight() * 5 / 6);

                int preWidth = preBitmap.getWidth();
                int preHeight = preBitmap.getHeight();

                int frameWidth = frameRect.width();
                int frameHeight = (int) this.frameHeight;
                // A bitmap that does not match the slot width is centre-cropped into a slot-sized
                // copy: scaled to cover the slot, then offset to centre the excess. A 240x240
                // preview in a 50x60 slot has 240*60 > 50*240, so scale 60/240 = 0.25 gives 60x60,
                // and transX = (50 - 60) / 2 = -5 trims 5 px per side.
                if (preWidth != frameWidth) {
                    Bitmap newPreBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
                    Canvas newPreCanvas = new Canvas(newPreBitmap);
                    Matrix newPreMatrix = new Matrix();

                    float transX = 0f;
                    float transY = 0f;
                    float preScale;
                    if (preWidth * frameHeight > frameWidth * preHeight) {
                        preScale = frameHeight * 1.0f / preHeight;
                        transX = (frameWidth - preWidth * preScale) * 0.5f;
                    } else {
                        preScale = frameWidth * 1.0f / preWidth;
                        transY = (frameHeight - preHeight * preScale) * 0.5f;
                    }
                    newPreMatrix.setScale(preScale, preScale);
                    newPreMatrix.postTranslate(Math.round(transX), Math.round(transY));
                    newPreCanvas.drawBitmap(preBitmap, newPreMatrix, null);

                    // Stores the copy for loaded slots so later draws skip the rescale; the
                    // frame-0 placeholder is not stored and is rescaled on every draw.
                    if (!newPreBitmap.isRecycled() && i <= currentIndex) {
                        preBitmaps.set(i, newPreBitmap);
                    }

                    preBitmap = newPreBitmap;
                }

                canvas.drawBitmap(preBitmap, null, frameRect, null);
            }


            paint.setStrokeWidth(frameSize);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(frameColor);
            int x = frameSize / 2;
            seekRect.set(x, getHeight() / 6 - x, width - x, getHeight() * 5 / 6 + x);
            paint.setStyle(Paint.Style.FILL);

            //Draw progress indicator
            Rect drawRect;
            if (control) {
                paint.setColor(seekPointColor);
                // Width 1000 and position 1.0 give left 1000, pulled back to 1000 - seekPointWidth
                // so the bar stays inside the view.
                int left = (int) (width * seekPosition);
                if (left + seekPointWidth > width) {
                    left = width - seekPointWidth;
                }
                progressRect.set(left, 0, left + seekPointWidth, getHeight());
                drawRect = progressRect;
            } else {
                // Handle size follows the frame strip height and the drawable's aspect ratio.
                thumbWidth = (int) (frameHeight * thumbScale);
                // Handles still at -1 are placed at the two ends on their first draw.
                if (leftPosition==-1){
                    leftPosition=0;
                }
                if (rightPosition==-1){
                    rightPosition=getWidth()-thumbWidth;
                }

                thumbRect.set(leftPosition, getHeight() / 6, leftPosition + thumbWidth, getHeight() * 5 / 6);
                if (clipLeftDrawable!=null){
                    clipLeftDrawable.setBounds(thumbRect);
                    clipLeftDrawable.draw(canvas);
                }

                thumbRect.set(rightPosition, getHeight() / 6, rightPosition + thumbWidth, getHeight() * 5 / 6);
                if (clipRightDrawable!=null){
                    clipRightDrawable.setBounds(thumbRect);
                    clipRightDrawable.draw(canvas);
                }

                // Shades the excluded parts: left of the left handle here, and right of the right
                // handle through drawRect below.
                paint.setColor(shadowColor);
                shadowRect.set(0,getHeight() / 6,leftPosition, getHeight() * 5 / 6);
                canvas.drawRect(shadowRect,paint);

                shadowRect.set(rightPosition+thumbWidth,getHeight() / 6, getWidth(), getHeight() * 5 / 6);
                drawRect = shadowRect;

            }

            // Draws the seek indicator in seek mode, or the right-hand shadow in clip mode, with
            // the paint colour set for it.
            canvas.drawRect(drawRect, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int width = getWidth();
        // Routes each action by mode; in seek mode ACTION_CANCEL changes nothing.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (control) {
                    handleSeekDown(event, width);
                } else {
                    handleClipDown(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (control) {
                    handleSeekMove(event, width);
                } else {
                    handleClipMove(event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (!control) {
                    resetDragState();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (control) {
                    handleSeekUp(event, width);
                } else {
                    handleClipUp();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private void resetDragState() {
        leftDragging = false;
        rightDragging = false;
    }

    /**
     * Tells the listener a touch began before sending the first position. autoPlay stays false
     * until the finger lifts, and the down position is x / width without clamping.
     */
    private void handleSeekDown(MotionEvent event, int width) {
        if (actionListener != null) {
            actionListener.onTouchStart();
        }
        if (width > 0) {
            seekPosition = event.getX() / width;
            if (actionListener != null) {
                actionListener.onPositionChanged(seekPosition, false);
            }
        }
        invalidate();
    }

    /**
     * Picks the handle whose box, widened by touchSlop, contains x; the right handle is tested
     * second and wins when both match. When the handles are within thumbWidth + touchSlop of each
     * other, the pick depends on their position: in the right half the left handle is taken, in
     * the left half the right one, so the handle with room to move is dragged. With width 1000,
     * thumb 30, slop 30, left 900 and right 940, the handles are close and in the right half, so
     * the left one moves.
     */
    private void handleClipDown(MotionEvent event) {
        float x = event.getX();
        if (x >= leftPosition-touchSlop && x <= leftPosition + thumbWidth+touchSlop) {
            leftDragging = true;
            rightDragging = false;
        }
        if (x >= rightPosition -touchSlop && x <= rightPosition + thumbWidth+touchSlop) {
            rightDragging = true;
            leftDragging = false;
        }

        boolean handlesClose = rightPosition - leftPosition<=thumbWidth+touchSlop;

        if (leftPosition>= getWidth()/2&&handlesClose&&rightDragging){
            leftDragging=true;
            rightDragging=false;
        }

        if (leftPosition< getWidth()/2&&handlesClose&&leftDragging){
            rightDragging=true;
            leftDragging=false;
        }
    }

    /**
     * The finger x becomes the handle's left edge directly. The left handle stays within 0 to
     * rightPosition - thumbWidth and the right within leftPosition + thumbWidth to width -
     * thumbWidth, so the handles never overlap.
     */
    private void handleClipMove(MotionEvent event) {
        float x = event.getX();
        if (leftDragging) {
            if (x <= 0) {
                x = 0;
            }
            if (thumbWidth + x >= rightPosition) {
                x = rightPosition - thumbWidth;
            }
            leftPosition = (int) x;
            invalidate();
        }
        if (rightDragging) {
            if (x >= getWidth() - thumbWidth) {
                x = getWidth() - thumbWidth;
            }
            if (x - thumbWidth <= leftPosition) {
                x = leftPosition + thumbWidth;
            }
            rightPosition = (int) x;
            invalidate();
        }

        if (leftDragging||rightDragging){
            // Fractions are measured over the width minus both handles. With width 1000 and thumb
            // 50 the span is 900: left 0 reports 0, and right 950 reports (950 - 50) / 900 = 1.
            int totalWidth = getWidth() - thumbWidth * 2;
            if (clipListener != null) {
                clipListener.onClipChanged(leftPosition * 1f / totalWidth, (rightPosition - thumbWidth) * 1f / totalWidth);
            }
        }
    }

    private void handleClipUp() {
        leftDragging = false;
        rightDragging = false;
    }

    private void handleSeekMove(MotionEvent event, int width) {
        if (width > 0) {
            // A finger dragged past either edge keeps the position at that end.
            seekPosition = Math.max(0f, Math.min(1f, event.getX() / width));
            if (actionListener != null) {
                actionListener.onPositionChanged(seekPosition, false);
            }
        }
        invalidate();
    }

    /**
     * The only place autoPlay is true, telling the listener the drag has ended.
     */
    private void handleSeekUp(MotionEvent event, int width) {
        if (width > 0) {
            seekPosition = Math.max(0f, Math.min(1f, event.getX() / width));
            if (actionListener != null) {
                actionListener.onPositionChanged(seekPosition, true);
            }
        }
        invalidate();
    }

    private void setPreBitmap(Bitmap bitmap) {
        // Null or recycled frames are skipped without advancing currentIndex.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        preBitmaps.add(bitmap);
        currentIndex += 1;
        invalidate();
    }

    private Bitmap getPreBitmap(int index) {
        // Indexes past the loaded frames give null, which onDraw skips.
        return preBitmaps == null || index >= preBitmaps.size() ? null : preBitmaps.get(index);
    }

    private ActionListener actionListener;
    private ClipListener clipListener;

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setClipListener(ClipListener clipListener) {
        this.clipListener = clipListener;
    }

    public interface ActionListener {
        void onTouchStart();

        void onPositionChanged(float seekPosition, boolean autoPlay);
    }

    public interface ClipListener {
        void onClipChanged(float left, float right);
    }

    /**
     * Inverse of the fractions reported in handleClipMove: places both handles from startFraction
     * and endFraction once the view has a width, retrying every 50 ms until then, and reports the
     * result. With width 1000, height 90 and thumbScale 0.5, thumb is 30 and span 940; start 0.25
     * puts left at 235, and end 1 puts right at 970.
     */
    private Runnable layoutRunnable = new Runnable() {
        @Override
        public void run() {
            int width = getWidth();
            if (width>0){
                // Integer division happens first: height 90 gives 60 before scaling by thumbScale.
                thumbWidth = (int) (getHeight()*2/3*thumbScale);
                leftPosition = (int) ((getWidth()-thumbWidth*2)*startFraction);
                rightPosition = (int) ((getWidth()-thumbWidth*2)*endFraction+thumbWidth);
                invalidate();

                if (clipListener!=null){
                    float totalWidth = getWidth()-thumbWidth*2;
                    clipListener.onClipChanged(leftPosition*1f/totalWidth,(rightPosition-thumbWidth)*1f/totalWidth);
                }
            }else{
                postDelayed(layoutRunnable,50);
            }
        }
    };

    float startFraction;
    float endFraction;
}
