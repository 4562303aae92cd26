/*
 * Stand-in for the Unity Ads SDK (ads are not rebuilt), with no network. Placements asked about
 * through isReady are the ones the app wants; initialize with a game id makes them ready and
 * names each in onUnityAdsReady, initialize without one fails. show reports start, then finish
 * COMPLETED, and logs the display under the tag "UnityAds". Callbacks come on the main thread.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { INITIALIZE_FAILED, SHOW_ERROR }

    private static final Set<String> wanted = new LinkedHashSet<String>();
    private static final Set<String> ready = new LinkedHashSet<String>();
    private static IUnityAdsListener listener;

    public static boolean isReady(String placementId) {
        wanted.add(placementId);
        return ready.contains(placementId);
    }

    public static void initialize(Activity activity, final String gameId, IUnityAdsListener adsListener,
                                  boolean testMode) {
        listener = adsListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (gameId == null || gameId.isEmpty()) {
                    listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "No game id");
                    return;
                }
                for (String placementId : wanted.toArray(new String[0])) {
                    if (ready.add(placementId)) {
                        listener.onUnityAdsReady(placementId);
                    }
                }
            }
        });
    }

    public static void show(Activity activity, String placementId) {
        if (listener == null || !ready.remove(placementId)) {
            if (listener != null) {
                listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement not ready: " + placementId);
            }
            return;
        }
        Log.i("UnityAds", "shown " + placementId);
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
