/*
 * Runs the painting screen: a PaintingCanvas with a bottom toolbar for paper, brush, eraser, undo,
 * redo, playback and save, plus a playback bar that slides in as the toolbar slides out. Startup
 * work waits for layout through canvas.post. It then replays a stored painting, opens one for
 * editing, or starts a new work, first asking for a background image in draw-in-picture mode.
 * Decoding a picked image and saving the painting run on plain threads whose results mostly come
 * back through the main-thread handler as message codes 0 to 3, which also dismiss the shared
 * progress dialog. Save and exit choices go through CustomAdDialogView, and most taps are logged
 * to MobclickAgent.
 */
package com.ixtafen.guoj.canvas.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.ixtafen.guoj.canvas.R;
import com.ixtafen.guoj.canvas.model.Drawing;
import com.ixtafen.guoj.canvas.model.Artwork;
import com.ixtafen.guoj.canvas.bean.MyPainting;
import com.ixtafen.guoj.canvas.brush.Eraser;
import com.ixtafen.guoj.canvas.view.CustomAdDialogView;
import com.ixtafen.guoj.canvas.view.PaintingCanvas;
import com.ixtafen.guoj.canvas.widget.BrushEnum;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;

import settings.AdSwitches;

import painting.PaintingStorage;
import painting.BitmapUtils;
import painting.BitmapTinter;
import painting.IntentFactory;
import painting.PrefsStore;
import painting.TouchUtil;

import util.PermissionHelper;

import app.dialog.UnlockDialog;

/**
 * Acts as the canvas's listener, so the canvas can report playback progress, ask for the play icon
 * and bar to change, and ask whether the toolbar is in use.
 */
public class PaintingActivity extends BaseActivity implements View.OnTouchListener, PaintingCanvas.PaintingListener {
    /**
     * Shows an enlarged floating copy of a toolbar icon while it is pressed, hiding the real icon
     * until the finger lifts or leaves it. It is built inside canvas.post because the constructor
     * reads the pen icon's size, which is zero before layout.
     */
    private class DragPreviewListener implements View.OnTouchListener {
        WindowManager.LayoutParams params;
        /**
         * One floating view is reused for every icon, so adding it while already attached throws,
         * and onTouch catches that.
         */
        ImageView preview = new ImageView(PaintingActivity.this);
        /**
         * A quarter of the pen icon's size. The preview is 1.5 times the icon, so shifting it left
         * and down by a quarter centres it over the icon. Example: a 40 px icon gets a 60 px
         * preview placed 10 px further left, so both centres match.
         */
        int offsetX;
        int offsetY;
        int screenHeight;

        public DragPreviewListener() {
            View pen = PaintingActivity.this.findViewById(R.id.pen);
            this.offsetX = pen.getWidth() / 4;
            this.offsetY = pen.getHeight() / 4;
            this.screenHeight = PaintingActivity.this.getResources().getDisplayMetrics().heightPixels;
            // The translucent format keeps the icon's transparent areas see-through. The flags
            // stop the preview from taking focus and let touches outside it pass to the activity.
            this.params = new WindowManager.LayoutParams((pen.getWidth() * 3) / 2, (pen.getHeight() * 3) / 2, 0, 0, PixelFormat.TRANSLUCENT);
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
            // With bottom gravity, params.y counts upward from the screen's bottom edge, which is
            // why onTouch converts the icon's top-based screen position.
            params.gravity = Gravity.BOTTOM | Gravity.LEFT;
            // A panel on this screen's window: current Android refuses apps a toast window (TYPE_TOAST).
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        }

