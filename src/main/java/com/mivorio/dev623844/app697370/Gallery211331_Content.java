/*
 * Shows one gallery's photos, bundled as assets and listed in a string-array resource, in a
 * swipeable pager where each page is a PhotoViewerFragment built from the same index into parallel
 * name, title and caption arrays. The starting page comes from the "index_position" intent extra.
 * One captionsShown flag, kept across recreation under "CaptionState", is pushed to the visible
 * and still-live pages when it is toggled and as pages scroll. The menus lead to sharing through a
 * content URI built on the asset path, or to setting a wallpaper after a storage-permission check.
 * Direct wallpaper sets raise wallpaperPending, and a wallpaper-changed receiver registered in
 * onCreate and unregistered in onDestroy shows a success toast and clears it.
 */
package com.mivorio.dev623844.app697370;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery211331_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int currentIndex = -1;
    /**
     * Static, so every instance of this activity shares one manager; shouldShowAds asks it with
     * the key "none".
     */
    private static MivorioActivity.AdManager adManager = new MivorioActivity.AdManager();
    /**
     * When true, onCreate jumps to the page named by the "index_position" extra.
     */
    private boolean useIntentIndex = true;
    /**
     * Worked out once per instance from DeviceSupport; it gates both menus' wallpaper entries and
     * the whole body of setWallpaper.
     */
    private boolean wallpaperEnabled = !DeviceSupport.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only listens while the activity
     * exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Raised just before a direct WallpaperManager set and lowered on failure or by the receiver,
     * so only a change this activity started produces the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Starts from captionsEnabled; onCreate and onRestoreInstanceState replace it with the saved
     * "CaptionState" value when one exists.
     */
    private boolean captionsShown = captionsEnabled;
    /**
     * Assigned in onCreate before the adapter is attached, so every page getItem builds is handed
     * the loader.
     */
    private ImageLoader imageLoader = null;

    /**
     * Copies the photo asset at index into a "Galaxy Wallpaper" folder under the public Pictures
     * directory and returns its file URI, or null when the index has no photo or the copy fails.
     * With forWallpaper set the copy is always named "wallpaper" plus the asset's extension,
     * otherwise it keeps the asset's own name.
     */
    private Uri exportPhoto(int index, boolean forWallpaper) {
        Uri result = null;
        String photoPath = getPhotoPath(index);
        if (photoPath != "") {
            Uri photo = Uri.parse(photoPath);
            if (photo != null) {
                String fileName = photo.getLastPathSegment();
                // The extension runs from the last dot to the end, so "sunset.png" gives ".png"
                // and the wallpaper copy is then named "wallpaper.png".
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));
                if (forWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    } else {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExtension = ".jpg";
                    }
                }

                File dir = null;

                // From FROYO on the platform gives the public Pictures directory; older versions
                // build the same Pictures/... path under the external storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Galaxy Wallpaper");
                }
                else
                {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Galaxy Wallpaper");
                }
                File file = null;
                // The folder is made on first export so that the name check and the copy both have
                // a parent directory.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String fileUri = dir.getAbsolutePath();
                if (fileUri != null) {
                    fileUri = uniqueFileUri(fileUri, fileName, fileExtension);
                }

                if (fileUri != null) {
                    result = Uri.parse(fileUri);
                    if (result != null) {
                        file = new File(result.getPath());
                    }
                }
                if (file != null) {
                    // Both opening the asset and copying it can throw; the scanner broadcast is
                    // reached only after the whole copy succeeds.
                    try {
                        AssetFileDescriptor fd = getResources().getAssets().openFd(photoPath);
                        copyAsset(fd, file);
                        // Tell the media scanner about the new file so that it is
                        // immediately available to the user.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A missing or partial copy is not handed on.
                        file.delete();
                        result = null;
                    }
                }
            }
        }
        return result;
    }

    // Returns a file URI in the directory whose name is not taken yet, numbering it if needed.
    private static String uniqueFileUri(String dir, String name, String extension) {
        String fileName = name + extension;
        File file = new File(dir, fileName);
        // Numbering starts at 1 and grows until a free name turns up: with wallpaper.jpg and
        // wallpaper1.jpg present, the result ends in wallpaper2.jpg.
        int count = 0;
        while (file.exists()) {
            count++;
            fileName = name + count + extension;
            file = new File(dir, fileName);
        }
        return "file://" + dir + File.separator + fileName;
    }

    /**
     * Streams the asset into the file in 8 KB chunks; an IOException is logged and rethrown so
     * exportPhoto can delete the partial file, and the finally block closes the input before the
     * output.
     */
    private static void copyAsset(AssetFileDescriptor descriptor, File file) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));
            int read;
            // read returns -1 at the end of the stream; only the count actually read is written,
            // since the last chunk is usually shorter than the buffer.
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * The range check lets callers pass index + 1 beyond the last page. instantiateItem returns
     * the page's fragment, asking getItem for a new one when the adapter holds none, and also
     * records it in fragmentRefs.
     */
    private void setCaptionVisibility(int index, boolean show, boolean animate) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment f = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);
            if (f != null) {
                f.setCaptionVisible(show, animate);
            }
        }
    }

    /**
     * Returns a chooser around an ACTION_SEND intent whose stream is the FileAssetProvider
     * authority followed by the asset path, for example
     * ".../FileAssetProvider/Gallery211331/gallery_697370_623844_211331/a.jpg" for a photo named
     * "a.jpg". It returns null when sharing is off or the index has no photo.
     */
    private Intent createShareIntent(int index) {
        Intent result = null;
        if (shareEnabled) {
            if (shareEnabled) {
                result = new Intent(Intent.ACTION_SEND);
                result.setType("image/jpeg");

                String filePath = getPhotoPath(index);
                if (filePath != "") {
                    Uri fileUri = Uri.parse("content://com.mivorio.dev623844.app697370.provider.FileAssetProvider/" + filePath);
                    result.putExtra(Intent.EXTRA_STREAM, fileUri);
                } else {
                    result = null;
                }
            }

            if (result != null) {
                result = Intent.createChooser(result, getString(R.string.share_using));
            }
        }
        return result;
    }

    /**
     * Reads the resource array again on every call and returns the asset-relative path under the
     * gallery folder, or an empty string when the index is outside the array.
     */
    private String getPhotoPath(int index) {
        String result = "";
        String[] photoNames = getResources().getStringArray(R.array.Gallery211331_photo_files);
        if (index >= 0 && index < photoNames.length && photoNames[index] != "") {
            result = "Gallery211331/gallery_697370_623844_211331/" + photoNames[index];
        }
        return result;
    }

    /**
     * Takes one of two routes. Before GINGERBREAD, with no set-as intent, the asset is streamed
     * straight into WallpaperManager. Otherwise the photo is exported to public storage, given a
     * MediaStore URI and offered to a "set as" chooser, with a fallback when no activity handles
     * it.
     */
    private void setWallpaper(int index) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsSetAsIntent()) {
                // Set the wallpaper directly from the asset.
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    try {
                        // The flag goes up before setStream so that the wallpaper-changed
                        // broadcast caused by this set finds it raised; the catch lowers it so a
                        // later change made elsewhere produces no toast.
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(photoPath);
                        WallpaperManager.getInstance(this).setStream(stream);
                        stream.close();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperEnabled) {
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    // wallpaperEnabled is always true inside this branch, so the export always
                    // takes the "wallpaper" file name.
                    Uri photoUri = exportPhoto(index, wallpaperEnabled);
                    if (photoUri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Find the image in MediaStore.
                    File photoFile = new File(photoUri.getPath());
                    String pathName = photoFile.getAbsolutePath();
                    ContentResolver resolver = getContentResolver();
                    // Looks for an existing MediaStore row whose DATA column equals the file's
                    // absolute path. If one is found, its _ID is appended to the images content
                    // URI; if not, and the file exists, a new row holding only DATA is inserted
                    // and its URI is used.
                    Cursor cursor = resolver.query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] {MediaStore.Images.Media._ID},
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[] { pathName }, null
                    );
                    Uri fileUri = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        fileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (photoFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, pathName);
                        fileUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // The cursor is closed on both paths, after the id has been read.
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (fileUri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(fileUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The grant flags let whichever app is chosen open the MediaStore URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        final Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException e) {
                            // No app handles the chooser; use the alternative or set the wallpaper directly.
                            if (WallpaperHelper.isAlternativeAvailable()) {
                                WallpaperHelper.openAlternative(this);
                            } else {
                                try {
                                    if (photoPath != "") {
                                        try {
                                            wallpaperPending = true;
                                            InputStream stream = getResources().getAssets().open(photoPath);
                                            WallpaperManager.getInstance(this).setStream(stream);
                                            stream.close();
                                        } catch (IOException ioException) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException npe) {
                                    // Ignore.
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Always set to 2, which matches the only case onRequestPermissionsResult handles itself.
     */
    private int storageRequestCode;
    /**
     * If WRITE_EXTERNAL_STORAGE is already granted, the current page's wallpaper is set at once.
     * Otherwise the permission is requested, after a rationale dialog when Android asks for one,
     * and the wallpaper is then set from onRequestPermissionsResult. Cancel closes the dialog
     * without any request.
     */
    private void checkPermissionThenSetWallpaper() {
        storageRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery211331_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        storageRequestCode);
                                break;

                            case DialogInterface.BUTTON_NEUTRAL:
                                break;
                        }
                    }
                };
                (new AlertDialog.Builder(this)).setMessage(message)
                        .setPositiveButton(android.R.string.ok, listener)
                        .setNeutralButton(android.R.string.cancel, listener)
                        .create()
                        .show();


            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        storageRequestCode);
            }
        } else {
            setWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Code 2 sets the wallpaper on the page showing at that moment only when the first result is a
     * grant; a denial or an empty result does nothing. Other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pager.getCurrentItem());
                }
                break;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Runs for every wallpaper change while registered, but shows the toast only when
     * wallpaperPending is raised, and lowers it so one direct set yields one toast.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean shouldShowAds() {
        // Whether ads show here is left to the shared adManager with the "none" key.
        return adManager.shouldShow(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The two unpinned detail themes are swapped for their pinned forms; any other theme passes
     * through unchanged.
     */
    @Override
    protected final int getThemeStyle() {
        int theme = super.getThemeStyle();
        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            theme = R.style.DetailOverrides_PinnedNoImage;
        }
        return theme;
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        // After the base refresh, the content ad layout is set up again for this screen's CONTENT
        // placement.
        AdHelper.setupAdLayout(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery211331_activity_title);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the single registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLayout();

        // A missing key falls back to true.
        if (savedInstanceState != null) {
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsShown = captionsEnabled;
        }

        imageLoader = ImageLoader.getInstance(this);
        
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // Created only after captionsShown and imageLoader are set, because getItem reads both
        // whenever it builds a page.
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = findViewById(R.id.pager);

        // Insert a 16dp margin between images, converted from device independent pixels
        // to actual pixels.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin((int)px);

        pager.setAdapter(pagerAdapter);

        pager.setOnPageChangeListener(this);

        // A missing extra or a value of -1 leaves the pager on its first page; otherwise it jumps
        // there without animation.
        if (useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            int index = -1;
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }

            if (index != -1) {
                pager.setCurrentItem(index, false);
            }
        }
        AdHelper.setupAdLayout(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    /**
     * Stores captionsShown under "CaptionState", the key that onCreate and onRestoreInstanceState
     * read back.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            savedInstanceState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        if (state != null) {
            // captionsShown is set before the superclass restore runs.
            captionsShown = state.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(state);
    }

    /**
     * Builds one fragment per photo index. fragmentRefs maps each position to a weak reference to
     * its latest fragment, so the caption toggle can reach live pages without keeping destroyed
     * ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // The page count is the length of the photo-file array alone.
            return getResources().getStringArray(R.array.Gallery211331_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = getResources();
            if (resources == null) {
                return null;
            }
            String[] photoNames = resources.getStringArray(R.array.Gallery211331_photo_files);
            String[] captions = resources.getStringArray(R.array.Gallery211331_photo_captions);
            String[] titles = resources.getStringArray(R.array.Gallery211331_photo_titles);
            if ((photoNames == null) || (captions == null) || (titles == null)) {
                return null;
            }

            // The title and caption arrays are indexed by the same position, so each needs an
            // entry for every photo index that getCount counts.
            return PhotoViewerFragment.newInstance("Gallery211331/gallery_697370_623844_211331/" + photoNames[position], titles[position], captions[position], captionsShown, imageLoader);
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object result = super.instantiateItem(container, position);
            if (result != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) result;
                // Any earlier reference for this position is cleared before the new fragment's is
                // stored.
                WeakReference<Fragment> currentFragment = fragmentRefs.get(position);
                if (currentFragment != null) {
                    currentFragment.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            
            return result;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The map entry stays, but its referent is cleared, so the caption toggle gets null
            // from it and skips the page.
            WeakReference<Fragment> currentFragment = fragmentRefs.get(position);
            if (currentFragment != null) {
                currentFragment.clear();
            }
        }
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // The entries are told apart by group id, 1 for wallpaper and 3 for share, and
        // onContextItemSelected switches on that id.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int index = pager.getCurrentItem();
        if (index != -1) {
            int id = item.getGroupId();
            switch (id) {
                case 1:
                    if (wallpaperEnabled) {
                        checkPermissionThenSetWallpaper();
                    }
                    return true;

                // Group 2 is consumed with no action.
                case 2:
                    return true;

                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = createShareIntent(index);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        // Captions and wallpaper items from the inflated menu are removed when their features are
        // off; share is then added as an always-visible action with an icon.
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.captions:
                // The current page animates its change; the other live pages switch without
                // animation.
                captionsShown = !captionsShown;
                int currentIndex = pager.getCurrentItem();
                setCaptionVisibility(currentIndex, captionsShown, true);

                // Change the caption visibility of the others. Only do those that are instantiated
                // to avoid waking them all up.
                // Only fragments still held in fragmentRefs are updated; pages made later read
                // captionsShown in getItem.
                for (int n = 0; n < pagerAdapter.getCount(); n++) {
                    // Yields null when the position has no entry or its fragment has been cleared
                    // or collected.
                    PhotoViewerFragment fragment = (PhotoViewerFragment) (pagerAdapter.fragmentRefs.get(n) != null ? pagerAdapter.fragmentRefs.get(n).get() : null);
                    if ((n != currentIndex) && (fragment != null)) {
                        fragment.setCaptionVisible(captionsShown, false);
                    }
                }
                return true;

            case R.id.share:
                startActivity(createShareIntent(pager.getCurrentItem()));
                return true;

            case R.id.set_as_wallpaper:
                checkPermissionThenSetWallpaper();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
        // During a swipe, index and index + 1 are the two pages on screen, so both get the current
        // flag; the range check in setCaptionVisibility covers the last page.
        setCaptionVisibility(index, captionsShown, false);
        setCaptionVisibility(index + 1, captionsShown, false);
    }

    @Override
    public final void onPageSelected(int index) {
        pager.activeItem = null;
        setCaptionVisibility(index, captionsShown, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
