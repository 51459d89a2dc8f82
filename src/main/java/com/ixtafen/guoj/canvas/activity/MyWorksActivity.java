/*
 * Lists the user's saved works as a grid of thumbnails sized for two items per row, and opens the
 * viewer for a tapped one. A background thread scans the app's files directory for entries that
 * have a matching PNG under images, sorts the paths in descending order and posts them to the main
 * thread, where they fill paths for WorksAdapter. Thumbnails load only while the grid is idle, and
 * a scroll stop triggers a rebind that starts the loads that were skipped. The list the viewer
 * hands back replaces paths, so the grid shows that list afterwards.
 */
package com.ixtafen.guoj.canvas.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;

import com.ixtafen.guoj.canvas.R;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import painting.ThumbnailLoader;

import settings.AdSwitches;

public class MyWorksActivity	extends BaseActivity
		implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	private GridView gridView;
	private View emptyView;
	/**
	 * Absolute PNG paths in display order. The adapter reads them and they are passed whole to the
	 * viewer, so this list is only changed on the main thread.
	 */
	private List paths;

	private WorksAdapter adapter;
	private ThumbnailLoader imageLoader;
	private Handler handler;
	/**
	 * False while the grid is being scrolled; getView then shows the placeholder without starting
	 * a load.
	 */
	private boolean idle	=true;
	/**
	 * Set in onCreate from the screen size before initViews runs, because the adapter's
	 * placeholder tile is built at this size.
	 */
	private int itemWidth;
	private int itemHeight;



	/**
	 * Must run after itemWidth and itemHeight are set, because WorksAdapter's constructor creates
	 * a bitmap of that size and Bitmap.createBitmap rejects zero dimensions.
	 */
	private void initViews() {

		imageLoader	=ThumbnailLoader.getInstance(this);
		paths		=new ArrayList();
		adapter		=new WorksAdapter();

		gridView.setAdapter(adapter);
		gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Created here on the main thread so that runnables posted from the loader thread run on
		// it.
		handler		=new Handler();
		if (AdSwitches.adRemoved) {
			findViewById(R.id.adv).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * With no files directory there can be no works, so the directory is created and the empty
	 * view shown at once, without starting the thread.
	 */
	private void loadWorks() {

		final File filesDir	=getFilesDir();
		if (!filesDir.exists()) {
			filesDir.mkdir();
			gridView.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.VISIBLE);
		}
		else {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Filled here and handed to paths on the main thread, where the adapter reads it.
					final List found	=new ArrayList();
					// The filter's return value is not used; matching paths are collected into
					// found as a side effect. dir is filesDir, so an entry named abc counts only
					// if images/abc.png exists.
					filesDir.listFiles(new FilenameFilter() {
						@Override
						public boolean accept(File dir, String filename) {
							if (dir.isDirectory()) {
								final File image	=new File(new File(filesDir, "images"), filename + ".png");
								if (image.exists()) {
									found.add(image.getAbsolutePath());
									return true;
								}
							}
							return false;
						}
					});
					// reverse order of the paths
					Collections.sort(found, new Comparator() {
						@Override
						public int compare(Object a, Object b) {
							// Negating the comparison gives descending order, e.g. ".../b.png"
							// before ".../a.png".
							return -((String)a).compareTo((String)b);
						}
					});
					handler.post(new Runnable() {
						@Override
						public void run() {
							paths.addAll(found);
							if (paths.size() == 0) {
								gridView.setVisibility(View.INVISIBLE);
								emptyView.setVisibility(View.VISIBLE);
							}
							else {
								adapter.notifyDataSetChanged();
							}
						}
					});
				}
			}).start();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any OK result, whatever its request code, replaces the whole list with the viewer's
		// "list" extra. A missing list leaves the grid empty.
		if (resultCode == Activity.RESULT_OK) {
			final ArrayList list	=data.getStringArrayListExtra("list");
			paths.clear();
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					paths.add(list.get(i));
				}
			}
			if (paths.size() == 0) {
				gridView.setVisibility(View.INVISIBLE);
				emptyView.setVisibility(View.VISIBLE);
			}
			else {
				// Shows the grid again in case an earlier empty result had hidden it.
				gridView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
		}
		else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.main_activity_in_enter, R.anim.anim_activity_in_exit);
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_work);

		emptyView	=findViewById(R.id.empty);
		gridView	=findViewById(R.id.gridLayout);
		gridView.setOnItemClickListener(this);
		gridView.setOnScrollListener(this);

		Point metrics	=new Point();
		Display display	=getWindow().getWindowManager().getDefaultDisplay();
		display.getSize(metrics);
		// width is the shorter screen side, height the longer one
		float width;
		float height;
		if (metrics.x < metrics.y) {
			width		=metrics.x;
			height		=metrics.y;
		}
		else {
			width		=metrics.y;
			height		=metrics.x;
		}
		// Example: on a 1080x1920 screen each item is 450x800. If dimen_20dp resolves to 60 px,
		// the side padding is (1080 - 60 - 900) / 2 = 60.
		itemWidth		=(int)(width / 2.4f);
		itemHeight		=(int)(height / 2.4f);
		final int space	=(int)((width - getResources().getDimension(R.dimen.dimen_20dp) - itemWidth * 2) / 2.0f);
		gridView.setPadding(space, 0, space, 0);
		gridView.invalidate();

		initViews();
		loadWorks();

		if (!AdSwitches.adRemoved) {
			showInterstitialIfDue();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		final Intent intent	=new Intent(this, ShowPaintingActivity.class);
		// Hands the whole path list and the tapped index to the viewer, which returns the list
		// through onActivityResult.
		intent.putStringArrayListExtra("list", (ArrayList)paths);
		intent.putExtra("selected", position);
		logAndStartActivityForResult(this, intent, 0);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// When scrolling stops, rebinding the visible items lets getView start the loads it
		// skipped while scrolling.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			idle	=true;
			adapter.notifyDataSetChanged();
		}
		else {
			idle	=false;
		}
	}

	/**
	 * Logs a fixed debug line, ignores a null intent, then starts the activity for a result.
	 */
	public static void logAndStartActivityForResult(ComponentActivity activity, Intent intent, int requestCode)
	{
	    Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
	    if (intent == null) {
	        return;
	    }
	    activity.startActivityForResult(intent, requestCode);
	}



	/**
	 * Binds each path to a fixed-size ImageView and uses the view's tag to remember which path a
	 * recycled view was last asked to load.
	 */
	private class WorksAdapter extends BaseAdapter {

		private Drawable placeholder;

		private WorksAdapter() {

			// Centers the loading icon on a white tile of item size; a 100x100 icon on a 450x800
			// tile lands at (175, 350). The source bitmap is recycled once drawn, since the tile
			// holds its own pixels.
			final Bitmap bitmap	=BitmapFactory.decodeResource(getResources(), R.drawable.ic_loading);
			final int width		=bitmap.getWidth();
			final int height	=bitmap.getHeight();
			final Bitmap tile	=Bitmap.createBitmap(itemWidth, itemHeight, Bitmap.Config.ARGB_8888);
			final Canvas canvas	=new Canvas(tile);
			canvas.drawColor(Color.WHITE);
			canvas.drawBitmap(bitmap, (itemWidth - width) / 2, (itemHeight - height) / 2, null);
			placeholder			=new BitmapDrawable(tile);
			bitmap.recycle();
		}

		@Override
		public String getItem(int position) {
			return (String)paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				final AbsListView.LayoutParams params	=new AbsListView.LayoutParams(itemWidth, itemHeight);
				convertView			=new ImageView(MyWorksActivity.this);
				convertView.setLayoutParams(params);
			}

			final ImageView imageView	=(ImageView)convertView;
			final String last			=(String)imageView.getTag();
			final String path			=getItem(position);
			// A view that already holds this path is left alone, so a rebind does not reset a
			// loaded thumbnail. The tag is set only when a load starts, so views skipped during a
			// scroll are retried on the next idle rebind.
			if (!path.equals(last)) {
				imageView.setImageDrawable(placeholder);
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				imageView.setBackgroundColor(getResources().getColor(R.color.white));
				if (idle) {
					imageView.setTag(path);
					imageLoader.load(path, imageView, itemWidth, itemHeight);
				}
			}

			return convertView;
		}

	}

}
