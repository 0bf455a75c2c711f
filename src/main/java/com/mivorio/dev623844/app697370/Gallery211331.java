/*
 * Shows a grid of bundled photo assets, opens a detail screen when one is tapped, and offers a
 * long-press menu to set a photo as wallpaper or share it. onCreate sizes square thumbnails from
 * the display and hands them to PhotoAdapter, whose holders report taps through onItemClick and
 * build the context menu. Menu choices arrive in onContextItemSelected. Share sends a content URI
 * for the asset. Wallpaper first checks the storage write permission, keeping the position in
 * pendingItemPosition so onRequestPermissionsResult can resume the request. applyWallpaper then
 * streams the asset straight to WallpaperManager, or copies it to public Pictures storage,
 * registers it with MediaStore and opens an "attach data" chooser.
 */
package com.mivorio.dev623844.app697370;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery211331 extends MivorioActivity implements ItemClickListener {
    /**
     * Static so that the nested static holder class, which holds no activity reference, can read
     * the same flags when deciding which context menu entries to add.
     */
    private static boolean shareEnabled;
    private static boolean wallpaperEnabled;

    static {
        Gallery211331.shareEnabled = true;
        // Fixed once at class load, so every instance and every holder sees the same wallpaper
        // availability.
        Gallery211331.wallpaperEnabled = !DeviceSupport.isWallpaperUnsupported();
        // One ad manager shared by all instances of this activity; shouldShowAds consults it.
        Gallery211331.adManager = new MivorioActivity.AdManager();
    }

    PhotoAdapter photoAdapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    private int lastPosition;
    /**
     * Set just before a direct setStream call and cleared on failure or when WALLPAPER_CHANGED
     * arrives, so the success toast appears only for a wallpaper this activity set directly.
     */
    private boolean wallpaperPending;
    private final BroadcastReceiver wallpaperReceiver;
    /**
     * -1 means not yet resolved; onCreate fills it in from CategoryResolver.
     */
    int categoryId;
    private int thumbnailSize;
    /**
     * Adapter position of the photo whose wallpaper request is waiting for the storage permission
     * answer.
     */
    private int pendingItemPosition;
    private int columnCount;
    /**
     * 1 selects a grid, 0 or any other value a vertical list; the constructor starts it at 1.
     */
    private int layoutMode;
    /**
     * Request code used by the rationale dialog's OK button; it is set to 2, the code that
     * onRequestPermissionsResult handles.
     */
    int pendingPermissionRequest;
    private static MivorioActivity.AdManager adManager;

    public Gallery211331() {
        this.categoryId = -1;
        this.lastPosition = -1;
        this.wallpaperPending = false;
        this.wallpaperReceiver = new WallpaperChangedReceiver();
        this.thumbnailSize = 0;
        this.columnCount = 0;
        this.layoutMode = 1;
    }

    private Uri copyPhotoToStorage(final int position, final boolean forWallpaper) {
        final String photoPath = this.photoPath(position);
        if (photoPath == "") {
            return null;
        }
        final Uri photoUri = Uri.parse(photoPath);
        if (photoUri == null) {
            return null;
        }
        String lastPathSegment = photoUri.getLastPathSegment();
        // The extension keeps its leading dot, e.g. ".png", because uniqueFilePath appends it
        // directly to the base name.
        String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
        if (forWallpaper) {
            if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                lastPathSegment = "wallpaper";
            }
            else {
                extension = ".jpg";
                lastPathSegment = "wallpaper";
            }
        }
        else if (lastPathSegment == null || "".equals(lastPathSegment)) {
            lastPathSegment = "image";
            extension = ".jpg";
        }
        File galaxyWallpaperDir;
        // Before API 8 there is no public-directory helper, so the Pictures path is built by hand
        // from the storage root.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            galaxyWallpaperDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Galaxy Wallpaper");
        }
        else {
            galaxyWallpaperDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Galaxy Wallpaper");
        }
        // mkdirs also creates missing parent folders; if it cannot, the failure surfaces when the
        // output stream is opened during the copy.
        if (!galaxyWallpaperDir.exists()) {
            galaxyWallpaperDir.mkdirs();
        }
        String absolutePath = galaxyWallpaperDir.getAbsolutePath();
        if (absolutePath != null) {
            // Picks a free name so that earlier saves are never overwritten.
            absolutePath = uniqueFilePath(absolutePath, lastPathSegment, extension);
        }
        Uri savedUri;
        File file;
        if (absolutePath != null) {
            savedUri = Uri.parse(absolutePath);
            if (savedUri != null) {
                file = new File(savedUri.getPath());
            }
            else {
                file = null;
            }
        }
        else {
            savedUri = null;
            file = null;
        }
        if (file != null) {
            try {
                // AssetManager.openFd works only for assets stored uncompressed in the package;
                // otherwise it throws, and this method deletes the file and returns null.
                copyAssetToFile(this.getResources().getAssets().openFd(photoPath), file);
                // The media scan request lets MediaStore and gallery apps index the new file.
                this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", savedUri));
                return savedUri;
            }
            catch (IOException ex) {
                ex.printStackTrace();
                // A missing or partial copy is not handed on.
                file.delete();
                return null;
            }
        }
        return savedUri;
    }

    private static String uniqueFilePath(final String parent, final String baseName, final String extension) {
        String fileName = baseName + extension;
        File file = new File(parent, fileName);
        int counter = 0;
        while (file.exists()) {
            ++counter;
            fileName = baseName + counter + extension;
            file = new File(parent, fileName);
        }
        return "file://" + parent + File.separator + fileName;
    }

    /**
     * Streams the asset into file in 8 KB chunks. Both streams are closed in finally, and any
     * IOException is rethrown so that the caller can delete the partial output.
     */
    private static void copyAssetToFile(final AssetFileDescriptor assetFileDescriptor, final File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            final byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                final int read = inputStream.read(buffer);
                // read returns -1 only at end of stream; each other count is written exactly as
                // read.
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        }
        finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Maps a grid position to an asset path using the full-size photo list, or returns an empty
     * string for a blank entry. Positions come from the adapter, which counts the thumbnail list,
     * so this array needs at least as many entries; otherwise indexing throws
     * ArrayIndexOutOfBoundsException.
     */
    private String photoPath(final int position) {
        final String[] photoFiles = this.getResources().getStringArray(R.array.Gallery211331_photo_files);
        if (photoFiles[position] != "") {
            return "Gallery211331/gallery_697370_623844_211331/" + photoFiles[position];
        }
        return "";
    }

    /**
     * Uses one of two routes. Below API 9, without set-as intent support, the asset stream goes
     * straight to WallpaperManager. Otherwise the photo is copied to storage, found or added in
     * MediaStore to get a content URI, and offered through an ATTACH_DATA chooser. If no activity
     * can take the chooser, an alternative helper is tried, and failing that the asset is streamed
     * directly.
     */
    private void applyWallpaper(final int position) {
        if (!Gallery211331.wallpaperEnabled) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsSetAsIntent()) {
            final String photoPath = this.photoPath(position);
            if (photoPath == "") {
                return;
            }
            try {
                // Set before setStream because setting the wallpaper triggers the
                // WALLPAPER_CHANGED broadcast, which shows the success toast only while this flag
                // is true.
                this.wallpaperPending = true;
                final InputStream stream = this.getResources().getAssets().open(photoPath);
                WallpaperManager.getInstance(this).setStream(stream);
                stream.close();
            }
            catch (IOException ex) {
                this.wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
            return;
        }
        if (!Gallery211331.wallpaperEnabled) {
            return;
        }
        final String photoPath = this.photoPath(position);
        if (photoPath != "") {
            final Uri savedUri = this.copyPhotoToStorage(position, Gallery211331.wallpaperEnabled);
            if (savedUri == null) {
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }
            final File file = new File(savedUri.getPath());
            final String absolutePath = file.getAbsolutePath();
            // Looks up an existing MediaStore row by its _data path, since the scan broadcast may
            // already have indexed the copy.
            final Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "_data=? ", new String[] { absolutePath }, null);
            Uri contentUri;
            if (cursor != null && cursor.moveToFirst()) {
                contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
            }
            else if (file.exists()) {
                final ContentValues contentValues = new ContentValues();
                contentValues.put("_data", absolutePath);
                contentUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
            else {
                contentUri = null;
            }
            if (cursor != null) {
                cursor.close();
            }
            if (contentUri != null) {
                final Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                intent.setDataAndType(contentUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // The grant flags let the chosen app open the content URI without holding its own
                // storage permission.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                final Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    this.startActivity(chooser);
                }
                catch (ActivityNotFoundException notFound) {
                    // When no activity handles ATTACH_DATA, the app's alternative flow takes
                    // priority over a direct setStream.
                    if (WallpaperHelper.isAlternativeAvailable()) {
                        WallpaperHelper.openAlternative(this);
                        return;
                    }
                    try {
                        if (photoPath != "") {
                            try {
                                this.wallpaperPending = true;
                                final InputStream stream = this.getResources().getAssets().open(photoPath);
                                WallpaperManager.getInstance(this).setStream(stream);
                                stream.close();
                            }
                            catch (IOException ioEx) {
                                this.wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                    }
                    catch (NullPointerException npe) {}
                }
            }
        }
    }

    /**
     * Opens the detail activity, looked up by class name, with the tapped position in
     * "index_position". If the class cannot be found, the tap does nothing.
     */
    @Override
    public final void onItemClick(final int position) {
        try {
            final Class<?> contentClass = Class.forName("com.mivorio.dev623844.app697370.Gallery211331_Content");
            final Intent intent = new Intent(this, contentClass);
            // FLAG_ACTIVITY_CLEAR_TOP reuses a detail activity already above this one instead of
            // stacking another.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            Navigator.startActivity(this, intent);
        }
        catch (ClassNotFoundException ex) {
        }
    }

    @Override
    protected final boolean isRootActivity() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Gallery211331_activity_title);
    }

    @Override
    protected final boolean shouldShowAds() {
        // Defers to the shared AdManager, passing the key "none".
        return Gallery211331.adManager.shouldShow(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        this.setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        // Rebinds the content ad area after the superclass refresh so that it follows the same
        // placement rules as in onCreate.
        AdHelper.setupAdLayout(this, this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The group id selects the action (1 wallpaper, 2 nothing, 3 share), and the item id carries
     * the adapter position set in onCreateContextMenu. An item id of -1 or an unknown group goes
     * to the superclass.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem menuItem) {
        final int itemId = menuItem.getItemId();
        if (itemId != -1) {
            switch (menuItem.getGroupId()) {
                default: {
                    return super.onContextItemSelected(menuItem);
                }
                case 1: {
                    if (!Gallery211331.wallpaperEnabled) {
                        break;
                    }
                    // The position is saved because the permission answer arrives later in a
                    // separate callback; 2 is the request code that onRequestPermissionsResult
                    // checks.
                    this.pendingPermissionRequest = 2;
                    this.pendingItemPosition = itemId;
                    if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        // True when the user has denied the permission before but may still be
                        // asked, so an explanation dialog comes first and OK sends the request.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            final String message = this.getString(R.string.file_save_permission_request);
                            final DialogInterface.OnClickListener permissionListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(final DialogInterface dialogInterface, final int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE: {
                                            // Any other button dismisses the dialog without
                                            // requesting the permission.
                                            ActivityCompat.requestPermissions(Gallery211331.this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, Gallery211331.this.pendingPermissionRequest);
                                        }
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, permissionListener).setNeutralButton(android.R.string.cancel, permissionListener).create().show();
                            return true;
                        }
                        // No explanation is needed, so the permission is requested directly; the
                        // answer arrives in onRequestPermissionsResult under code 2.
                        ActivityCompat.requestPermissions(this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 2);
                        return true;
                    }
                    // The permission is already granted, so the wallpaper is applied immediately.
                    this.applyWallpaper(this.pendingItemPosition);
                    return true;
                }
                case 2: {
                    return true;
                }
                case 3: {
                    if (!Gallery211331.shareEnabled) {
                        return true;
                    }
                    Intent shareImageIntent = null;
                    if (Gallery211331.shareEnabled) {
                        shareImageIntent = new Intent("android.intent.action.SEND");
                        // The type is always image/jpeg, whatever the asset's extension.
                        shareImageIntent.setType("image/jpeg");
                        final String photoPath = this.photoPath(itemId);
                        if (photoPath != "") {
                            // The URI names the asset path under the app's FileAssetProvider
                            // authority, so sharing needs no copy to storage.
                            shareImageIntent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.mivorio.dev623844.app697370.provider.FileAssetProvider/" + photoPath));
                            shareImageIntent = Intent.createChooser(shareImageIntent, this.getString(R.string.share_using));
                        }
                        else {
                            shareImageIntent = null;
                        }
                    }
                    if (shareImageIntent != null) {
                        this.startActivity(shareImageIntent);
                        return true;
                    }
                    return true;
                }
            }
            return true;
        }
        return super.onContextItemSelected(menuItem);
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Registered at creation and unregistered in onDestroy, so the receiver lives exactly as
        // long as the activity.
        this.registerReceiver(this.wallpaperReceiver, new IntentFilter("android.intent.action.WALLPAPER_CHANGED"));
        if (this.categoryId == -1) {
            this.categoryId = CategoryResolver.resolve(this);
        }
        this.initLayout();
        this.recyclerView = this.findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            final Display defaultDisplay = ((WindowManager)this.getSystemService("window")).getDefaultDisplay();
            // Example on 1080x1920: min(360, 640) = 360, 1080/360 = 3 columns with no rounding up,
            // and the size stays 360. On 1000x1800: min(333, 600) = 333, 1000/333 = 3, but 3 <
            // 3.003, so there are 4 columns of size 250.
            this.thumbnailSize = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            this.columnCount = defaultDisplay.getWidth() / this.thumbnailSize;
            // Rounds the column count up when the width does not divide evenly, so thumbnails
            // shrink instead of leaving a gap.
            if (this.columnCount < defaultDisplay.getWidth() / (double)this.thumbnailSize) {
                ++this.columnCount;
            }
            // Spreads the full width across the columns; integer division can leave a few pixels
            // spare.
            this.thumbnailSize = defaultDisplay.getWidth() / this.columnCount;
            this.recyclerView.setHasFixedSize(true);
            switch (this.layoutMode) {
                default: {
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 0: {
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                }
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.photoAdapter = new PhotoAdapter(this, this.thumbnailSize, this);
            // Spacing between cells is added only in grid mode.
            if (this.layoutMode == 1) {
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            this.recyclerView.setAdapter(this.photoAdapter);
        }
        AdHelper.setupAdLayout(this, this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Only request code 2 is handled here; the wallpaper is applied only when the first result is
     * granted, so a denial or an empty result does nothing.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }
            case 2:
                break;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.applyWallpaper(this.pendingItemPosition);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private final class WallpaperChangedReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // The toast fires only for a wallpaper set through setStream here; changes made by the
            // chooser route or by other apps are ignored.
            if (Gallery211331.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery211331.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Static, so it keeps no reference to the activity. It reads the thumbnail list and asks
     * ImageLoader for each drawable. A drawable returned at once is shown immediately; otherwise
     * it is left to the ImageLoadTask created for that view.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter
    {
        private ImageLoader imageLoader;
        int photoArrayId;
        private final LayoutInflater inflater;
        private ItemClickListener clickListener;
        Resources resources;
        String[] photoFiles;
        private int thumbnailSize;

        public PhotoAdapter(final Context context, final int thumbnailSize, final ItemClickListener clickListener) {
            this.imageLoader = null;
            this.photoArrayId = R.array.Gallery211331_photo_index_files;
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(this.photoArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            final ThumbnailHolder thumbnailHolder = (ThumbnailHolder)viewHolder;
            if (thumbnailHolder == null || thumbnailHolder.thumbnail == null) {
                return;
            }
            // Thumbnails come from the same asset folder as the full photos, named by the index
            // list.
            final String path = "Gallery211331/gallery_697370_623844_211331/" + this.photoFiles[position];
            final ImageLoadTask imageLoadTask = new ImageLoadTask(thumbnailHolder.thumbnail, path);
            // The tag records the path this view now expects, and it is cleared once a drawable
            // has been set directly.
            thumbnailHolder.thumbnail.setTag(path);
            final BitmapDrawable drawable = this.imageLoader.loadDrawable(path, imageLoadTask);
            if (drawable != null) {
                thumbnailHolder.thumbnail.setImageDrawable(drawable);
                thumbnailHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
            // Each holder gets the shared size and listener, so every cell is the same square and
            // reports to the same activity.
            return new ThumbnailHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false), this.thumbnailSize, this.clickListener);
        }

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private ItemClickListener itemListener;

            public ThumbnailHolder(final View view, final int size, final ItemClickListener itemListener) {
                super(view);
                this.itemListener = itemListener;
                view.setOnClickListener(this);
                // The context menu is registered only when at least one of its actions is enabled.
                if (Gallery211331.wallpaperEnabled || Gallery211331.shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Setting width and height to the same size makes each thumbnail square.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(final View view) {
                if (this.itemListener != null) {
                    // The position can be -1 (NO_POSITION) while the adapter is updating.
                    this.itemListener.onItemClick(this.getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(final ContextMenu contextMenu, final View view, final ContextMenu.ContextMenuInfo contextMenuInfo) {
                final int adapterPosition = this.getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery211331.wallpaperEnabled) {
                    // The group id identifies the action and the item id carries the position;
                    // onContextItemSelected reads both back.
                    contextMenu.add(1, adapterPosition, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery211331.shareEnabled) {
                    contextMenu.add(3, adapterPosition, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
