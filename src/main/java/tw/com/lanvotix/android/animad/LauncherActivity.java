/*
 * Entry point that starts the TV or the phone main activity, each with its own theme applied to
 * the application context. NEW_TASK with CLEAR_TASK starts the target in a fresh task, dropping
 * any activities already in it.
 */
package tw.com.lanvotix.android.animad;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import tw.com.lanvotix.android.animad.tv.ui.TVAnimadComposeActivity;
import tw.com.lanvotix.android.animad.util.DeviceHelper;

public class LauncherActivity extends Activity {
    private void launchAnimadActivity() {
        getApplicationContext().setTheme(R.style.AppTheme);
        Intent i = new Intent(this, AnimadActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    private void launchTVAnimadActivity() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        var ed = pref.edit();
        // Writes false to show_player_tutorial_2 before every TV launch; apply saves it
        // asynchronously.
        ed.putBoolean("show_player_tutorial_2", false);
        ed.apply();

        getApplicationContext().setTheme(R.style.TVAppTheme);
        Intent i = new Intent(this, TVAnimadComposeActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (DeviceHelper.isTVDevice(getApplicationContext())) {
            launchTVAnimadActivity();
        } else {
            launchAnimadActivity();
        }
    }
}
