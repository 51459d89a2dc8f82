/*
 * Drives the gallery (MyWorksActivity), the viewer (ShowPaintingActivity) and SaveDialogActivity
 * under Robolectric with native graphics. The works they show are written by work(): a serialized
 * MyPainting under files/<name> and a one-colour PNG under files/images. Listing and thumbnail
 * loads run off the main thread and post back to the main looper, which await() drains one task at
 * a time until a condition holds. Intents passed between activities go through parcelled(), so
 * each side gets a copy. Saves are checked through the content resolver's recorded insert rows and
 * a registered output stream, both on the running SDK and with SDK_INT forced to 28.
 */
package com.ixtafen.guoj.canvas.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.database.DataSetObserver;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.ixtafen.guoj.canvas.R;
import com.ixtafen.guoj.canvas.bean.MyPainting;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import painting.PaintingStorage;
import painting.ThumbnailLoader;
import settings.AdSwitches;

/** The gallery, the viewer and the save/share dialog, on works written as the app saves them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() throws Exception {
        // Static state the activities read is zeroed so one test's ad timing or background state
        // cannot change the next.
        AdSwitches.lastInterstitialTime = 0;
        BaseActivity.backgroundState = 0;
        // ThumbnailLoader's private static instance is nulled by reflection, dropping whatever the
        // last test's loader held.
        Field f = ThumbnailLoader.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Writes files/<name>/myPainting and files/images/<name>.png (one colour); gives the png path. */
    private String work(String name, int color) throws Exception {
        File dir = new File(app.getFilesDir(), name), images = new File(app.getFilesDir(), "images");
        dir.mkdirs();
        images.mkdirs();
        MyPainting p = new MyPainting();
        p.setName(name);
        PaintingStorage.saveSerializable(p, new File(dir, "myPainting").getPath());
        // The 40x60 bitmap is a single colour, so any pixel, such as the one shown() reads at
        // (5,5), tells which work is on screen.
        Bitmap b = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File png = new File(images, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Callers compare this absolute path with the gallery's items and with the viewer's list.
        return png.getAbsolutePath();
    }

    /** Runs the main looper's tasks one by one as background work posts them, until done (3 s at most). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The loop runs at most 300 rounds. Each round runs a queued task if there is one and
        // otherwise sleeps 10 ms, so the wait stays near 3 s and the condition is checked between
        // tasks.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            if (main.isIdle()) Thread.sleep(10);
            else main.runOneTask();
        }
        // Fails if the condition never held in time.
        assertTrue(done.getAsBoolean());
    }

    /** The gallery as home's My works button starts it, once its works are listed. */
    private MyWorksActivity gallery() throws Exception {
        // The intent is taken from home's button so the gallery starts with exactly the extras
        // home gives it.
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.my_work).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        // Only create() runs here: the listing starts, but its post cannot run yet on the paused
        // main looper.
        ActivityController<MyWorksActivity> c = Robolectric.buildActivity(MyWorksActivity.class, started).create();
        // the listing thread's post either shows the empty view or tells the grid its works are sorted
        boolean[] listed = {false};
        ((GridView) c.get().findViewById(R.id.gridLayout)).getAdapter().registerDataSetObserver(
                new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        listed[0] = true;
                    }
                });
        // the list the grid reads changes only on the main thread: nothing shows before the post runs
        Adapter grid = ((GridView) c.get().findViewById(R.id.gridLayout)).getAdapter();
        // Allows up to about 200 ms for the count to change. It stays 0 because the grid's list
        // changes only when the queued post runs.
        for (int i = 0; i < 40 && grid.getCount() == 0; i++) Thread.sleep(5);
        assertEquals(0, grid.getCount());
        // Runs the rest of the lifecycle, then waits for the post's result: either the observer's
        // change or the visible empty view.
        MyWorksActivity g = c.start().postCreate(null).resume().visible().get();
        View emptyView = g.findViewById(R.id.empty);
        await(() -> listed[0] || emptyView.getVisibility() == View.VISIBLE);
        return g;
    }

    private static int shown(ImageView v) {
        // Pixel (5,5) is white for the placeholder and shows the work's colour once its thumbnail
        // is loaded.
        return ((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(5, 5);
    }

    private ArrayList<String> threeWorks() throws Exception {
        ArrayList<String> p = new ArrayList<>();
        // Written in this order, the third work is expected first in the gallery.
        p.add(work("1700000000001", Color.RED));
        p.add(work("1700000000002", Color.GREEN));
        p.add(work("1700000000003", Color.BLUE));
        return p;
    }

    @Test
    public void galleryWithoutWorksShowsEmptyView() throws Exception {
        // With no files, the listing shows the empty view and the grid is empty.
        MyWorksActivity g = gallery();
        assertEquals(View.VISIBLE, g.findViewById(R.id.empty).getVisibility());
        assertEquals(0, ((GridView) g.findViewById(R.id.gridLayout)).getAdapter().getCount());
    }

    @Test
    public void galleryListsNewestFirstAndLoadsThumbnailsInBackground() throws Exception {
        ArrayList<String> p = threeWorks();
        MyWorksActivity g = gallery();
        GridView grid = g.findViewById(R.id.gridLayout);
        Adapter a = grid.getAdapter();
        // Newest first: position 0 holds the last written work, BLUE, and position 2 the first,
        // RED.
        assertEquals(Arrays.asList(p.get(2), p.get(1), p.get(0)),
                Arrays.asList(a.getItem(0), a.getItem(1), a.getItem(2)));
        assertEquals(View.GONE, g.findViewById(R.id.empty).getVisibility());

        // A fresh view shows a white placeholder until its thumbnail loads.
        ImageView v = (ImageView) a.getView(0, null, grid);
        Drawable placeholder = v.getDrawable();
        assertEquals(Color.WHITE, shown(v));
        // the view is reused for the oldest work before either load arrives; the first is dropped
        assertSame(v, a.getView(2, v, grid));
        assertSame(placeholder, v.getDrawable());
        // RED is the work now at position 2. The BLUE load for position 0 would be the wrong image
        // and is dropped.
        await(() -> v.getDrawable() != placeholder);
        assertEquals(Color.RED, shown(v));
    }

    @Test
    public void tapOpensViewerWhoseDeletesAndCounterReturnToGallery() throws Exception {
        ArrayList<String> p = threeWorks();
        MyWorksActivity g = gallery();
        GridView grid = g.findViewById(R.id.gridLayout);
        // Position 1 is the middle work, p.get(1).
        grid.performItemClick(null, 1, 1);
        // Parcelled, so the viewer's list is a copy and its deletions reach the gallery only
        // through the result.
        Intent open = parcelled(shadowOf(g).getNextStartedActivityForResult().intent);
        assertEquals(ShowPaintingActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("selected", -1));

        ShowPaintingActivity v = Robolectric.buildActivity(ShowPaintingActivity.class, open).setup().get();
        TextView counter = v.findViewById(R.id.counter);
        // selected 1 out of three works shows as 2/3.
        assertEquals("2/3", counter.getText().toString());
        ViewPager pager = v.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        assertEquals("3/3", counter.getText().toString());
        pager.setCurrentItem(1);

        // back dismisses the confirmation; the positive button deletes the shown work
        v.findViewById(R.id.delete).performClick();
        // The confirmation is a view in the viewer's window, found through the activity.
        assertNotNull(v.findViewById(R.id.custom_ad_dialog_view));
        v.onBackPressed();
        assertNull(v.findViewById(R.id.custom_ad_dialog_view));
        assertFalse(v.isFinishing());
        assertTrue(new File(p.get(1)).exists());
        // Confirming deletes the shown work's PNG and its folder and leaves the others. With index
        // 1 of 3 gone, the counter reads 2/2.
        confirmDelete(v);
        assertFalse(new File(p.get(1)).exists());
        assertFalse(new File(app.getFilesDir(), "1700000000002").exists());
        assertTrue(new File(p.get(0)).exists());
        assertEquals("2/2", counter.getText().toString());

        // Back after a deletion finishes the viewer with a result that the gallery then reads.
        v.onBackPressed();
        assertTrue(v.isFinishing());
        shadowOf(g).receiveResult(open, shadowOf(v).getResultCode(), parcelled(shadowOf(v).getResultIntent()));
        // The grid drops the deleted work, and the oldest, p.get(0), moves to position 1.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(p.get(0), grid.getAdapter().getItem(1));

        // deleting the only work left closes the viewer; the empty result empties the grid
        ShowPaintingActivity last = Robolectric.buildActivity(ShowPaintingActivity.class,
                new Intent(g, ShowPaintingActivity.class).putStringArrayListExtra("list",
                        new ArrayList<>(Arrays.asList(p.get(0))))).setup().get();
        // The list holds one work and there is no selected extra, so deleting it leaves nothing to
        // show.
        confirmDelete(last);
        assertTrue(last.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(last).getResultCode());
        // An empty list in the result empties the grid and shows the empty view again.
        shadowOf(g).receiveResult(open, Activity.RESULT_OK, shadowOf(last).getResultIntent());
        assertEquals(View.VISIBLE, g.findViewById(R.id.empty).getVisibility());
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void viewerWithoutAListFinishes() {
        // With no list extra, the viewer finishes during setup.
        assertTrue(Robolectric.buildActivity(ShowPaintingActivity.class).setup().get().isFinishing());
    }

    /** The intent as Android hands it between activities: a copy, not the sender's lists. */
    private static Intent parcelled(Intent i) {
        Parcel p = Parcel.obtain();
        i.writeToParcel(p, 0);
        // The parcel is rewound to its start before being read back.
        p.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(p);
    }

    private static void confirmDelete(Activity v) {
        v.findViewById(R.id.delete).performClick();
        ArrayList<View> found = new ArrayList<>();
        String delete = v.getString(R.string.delete);
        // findViewsWithText matches any view whose text contains the string, ignoring case, so
        // only the button whose text equals it exactly is clicked.
        v.findViewById(R.id.custom_ad_dialog_view).findViewsWithText(found, delete, View.FIND_VIEWS_WITH_TEXT);
        for (View b : found) if (((TextView) b).getText().toString().equals(delete)) b.performClick();
    }

    private ShowPaintingActivity viewer(ArrayList<String> p, int selected) {
        // Built directly with the list and index the gallery would pass.
        return Robolectric.buildActivity(ShowPaintingActivity.class, new Intent(app, ShowPaintingActivity.class)
                .putStringArrayListExtra("list", p).putExtra("selected", selected)).setup().get();
    }

    @Test
    public void viewerReplaysEditsAndShares() throws Exception {
        ShowPaintingActivity v = viewer(threeWorks(), 2);
        for (int id : new int[] {R.id.replay, R.id.edit}) {
            v.findViewById(id).performClick();
            Intent i = shadowOf(v).getNextStartedActivity();
            assertEquals(PaintingActivity.class.getName(), i.getComponent().getClassName());
            // The default is the opposite of the expected value, so a missing extra fails;
            // isPlayMode is true only for replay.
            assertEquals(id == R.id.replay, i.getBooleanExtra("isPlayMode", id != R.id.replay));
            // selected 2 is the third work, named by its folder name.
            assertEquals("1700000000003", i.getStringExtra("myWork"));
        }
        v.findViewById(R.id.share).performClick();
        Intent share = shadowOf(v).getNextStartedActivity();
        assertTrue(share.getBooleanExtra("isShare", false));
        // The share intent, built into the save dialog, hides the save row and keeps the dialog
        // open.
        SaveDialogActivity s = Robolectric.buildActivity(SaveDialogActivity.class, share).setup().get();
        assertEquals(View.GONE, s.findViewById(R.id.save_linear_layout).getVisibility());
        assertFalse(s.isFinishing());
    }

    /** Android 10 and later (SDK 35 here), nothing granted: saved at once through MediaStore, nothing asked. */
    private void savesWithoutAsking(Activity a, int button, String image) throws Exception {
        // Bytes written for the first inserted row land in this stream.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // the media store stand-in numbers inserted rows from 1 for each resolver
        shadowOf(a.getContentResolver()).registerOutputStreamSupplier(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), () -> out);
        // WRITE_EXTERNAL_STORAGE is denied, yet nothing is asked and the save succeeds: on this
        // SDK the save goes through MediaStore.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(button).performClick();
        assertNull(shadowOf(a).getLastRequestedPermission());
        assertEquals(a.getString(R.string.success_save), ShadowToast.getTextOfLatestToast());
        List<ShadowContentResolver.InsertStatement> rows = shadowOf(a.getContentResolver()).getInsertStatements();
        assertEquals(1, rows.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.get(0).getUri());
        ContentValues row = rows.get(0).getContentValues();
        // The row files the image under Pictures/<app name> as PNG.
        assertEquals("Pictures/" + a.getString(R.string.app_name), row.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        assertEquals("image/png", row.getAsString(MediaStore.Images.Media.MIME_TYPE));
        // The bytes match the file on disk, so the image is copied, not re-encoded.
        assertArrayEquals(Files.readAllBytes(new File(image).toPath()), out.toByteArray());
    }

    @Test
    public void viewerSavesToGallery() throws Exception {
        ArrayList<String> p = threeWorks();
        // The viewer at index 1 saves that work, p.get(1).
        savesWithoutAsking(viewer(p, 1), R.id.save, p.get(1));
    }

    /** The save dialog as the drawing screen's save starts it. */
    private SaveDialogActivity saveDialog(String name, boolean evaluate) {
        Intent i = new Intent(app, SaveDialogActivity.class)
                .putExtra("url", app.getFilesDir().getAbsolutePath() + File.separator + "images"
                        + File.separator + name + ".png")
                .putExtra("evaluate", evaluate).putExtra("isShare", false);
        // After setup, the main looper is idled so that work the dialog posts at start has run.
        SaveDialogActivity s = Robolectric.buildActivity(SaveDialogActivity.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return s;
    }

    @Test
    public void saveDialogShowsRoundedPreviewAndSavesToAlbum() throws Exception {
        String png = work("1700000000005", Color.GREEN);
        SaveDialogActivity s = saveDialog("1700000000005", false);
        assertEquals(View.VISIBLE, s.findViewById(R.id.save_linear_layout).getVisibility());
        ImageView preview = s.findViewById(R.id.preview);
        // The preview shows the work's colour.
        assertEquals(Color.GREEN, shown(preview));
        Bitmap bg = ((BitmapDrawable) s.findViewById(R.id.root).getBackground()).getBitmap();
        // A transparent corner and an opaque centre show that the background is cut with rounded
        // corners.
        assertEquals(0, Color.alpha(bg.getPixel(0, 0)));
        assertEquals(255, Color.alpha(bg.getPixel(bg.getWidth() / 2, bg.getHeight() / 2)));
        savesWithoutAsking(s, R.id.savetoablum, png);
    }

    /**
     * Before Android 10 both saves ask for the storage permission: refused when asked gives
     * fail_save, granted when asked saves by path into Pictures/<app name>; refused before gives
     * fail_save without asking.
     */
    @Test
    public void savesAskForStoragePermissionBeforeAndroid10() throws Exception {
        ArrayList<String> p = threeWorks();
        // Both screens hold the same work, the viewer at index 0 and the dialog by name, so both
        // saves must produce p.get(0)'s bytes.
        Activity[] screens = {viewer(p, 0), saveDialog("1700000000001", false)};
        int[] buttons = {R.id.save, R.id.savetoablum};
        String[] perm = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        String album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                app.getString(R.string.app_name)).getPath();
        // Robolectric's media provider is Android 10's, which refuses the _data column that older ones took
        ShadowContentResolver.registerProviderInternal("media", null);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 28 to take the pre-Android 10 path; finally restores it for later
        // tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            for (int k = 0; k < 2; k++) {
                Activity a = screens[k];
                // Rows from both screens land in the same recorded list, so rows accumulate: the
                // second screen's row is number 2, and the counts of k and k+1 below rely on this.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // without a provider, the resolver stand-in numbers the rows it records from 1
                shadowOf(a.getContentResolver()).registerOutputStreamSupplier(
                        Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + (k + 1)), () -> out);
                shadowOf(app).denyPermissions(perm);
                a.findViewById(buttons[k]).performClick();
                int code = shadowOf(a).getLastRequestedPermission().requestCode;
                // A refusal when asked gives fail_save and no new row.
                a.onRequestPermissionsResult(code, perm, new int[] {PackageManager.PERMISSION_DENIED});
                assertEquals(a.getString(R.string.fail_save), ShadowToast.getTextOfLatestToast());
                assertEquals(k, shadowOf(a.getContentResolver()).getInsertStatements().size());

                // Granting afterwards saves by path: the new row's DATA column names a file in the
                // album folder.
                a.onRequestPermissionsResult(code, perm, new int[] {PackageManager.PERMISSION_GRANTED});
                assertEquals(a.getString(R.string.success_save), ShadowToast.getTextOfLatestToast());
                List<ShadowContentResolver.InsertStatement> rows = shadowOf(a.getContentResolver()).getInsertStatements();
                assertEquals(k + 1, rows.size());
                String path = rows.get(k).getContentValues().getAsString(MediaStore.Images.Media.DATA);
                assertEquals(album, new File(path).getParent());
                assertArrayEquals(Files.readAllBytes(new File(p.get(0)).toPath()), out.toByteArray());
            }

            // refused before (rationale due): fail_save without asking
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(perm[0], true);
            Activity s = saveDialog("1700000000001", false);
            s.findViewById(R.id.savetoablum).performClick();
            // With the rationale due, the dialog neither asks nor saves.
            assertNull(shadowOf(s).getLastRequestedPermission());
            assertEquals(s.getString(R.string.fail_save), ShadowToast.getTextOfLatestToast());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void saveDialogSharesThroughFileProvider() throws Exception {
        work("1700000000006", Color.BLUE);
        ComponentName twitter = new ComponentName("com.twitter.android", "com.twitter.android.ComposerActivity");
        // An activity is registered for SEND of image/png so the first button has a package to
        // pin.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(twitter);
        IntentFilter f = new IntentFilter(Intent.ACTION_SEND);
        f.addDataType("image/png");
        f.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(twitter, f);
        SaveDialogActivity s = saveDialog("1700000000006", false);
        // The stream is a content URI under the app's FileProvider authority, with the path
        // images/<name>.png.
        Uri stream = Uri.parse("content://" + s.getString(R.string.authorities) + "/images/1700000000006.png");
        int[] buttons = {R.id.twi, R.id.ins, R.id.facebook, R.id.more};
        // Only the first button pins a package; the others leave the choice to the chooser.
        String[] pinned = {"com.twitter.android", null, null, null};
        for (int k = 0; k < buttons.length; k++) {
            s.findViewById(buttons[k]).performClick();
            Intent chooser = shadowOf(s).getNextStartedActivity();
            // Each button wraps a SEND intent carrying the same image in a chooser.
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/png", send.getType());
            assertEquals(stream, send.getParcelableExtra(Intent.EXTRA_STREAM));
            assertEquals(pinned[k], send.getPackage());
        }
    }

    @Test
    public void saveDialogReturnsAgainHomeAndBack() throws Exception {
        work("1700000000007", Color.RED);
        // k 0 clicks again, k 1 clicks home and k 2 presses back; each finishes with RESULT_OK.
        for (int k = 0; k < 3; k++) {
            SaveDialogActivity s = saveDialog("1700000000007", false);
            if (k == 2) s.onBackPressed();
            else s.findViewById(k == 0 ? R.id.again : R.id.home).performClick();
            assertTrue(s.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
            // isAgain is true for again and back and false for home. The default is the opposite,
            // so a missing extra fails.
            assertEquals(k != 1, shadowOf(s).getResultIntent().getBooleanExtra("isAgain", k == 1));
        }
        // a missing image closes the dialog at once
        assertTrue(saveDialog("1700000000099", false).isFinishing());
    }

    @Test
    public void saveDialogAsksForRatingWhenDue() throws Exception {
        work("1700000000008", Color.RED);
        // With evaluate true, the dialog opens the rating dialog, which is checked through the
        // latest dialog Robolectric recorded.
        saveDialog("1700000000008", true);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertNotNull(d.findViewById(R.id.rate5stars));
    }
}
