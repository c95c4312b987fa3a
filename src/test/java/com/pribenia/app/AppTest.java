/*
 * Drives the app under Robolectric through its real entry points: the manifest's launcher
 * activity, the language screen's buttons, and the service registered for the messaging action,
 * whose notifications are then opened as MainActivity. The Firebase classes are stubs here, so the
 * tests read topic subscriptions and the instance token straight from their singletons, and each
 * push is an intent whose extras become the message data. The notification tests share push, which
 * returns every notification posted so far, so a test that pushes twice either cancels in between
 * or checks all of them.
 */
package com.pribenia.app;

import static android.content.Context.NOTIFICATION_SERVICE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    Application app = RuntimeEnvironment.getApplication();

    /**
     * Opens the file the app keeps its settings in, named by the app_name string plus _prefs; mode
     * 0 is MODE_PRIVATE.
     */
    SharedPreferences prefs() {
        return app.getSharedPreferences(app.getString(R.string.app_name) + "_prefs", 0);
    }

    /** Also the app's start (README). */
    @Test
    public void launchSubscribesOnceThenOpensLanguageScreen() throws Exception {
        // The launcher activity is resolved from the manifest rather than named, and setup runs it
        // through create, start and resume.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        assertTrue(((ViewGroup) splash.get().findViewById(android.R.id.content)).getChildAt(0) instanceof ImageView);
        // The first launch must subscribe to the topic and save the stub's token under topicInfo.
        assertTrue(FirebaseMessaging.getInstance().topics.contains(app.getString(R.string.topic_firebase_msg)));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), prefs().getString("topicInfo", null));

        // topicInfo is already saved, so a second splash start must leave the cleared topic set
        // empty, which means the app subscribes only once.
        FirebaseMessaging.getInstance().topics.clear();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(FirebaseMessaging.getInstance().topics.isEmpty());

        // Sleeps four real seconds so the splash screen's delayed step has run before the next
        // started activity is read.
        Thread.sleep(4000);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());
        System.out.println("Opened " + next.getComponent().getClassName());
        Robolectric.buildActivity(LanguageActivity.class, next).setup();
        // Once the language screen is up, pausing the splash must find it finishing.
        splash.pause();
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void languageButtonsOpenPagesAndMoreApps() {
        Activity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        // The content's first child holds the buttons: the first three open MainActivity with
        // linka, linkb and linkc, and the fourth opens the publisher's other apps.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        int[] links = {R.string.linka, R.string.linkb, R.string.linkc};
        for (int i = 0; i < links.length; i++) {
            buttons.getChildAt(i).performClick();
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(app.getString(links[i]), intent.getStringExtra("link"));
        }

        // checkActivities(true) makes a start throw when no activity resolves it. With only the
        // web page registered the button must open that page, and once the market URI also
        // resolves it must open the market one.
        shadowOf(app).checkActivities(true);
        for (String page : new String[] {"https://play.google.com/store/apps/developer?id=example_publisher",
                "market://search?q=pub:example_publisher"}) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(page));
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, new ResolveInfo());
            buttons.getChildAt(3).performClick();
            assertEquals(view.getData(), shadowOf(app).getNextStartedActivity().getData());
        }
    }

    /**
     * Arguments are key, value pairs, and an odd count throws at data[i + 1]. The service is
     * whichever one the manifest lists for the messaging action, and the stub base class turns the
     * extras into the message.
     */
    List<Notification> push(String... data) throws Exception {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        String service = app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
        for (int i = 0; i < data.length; i += 2) intent.putExtra(data[i], data[i + 1]);
        Robolectric.buildService(Class.forName(service).asSubclass(Service.class), intent).create().startCommand(0, 1);
        return shadowOf((NotificationManager) app.getSystemService(NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void savePrefWritesTheAppPrefsFile() {
        Robolectric.buildActivity(LanguageActivity.class).setup().get().savePref("email", "a@example.com");
        assertEquals("a@example.com", prefs().getString("email", null));
    }

    @Test
    public void pushMessagePostsNotificationThatOpensIt() throws Exception {
        Notification notification = push("title", "News", "message", "Hello", "dated", "today",
                "link", "https://example.com/x").get(0);
        assertEquals("News", shadowOf(notification).getContentTitle().toString());
        assertEquals("Hello", shadowOf(notification).getContentText().toString());
        assertEquals(Uri.parse("android.resource://com.pribenia.app/raw/notisound"), notification.sound);
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("today", opened.getStringExtra("dated"));

        // commit writes at once, so the next push sees the sound turned off, and the earlier
        // notification is cancelled so that get(0) is the quiet one.
        prefs().edit().putBoolean("sound", false).commit();
        ((NotificationManager) app.getSystemService(NOTIFICATION_SERVICE)).cancelAll();
        assertNull(push("message", "Quiet").get(0).sound);
    }

    @Test
    public void pushKeepsDefaultsAndEachNotificationOpensItsOwnMessage() throws Exception {
        // Each notification must keep its own message, so the second push may not overwrite the
        // first one's pending intent. A push with only a message must get app_name as its title
        // and alert as its type.
        push("message", "First");
        for (Notification notification : push("message", "Second")) {
            Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(shadowOf(notification).getContentText().toString(), opened.getStringExtra("message"));
            assertEquals(app.getString(R.string.app_name), opened.getStringExtra("title"));
            assertEquals("alert", opened.getStringExtra("type"));
        }
    }

    @Test
    public void notificationOpensPageAndAlert() throws Exception {
        Notification notification = push("title", "News", "message", "Hello", "type", "alert", "link", "https://example.com/x").get(0);
        Activity page = Robolectric.buildActivity(MainActivity.class,
                shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        assertEquals("https://example.com/x", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("News", dialog.getTitle().toString());
        // The check uses startsWith because MainActivity puts a newline and the dated extra after
        // the message.
        assertTrue(dialog.getMessage().toString().startsWith("Hello"));
    }
}
