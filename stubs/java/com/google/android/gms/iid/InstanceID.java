// A stand-in for Google Play services' InstanceID (play-services-iid), which isn't served: an id for
// this app install, made once and kept in the app's own preferences.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class InstanceID {

    private static InstanceID instance;

    private final String id;

    private InstanceID(String id) {
        this.id = id;
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            SharedPreferences prefs = context.getApplicationContext()
                    .getSharedPreferences("com.google.android.gms.iid.InstanceID", Context.MODE_PRIVATE);
            String id = prefs.getString("id", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "").substring(0, 11);
                prefs.edit().putString("id", id).apply();
            }
            instance = new InstanceID(id);
        }
        return instance;
    }

    public String getId() {
        return id;
    }
}
