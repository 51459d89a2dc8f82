/*
 * Shows a settings dialog with rows for rating, feedback, privacy and terms plus a close button,
 * and handles every click in one listener. show() inflates the layout, registers this object on
 * each row, gives the inner content view an inset rounded background and stores the new dialog.
 * onClick acts on the clicked row's id and then dismisses the stored dialog for any clicked row,
 * including the close button, which has no other action.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixtafen.guoj.canvas.R;
import com.ixtafen.guoj.canvas.activity.PolicyActivity;
import com.ixtafen.guoj.canvas.activity.TermsActivity;
import com.safedk.android.utils.Logger;

import java.util.List;

import settings.AdSwitches;
import painting.IntentFactory;
import painting.PrefsStore;

/**
 * One instance listens for every row. The dialog field holds the dialog from the latest show()
 * call, and onClick dismisses that one.
 */
public class SettingDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;

    public SettingDialog(Context context) {
        this.context = context;
    }

    /**
     * Uses the same masking as BaseDialog, inset by a 16dp border. Example: with a 32 px border on
     * a 400x600 view, the mask spans 32..368 across and 32..568 down.
     */
    private void applyRoundedBackground(View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int border = (int) context.getResources().getDimension(R.dimen.dimen_16dp);
        int imgW = view.getMeasuredWidth();
        int imgH = view.getMeasuredHeight();
        Bitmap roundBitmap = null;
        Bitmap bgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg);
        roundBitmap = Bitmap.createBitmap(imgW, imgH, Bitmap.Config.ARGB_8888);
        Canvas moutCanvas = new Canvas(roundBitmap);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        float roundPx = context.getResources().getDimension(R.dimen.dimen_6dp);
        moutCanvas.drawRoundRect(new RectF(border, border, imgW - border, imgH - border), roundPx,
                roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        moutCanvas.drawBitmap(bgBitmap, new Rect(0, 0,
                        bgBitmap.getWidth() <= imgW ? bgBitmap.getWidth() : imgW,
                        bgBitmap.getHeight() <= imgH ? bgBitmap.getHeight() : imgH),
                new Rect(0, 0, imgW, imgH), paint);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), roundBitmap);
        view.setBackgroundDrawable(drawable);
    }

    public final void show() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Dialog dialogP = new Dialog(context, R.style.Dialog);

        View layout = inflater.inflate(R.layout.setting_dialog, null);
        dialogP.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Each of these ids must exist in setting_dialog, because the findViewById results are
        // used without null checks.
        layout.findViewById(R.id.adv_negative).setOnClickListener(this);
        layout.findViewById(R.id.rate).setOnClickListener(this);
        layout.findViewById(R.id.feedback).setOnClickListener(this);
        layout.findViewById(R.id.privacy).setOnClickListener(this);
        layout.findViewById(R.id.terms).setOnClickListener(this);
        applyRoundedBackground(layout.findViewById(R.id.main_content_dialog));

        dialogP.show();
        // Stored after show(), so the field refers to the dialog that onClick will dismiss.
        dialog = dialogP;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.rate) {
            // Writes -10000 under the counter key before opening the store page for the app's
            // package name.
            PrefsStore.putInt(context, "counter", -10000);
            IntentFactory.openMarket(context, AdSwitches.packageName);
        } else if (vId == R.id.feedback) {
            // ACTION_SENDTO with a mailto URI matches only apps that handle email addresses.
            final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:feedback@mail.example"));
            PackageManager pm = context.getPackageManager();
            // Checks for a handler first, so startActivity does not throw
            // ActivityNotFoundException; when none exists, a toast is shown instead.
            final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
            if (matches.isEmpty()) {
                Toast.makeText(context, R.string.not_installed_mailbox, Toast.LENGTH_SHORT).show();
            } else {
                // The subject is the feedback string, then the app name and versionName in
                // parentheses, then a colon and a space.
                emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                        context.getResources().getString(R.string.feedback) + "(" + context.getResources().getString(R.string.app_name)
                                + " " + AdSwitches.versionName + "): ");
                logAndStartActivity(context, emailIntent);
            }
        } else if (vId == R.id.privacy) {
            Intent intent = new Intent(context, PolicyActivity.class);
            logAndStartActivity(context, intent);
        } else if (vId == R.id.terms) {
            Intent intent = new Intent(context, TermsActivity.class);
            logAndStartActivity(context, intent);
        }
        // Runs for every id, so the close button needs no branch of its own.
        dialog.dismiss();
    }

    /**
     * Logs the call, then starts the activity; a null intent is ignored after the log line.
     */
    public static void logAndStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
