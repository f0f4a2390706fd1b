/*
 * Shows the bundled asset photos as square thumbnails in a grid, opens a detail activity when one
 * is tapped, and offers a long-press menu to set a photo as the wallpaper or share it. onCreate
 * sizes the thumbnails from the display and connects a RecyclerView to PhotoGridAdapter. Each
 * ThumbnailHolder reports taps back to onIndexSelected through IndexListener. It also builds the
 * context menu whose group id picks the action in onContextItemSelected. Setting a wallpaper first
 * needs the write-storage permission, so the chosen position waits in selectedPosition until
 * onRequestPermissionsResult. setAsWallpaper then either streams the asset straight to
 * WallpaperManager, flagging wallpaperPending for the WallpaperReceiver success toast, or copies
 * it into public Pictures, registers it with MediaStore and opens a "Set As" chooser.
 */
package com.mivorio.dev554305.app734553;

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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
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

import com.mivorio.dev554305.app734553.ads.AdUnitIds;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Activity displaying an index of photos in a grid
 *
 */

public class Gallery124841 extends MivorioActivity
        implements IndexListener {
    /* Popup actions */

    /**
     * If setting photos as wallpaper is enabled
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * Gates the share entry in the context menu and the share branch of onContextItemSelected;
     * being static, it is read by the static ThumbnailHolder as well as by the activity.
     */
    private static boolean shareEnabled = true;

    // The navigation hierarchy
    private static MivorioActivity.ParentNavigation parentNavigation = new MivorioActivity.ParentNavigation();

    /**
     * The theme ID
     */
    int themeId = -1;
    /**
     * Data display
     */

    private int thumbnailSize = 0;

    /**
     * Computed in onCreate so that columnCount cells of thumbnailSize fill the display width; it
     * is also the span count given to the GridLayoutManager.
     */
    private int columnCount = 0;

    /**
     * Layout mode - currently handled as stated:
     * <p/>
     * 0 - Linear
     * 1 - Grid
     */

    private int layoutMode = 1;
    /**
     * The selected photo position (for popup actions)
     */
    private int selectedPosition;
    /**
     * A pending request code
     */
    int pendingRequestCode;

    /* Android components */

    /**
     * The layout manager
     */
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * The recycle view widget
     */
    protected RecyclerView recyclerView;
    /**
     * The content adapter
     */
    PhotoGridAdapter adapter;

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery124841_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }


    @Override
    protected boolean isParentReachable() {
        return parentNavigation.isParentReachable(this, "material");
    }

    /**
     * Take care of popping the fragment back stack or finishing the activity
     * as appropriate.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is not a menu resource id here: onCreateContextMenu stores the long-pressed
        // thumbnail's adapter position as the item id, and the group id selects the action.
        final int position = item.getItemId();

        // getAdapterPosition returns NO_POSITION for a holder with no adapter position, and such
        // menus fall through to the superclass.
        if (position != RecyclerView.NO_POSITION) {
            // Group 1 is wallpaper and group 3 is share; group 2 is consumed with no action; any
            // other group goes to the superclass.
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // The permission callback carries no photo, so selectedPosition keeps it,
                        // and request code 2 routes the result to the wallpaper case of
                        // onRequestPermissionsResult.
                        pendingRequestCode = 2;
                        selectedPosition = position;
                        // The chooser path writes a copy into public Pictures, which needs
                        // WRITE_EXTERNAL_STORAGE; when it is already granted the wallpaper is set
                        // at once.
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                // One listener serves both dialog buttons; only the positive
                                // button goes on to request the permission, so cancel leaves the
                                // wallpaper unset.
                                final DialogInterface.OnClickListener onClick =
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                                    ActivityCompat.requestPermissions(
                                                            Gallery124841.this,
                                                            new String[]{Manifest.permission
                                                                    .WRITE_EXTERNAL_STORAGE},
                                                            pendingRequestCode);

                                                }
                                            }
                                        };
                                // The explanation dialog appears only when the system says a
                                // rationale should be shown, typically after an earlier denial.
                                new android.support.v7.app.AlertDialog
                                        .Builder(this)
                                        .setMessage(getString(R.string.file_save_permission_request))
                                        .setPositiveButton(android.R.string.ok, onClick)
                                        .setNegativeButton(android.R.string.cancel, onClick)
                                        .create()
                                        .show();

                            } else {
                                // Uses the literal 2, the same value pendingRequestCode holds, so
                                // both request routes land in the same result case.
                                ActivityCompat.requestPermissions(this,
                                        new String[]
                                                {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }

                        } else {
                            setAsWallpaper(position);
                        }
                    }
                    // Returns true even when wallpaper is disabled, so a group 1 selection never
                    // reaches the superclass.
                    return true;
                case 2:
                    // onCreateContextMenu never adds group 2, so this case only consumes such an
                    // item.
                    return true;

                case 3:
                    if (shareEnabled) {
                        final Intent intent;
                        if (shareEnabled) {
                            // Shares through a content URI under the app's FileAssetProvider
                            // authority with the asset-relative path appended, so the photo is
                            // read from the APK without first being copied to storage.
                            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            final String photoPath = getPhotoPath(position);
                            if (photoPath != "") {
                                // For an entry "sunset.jpg" the stream URI ends in
                                // "FileAssetProvider/Gallery124841/gallery_0/sunset.jpg".
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                                        "content://com.mivorio.dev554305.app734553.provider.FileAssetProvider/"
                                                .concat(String.valueOf(photoPath))));
                                // The chooser, titled with share_using, lets the user pick the
                                // target app each time.
                                intent = Intent.createChooser(shareIntent,
                                        getString(R.string.share_using));
                            } else {
                                // A blank entry in the photo_files array yields no intent, so
                                // nothing is started.
                                intent = null;
                            }
                        } else {
                            intent = null;
                        }

                        if (intent != null) {
                            // Share Context Menu Item
                            startActivity(intent);
                        }
                    }
                    // The share selection is consumed whether or not an intent was started.
                    return true;

                default:
                    return super.onContextItemSelected(item);
            }
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the receiver stays active for the
        // activity's whole lifetime, including while another app shows the chooser.
        registerReceiver(wallpaperChangeReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));


        // themeId starts at -1, so it is resolved only once per instance.
        if (themeId == -1) {
            themeId = ThemeResolver.getThemeId(this);
        }

        setToolbarTitle(R.string.Gallery124841_activity_title);

        // If the layout has no R.id.recycler view, the whole grid setup is skipped but the banner
        // ad still loads.
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            final Display display = wm.getDefaultDisplay();

            // Starts from a third of the shorter screen side. For 1080x1920: min(360, 640) = 360,
            // 1080 / 360 = 3 columns, and 3 < 3.0 is false, so the cell stays 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            // Integer division rounds the column count down; this compare rounds it up instead.
            // For 1000x1800: cell 333, 1000 / 333 = 3, 3 < 3.003, so there are 4 columns.
            if (columnCount < display.getWidth() / (double) thumbnailSize) {
                columnCount++;
            }
            // The cell is shrunk to fit the final column count exactly. In the 1000-wide case that
            // is 1000 / 4 = 250 pixels.
            thumbnailSize = display.getWidth() / columnCount;

            // Adapter changes do not alter the RecyclerView's own size, so it can skip remeasuring
            // itself on updates.
            recyclerView.setHasFixedSize(true);
            // layoutMode is fixed at 1 in this class, so the grid branch runs; any value other
            // than 0 or 1 falls back to a vertical list.
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;

            }
            recyclerView.setLayoutManager(layoutManager);
            // The activity passes itself as the IndexListener that every holder receives, so
            // thumbnail taps reach onIndexSelected.
            adapter = new PhotoGridAdapter(this, thumbnailSize, this);
            if (layoutMode == 1) {
                // Cell spacing is added only in grid mode.
                recyclerView.addItemDecoration(
                        new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        // Loads the default banner into contentAdLayout; onDelayedAdLoad repeats the same call
        // later.
        AdBanner.load(this, findViewById(R.id.contentAdLayout), AdUnitIds.DEFAULT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        /* Return true so that the menu is displayed in the Toolbar */
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBanner.load(this, findViewById(R.id.contentAdLayout), AdUnitIds.DEFAULT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver in onCreate; without it the activity's receiver would stay
        // registered after destruction.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            // Only request code 2, the wallpaper permission, is handled here; every other code
            // goes to the superclass.
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Finishes the action interrupted in onContextItemSelected using the position
                    // saved there; a denial or an empty result does nothing.
                    setAsWallpaper(selectedPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    protected void setContentView() {
        // Supplies photo_index_main, the layout whose recycler and contentAdLayout views onCreate
        // looks up.
        setContentView(R.layout.photo_index_main);

    }

    private Uri copyAssetToPictures(final int position, final boolean useWallpaperName) {
        final String assetFilePath = getPhotoPath(position);
        Uri assetFileUri = null;
        Uri photoUri = null;
        Uri outputUri = null;

        final String mediaTempFileName;
        final String mediaTempFileSuffix;

        // Uri.parse returns a Uri for any non-null string, so an empty asset path is the only case
        // that skips the copy and leaves the result null.
        if (assetFilePath != "") {
            assetFileUri = Uri.parse(assetFilePath);
        }

        if (assetFileUri != null) {
            photoUri = Uri.parse(assetFilePath);
        }

        if (photoUri != null) {
            // The last segment of "Gallery124841/gallery_0/sunset.jpg" is "sunset.jpg", and the
            // suffix runs from its last dot, giving ".jpg".
            final String photoUrlFileName = photoUri.getLastPathSegment();
            final String photoUrlFileSuffix = photoUrlFileName.substring(
                    photoUrlFileName.lastIndexOf("."));

            if (useWallpaperName) {
                if (photoUrlFileName != null && !"".equals(photoUrlFileName)) {

                    // The base name is always "wallpaper" here, so repeated picks produce
                    // wallpaper.jpg, wallpaper1.jpg, wallpaper2.jpg and so on through
                    // uniqueFileUri.
                    mediaTempFileName = "wallpaper";

                    mediaTempFileSuffix = photoUrlFileName.substring(
                            photoUrlFileName.lastIndexOf("."));

                } else {

                    mediaTempFileName = "wallpaper";
                    mediaTempFileSuffix = ".jpg";

                }

            } else {

                if (photoUrlFileName != null && !"".equals(photoUrlFileName)) {

                    mediaTempFileName = photoUrlFileName;

                    mediaTempFileSuffix = photoUrlFileSuffix;
                } else {

                    // Falls back to image.jpg when the asset path has no last segment.
                    mediaTempFileName = "image";
                    mediaTempFileSuffix = ".jpg";
                }
            }

            // Setup the output directory
            final File outputPath;

            // getExternalStoragePublicDirectory exists from API 8 (Froyo); older devices build the
            // Pictures path from the storage root by hand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {

                outputPath = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES),
                        java.io.File.separator + "Postales de Motivación");
            } else {
                outputPath = new File(Environment.getExternalStorageDirectory()
                        + java.io.File.separator + "Pictures"
                        + java.io.File.separator + "Postales de Motivación");
            }

            // Creates the folder, and any missing parents, the first time a photo is saved.
            if (!outputPath.exists()) {
                outputPath.mkdirs();
            }

            // Make the file unique
            final String outputFilePath;
            final Uri outputFileUri;

            if (outputPath.getAbsolutePath() != null) {
                outputFilePath = uniqueFileUri(
                        outputPath.getAbsolutePath(),
                        mediaTempFileName,
                        mediaTempFileSuffix);
            } else {
                outputFilePath = null;
            }

            if (outputFilePath != null) {
                outputFileUri = Uri.parse(outputFilePath);
                if (outputFileUri != null) {
                    outputUri = outputFileUri;

                    if (outputUri != null) {

                        final File outputFile = new File(outputUri.getPath());

                        if (outputFile != null) {
                            final AssetFileDescriptor assetFileDescriptor;
                            try {
                                // AssetManager.openFd works only for assets stored uncompressed in
                                // the APK; a compressed asset throws an IOException, which lands
                                // in the catch below.
                                assetFileDescriptor = getResources().getAssets().openFd(
                                        assetFilePath);
                                // The MediaStore scan is requested only after the copy completes,
                                // so gallery apps index the finished file, not a partial one.
                                copyAsset(assetFileDescriptor, outputFile);

                                // Make the file visible in the media gallery
                                sendBroadcast(new Intent(
                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        outputUri));

                            } catch (IOException e) {
                                e.printStackTrace();
                                // A failed copy leaves no file behind, so no broken image is set.
                                outputFile.delete();
                                // The failure toast uses the wallpaper message whichever naming
                                // flag was passed, and the planned URI is still returned.
                                Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            }
        }

        return outputUri;
    }

    private static Uri findOrInsertMediaUri(Context context, File source) {
        final String localPath = source.getAbsolutePath();
        final Uri externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        final ContentResolver contentResolver = context.getContentResolver();
        final String[] projection = new String[]{BaseColumns._ID};
        final String selection = MediaStore.Images.ImageColumns.DATA + "=? ";
        final String[] selectionArguments = new String[]{localPath};
        final Cursor cursor = contentResolver.query(
                externalContentUri, projection, selection, selectionArguments, null);
        Uri mediaUri = null;

        if (cursor != null && cursor.moveToFirst()) {
            int idColumn = cursor.getColumnIndex(BaseColumns._ID);
            int id = cursor.getInt(idColumn);
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(id));

        } else {
            if (source.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, localPath);
                mediaUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values);
            }

        }
        if (cursor != null) {
            cursor.close();
        }
        return mediaUri;
    }

    private static String uniqueFileUri(String dir, String name, String ext) {
        int suffix = 0;
        String candidate = name + ext;

        File f = new File(dir, candidate);

        // If a file with this name already exists, append a number to the end
        while (f.exists()) {
            candidate = name + (++suffix) + ext;
            f = new File(dir, candidate);
        }

        // The result is a URI string, not a plain path; callers pass it through Uri.parse and
        // getPath to reach the file.
        return "file://" + dir + java.io.File.separator + candidate;
    }

    /**
     * Copy data from an asset to destinationFile.
     * Throws an IOException if copying or closing the streams fails.
     */
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File destinationFile)
            throws IOException {
        // Streams the asset through an 8 KiB buffer. Failures are logged and rethrown so the
        // caller can delete the partial file. Closing the output in finally flushes the
        // BufferedOutputStream, so the file is complete only after that close.
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destinationFile));

            byte[] buffer = new byte[8192];
            int length;

            // read returns -1 at end of stream, and only the length bytes just read are written,
            // because the last chunk usually fills only part of the buffer.
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Get the asset-relative file path to a photo
     *
     * @param index the photo index position
     * @return the asset-relative path or an empty string
     */
    private String getPhotoPath(int index) {
        // The index must be within the Gallery124841_photo_files array. Positions come from the
        // adapter, which lists Gallery124841_photo_index_files, so both arrays must keep the same
        // order and length. The array is reread on every call.
        String photoPath = "";
        // Retrieve the array of photo files - given the photo array position
        final String[] photoFiles = getResources()
                .getStringArray(R.array.Gallery124841_photo_files);
        // Create the fully qualified file path
        if (!"".equals(photoFiles[index])) {
            // An entry "sunset.jpg" becomes "Gallery124841/gallery_0/sunset.jpg"; a blank entry
            // leaves the empty string that callers check for.
            photoPath = "Gallery124841/gallery_0/" + photoFiles[index];
        }
        return photoPath;
    }

    /**
     * Method to set a photos as the device wallpaper if the device permits
     *
     * @param position The index of the photo to set (0-based)
     */
    private void setAsWallpaper(int position) {
        // Only if enabled

        if (wallpaperEnabled) {
            // Streams directly to WallpaperManager only on pre-Gingerbread devices without "Set
            // As" support; every other device goes through launchSetAsIntent.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.hasSetAsSupport()) {
                // Lacking "Set As" support
                // Get the path to the photo to use as the wallpaper
                final String photoPath = getPhotoPath(position);
                // Set the content
                if (photoPath != "") {
                    try {
                        // Set before setStream so that the WALLPAPER_CHANGED broadcast this
                        // triggers finds the flag and WallpaperReceiver shows the success toast.
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(is);
                        } finally {
                            // Closing in finally releases the asset stream even when setStream
                            // throws.
                            is.close();
                        }

                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Failed to set the wallpaper - skip the wallpaper awaiting event
                        wallpaperPending = false;

                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                .show();
                    }
                }
            } else {
                launchSetAsIntent(position);
            }
        }
    }

    /**
     * Method to offer a photo through the "Set As" chooser, setting it directly as
     * the wallpaper if no chooser can be opened
     *
     * @param position The index of the photo to set (0-based)
     */
    private void launchSetAsIntent(int position) {
        // Only if enabled
        if (wallpaperEnabled) {
            // Get the path to the photo to use as the wallpaper
            final String photoPath = getPhotoPath(position);
            // Set the content
            if (photoPath != "") {
                // Passes wallpaperEnabled, which is true inside this branch, so the copy is named
                // "wallpaper". Its file path is then looked up in MediaStore.
                Uri temporaryFileUri = copyAssetToPictures(position, wallpaperEnabled);
                Uri wallpaperUri = findOrInsertMediaUri(this,
                        new File(temporaryFileUri.getPath()));
                // Null when no MediaStore row was found or inserted; in that case nothing is
                // launched.
                if (wallpaperUri != null) {
                    // ACTION_ATTACH_DATA with an image type is the "Set As" request; the mimeType
                    // extra repeats the type for receivers that read it from extras, and the flags
                    // grant access to the content URI.
                    final Intent reviewIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    reviewIntent.setDataAndType(wallpaperUri, "image/*");
                    reviewIntent.putExtra("mimeType", "image/*");
                    reviewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    final Intent wallpaperChooserIntent = Intent.createChooser(reviewIntent,
                            getString(R.string.set_as_chooser_title));
                    wallpaperChooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();
                    try {
                        startActivity(wallpaperChooserIntent);

                    } catch (ActivityNotFoundException ex) {
                        // When no activity can take the chooser, WallpaperSupport's own chooser is
                        // used if available; otherwise the asset is streamed straight to
                        // WallpaperManager as in setAsWallpaper.
                        if (WallpaperSupport.hasWallpaperChooser()) {
                            WallpaperSupport.showWallpaperChooser(this);

                        } else {
                            try {
                                if (photoPath != "") {
                                    try {
                                        // Same pending-flag protocol as setAsWallpaper: set before
                                        // the stream, cleared again on IOException.
                                        wallpaperPending = true;
                                        InputStream is = getResources().getAssets().open(photoPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(is);
                                        } finally {
                                            is.close();
                                        }

                                        getActivityTitleForAnalytics();
                                    } catch (IOException ioe) {
                                        // Failed to set the wallpaper - skip the wallpaper awaiting event
                                        wallpaperPending = false;

                                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                // Shouldn't happen - but handle highly
                                // unexpected situations, so it doesn't crash
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onIndexSelected(int position) {
        Intent intent;
        try {
            // The detail activity is looked up by name at run time; if that class cannot be
            // loaded, the catch below leaves the tap with no effect.
            final Class activityClass =
                    Class.forName("com.mivorio.dev554305.app734553.Gallery124841_Content");

            intent = new Intent(this, activityClass);
            // If the content activity is already in the task, the activities above it are cleared
            // and it receives this intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Passes the adapter position as index_position; this can be NO_POSITION (-1) when the
            // holder had no position at tap time.
            intent.putExtra("index_position", position);

            ActivityLauncher.startActivity(this, intent);
        } catch (ClassNotFoundException e) {
            // No content activity to open
        }
    }

    /* Inner Classes */

    /**
     * Card view holder for a List Grid Entry
     */
    public static final class ThumbnailHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnCreateContextMenuListener {

        /**
         * Looked up by R.id.thumbnail in the inflated entry; when the layout lacks it, the holder
         * is never sized or bound.
         */
        ImageView thumbnail = null;

        private IndexListener clickListener;

        /**
         * Forces the thumbnail to a thumbnailSize square using LinearLayout params. The context
         * menu listener is attached only when at least one action is enabled, so with both
         * disabled a long press opens no menu.
         */
        public ThumbnailHolder(View view, int thumbnailSize, IndexListener clickListener) {
            super(view);
            this.clickListener = clickListener;
            view.setOnClickListener(this);

            // Register to receive an onCreateContextMenu call when a user
            // long presses on the item view
            if (wallpaperEnabled
                    || shareEnabled) {
                view.setOnCreateContextMenuListener(this);
            }
            thumbnail = view.findViewById(R.id.thumbnail);
            if (thumbnail != null) {
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                thumbnail.setLayoutParams(params);
            }
        }

        @Override
        public final void onClick(View v) {
            // getAdapterPosition returns NO_POSITION (-1) for a holder that has no adapter
            // position, and that value is passed on unchanged.
            if (clickListener != null) {
                // Send event to containing activities listening
                // (most likely to launch content)
                clickListener.onIndexSelected(getAdapterPosition());
            }
        }

        // Implement the onCreateContextMenuListener callback

        @Override
        public final void onCreateContextMenu(ContextMenu menu, View v,
                                        ContextMenu.ContextMenuInfo menuInfo) {
            // menu.add takes group, item id and order, so each entry carries this position as its
            // item id; onContextItemSelected reads it back with getItemId.
            final int position = this.getAdapterPosition();

            menu.setHeaderTitle(R.string.photo_context_menu_title);
            if (wallpaperEnabled) {
                menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
            }
            if (shareEnabled) {
                menu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }
    }
    /**
     * Lists the thumbnail files from one string array, inflates index_grid_entry cells through
     * ThumbnailHolder, and hands each bound view to ImageLoader.
     */
    public static final class PhotoGridAdapter extends RecyclerView.Adapter {

        /**
         * The inflater to use when creating new views
         */
        private final LayoutInflater inflater;

        String[] photoFiles;

        private ImageLoader loader = null;

        private int thumbnailSize;
        private IndexListener clickListener;

        Resources resources;

        /**
         * Thumbnail source array; its order must match Gallery124841_photo_files, which
         * getPhotoPath uses for wallpaper and share.
         */
        int photoArrayResId = R.array.Gallery124841_photo_index_files;

        public PhotoGridAdapter(Context context, int thumbnailSize, IndexListener clickListener) {
            inflater = LayoutInflater.from(context);
            loader = ImageLoader.getInstance(context);
            resources = context.getResources();
            // Read once here, so the item count stays fixed for this adapter's life.
            photoFiles = resources.getStringArray(photoArrayResId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // onCreateViewHolder creates only ThumbnailHolder, so this cast always succeeds for
            // holders from this adapter.
            final ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            if (thumbnailHolder != null) {
                if (thumbnailHolder.thumbnail != null) {

                    // Load the image via the image loader
                    final String photoMediaPath =
                            "Gallery124841/gallery_0/" + photoFiles[position];

                    final ThumbnailRequest currentRequest =
                            new ThumbnailRequest(thumbnailHolder.thumbnail, photoMediaPath);

                    // The tag records which path this recycled view is now waiting for. When
                    // loadDrawable returns a drawable straight away, it is shown and the tag is
                    // cleared.
                    thumbnailHolder.thumbnail.setTag(photoMediaPath);

                    final BitmapDrawable previousDrawable = loader.loadDrawable(
                            photoMediaPath, currentRequest);
                    if (previousDrawable != null) {
                        thumbnailHolder.thumbnail.setImageDrawable(previousDrawable);
                        thumbnailHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Note: the viewType parameter is unused
            final Context context = parent.getContext();
            // Inflates with the parent's context, and attachToRoot is false because the
            // RecyclerView attaches item views itself.
            final LayoutInflater inflater = LayoutInflater.from(context);
            final View view = inflater.inflate(
                    R.layout.index_grid_entry, parent, false);
            // Every holder gets the same size and listener, so all cells are equal squares that
            // report to the activity.
            return new ThumbnailHolder(view, thumbnailSize, clickListener);
        }
    }
    /**
     * An inner, non-static class, so it can read and reset the activity's wallpaperPending flag. A
     * wallpaper change while the flag is false shows nothing.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                // Wallpaper change succeeded
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();

                // Cleared after one toast so later wallpaper changes do not repeat the message.
                wallpaperPending = false;
            }
        }

    }

    /**
     * Used to receive Wallpaper change notifications.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperReceiver();

    /**
     * True from just before a direct WallpaperManager.setStream until the change broadcast arrives
     * or an IOException occurs; the chooser route never sets it, so no success toast follows
     * there.
     */
    private boolean wallpaperPending = false;


}
