/*
 * A layered drawing surface: a background layer, a main layer holding committed strokes, and a
 * temporary layer for the stroke in progress, all stacked at full size. Touch events on the UI
 * thread pass points through volatile fields to a stroke task on a background handler thread. That
 * task draws into the temporary layer, records the action and caches a cropped snapshot keyed by a
 * step number. Undo and redo move currentIndex between baseIndex and maxIndex and rebuild the main
 * layer from a flattened base bitmap plus cached snapshots. Playback replays recorded actions on
 * its own thread, and save writes the action data and a merged PNG under the app files directory.
 */
package com.ixtafen.guoj.canvas.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import androidx.collection.LruCache;

import com.ixtafen.guoj.canvas.action.base.BaseAction;
import com.ixtafen.guoj.canvas.bean.MyPainting;
import com.ixtafen.guoj.canvas.bean.base.Point;
import com.ixtafen.guoj.canvas.brush.Eraser;
import com.ixtafen.guoj.canvas.brush.FaGuangXian;

import java.io.File;

import history.Snapshot;

import stroke.StrokeRenderer;

import painting.BitmapTinter;
import painting.BitmapUtils;
import painting.BrushFactory;
import painting.PaintingStorage;

public class PaintingCanvas extends FrameLayout {
    private PaintingListener listener;
    private PaintingBackgroundView backgroundView;
    private PaintingMainView mainView;
    /**
     * Snapshot cache keyed by step number 1..maxIndex, sized in kilobytes; steps it evicts are
     * flattened into bitmap.
     */
    private LruCache cache;
    private MyPainting painting;
    private String brushName;
    private StrokeRenderer brush;
    private Point cursorPoint;
    /**
     * Anchor given to each replay brush; while paused the replay copies it into cursorPoint.
     */
    private Point targetPoint;
    private boolean stopped;
    private boolean replayActive;
    private boolean paused;
    /**
     * Divides the 40 ms base delay between replayed points, so it must be nonzero: speed 1 gives
     * 40 ms, 4 gives 10 ms, and anything above 40 gives 0, which means no delay.
     */
    private int speed;
    /**
     * Together with baseIndex and currentIndex this keeps baseIndex <= currentIndex <= maxIndex,
     * because undo stops at baseIndex and redo stops at maxIndex.
     */
    private int maxIndex;
    private int baseIndex;
    private int currentIndex;
    private boolean modified;
    /**
     * These three are written by onTouchEvent on the UI thread and read by StrokeTask on the
     * handler thread, so they are volatile.
     */
    private volatile boolean touchUp = false;
    private volatile boolean drawing = false;
    private volatile Point pendingPoint = null;
    /**
     * False after undo, redo or stopPlayback; the next stroke or save then discards the steps
     * above currentIndex before going on.
     */
    private boolean idle;
    private HandlerThread handlerThread;
    private Handler handler;
    private PaintingTempView tempView;
    /**
     * Flattened base for steps at or below baseIndex; created lazily at view size by whichever
     * path needs it first.
     */
    private Canvas bitmapCanvas;
    private Bitmap bitmap;

    public PaintingCanvas(Context context) {
        super(context);
        initialize();
    }

    public PaintingCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public PaintingCanvas(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        createChildViews();
        initState();
    }

    private void initState() {
        brushName = FaGuangXian.class.getName();
        painting = new MyPainting();
        cursorPoint = new Point();
        targetPoint = new Point();
        maxIndex = 0;
        baseIndex = 0;
        currentIndex = 0;
        speed = 1;
        idle = true;
        //根据内存情况申请图像缓存
        cache = new BitmapCache();
        //初始化后台绘制线程
        handlerThread = new HandlerThread("");
        // The thread must be started before getLooper, which waits for the looper to exist.
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        // All StrokeTasks go to this one looper, so strokes are processed one at a time in the
        // order of their touches.
        handler = new Handler(looper);
    }

    private void createChildViews() {
        backgroundView = new PaintingBackgroundView(getContext());
        mainView = new PaintingMainView(getContext());
        tempView = new PaintingTempView(getContext());
        // Every layer fills the frame; later children draw on top, so the order is background,
        // then main, then temp.
        AbsListView.LayoutParams layoutParams =
                new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        backgroundView.setLayoutParams(layoutParams);
        mainView.setLayoutParams(layoutParams);
        tempView.setLayoutParams(layoutParams);
        addView(backgroundView);
        addView(mainView);
        addView(tempView);
    }

