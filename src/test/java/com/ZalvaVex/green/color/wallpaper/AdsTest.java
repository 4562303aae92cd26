/*
 * Checks the app's ad slots end to end under Robolectric: each test seeds a settings record with
 * its own config lines on the server, starts the app through Launcher and counts shown ads by the
 * log entries under each network's tag. setUp gives every test a fresh device with Play services
 * and reads the stored version. seed raises that version by one each time, so the next start
 * treats the record as newer and fetches it. In these tests the first config line feeds the
 * gallery's on-load ad, the second the ad preloaded for scrolling, and the third the ad after the
 * Set action.
 */
package com.ZalvaVex.green.color.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/** Ads through AdHelper, driven by the config lines of a record on the server. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Copy of the preferences a first start stored, taken before they were cleared; the tests read
     * defaults such as the record JSON and the network values from it.
     */
    Map<String, ?> settings;
    SharedPreferences prefs;
    /**
     * Version of the last record put on the server; it starts at the number stored as text under
     * though and grows by one with each seed.
     */
    long version;

    @Before
    public void setUp() throws Exception {
        // Must run before prefs is used: it starts the app once, copies its stored settings, then
        // wipes the server record and the preferences, so each test begins from an empty install.
        settings = Launcher.freshDeviceWithPlayServices();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("lift", 0);
        version = Long.parseLong(setting("though"));
    }

    String setting(String key) {
        return (String) settings.get(key);
    }

    /** A config line: daily limit 5, the given countdown, click limit 5, every request, cap 1000. */
    static String line(long delay, String network, String adId) {
        // For example, line(1500, n, "id") yields "5, 1500, 5, 0, 1, 1000, n, id".
        return "5, " + delay + ", 5, 0, 1, 1000, " + network + ", " + adId;
    }

    /** The default settings record with these config lines. */
    kosovo record(String skirts21, String skirts22, String skirts31) {
        // Starts from the default record the app stored as JSON under lord, so only the three
        // config lines differ from the defaults.
        kosovo horses = new Gson().fromJson(setting("lord"), kosovo.class);
        horses.skirts21 = skirts21;
        horses.skirts22 = skirts22;
        horses.skirts31 = skirts31;
        return horses;
    }

    /** Puts the record on the server as a new version, so that the next start fetches it. */
    void seed(kosovo horses) {
        // Pre-increment: with a stored version of 7, the first seed writes version 8 and the next
        // writes 9, so each seeded record is newer than the one before.
        Launcher.seed(settings, ++version, horses);
    }

    static int shown(String tag) {
        // Counts every entry logged under the tag since the test began, so the asserts compare
        // running totals, not counts for one start.
        return ShadowLog.getLogsForTag(tag).size();
    }

    @Test
    public void galleryShowsAdMobAdOnLoadThroughLicensed() throws Exception {
        seed(record(line(0, setting("nairit"), "admob-gallery"), "", ""));
        Activity activity = Launcher.start().get();
        assertEquals(1, shown("AdMob"));
        // One AdMob show is counted against both the slot key stored under narendra and the one
        // stored under whois.
        assertEquals(1, AdHelper.showsToday(activity, setting("narendra")));
        assertEquals(1, AdHelper.showsToday(activity, setting("whois")));
        assertEquals(setting("convinced"), prefs.getString("laminated", ""));
    }

    @Test
    public void galleryShowsFacebookAdWhenItLoads() throws Exception {
        seed(record(line(0, setting("lauren"), "facebook-gallery"), "", ""));
        Launcher.start();
        assertEquals(1, shown("AudienceNetwork"));
    }

    @Test
    public void galleryShowsUnityAdWhenItsPlacementIsReady() throws Exception {
        seed(record(line(0, setting("stirring"), "game#gallery-on-load"), "", ""));
        Activity activity = Launcher.start().get();
        assertEquals(1, shown("UnityAds"));
        // A completed Unity ad counts against the slot.
        assertEquals(1, AdHelper.clicksToday(activity, setting("narendra")));
    }

    @Test
    public void afterActionUnityAdShowsWhenTheGalleryAlreadyPreloadedItsPlacement() throws Exception {
        String placement = "game#shared";
        // The same placement sits in the second and third lines, so the after-action ad depends on
        // the placement the gallery already readied.
        seed(record("", line(0, setting("stirring"), placement), line(0, setting("stirring"), placement)));
        Activity gallery = Launcher.start().get();
        // Set starts the after-action screen; building it from the recorded intent and settling
        // lets its ad run.
        gallery.findViewById(R.id.extractor).performClick();
        Robolectric.buildActivity(marcos.class, shadowOf(gallery).getNextStartedActivity()).setup();
        Launcher.settle();
        assertEquals(1, shown("UnityAds"));
    }

    @Test
    public void configLineWithTextInANumberFieldLoadsNoAd() throws Exception {
        // Text in the fourth field, then in the sixth.
        for (String line : new String[] {"5, 0, 5, x, 1, 1000, " + setting("nairit") + ", admob-text",
                "5, 0, 5, 0, 1, x, " + setting("nairit") + ", admob-text"}) {
            seed(record(line, "", ""));
            Launcher.start();
            // The line itself is the assertion message, so a failure names which malformed line
            // loaded an ad.
            assertEquals(line, 0, shown("AdMob"));
        }
    }

    /**
     * Drags the gallery by touch, edge to edge and back, as a finger does, until it has asked for
     * the cells of the first scroll ad (ten drags at most).
     */
    static void scroll(WallpaperActivity activity) {
        Gallery gallery = activity.findViewById(R.id.arlington);
        // One pixel inside the right edge, so each touch lands within the gallery's bounds.
        float right = gallery.getWidth() - 1;
        // Even drags go from the right edge to the left and odd ones back; the loop ends early
        // once rotationCount is non-zero.
        for (int i = 0; i < 10 && activity.rotationCount == 0; i++) {
            drag(gallery, i % 2 == 0 ? right : 0, i % 2 == 0 ? 0 : right);
        }
    }

    static void drag(Gallery gallery, float fromX, float toX) {
        // Each drag is a down, ten moves 16 ms apart and an up; with a width of 481, a
        // right-to-left drag moves through x = 432, 384, … down to 0.
        float y = gallery.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        gallery.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int step = 1; step <= 10; step++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            gallery.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 10, y, 0));
        }
        gallery.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, toX, y, 0));
        // The fling reposts itself at the same instant, so idle() would not return: step the clock.
        for (int frame = 0; frame < 300; frame++) {
            // 300 frames of 16 ms advance the clock by 4.8 s, running one queued task per frame.
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    @Test
    public void scrollingShowsPreloadedAdOnEachNetwork() throws Exception {
        // Each row holds the network value, an ad id, and the log tag that the test expects for
        // that network.
        String[][] networks = {{setting("nairit"), "admob-preloaded", "AdMob"},
                {setting("lauren"), "facebook-preloaded", "AudienceNetwork"},
                {setting("stirring"), "game#gallery-preloaded", "UnityAds"}};
        for (String[] network : networks) {
            // Each iteration seeds a newer record and restarts; the tags differ, so counts from
            // earlier rows do not affect the current one.
            seed(record("", line(0, network[0], network[1]), ""));
            WallpaperActivity activity = (WallpaperActivity) Launcher.start().get();
            assertEquals(network[2], 0, shown(network[2]));
            scroll(activity);
            assertEquals(network[2], 1, shown(network[2]));
        }
    }

    @Test
    public void preloadedAdWithCountdownShowsAfterCountdownScreenReturns() throws Exception {
        // A 1500 ms countdown makes the scroll open the countdown screen first instead of showing
        // the ad at once.
        seed(record("", line(1500, setting("nairit"), "admob-countdown"), ""));
        WallpaperActivity activity = (WallpaperActivity) Launcher.start().get();
        scroll(activity);
        assertEquals(0, shown("AdMob"));

        ShadowActivity.IntentForResult countdown = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(subaru.class.getName(), countdown.intent.getComponent().getClassName());
        assertEquals(1500, countdown.intent.getLongExtra("penn", 0));
        Activity screen = Robolectric.buildActivity(subaru.class, countdown.intent).setup().get();
        // Runs the countdown's delayed finish by moving the main looper 1500 ms ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(screen.isFinishing());
        // Separately built Robolectric activities do not pass results to each other, so the result
        // is handed back by hand; only after that is the ad shown.
        shadowOf(activity).receiveResult(countdown.intent, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        assertEquals(1, shown("AdMob"));
    }

    @Test
    public void returningReloadsPreloadedAdThatIsNoLongerReady() throws Exception {
        seed(record("", line(0, setting("nairit"), "admob-reload"), ""));
        ActivityController<Activity> controller = Launcher.start();
        scroll((WallpaperActivity) controller.get());
        assertEquals(1, shown("AdMob"));
        // Showing the preloaded interstitial uses it up; a pause and resume followed by a settle
        // makes the app load it again.
        assertFalse(AdHelper.preloadedAdMobInterstitial.isLoaded());
        controller.pause().resume();
        Launcher.settle();
        assertTrue(AdHelper.preloadedAdMobInterstitial.isLoaded());
    }

    @Test
    public void noAdLoadsPastDailyLimitOrAfterRatingOrWhenAdsAreOff() throws Exception {
        // Daily limit 1: the first start uses it, and the second start shows nothing.
        kosovo horses = record("1, 0, 5, 0, 1, 1000, " + setting("nairit") + ", admob-limit", "", "");
        seed(horses);
        Launcher.start();
        assertEquals(1, shown("AdMob"));
        Launcher.start();
        assertEquals("daily limit", 1, shown("AdMob"));

        horses.skirts21 = line(0, setting("nairit"), "admob-limit");
        seed(horses);
        // With module set to 1, no ad shows even though the line's limit is back to 5.
        prefs.edit().putLong("module", 1).commit();
        Launcher.start();
        assertEquals("module", 1, shown("AdMob"));

        prefs.edit().putLong("module", 0).commit();
        // A mailto of 0 also loads nothing.
        horses.mailto = 0;
        seed(horses);
        Launcher.start();
        assertEquals("unknown", 1, shown("AdMob"));

        // mailto takes the counter before seed increments it, so it is one below the version the
        // record is written with; with that value the ad loads again and the total reaches 2.
        horses.mailto = version;
        seed(horses);
        Launcher.start();
        assertEquals(2, shown("AdMob"));
    }

    @Test
    public void emptyAdIdFailsAndIsToastedOnlyWithDiagnostics() throws Exception {
        // The ad id is a single space; the gallery slot shows no ad and raises no toast.
        seed(record(line(0, setting("nairit"), " "), "", ""));
        Launcher.start();
        assertEquals(0, shown("AdMob"));
        assertNull(ShadowToast.getLatestToast());

        kosovo horses = record("", "", line(0, setting("nairit"), " "));
        // With remote set to the value under hound, the start stores incidents as true, and the
        // failed after-action ad is then reported by a toast ending in the text under melvin.
        horses.remote = setting("hound");
        seed(horses);
        Activity gallery = Launcher.start().get();
        assertTrue(prefs.getBoolean("incidents", false));
        gallery.findViewById(R.id.extractor).performClick();
        Intent next = shadowOf(gallery).getNextStartedActivity();
        Robolectric.buildActivity(marcos.class, next).setup();
        Launcher.settle();
        assertEquals(0, shown("AdMob"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(setting("melvin")));
    }
}
