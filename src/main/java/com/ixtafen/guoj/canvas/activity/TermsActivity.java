package com.ixtafen.guoj.canvas.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.ixtafen.guoj.canvas.R;

/**
 * Shows the bundled terms page from the app assets in a WebView, under a toolbar whose up icon is
 * a close cross.
 */
public class TermsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        Toolbar tb = (Toolbar) findViewById(R.id.tool_bar);
        tb.setTitle(R.string.terms_title);
        setSupportActionBar(tb);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        Drawable d = ContextCompat.getDrawable(this, R.drawable.abc_ic_clear_material);
        getSupportActionBar().setHomeAsUpIndicator(d);

        WebView wv = (WebView) findViewById(R.id.web_view);
        wv.loadUrl("file:///android_asset/html/terms.html");

        // A tap on the toolbar close icon goes through onBackPressed, so it behaves like the
        // system back key.
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
