/*
 * Drives the drawing screen under Robolectric with native graphics, so strokes paint real pixels.
 * The tests count those pixels on the canvas's three layers: background, main and temp. Touches
 * are sent to the canvas, and the helpers wait for its stroke worker (the pendingPoint field and
 * the canvas handler) before they read pixels or the recorded MyPainting. Saved works are
 * serialized files and PNGs under the app's files directory. The save dialog, the picker and the
 * home screen are checked through the intents the activity starts and the results fed back to it.
 * AdSwitches.showLock is static, so it is restored after each test.
 */
package com.ixtafen.guoj.canvas.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.ixtafen.guoj.canvas.R;
import com.ixtafen.guoj.canvas.action.base.BaseAction;
import com.ixtafen.guoj.canvas.bean.MyPainting;
import com.ixtafen.guoj.canvas.bean.base.Point;
import com.ixtafen.guoj.canvas.brush.Eraser;
import com.ixtafen.guoj.canvas.brush.FaGuangXian;
import com.ixtafen.guoj.canvas.brush.model.BrushStroke;
import com.ixtafen.guoj.canvas.model.Artwork;
import com.ixtafen.guoj.canvas.model.Drawing;
import com.ixtafen.guoj.canvas.point.model.PointRecord;
import com.ixtafen.guoj.canvas.view.PaintingBackgroundView;
import com.ixtafen.guoj.canvas.view.PaintingCanvas;
import com.ixtafen.guoj.canvas.view.PaintingMainView;
import com.ixtafen.guoj.canvas.view.PaintingTempView;
import com.ixtafen.guoj.canvas.widget.BrushEnum;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import painting.BrushFactory;
import settings.AdSwitches;
import stroke.StrokeRenderer;

