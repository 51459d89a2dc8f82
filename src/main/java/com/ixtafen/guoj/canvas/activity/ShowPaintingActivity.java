/*
 * Shows saved painting images in a swipeable pager, starting from the file paths in the intent's
 * "list" extra and the "selected" index. currentIndex follows the visible page through
 * onPageSelected, and every toolbar action (delete, share, replay, edit, save) works on the path
 * at that index. Delete first opens a confirmation dialog. Its callback removes the entry from the
 * shared list, refreshes the pager, and deletes the image file along with a folder of the same
 * base name in the app's files directory. Back, or deleting the last image, closes the activity
 * with RESULT_OK and the remaining paths.
 */
package com.ixtafen.guoj.canvas.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixtafen.guoj.canvas.R;
import com.ixtafen.guoj.canvas.view.CustomAdDialogView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import util.GallerySaver;
import util.PermissionHelper;

public class ShowPaintingActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;
    /**
     * Position in imagePaths of the page on screen; readIntent sets it, and onPageSelected keeps
     * it current.
     */
    private int currentIndex;
    /**
     * The adapter reads this same list, so removing an entry here changes the page count.
     */
    private List imagePaths;
    private TextView counterView;
    private PagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_painting);
        viewPager = findViewById(R.id.viewpager);
        counterView = findViewById(R.id.counter);
        findViewById(R.id.delete).setOnClickListener(this);
        findViewById(R.id.replay).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.edit).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        // Must run after the views are looked up, because readIntent configures viewPager and
        // counterView.
        readIntent();
    }

    /**
     * Removes the current path from the list before touching the disk, so the pager stops showing
     * it at once. The counter is 1-based: with index 1 and 3 paths left it shows "2/3".
     */
    private void deleteCurrent(){
        String deletePath = (String) imagePaths.get(currentIndex);
        imagePaths.remove(currentIndex);

        counterView.setText(currentIndex + 1 + "/" + imagePaths.size());
        // Because getItemPosition returns POSITION_NONE, this makes the pager drop every page and
        // rebuild from the shortened list.
        pagerAdapter.notifyDataSetChanged();

        File file = new File(deletePath);
        // Base name up to the first dot, for example "1600000000000.png" gives "1600000000000".
        // The same base name is sent as "myWork" when editing or replaying.
        String filename = file.getName().substring(0, file.getName().indexOf('.'));

        File folder = new File(getFilesDir(), filename);
        // listFiles returns null when the folder is missing or is not a directory. File.delete
        // cannot remove a non-empty directory, so the files directly inside are deleted first.
        File[] fileList = folder.listFiles();
        if(fileList != null){
            for(int i = 0; i< fileList.length; i++){
                fileList[i].delete();
            }
        }
        folder.delete();

        file.delete();

        // With no images left the screen closes; finishWithResult then omits the "list" extra.
        if(imagePaths.size() == 0){
            finishWithResult();
        }
    }

    private void readIntent(){
        // Defaults to the first image when "selected" is absent.
        currentIndex = getIntent().getIntExtra("selected", 0);
        imagePaths = getIntent().getStringArrayListExtra("list");
        // Leaves without building a pager when there is no list, the list is empty, or the index
        // is past the end.
        if(imagePaths == null || imagePaths.size() == 0 || currentIndex >= imagePaths.size()){
            finish();
            return;
        }
        pagerAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOverScrollMode(ViewPager.OVER_SCROLL_ALWAYS);
        counterView.setText(currentIndex + 1 + "/" + imagePaths.size());
    }

    /**
     * Called by the confirmation dialog; only RESULT_OK deletes, and any other status leaves
     * everything unchanged.
     */
    private void onDeleteResult(int status) {
        if(status == RESULT_OK){
            deleteCurrent();
        }
    }

    /**
     * Always reports RESULT_OK. The caller finds the surviving paths under "list", which is absent
     * once every image is deleted.
     */
    private void finishWithResult(){
        Intent intent = new Intent();
        if(imagePaths != null && imagePaths.size() > 0) {
            intent.putStringArrayListExtra("list", (ArrayList<String>) imagePaths);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // If the dialog view is in the hierarchy, the first back press only dismisses it and a
        // second one leaves.
        View customAdDialog = findViewById(R.id.custom_ad_dialog_view);
        if(customAdDialog != null){
            ((CustomAdDialogView) customAdDialog).dismissDialog();
            return;
        }

        finishWithResult();
    }

    @Override
    protected boolean isBannerEnabled() {
        return false;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if(viewId == R.id.delete){
            MobclickAgent.onEvent(this, "show_delete");

            // The dialog is placed in the root FrameLayout, and its button result comes back
            // through onDeleteResult.
            CustomAdDialogView dialogView = new CustomAdDialogView(this, (FrameLayout) findViewById(R.id.root));
            dialogView.setMessageText(R.string.confirm_delete_msg);
            dialogView.setPositiveText(R.string.delete);
            dialogView.setNegativeText(R.string.cancel);
            dialogView.setActionListener(this::onDeleteResult);
            dialogView.setActivity(this);
            dialogView.showDialog();

        }else if(viewId == R.id.share){
            MobclickAgent.onEvent(this, "show_share");
            Intent intent = new Intent(this, SaveDialogActivity.class);
            // Sharing goes through SaveDialogActivity with the current path and isShare set.
            intent.putExtra("url", (String) imagePaths.get(currentIndex));
            intent.putExtra("isShare", true);
            startActivity(intent);
        }else if(viewId == R.id.replay || viewId == R.id.edit){
            MobclickAgent.onEvent(this, viewId == R.id.replay ? "show_play" : "show_edit");
            Intent intent = new Intent(this, PaintingActivity.class);
            // Replay and edit open the same activity; isPlayMode is true only for replay.
            intent.putExtra("isPlayMode", viewId == R.id.replay);
            File file = new File((String) imagePaths.get(currentIndex));
            String filename = file.getName().substring(0, file.getName().indexOf('.'));
            intent.putExtra("myWork", filename);
            startActivity(intent);
        }else if(viewId == R.id.save){
            MobclickAgent.onEvent(this, "show_save");
            // A status of 0 saves at once and 2 shows the failure toast. A status of 1 does
            // nothing here; saving then happens in onRequestPermissionsResult when
            // handlePermissionResult returns 1.
            int status = PermissionHelper.checkPermission(this);
            if(status == 0){
                DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                // The name is the app name with spaces removed, an underscore, a 14-digit local
                // timestamp and ".png".
                String fileName = getString(R.string.app_name).replace(" ", "") + "_" + dateFormat.format(new Date()) + ".png";
                GallerySaver.INSTANCE.save(this, (String) imagePaths.get(currentIndex), getString(R.string.app_name), fileName, "image/png");
                Toast.makeText(this, getString(R.string.success_save), Toast.LENGTH_SHORT).show();
            } else if(status == 1){

            }else if(status == 2){
                Toast.makeText(this, getString(R.string.fail_save), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the 1-based counter and currentIndex in step, so later actions target this page.
        counterView.setText(position + 1 + "/" + imagePaths.size());
        currentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Builds a new ImageView for each page, decoding the file with default options, and removes it
     * when the pager discards the page.
     */
    private class ImagePagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(ShowPaintingActivity.this);
            image.setImageBitmap(BitmapFactory.decodeFile((String) imagePaths.get(position)));
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Treats every page as gone after a data change, so pages are always recreated from
            // the current list.
            return POSITION_NONE;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Status 1 saves, but only if the current file still exists; 2 shows the failure toast,
        // and any other status goes to the superclass.
        int status = PermissionHelper.handlePermissionResult(requestCode, grantResults);
        if(status == 1){
            if((new File((String) imagePaths.get(currentIndex))).exists()){
                DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                String fileName = getString(R.string.app_name).replace(" ", "") + "_" + dateFormat.format(new Date()) + ".png";
                GallerySaver.INSTANCE.save(this, (String) imagePaths.get(currentIndex), getString(R.string.app_name), fileName, "image/png");
                Toast.makeText(this, getString(R.string.success_save), Toast.LENGTH_SHORT).show();
            }
        }else if(status == 2){
            Toast.makeText(this, getString(R.string.fail_save), Toast.LENGTH_SHORT).show();
        }else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
