// Stand-in for the Firebase push service, which these machines cannot reach.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    /**
     * Builds a new, unconfigured object on every call, unlike Firebase, which keeps one default
     * app.
     */
    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
