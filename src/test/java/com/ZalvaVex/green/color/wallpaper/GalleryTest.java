package com.ZalvaVex.green.color.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1 to 5 of the gallery screen, each started from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** The pixel in the middle of the wallpaper named at this index of the array recordings. */
    static int wallpaperPixel(Activity activity, int index) {
        Resources resources = activity.getResources();
        String name = resources.getStringArray(R.array.recordings)[index];
        String type = activity.getSharedPreferences("lift", 0).getString("sudden", "");
        Bitmap bitmap = BitmapFactory.decodeResource(resources,
                resources.getIdentifier(name, type, activity.getPackageName()));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static int previewPixel(Activity activity) {
        ImageView preview = activity.findViewById(R.id.puts);
        Bitmap bitmap = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void launchLoadsSettingsFillsGalleryAndPreviewsFirstWallpaper() throws Exception {
        Activity activity = Launcher.start().get();
        SharedPreferences prefs = activity.getSharedPreferences("lift", 0);

        assertEquals(1, prefs.getLong("gomez", 0));
        assertEquals(Long.parseLong(prefs.getString("though", "")), prefs.getLong("dwelling", 0));
        assertTrue(prefs.getString("lord", "").startsWith("{"));
        Gallery gallery = activity.findViewById(R.id.arlington);
        assertEquals(activity.getResources().getStringArray(R.array.recordings).length,
                gallery.getAdapter().getCount());
        assertEquals(wallpaperPixel(activity, 0), previewPixel(activity));
        assertNotEquals(wallpaperPixel(activity, 0), wallpaperPixel(activity, 1));

        Launcher.start();
        assertEquals(2, prefs.getLong("gomez", 0));
    }
}
