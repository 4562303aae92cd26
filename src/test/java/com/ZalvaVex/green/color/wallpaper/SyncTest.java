/*
 * Checks how a launch syncs the local settings in "lift" with the settings record on the remote
 * database. Each test calls Launcher.start several times, changing the server record between
 * launches through `server`. It then compares the server with the local keys "lord" (the settings
 * JSON), "dwelling" (the version last fetched) and "incidents" (diagnostics). Prefs are read only
 * after a first launch, because that launch is what fills them. read() and diagnosticRecord()
 * build on that order.
 */
package com.ZalvaVex.green.color.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings record synced with the remote database at contempt + bells. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    /**
     * The same "lift" file the app writes; values read from it reflect the most recent launch.
     */
    SharedPreferences prefs;
    DatabaseReference server;

    @Before
    public void setUp() throws Exception {
        server = Launcher.record(Launcher.freshDeviceWithPlayServices());
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("lift", 0);
    }

    /** What the server holds now. */
    SettingsRecord read() {
        // A one-element array lets the anonymous listener hand its value back, since it can only
        // capture final locals.
        final SettingsRecord[] result = new SettingsRecord[1];
        server.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot.getValue(SettingsRecord.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The listener is posted to the main looper rather than run inside
        // addListenerForSingleValueEvent. Without settling, result[0] would still be null here. It
        // is also null when nothing is stored at the path.
        Launcher.settle();
        return result[0];
    }

    /** A record of the given version whose "remote" turns diagnostics on. */
    SettingsRecord diagnosticRecord(long toes) {
        SettingsRecord record = new SettingsRecord();
        record.toes = toes;
        // Copies the local settings from "lord", so a launch must come first for "lord" to hold
        // JSON.
        record.horses = new Gson().fromJson(prefs.getString("lord", ""), kosovo.class);
        record.horses.remote = prefs.getString("hound", "");
        // Marks the record so it differs from the local one; a later equality check on "lord" then
        // shows whether it was fetched.
        record.horses.sites = "changed";
        return record;
    }

    long though() {
        // Throws NumberFormatException if no launch has stored "though" yet.
        return Long.parseLong(prefs.getString("though", ""));
    }

    @Test
    public void firstStartUploadsDefaultRecord() throws Exception {
        Launcher.start();
        SettingsRecord uploaded = read();
        assertNotNull(uploaded);
        assertEquals(though(), uploaded.toes);
        // The uploaded settings, serialized again by Gson, must equal the stored "lord" string
        // exactly.
        assertEquals(prefs.getString("lord", ""), new Gson().toJson(uploaded.horses));
        assertEquals(prefs.getString("entered", null), uploaded.horses.remote);
        // The default is true, so a missing key also fails.
        assertFalse(prefs.getBoolean("incidents", true));
    }

    @Test
    public void otherVersionIsFetchedStoredAndApplied() throws Exception {
        Launcher.start();
        // Version though() + 1 differs from the local one, which is what makes the next launch
        // fetch it.
        SettingsRecord record = diagnosticRecord(though() + 1);
        server.setValue(record);
        Launcher.start();
        assertEquals(new Gson().toJson(record.horses), prefs.getString("lord", ""));
        // The fetched version is remembered; for example, with "though" at 5, "dwelling" becomes
        // 6.
        assertEquals(though() + 1, prefs.getLong("dwelling", 0));
        assertTrue(prefs.getBoolean("incidents", false));
    }

    /** After a fetch, the server's record changes but not so as to be fetched again. */
    @Test
    public void sameVersionOr999AppliesLocalRecordWithoutFetching() throws Exception {
        Launcher.start();
        server.setValue(diagnosticRecord(though() + 1));
        Launcher.start();
        String fetched = prefs.getString("lord", "");
        // Tries the version already fetched (in "dwelling") and then 999; a fetch of neither is
        // expected.
        for (long toes : new long[] {though() + 1, 999}) {
            SettingsRecord changed = diagnosticRecord(toes);
            // Had this record been fetched, its remote of "entered" would turn diagnostics off and
            // "lord" would change.
            changed.horses.remote = prefs.getString("entered", "");
            server.setValue(changed);
            Launcher.start();
            assertEquals(fetched, prefs.getString("lord", ""));
            assertEquals(though() + 1, prefs.getLong("dwelling", 0));
            assertTrue(prefs.getBoolean("incidents", false));
        }
    }

    @Test
    public void offlineOrWithoutPlayServicesLeavesServerAlone() throws Exception {
        Launcher.start();
        server.setValue(diagnosticRecord(though() + 1));
        Launcher.start();
        // Removing the record means a later read() returns null unless a launch uploads again.
        server.setValue(null);

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the device look offline; the saved `online` is restored
        // below.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Launcher.start();
        assertNull(read());
        assertTrue(prefs.getBoolean("incidents", false));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // With this package gone, GoogleApiAvailability reports SERVICE_MISSING.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.google.android.gms");
        Launcher.start();
        assertNull(read());
        // Diagnostics stay on from the earlier fetched record even though the server is empty.
        assertTrue(prefs.getBoolean("incidents", false));
    }
}
