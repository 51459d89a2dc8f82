/*
 * Shown after a painting is saved, this full-screen screen previews the image named by the "url"
 * extra and offers to start again, go home, share it or save it to the gallery. Launch extras
 * choose the variant: isShare hides the save row, evaluate pops a rating dialog, and otherwise an
 * interstitial may be shown. The preview and its rounded background are built once, after the
 * first layout, when view sizes are known. Each way out returns RESULT_OK carrying isAgain, or
 * carrying result=0 when the image file is absent.
 */
package com.ixtafen.guoj.canvas.activity;

import menu.MainMenuHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.dialog.BaseDialog;
import app.dialog.EvaluateDialog;

import com.ixtafen.guoj.canvas.R;
import com.safedk.android.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import util.GallerySaver;
import util.PermissionHelper;

import settings.AdSwitches;

public class SaveDialogActivity	extends BaseActivity implements View.OnClickListener {

	/**
	 * Path of the image to preview, share and save, read from the "url" extra in onCreate.
	 */
	private String imagePath;
	/**
	 * Passed to the rating dialog as its listener.
	 */
	private MainMenuHelper rateListener;



	private void setFullscreen() {
		final Window window	=getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Must run after layout, since preview.getWidth() is zero before then.
	 */
	private void buildPreview() {

		final View content		=findViewById(R.id.root);
		final ImageView preview	=findViewById(R.id.preview);
		preview.setImageBitmap(BitmapFactory.decodeFile(imagePath));

		final Point metrics	=new Point();
		final Display display	=getWindow().getWindowManager().getDefaultDisplay();
		display.getSize(metrics);
		int width;
		int height;
		// make y the longer screen side
		if (metrics.y < metrics.x) {
			metrics.set(metrics.y, metrics.x);
		}
		width			=preview.getWidth();
		// The preview takes the screen's portrait aspect ratio. For example, 600 wide on a
		// 1080x1920 display gives 600 * 1920 / 1080 = 1066 high after integer division.
		height			=width * metrics.y / metrics.x;
		LinearLayout.LayoutParams params	=new LinearLayout.LayoutParams(width, height);
		preview.setLayoutParams(params);
		// Measures the whole content with the new preview size so that the background bitmap
		// matches it.
		content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		width			=content.getMeasuredWidth();
		height			=content.getMeasuredHeight();
		final Bitmap bgBitmap	=BitmapFactory.decodeResource(getResources(), R.drawable.bg);
		final Bitmap roundBitmap	=Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		final Canvas canvas	=new Canvas(roundBitmap);
		final Paint paint	=new Paint();
		paint.setAntiAlias(true);
		final float r		=getResources().getDimension(R.dimen.dimen_6dp);
		canvas.drawRoundRect(new RectF(0, 0, width, height), r, r, paint);
		// SRC_IN keeps the background image only where the rounded rectangle was drawn, which
		// clips its corners to radius r.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bgBitmap, new Rect(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight()), new Rect(0, 0, width, height), paint);
		content.setBackgroundDrawable(new BitmapDrawable(getResources(), roundBitmap));
	}

	/**
	 * Shares the image through a chooser. A non-null keyword narrows the target to the first
	 * resolving activity whose lower-cased package or class name contains it; if none matches, all
	 * apps stay offered.
	 */
	private void shareImage(String keyword) {

		final Intent intent	=new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		final Uri uri		=FileProvider.getUriForFile(this,
				getResources().getString(R.string.authorities), new File(imagePath));
		intent.putExtra(Intent.EXTRA_STREAM, uri);

		if (keyword != null) {
			final List<ResolveInfo> resolveInfo	=getPackageManager().queryIntentActivities(intent, 0);
			if (!resolveInfo.isEmpty()) {
				for (ResolveInfo info : resolveInfo) {
					if (info.activityInfo.packageName.toLowerCase().contains(keyword) ||
							info.activityInfo.name.toLowerCase().contains(keyword)) {
						intent.setPackage(info.activityInfo.packageName);
						break;
					}
				}
			}
		}
		logAndStartActivity(this, Intent.createChooser(intent, getResources().getString(R.string.share_msg)));
	}

	@Override
	protected boolean isBannerEnabled() {
		return false;
	}



	@Override
	public void onBackPressed() {
		// Back counts as "again" and returns the same result as the again button.
		final Intent data	=new Intent();
		data.putExtra("isAgain", true);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	public void onClick(View v) {
		final int id	=v.getId();
		if (id == R.id.again || id == R.id.home) {
			// Home returns isAgain false and again returns true; the caller decides what each
			// means.
			MobclickAgent.onEvent(this, id == R.id.again ? "save_new" : "save_home");
			final Intent data	=new Intent();
			data.putExtra("isAgain", id == R.id.again);
			setResult(Activity.RESULT_OK, data);
			finish();
		}
		else if (id == R.id.ins) {
			MobclickAgent.onEvent(this, "share_ins");
			shareImage("com.instagram.android");
		}
		else if (id == R.id.twi) {
			MobclickAgent.onEvent(this, "share_twi");
			shareImage("com.twitter.android");
		}
		else if (id == R.id.facebook) {
			MobclickAgent.onEvent(this, "share_fb");
			shareImage("com.facebook.katana");
		}
		else if (id == R.id.savetoablum) {
			MobclickAgent.onEvent(this, "share_save");
			// Status 0 saves now and status 2 reports failure. Any other status does nothing here,
			// and onRequestPermissionsResult saves when its status is 1.
			int status	=PermissionHelper.checkPermission(this);
			if (status == 0) {
				final SimpleDateFormat format	=new SimpleDateFormat("yyyyMMddHHmmss");
				// The file name is the app name without spaces, then an underscore, a 14-digit
				// timestamp and .png.
				final String name	=getString(R.string.app_name).replace(" ", "") + "_"
						+ format.format(new Date()) + ".png";
				GallerySaver.INSTANCE.save(this, imagePath, getString(R.string.app_name), name, "image/png");
				Toast.makeText(this, R.string.success_save, Toast.LENGTH_SHORT).show();
			}
			else if (status == 2) {
				Toast.makeText(this, getString(R.string.fail_save), Toast.LENGTH_SHORT).show();
			}
		}
		else if (id == R.id.more) {
			MobclickAgent.onEvent(this, "share_more");
			shareImage(null);
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setFullscreen();
		setContentView(R.layout.activity_share_dialog);
		rateListener	=new MainMenuHelper(this);

		if (getIntent().getBooleanExtra("isShare", false)) {
			findViewById(R.id.save_linear_layout).setVisibility(View.GONE);
		}
		else if (getIntent().getBooleanExtra("evaluate", false)) {
			// Posted to the root view so the dialog is shown once the layout is attached, rather
			// than during onCreate.
			findViewById(R.id.root).post(new Runnable() {
				@Override
				public void run() {
					BaseDialog dialog	=new EvaluateDialog(SaveDialogActivity.this);
					dialog.setListener(rateListener);
					dialog.show();
				}
			});
		}
		else {
			if (!AdSwitches.adRemoved && !AdSwitches.saveDialogOff) {
				showInterstitialIfDue();
			}
		}
		imagePath	=getIntent().getStringExtra("url");
		// When the image is missing, the activity finishes with RESULT_OK and extra result=0.
		if (!new File(imagePath).exists()) {
			final Intent intent	=new Intent();
			intent.putExtra("result", 0);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}

		final View root	=findViewById(R.id.root);
		root.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						buildPreview();
						// Removed after the first call. Otherwise every layout pass, including the
						// one caused by buildPreview's own setLayoutParams, would rebuild the
						// preview again.
						root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		int status	=PermissionHelper.handlePermissionResult(requestCode, grantResults);
		// Only statuses 1 and 2 belong to the save request; any other status goes to the default
		// handling.
		if (status != 1 && status != 2) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		else if (status == 1) {
			// The file is checked again because the save resumes only after the permission prompt.
			if (new File(imagePath).exists()) {
				final SimpleDateFormat format	=new SimpleDateFormat("yyyyMMddHHmmss");
				final String name	=getString(R.string.app_name).replace(" ", "") + "_"
						+ format.format(new Date()) + ".png";
				GallerySaver.INSTANCE.save(this, imagePath, getString(R.string.app_name), name, "image/png");
				Toast.makeText(this, getString(R.string.success_save), Toast.LENGTH_SHORT).show();
			}
		}
		else {
			Toast.makeText(this, getString(R.string.fail_save), Toast.LENGTH_SHORT).show();
		}
	}

	   
	/**
	 * Logs a fixed debug line, then starts the activity unless the intent is null.
	 */
	public static void logAndStartActivity(Context context, Intent intent){
	    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
	    if (intent == null) {
	        return;
	    }
	    context.startActivity(intent);
	}
	
}