/** The drawing screen, started by the intents the home and viewer screens use. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintingActivityTest {
    Application app = RuntimeEnvironment.getApplication();
    PaintingActivity act;
    PaintingCanvas canvas;

    @After
    public void reset() { AdSwitches.showLock = true; }

    Intent intent() { return new Intent(app, PaintingActivity.class); }

    void start(Intent i) {
        // setup() runs create through resume. The idle lets posted layout and loading work finish
        // before the canvas is looked up.
        act = Robolectric.buildActivity(PaintingActivity.class, i).setup().get();
        idle();
        canvas = act.findViewById(R.id.painting_canvas);
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    static Object field(Object o, String name) {
        // Reads a private field by name on the object's own class. Any reflection failure becomes
        // a RuntimeException, so the test fails at once.
        try { Field f = o.getClass().getDeclaredField(name); f.setAccessible(true); return f.get(o); }
        catch (Exception e) { throw new RuntimeException(e); }
    }

    static void waitFor(boolean idling, BooleanSupplier c) throws InterruptedException {
        // Polls up to 2000 times, 5 ms apart, so about ten seconds at most. When idling is asked
        // for, it runs the main looper each round so main-thread callbacks can progress. The final
        // assert fails the test on timeout.
        for (int i = 0; i < 2000 && !c.getAsBoolean(); i++) { if (idling) idle(); Thread.sleep(5); }
        assertTrue(c.getAsBoolean());
    }

    void touch(int action, float x, float y) throws Exception {
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        // After a move, waits until the worker has taken the point, so each point reaches the
        // worker before the next one is sent.
        if (action == MotionEvent.ACTION_MOVE) waitFor(false, () -> field(canvas, "pendingPoint") == null);
    }

    /** DOWN at the first point, a MOVE to each further one, UP; waits for the stroke worker. */
    void stroke(float... xy) throws Exception {
        touch(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) touch(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        touch(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
        // The countdown is posted to the canvas handler. When it runs, everything posted to that
        // handler before it, including the finished stroke, has already run.
        CountDownLatch done = new CountDownLatch(1);
        ((Handler) field(canvas, "handler")).post(done::countDown);
        waitFor(true, () -> done.getCount() == 0);
        // A last idle applies any main-thread updates the worker posted.
        idle();
    }

    /**
     * Five points from x 40 to 200, alternating between y and y + 30. zigzag(100) inks about rows
     * 100 to 130, inside the 60 to 170 band the tests count.
     */
    void zigzag(int y) throws Exception { stroke(40, y, 80, y + 30, 120, y, 160, y + 30, 200, y); }

    MyPainting painting() { return (MyPainting) field(canvas, "painting"); }
    Bitmap layer(int i) {
        View v = canvas.getChildAt(i);
        // Child 0 is the background view, child 1 the main layer and child 2 the temp layer that
        // replay draws on.
        return i == 0 ? ((PaintingBackgroundView) v).getBackgroundBitmap()
                : i == 1 ? ((PaintingMainView) v).getBitmap() : ((PaintingTempView) v).getBitmap();
    }
    static int inked(Bitmap b, int top, int bottom) {
        int n = 0;
        // Counts pixels with any non-zero ARGB value in rows top inclusive to bottom exclusive,
        // across the full width.
        for (int y = top; y < bottom; y++) for (int x = 0; x < b.getWidth(); x++) if (b.getPixel(x, y) != 0) n++;
        return n;
    }
    void click(int id) { act.findViewById(id).performClick(); idle(); }
    boolean shows(int id, int res) {
        Bitmap b = ((BitmapDrawable) ((ImageView) act.findViewById(id)).getDrawable()).getBitmap();
        // sameAs compares pixels, so the icon must match the decoded resource exactly.
        return b.sameAs(BitmapFactory.decodeResource(act.getResources(), res));
    }
    /**
     * Null while no dialog is shown inside the activity's layout.
     */
    View dialog() { return act.findViewById(R.id.custom_ad_dialog_view); }
    void answer(int text) {
        ArrayList<View> found = new ArrayList<>();
        dialog().findViewsWithText(found, act.getString(text), View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches substrings without regard to case, so only views whose text
        // equals the string exactly are clicked.
        for (View v : found) if (((TextView) v).getText().toString().equals(act.getString(text))) v.performClick();
        idle();
    }

    @Test
    public void newWorkStrokeDrawsOnMainLayerAndRecordsOneAction() throws Exception {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.new_work).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(PaintingActivity.class.getName(), started.getComponent().getClassName());
        // The intent comes from the home screen's new-work button, so the screen starts as the app
        // starts it. One stroke records one FaGuangXian action, inks the main layer and leaves the
        // temp layer empty.
        start(started);
        zigzag(100);
        assertEquals(1, painting().size());
        assertEquals(FaGuangXian.class.getName(), painting().getAction(0).getBrushName());
        assertTrue(inked(layer(1), 60, 170) > 100);
        assertEquals(0, inked(layer(2), 0, 438));
    }

    @Test
    public void lockedBrushOpensUnlockDialogWhosePositiveButtonUnlocks() throws Exception {
        start(intent().putExtra("isDrawInPic", false));
        click(R.id.pen);
        View list = shadowOf(app).getLatestPopupWindow().getContentView();
        BrushEnum[] all = com.ixtafen.guoj.canvas.widget.BrushEnum.values();
        // Brushes from index 5 on show a lock; earlier ones do not.
        for (int i = 0; i < all.length; i++)
            assertEquals(i >= 5 ? View.VISIBLE : View.INVISIBLE, list.findViewById(all[i].getResId()).findViewById(R.id.lock).getVisibility());
        // Choosing the locked index 7 keeps FaGuangXian and opens the unlock dialog. Its positive
        // button clears showLock, hides every lock in the list that is still open and starts the
        // app's store page.
        list.findViewById(all[7].getResId()).performClick();
        idle();
        assertEquals(FaGuangXian.class.getName(), canvas.getBrushName());
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertTrue(unlock.isShowing());
        unlock.findViewById(R.id.adv_positive).performClick();
        idle();
        assertFalse(unlock.isShowing());
        assertFalse(AdSwitches.showLock);
        for (BrushEnum b : all)
            assertEquals(View.INVISIBLE, list.findViewById(b.getResId()).findViewById(R.id.lock).getVisibility());
        Intent market = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertTrue(market.getDataString().endsWith("id=" + app.getPackageName()));
        // read back at the next start, as the application does
        AdSwitches.showLock = true;
        app.onCreate();
        assertFalse(AdSwitches.showLock);
    }

    @Test
    public void eraserNeedsStrokesAndPenReturnsToBrushBefore() throws Exception {
        start(intent());
        click(R.id.pen);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(BrushEnum.BING_XI.getResId()).performClick();
        String bingXi = BrushEnum.BING_XI.getClsName();
        // With nothing drawn, the eraser button does nothing and BING_XI stays chosen.
        click(R.id.eraser);
        assertEquals(bingXi, canvas.getBrushName());
        zigzag(100);
        click(R.id.eraser);
        assertEquals(Eraser.class.getName(), canvas.getBrushName());
        // The eraser stroke counts as a second action. Where it crosses the zigzag, the main layer
        // reads opaque black at (100, 116).
        stroke(20, 115, 100, 118, 180, 115, 260, 118);
        assertEquals(2, painting().size());
        assertEquals(0xFF000000, layer(1).getPixel(100, 116));
        // After the eraser, pen returns to the previous brush directly and does not open the brush
        // list.
        click(R.id.pen);
        assertEquals(bingXi, canvas.getBrushName());
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    @Test
    public void undoRedoMoveThroughSnapshotsAndNewStrokeDropsRedo() throws Exception {
        start(intent());
        zigzag(50);
        zigzag(300);
        // Undo removes the stroke at y 300 (rows 270 to 360) and keeps the one at 50. Redo brings
        // it back.
        click(R.id.undo);
        assertTrue(inked(layer(1), 20, 110) > 100);
        assertEquals(0, inked(layer(1), 270, 360));
        click(R.id.redo);
        assertTrue(inked(layer(1), 270, 360) > 100);
        click(R.id.undo);
        // A new stroke after an undo drops the redo step, so redo changes nothing: two actions
        // remain, the second starting at y 180.
        zigzag(180);
        click(R.id.redo);
        assertEquals(0, inked(layer(1), 270, 360));
        assertTrue(inked(layer(1), 150, 240) > 100);
        assertEquals(2, painting().size());
        assertEquals(180f, painting().getAction(1).getPoints().get(0).getY(), 0);
        canvas.save(); // as the save button's worker does: what is saved stays through an undo
        click(R.id.undo);
        assertTrue(inked(layer(1), 20, 110) > 100);
        assertTrue(inked(layer(1), 150, 240) > 100);
    }

    @Test
    public void paperChangesBackgroundOrAsksAboutUnsavedStrokes() throws Exception {
        start(intent());
        int before = layer(0).getPixel(5, 5);
        // With no strokes, paper changes the background at once and shows no dialog. The new color
        // is fully opaque.
        click(R.id.paper);
        assertNull(dialog());
        int bright = layer(0).getPixel(5, 5);
        assertNotEquals(before, bright);
        assertEquals(0xFF, Color.alpha(bright));
        zigzag(100);
        click(R.id.paper);
        assertNotNull(dialog());
        // Back only closes the dialog: the screen stays and starts nothing.
        act.onBackPressed();
        assertNull(dialog());
        assertFalse(act.isFinishing());
        assertNull(shadowOf(act).getNextStartedActivity());
        click(R.id.paper);
        answer(R.string.cancel);
        assertNull(dialog());
        assertEquals(1, painting().size());
        click(R.id.paper);
        // Don't save clears the actions and the main layer and picks another background.
        answer(R.string.not_save);
        assertEquals(0, painting().size());
        assertEquals(0, inked(layer(1), 0, 438));
        assertNotEquals(bright, layer(0).getPixel(5, 5));
        zigzag(100);
        String name = canvas.getPaintingName();
        click(R.id.paper);
        // Save writes the work data and its PNG under the painting's name and clears the canvas.
        // The clear comes later, so the test polls for it.
        answer(R.string.save);
        waitFor(true, () -> painting().size() == 0);
        assertTrue(new File(app.getFilesDir(), name + "/myPainting").exists());
        assertTrue(new File(app.getFilesDir(), "images/" + name + ".png").exists());
        assertEquals(0, inked(layer(1), 0, 438));
    }

    @Test
    public void playReplaysOnTempLayerWithPauseSpeedAndStop() throws Exception {
        start(intent());
        zigzag(100);
        ProgressBar bar = act.findViewById(R.id.play_progress);
        View menu = act.findViewById(R.id.menu), playArea = act.findViewById(R.id.play_area);
        synchronized (bar) { // holds the replay at its first progress report
            click(R.id.play);
            // Play shows the pause icon. Pressing it while the replay is held shows the play icon.
            assertTrue(shows(R.id.play_pause, R.drawable.btn_pause));
            click(R.id.play_pause);
            assertTrue(shows(R.id.play_pause, R.drawable.btn_play));
        }
        // During replay the main layer is hidden.
        assertEquals(View.GONE, canvas.getChildAt(1).getVisibility());
        int[] icons = {R.drawable.btn_fast_2, R.drawable.btn_fast_3, R.drawable.btn_fast_4, R.drawable.btn_fast_1};
        // Each press steps the speed: k = 0, 1, 2 give 2 << k = 2, 4, 8 with the fast_2 to fast_4
        // icons, and the fourth press returns to 1.
        for (int k = 0; k < 4; k++) {
            click(R.id.speed);
            assertTrue(shows(R.id.speed, icons[k]));
            assertEquals(k < 3 ? 2 << k : 1, canvas.getSpeed());
        }
        assertTrue(bar.getProgress() < 100);
        // Resumed outside the lock, the replay runs to the end and draws the stroke on the temp
        // layer.
        act.findViewById(R.id.play_pause).performClick();
        assertTrue(shows(R.id.play_pause, R.drawable.btn_pause));
        waitFor(false, () -> bar.getProgress() == 100);
        assertTrue(inked(layer(2), 60, 170) > 100);
        // At the end the main layer shows again and the temp layer is cleared. After a second of
        // animation the menu is still moved down by its height, the play area sits at 0, and the
        // play icon is back.
        waitFor(true, () -> canvas.getChildAt(1).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(menu.getHeight(), menu.getTranslationY(), 0);
        assertEquals(0, playArea.getTranslationY(), 0);
        assertEquals(0, inked(layer(2), 0, 438));
        assertTrue(shows(R.id.play_pause, R.drawable.btn_play));
        synchronized (bar) { // play again, stopped at its first point
            act.findViewById(R.id.play_pause).performClick();
            assertEquals(View.GONE, canvas.getChildAt(1).getVisibility());
            // Stop is pressed while the replay is held. After release the replay ends early: the
            // bar stays below 100, the temp layer is cleared, the menu returns and the play area
            // slides out by its height. The screen stays open.
            click(R.id.stop);
        }
        waitFor(true, () -> canvas.getChildAt(1).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(bar.getProgress() < 100);
        assertEquals(0, inked(layer(2), 0, 438));
        assertEquals(0, menu.getTranslationY(), 0);
        assertEquals(playArea.getHeight(), playArea.getTranslationY(), 0);
        assertFalse(act.isFinishing());
    }

    @Test
    public void saveWritesWorkAndOpensSaveDialogWhoseResultClearsOrGoesHome() throws Exception {
        // With counter preset to 2, the first save asks the save dialog to offer rating and the
        // second does not.
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().putInt("counter", 2).commit();
        start(intent());
        // Saving an empty canvas starts nothing.
        click(R.id.save);
        assertNull(shadowOf(act).peekNextStartedActivityForResult());
        zigzag(100);
        String name = canvas.getPaintingName();
        click(R.id.save);
        // The save dialog starts only after saving finishes, so the test polls for it.
        waitFor(true, () -> shadowOf(act).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult save = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(SaveDialogActivity.class.getName(), save.intent.getComponent().getClassName());
        File png = new File(app.getFilesDir(), "images/" + name + ".png");
        assertEquals(png.getAbsolutePath(), save.intent.getStringExtra("url"));
        assertTrue(save.intent.getBooleanExtra("evaluate", false));
        assertFalse(save.intent.getBooleanExtra("isShare", true));
        Bitmap image = BitmapFactory.decodeFile(png.getAbsolutePath());
        // The PNG holds the background and the strokes together. The corner is opaque black, and
        // the stroke rows hold at least 100 more inked pixels than rows 0 to 50.
        assertEquals(0xFF000000, image.getPixel(5, 5));
        assertTrue(inked(image, 60, 170) > inked(image, 0, 50) + 100);
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(app.getFilesDir(), name + "/myPainting")))) {
            assertEquals(1, ((MyPainting) in.readObject()).size());
        }
        // isAgain true clears the canvas for a new drawing.
        shadowOf(act).receiveResult(save.intent, Activity.RESULT_OK, new Intent().putExtra("isAgain", true));
        idle();
        assertEquals(0, painting().size());
        assertEquals(0, inked(layer(1), 0, 438));
        zigzag(100);
        click(R.id.save);
        waitFor(true, () -> shadowOf(act).peekNextStartedActivityForResult() != null);
        save = shadowOf(act).getNextStartedActivityForResult();
        assertFalse(save.intent.getBooleanExtra("evaluate", true));
        // isAgain false goes home, without the evaluate extra.
        shadowOf(act).receiveResult(save.intent, Activity.RESULT_OK, new Intent().putExtra("isAgain", false));
        idle();
        Intent home = shadowOf(act).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(home.hasExtra("evaluate"));
    }

    /** Save, then the save dialog it opens (its image deleted first if asked); the dialog's result comes back. */
    Activity saveThroughDialog(boolean deleteImage, int button) throws Exception {
        click(R.id.save);
        waitFor(true, () -> shadowOf(act).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult save = shadowOf(act).getNextStartedActivityForResult();
        // Deleting the image before the dialog starts tests the dialog's handling of a missing
        // file.
        if (deleteImage) assertTrue(new File(save.intent.getStringExtra("url")).delete());
        Activity dialog = Robolectric.buildActivity(SaveDialogActivity.class, save.intent).setup().get();
        // Button 0 presses nothing, for dialogs expected to finish on their own.
        if (button != 0) dialog.findViewById(button).performClick();
        assertTrue(dialog.isFinishing());
        // The dialog's own result code and intent are passed back, as the drawing screen would
        // receive them.
        shadowOf(act).receiveResult(save.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        idle();
        return dialog;
    }

    @Test
    public void saveDialogOnAMissingImageStartsANewDrawing() throws Exception {
        start(intent());
        zigzag(100);
        // With its image gone, the dialog finishes by itself, and its result clears the canvas
        // without closing the drawing screen.
        saveThroughDialog(true, 0);
        assertFalse(act.isFinishing());
        assertEquals(0, painting().size());
        assertEquals(0, inked(layer(1), 0, 438));
    }

    @Test
    public void backAsksAboutUnsavedStrokesAndDontSaveGoesHomeWithEvaluate() throws Exception {
        // With counter at 5, leaving with unsaved strokes through don't save goes home with
        // evaluate true.
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().putInt("counter", 5).commit();
        start(intent());
        zigzag(100);
        act.onBackPressed();
        // Back with strokes asks the save question; cancel keeps the screen and starts nothing.
        answer(R.string.cancel);
        assertNull(shadowOf(act).getNextStartedActivity());
        act.onBackPressed();
        answer(R.string.not_save);
        Intent home = shadowOf(act).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("evaluate", false));
        // With the canvas cleared, back goes home at once, without asking and without the evaluate
        // extra.
        canvas.clearAll();
        act.onBackPressed();
        assertNull(dialog());
        assertFalse(shadowOf(act).getNextStartedActivity().hasExtra("evaluate"));
    }

    File png(String name, int w, int h, int color) throws Exception {
        // Writes a solid w by h PNG into the cache directory, to be handed back as a picked image.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
        return f;
    }

    ShadowActivity.IntentForResult picker() {
        // Takes the next intent started for a result and checks that it is a content picker.
        ShadowActivity.IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        return pick;
    }

    @Test
    public void drawInPictureScalesPickedImageToCanvasAndStoresIt() throws Exception {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.draw_in_pic).performClick();
        start(shadowOf(home).getNextStartedActivity());
        File bad = new File(app.getCacheDir(), "bad.png");
        // Three bytes are not an image, so picking them shows the resource error toast.
        try (FileOutputStream out = new FileOutputStream(bad)) { out.write(new byte[]{1, 2, 3}); }
        shadowOf(act).receiveResult(picker().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(bad)));
        waitFor(true, () -> ShadowToast.getLatestToast() != null);
        assertEquals(act.getString(R.string.error_resouces), ShadowToast.getTextOfLatestToast());
        // The 100 by 50 image, scaled to the 320 pixel width, becomes 320 by 160. (160, 219) lies
        // inside it, and (160, 10) above it stays black. The picture is also stored as the work's
        // background file.
        Uri red = Uri.fromFile(png("red.png", 100, 50, Color.RED));
        shadowOf(act).receiveResult(picker().intent, Activity.RESULT_OK, new Intent().setData(red));
        File stored = new File(app.getFilesDir(), canvas.getPaintingName() + "/background");
        waitFor(true, () -> layer(0).getPixel(160, 219) == Color.RED);
        assertTrue(stored.exists());
        assertEquals(320, layer(0).getWidth());
        assertEquals(Color.BLACK, layer(0).getPixel(160, 10));
        assertTrue(painting().isDrawInPic());
        // In draw-in-picture mode, paper opens the picker again instead of changing the color.
        click(R.id.paper);
        picker();
    }

    @Test
    public void secondWorkOnTheSamePictureIsSavedWithIt() throws Exception {
        start(intent().putExtra("isDrawInPic", true));
        Uri red = Uri.fromFile(png("red.png", 100, 50, Color.RED));
        shadowOf(act).receiveResult(picker().intent, Activity.RESULT_OK, new Intent().setData(red));
        waitFor(true, () -> layer(0).getPixel(160, 219) == Color.RED);
        zigzag(100);
        // After the dialog's again button, the next drawing keeps the same picture. Its save
        // writes a background file too, and reopening the work by name shows the red picture.
        saveThroughDialog(false, R.id.again);
        zigzag(300);
        String second = canvas.getPaintingName();
        click(R.id.save);
        waitFor(true, () -> shadowOf(act).peekNextStartedActivityForResult() != null);
        assertTrue(new File(app.getFilesDir(), second + "/background").exists());
        start(intent().putExtra("myWork", second));
        assertEquals(Color.RED, layer(0).getPixel(160, 219));
    }

    @Test
    public void cancellingTheFirstPictureClosesTheScreen() throws Exception {
        start(intent().putExtra("isDrawInPic", true));
        // Cancelling the first picker closes the screen with the fail_SD toast.
        shadowOf(act).receiveResult(picker().intent, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(act.isFinishing());
        assertEquals(act.getString(R.string.fail_SD), ShadowToast.getTextOfLatestToast());
    }

    void save(Serializable work, String name, int argb) throws Exception {
        // Writes a work as the screen stores it: the serialized object in name/myPainting, and a
        // 320 by 438 image in images/name.png with only pixel (7, 7) set, so the main layer's load
        // can be checked.
        File dir = new File(app.getFilesDir(), name);
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "myPainting")))) { out.writeObject(work); }
        new File(app.getFilesDir(), "images").mkdirs();
        Bitmap b = Bitmap.createBitmap(320, 438, Bitmap.Config.ARGB_8888);
        b.setPixel(7, 7, argb);
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "images/" + name + ".png"))) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }

    Object reload(String name) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(app.getFilesDir(), name + "/myPainting")))) { return in.readObject(); }
    }

    @Test
    public void editLoadsSavedWorkAndConvertsOldSaves() throws Exception {
        MyPainting work = new MyPainting();
        work.setName("w1");
        work.setColor(Color.BLUE);
        BaseAction a = new BaseAction();
        a.setBrushName(FaGuangXian.class.getName());
        a.getPoints().add(new Point(40, 100));
        work.addAction(a);
        save(work, "w1", Color.GREEN);
        // On load, the work's color fills the background and the saved image fills the main layer.
        // The screen then counts the work as having unsaved changes.
        start(intent().putExtra("isPlayMode", false).putExtra("myWork", "w1"));
        assertEquals(Color.BLUE, layer(0).getPixel(5, 5));
        assertEquals(Color.GREEN, layer(1).getPixel(7, 7));
        assertEquals(1, painting().size());
        assertTrue(canvas.hasUnsavedChanges());

        // A saved Drawing is converted on load. myPainting is rewritten as a MyPainting with the
        // name, draw-in-picture flag, brush, radius and points copied, and the background file is
        // used.
        Drawing old = new Drawing();
        old.setName("w2");
        old.setDrawInPic(true);
        BrushStroke s = new BrushStroke();
        s.setBrushName("com.ixtafen.guoj.canvas.brush.FenBi");
        s.setRadius(5);
        s.getPoints().add(new PointRecord(12, 34));
        old.addAction(s);
        save(old, "w2", Color.GREEN);
        File bg = png("w2bg", 320, 438, Color.YELLOW);
        assertTrue(bg.renameTo(new File(app.getFilesDir(), "w2/background")));
        start(intent().putExtra("myWork", "w2"));
        assertEquals(Color.YELLOW, layer(0).getPixel(5, 5));
        MyPainting converted = (MyPainting) reload("w2");
        assertEquals("w2", converted.getName());
        assertTrue(converted.isDrawInPic());
        BaseAction c = converted.getAction(0);
        assertEquals("com.ixtafen.guoj.canvas.brush.FenBi", c.getBrushName());
        assertEquals(5, c.getRadius());
        assertEquals(34f, c.getPoints().get(0).getY(), 0);

        // A saved Artwork is rewritten as a MyPainting that keeps its color, which also fills the
        // background.
        Artwork art = new Artwork();
        art.setName("w3");
        art.setColor(Color.CYAN);
        save(art, "w3", Color.GREEN);
        start(intent().putExtra("myWork", "w3"));
        assertEquals(Color.CYAN, ((MyPainting) reload("w3")).getColor());
        assertEquals(Color.CYAN, layer(0).getPixel(5, 5));
    }

    @Test
    public void editingAWorkWhoseDataIsMissingLeavesABlankCanvas() throws Exception {
        // Only the image remains, so the screen opens on an empty canvas instead of closing.
        save(new MyPainting(), "m1", Color.GREEN);
        assertTrue(new File(app.getFilesDir(), "m1/myPainting").delete());
        start(intent().putExtra("myWork", "m1"));
        assertFalse(act.isFinishing());
        assertEquals(0, painting().size());
        assertEquals(0, inked(layer(1), 0, 438));
    }

    @Test
    public void replayModePlaysSavedStrokesAndStopClosesScreen() throws Exception {
        MyPainting work = new MyPainting();
        work.setName("r1");
        BaseAction a = new BaseAction();
        a.setBrushName(FaGuangXian.class.getName());
        // Points at x 40, 80, 120, 160, 200 with y 100, 130, 100, 130, 100, then a (0, 0) point.
        for (int x = 40; x <= 200; x += 40) a.getPoints().add(new Point(x, x % 80 == 0 ? 130 : 100));
        a.getPoints().add(new Point(0, 0));
        work.addAction(a);
        save(work, "r1", Color.GREEN);
        start(intent().putExtra("isPlayMode", true).putExtra("myWork", "r1"));
        ProgressBar bar = act.findViewById(R.id.play_progress);
        synchronized (bar) { // the replay starts after 500 ms and waits at its first point until released
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(View.GONE, canvas.getChildAt(1).getVisibility());
        }
        // After release the replay draws the work on the temp layer. In play mode, stop closes the
        // screen.
        waitFor(false, () -> bar.getProgress() == 100);
        assertTrue(inked(layer(2), 60, 170) > 100);
        click(R.id.stop);
        assertTrue(act.isFinishing());
    }

    @Test
    public void pressingToolbarIconShowsEnlargedCopyUntilRelease() throws Exception {
        start(intent());
        ImageView undo = act.findViewById(R.id.undo);
        // Each window added to the window manager appears in its view list, so the count shows the
        // copy being added and removed.
        ShadowWindowManagerImpl wm = Shadow.extract(act.getWindowManager());
        int windows = wm.getViews().size();
        // A press hides the icon and adds an enlarged copy as a window. The copy shares the
        // drawable and is 1.5 times the pen icon's width. Release shows the icon again and removes
        // the window.
        undo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.INVISIBLE, undo.getVisibility());
        assertEquals(windows + 1, wm.getViews().size());
        ImageView copy = (ImageView) wm.getViews().get(windows);
        assertSame(undo.getDrawable(), copy.getDrawable());
        assertEquals(act.findViewById(R.id.pen).getWidth() * 3 / 2, copy.getLayoutParams().width);
        undo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.VISIBLE, undo.getVisibility());
        assertEquals(windows, wm.getViews().size());
    }

    @Test
    public void penListHoldsAllBrushesAndEachChosenOneDrawsTheNextStroke() throws Exception {
        // Locks are off, so every brush can be chosen.
        AdSwitches.showLock = false;
        start(intent());
        BrushEnum[] all = BrushEnum.values();
        for (BrushEnum b : all) {
            click(R.id.pen);
            ViewGroup list = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_linear);
            // The list holds 20 entries in BrushEnum order, each with its brush's id.
            assertEquals(20, list.getChildCount());
            assertEquals(b.getResId(), list.getChildAt(b.ordinal()).getId());
            list.getChildAt(b.ordinal()).performClick();
            idle();
            // Cleared so that action 0 is the stroke just drawn.
            canvas.clearAll();
            zigzag(100);
            assertEquals(b.getClsName(), painting().getAction(0).getBrushName());
            assertTrue(b.name(), inked(layer(1), 0, 438) > 0);
        }
        click(R.id.pen);
        ViewGroup list = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_linear);
        list.getChildAt(BrushEnum.SAN_XIN.ordinal()).performClick();
        canvas.clearAll();
        stroke(100, 300); // a tap with a brush that skips single points
        assertEquals(0, painting().size());
        // An unknown brush class draws nothing and records no action through a full down, move and
        // up.
        canvas.setBrushName("com.ixtafen.guoj.canvas.brush.NoSuchBrush");
        touch(MotionEvent.ACTION_DOWN, 40, 100);
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 80, 140, 0));
        stroke(120, 100);
        assertEquals(0, painting().size());
        assertEquals(0, inked(layer(1), 0, 438));
    }

    @Test
    public void everyBrushClassDrawsAStrokeFromItsRecordedName() throws Exception {
        // the brushes that only old saves name (the pen list draws the others)
        String[] names = {"FenBi", "LaBi", "Lines", "Lines2", "PingXingXian2", "YiShuBi", "YiShuBi_3"};
        for (String n : names) {
            String cls = "com.ixtafen.guoj.canvas.brush." + n;
            // Each brush gets 11 points, x = 20 + 25k with y alternating 80 and 120, drawn after
            // every point from the second on, then a (0, 0) point and a last draw. It must record
            // its class name, ink more than 50 pixels and report bounds with both width and
            // height.
            StrokeRenderer brush = BrushFactory.createBrush(app, cls);
            brush.setColor(0xFF3366CC);
            Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            for (int k = 0; k <= 10; k++) {
                brush.addPoint(new Point(20 + 25 * k, k % 2 == 0 ? 80 : 120));
                if (k > 0) brush.draw(c);
            }
            brush.addPoint(new Point(0, 0));
            brush.draw(c);
            assertEquals(cls, brush.getAction().getBrushName());
            assertTrue(n, inked(b, 0, 200) > 50);
            assertTrue(n, brush.getMaxX() > brush.getMinX() && brush.getMaxY() > brush.getMinY());
        }
        // createBrush returns null for a name with no class.
        assertNull(BrushFactory.createBrush(app, "com.ixtafen.guoj.canvas.brush.NoSuchBrush"));
    }

    @Test
    public void curveBrushesWaitForTwoSamplesAndArtBrushTakesWhite() throws Exception {
        for (String n : new String[]{"Lines", "Lines2"}) {
            StrokeRenderer brush = BrushFactory.createBrush(app, "com.ixtafen.guoj.canvas.brush." + n);
            Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            // Points at x 100, 106, 112, 118 on y 100. Nothing may be inked in rows 0 to 50, and
            // the bounds must stay near the points rather than at the origin.
            for (int x = 100; x <= 118; x += 6) { // the last move gives the first sample
                brush.addPoint(new Point(x, 100));
                brush.draw(c);
            }
            assertEquals(n, 0, inked(b, 0, 50));
            assertTrue(n, brush.getMinX() > 50 && brush.getMinY() > 50);
        }
        // The art brush is set to white. Every pixel it touches must have white RGB; only alpha
        // may vary.
        StrokeRenderer art = BrushFactory.createBrush(app, "com.ixtafen.guoj.canvas.brush.YiShuBi");
        art.setColor(Color.WHITE);
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        art.addPoint(new Point(100, 100));
        art.addPoint(new Point(140, 120));
        art.draw(new Canvas(b));
        assertTrue(inked(b, 0, 200) > 50);
        for (int y = 0; y < 200; y++) for (int x = 0; x < 300; x++)
            if (b.getPixel(x, y) != 0) assertEquals(0xFFFFFF, b.getPixel(x, y) & 0xFFFFFF);
    }

    @Test
    public void canvasLaidOutWithoutSizeWaitsForOne() throws Exception {
        start(intent());
        // laid out at 0x0 it draws and waits past the retry delay; its layers get bitmaps with a size
        PaintingCanvas empty = new PaintingCanvas(act);
        ((ViewGroup) canvas.getParent()).addView(empty, 0, 0);
        idle();
        Bitmap frame = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // Drawing the main and temp layers before they have a size must not throw.
        empty.getChildAt(1).draw(new Canvas(frame));
        empty.getChildAt(2).draw(new Canvas(frame));
        // Waits out the canvas's retry delay while the canvas is still 0 by 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Once the canvas is given 100 by 80, its layers' bitmaps take that size.
        empty.getLayoutParams().width = 100;
        empty.getLayoutParams().height = 80;
        empty.requestLayout();
        idle();
        assertEquals(100, ((PaintingMainView) empty.getChildAt(1)).getBitmap().getWidth());
        assertEquals(80, ((PaintingTempView) empty.getChildAt(2)).getBitmap().getHeight());
    }
}
