/*
 * Runs the photo viewer under Robolectric, opened with the same "index_position" extra that a tap
 * on the index sends. It checks the page shown and its texts, and that hidden captions stay hidden
 * across pages and a recreation. It also checks that sharing streams the photo through the
 * provider, that repeated wallpaper copies get distinct names, that the viewer sets the wallpaper
 * itself when no chooser can start, and that the storage rationale dialog requests only from its
 * positive button.
 */
package com.mivorio.dev623844.app697370;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

/** The photo viewer, opened as a tap on the index opens it. */
@RunWith(RobolectricTestRunner.class)
public class Gallery211331_ContentTest {
    private static final String FOLDER = "Gallery211331/gallery_697370_623844_211331/";
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<Gallery211331_Content> open(int index) {
        Intent intent = new Intent(app, Gallery211331_Content.class).putExtra("index_position", index);
        // setup() runs create, start and resume, and idling then runs the work those steps posted.
        ActivityController<Gallery211331_Content> controller = Robolectric.buildActivity(Gallery211331_Content.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static TextView pageText(Gallery211331_Content activity, int page, int id) {
        // Pages are reached through the adapter's weak references, so only pages the pager still
        // holds can be read; with the pager's usual offscreen limit of one, these are the current
        // page and its neighbours.
        return (TextView) activity.pagerAdapter.fragmentRefs.get(page).get().getView().findViewById(id);
    }

    private byte[] photo(int index) throws Exception {
        try (InputStream in = app.getAssets().open(FOLDER + app.getResources().getStringArray(R.array.Gallery211331_photo_files)[index])) {
            return in.readAllBytes();
        }
    }

    @Test
    public void opensOnTheNamedPhotoWithItsTitleAndCaption() {
        Gallery211331_Content activity = open(2).get();
        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals(app.getResources().getStringArray(R.array.Gallery211331_photo_titles)[2], pageText(activity, 2, R.id.title).getText().toString());
        TextView caption = pageText(activity, 2, R.id.caption);
        assertEquals(app.getResources().getStringArray(R.array.Gallery211331_photo_captions)[2], caption.getText().toString());
        // Captions start visible.
        assertEquals(View.VISIBLE, caption.getVisibility());
    }

    @Test
    public void captionsItemHidesCaptionsAndARecreatedViewerKeepsThemHidden() {
        ActivityController<Gallery211331_Content> controller = open(2);
        // The captions menu item hides captions on the current page and on the neighbouring page
        // the pager has already built.
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, pageText(controller.get(), 2, R.id.caption).getVisibility());
        assertEquals(View.GONE, pageText(controller.get(), 3, R.id.caption).getVisibility());

        // Recreation restores pages from their saved arguments, which keep the hidden caption.
        Gallery211331_Content recreated = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, pageText(recreated, 2, R.id.caption).getVisibility());
        // Page 5 is built only after this move, so it must take the hidden state too.
        recreated.pager.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, pageText(recreated, 5, R.id.caption).getVisibility());
    }

    @Test
    public void shareStreamsThatPhotoAndTheProviderRefusesAMissingOne() throws Exception {
        Gallery211331_Content activity = open(1).get();
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser carries the share_using title, and the share intent is inside it.
        assertEquals(app.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        try (InputStream stream = app.getContentResolver().openInputStream((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertArrayEquals(photo(1), stream.readAllBytes());
        }
        // A path with no asset must fail with FileNotFoundException rather than yield a stream.
        assertThrows(FileNotFoundException.class, () -> app.getContentResolver().openInputStream(
                Uri.parse("content://com.mivorio.dev623844.app697370.provider.FileAssetProvider/" + FOLDER + "missing.jpg")));
    }

    @Test
    public void wallpaperTwiceFromMenuAndLongPressKeepsBothCopies() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        Gallery211331_Content activity = open(0).get();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Galaxy Wallpaper");
        // The first pass uses the menu item and the second a long press on the photo with menu
        // entry 0; the second copy must be named wallpaper1.jpg, which leaves wallpaper.jpg in
        // place.
        for (String name : new String[] {"wallpaper.jpg", "wallpaper1.jpg"}) {
            if (name.equals("wallpaper.jpg")) {
                shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
            } else {
                activity.pagerAdapter.fragmentRefs.get(0).get().getView().findViewById(R.id.photo).performLongClick();
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            }
            Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            assertEquals("media", attach.getData().getAuthority());
            // Each copy must hold the asset's exact bytes.
            assertArrayEquals(photo(0), Files.readAllBytes(new File(folder, name).toPath()));
        }
    }

    @Test
    public void withNoChooserTheWallpaperIsSetDirectlyAndToastedOnce() {
        shadowOf(app).grantPermissions(STORAGE);
        Gallery211331_Content activity = open(3).get();
        // With activity checking on, starting an intent that no activity resolves throws, so the
        // chooser cannot start and the viewer falls back to WallpaperManager.
        shadowOf(app).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Two WALLPAPER_CHANGED broadcasts must still give only one success toast.
        for (int i = 0; i < 2; i++) {
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void rationaleDialogAsksForStorageOnlyFromItsPositiveButton() {
        shadowOf(app).denyPermissions(STORAGE);
        // The rationale flag makes the viewer explain the request in a dialog before asking.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Gallery211331_Content activity = open(0).get();
        // The neutral button is tried first and must request nothing; the positive button then
        // requests with code 2.
        for (int button : new int[] {DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE}) {
            shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage().toString());
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (button == DialogInterface.BUTTON_NEUTRAL) {
                assertNull(shadowOf(activity).getLastRequestedPermission());
            }
        }
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
