/*
 * Tests the screens reached after the gallery: the after-action screen that Set opens, the
 * more-apps list behind its first button once module is 1, and the countdown screen started for a
 * delayed ad. Each test starts the app through Launcher, clicks with performClick and builds the
 * next activity from the intent its predecessor started, since Robolectric does not launch it on
 * its own. Expected texts and addresses come from the lift preferences the app stores when it
 * starts. When a test needs settings other than the defaults, serverRecord seeds a newer record
 * first, and installStoreApp registers an activity that accepts store addresses.
 */
package com.ZalvaVex.green.color.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Map;
import java.util.function.BiConsumer;

/** The after-action screen, the more-apps list and the countdown screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Opened once, but read only after a start has stored the settings that the assertions compare
     * against.
     */
    final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("lift", 0);

    /** Starts the app, sets the selected wallpaper and opens the screen that Set starts. */
    static ActivityController<Activity> setWallpaperAndOpenNextScreen() throws Exception {
        // Each call restarts the app, so every screen gets a fresh gallery and the settings of the
        // latest start.
        Activity gallery = Launcher.start().get();
        gallery.findViewById(R.id.extractor).performClick();
        return next(gallery);
    }

    /** Builds the activity that this one started last, with the intent it was started with. */
    @SuppressWarnings("unchecked")
    static ActivityController<Activity> next(Activity from) throws Exception {
        // Requires that from started an activity; with a null intent the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                intent.getComponent().getClassName());
        ActivityController<Activity> controller =
                (ActivityController<Activity>) Robolectric.buildActivity(type, intent).setup();
        Launcher.settle();
        return controller;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A fresh device whose server holds a newer record: the defaults, changed as given. */
    static Map<String, ?> serverRecord(BiConsumer<kosovo, Map<String, ?>> change) throws Exception {
        Map<String, ?> settings = Launcher.freshDeviceWithPlayServices();
        // Begins from the defaults stored as JSON under lord, so the change alters only the fields
        // it sets.
        kosovo horses = new Gson().fromJson((String) settings.get("lord"), kosovo.class);
        change.accept(horses, settings);
        // One above the stored version, so the next start fetches this record;
        // freshDeviceWithPlayServices has already cleared the preferences and the server.
        Launcher.seed(settings, Long.parseLong((String) settings.get("though")) + 1, horses);
        return settings;
    }

    /** Installs the store app, which opens the store addresses. */
    void installStoreApp() {
        String store = prefs.getString("movements", "");
        // The component lives in the package named by movements; a VIEW filter for the scheme of
        // the oppilan address makes those addresses resolve to it.
        ComponentName component = new ComponentName(store, store + ".Store");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme(Uri.parse(prefs.getString("oppilan", "")).getScheme());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void actionScreenShowsSettingsTextsAndRatingPrompt() throws Exception {
        Activity screen = setWallpaperAndOpenNextScreen().get();
        assertEquals(marcos.class, screen.getClass());
        assertEquals(prefs.getString("crossroads", null), text(screen, R.id.kicks));
        assertEquals(prefs.getString("stay", null), text(screen, R.id.cialis));
        assertEquals(prefs.getString("mithun", null), text(screen, R.id.lowe));
        // routers is visible until the first button sets module, as the next test shows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.routers).getVisibility());
        assertEquals(prefs.getString("anomaly", null), text(screen, R.id.coins));
        assertEquals(prefs.getString("samiran", null), text(screen, R.id.comes));
    }

    @Test
    public void firstButtonOpensStorePageOnceThenMoreAppsList() throws Exception {
        Activity screen = setWallpaperAndOpenNextScreen().get();
        // The first click opens the bridge address with this package appended and sets module to
        // 1.
        screen.findViewById(R.id.coins).performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(prefs.getString("bridge", "") + screen.getPackageName(), web.getDataString());
        assertEquals(1, prefs.getLong("module", 0));

        // With module set, the same button opens horizons instead.
        screen.findViewById(R.id.coins).performClick();
        assertEquals(horizons.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // A later action screen: the rating prompt is gone.
        Activity later = setWallpaperAndOpenNextScreen().get();
        // A new action screen reads module 1: lowe shows the ashford text and routers is hidden.
        assertEquals(prefs.getString("ashford", null), text(later, R.id.lowe));
        assertEquals(View.GONE, later.findViewById(R.id.routers).getVisibility());
    }

    @Test
    public void firstButtonOpensStorePageInStoreAppWhenInstalled() throws Exception {
        Activity screen = setWallpaperAndOpenNextScreen().get();
        // The store app is installed after the screen opens, yet the click still reaches it.
        installStoreApp();
        screen.findViewById(R.id.coins).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(prefs.getString("movements", null), store.getComponent().getPackageName());
        // The store app receives the oppilan address plus the package name instead of the bridge
        // address.
        assertEquals(prefs.getString("oppilan", "") + screen.getPackageName(), store.getDataString());
    }

    @Test
    public void firstButtonOpensAssistingAddressWhenRecordAsks() throws Exception {
        // breeding gets the jose text in upper case; with module already 1, the first button then
        // opens the flooring text joined with the assisting text.
        serverRecord((horses, settings) -> horses.breeding = ((String) settings.get("jose")).toUpperCase());
        prefs.edit().putLong("module", 1).commit();

        Activity screen = setWallpaperAndOpenNextScreen().get();
        screen.findViewById(R.id.coins).performClick();
        Intent site = shadowOf(screen).getNextStartedActivity();
        assertEquals(prefs.getString("flooring", "") + prefs.getString("assisting", ""), site.getDataString());
        // laminated takes the value stored under ahmed.
        assertEquals(prefs.getString("ahmed", null), prefs.getString("laminated", ""));
    }

    @Test
    public void secondButtonShowsPreloadedAdOrCloses() throws Exception {
        Activity screen = setWallpaperAndOpenNextScreen().get();
        // With the default record, the second button closes the screen.
        screen.findViewById(R.id.comes).performClick();
        assertTrue(screen.isFinishing());

        // An AdMob line in skirts32 makes the second button show that ad and keep the screen open.
        serverRecord((horses, settings) -> horses.skirts32 = "5, 0, 5, 0, 1, 1000, " + settings.get("nairit") + ", admob-action");
        screen = setWallpaperAndOpenNextScreen().get();
        screen.findViewById(R.id.comes).performClick();
        Launcher.settle();
        assertFalse(screen.isFinishing());
        assertEquals(1, ShadowLog.getLogsForTag("AdMob").size());
    }

    @Test
    public void closeButtonAndUnexpectedReturnCloseActionScreen() throws Exception {
        ActivityController<Activity> controller = setWallpaperAndOpenNextScreen();
        // A pause and resume without leaving through the first button keeps the screen open.
        controller.pause().resume();
        assertFalse(controller.get().isFinishing());

        prefs.edit().putLong("module", 1).commit();
        controller = setWallpaperAndOpenNextScreen();
        // With module 1, the first button opens the list; returning afterwards closes the action
        // screen.
        controller.get().findViewById(R.id.coins).performClick();
        next(controller.get());
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());

        Activity screen = setWallpaperAndOpenNextScreen().get();
        // The injury button closes the screen directly.
        screen.findViewById(R.id.injury).performClick();
        assertTrue(screen.isFinishing());
    }

    /** Opens the more-apps list the way the app does: the action screen's first button, after rating. */
    ActivityController<Activity> openMoreApps() throws Exception {
        // module 1 makes the first button open the list rather than the store page.
        prefs.edit().putLong("module", 1).commit();
        Activity screen = setWallpaperAndOpenNextScreen().get();
        screen.findViewById(R.id.coins).performClick();
        return next(screen);
    }

    /**
     * Each row holds one entry's views: the name text, the view clicked to open its store page,
     * and a text expected to show the downstairs value.
     */
    static final int[][] ENTRIES = {
            {R.id.nahusha, R.id.noun, R.id.similarly}, {R.id.hayden, R.id.anisa, R.id.island},
            {R.id.norwegian, R.id.marvel, R.id.yoosuf}, {R.id.shown, R.id.likes, R.id.mayotte},
            {R.id.rides, R.id.reprinted, R.id.software}, {R.id.product, R.id.boots, R.id.behavior},
            {R.id.butts, R.id.resemble, R.id.aloud}, {R.id.general, R.id.pachai, R.id.wealth}};
    /**
     * Each row matches the same row of ENTRIES: the key of the entry's name and the key whose
     * value ends its store address.
     */
    static final String[][] NAMES = {{"publishers", "renewal"}, {"loved", "outgoing"}, {"pupil", "lobbying"},
            {"olsen", "caldwell"}, {"mailed", "airplanes"}, {"intekhab", "middleware"}, {"tion", "kane"},
            {"khemchand", "hostel"}};

    @Test
    public void moreAppsListsEightEntriesAndOpensEachStorePage() throws Exception {
        Activity list = openMoreApps().get();
        assertEquals(horizons.class, list.getClass());
        assertEquals(prefs.getString("clash", null), text(list, R.id.stating));
        // For each of the eight entries, a click opens the bridge address followed by that entry's
        // value.
        for (int i = 0; i < ENTRIES.length; i++) {
            assertEquals(prefs.getString(NAMES[i][0], null), text(list, ENTRIES[i][0]));
            assertEquals(prefs.getString("downstairs", null), text(list, ENTRIES[i][2]));
            list.findViewById(ENTRIES[i][1]).performClick();
            assertEquals(prefs.getString("bridge", "") + prefs.getString(NAMES[i][1], ""),
                    shadowOf(list).getNextStartedActivity().getDataString());
        }
        // With the store app installed, the first entry opens the oppilan address in the store app
        // instead.
        installStoreApp();
        list.findViewById(ENTRIES[0][1]).performClick();
        Intent store = shadowOf(list).getNextStartedActivity();
        assertEquals(prefs.getString("movements", null), store.getComponent().getPackageName());
        assertEquals(prefs.getString("oppilan", "") + prefs.getString(NAMES[0][1], ""), store.getDataString());
    }

    @Test
    public void moreAppsMenuSharesThisAppAndExitCloses() throws Exception {
        Activity list = openMoreApps().get();
        assertTrue(shadowOf(list).clickMenuItem(R.id.action_share));
        Intent share = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share intent carries the bridge address for this package as its text, with the type
        // stored under dialing.
        assertEquals(prefs.getString("bridge", "") + list.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(prefs.getString("dialing", null), share.getType());
        list.findViewById(R.id.exits).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void countdownScreenShowsTextThenReturnsOk() throws Exception {
        // A 1500 ms countdown in the first line makes the start open the countdown screen for a
        // result.
        serverRecord((horses, settings) -> horses.skirts21 = "5, 1500, 5, 0, 1, 1000, " + settings.get("nairit") + ", admob-countdown");
        Activity gallery = Launcher.start().get();

        ShadowActivity.IntentForResult started = shadowOf(gallery).getNextStartedActivityForResult();
        ActivityController<subaru> controller = Robolectric.buildActivity(subaru.class, started.intent).setup();
        Activity countdown = controller.get();
        // The message is the first child of the layout inside the content view, and it is centred
        // with CENTER_IN_PARENT.
        TextView message = (TextView) ((ViewGroup) ((ViewGroup) countdown.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(0);
        assertEquals(prefs.getString("programs", null), message.getText().toString());
        assertEquals(RelativeLayout.TRUE,
                ((RelativeLayout.LayoutParams) message.getLayoutParams()).getRule(RelativeLayout.CENTER_IN_PARENT));
        assertTrue((countdown.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // At 1400 ms the screen is still open; the next 100 ms reach 1500 ms, and it finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertFalse(countdown.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(countdown.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(countdown).getResultCode());
        // The result carries an extra named by the detectors preference.
        assertTrue(shadowOf(countdown).getResultIntent().hasExtra(prefs.getString("detectors", "")));
    }

    @Test
    public void countdownScreenWithoutExtrasStays() throws Exception {
        Launcher.start();
        // Built with no intent extras, so no countdown is given; a minute of idle time leaves it
        // open.
        Activity countdown = Robolectric.buildActivity(subaru.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(countdown.isFinishing());
    }
}
