/*
 * Launches the app through Launcher and checks that the shared preferences file "lift" then holds
 * every name in KEYS, and spot-checks a few values that SyncTest depends on.
 */
package com.ZalvaVex.green.color.wallpaper;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings resource res/raw/flags, as a launch stores it in "lift". */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /** Every key of shared/settings-keys.md. */
    static final String KEYS =
            "though valuation brisbane anuttam offspring freeware starbucks layak duraimurugan "
            + "positions nairit lauren stirring narendra conforming prediction resolve braces "
            + "cards lutheran protection whois breast northern padmanabha convinced jagath "
            + "satyakam ahmed entered hound kudoz recipients examining injected jose oppilan "
            + "bridge movements dialing flooring assisting contempt bells sudden beaver prohibits "
            + "spend voodoo espanol cholan peso peoplesoft nottingham femdom wallis picks "
            + "detectors stay programs webmail crossroads anomaly samiran mithun ashford clash "
            + "publishers renewal loved outgoing pupil lobbying olsen caldwell mailed airplanes "
            + "intekhab middleware tion kane khemchand hostel downstairs beacon jewels melvin "
            + "cyprus repetition";

    @Test
    public void launchStoresEveryKeyOfTheSettingsResource() throws Exception {
        Activity activity = Launcher.start().get();
        SharedPreferences prefs = activity.getSharedPreferences("lift", 0);
        // KEYS is split on single spaces, so each word becomes one key; passing the key as the
        // assertion message makes a failure name the missing key.
        for (String key : KEYS.split(" ")) {
            assertTrue(key, prefs.contains(key));
        }
        // Numbers parse, and the names of each group that the code compares stay apart.
        assertTrue(Long.parseLong(prefs.getString("though", "")) < 999);
        // SyncTest treats a record whose remote equals the "hound" value as turning diagnostics
        // on, and checks that a first upload carries the "entered" value with diagnostics off.
        // Those tests could not tell the two apart if the values matched.
        assertNotEquals(prefs.getString("entered", ""), prefs.getString("hound", ""));
        assertNotEquals(prefs.getString("nairit", ""), prefs.getString("lauren", ""));
        assertNotEquals(prefs.getString("lauren", ""), prefs.getString("stirring", ""));
    }
}