    //在后台线程中回放已记录的笔画动作
    private void startPlayback() {
        // The finished main layer is hidden so the replay builds up on the temp layer alone;
        // postRestoreMainView shows it again.
        mainView.setVisibility(GONE);
        idle = true;
        replayActive = true;
        paused = false;
        stopped = false;
        Thread playbackThread = new Thread(new Runnable() {
            @Override
            public void run() {
                int interval = 40 / speed;
                long lastTime = SystemClock.currentThreadTimeMillis();
                int complexity = 0;

                // First pass counts the points of the actions below currentIndex, so undone steps
                // are not replayed. With actions of 10 and 30 points, complexity is 40 and
                // progress after 20 points is 50.
                for (int i = 0; i < painting.size(); i++) {
                    if (i >= currentIndex) {
                        break;
                    }
                    BaseAction action = painting.getAction(i);
                    complexity += action.getPoints().size();
                }

                //遍历画笔动作
                for (int i = 0, index = 0; i < painting.size(); i++) {
                    if (i >= currentIndex) {
                        break;
                    }
                    BaseAction action = painting.getAction(i);
                    //创建画笔
                    brush = BrushFactory.createBrush(getContext(), action.getBrushName());
                    brush.setAnchorPoint(targetPoint);
                    brush.onActionSet(action);
                    // An eraser is given the background bitmap as its shader, and the temp layer
                    // is told it is in eraser mode.
                    if (brush instanceof Eraser) {
                        ((Eraser) brush).setBitmapShader(backgroundView.getBackgroundBitmap());
                        tempView.setEraser(true);
                    } else {
                        tempView.setEraser(false);
                    }
                    brush.setColor(action.getColor());
                    brush.setRadius(action.getRadius());
                    // The first point only starts the stroke; it counts toward progress but is not
                    // drawn by itself.
                    brush.addPoint(action.getPoints().get(0));
                    index++;
                    //遍历点动作
                    for (int j = 1; j < action.getPoints().size(); j++) {
                        brush.addPoint(action.getPoints().get(j));
                        // The cursor follows each point except those the brush reports as an
                        // origin point.
                        if (!brush.isOriginPoint()) {
                            cursorPoint.setX(action.getPoints().get(j).getX());
                            cursorPoint.setY(action.getPoints().get(j).getY());
                        }
                        index++;
                        brush.draw(tempView.getCanvas());
                        if (listener != null) {
                            listener.onCanvasProgress(index * 100 / complexity);
                        }
                        // While paused, the worker sleeps in 200 ms steps until
                        // togglePlayback clears it, or exits when stopPlayback also sets stopped.
                        while (paused) {
                            cursorPoint.setX(targetPoint.getX());
                            cursorPoint.setY(targetPoint.getY());
                            // Only stopPlayback sets stopped, and it sets paused as well, so a
                            // stop is noticed only inside this pause loop.
                            if (stopped) {
                                postRestoreMainView();
                                return;
                            } else {
                                SystemClock.sleep(200);
                            }
                        }
                        // Sleeps out the rest of the interval; with 40 ms and 15 ms gone since the
                        // last point, it sleeps 25 ms.
                        long currentTime = SystemClock.currentThreadTimeMillis();
                        if (currentTime - lastTime < interval) {
                            SystemClock.sleep(interval + lastTime - currentTime);
                        }
                        // Recomputed after each point, so setSpeed during a replay takes effect at
                        // the next point.
                        interval = 40 / speed;
                        lastTime = currentTime;
                    }
                }
                // Cleared before the UI restore is posted, so the next togglePlayback starts a new
                // replay instead of pausing this one.
                replayActive = false;
                postRestoreMainView();
            }
        });
        playbackThread.start();
        tempView.startDrawing(cursorPoint);
    }

