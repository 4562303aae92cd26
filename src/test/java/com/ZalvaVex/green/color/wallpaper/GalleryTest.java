/*
 * Drives the gallery activity that the launcher opens and checks what the user sees and what the
 * app writes: the preview bitmap, the device wallpaper, files in Downloads and the cache,
 * MediaStore inserts, started intents and counters in the lift preferences. Images are compared by
 * their centre pixel, with wallpaperPixel giving the expected value for an index of the recordings
 * array. Save and share pass through answerStorageRequest, which answers the app's permission
 * request. started skips the permission dialog's intent to reach what the app opened next.
 */
package com.ZalvaVex.green.color.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

/** The gallery screen: launch, preview, set, save and share, each started from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** The pixel in the middle of the wallpaper named at this index of the array recordings. */
    static int wallpaperPixel(Activity activity, int index) {
        Resources resources = activity.getResources();
        String name = resources.getStringArray(R.array.recordings)[index];
        // The resource type comes from the sudden preference the app stored, so the lookup
        // resolves the same resource the app uses.
        String type = activity.getSharedPreferences("lift", 0).getString("sudden", "");
        Bitmap bitmap = BitmapFactory.decodeResource(resources,
                resources.getIdentifier(name, type, activity.getPackageName()));
        // Centre pixel, e.g. (540, 960) for a 1080×1920 bitmap; one pixel can tell the wallpapers
        // apart only because they differ there, which the launch test checks.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static int previewPixel(Activity activity) {
        ImageView preview = activity.findViewById(R.id.puts);
        // Assumes the preview holds a BitmapDrawable; the cast fails otherwise.
        Bitmap bitmap = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void launchLoadsSettingsFillsGalleryAndPreviewsFirstWallpaper() throws Exception {
        Activity activity = Launcher.start().get();
        SharedPreferences prefs = activity.getSharedPreferences("lift", 0);

        // gomez counts starts: 1 after this start, 2 after the next.
        assertEquals(1, prefs.getLong("gomez", 0));
        // dwelling holds, as a number, the version stored as text under though.
        assertEquals(Long.parseLong(prefs.getString("though", "")), prefs.getLong("dwelling", 0));
        // lord holds the settings record as a JSON object.
        assertTrue(prefs.getString("lord", "").startsWith("{"));
        Gallery gallery = activity.findViewById(R.id.arlington);
        assertEquals(activity.getResources().getStringArray(R.array.recordings).length,
                gallery.getAdapter().getCount());
        assertEquals(wallpaperPixel(activity, 0), previewPixel(activity));
        // Guards the pixel comparisons: if the first two wallpapers shared a centre colour, the
        // preview checks could not tell them apart.
        assertNotEquals(wallpaperPixel(activity, 0), wallpaperPixel(activity, 1));

        Launcher.start();
        assertEquals(2, prefs.getLong("gomez", 0));
    }

    @Test
    public void selectingSecondThumbnailPreviewsSecondWallpaper() throws Exception {
        Activity activity = Launcher.start().get();
        Gallery gallery = activity.findViewById(R.id.arlington);
        // settle lets the work queued by the selection update the preview before it is read.
        gallery.setSelection(1);
        Launcher.settle();
        assertEquals(wallpaperPixel(activity, 1), previewPixel(activity));
    }

    @Test
    public void setMakesSelectedWallpaperTheDeviceWallpaperAndOpensActionScreen() throws Exception {
        Activity activity = Launcher.start().get();
        SharedPreferences prefs = activity.getSharedPreferences("lift", 0);
        ((Gallery) activity.findViewById(R.id.arlington)).setSelection(2);
        Launcher.settle();
        activity.findViewById(R.id.extractor).performClick();

        // The WallpaperManager shadow keeps the bitmap set for the system screen, so its centre
        // pixel must match the third wallpaper.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(wallpaperPixel(activity, 2), wallpaper.getPixel(wallpaper.getWidth() / 2, wallpaper.getHeight() / 2));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Both holdings and harshit read 1 after one Set.
        assertEquals(1, prefs.getLong("holdings", 0));
        assertEquals(1, prefs.getLong("harshit", 0));
        // fowler receives the same text as stay.
        assertEquals(prefs.getString("stay", null), prefs.getString("fowler", ""));
        assertEquals(marcos.class.getName(), started(activity).getComponent().getClassName());
    }

    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * try-with-resources closes the stream even if reading fails.
     */
    static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    /** Checks that the app asked for both storage permissions and answers its request with the given result. */
    static void answerStorageRequest(Activity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // containsAll lets the app ask for more than the two storage permissions, as long as both
        // are among them.
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(STORAGE)));
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Only a grant changes the shadow's permission state, so the app's later checks see
            // it; a denial leaves that state unchanged.
            shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        }
        // One result per requested permission, all the same: two requested permissions that are
        // denied give {-1, -1}.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        // Calls the callback directly, as the system would after the dialog, then settles so the
        // work it posts runs.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        Launcher.settle();
    }

    /** The next activity that the app started, past the system's permission dialog. */
    static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Permission requests can appear as started intents with this action, so they are skipped;
        // null means nothing else was started.
        while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    @Test
    public void saveAsksForStorageThenCopiesWallpaperToDownloadsAndRegistersIt() throws Exception {
        Activity activity = Launcher.start().get();
        SharedPreferences prefs = activity.getSharedPreferences("lift", 0);
        activity.findViewById(R.id.tommy).performClick();
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Nothing is saved before the permission answer; a missing directory also counts as empty.
        assertFalse(downloads.exists() && downloads.list().length > 0);

        answerStorageRequest(activity, PackageManager.PERMISSION_GRANTED);

        String name = activity.getResources().getStringArray(R.array.recordings)[0];
        // The expected name joins four preference strings around the wallpaper's resource name.
        String fileName = prefs.getString("beaver", "") + prefs.getString("prohibits", "") + name
                + prefs.getString("spend", "") + prefs.getString("voodoo", "");
        File saved = new File(downloads, fileName);
        int id = activity.getResources().getIdentifier(name, prefs.getString("sudden", ""), activity.getPackageName());
        // The saved file must be a byte-for-byte copy of the raw resource, not a re-encoded
        // bitmap.
        assertArrayEquals(read(activity.getResources().openRawResource(id)), Files.readAllBytes(saved.toPath()));
        ContentValues values = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(saved.getAbsolutePath(), values.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(prefs.getString("peoplesoft", "") + "/*", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertTrue(values.containsKey(MediaStore.MediaColumns.DATE_ADDED));
        assertEquals(1, prefs.getLong("cutting", 0));
        assertEquals(1, prefs.getLong("highlands", 0));
        // fowler receives the cholan text followed by the file name.
        assertEquals(prefs.getString("cholan", "") + fileName, prefs.getString("fowler", ""));
        assertEquals(marcos.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void deniedStorageSavesAndSharesNothing() throws Exception {
        Activity activity = Launcher.start().get();
        activity.findViewById(R.id.tommy).performClick();
        answerStorageRequest(activity, PackageManager.PERMISSION_DENIED);
        // Share goes through the same permission request, and it is denied as well.
        activity.findViewById(R.id.flowering).performClick();
        answerStorageRequest(activity, PackageManager.PERMISSION_DENIED);

        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        assertFalse(downloads.exists() && downloads.list().length > 0);
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
        assertNull(started(activity));
    }

    @Test
    public void shareAsksForStorageThenOffersPngThroughFileProvider() throws Exception {
        Activity activity = Launcher.start().get();
        SharedPreferences prefs = activity.getSharedPreferences("lift", 0);
        activity.findViewById(R.id.flowering).performClick();
        // Before the answer only the permission intent exists, so started returns null.
        assertNull(started(activity));
        answerStorageRequest(activity, PackageManager.PERMISSION_GRANTED);

        Intent chooser = started(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(prefs.getString("webmail", null), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getData();
        assertEquals("content", uri.getScheme());
        // The authority equals the package name, and the same URI serves as both the data and the
        // stream extra.
        assertEquals(activity.getPackageName(), uri.getAuthority());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("image/png", send.getType());
        // Without the read grant flag, the receiving app could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // The PNG lies in a folder named by peso under the cache directory, with a name joined
        // from three preferences.
        File written = new File(new File(activity.getCacheDir(), prefs.getString("peso", "")),
                prefs.getString("peoplesoft", "") + prefs.getString("spend", "") + prefs.getString("nottingham", ""));
        byte[] png = read(activity.getContentResolver().openInputStream(uri));
        // The provider returns exactly the file's bytes, and decoding them gives the first
        // wallpaper's centre pixel.
        assertArrayEquals(Files.readAllBytes(written.toPath()), png);
        Bitmap shared = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(wallpaperPixel(activity, 0), shared.getPixel(shared.getWidth() / 2, shared.getHeight() / 2));
    }
}
