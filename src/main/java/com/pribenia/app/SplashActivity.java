/*
 * Shows a splash layout, subscribes to the FCM topic on first launch, then opens LanguageActivity
 * after three seconds. The first-launch check reads the "topicInfo" key in the shared "_prefs"
 * file, and onPause finishes the splash once it is covered.
 */
package com.pribenia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);


        SharedPreferences prefs =  getApplicationContext().getSharedPreferences(getString(R.string.app_name)+"_prefs",Context.MODE_PRIVATE);
        String topicinfo = prefs.getString("topicInfo", "no");
        // Stores the token as the first-launch marker; if getToken returns null, putString with
        // null removes the key, so the next launch subscribes again.
        if(topicinfo.equals("no")){
            FirebaseApp.initializeApp(getApplicationContext());
            FirebaseMessaging.getInstance().subscribeToTopic(getResources().getString(R.string.topic_firebase_msg));
            SharedPreferences.Editor editor= prefs.edit();
            topicinfo = FirebaseInstanceId.getInstance().getToken();
            editor.putString("topicInfo", topicinfo);
            editor.apply();
        }


        Thread timerThread = new Thread(){
            public void run(){
                try{
                    sleep(3000);
                }catch(InterruptedException e){
                    e.printStackTrace();
                }finally{
                    // Runs in finally so LanguageActivity starts even if the sleep is interrupted.
                    Intent intent = new Intent(SplashActivity.this,LanguageActivity.class);
                    startActivity(intent);
                }
            }
        };
        timerThread.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing here keeps the splash off the back stack.
        finish();
    }

}
