/*
 * Shows a swipeable pager of bundled photo assets listed in string-array resources, with optional
 * captions, sharing and set-as-wallpaper actions. The adapter builds one viewer fragment per asset
 * path, and the page callbacks and the captions toggle push the shared captionState into live
 * fragments through updateFragment and the adapter's weak references. Wallpaper actions first
 * check the storage permission. They then either stream the asset straight into WallpaperManager,
 * or copy it to public Pictures, register it with MediaStore and offer an attach-data chooser.
 * wallpaperPending links a direct set to the WALLPAPER_CHANGED receiver, which shows the success
 * toast, while sharing copies the asset to app-private files and exposes it through a provider
 * URI.
 */
package com.mivorio.dev554305.app734553;

import android.Manifest;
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mivorio.dev554305.app734553.ads.AdUnitIds;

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

/**
 * Implements OnPageChangeListener itself so that onCreate can register this activity as the
 * pager's listener.
 */
public class Gallery124841_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;

    int selectedPosition = -1;
    /**
     * When true, onCreate jumps to the page given by the launching intent's index_position extra.
     */
    private boolean restoreIndexOnCreate = true;
    /**
     * Read once per instance from the feature flag; it gates the wallpaper menu entries and both
     * wallpaper paths.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperReceiver();

    /**
     * Set true just before a direct WallpaperManager set and cleared on failure or when the
     * receiver sees the change, so the success toast appears only for sets started here.
     */
    private boolean wallpaperPending = false;
    /**
     * Caption visibility applied to every page; it is saved under the CaptionState key and
     * restored in onCreate and onRestoreInstanceState, defaulting to true when the key is absent.
     */
    private boolean captionState = captionsEnabled;
    /**
     * Created in onCreate and handed to each new fragment by getItem; it is null before onCreate
     * runs.
     */
    private ImageLoader imageLoader = null;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Both the page at this position and the next one can be visible while scrolling
        updateFragment(position, captionState, false);
        // position + 1 can be past the last page; updateFragment ignores out-of-range positions.
        updateFragment(position + 1, captionState, false);

    }

    @Override
    public void onPageSelected(int position) {
        // Drops the pager's pageState whenever a new page settles, then reapplies the caption
        // state to that page.
        pager.pageState = null;
        updateFragment(position, captionState, false);
    }

    @Override
    protected boolean isParentReachable() {
        return parentNavigation.isParentReachable(this, "material");
    }

    /**
     * Request code used by the rationale dialog's request; it equals the case 2 handled in
     * onRequestPermissionsResult.
     */
    private int permissionRequestCode;

    /**
     * Sets the current page as wallpaper only once WRITE_EXTERNAL_STORAGE is granted. Otherwise it
     * requests the permission with code 2, first showing a rationale dialog when the platform says
     * one is needed, and onRequestPermissionsResult resumes the set on a grant.
     */
    private void checkPermissionAndSetWallpaper() {

        permissionRequestCode = 2;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                //Show detailed explanation here
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The same listener is attached to both dialog buttons. Only the
                        // positive one asks for the permission.
                        if(which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery124841_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                });
            } else {
                // Uses the literal 2, the same value stored in permissionRequestCode, so both
                // request paths reach the same case in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
                setWallpaperFromAsset(pager.getCurrentItem());
        }
    }

    /**
     * Applies a caption state to the fragment at position and skips positions outside 0..count-1.
     * FragmentStatePagerAdapter.instantiateItem returns the fragment it already holds for that
     * position or creates one. doPostBubbleCheck is true only for the page toggled from the menu.
     */
    private void updateFragment(int position, boolean captionState, boolean doPostBubbleCheck) {

        if(position >= 0 && position < pagerAdapter.getCount() ) {

            PhotoViewerFragment frag = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (frag != null) {
                frag.setCaptionState(captionState, doPostBubbleCheck);
            }
        }
    }

    /**
     * Supplies one PhotoViewerFragment per entry of the photo files array. It tracks fragments by
     * position through weak references, so the captions toggle can reach pages other than the
     * current one without keeping them alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Maps a position to a weak fragment reference; destroyItem clears entries but never
         * removes them, so get() on a stored reference may return null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            Resources res = getResources();

            if( res == null ) {
                return null;
            }

            // Reads the three parallel arrays by the same index, so the titles and captions arrays
            // need at least as many entries as the files array.
            String[] photoFiles = res.getStringArray(R.array.Gallery124841_photo_files);
            String[] photoTitles = res.getStringArray(R.array.Gallery124841_photo_titles);
            String[] photoCaptions = res.getStringArray(R.array.Gallery124841_photo_captions);

            if( photoFiles == null || photoTitles == null || photoCaptions == null ) {
                return null;
            }

            // Asset subfolder prefix; getPhotoPath builds the same path, so the two strings must
            // stay in step.
            String prefix = "Gallery124841/gallery_0/";

            // The fragment receives the current captionState when it is created, so pages built
            // after a toggle start in the toggled state.
            return PhotoViewerFragment.newInstance(prefix + photoFiles[position], photoTitles[position], photoCaptions[position], captionState, imageLoader);
        }

        @Override
        public int getCount() {

            // The page count is the length of the files array, read again from resources on each
            // call.
            return getResources().getStringArray(R.array.Gallery124841_photo_files).length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object ret = super.instantiateItem(container, position);
            if (ret != null) {
                PhotoViewerFragment frag = (PhotoViewerFragment) ret;
                // Keep a weak reference to the fragment so its caption state can be updated later,
                // clearing any reference left from before
                WeakReference prevFragRef = fragmentRefs.get(position);
                if (prevFragRef != null) {
                    prevFragRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<>(frag));
            }
            return ret;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // After the base class removes the fragment, its reference is cleared so the captions
            // loop skips it; the map entry itself stays.
            WeakReference prevFragRef = fragmentRefs.get(position);
            if (prevFragRef != null) {
                prevFragRef.clear();
            }
        }
    }

    private Uri saveImage(int pos, boolean useUniqueName) {

        Uri exportUri = null;
        String relativeSourcePath = getPhotoPath(pos);

        if (relativeSourcePath != "") {

            Uri sourceUri = Uri.parse(relativeSourcePath);

            if (sourceUri != null) {
                File destinationFile = null;

                String filename = sourceUri.getLastPathSegment();
                // Takes the extension including its dot, e.g. a.jpg gives .jpg.
                String fileType = filename.substring(filename.lastIndexOf("."));

                if (useUniqueName) {
                    if (filename != null && !"".equals(filename)) {
                        fileType = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    } else {
                        filename = "wallpaper";
                        fileType = ".jpg";
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        fileType = ".jpg";
                    }
                }

                File destinationFolder;

                // getExternalStoragePublicDirectory arrived in FROYO, so older releases build the
                // same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destinationFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Postales de Motivación");
                } else {
                    destinationFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Postales de Motivación");
                }

                if (!destinationFolder.exists()) {
                    // mkdirs also creates any missing parent folders.
                    destinationFolder.mkdirs();
                }

                String destinationFolderPath = destinationFolder.getAbsolutePath();

                String uniqueDestinationUri = null;
                if (destinationFolderPath != null) {
                    uniqueDestinationUri = uniqueFilePath(destinationFolderPath, filename, fileType);
                }

                if (uniqueDestinationUri != null) {
                    exportUri = Uri.parse(uniqueDestinationUri);
                    if (exportUri != null) {
                        destinationFile = new File(exportUri.getPath());
                    }
                }

                if (destinationFile != null) {

                    try {
                        copyAsset(getResources().getAssets().openFd(relativeSourcePath), destinationFile);
                        // Asks the media scanner to index the new file so that gallery apps can
                        // see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy leaves no file behind, so no broken image is set.
                        destinationFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }

                }
            }
        }

        return exportUri;
    }

    /**
     * Finds the MediaStore content URI of an image by matching its absolute path in the DATA
     * column and taking the first row's _ID. If no row matches but the file exists, it inserts a
     * row with that path and returns the URI from the insert; otherwise it returns null. The
     * cursor is closed before returning.
     */
    private static Uri getMediaStoreUri(Context context, File file) {

        Uri externalUri = null;

        final String absolutePath = file.getAbsolutePath();

        Cursor contentCursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{absolutePath}, null);

        if (contentCursor != null && contentCursor.moveToFirst()) {
            int id = contentCursor.getInt(contentCursor.getColumnIndex(MediaStore.MediaColumns._ID));
            // e.g. an _ID of 42 gives EXTERNAL_CONTENT_URI with /42 appended.
            externalUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, absolutePath);
            externalUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        if (contentCursor != null) {
            contentCursor.close();
        }

        return (externalUri);

    }

    /**
     * Tries filename plus extension, then filename1, filename2 and so on with the same extension,
     * until no file exists with that name. For example, with wallpaper.jpg and wallpaper1.jpg
     * present it returns the path for wallpaper2.jpg.
     */
    private static String uniqueFilePath(String destinationFolderPath, final String filename, final String extension) {

        File destinationFile;
        final String uniqueDestinationSubPath;
        String filenameWithAttemptedVersion = filename + extension;

        int uniqueFileAttempts = 0;
        do {
            destinationFile = new File(destinationFolderPath, filenameWithAttemptedVersion);
            if( destinationFile.exists() ) {
                uniqueFileAttempts++;
                filenameWithAttemptedVersion = filename + uniqueFileAttempts + extension;
            }
        } while( destinationFile.exists() );

        uniqueDestinationSubPath = destinationFolderPath + File.separator + filenameWithAttemptedVersion;

        return("file://" + uniqueDestinationSubPath);
    }

    /**
     * Streams an asset descriptor into outFile in 8 KB chunks and closes both streams in finally.
     * Errors are printed and rethrown so that saveImage can delete the partial file and show the
     * failure toast.
     */
    private static void copyAsset(AssetFileDescriptor in, File outFile) throws IOException {

        InputStream assetInput = null;
        OutputStream fileOutput = null;
        byte[] buffer = new byte[8192];
        int length;
        try {
            assetInput = new BufferedInputStream(in.createInputStream());
            fileOutput = new BufferedOutputStream(new FileOutputStream(outFile));
            while ((length = assetInput.read(buffer)) != -1) {
                fileOutput.write(buffer, 0, length);
            }
        } catch(IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if( assetInput != null ) {
                    assetInput.close();
                }

                if( fileOutput != null ) {
                    // Closing the buffered output also flushes its last chunk, so an error here
                    // can also leave the file incomplete.
                    fileOutput.close();
                }
            } catch(IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }

    }

    /**
     * Both OK and Cancel share one listener, so the listener must check which button was pressed.
     */
    private void showPermissionRationale(String rationale, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    /**
     * Wraps the share intent in a system chooser titled share_using; returns null when sharing is
     * off or the intent could not be built.
     */
    private Intent createShareChooser(int pos) {

        Intent chooser = null;

        if( shareEnabled) {

            Intent shareIntent = createShareIntent(pos);
            if (shareIntent != null) {
                chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }

        return chooser;

    }

    /**
     * Copies the asset into app-private files under a name made of the current millisecond count
     * plus the asset's extension. It then attaches a provider URI with read permission as
     * EXTRA_STREAM. Returns null when sharing is off, when the position has no path, or when any
     * step throws.
     */
    private Intent createShareIntent(int pos) {

        Intent shareIntent = null;

        if( shareEnabled ) {

            shareIntent = new Intent(Intent.ACTION_SEND);

            shareIntent.setType("image/*");

            String relativeSourcePath = getPhotoPath(pos);

            if (relativeSourcePath != "") {

                String extension = relativeSourcePath.substring(relativeSourcePath.lastIndexOf("."));
                String filename = System.currentTimeMillis() + extension;

                File imagePath = new File(getFilesDir(), filename);
                try {

                    // try-with-resources closes both streams before the provider URI is built from
                    // the file.
                    try (InputStream imageInputStream = getAssets().open(relativeSourcePath);
                         FileOutputStream outputStream = new FileOutputStream(imagePath)) {

                        byte[] buf = new byte[1024];
                        int len;
                        // read returns -1 at the end of the stream, and the > 0 test stops the
                        // loop there as well.
                        while ((len = imageInputStream.read(buf, 0, buf.length)) > 0) {
                            outputStream.write(buf, 0, len);
                        }
                    }

                    Uri exportUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", imagePath);

                    // Lets the app that receives the share read the content URI.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    shareIntent.putExtra(Intent.EXTRA_STREAM, exportUri);

                } catch (Exception e) {
                    shareIntent = null;
                }

            } else {
                shareIntent = null;
            }
        }

        return shareIntent;
    }

    /**
     * Returns the prefixed asset path for position, or an empty string for an out-of-range
     * position or a blank entry. Callers test for the empty result before using the path.
     */
    private String getPhotoPath(int position) {

        String[] photoFiles = getResources().getStringArray(R.array.Gallery124841_photo_files);

        if (position < 0 || position >= photoFiles.length || "".equals(photoFiles[position])) {
            return "";

        }

        String prefix = "Gallery124841/gallery_0/";

        return prefix + photoFiles[position];
    }

    /**
     * Below GINGERBREAD and without set-as support, streams the asset directly into
     * WallpaperManager and marks wallpaperPending so the receiver can toast success. On any other
     * platform it goes through setAsWallpaper's chooser. It does nothing when wallpaper is
     * disabled.
     */
    private void setWallpaperFromAsset(int position) {

        if( wallpaperEnabled) {
            // On older platforms without chooser support the wallpaper is set directly
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.hasSetAsSupport()) {

                String relativeSourcePath = getPhotoPath(position);
                if (relativeSourcePath != "") {

                    try {
                        wallpaperPending = true;

                        InputStream imageInputStream = getResources().getAssets().open(relativeSourcePath);
                        try {
                            WallpaperManager.getInstance(this).setStream(imageInputStream);
                        } finally {
                            // Closes the asset stream whether or not setStream throws.
                            imageInputStream.close();
                        }

                        getActivityTitleForAnalytics();
                    } catch (java.io.IOException e) {
                        // Reset so that a later wallpaper change from elsewhere does not show the
                        // success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }

                }
            } else {
                setAsWallpaper(position);
            }
        }

    }

    /**
     * Saves the asset to public Pictures, resolves its MediaStore URI and starts an
     * ACTION_ATTACH_DATA chooser so the user picks how to apply it. If no activity handles the
     * chooser, it opens the platform wallpaper chooser when there is one, or else sets the
     * wallpaper directly as setWallpaperFromAsset does. Nothing is started when the MediaStore URI
     * is null.
     */
    private void setAsWallpaper(int pos) {

        if(wallpaperEnabled) {

            String relativeSourcePath = getPhotoPath(pos);

            if (relativeSourcePath != "") {

                // wallpaperEnabled is true inside this branch, so the file is always saved under
                // the wallpaper base name.
                Uri imageUri = saveImage(pos, wallpaperEnabled);
                Uri externalUri = getMediaStoreUri(this, new File(imageUri.getPath()));

                if (externalUri != null) {
                    Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperIntent.setDataAndType(externalUri, "image/*");
                    wallpaperIntent.putExtra("mimeType", "image/*");
                    // Grants the chosen handler access to the MediaStore URI passed as data.
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException exception) {
                        // No activity could handle the image, so fall back to another way of setting the wallpaper
                        if( WallpaperSupport.hasWallpaperChooser() ) {
                            WallpaperSupport.showWallpaperChooser(this);
                        } else {
                            try {
                                String relativeSourcePathV2 = getPhotoPath(pos);
                                if (relativeSourcePathV2 != "") {

                                    try {
                                        wallpaperPending = true;

                                        InputStream imageInputStream = getResources().getAssets().open(relativeSourcePathV2);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(imageInputStream);
                                        } finally {
                                            imageInputStream.close();
                                        }

                                        getActivityTitleForAnalytics();
                                    } catch (java.io.IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }

                                }
                            }catch(NullPointerException npe) {
                                // ignored
                            }
                        }

                    }
                }
            }
        }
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        // Runs after onCreate, so it restores the same CaptionState value onCreate already read.
        if(savedInstanceState != null) {
            // Restore value of members from saved state
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    // invoked when the activity may be temporarily destroyed, save the instance state here
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        super.onSaveInstanceState(savedInstanceState);
        if(savedInstanceState != null) {
            // Written after the base state so that CaptionState is added alongside it.
            savedInstanceState.putBoolean("CaptionState", captionState);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery124841_activity_title);

        // A saved bundle carries the caption toggle across recreation; a fresh launch starts from
        // captionsEnabled.
        if(savedInstanceState != null) {
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionState = captionsEnabled;
        }

        // Must exist before the adapter is attached, because getItem hands it to each fragment.
        imageLoader = ImageLoader.getInstance(this);

        registerReceiver(wallpaperChangedReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = findViewById(R.id.pager);


        // Converts a 16 dp gap between pages to pixels for this screen.
        pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));

        pager.setAdapter(pagerAdapter);

        pager.setOnPageChangeListener(this);

        if(restoreIndexOnCreate) {
            int index = -1;
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                index = bundle.getInt("index_position", -1);
            }

            // -1 means the extra is missing, and the pager then stays on its first page.
            if (index != -1) {
                // false jumps straight to the page without a scroll animation.
                pager.setCurrentItem(index, false);
            }
        }

        AdBanner.load(this, findViewById(R.id.contentAdLayout), AdUnitIds.Content);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // The group id carries the action, 1 for wallpaper and 3 for share, and
        // onContextItemSelected switches on it.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if( wallpaperEnabled ) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if( shareEnabled ) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        int index = pager.getCurrentItem();

        // The menu actions always work on the page shown now, not on the view that opened the
        // menu.
        if (index != -1) {

            switch (item.getGroupId()) {
                case 1:

                    if( wallpaperEnabled ) {
                        checkPermissionAndSetWallpaper();
                    }

                    return true;
                // Group 2 is consumed without any action; no item with that group is added here.
                case 2:
                    return true;
                case 3:

                    if( shareEnabled ) {
                        Intent chooser = createShareChooser(index);
                        if (chooser != null) {
                            startActivity(chooser);
                        }
                    }

                    return true;
                default:

                    // Not handled here, pass up to super
                    return super.onContextItemSelected(item);
            }
        } else {
            // Not handled here, pass up to super
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(wallpaperChangedReceiver);
    }

    /**
     * Runs on every system wallpaper change. It shows the success toast only when a direct set
     * from this activity is pending, then clears the flag so that one set gives one toast.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery124841_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar in the toolbar if it is present.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        // Removes the captions and wallpaper items from the inflated menu when those features are
        // disabled.
        if( menu != null ) {
            if(!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if(!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if(shareEnabled) {
            // Adds share as an action that is always shown in the toolbar, with its icon.
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }

            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) { // Handle item selection

        switch (item.getItemId()) {
            case R.id.share:
                Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;

            case R.id.captions:
                // Flips the shared state and applies it to the current page with the post-bubble
                // check. It then applies it without the check to every other fragment that is
                // still referenced.
                captionState = !captionState;
                int currentPosition = pager.getCurrentItem();
                updateFragment(currentPosition, captionState, true);
                // Fragments whose weak reference was cleared or collected are skipped; they pick
                // up captionState from getItem when they are created again.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> fragRef = pagerAdapter.fragmentRefs.get(i);
                    if (fragRef != null) {
                        fragment = fragRef.get();
                    }
                    PhotoViewerFragment frag = (PhotoViewerFragment) fragment;

                    if( i != currentPosition && frag != null) {
                        frag.setCaptionState(captionState, false);
                    }
                }
                return true;

            case R.id.set_as_wallpaper:
                checkPermissionAndSetWallpaper();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {}

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    /**
     * Static, so one instance is shared by every instance of this activity.
     */
    private static MivorioActivity.ParentNavigation parentNavigation = new MivorioActivity.ParentNavigation();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:{
                // Only a grant of the first requested permission goes on to set the wallpaper for
                // the page shown now.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    setWallpaperFromAsset(pager.getCurrentItem());
                }
                break;
            }
            default:{
                //Provide the call back to super
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Loads the banner again into the same layout used by onCreate.
        AdBanner.load(this, findViewById(R.id.contentAdLayout), AdUnitIds.Content);
    }

    @Override
    protected int getDetailOverridesResId() {

        // Swaps each of the two unpinned detail styles for its pinned counterpart; any other style
        // id passes through unchanged.
        int styleId = super.getDetailOverridesResId();

        if (styleId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            styleId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (styleId == R.style.DetailOverrides_UnpinnedNoImage) {
            styleId = R.style.DetailOverrides_PinnedNoImage;
        }

        return styleId;

    }

    @Override
    protected void setContentView() {
        // The layout must provide the pager and contentAdLayout ids looked up in onCreate.
        setContentView(R.layout.photo_main);
    }
}
