package com.ZalvaVex.green.color.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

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

    /** Runs what the main thread has queued. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
