/*
 * Shows the bundled policy page from the app's assets in a WebView, under a toolbar that has a
 * clear icon in place of the usual up arrow.
 */
package com.ixtafen.guoj.canvas.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.ixtafen.guoj.canvas.R;

public class PolicyActivity	extends AppCompatActivity {



	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);

		final Toolbar toolbar	=findViewById(R.id.tool_bar);
		toolbar.setTitle(R.string.policy_title);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		final Drawable drawable	=ContextCompat.getDrawable(this, R.drawable.abc_ic_clear_material);
		getSupportActionBar().setHomeAsUpIndicator(drawable);

		final WebView webView	=findViewById(R.id.web_view);
		webView.loadUrl("file:///android_asset/html/policy.html");
		// Tapping the toolbar's navigation icon runs the same back handling as the system back
		// button, which closes this screen.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

}
