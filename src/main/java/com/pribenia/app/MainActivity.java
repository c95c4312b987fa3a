/*
 * Loads the intent's link extra into the WebView and, when the type extra is alert, also shows a
 * dialog built from the title, message and dated extras.
 */
package com.pribenia.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        Intent intent = getIntent();
        WebView webView = findViewById(R.id.webview);
        webView.loadUrl(intent.getStringExtra("link"));
        // Calling equals on the constant keeps a missing type extra from throwing.
        if ("alert".equals(intent.getStringExtra("type"))) {
            // String concatenation writes a missing message or dated extra as the word null.
            new AlertDialog.Builder(this)
                    .setTitle(intent.getStringExtra("title"))
                    .setMessage(intent.getStringExtra("message") + "\n" + intent.getStringExtra("dated"))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}
