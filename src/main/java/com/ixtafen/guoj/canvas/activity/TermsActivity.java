/*
 * Shows the bundled terms HTML page from the app's assets in a WebView under a toolbar. The
 * toolbar's close icon acts as the back action.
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

public class TermsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(R.string.terms_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Replaces the default up arrow with a clear icon; the click handler below makes it behave
        // like back.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.abc_ic_clear_material);
        getSupportActionBar().setHomeAsUpIndicator(drawable);

        WebView webView = findViewById(R.id.web_view);
        // Loads from the app's assets folder, so no network is needed.
        webView.loadUrl("file:///android_asset/html/terms.html");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
