package com.ZalvaVex.green.color.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the app the way the launcher does: the MAIN/LAUNCHER activity that the package manager
 * resolves for this package.
 */
final class Launcher {
    private Launcher() {
    }

    @SuppressWarnings("unchecked")
    static ActivityController<Activity> start() throws ClassNotFoundException {
        // AsyncTask work (the preview decode) runs as it is executed, so a test sees its result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                intent.getComponent().getClassName());
        ActivityController<Activity> controller =
                (ActivityController<Activity>) Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller;
    }

    /**
     * A device with network and Play services, a fresh install of the app and no record on the
     * server. Returns the settings that a first start (without Play services) stored.
     */
    static Map<String, ?> freshDeviceWithPlayServices() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("lift", 0);
        start();
        Map<String, ?> settings = new HashMap<>(prefs.getAll());
        record(settings).setValue(null);
        prefs.edit().clear().commit();
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(context.getPackageManager()).installPackage(playServices);
        return settings;
    }

    /** Where the app keeps its settings record on the server. */
    static DatabaseReference record(Map<String, ?> settings) {
        return FirebaseDatabase.getInstance().getReference(
                (String) settings.get("contempt") + settings.get("bells"));
    }

    /** Puts a settings record of this version on the server, as the app's own upload would. */
    static void seed(Map<String, ?> settings, long toes, kosovo horses) {
        SettingsRecord record = new SettingsRecord();
        record.toes = toes;
        record.horses = horses;
        record(settings).setValue(record);
    }

    /** Runs what the main thread has queued. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