        /**
         * Removing a view that is not attached throws. The catch lets this run on every release,
         * even when the add failed.
         */
        public void hidePreview() {
            try {
                PaintingActivity.this.getWindowManager().removeView(this.preview);
            } catch (Exception e) {
                Log.i("PaintingActivity", "removeWindowView: not attached to window manager");
            }
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            boolean restore = false;
            if (action == MotionEvent.ACTION_DOWN) {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int screenX = location[0];
                int screenY = location[1];
                // Copies whatever drawable the pressed icon shows, so each toolbar icon gets its
                // own preview. The cast means every listened view must be an ImageView.
                this.preview.setImageDrawable(((ImageView) view).getDrawable());
                params.x = screenX - this.offsetX;
                // Converts a top-based position to a distance from the bottom: screen height minus
                // the icon's top minus its height gives the gap below the icon. offsetY then
                // lowers the larger preview so it stays centred.
                params.y = (this.screenHeight - screenY) - view.getHeight() - this.offsetY;
                try {
                    PaintingActivity.this.getWindowManager().addView(this.preview, this.params);
                } catch (Exception e) {
                    Log.i("PaintingActivity", "onTouch: has already been added to the window manager");
                }
                // Hidden rather than gone, so the layout does not shift. The restore test below
                // relies on INVISIBLE to know a preview is showing.
                view.setVisibility(View.INVISIBLE);
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE) && ((!TouchUtil.isTouchInside(view, motionEvent) || motionEvent.getAction() == MotionEvent.ACTION_UP) && view.getVisibility() == View.INVISIBLE)) {
                restore = true;
            }
            if (restore) {
                view.setVisibility(View.VISIBLE);
                hidePreview();
            }
            // Returns false so the view's own click handling still runs and onClick receives the
            // tap.
            return false;
        }
    }
    private PaintingCanvas canvas;
    private ImageView speedButton;
    private ImageView playPauseButton;
    private View playArea;
    private ProgressBar playProgress;
    private ActivityResultLauncher<String> imageLauncher;
    private PopupWindow brushPopup;
    private PopupWindow arrowPopup;
    /**
     * The brush to return to when the pen button is pressed while the eraser is active. It is set
     * whenever the eraser is picked.
     */
    private String lastBrushName;
    private View menuView;
    private ProgressDialog progressDialog;
    private ValueAnimator slideAnimator;
    /**
     * Whether the playback bar is the one showing. animateMenu reads it to choose a direction and
     * then flips it. Callers that want the bar shown set it to false first, and callers that want
     * the toolbar back set it to true.
     */
    private boolean playAreaShown;
    /**
     * The pen icon's top and the menu height left below it. Both are measured after layout and
     * again when a background image loads.
     */
    private float penTop;
    private float slideRange;
    private boolean drawInPic;
    /**
     * True only while the first background pick for a new draw-in-picture work is open. A cancel
     * or empty result then closes the screen, since that work has no background. It is cleared
     * once an image arrives.
     */
    private boolean pickingImage;
    DragPreviewListener dragListener;
    private boolean adHidden;
    /**
     * Comes from the isPlayMode extra. In this mode the screen only replays a stored painting, the
     * toolbar is pushed off screen, and both back and stop close the activity.
     */
    private boolean playMode;
    private boolean saving = false;
    private int clickState;
    /**
     * Created with the activity on the main thread, so its messages run on the UI thread. Worker
     * threads send codes: 0 toggles playback, 1 means the background file is written, 2 means a
     * save without sharing finished, and 3 means the picked image could not be decoded or scaled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    canvas.togglePlayback();
                    break;
                case 1:
                    // A false return from restoreBackground is treated like a decode failure: the
                    // user is told and asked for another image.
                    if (!canvas.restoreBackground()) {
                        Toast.makeText(PaintingActivity.this, R.string.error_resouces, Toast.LENGTH_SHORT).show();
                        launchImagePicker();
                    }
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
                case 2:
                    // After a save started from the paper dialog, the canvas is cleared for a new
                    // sheet.
                    PaintingActivity.this.canvas.clearAll();
                    if (PaintingActivity.this.progressDialog != null && PaintingActivity.this.progressDialog.isShowing()) {
                        PaintingActivity.this.progressDialog.dismiss();
                    }
                    break;
                case 3:
                    Toast.makeText(PaintingActivity.this, R.string.error_resouces, Toast.LENGTH_SHORT).show();
                    PaintingActivity.this.launchImagePicker();
                    if (PaintingActivity.this.progressDialog != null && PaintingActivity.this.progressDialog.isShowing()) {
                        PaintingActivity.this.progressDialog.dismiss();
                        break;
                    }
            }
        }
    };

    /**
     * Starts a fresh MainActivity rather than finishing. The flag becomes the evaluate extra, and
     * null leaves the extra out.
     */
    private void backToMain(Boolean evaluate) {
        Intent intent = new Intent(PaintingActivity.this, MainActivity.class);
        Log.i("PaintingActivity", "backToMain: " + evaluate);
        if(evaluate != null)
            intent.putExtra("evaluate", evaluate);
        startActivity(intent);
        overridePendingTransition(R.anim.main_activity_in_enter, R.anim.anim_activity_in_exit);
    }

    /**
     * Cycles playback speed 1, 2, 4, 8 and back to 1, with the matching button image. The loop
     * finds the power of two: for speed 4, 4 >> 2 == 1 gives index 2, the next index is 3, the
     * speed becomes 1 << 3 = 8, and btn_fast_4 is shown. A speed that matches no shift leaves
     * index 0, so the next speed is 2.
     */
    private void changeSpeed() {
        int[] drawables = new int[]{R.drawable.btn_fast_1, R.drawable.btn_fast_2, R.drawable.btn_fast_3, R.drawable.btn_fast_4};
        int speedIndex = 0;
        for (int i = 0; i < 4; i++) {
            if (this.canvas.getSpeed() >> i == 1) {//1,2,4,8
                speedIndex = i;
                break;
            }
        }
        speedIndex = (speedIndex + 1) % 4;
        speedButton.setImageDrawable(getResources().getDrawable(drawables[speedIndex]));
        canvas.setSpeed(1 << speedIndex);
    }

    /**
     * Shows the banner container only when banners are enabled and ads are not removed. Otherwise
     * the container is taken out of the layout with GONE.
     */
    private void updateAdVisibility() {
        View fl = findViewById(R.id.adv);
        if (isBannerEnabled() && !AdSwitches.adRemoved) {
            fl.setVisibility(View.VISIBLE);
            adHidden = false;
        } else {
            adHidden = true;
            fl.setVisibility(View.GONE);
        }
    }

    /**
     * Loads a stored work from filesDir/<name>/myPainting. Older saved forms, Drawing and Artwork,
     * are converted to MyPainting and written back to the same path, so the next load reads the
     * new form directly.
     */
    private void loadPainting(String name) {
        String paintPath = this.getFilesDir().getAbsolutePath() + File.separator + name + File.separator + "myPainting";
        Serializable obj = PaintingStorage.loadSerializable(paintPath);
        MyPainting paint = null;
        if (obj instanceof MyPainting) {
            paint = (MyPainting) obj;
        } else if (obj instanceof Drawing || obj instanceof Artwork) {
            if (obj instanceof Drawing) {
                paint = PaintingStorage.toPainting((Drawing) obj);
            } else {
                paint = PaintingStorage.toPaintingV2((Artwork) obj);
            }
            PaintingStorage.saveSerializable(paint, paintPath);
        }
        // With no readable painting, draw-in-picture mode asks the user for a background;
        // otherwise the canvas stays as it is.
        if (paint == null) {
            this.drawInPic = getIntent().getBooleanExtra("isDrawInPic", false);
            if (this.drawInPic) {
                launchImagePicker();
                return;
            }
            return;
        }
        this.canvas.setPainting(paint);
        // Draw-in-picture works take their background from the stored image. Others take the saved
        // colour, passed with false, whereas the paper button passes true.
        if (paint.isDrawInPic()) {
            this.canvas.restoreBackground();
        } else {
            this.canvas.setBackgroundColor(paint.getColor(), false);
        }
        // The finished picture is read from filesDir/images/<name>.png, the same path savePainting
        // hands to the share screen.
        this.canvas.loadSavedImage(this.getFilesDir().getAbsolutePath() + File.separator +"images"+ File.separator + name + ".png");
    }

    /**
     * Builds the brush picker once, after layout: a pointer arrow popup and a full-width popup
     * listing every BrushEnum value. Both views are measured up front because showPopups places
     * them by their measured heights before they have ever been shown.
     */
    private void createBrushPopup() {
        // Prepare triangle indicator
        ImageView indicator = new ImageView(PaintingActivity.this);
        indicator.setImageResource(R.drawable.arrow);
        indicator.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        arrowPopup = new PopupWindow(indicator, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        // Prepare brush list
        final View content = LayoutInflater.from(this).inflate(R.layout.pens_pop_window, null);
        LinearLayout layout = (LinearLayout) content.findViewById(R.id.pop_linear);
        final float margin = getResources().getDimension(R.dimen.dimen_6dp);
        layout.setPadding((int) -margin, 0, (int) -margin, 0);
        final BrushEnum[] brushes = BrushEnum.values();
        for (int i = 0, len = brushes.length; i < len; i++) {
            View brush = getLayoutInflater().inflate(R.layout.brush_img_item, layout, false);
            ((ImageView) brush.findViewById(R.id.ic_brush)).setImageResource(brushes[i].getDrawableId());
            // The item takes the brush's resource id, which is how onChangeBrush and the unlock
            // handler find the brush again from a tapped view.
            brush.setId(brushes[i].getResId());
            // Brushes from the sixth on show a lock badge while the lock switch is on.
            if (AdSwitches.showLock && i >= 5) {
                brush.findViewById(R.id.lock).setVisibility(View.VISIBLE);
            }
            layout.addView(brush);
        }
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        brushPopup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Outside-touchable with a background drawable lets a tap outside the list dismiss it.
        brushPopup.setOutsideTouchable(true);
        brushPopup.setBackgroundDrawable(new BitmapDrawable());
        brushPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The arrow belongs to the brush list, so it closes together with it.
                arrowPopup.dismiss();
            }
        });
    }

    /**
     * Offers save, discard or cancel before a new sheet. Discarding picks a new image in
     * draw-in-picture mode, or a new bright colour otherwise, and clears the strokes. Saving calls
     * savePainting(false), whose message 2 clears the canvas afterwards.
     */
    public void showPaperDialog() {
        CustomAdDialogView.DialogActionListener listener = new CustomAdDialogView.DialogActionListener() {
            @Override
            public void onAction(int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEUTRAL:// 不保存
                        MobclickAgent.onEvent(PaintingActivity.this, "paper_not_save");
                        if (drawInPic) {
                            launchImagePicker();
                        } else {
                            int color = BitmapTinter.nextBrightColor();
                            canvas.setBackgroundColor(color, true);
                        }
                        canvas.clearAll();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        MobclickAgent.onEvent(PaintingActivity.this, "paper_cancel");
                        break;
                    case DialogInterface.BUTTON_POSITIVE:// 保存
                        MobclickAgent.onEvent(PaintingActivity.this, "paper_save");
                        savePainting(false);
                        break;
                }
            }
        };

        CustomAdDialogView dialog = new CustomAdDialogView(this, (FrameLayout) findViewById(R.id.root_canvas));
        dialog.setTitleText(R.string.clear);
        dialog.setMessageText(R.string.new_canvas_save);
        dialog.setPositiveText(R.string.save);
        dialog.setNeutralText(R.string.not_save);
        dialog.setNegativeText(R.string.cancel);

        dialog.setActionListener(listener);
        dialog.setActivity(this);
        dialog.showDialog();
    }

    /**
     * Does nothing before registerImagePicker has run in onCreate. The result arrives in
     * onImagePicked.
     */
    public void launchImagePicker() {
        if (imageLauncher == null) {
            return;
        }
        imageLauncher.launch("image/*");
    }

    @Override
    public void onCanvasProgress(int progress) {
        playProgress.setProgress(progress);
    }

    @Override
    public void onStrokeCommitted() {

    }


    /**
     * Canvas request to slide the playback bar in or out without moving the toolbar. It is ignored
     * while a slide is running, so two animations do not fight.
     */
    @Override
    public void togglePlayArea() {
        if (slideAnimator == null || !slideAnimator.isRunning()) {
            animateMenu(false);
        }
    }

    @Override
    public void updatePlayIcon(boolean isPlaying) {
        playPauseButton.setImageDrawable(getResources().getDrawable(isPlaying ? R.drawable.btn_pause : R.drawable.btn_play));
    }

    /**
     * Tells the canvas the toolbar is out of use: in play mode, when the toolbar is slid fully off
     * by its own height, or while a slide is running.
     */
    @Override
    public boolean isMenuBusy() {
        return playMode || menuView.getTranslationY() == menuView.getHeight()
                || slideAnimator != null && slideAnimator.isRunning();
    }

    /**
     * Handles the GetContent result. A null URI means the picker closed without a choice, and only
     * during the startup pick does that end the screen.
     */
    private void onImagePicked(Uri imageUri) {
        if (imageUri != null) {
            loadBackground(imageUri);
        } else if (pickingImage) {
            Toast.makeText(this, getString(R.string.fail_SD), Toast.LENGTH_SHORT).show();
            finish();
            overridePendingTransition(R.anim.main_activity_in_enter, R.anim.anim_activity_in_exit);
        }
    }

    /**
     * Handles results from the document picker started after permission handling (request 10086)
     * and from SaveDialogActivity (request 1).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            if (requestCode == 10086) {
                // Image selection cancelled
                if (pickingImage) {
                    finish();
                    overridePendingTransition(R.anim.main_activity_in_enter, R.anim.anim_activity_in_exit);
                }
            }
            return;
        }
        switch (requestCode) {
            case 10086:
                if (data == null || data.getData() == null) {
                    if (pickingImage) {
                        finish();
                        overridePendingTransition(R.anim.main_activity_in_enter, R.anim.anim_activity_in_exit);
                    }
                    return;
                }
                loadBackground(data.getData());
                break;
            case 1:
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The share screen's isAgain extra chooses between a fresh canvas and going home;
                // a missing extra counts as true.
                if (data.getBooleanExtra("isAgain", true)) {
                    canvas.clearAll();
                } else {
                    backToMain(null);
                }
                break;
        }
    }

    /**
     * Counts each call in preferences and reports whether this one is due for an evaluate prompt.
     * It returns true on the 3rd, 6th, 12th, 24th, 48th and 96th call, from 3 << i for i 0 to 5,
     * and never after that.
     */
    private boolean checkCounter() {
        int totalCounter = PrefsStore.getInt(this, "counter", 0);
        totalCounter += 1;
        PrefsStore.putInt(this, "counter", totalCounter);

        boolean due = false;
        for (int i = 0; i < 6; i++) {
            if (totalCounter == 3 << i) {
                due = true;
                break;
            }
        }
        return due;
    }

    /**
     * Back is handled in this order: close an open custom dialog, leave play mode, bring a
     * slid-away toolbar back, ask about unsaved changes, or go home.
     */
    @Override
    public void onBackPressed() {
        View view = findViewById(R.id.custom_ad_dialog_view);
        if (view != null) {
            CustomAdDialogView dialog = (CustomAdDialogView) view;
            dialog.dismissDialog();
        } else if (playMode) {
            canvas.stopPlayback();
            finish();
        } else if (menuView.getTranslationY() != 0) {
            canvas.stopPlayback();
            playAreaShown = true;
            animateMenu(true);
        } else if (canvas.hasUnsavedChanges()) {
            CustomAdDialogView.DialogActionListener listener = new CustomAdDialogView.DialogActionListener() {
                @Override
                public void onAction(int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_NEUTRAL:// 不保存
                            MobclickAgent.onEvent(PaintingActivity.this, "exit_not_save");
                            // Discarding still counts toward the evaluate prompt, whose result is
                            // passed to the main screen.
                            backToMain(checkCounter());
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            MobclickAgent.onEvent(PaintingActivity.this, "exit_cancel");
                            break;
                        case DialogInterface.BUTTON_POSITIVE:// 保存
                            MobclickAgent.onEvent(PaintingActivity.this, "exit_save");
                            savePainting(true);
                            break;
                    }
                }
            };

            CustomAdDialogView dialog = new CustomAdDialogView(this, (FrameLayout) findViewById(R.id.root_canvas));
            dialog.setTitleText(R.string.exit);
            dialog.setMessageText(R.string.new_canvas_save);
            dialog.setPositiveText(R.string.save);
            dialog.setNeutralText(R.string.not_save);
            dialog.setNegativeText(R.string.cancel);

            dialog.setActionListener(listener);
            dialog.setActivity(this);
            dialog.showDialog();
        } else {
            backToMain(null);
        }
    }

    /**
     * Click handler for a brush item. Brushes before the sixth break out as soon as their id
     * matches the tapped view. Reaching index 5 with the lock on shows the unlock dialog instead
     * of changing brush.
     */
    public void onChangeBrush(View v) {
        BrushEnum[] brushes = BrushEnum.values();
        this.brushPopup.dismiss();
        for (int i = 0, len = brushes.length; i < len; i++) {
            if (AdSwitches.showLock && i >= 5) {
                new UnlockDialog(this)
                        .setListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Accepting unlocks for good. The flag is stored in preferences,
                                // the switch is cleared, every lock badge is hidden, and
                                // IntentFactory.openMarket is called with AdSwitches.packageName.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    View content =PaintingActivity.this.brushPopup.getContentView();
                                    PrefsStore.putBoolean(PaintingActivity.this, "showLock", false);
                                    AdSwitches.showLock = false;
                                    for (int j = 0; j < brushes.length; j++) {
                                        View v = content.findViewById(brushes[j].getResId());
                                        v.findViewById(R.id.lock).setVisibility(View.INVISIBLE);
                                    }
                                    IntentFactory.openMarket(PaintingActivity.this, AdSwitches.packageName);
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        })
                        .show();
                return;
            }
            if (brushes[i].getResId() == v.getId()) {
                canvas.setBrushName(brushes[i].getClsName());
                String id = brushes[i].getUmengId();
                MobclickAgent.onEvent(this, id);
                break;
            }
        }
    }

    public void onClick(View view) {
        clickState = 0;
        int id = view.getId();
        if (id == R.id.paper) {
            MobclickAgent.onEvent(this, "painting_paper");

            if (this.canvas.hasUnsavedChanges()) {
                showPaperDialog();
            } else {
                if (this.drawInPic) {
                    this.launchImagePicker();
                } else {
                    int color = BitmapTinter.nextBrightColor();
                    this.canvas.setBackgroundColor(color, true);
                }
                this.canvas.clearAll();
            }
        } else if (id == R.id.pen) {
            MobclickAgent.onEvent(this, "painting_pen");
            // Pressing pen while erasing returns to the brush used before the eraser, without
            // opening the picker.
            if (canvas.getBrushName().equals(Eraser.class.getName())) {
                canvas.setBrushName(lastBrushName);
            } else {
                showPopups();
            }
        } else if (id == R.id.eraser) {
            MobclickAgent.onEvent(this, "painting_eraser");
            // The eraser is picked only when something is drawn and it is not already active, so
            // lastBrushName never records the eraser itself.
            if (canvas.hasUnsavedChanges() && !canvas.getBrushName().equals(Eraser.class.getName())) {
                lastBrushName = canvas.getBrushName();
                canvas.setBrushName(Eraser.class.getName());
            }
        } else if (id == R.id.undo) {
            MobclickAgent.onEvent(this, "painting_undo");
            canvas.undo();
        } else if (id == R.id.redo) {
            MobclickAgent.onEvent(this, "painting_redo");
            canvas.redo();
        } else if (id == R.id.play) {
            // Starts playback, then animateMenu, with playAreaShown false, slides the toolbar down
            // and the playback bar up.
            MobclickAgent.onEvent(this, "painting_play");
            canvas.togglePlayback();
            playAreaShown = false;
            animateMenu(true);
        } else if (id == R.id.save) {
            MobclickAgent.onEvent(this, "painting_save");
            // Saving with nothing new does nothing. A save goes on to the share screen.
            if (canvas.hasUnsavedChanges()) {
                savePainting(true);
            }
        }
    }

    /**
     * Opens the arrow and the brush list above the toolbar's parent, lifting each by its own
     * measured height. The list spans the width with x 0.
     */
    private void showPopups() {
        View target = findViewById(R.id.pen);
        View menuParent = findViewById(R.id.menu_parent);

        arrowPopup.showAtLocation(target, Gravity.TOP,
                target.getLeft() + (target.getWidth() - canvas.getWidth()) / 2,
                menuParent.getTop() - arrowPopup.getContentView().getMeasuredHeight());

        brushPopup.showAtLocation(target, Gravity.TOP, 0,
                menuParent.getTop() - brushPopup.getContentView().getMeasuredHeight());
    }


    /**
     * Sets up the views and the image picker launcher, which has to be registered before the
     * activity starts. The rest waits for canvas.post so sizes are known.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_new_work);
        canvas = (PaintingCanvas) findViewById(R.id.painting_canvas);
        speedButton = (ImageView) findViewById(R.id.speed);
        playPauseButton = (ImageView) findViewById(R.id.play_pause);
        playArea = findViewById(R.id.play_area);
        playProgress = (ProgressBar) findViewById(R.id.play_progress);
        canvas.setListener(this);

        menuView = findViewById(R.id.menu);
        menuView.setOnTouchListener(this);
        findViewById(R.id.pull).setOnTouchListener(this);

        lastBrushName = canvas.getBrushName();
        updateAdVisibility();

        Intent intent = getIntent();
        playMode = intent.getBooleanExtra("isPlayMode", false);
        String workPath = intent.getStringExtra("myWork");
        registerImagePicker();

        // Runs after the canvas is laid out, so icon sizes, menu height and canvas width are real.
        canvas.post(new Runnable() {
            @Override
            public void run() {
                dragListener = new DragPreviewListener();
                ViewGroup group = findViewById(R.id.op_icons);
                // The first seven children of the op icons group get the enlarged-preview touch
                // listener, so the group must have at least seven.
                for (int i = 0; i < 7; i++) {
                    group.getChildAt(i).setOnTouchListener(dragListener);
                }

                if (playMode) {
                    // Play mode pushes the toolbar far below the screen and toggles playback 500
                    // ms later through message 0. Before that, the painting below loads, and
                    // stopPlayback runs right after loading.
                    menuView.setTranslationY(10000);
                    handler.sendEmptyMessageDelayed(0, 500);
                } else {
                    createBrushPopup();
                    // A new work (no myWork extra) in draw-in-picture mode starts with the image
                    // picker. pickingImage marks that a cancel should close the screen.
                    if (workPath == null) {
                        drawInPic = getIntent().getBooleanExtra("isDrawInPic", false);
                        if (drawInPic) {
                            pickingImage = true;
                            launchImagePicker();
                        }
                    }
                }
                playAreaShown = false;
                // Moves the playback bar down by its own height so it starts hidden.
                playArea.setTranslationY(playArea.getMeasuredHeight());
                playArea.requestLayout();

                penTop = findViewById(R.id.pen).getTop();
                slideRange = menuView.getHeight() - findViewById(R.id.pen).getTop();
                if (workPath != null) {
                    loadPainting(workPath);
                    if (playMode) {
                        canvas.stopPlayback();
                    }
                }

                // The interstitial is skipped in play mode, when ads are removed or switched off
                // before play, and for draw-in-picture works.
                if (!playMode
                        && !AdSwitches.adRemoved
                        && !AdSwitches.beforePlayOff
                        && !drawInPic) {
                    showInterstitialIfDue();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        this.canvas.release();
        super.onDestroy();
    }

    /**
     * Click handler for the playback bar. Stop closes the screen in play mode; otherwise it swaps
     * back to the toolbar.
     */
    public void onPlayOp(View view) {
        int id = view.getId();
        if (id == R.id.speed) {
            changeSpeed();
            MobclickAgent.onEvent(this, "play_speed");
        } else if (id == R.id.play_pause) {
            canvas.togglePlayback();
            MobclickAgent.onEvent(this, "play_pause");
        } else if (id == R.id.stop) {
            MobclickAgent.onEvent(this, "play_exit");
            canvas.stopPlayback();
            if (playMode) {
                finish();
            } else {
                playAreaShown = true;
                animateMenu(true);
            }
        }
    }

    /**
     * Slides the toolbar and playback bar along one shared value y that runs from currentY to
     * menuH + playH. If the bar was shown, the bar moves down by y until playH, then the toolbar
     * rises by playH + menuH - y. Otherwise the toolbar drops first and the bar rises. With
     * showMenu false, menuH is 0 and only the bar moves.
     */
    private void animateMenu(final boolean showMenu) {
        final int menuH = showMenu ? menuView.getHeight() : 0;

        final int playH = playArea.getHeight();

        if (slideAnimator != null && slideAnimator.isRunning()) {
            slideAnimator.cancel();
        }

        // Duration scales with the share of the path still to cover. Example with menuH 200, playH
        // 100, bar hidden at 100: toolbar at 0 gives currentY 0 + 100 - 100 = 0 and 500 ms;
        // toolbar at 100 gives currentY 100, so 500 * 200 / 300 = 333 ms.
        float menuY = showMenu ? menuView.getTranslationY() : 0;
        float playY = playArea.getTranslationY();
        int duration = showMenu ? 500 : 200;
        float currentY = playAreaShown ? (playY + menuH - menuY) : (menuY + playH - playY);
        float finalY = menuH + playH;
        duration = (int) (duration * (finalY - currentY) / finalY);
        // The old state is kept before flipping, so the listeners use the direction this slide
        // started with.
        final boolean playAreaWasShown = playAreaShown;
        playAreaShown = !playAreaShown;
        slideAnimator = ValueAnimator.ofFloat(currentY, finalY);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float y = (Float) animation.getAnimatedValue();
                if (playAreaWasShown) {
                    if (y <= playH) {
                        playArea.setTranslationY(y);
                        playArea.requestLayout();
                    }
                    if (showMenu && y >= playH) {
                        menuView.setTranslationY(playH + menuH - y);
                        menuView.requestLayout();
                    }
                } else {
                    if (showMenu && y <= menuH) {
                        menuView.setTranslationY(y);
                        menuView.requestLayout();
                    }

                    if (y >= menuH) {
                        playArea.setTranslationY(playH + menuH - y);
                        playArea.requestLayout();
                    }
                }
            }
        });
        slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // End positions are set exactly, since the last frame may stop short of the bounds
                // checks above. Cancelling also runs this listener, so a slide cut short by a new
                // one snaps to its own end before the new one reads the positions.
                if (playAreaWasShown) {
                    playArea.setTranslationY(playH);
                    if (showMenu) {
                        menuView.setTranslationY(0);
                    }
                } else {
                    playArea.setTranslationY(0);
                    if (showMenu) {
                        menuView.setTranslationY(menuH);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        slideAnimator.setDuration(duration);
        slideAnimator.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // A PermissionHelper result of 1 opens the system document picker for an image under
        // request 10086. A result of 2 shows the storage failure message and closes the screen.
        // Any other code goes to the superclass.
        int result = PermissionHelper.handlePermissionResult(requestCode, grantResults);
        switch (result) {
            case 1: {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                intent.setType("image/*");
                startActivityForResult(intent, 10086);
                break;
            }
            case 2: {
                Toast.makeText(this, getString(R.string.fail_SD),
                        Toast.LENGTH_SHORT).show();
                finish();
                overridePendingTransition(R.anim.main_activity_in_enter, R.anim.anim_activity_in_exit);
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Shows a non-cancelable progress dialog, then stores the chosen image off the main thread.
     * The worker decodes the image at screen size, waits for the canvas to have a width, scales it
     * to the canvas, writes filesDir/<painting name>/background and sends message 1. A null bitmap
     * at either step sends message 3 instead.
     */
    private void loadBackground(final Uri imageUri) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(getString(R.string.load_bg_img));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Re-measures the pen position when the main queue reaches this, after any pending layout.
        handler.post(new Runnable() {
            @Override
            public void run() {
                penTop = findViewById(R.id.pen).getTop();
                slideRange = menuView.getHeight() - findViewById(R.id.pen).getTop();
            }
        });
        // An image is on its way, so a later cancelled pick no longer closes the screen.
        pickingImage = false;
        new Thread(new Runnable() {
            public void run() {
                File paintDir = new File(getFilesDir().getAbsolutePath() + File.separator + canvas.getPaintingName());
                if (!paintDir.exists()) {
                    paintDir.mkdirs();
                }

                Point point = new Point();
                PaintingActivity.this.getWindow().getWindowManager().getDefaultDisplay().getSize(point);

                Bitmap bg = BitmapUtils.decodeUri(PaintingActivity.this, imageUri, point.x, point.y);
                if (bg == null) {
                    // Report the failure so the progress dialog does not stay open
                    handler.sendEmptyMessage(3);
                    return;
                }
                // Polls every 20 ms until the canvas is laid out, because the scaling needs its
                // real size.
                while (canvas.getWidth() == 0) {
                    SystemClock.sleep(20);
                }
                bg = BitmapUtils.scaleToFit(bg, canvas.getWidth(), canvas.getHeight());

                if (bg == null) {
                    handler.sendEmptyMessage(3);
                    return;
                }

                BitmapUtils.saveBitmap(bg, new File(paintDir, "background"));
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * Listener for the menu and the pull handle. Returning false leaves the events to the views
     * themselves.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }

    /**
     * The lambda sends each GetContent result, including a null URI on cancel, to onImagePicked.
     */
    private void registerImagePicker() {
        imageLauncher = registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                imageUri -> onImagePicked(imageUri));
    }

    /**
     * Saves on a worker thread behind a non-cancelable dialog. With gotoShare, SaveDialogActivity
     * opens for the saved PNG under request 1, and onActivityResult dismisses the dialog.
     * Otherwise message 2 clears the canvas and dismisses it.
     */
    private void savePainting(final boolean gotoShare) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(getString(R.string.save_painting));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                canvas.save();
                if (gotoShare) {
                    Intent intent = new Intent(PaintingActivity.this, SaveDialogActivity.class);
                    intent.putExtra("url", PaintingActivity.this.getFilesDir().getAbsolutePath() + File.separator + "images" + File.separator + canvas.getPaintingName() + ".png");
                    // Each shared save also advances the evaluate counter.
                    intent.putExtra("evaluate", checkCounter());
                    intent.putExtra("isShare", false);
                    startActivityForResult(intent, 1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }
}