    private void postRestoreMainView() {
        // Called from worker threads, so the view changes are posted to the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                tempView.clear();
                tempView.stopDrawing();
                mainView.setVisibility(VISIBLE);
                if (listener != null) {
                    listener.updatePlayIcon(false);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //监听器忙碌时拦截触摸事件
        if (listener.isMenuBusy()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                listener.togglePlayArea();
            }
            return true;
        }

        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchUp = false;
                // Each press starts one task on the handler thread; it keeps drawing until touchUp
                // is set.
                StrokeTask strokeTask = new StrokeTask(new Point(x, y));
                handler.post(strokeTask);
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the latest move is kept; moves that arrive before the task reads
                // pendingPoint replace each other and are skipped.
                pendingPoint = new Point(x, y);
                break;
            case MotionEvent.ACTION_UP:
                touchUp = true;
                break;
        }
        return true;
    }

    /**
     * Runs one whole stroke on the handler thread, from the first press point until the finger
     * lifts and the result is merged into the main layer.
     */
    private class StrokeTask implements Runnable {
        private Point point;

        public StrokeTask(Point point) {
            this.point = point;
        }

        @Override
        public void run() {
            post(new Runnable() {
                @Override
                public void run() {
                    tempView.setInvalidateWithoutStop(true);
                }
            });

            //清除撤销的历史操作
            if (!idle) {
                discardRedoHistory();
                idle = true;
            }

            //创建画笔
            brush = BrushFactory.createBrush(getContext(), brushName);
            // With no brush for brushName the task ends and the touch draws nothing.
            if (null == brush) {
                return;
            }
            if (brush instanceof Eraser) {
                ((Eraser) brush).setBitmapShader(backgroundView.getBackgroundBitmap());
            }
            // The stroke color comes from BitmapTinter for each new stroke, not from any setter
            // here.
            brush.setColor(BitmapTinter.nextMutedColor());
            brush.addPoint(point);
            // Spins on the handler thread, drawing each new pendingPoint, until the lift sets
            // touchUp.
            while (!touchUp) {
                if(pendingPoint != null) {
                    brush.addPoint(pendingPoint);
                    brush.draw(tempView.getCanvas());
                    pendingPoint = null;
                }
            }
            pendingPoint = null;

            //画最后一个点，结束绘画动作
            brush.addPoint(new Point(0.0F, 0.0F));
            brush.draw(tempView.getCanvas());
            tempView.setInvalidateWithoutStop(false);

            // Only strokes whose bounds have positive width and height are recorded and cached; a
            // tap at one spot has max equal to min and adds no step.
            if (brush.getMaxX() > brush.getMinX() && brush.getMaxY() > brush.getMinY()) {
                painting.addAction(brush.getAction());
                saveSnapshot();
            }
            modified = true;
            // The task waits below until the UI thread has merged and cleared the temp layer, so
            // the next stroke cannot start drawing on a layer that still holds this one.
            drawing = true;

            //主线程应用缓存的画布
            post(new Runnable() {
                @Override
                public void run() {
                    if (brush.getMaxX() >= brush.getMinX()) {
                        mainView.overlayBitmap(tempView.getBitmap());
                    }
                    tempView.clear();
                    drawing = false;
                    listener.onStrokeCommitted();
                }
            });
            while (drawing) {
                SystemClock.sleep(10);
            }
        }
    }

    /**
     * LRU cache whose capacity is 60% of the heap still available, in kilobytes. With max 256 MB,
     * total 64 MB and free 16 MB, the free space is 208 MB, which is 212992 KB, and the capacity
     * is 127795.
     */
    private class BitmapCache extends LruCache {

        public BitmapCache() {
            super((int) ((Runtime.getRuntime().maxMemory()
                    - Runtime.getRuntime().totalMemory()
                    + Runtime.getRuntime().freeMemory()) / 1024L) * 6 / 10);
        }

        @Override
        protected int sizeOf(Object key, Object value) {
            Integer keyInteger = (Integer) key;
            Snapshot snapshot = (Snapshot) value;
            return snapshotSize(keyInteger, snapshot);
        }

        protected int snapshotSize(Integer key, Snapshot snapshot) {
            // Entry weight in kilobytes: a 200x100 ARGB_8888 snapshot has 800 row bytes, giving
            // 80000 / 1024 = 78; a snapshot under 1 KB weighs 0.
            return snapshot.getBitmap().getRowBytes() * snapshot.getBitmap().getHeight() / 1024;
        }

        @Override
        protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
            Integer keyInteger = (Integer) key;
            Snapshot oldSnapshot = (Snapshot) oldValue;
            Snapshot newSnapshot = (Snapshot) newValue;
            onEntryEvicted(evicted, keyInteger, oldSnapshot, newSnapshot);
        }

        /**
         * Only evictions are flattened. The evicted snapshot is painted into the base bitmap at
         * its offset and then recycled, and baseIndex moves to its key, so undo goes no lower.
         * Explicit removals and replacements are ignored.
         */
        protected void onEntryEvicted(boolean evicted, Integer key, Snapshot oldValue, Snapshot newValue) {
            if (evicted) {
                baseIndex = key;
                if (null == bitmapCanvas) {
                    bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                    bitmapCanvas = new Canvas(bitmap);
                }
                bitmapCanvas.drawBitmap(oldValue.getBitmap(), oldValue.getX(), oldValue.getY(), null);
                oldValue.getBitmap().recycle();
            }
        }
    }

    /**
     * 缓存绘制的结果
     */
    private void saveSnapshot() {
        // Crops the temp layer to the stroke bounds, clamped to the view and bitmap sizes and
        // truncated to int. For example, minX -5 and maxX 120 on a view 100 wide give columns 0 to
        // 100.
        int endCol = Math.min(getWidth(), tempView.getBitmap().getWidth());
        int endRaw = Math.min(getHeight(), tempView.getBitmap().getHeight());
        int beginCol = brush.getMinX() > 0 ? (int) brush.getMinX() : 0;
        int beginRaw = brush.getMinY() > 0 ? (int) brush.getMinY() : 0;
        endCol = brush.getMaxX() < endCol ? (int) brush.getMaxX() : endCol;
        endRaw = brush.getMaxY() < endRaw ? (int) brush.getMaxY() : endRaw;

        if (endCol - beginCol > 0 && endRaw - beginRaw > 0) {
            Bitmap snapshot = Bitmap.createBitmap(tempView.getBitmap(), beginCol, beginRaw,
                    endCol - beginCol, endRaw - beginRaw);
            Snapshot value = new Snapshot();
            value.setBitmap(snapshot);
            value.setX(beginCol);
            value.setY(beginRaw);
            // The new step becomes both the current and the highest step.
            int key = ++currentIndex;
            maxIndex = key;
            // A put can evict older entries, which moves baseIndex through onEntryEvicted.
            cache.put(key, value);
        }
    }

    public void setListener(PaintingListener listener) {
        this.listener = listener;
    }

    private void clearDrawing() {
        mainView.clearCanvas();
        mainView.invalidate();
        if (null != bitmapCanvas) {
            bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    /**
     * Rebuilds the main layer from the base bitmap plus snapshots baseIndex+1..currentIndex, in
     * order. If a snapshot is missing, the current and highest step are cut to the last one drawn.
     * With base 2, current 5 and key 4 gone, step 3 is drawn and both indices become 3.
     */
    private void redrawToIndex() {
        mainView.clearCanvas();
        Canvas canvas = mainView.getCanvas();
        if (null != bitmap) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        for (int i = baseIndex + 1; i <= currentIndex && i > 0; i++) {
            Snapshot value = (Snapshot) cache.get(i);
            try {
                canvas.drawBitmap(value.getBitmap(), value.getX(), value.getY(), null);
            } catch (NullPointerException ex) {
                ex.printStackTrace();
                currentIndex = --i;
                maxIndex = currentIndex;
                return;
            }
        }
        // Invalidates only when called on the main thread; from other threads the layer is redrawn
        // but no invalidate is made.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mainView.invalidate();
        }
    }

    public String getBrushName() {
        return brushName;
    }

    private void discardRedoHistory() {
        // The painting is asked to drop actions after position currentIndex - 1; snapshot keys
        // above currentIndex are then removed without recycling.
        painting.removeActionAfterPos(currentIndex - 1);
        for (int i = currentIndex + 1; i <= maxIndex; i++) {
            cache.remove(i);
        }
        maxIndex = currentIndex;
    }

    public void setBrushName(String brushName) {
        this.brushName = brushName;
    }

    public String getPaintingName() {
        return painting.getName();
    }

    public boolean hasUnsavedChanges() {
        // Counts as unsaved only while at least one step is showing.
        return modified && currentIndex != 0;
    }

    public void stopPlayback() {
        // Both flags are needed: the replay thread leaves only from its pause loop, and only when
        // stopped is set.
        paused = true;
        stopped = true;
        replayActive = false;
        idle = false;
        invalidate();
    }

    public void togglePlayback() {
        boolean playing = false;
        if (replayActive) {
            // The reported state is the old paused value, so resuming a paused replay reports
            // playing and pausing reports not playing.
            playing = this.paused;
            this.paused = !playing;
        } else {
            startPlayback();
            playing = true;
        }
        if (listener != null) {
            listener.updatePlayIcon(playing);
        }
    }

    public void redo() {
        if (currentIndex == maxIndex) {
            return;
        }
        idle = false;
        currentIndex++;
        redrawToIndex();
    }

    public void clearAll() {
        clearDrawing();
        maxIndex = currentIndex = baseIndex = 0;
        modified = false;
        idle = true;
        painting.clear();
        if (cache.size() > 0) {
            // Replacing the cache drops every snapshot without the eviction callback, so nothing
            // is flattened.
            cache = new BitmapCache();
        }
    }

    public void save() {
        if (cache.size() > 0) {
            cache = new BitmapCache();
            // The dropped snapshots are flattened into the base, as an eviction does, so undo
            // stops at what is saved instead of clearing it.
            if (null == bitmapCanvas) {
                bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                bitmapCanvas = new Canvas(bitmap);
            }
            // The base is cleared and set to the main layer as it stands now, so baseIndex equals
            // currentIndex and undo stops at the saved state.
            bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            bitmapCanvas.drawBitmap(mainView.getBitmap(), 0, 0, null);
            baseIndex = currentIndex;
        }
        //配置图像文件与数据文件
        File subDirectory = new File(getContext().getFilesDir(), painting.getName());
        if (!subDirectory.exists()) {
            subDirectory.mkdirs();
        }
        if (painting.isDrawInPic()) {
            saveBackground();
        }
        // Redo steps are dropped before writing, so the stored actions end at the visible step.
        if (!idle) {
            discardRedoHistory();
            idle = true;
        }
        String dataFilePath = subDirectory.getAbsolutePath();
        dataFilePath += File.separator + "myPainting";
        PaintingStorage.saveSerializable(painting, dataFilePath);

        //输出组合后的图像
        Bitmap paintingPic = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
        // The exported image is the background with the main layer drawn over it, written to
        // files/images/<name>.png.
        Canvas canvas = new Canvas(paintingPic);
        canvas.drawBitmap(backgroundView.getBackgroundBitmap(), 0, 0, null);
        canvas.drawBitmap(mainView.getBitmap(), 0, 0, null);
        File picFile = new File(getContext().getFilesDir(), "images");
        if (!picFile.exists()) {
            picFile.mkdirs();
        }
        String filename = painting.getName() + ".png";
        BitmapUtils.saveBitmap(paintingPic, new File(picFile, filename));
        modified = false;
    }

    public void undo() {
        // Undo cannot go below baseIndex, the last flattened or saved step.
        if (currentIndex == baseIndex) {
            return;
        }
        idle = false;
        currentIndex--;
        redrawToIndex();
    }

    public void setPainting(MyPainting painting) {
        this.painting = painting;
        // All three indices start at the action count, so a loaded painting cannot be undone or
        // redone until new strokes are drawn.
        maxIndex = currentIndex = baseIndex = painting.size();
        this.modified = true;
    }

    public interface PaintingListener {
        boolean isMenuBusy();

        void onStrokeCommitted();

        void togglePlayArea();

        void onCanvasProgress(int progress);

        void updatePlayIcon(boolean isPlaying);
    }

    public void hideMainView() {
        mainView.setVisibility(GONE);
    }

    public boolean saveBackground() {
        // The draw-in-picture flag is set before the file write, whatever the write returns.
        painting.setDrawInPic(true);
        String backgroundPath = getContext().getFilesDir().getAbsolutePath();
        backgroundPath += File.separator + getPaintingName();
        backgroundPath += File.separator + "background";
        return backgroundView.saveToFile(backgroundPath);
    }

    /**
     * Shows files/<name>/background as the background and marks the painting draw-in-picture.
     * False when that file cannot be decoded.
     */
    public boolean restoreBackground() {
        Bitmap background = BitmapFactory.decodeFile(getContext().getFilesDir().getAbsolutePath()
                + File.separator + getPaintingName() + File.separator + "background");
        if (background == null) {
            return false;
        }
        backgroundView.setBackgroundBitmap(background);
        painting.setDrawInPic(true);
        return true;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getSpeed() {
        return speed;
    }

    public void release() {
        tempView.recycle();
        mainView.recycleBitmap();
        tempView.recycle();
        cache = new BitmapCache();
        if (null != bitmap) {
            bitmap.recycle();
        }
        // Stops the handler thread's looper, so no later StrokeTask runs.
        handlerThread.quit();
    }

    public void loadSavedImage(String imagePath) {
        Bitmap savedImage = BitmapFactory.decodeFile(imagePath);
        // The image is drawn into both the main layer and the base bitmap, so undo keeps it.
        mainView.overlayBitmap(savedImage);
        if (null == bitmapCanvas) {
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
        }
        bitmapCanvas.drawBitmap(savedImage, 0, 0, null);
    }

    public void setBackgroundColor(int color, boolean updatePainting) {
        // With updatePainting false only the view changes, and the painting keeps its own color
        // and draw-in-picture flag.
        backgroundView.setBackgroundBitmap(color);
        if (updatePainting) {
            painting.setDrawInPic(false);
            painting.setColor(color);
        }
    }
}
