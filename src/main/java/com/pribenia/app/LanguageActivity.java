/*
 * Shows a language-choice screen whose handlers each open MainActivity with a different "link"
 * extra taken from string resources, plus a handler that opens a store search. savePref writes one
 * string into the shared "_prefs" file.
 */
package com.pribenia.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

public class LanguageActivity extends Activity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.languauge);

   }

    /**
     * Passes the linka resource under "link"; goHindi and goKannad differ only in the resource, so
     * MainActivity can tell the choices apart only by this extra.
     */
    public void goEnglish(View view){
        Intent intent = new Intent(this,MainActivity.class);
        intent.putExtra("link", getString(R.string.linka));
        startActivity(intent);
    }


    public void goHindi(View view){
        Intent intent = new Intent(this,MainActivity.class);
        intent.putExtra("link", getString(R.string.linkb));
        startActivity(intent);
    }

    public void goKannad(View view){
        Intent intent = new Intent(this,MainActivity.class);
        intent.putExtra("link", getString(R.string.linkc));
        startActivity(intent);
    }
    public void goapps(View v){
        // The market: scheme needs a store app; without one, startActivity throws
        // ActivityNotFoundException and the https page is opened instead.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:example_publisher")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=example_publisher")));
        }


    }

    //General Function
    public void savePref(String prefname,String prefvalue){
        // Same "_prefs" file that SplashActivity and MyFirebaseMessagingService read.
        SharedPreferences sharedPref = getSharedPreferences(getString(R.string.app_name)+"_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(prefname, prefvalue);
        // apply writes to disk asynchronously, so readers in this process see the value at once
        // even before the file is saved.
        editor.apply();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
}
