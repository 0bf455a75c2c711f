/*
 * Runs the photo index under Robolectric. Every thumbnail must show its decoded photo and the ad
 * layout must be hidden, a tap opens the viewer at that position, and a long press either shares a
 * photo through the provider or, once storage is granted, copies it to Pictures and offers it as
 * wallpaper. Each test starts through launch() and reads cells by position.
 */
package com.mivorio.dev623844.app697370;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** The photo index, started through the launcher intent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Gallery211331Test {
    /**
     * Asset folder that the names in the photo string arrays are relative to.
     */
    private static final String FOLDER = "Gallery211331/gallery_697370_623844_211331/";
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();

    private Gallery211331 launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Gallery211331 activity = Robolectric.buildActivity(Gallery211331.class, launcher).setup().get();
        // Runs work posted during setup, such as decoded thumbnails handed back through the main
        // handler.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View cell(Gallery211331 activity, int position) {
        // The child index equals the position only while the list is unscrolled, and these tests
        // never scroll it.
        return ((ViewGroup) activity.findViewById(R.id.recycler)).getChildAt(position);
    }

    /** Long-presses a thumbnail and picks an item of its menu: 0 wallpaper, 1 share. */
    private static void longPress(Gallery211331 activity, int position, int item) {
        cell(activity, position).performLongClick();
        // The long press opens the photo's menu dialog, and clickOnItem picks an entry by index.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private byte[] photo(int position) throws Exception {
        // Raw bytes of the full photo, for byte-for-byte checks of shared and copied files.
        try (InputStream in = app.getAssets().open(FOLDER + app.getResources().getStringArray(R.array.Gallery211331_photo_files)[position])) {
            return in.readAllBytes();
        }
    }

    @Test
    public void startShowsEveryThumbnailWithItsDecodedPhoto() throws Exception {
        Gallery211331 activity = launch();
        String[] files = app.getResources().getStringArray(R.array.Gallery211331_photo_index_files);
        // Every index file must have a laid-out cell, so all thumbnails must fit on screen at
        // once.
        assertEquals(files.length, ((ViewGroup) activity.findViewById(R.id.recycler)).getChildCount());
        for (int i = 0; i < files.length; i++) {
            ImageView thumbnail = (ImageView) cell(activity, i).findViewById(R.id.thumbnail);
            // Polls up to 200 times, 10 ms apart (about 2 s), idling the main looper so the
            // decoder's posted result can land.
            for (int wait = 0; wait < 200 && thumbnail.getDrawable() == null; wait++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            try (InputStream photo = app.getAssets().open(FOLDER + files[i])) {
                // Only the pixel at (5, 5) is compared, which is enough to tell which file was
                // decoded.
                assertEquals(BitmapFactory.decodeStream(photo).getPixel(5, 5), ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(5, 5));
            }
        }
        // With no ad network, the ad layout is emptied and hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void tapOpensTheViewerOnThatPhoto() {
        Gallery211331 activity = launch();
        cell(activity, 2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery211331_Content.class.getName(), started.getComponent().getClassName());
        // The tapped position reaches the viewer as "index_position".
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressSharesThatPhotoThroughTheProvider() throws Exception {
        Gallery211331 activity = launch();
        longPress(activity, 1, 1);
        // The started activity is a chooser, and the share intent is its EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        // Reading the stream goes through FileAssetProvider, so the bytes must equal the asset's.
        try (InputStream stream = app.getContentResolver().openInputStream((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertArrayEquals(photo(1), stream.readAllBytes());
        }
    }

    @Test
    public void longPressWallpaperAsksForStorageThenSetsThatPhoto() throws Exception {
        // Storage starts denied, so setting a wallpaper has to request it.
        shadowOf(app).denyPermissions(STORAGE);
        Gallery211331 activity = launch();
        longPress(activity, 2, 0);
        // Request code 2 is the code that the result callbacks below answer with.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity).getNextStartedActivity(); // the system's permission dialog
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Galaxy Wallpaper/wallpaper.jpg");

        // A denial must start nothing and write no copy.
        activity.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(copy.exists());

        activity.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        // After the grant, the photo is copied and a chooser wraps an ATTACH_DATA intent whose URI
        // lives in MediaStore (authority "media").
        Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("media", attach.getData().getAuthority());
        assertArrayEquals(photo(2), Files.readAllBytes(copy.toPath()));
    }
}
