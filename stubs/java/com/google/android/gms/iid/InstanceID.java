// A stand-in for play-services-iid's InstanceID, which isn't served: one id per install, kept in the app's prefs.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class InstanceID {

    private static final String PREFS = "com.google.android.gms.iid.InstanceID";
    private static InstanceID instance;
    private final SharedPreferences prefs;

    private InstanceID(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            instance = new InstanceID(context);
        }
        return instance;
    }

    public String getId() {
        String id = prefs.getString("id", null);
        if (id == null) {
            // Here the id is 11 hex digits of a random UUID, not derived from a key pair as in the
            // library.
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 11);
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }
}
