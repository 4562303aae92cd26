/*
 * Shows a gallery of bundled raw images with a large preview, and lets the user set the selected
 * image as the wallpaper, save it to the public Downloads folder, or share it through a content
 * URI. On creation it copies key/value strings from a bundled resource into the "lift" preferences
 * and reads most of its configuration strings from there. It then reconciles a JSON settings blob
 * cached in preferences with a record in Firebase Realtime Database, using a version number
 * ("toes") to decide which copy wins. Once settings are cached, applySettings, maybeShowAd and
 * onResume decide through AdHelper whether to preload or show ads, gated by daily show and click
 * caps and by preference flags. Previews decode off the main thread in PreviewLoadTask, and the
 * gallery adapter counts its getView calls to pace ads while the user scrolls.
 */
package com.ZalvaVex.green.color.wallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class WallpaperActivity extends Activity implements
        AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * Both lists are indexed by gallery position: the adapter sizes itself from thumbnailIds while
     * set, save and share read rawResourceIds at the same position, so the two arrays must resolve
     * to matching entries in the same order.
     */
    private ArrayList<Integer> thumbnailIds;
    private ArrayList<Integer> rawResourceIds;

    private Gallery gallery;
    private ImageView previewView;
    /**
     * Counts adapter getView calls since the last scroll-driven ad attempt and is reset to 0 each
     * time maybeShowAd is triggered.
     */
    int scrollCount = 0;
    /**
     * Set to true once the first Firebase read of the remote version finishes or is cancelled.
     */
    boolean valueLoaded;
    /**
     * Passed as the request code for the storage permission request; nothing here assigns it, so
     * it keeps Java's default of 0.
     */
    int permissionRequestCode;

    /**
     * Remembers which button asked for permission: 1 means save then finishSelection, 2 means
     * share. It is read back in onRequestPermissionsResult.
     */
    int pendingAction;

    /**
     * Parsed from the "though" preference and used both as the PNG quality and as the exclusive
     * bound passed to Random.nextInt, so it must be positive or nextInt throws
     * IllegalArgumentException.
     */
    int compressQuality;
    /**
     * Holds the settings last parsed from the "lord" JSON preference; applySettings, maybeShowAd
     * and the adapter all overwrite it.
     */
    kosovo settings;
    kosovo newSettings;
    kosovo localConfig;
    /**
     * Extra getView calls allowed before the first scroll-driven ad: the first trigger needs
     * scrollCount - scrollAmount to exceed settings.phenomenon.
     */
    int scrollAmount = 5;
    /**
     * When true, onItemSelected starts no preview decode.
     */
    boolean loadingPaused;

    /**
     * Random value in 1..compressQuality drawn once per onCreate and compared with settings.mailto
     * in applySettings to decide whether this launch keeps ads enabled.
     */
    long randomTracking;
    /**
     * Number of scroll-driven ad triggers so far; 0 selects the phenomenon threshold and any later
     * value selects the large threshold.
     */
    long rotationCount;
    /**
     * Incremented on every onResume; the first resume follows onCreate, and the ad logic only runs
     * from the second resume on.
     */
    long resumeCount;

    /**
     * Version number read from "though". It becomes the cached version when defaults are saved,
     * the version uploaded with default settings, and the minimum local version needed to apply
     * settings without the network.
     */
    long threshold;
    long limitValue;

    /**
     * Filled by fetchRemoteSettings from the full remote record; its horses and toes are copied
     * into the "lord" and "dwelling" preferences.
     */
    SettingsRecord remoteRecord;
    SettingsRecord fallbackRecord;
    SettingsRecord record;
    /**
     * Version of the cached settings, read from "dwelling"; it stays 0 when no cached JSON exists.
     */
    Long localToes;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    String emptyString;
    String remoteValue;
    String expectedRemote;
    String numericDefault;
    String laminatedValue;
    String initialLaminated;
    String expectedLaminated;
    String databasePrefix;
    FirebaseDatabase database;
    String unusedSettingC;
    boolean unusedFlag;
    /**
     * Remote version read from the database; null until the read completes and null again when the
     * path holds no value.
     */
    Long remoteCount;
    boolean incidentsFlag;
    /**
     * Points at databasePrefix plus the "bells" preference, then the child "toes", which is the
     * same path the version read uses.
     */
    DatabaseReference cloudReference;
    String unusedSettingA;
    String unusedSettingF;
    String resourceType;
    String shareTitle;
    String filePrefix;
    String unusedSettingE;
    String unusedSettingB;
    String fileSuffix;
    String fileExtension;
    String displayNameColumn;
    String dateAddedColumn;
    String mimeTypeColumn;
    String pathSeparator;
    String unusedSettingD;
    String mediaType;
    String cacheDirName;
    String fileNameTail;
    String avatarPath;
    String resourceName;

    String slotKeyA;
    String slotKeyB;
    String slotKeyC;
    String slotKeyD;
    String slotKeyE;
    String slotKeyF;
    String slotKeyG;
    String slotKeyH;
    String slotKeyI;

    private PreviewLoadTask loadTask;
    private Bitmap previewBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.resumeCount = 0;
        this.rotationCount = 0;
        // Every preference read and write in this class goes through the private "lift" file.
        this.prefs = getSharedPreferences("lift", MODE_PRIVATE);
        this.editor = this.prefs.edit();

        // Must run before the reads below, because it puts into "lift" the keys they look up;
        // apply updates the in-memory preferences at once, so the values are visible right away.
        loadFlagsIntoPrefs();

        this.emptyString = "";
        // A missing key yields emptyString, and numericDefault itself comes from "valuation"; if
        // both are missing, the parseLong and parseInt calls below receive "" and throw
        // NumberFormatException.
        this.numericDefault = prefs.getString("valuation",
                emptyString);

        this.unusedSettingA = prefs.getString(
                "freeware", emptyString);

        this.initialLaminated = prefs.getString(
                "northern", emptyString);

        this.slotKeyH = prefs.getString("cards", emptyString);
        this.slotKeyI = prefs.getString("lutheran", emptyString);
        this.laminatedValue = prefs.getString("breast", emptyString);
        this.slotKeyA = prefs.getString("narendra", emptyString);
        this.slotKeyB = prefs.getString("conforming", emptyString);
        this.slotKeyC = prefs.getString("jagath", emptyString);
        this.slotKeyD = prefs.getString("prediction", emptyString);
        this.slotKeyE = prefs.getString("resolve", emptyString);
        this.unusedSettingB = prefs.getString("satyakam", emptyString);
        this.slotKeyF = prefs.getString("braces", emptyString);
        this.slotKeyG = prefs.getString("protection", emptyString);
        this.databasePrefix = prefs.getString("contempt", emptyString);
        this.unusedSettingC = prefs.getString("convinced", emptyString);
        this.expectedLaminated = prefs.getString("padmanabha",
                emptyString);
        this.expectedRemote = prefs.getString("hound", emptyString);

        this.remoteValue = prefs.getString("entered", emptyString);

        this.unusedSettingD = prefs.getString("melvin", emptyString);
        this.mediaType = prefs.getString("peoplesoft", emptyString);
        this.cacheDirName = prefs.getString("peso", emptyString);
        this.fileNameTail = prefs.getString("spend", emptyString);
        this.filePrefix = prefs.getString("prohibits", emptyString);
        this.unusedSettingE = prefs.getString("repetition", emptyString);
        this.pathSeparator = prefs.getString("espanol",
                emptyString);
        this.fileSuffix = prefs.getString("nottingham", emptyString);
        this.fileExtension = prefs.getString("voodoo", emptyString);
        this.displayNameColumn = prefs.getString("femdom",
                emptyString);
        this.dateAddedColumn = prefs.getString("wallis", emptyString);
        this.mimeTypeColumn = prefs.getString("picks", emptyString);
        this.unusedSettingA = prefs.getString(
                "freeware", emptyString);
        this.unusedSettingF = prefs.getString("recipients",
                emptyString);
        this.resourceType = prefs.getString("sudden", emptyString);
        this.shareTitle = prefs.getString("webmail", emptyString);

        // threshold and compressQuality come from the same "though" string, so a stored "100"
        // gives a version threshold of 100 and a quality bound of 100.
        this.threshold = Long.parseLong(prefs.getString("though",
                numericDefault));
        this.limitValue = Long.parseLong(prefs.getString("brisbane",
                numericDefault));
        this.compressQuality = Integer.parseInt(prefs.getString("though",
                numericDefault));
        this.compressQuality = Integer.parseInt(prefs.getString("though",
                numericDefault));

        try {
            int versionCode = this.getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        this.scrollCount = 0;
        // Ad support is initialised before any ad check that applySettings or onResume may run.
        AdHelper.init(this);

        // nextInt(n) returns 0..n-1, so adding 1 gives 1..n; with compressQuality 100 the value
        // lies in 1..100.
        this.randomTracking = new Random().nextInt(compressQuality) + 1;

        // Every launch increments a launch counter, resets three counters to 0, stores a fresh
        // random value in 1..compressQuality under "cobra" plus eight of the slot keys, turns
        // "unknown" on and "incidents" off; applySettings may then change the two flags.
        this.editor = prefs.edit();
        editor.putString("laminated", laminatedValue);
        editor.putLong("gomez", prefs.getLong("gomez", 0) + 1);
        editor.putLong("holdings", 0);
        editor.putLong("cutting", 0);
        editor.putLong("kaartikeya", 0);
        int randA = new Random().nextInt(compressQuality) + 1;
        editor.putLong("cobra" + this.slotKeyH, randA);
        int randB = new Random().nextInt(compressQuality) + 1;
        editor.putLong("cobra" + this.slotKeyI, randB);
        int randC = new Random().nextInt(compressQuality) + 1;
        editor.putLong("cobra" + this.slotKeyA, randC);
        int randD = new Random().nextInt(compressQuality) + 1;
        editor.putLong("cobra" + this.slotKeyB, randD);
        int randE = new Random().nextInt(compressQuality) + 1;
        editor.putLong("cobra" + this.slotKeyD, randE);
        int randF = new Random().nextInt(compressQuality) + 1;
        editor.putLong("cobra" + this.slotKeyE, randF);
        int randG = new Random().nextInt(compressQuality) + 1;
        editor.putLong("cobra" + this.slotKeyF, randG);
        int randH = new Random().nextInt(compressQuality) + 1;
        editor.putLong("cobra" + this.slotKeyG, randH);
        // Every ad check below requires "unknown" to be true, so this re-enables ads on each
        // launch until applySettings clears it for this launch.
        editor.putBoolean("unknown", true);
        editor.putBoolean("incidents", false);
        editor.putString("rajendra", prefs.getString("programs",
                emptyString));

        editor.apply();
        this.prefs = this.getSharedPreferences("lift", MODE_PRIVATE);

        // Must follow the preference reads, because collectResourceIds resolves names with
        // resourceType, which was loaded above.
        initViews();

        Gson gson = new Gson();

        // "lord" holds the cached settings as JSON and "dwelling" holds their version; when no
        // JSON is cached, record.horses stays unset and localToes stays 0.
        String cachedJson = prefs.getString("lord",
                emptyString);

        record = new SettingsRecord();
        localToes = 0L;

        if (!cachedJson.equals(emptyString)) {
            record.horses = gson.fromJson(cachedJson, kosovo.class);

            localToes = prefs.getLong("dwelling", 0);

            record.toes = localToes;
        }

        // With no usable cache, defaults built from preferences are saved with version threshold,
        // and localToes is set to match so the checks below treat them as current.
        if (localToes == 0) {
            saveSettingsLocally();
            localToes = threshold;
        }

        // Remote sync needs both a connected network and Google Play services; on every other
        // path, cached settings are applied only when localToes is at least threshold.
        if (isNetworkConnected()) {
            try {
                if (isPlayServicesAvailable(this)) {
                    this.remoteCount = null;
                    this.database = FirebaseDatabase.getInstance();
                    this.cloudReference = this.database.getReference(
                            databasePrefix
                                    + prefs.getString(
                                    "bells", emptyString))
                            .child("toes");

                    this.valueLoaded = false;
                    // A single read of the remote version; everything that follows happens later
                    // on the callback.
                    database.getReference(
                            databasePrefix
                                    + prefs.getString(
                                    "bells", emptyString))
                            .child("toes")
                            .addListenerForSingleValueEvent(
                                    new ValueEventListener() {
                                        @Override
                                        public void onDataChange(
                                                DataSnapshot dataSnapshot) {
                                            WallpaperActivity.this.valueLoaded = true;
                                            WallpaperActivity.this.remoteCount = dataSnapshot.getValue(Long.class);

                                            // A null value means the path holds no record, so the
                                            // defaults are uploaded and the remote version is
                                            // taken to be threshold.
                                            if (WallpaperActivity.this.remoteCount == null) {
                                                uploadDefaultSettings();
                                                WallpaperActivity.this.remoteCount = new Long(
                                                        threshold);
                                            }
                                            // Equal versions mean the cache is current. A remote
                                            // value of 999 keeps the local cache whenever its
                                            // version is at least threshold. Any other mismatch,
                                            // such as local 5 against remote 6, downloads the full
                                            // record, which replaces the cache and is then
                                            // applied.
                                            if (WallpaperActivity.this.remoteCount
                                                    .equals(WallpaperActivity.this.localToes)) {
                                                applySettings();

                                            } else if (WallpaperActivity.this.remoteCount == 999
                                                    && WallpaperActivity.this.localToes >= threshold) {
                                                applySettings();
                                            } else {
                                                fetchRemoteSettings();
                                            }
                                        }

                                        @Override
                                        public void onCancelled(
                                                DatabaseError databaseError) {
                                            // "incidents" was switched off in onCreate and only
                                            // applySettings turns it on, so this toast appears
                                            // only if an earlier apply left the flag set.
                                            WallpaperActivity.this.valueLoaded = true;
                                            boolean toastingEnabled = getSharedPreferences(
                                                    "lift",
                                                    MODE_PRIVATE)
                                                    .getBoolean(
                                                            "incidents",
                                                            false);
                                            if (toastingEnabled)
                                                Toast.makeText(
                                                        WallpaperActivity.this,
                                                        databaseError
                                                                .getMessage(),
                                                        Toast.LENGTH_LONG)
                                                        .show();
                                            if (WallpaperActivity.this.localToes >= threshold) {
                                                applySettings();
                                            }
                                        }
                                    });
                } else {
                    boolean toastingEnabled = getSharedPreferences(
                            "lift", MODE_PRIVATE)
                            .getBoolean("incidents", false);
                    if (toastingEnabled)
                        Toast.makeText(this, "akshay",
                                Toast.LENGTH_LONG).show();
                    if (localToes >= threshold) {
                        applySettings();
                    }
                }
            } catch (Exception e) {
                boolean toastingEnabled = getSharedPreferences(
                        "lift", MODE_PRIVATE).getBoolean(
                        "incidents", false);
                if (toastingEnabled)
                    Toast.makeText(this, e.getMessage(),
                            Toast.LENGTH_LONG).show();
                if (localToes >= threshold) {
                    applySettings();
                }
            }
        } else {
            // Offline, only a cache whose version is at least threshold is applied.
            if (localToes >= threshold) {
                applySettings();

            }
        }

    }

    private void requestStoragePermissions() {
        // The grant for the first entry, WRITE_EXTERNAL_STORAGE, is the one
        // onRequestPermissionsResult checks.
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        ActivityCompat.requestPermissions(this, permissions,
                this.permissionRequestCode);
    }

    /**
     * Builds the same default settings as saveSettingsLocally and writes them wrapped in a record
     * with toes set to threshold. It writes at the parent of the "toes" path, so the next version
     * read sees threshold. The slot strings are blank, so AdConfigLine later receives "".
     */
    private void uploadDefaultSettings() {
        newSettings = new kosovo();
        // parseLong throws NumberFormatException if any of these numeric preferences is missing,
        // since the default is "".
        newSettings.mailto = Long.parseLong(prefs.getString(
                "starbucks", emptyString));
        newSettings.nishesh = 0;
        newSettings.phenomenon = Long.parseLong(prefs.getString(
                "layak", emptyString));
        newSettings.large = Long.parseLong(prefs.getString(
                "duraimurugan", emptyString));
        newSettings.watering = Long.parseLong(prefs.getString(
                "positions", emptyString));
        newSettings.malignant = prefs.getString(
                "kudoz", emptyString);
        newSettings.breeding = prefs.getString(
                "examining", emptyString);
        newSettings.sites = prefs.getString(
                "assisting", emptyString);

        newSettings.remote = this.remoteValue;
        newSettings.skirts11 = emptyString;
        newSettings.skirts12 = emptyString;
        newSettings.skirts21 = emptyString;
        newSettings.skirts22 = emptyString;
        newSettings.skirts31 = emptyString;
        newSettings.skirts32 = emptyString;
        newSettings.skirts41 = emptyString;
        newSettings.skirts42 = emptyString;

        SettingsRecord toUpload = new SettingsRecord();
        toUpload.toes = threshold;
        toUpload.horses = this.newSettings;
        // Needs database, which onCreate assigns only in the Play services branch before any read
        // callback can call this.
        this.database.getReference(
                databasePrefix
                        + prefs.getString("bells",
                        emptyString)).setValue(toUpload);
    }

    /**
     * Serialises defaults drawn from preferences into "lord" and stores threshold as their version
     * in "dwelling", which is the state the onCreate checks expect after a fresh install.
     */
    private void saveSettingsLocally() {
        newSettings = new kosovo();
        newSettings.mailto = Long.parseLong(prefs.getString(
                "starbucks", emptyString));
        newSettings.nishesh = 0;
        newSettings.phenomenon = Long.parseLong(prefs.getString(
                "layak", emptyString));
        newSettings.large = Long.parseLong(prefs.getString(
                "duraimurugan", emptyString));
        newSettings.watering = Long.parseLong(prefs.getString(
                "positions", emptyString));
        newSettings.malignant = prefs.getString(
                "kudoz", emptyString);
        newSettings.breeding = prefs.getString(
                "examining", emptyString);
        newSettings.sites = prefs.getString(
                "assisting", emptyString);

        newSettings.remote = this.remoteValue;
        newSettings.skirts11 = emptyString;
        newSettings.skirts12 = emptyString;
        newSettings.skirts21 = emptyString;
        newSettings.skirts22 = emptyString;
        newSettings.skirts31 = emptyString;
        newSettings.skirts32 = emptyString;
        newSettings.skirts41 = emptyString;
        newSettings.skirts42 = emptyString;

        Gson gson = new Gson();
        String json = gson.toJson(newSettings);

        // Reuses the editor opened in onCreate; an editor can keep collecting changes after an
        // earlier apply.
        editor.putLong("dwelling", threshold);
        editor.putString("lord", json);
        editor.apply();
        this.prefs = this.getSharedPreferences("lift", MODE_PRIVATE);
    }

    /**
     * Downloads the whole record (version plus settings) from the same path the defaults are
     * uploaded to, caches it, then applies it.
     */
    private void fetchRemoteSettings() {
        this.database.getReference(
                databasePrefix
                        + prefs.getString("bells",
                        emptyString)).addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        WallpaperActivity.this.remoteRecord = null;
                        WallpaperActivity.this.remoteRecord = dataSnapshot.getValue(SettingsRecord.class);

                        // A null record leaves the cache unchanged and applies nothing.
                        if (WallpaperActivity.this.remoteRecord != null) {
                            editor = prefs.edit();
                            Gson gson = new Gson();
                            String json = gson.toJson(WallpaperActivity.this.remoteRecord.horses);
                            editor.putString("lord", json);
                            editor.putLong("dwelling", WallpaperActivity.this.remoteRecord.toes);
                            editor.apply();
                            // The preferences are refreshed before applySettings reads "lord", so
                            // it parses the JSON just stored.
                            prefs = getSharedPreferences("lift", MODE_PRIVATE);
                            applySettings();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // Unlike the other failure paths, this toast is shown whether or not
                        // "incidents" is set.
                        Toast.makeText(WallpaperActivity.this, "timeline",
                                Toast.LENGTH_LONG).show();
                    }

                });
    }

    /**
     * Parses the cached settings and uses them to enable or disable ads for this launch; it then
     * shows slot A if the ad is due and preloads slot B for later.
     */
    private void applySettings() {
        Gson gson = new Gson();
        settings = gson.fromJson(
                prefs.getString("lord", emptyString),
                kosovo.class);

        // When the launch's random draw exceeds mailto, ads are turned off for this launch; with
        // quality 100 and mailto 30, draws 31..100 do this, about 70% of launches.
        if (randomTracking > settings.mailto) {
            editor.putBoolean("unknown", false);
            editor.apply();
            this.prefs = this.getSharedPreferences("lift", MODE_PRIVATE);
        }

        // A remote string equal to expectedRemote turns "incidents" on and skips both ad slots.
        if (settings.remote.equals(expectedRemote)) {
            editor.putBoolean("incidents", true);
            editor.apply();
            this.prefs = this.getSharedPreferences("lift", MODE_PRIVATE);
        } else {
            // AdConfigLine is built from the string, so a missing field is replaced with "" first.
            if (settings.skirts21 == null)
                settings.skirts21 = "";
            AdConfigLine adLine = new AdConfigLine(
                    settings.skirts21);
            // Shows and clicks are counted per slot key, so slots A and B have separate daily
            // caps.
            long adsDisplayed = AdHelper.showsToday(this,
                    slotKeyA);
            long session = AdHelper.clicksToday(this, slotKeyA);
            long sessions = prefs.getLong("module", 0);
            boolean privacy = prefs.getBoolean("unknown", false);
            // All four conditions must hold: count below maxShowsPerDay, session below maxClicksPerDay, "module"
            // still 0, and "unknown" still true.
            if (adsDisplayed < adLine.maxShowsPerDay && session < adLine.maxClicksPerDay
                    && sessions < 1 && privacy) {

                // isDue decides from the skipped-request count, frequency and max draw in the
                // config line; only then is the network selected and the ad loaded and shown after
                // the configured delay.
                boolean times = AdHelper.isDue(this,
                        slotKeyA, adLine.skippedRequests, adLine.frequency,
                        adLine.maxDraw);

                if (times) {
                    AdHelper.setNetwork(adLine.network);
                    AdHelper.loadAndShow(adLine.adId, this,
                            adLine.delay, slotKeyA);
                }
            }

            // Slot B is only preloaded here, without the isDue check; maybeShowAd and onResume
            // decide when it is shown.
            if (settings.skirts22 == null)
                settings.skirts22 = "";
            adLine = new AdConfigLine(settings.skirts22);

            adsDisplayed = AdHelper.showsToday(this, slotKeyB);

            session = AdHelper.clicksToday(this, slotKeyB);

            sessions = prefs.getLong("module", 0);

            privacy = prefs.getBoolean("unknown", false);

            if (adsDisplayed < adLine.maxShowsPerDay && session < adLine.maxClicksPerDay
                    && sessions < 1 && privacy) {

                AdHelper.setNetwork(adLine.network);
                AdHelper.preload(adLine.adId, this, slotKeyB);
            }
        }
    }

    public boolean hasStoragePermission() {
        // Only the write permission is checked; read access is requested along with it.
        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Streams the raw resource at this gallery position into the system wallpaper, then reports
     * RESULT_OK and moves on. An IOException is only logged, and no navigation happens.
     */
    private void setWallpaperAt(int index) {
        try {
            InputStream wallpaperStream = getResources().openRawResource(
                    rawResourceIds.get(index));
            setWallpaper(wallpaperStream);
            wallpaperStream.close();
            setResult(RESULT_OK);
            openNextScreen();
        } catch (IOException e) {
            Log.e("musicals", e.getMessage());
        }
    }

    /**
     * Called from the adapter once the scroll threshold is crossed. It applies the same caps and
     * flags as applySettings to slot B, and shows the ad only when it is due and one is already
     * preloaded; otherwise nothing happens.
     */
    private void maybeShowAd() {
        Gson gson = new Gson();
        settings = gson.fromJson(
                prefs.getString("lord", emptyString),
                kosovo.class);

        if (settings.skirts22 == null)
            settings.skirts22 = "";
        AdConfigLine adLine = new AdConfigLine(settings.skirts22);

        long adsDisplayed = AdHelper.showsToday(this, slotKeyB);

        long session = AdHelper.clicksToday(this, slotKeyB);

        long sessions = prefs.getLong("module", 0);

        boolean privacy = prefs.getBoolean("unknown", false);

        if (adsDisplayed < adLine.maxShowsPerDay && session < adLine.maxClicksPerDay
                && sessions < 1 && privacy) {
            boolean needsReload = AdHelper.isDue(this,
                    slotKeyB, adLine.skippedRequests, adLine.frequency,
                    adLine.maxDraw);
            if (needsReload) {
                boolean timedOut = AdHelper.isPreloaded(this);
                if (timedOut) {
                    AdHelper.showPreloaded(this,
                            adLine.delay, slotKeyB);
                }
            }
        }
    }

    /**
     * Resolves each name in the two string arrays to a resource id of type resourceType.
     * getIdentifier returns 0 for an unknown name, and such names are skipped, so a list can end
     * up shorter than its array.
     */
    private void collectResourceIds(Resources resources,
                                    String packageName, int resIdRecordings, int resIdCheaper) {
        String[] resourceNames = resources
                .getStringArray(resIdRecordings);

        for (String name : resourceNames) {
            int id = resources.getIdentifier(name, this.resourceType,
                    packageName);
            if (id != 0) {
                rawResourceIds.add(id);
            }
        }

        String[] thumbnailNames = resources
                .getStringArray(resIdCheaper);
        for (String name : thumbnailNames) {
            int id = resources.getIdentifier(name, this.resourceType,
                    packageName);
            if (id != 0) {
                thumbnailIds.add(id);
            }
        }

    }

    private void initResourceLists() {
        // This is only the starting capacity; the lists grow past 24 entries as needed.
        int BUFFER_SIZE = 24; // initial list capacity
        thumbnailIds = new ArrayList<Integer>(BUFFER_SIZE);
        rawResourceIds = new ArrayList<Integer>(BUFFER_SIZE);

        Resources resources = getResources();
        String packageName = getApplication().getPackageName();

        collectResourceIds(resources, packageName, R.array.recordings,
                R.array.cheaper);
    }


    /**
     * Copies the "stay" preference into another key and increments two counters before starting
     * the next screen; one of those counters is reset to 0 on every onCreate.
     */
    public void openNextScreen() {
        editor = this.prefs.edit();
        editor.putString("fowler", this.prefs.getString("stay",
                emptyString));
        editor.putLong("holdings", this.prefs.getLong("holdings", 0) + 1);
        editor.putLong("harshit", this.prefs.getLong("harshit", 0) + 1);
        editor.apply();
        this.prefs = this.getSharedPreferences("lift",
                MODE_PRIVATE);
        Intent intent = new Intent(this, marcos.class);
        this.startActivity(intent);
    }

    /**
     * Stores a path-like string built from two preferences, filePrefix, resourceName, fileNameTail
     * and fileExtension. resourceName is set by saveImageToDownloads, so this must run after it,
     * as both callers do.
     */
    public void finishSelection() {
        editor = this.prefs.edit();
        editor.putString("fowler",
                this.prefs.getString("cholan", emptyString) + this.prefs.getString("beaver", emptyString) + this.filePrefix
                        + this.resourceName + this.fileNameTail
                        + this.fileExtension);
        editor.putLong("cutting", this.prefs.getLong("cutting", 0) + 1);
        editor.putLong("highlands", this.prefs.getLong("highlands", 0) + 1);
        editor.apply();
        this.prefs = this.getSharedPreferences("lift",
                MODE_PRIVATE);
        Intent intent = new Intent(this, marcos.class);
        this.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.flowering:
                // From API 23 storage permission is granted at runtime: when it is missing, the
                // action is remembered and runs later from onRequestPermissionsResult. Below 23
                // the permission is granted at install.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (this.hasStoragePermission()) {
                        shareImage(gallery.getSelectedItemPosition());
                    } else {
                        this.pendingAction = 2;
                        requestStoragePermissions();
                    }
                } else {
                    shareImage(gallery.getSelectedItemPosition());
                }

                break;
            case R.id.tommy:
                if (Build.VERSION.SDK_INT >= 23) {
                    if (this.hasStoragePermission()) {
                        saveImageToDownloads(gallery.getSelectedItemPosition());
                        finishSelection();
                    } else {
                        this.pendingAction = 1;
                        requestStoragePermissions();
                    }
                } else {
                    saveImageToDownloads(gallery.getSelectedItemPosition());
                    finishSelection();
                }
                break;
            case R.id.extractor:
                // Setting the wallpaper writes no file, so it needs no storage permission.
                setWallpaperAt(gallery.getSelectedItemPosition());
                break;
        }
    }

    /**
     * Decodes the raw image, writes it as a PNG into a subfolder of the cache directory and shares
     * it through FileProvider. Every share overwrites the same file name.
     */
    private void shareImage(int position) {

        Integer resId = rawResourceIds.get(position);

        InputStream imageStream = getResources().openRawResource(resId);
        Bitmap bitmap = BitmapFactory.decodeStream(imageStream);

        try {
            File file = new File(getCacheDir(), cacheDirName);
            file.mkdirs();
            // The path is built as a string joined with pathSeparator; the File built further down
            // must name the same file, or FileProvider shares the wrong path.
            FileOutputStream fileOutputStream = new FileOutputStream(file
                    + pathSeparator + mediaType + fileNameTail
                    + fileSuffix);

            // PNG is lossless, so Bitmap.compress ignores the quality argument here.
            bitmap.compress(Bitmap.CompressFormat.PNG, compressQuality,
                    fileOutputStream);

            fileOutputStream.close();
            imageStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure nothing is shared.
            return;
        }


        File internalPath = new File(getCacheDir(), cacheDirName);
        File shareFile = new File(internalPath, mediaType + fileNameTail
                + fileSuffix);
        // Must match a FileProvider authority declared for this app whose paths cover the cache
        // folder; otherwise getUriForFile throws IllegalArgumentException.
        String authority = "com.ZalvaVex.green.color.wallpaper";
        Uri contentUri = FileProvider.getUriForFile(this, authority,
                shareFile);

        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // The read grant lets the receiving app open the content URI without any storage
            // permission.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(contentUri,
                    getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);

            startActivity(Intent.createChooser(shareIntent, this.shareTitle));
        }
    }

    @Override
    protected void onDestroy() {
        // Ads are released first; an unfinished preview decode is then cancelled so it does not
        // finish after the activity is gone.
        AdHelper.destroyAds(this);
        super.onDestroy();
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position,
                               long id) {
        // Stops the decode for the previous selection so only the newest selection updates the
        // preview; an AsyncTask runs only once, so each selection gets a new task.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelDecoding();
        }

        if (!loadingPaused) {
            loadTask =
                    new PreviewLoadTask(this);
            loadTask.execute(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Preferences are re-read because other screens started from here may have changed them.
        this.prefs = this.getSharedPreferences("lift",
                MODE_PRIVATE);

        this.resumeCount++;
        prefs.getString("laminated", emptyString).equals(initialLaminated);

        // From the second resume on, try to show the session ad
        if (resumeCount > 1) {
            boolean needsSessionAd;
            // Both branches below set needsSessionAd to true for every resumeCount above 1.
            if (resumeCount == 2) {
                if (!prefs.getString("laminated", emptyString)
                        .equals(expectedLaminated)) {
                    prefs.getString("laminated", emptyString)
                            .equals(expectedLaminated);
                }
                needsSessionAd = true;
            } else {
                needsSessionAd = false;
            }
            if (resumeCount > 2) {
                needsSessionAd = true;
            }

            if (needsSessionAd) {
                // settings must already be parsed by applySettings or the adapter before this
                // runs.
                if (settings.skirts22 == null)
                    settings.skirts22 = "";
                AdConfigLine adLine = new AdConfigLine(settings.skirts22);
                long adsDisplayed = AdHelper.showsToday(this, slotKeyB);
                long session = AdHelper.clicksToday(this, slotKeyB);
                long sessions = prefs.getLong("module", 0);
                boolean privacy = prefs.getBoolean("unknown", false);
                if (adsDisplayed < adLine.maxShowsPerDay
                        && session < adLine.maxClicksPerDay && sessions < 1
                        && privacy) {
                    // A preloaded ad for another slot key is destroyed and slot B is preloaded
                    // instead; with nothing preloaded, slot B is preloaded. Showing happens later
                    // in maybeShowAd.
                    boolean timedOut = AdHelper.isPreloaded(this);
                    if (timedOut) {
                        boolean needsReload = !AdHelper.preloadedAdKey
                                .equals(slotKeyB);
                        if (needsReload) {
                            AdHelper.destroyAds(this);
                            AdHelper.setNetwork(adLine.network);
                            AdHelper.preload(adLine.adId, this, slotKeyB);
                        }

                    } else {
                        AdHelper.setNetwork(adLine.network);
                        AdHelper.preload(adLine.adId, this, slotKeyB);
                    }
                }
            }
            if (!needsSessionAd) {
                this.finish();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        // requestCode is not checked; a denial or an empty result array leaves the pending action
        // undone.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingAction == 1) {
                saveImageToDownloads(gallery.getSelectedItemPosition());
                finishSelection();
            }
            if (pendingAction == 2) {
                shareImage(gallery.getSelectedItemPosition());
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Forwards results so AdHelper can handle activities it started.
        AdHelper.onActivityResult(requestCode, resultCode,
                data);

    }

    /**
     * Copies the raw resource bytes unchanged to Downloads under a name built from preferences and
     * the resource's name. The name comes from R.array.recordings at this position, the same array
     * that filled rawResourceIds.
     */
    private void saveImageToDownloads(int position) {
        InputStream imageStream = this.getResources().openRawResource(
                rawResourceIds.get(position));
        Bitmap imageBitmap = BitmapFactory
                .decodeStream(imageStream);

        String[] names = this.getResources().getStringArray(
                R.array.recordings);
        this.resourceName = names[position];
        String fName = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + this.pathSeparator
                + this.prefs.getString("beaver", emptyString)
                + this.filePrefix + this.resourceName + this.fileNameTail
                + this.fileExtension;

        // The resource is looked up again by name, so the file gets the original bytes rather than
        // a re-encoded bitmap.
        int resourceId = this.getResources().getIdentifier(this.resourceName,
                this.resourceType, getPackageName());


        File dirPath = new File(fName);

        InputStream inputStream = this.getResources().openRawResource(
                resourceId);

        try {
            copyStreamToFile(inputStream, dirPath);
            imageStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates missing parent folders and copies the stream in 1 KB chunks until read returns -1,
     * then registers the file with MediaStore. Both streams are closed here, so callers must not
     * reuse inputStream.
     */
    public void copyStreamToFile(InputStream inputStream, File targetFile)
            throws IOException {

        targetFile.getParentFile().mkdirs();
        targetFile.createNewFile();


        // A file already at this path is overwritten.
        FileOutputStream outputStream = new FileOutputStream(targetFile);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = inputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, length);
        }
        inputStream.close();
        outputStream.close();

        registerImageInMediaStore(targetFile);
    }

    private void registerImageInMediaStore(File image) {
        ContentValues values = new ContentValues();
        // The column names come from preferences; the display name column key is formed from
        // filePrefix and displayNameColumn, and it is given the file's absolute path.
        values.put(this.filePrefix + this.displayNameColumn,
                image.getAbsolutePath());
        values.put(this.mimeTypeColumn, this.mediaType + "/*");
        // The timestamp is System.currentTimeMillis, so it is in milliseconds.
        values.put(this.dateAddedColumn, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values);
    }

    /**
     * Returns true when the directory already exists or mkdirs creates it, and false after logging
     * when creation fails.
     */
    public static boolean ensureDirectory(String path) {

        File filePath = new File(path);
        if (!filePath.exists()) {
            if (!filePath.mkdirs()) {

                Log.e("unix :: ", "filipino");
                return false;
            }
        }
        return true;
    }


    /**
     * Decodes the full-size raw image for one gallery position off the main thread, then shows it
     * in the preview on the UI thread, recycling the bitmap it replaces.
     */
    class PreviewLoadTask extends AsyncTask<Integer, Void, Bitmap> {
        WallpaperActivity activity;

        /**
         * These options are shared by the background decode and cancelDecoding, so
         * requestCancelDecode can stop a decode that is already running.
         */
        BitmapFactory.Options decodeOptions;

        PreviewLoadTask(WallpaperActivity activity) {
            this.activity = activity;

            this.decodeOptions = new BitmapFactory.Options();
            this.decodeOptions.inDither = false;
            // Decoding to ARGB_8888 without dithering keeps full colour depth, at 4 bytes per
            // pixel.
            this.decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        void cancelDecoding() {
            this.decodeOptions.requestCancelDecode();
            // requestCancelDecode asks the decoder to abort, and cancel(true) marks the task
            // cancelled and interrupts it.
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            if (isCancelled()) return null;
            try {
                return BitmapFactory.decodeResource(activity.getResources(),
                        activity.rawResourceIds.get(params[0]),
                        decodeOptions);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }

            // A bitmap decoded for a cancelled selection is never displayed, so it is recycled at
            // once; mCancel is set by requestCancelDecode.
            if (isCancelled() || decodeOptions.mCancel) {
                bitmap.recycle();
                return;
            }

            // The old preview is recycled before it is replaced, so at most one full-size preview
            // stays in memory.
            if (activity.previewBitmap != null) {
                activity.previewBitmap.recycle();
            }

            ImageView ii = activity.previewView;
            ii.setImageBitmap(bitmap);
            activity.setPreviewBitmap(bitmap);

            Drawable drawable = ii.getDrawable();
            drawable.setFilterBitmap(true);
            drawable.setDither(true);
            ii.postInvalidate();

            // Clearing the task lets onItemSelected and onDestroy see that no decode is pending.
            activity.setLoadTask(null);
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // A null network info means no active network, which counts as offline.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Only ConnectionResult.SUCCESS counts as available; missing, outdated or disabled services
     * all return false.
     */
    public boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context);
        return resultCode == ConnectionResult.SUCCESS;
    }

    // Decodes the bundled flags resource and stores its quoted key/value pairs in the preferences
    private String loadFlagsIntoPrefs() {
        String result = "";
        InputStream stream = null;
        BufferedReader bufferedReader = null;
        try {
            stream = this.getResources().openRawResource(R.raw.flags);
            bufferedReader = new BufferedReader(new InputStreamReader(stream));
            // The buffer is sized from the byte count available reports for the resource, and one
            // read call fills it.
            int size = stream.available();
            char[] buffer = new char[size];
            bufferedReader.read(buffer);
            bufferedReader.close();
            String content = new String(buffer);
            // The decode key is itself built by xorHexEncode from two fixed strings, so it is a
            // hex string; xorHexDecode then XORs each hex byte pair of the content with it.
            String decrypted = xorHexDecode(content, xorHexEncode("com.ZalvaVex.green.color.wallpapergoogle",
                    "repapllaw.roloc.neerg.repapllaWneerG.moc"));
            this.editor = this.prefs.edit();
            String[] lines = decrypted.split("\n");
            for (int idx = 0; idx < lines.length; idx++) {
                // Splitting a line such as "k": "v" on double quotes gives ["", "k", ": ", "v"],
                // so index 1 is the key and index 3 the value; lines with fewer than four parts
                // are skipped.
                String[] entry = lines[idx].split("\"");
                if (entry.length > 3) {
                    String key = entry[1];
                    String val = entry[3];
                    this.editor.putString(key, val);
                }
            }
            this.editor.apply();
            this.prefs = getSharedPreferences("lift", MODE_PRIVATE);
        } catch (IOException ex) {
            Log.e("ContentValues", ex.getMessage());
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ex2) {
                    Log.e("ContentValues", ex2.getMessage());
                }
            }
        }
        // Always returns the empty string; callers rely only on the preferences written above.
        return result;
    }

    private void initViews() {
        this.scrollCount = 0;
        this.setContentView(R.layout.ancestors);
        // The lists must be filled before the adapter is attached, since getCount reads
        // thumbnailIds.
        initResourceLists();
        setContentView(R.layout.ancestors);
        gallery = (Gallery) findViewById(R.id.arlington);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // With fling callbacks off, selection fires only when a fling settles, so previews are not
        // decoded for every item passed.
        gallery.setCallbackDuringFling(false);
        findViewById(R.id.extractor).setOnClickListener(this);
        findViewById(R.id.tommy).setOnClickListener(this);
        findViewById(R.id.flowering).setOnClickListener(this);
        previewView = (ImageView) findViewById(R.id.puts);
    }

    /**
     * Supplies thumbnail views for the gallery by position and uses each getView call to pace
     * scroll-driven ads.
     */
    private class ImageAdapter extends BaseAdapter {
        WallpaperActivity activity;
        private LayoutInflater inflater;

        ImageAdapter(WallpaperActivity activity) {
            this.activity = activity;
            inflater = activity.getLayoutInflater();
        }

        public int getCount() {
            return activity.thumbnailIds.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Each getView call counts as scrolling and re-parses the cached settings. With
            // phenomenon 10 and scrollAmount 5, the first ad attempt comes on the 16th call; with
            // large 20, each later one comes on the 21st call after a reset.
            WallpaperActivity.this.scrollCount++;

            Gson gson = new Gson();
            WallpaperActivity.this.settings = gson.fromJson(WallpaperActivity.this.prefs.getString("lord",
                            WallpaperActivity.this.emptyString), kosovo.class);

            if (WallpaperActivity.this.settings != null) {
                if (WallpaperActivity.this.rotationCount == 0) {
                    if ((this.activity.scrollCount - this.activity.scrollAmount) > WallpaperActivity.this.settings.phenomenon) {
                        this.activity.maybeShowAd();
                        this.activity.scrollCount = 0;
                        WallpaperActivity.this.rotationCount++;
                    }
                } else {
                    if (this.activity.scrollCount > WallpaperActivity.this.settings.large) {
                        this.activity.maybeShowAd();
                        this.activity.scrollCount = 0;
                        WallpaperActivity.this.rotationCount++;
                    }
                }
            }
            ImageView imageView;
            // A recycled view is reused when the gallery offers one, and a new one is inflated
            // only otherwise.
            if (convertView == null) {
                imageView =
                        (ImageView) inflater.inflate(R.layout.charu, parent, false);
            } else {
                imageView = (ImageView) convertView;
            }
            int thumbId = activity.thumbnailIds.get(position);
            imageView.setImageResource(thumbId);
            Drawable thumbnailDrawable = imageView.getDrawable();
            // When the thumbnail resource gives no drawable, this is logged and the view is still
            // returned.
            if (thumbnailDrawable != null) {
                thumbnailDrawable.setDither(true);
            } else {
                Log.e("party", String.format(
                        "francois", thumbId,
                        position));
            }
            return imageView;
        }
    }

    /**
     * The key is doubled until it has at least one character per hex pair; each two hex digits are
     * parsed as a byte and XORed with the key character at the same index. For example, "41" with
     * key char 'A' (0x41) gives character 0. An odd-length input makes substring throw.
     */
    private static String xorHexDecode(String encoded, String key) {
        StringBuilder result = new StringBuilder();
        while (key.length() < encoded.length() / 2) {
            key += key;
        }
        for (int i = 0; i < encoded.length(); i += 2) {
            int hexByte = Integer.parseInt(encoded.substring(i, i + 2), 16);
            char keyChar = key.charAt(i / 2);
            int xorVal = hexByte ^ (int) keyChar;
            result.append(Character.toString((char) xorVal));
        }
        return result.toString();
    }

    /**
     * The key is repeated until it is at least as long as the input; each character is XORed with
     * its key character and written as lowercase hex padded to two digits. For example, 'a' (0x61)
     * with 'b' (0x62) gives "03". Characters above 0xFF produce more than two digits, which
     * xorHexDecode cannot read back.
     */
    private static String xorHexEncode(String plain, String key) {
        String result = "";
        String keyValue = String.valueOf(key);
        while (keyValue.length() < plain.length()) {
            keyValue += keyValue;
        }
        for (int i = 0; i < plain.length(); i++) {
            int charVal = Integer.valueOf(plain.charAt(i));
            int keyVal = Integer.valueOf(keyValue.charAt(i));
            int xorVal = charVal ^ keyVal;
            String hexStr = Integer.toHexString(xorVal);
            if (hexStr.length() < 2) {
                hexStr = "0" + hexStr;
            }
            if (i == 0) {
                result = hexStr;
            } else {
                result += hexStr;
            }
        }
        return result;
    }

    /**
     * Called from PreviewLoadTask.onPostExecute on the UI thread once a preview is shown.
     */
    private void setLoadTask(PreviewLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    /**
     * Records the bitmap now in the preview, so the next successful decode can recycle it.
     */
    private void setPreviewBitmap(Bitmap bitmap) {
        this.previewBitmap = bitmap;
    }
}
