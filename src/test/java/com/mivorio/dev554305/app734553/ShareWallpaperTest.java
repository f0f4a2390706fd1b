/*
 * Robolectric tests for sharing a photo and setting it as wallpaper, from both the photo viewer
 * and the grid. Before each test a fake media store provider is registered under
 * MediaStore.AUTHORITY. It records the file path of every image inserted, so assertSetAs can find
 * the copy on disk and compare its bytes with the asset. The helpers unwrap chooser intents into
 * their inner intent and build context menus the way a long press would. Other tests cover the
 * asset provider's streams and queries, the storage permission request with and without a
 * rationale, and the direct WallpaperManager path used when no set-as app exists.
 */
package com.mivorio.dev554305.app734553;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareWallpaperTest {

    /**
     * Base of the asset provider's URIs; the asset path follows the slash, as in
     * ".../Gallery124841/gallery_0/photo_2.jpg".
     */
    private static final String ASSET_URI =
            "content://com.mivorio.dev554305.app734553.provider.FileAssetProvider/";

    /** The media store that a device has, recording the images registered with it. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static so that assertSetAs can read it without the provider instance; paths are kept in
         * insert order and cleared in onCreate when each test installs the provider.
         */
        static final List<String> registered = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The DATA column carries the absolute path of the copied file.
            registered.add(values.getAsString(MediaStore.MediaColumns.DATA));
            // The row id is the count after this insert, so the first image gets id 1 and the
            // second gets id 2; assertSetAs relies on this to predict the URI.
            return ContentUris.withAppendedId(uri, registered.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args,
                            String order) {
            // Any media store lookup gets a null cursor here.
            return null;
        }

        @Override
        public boolean onCreate() {
            registered.clear();
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void installMediaStore() {
        // Runs before each test, so inserts into MediaStore reach the fake provider and its list
        // starts empty.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @Test
    public void viewerSharesACopyReadableThroughTheFileProvider() throws Exception {
        // Viewer index 1 shows the second photo, photo_2.jpg.
        Gallery124841_Content viewer = (Gallery124841_Content) GalleryTest.viewerAt(1).get();
        viewer.onOptionsItemSelected(AppDriver.menuItem(AppDriver.optionsMenu(viewer), "Share"));
        Uri fromMenu = sharedStream(AppDriver.nextStarted());
        // The menu shares a copy through the FileProvider authority, unlike the grid, which uses
        // the asset provider's URI.
        assertEquals("com.mivorio.dev554305.app734553.provider", fromMenu.getAuthority());
        assertArrayEquals(asset("photo_2.jpg"), read(fromMenu));

        // The context menu is built from the photo view of the fragment at page 1, the page being
        // shown.
        View photo = viewer.pagerAdapter.fragmentRefs.get(1).get().getView().findViewById(R.id.photo);
        viewer.onContextItemSelected(contextItem(photo, "Share"));
        assertArrayEquals(asset("photo_2.jpg"), read(sharedStream(AppDriver.nextStarted())));
    }

    @Test
    public void gridSharesTheAssetThroughFileAssetProvider() throws Exception {
        Activity gallery = AppDriver.launch();
        gallery.onContextItemSelected(contextItem(tile(gallery, 1), "Share"));
        Uri stream = sharedStream(AppDriver.nextStarted());
        // Grid tile 1 maps to photo_2.jpg and tile 2 maps to photo_3.jpg, so tile n shows
        // photo_(n+1).
        assertEquals(ASSET_URI + "Gallery124841/gallery_0/photo_2.jpg", stream.toString());
        assertArrayEquals(asset("photo_2.jpg"), read(stream));
    }

    @Test
    public void fileAssetProviderServesBytesAndDetailsAndRefusesMissingAssets() throws Exception {
        Uri uri = Uri.parse(ASSET_URI + "Gallery124841/gallery_0/photo_3.jpg");
        try (InputStream in = AppDriver.app().getContentResolver()
                .openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()) {
            assertArrayEquals(asset("photo_3.jpg"), in.readAllBytes());
        }
        // The query exposes the OpenableColumns names _display_name and _size, plus mime_type.
        try (Cursor cursor = AppDriver.app().getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_3.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
            assertEquals(asset("photo_3.jpg").length, cursor.getLong(cursor.getColumnIndex("_size")));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        }

        Uri missing = Uri.parse(ASSET_URI + "Gallery124841/gallery_0/missing.jpg");
        try (Cursor cursor = AppDriver.app().getContentResolver().query(missing, null, null, null, null)) {
            // For a missing asset the query still returns a cursor, but one without the _size
            // column.
            assertEquals(-1, cursor.getColumnIndex("_size"));
        }
        try {
            AppDriver.app().getContentResolver().openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            // Opening a missing asset throws FileNotFoundException with this exact message.
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }

    @Test
    public void wallpaperCopiesThePhotoUnderAFreeNameRegistersItAndOffersSetAs() throws Exception {
        // The permission is granted up front, so no request is made and the copy happens at once.
        shadowOf(AppDriver.app()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        Gallery124841_Content viewer = (Gallery124841_Content) GalleryTest.viewerAt(0).get();
        viewer.onOptionsItemSelected(AppDriver.menuItem(AppDriver.optionsMenu(viewer), "Set as wallpaper"));
        // The first copy in the folder takes the base name wallpaper.jpg.
        assertSetAs(AppDriver.nextStarted(), "wallpaper.jpg", "photo_1.jpg");

        Activity gallery = AppDriver.launch();
        gallery.onContextItemSelected(contextItem(tile(gallery, 2), "Set as wallpaper"));
        // wallpaper.jpg already exists from the step above, so the second copy takes the next free
        // name, wallpaper1.jpg.
        assertSetAs(AppDriver.nextStarted(), "wallpaper1.jpg", "photo_3.jpg");
    }

    @Test
    public void viewerAsksForStoragePermissionWithItsReasonAndAGrantResumes() throws Exception {
        // With a rationale due, the viewer must explain itself in a dialog before it asks.
        shadowOf(AppDriver.app().getPackageManager())
                .setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        Gallery124841_Content viewer = (Gallery124841_Content) GalleryTest.viewerAt(0).get();
        viewer.onOptionsItemSelected(AppDriver.menuItem(AppDriver.optionsMenu(viewer), "Set as wallpaper"));
        // No permission has been requested while the dialog is still open.
        assertNull(shadowOf(viewer).getLastRequestedPermission());
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the button click, which includes the permission request.
        AppDriver.idle();
        assertGrantResumes(viewer, "photo_1.jpg");
    }

    @Test
    public void gridAsksForStoragePermissionAndAGrantResumes() throws Exception {
        Activity gallery = AppDriver.launch();
        gallery.onContextItemSelected(contextItem(tile(gallery, 1), "Set as wallpaper"));
        // No rationale is set in this test, so the grid asks at once without showing a dialog.
        assertNull(ShadowDialog.getLatestDialog());
        assertGrantResumes(gallery, "photo_2.jpg");
    }

    /**
     * Robolectric 4.18.1's own WallpaperManager shadow names a class that SDK 35 lacks, so that
     * WallpaperManager cannot load at all; this one records the wallpaper set instead.
     */
    @Implements(WallpaperManager.class)
    public static class RecordingWallpaperManager {
        /**
         * Holds the bytes of the last wallpaper set; it is static so the test can read it after
         * the call.
         */
        static byte[] wallpaper;

        @Implementation
        protected int setStream(InputStream stream, Rect crop, boolean backup, int which)
                throws IOException {
            // Reads the stream that the app passed in full, so the test compares the exact bytes
            // written.
            wallpaper = stream.readAllBytes();
            return 1;
        }
    }

    @Test
    @Config(shadows = RecordingWallpaperManager.class)
    public void withoutSetAsAppsTheWallpaperIsSetDirectlyOrThroughTheSystemPicker() throws Exception {
        shadowOf(AppDriver.app()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        shadowOf(AppDriver.app()).checkActivities(true);
        Gallery124841_Content viewer = (Gallery124841_Content) GalleryTest.viewerAt(0).get();
        viewer.onOptionsItemSelected(AppDriver.menuItem(AppDriver.optionsMenu(viewer), "Set as wallpaper"));
        assertArrayEquals(asset("photo_1.jpg"), RecordingWallpaperManager.wallpaper);
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        AppDriver.idle();
        // The first wallpaper-changed broadcast after setting shows the success toast.
        assertTrue(ShadowToast.showedToast("Wallpaper set successfully"));
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        AppDriver.idle();
        // A second broadcast adds no toast, so success is reported once per set.
        assertEquals(1, ShadowToast.shownToastCount());

        // Once a picker handles ACTION_SET_WALLPAPER, the grid starts that picker instead of
        // setting the wallpaper directly.
        AppDriver.installAppFor(new Intent(Intent.ACTION_SET_WALLPAPER), "picker");
        Activity gallery = AppDriver.launch();
        gallery.onContextItemSelected(contextItem(tile(gallery, 1), "Set as wallpaper"));
        assertEquals(Intent.ACTION_SET_WALLPAPER, AppDriver.nextStarted().getAction());
    }

    /**
     * Request code 2 identifies the storage request; answering it with a grant must resume the
     * pending wallpaper action and produce the first copy, wallpaper.jpg.
     */
    private static void assertGrantResumes(Activity activity, String photo) throws Exception {
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(AppDriver.app()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(2, new String[]{WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertSetAs(AppDriver.nextStarted(), "wallpaper.jpg", photo);
    }

    /**
     * The chooser must wrap ACTION_ATTACH_DATA whose data is the media store URI of the latest
     * insert, for example ".../media/2" after two inserts. That insert's DATA path must name the
     * expected file inside the "Postales de Motivación" folder, and the file's bytes must equal
     * the asset's.
     */
    private static void assertSetAs(Intent chooser, String fileName, String photo) throws Exception {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        List<String> registered = MediaStoreProvider.registered;
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                registered.size()), setAs.getData());
        File copy = new File(registered.get(registered.size() - 1));
        assertEquals(fileName, copy.getName());
        assertEquals("Postales de Motivación", copy.getParentFile().getName());
        try (InputStream in = new java.io.FileInputStream(copy)) {
            assertArrayEquals(asset(photo), in.readAllBytes());
        }
    }

    /**
     * Takes the child view at this index in the grid's RecyclerView, which matches the item index
     * while all tiles are laid out.
     */
    private static View tile(Activity gallery, int index) {
        return ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(index);
    }

    /** Long-presses a view and picks an item of the context menu that it builds. */
    private static android.view.MenuItem contextItem(View view, String title) {
        // ContextMenuBuilder is the framework's own menu class; createContextMenu fills it through
        // the view's context menu listeners.
        ContextMenu menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        return AppDriver.menuItem(menu, title);
    }

    /**
     * Unwraps the chooser into its ACTION_SEND intent and returns the EXTRA_STREAM URI.
     */
    private static Uri sharedStream(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        return share.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    /**
     * Reads through the content resolver, so whichever provider owns the URI serves the bytes.
     */
    private static byte[] read(Uri uri) throws Exception {
        try (InputStream in = AppDriver.app().getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    /**
     * The expected bytes come straight from the APK assets under Gallery124841/gallery_0.
     */
    private static byte[] asset(String name) throws Exception {
        try (InputStream in = AppDriver.app().getAssets().open("Gallery124841/gallery_0/" + name)) {
            return in.readAllBytes();
        }
    }
}
