/*
 * Tests the photo grid that the launcher opens and the swipeable viewer that a tile opens. The
 * grid tests check the title, the layout manager, the spacing decoration, tile size and column
 * count for given screen qualifiers, and that Glide delivers each thumbnail as an ARGB_8888 bitmap
 * with its wait tag cleared. The viewer tests reach each page's view through the fragment
 * references the adapter keeps. They follow the caption toggle across live pages, pages created
 * later, and activity recreation.
 */
package com.mivorio.dev554305.app734553;

import static com.mivorio.dev554305.app734553.AppDriver.idle;
import static com.mivorio.dev554305.app734553.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void startsFromTheLauncher() {
        Activity activity = AppDriver.launch();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // Prints a summary of the launched screen to the test output for inspection; the
        // assertions follow.
        System.out.println("Screen: " + activity.getClass().getSimpleName() + ", title \""
                + activity.getTitle() + "\", " + grid.getAdapter().getItemCount() + " photos in the grid");
        assertTrue(activity instanceof Gallery124841);
        assertEquals("Postales", activity.getTitle().toString());
        assertTrue(((AppCompatActivity) activity).getSupportActionBar().isShowing());
        // Exactly three tiles are laid out as child views of the grid.
        assertEquals(3, grid.getChildCount());
    }

    @Test
    public void gridShowsEachThumbnailLoadedThroughGlideAsArgb8888() throws Exception {
        RecyclerView grid = AppDriver.launch().findViewById(R.id.recycler);
        assertTrue(grid instanceof DetachingRecyclerView);
        assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);
        assertTrue(grid.getItemDecorationAt(0) instanceof GridSpacingDecoration);
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView tile = grid.getChildAt(i).findViewById(R.id.thumbnail);
            // Thumbnails arrive from Glide on other threads, so each tile is polled until its
            // drawable appears.
            idleUntil(() -> tile.getDrawable() != null);
            Bitmap bitmap = ((BitmapDrawable) tile.getDrawable()).getBitmap();
            // Besides the width, the test checks the bitmap configuration and that the tag, which
            // was set while the view waited, is cleared once the request fills the view.
            assertEquals(40, bitmap.getWidth());
            assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
            assertNull(tile.getTag());
        }
    }

    @Test
    @Config(qualifiers = "w1000dp-h1700dp-mdpi")
    public void tileSizeAndColumnCountComeFromTheDisplay() {
        // A third of 1000 leaves a remainder across the width, so a fourth column is added.
        assertGrid(4, 250);
        // New qualifiers apply to activities launched afterwards, so assertGrid launches a fresh
        // grid; at 1080 dp, three columns of 360 divide the width exactly.
        RuntimeEnvironment.setQualifiers("w1080dp-h1920dp-mdpi");
        assertGrid(3, 360);
    }

    private static void assertGrid(int columns, int tileSize) {
        RecyclerView grid = AppDriver.launch().findViewById(R.id.recycler);
        // Reads the span count and the first tile's width from its layout params, which are in
        // pixels; at mdpi one dp equals one pixel, so the widths match the dp sizes.
        assertEquals(columns, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(tileSize, grid.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);
    }

    @Test
    public void imageGoesOnlyToAViewStillWaitingForItsPath() {
        // One view waits for this path, and the other has been reassigned to a different photo.
        String path = "Gallery124841/gallery_0/photo_3.jpg";
        ImageView waiting = new ImageView(AppDriver.app());
        ImageView recycled = new ImageView(AppDriver.app());
        waiting.setTag(path);
        recycled.setTag("Gallery124841/gallery_0/photo_1.jpg");
        BitmapDrawable image = new BitmapDrawable(AppDriver.app().getResources(),
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // The reassigned view's request runs first and must leave both its drawable and its tag
        // untouched.
        new ThumbnailRequest(recycled, path).onLoaded(image);
        new ThumbnailRequest(waiting, path).onLoaded(image);
        assertNull(recycled.getDrawable());
        assertEquals("Gallery124841/gallery_0/photo_1.jpg", recycled.getTag());
        assertEquals(image, waiting.getDrawable());
        assertNull(waiting.getTag());
    }

    @Test
    public void tapOpensTheViewerAtThatPhotoAndSwipingShowsTheNext() throws Exception {
        // Tapping the second tile, index 1, must open the viewer already positioned on that photo.
        Gallery124841_Content viewer = (Gallery124841_Content) viewerAt(1).get();
        assertEquals(1, viewer.pager.getCurrentItem());
        assertPage(viewer, 1, "Forest", "Grow a little every day.");
        // The current page's photo loads asynchronously, so the test waits for its drawable.
        idleUntil(() -> photoOf(viewer, 1).getDrawable() != null);

        // Idling lets the pager finish creating and attaching the page at position 2 before it is
        // inspected.
        viewer.pager.setCurrentItem(2);
        idle();
        assertPage(viewer, 2, "Sea", "Keep moving forward.");
    }

    @Test
    public void captionsToggleReachesLiveAndLaterPagesAndSurvivesRecreation() {
        ActivityController<? extends Activity> controller = viewerAt(0);
        Gallery124841_Content viewer = (Gallery124841_Content) controller.get();
        // The Captions entry hides the caption on the current page and on page 1, whose view
        // already exists beside it.
        viewer.onOptionsItemSelected(AppDriver.menuItem(AppDriver.optionsMenu(viewer), "Captions"));
        assertEquals(View.GONE, captionOf(viewer, 0).getVisibility());
        assertEquals(View.GONE, captionOf(viewer, 1).getVisibility());
        viewer.pager.setCurrentItem(2);
        idle();
        // Page 2 is built only after the swipe, yet its caption starts hidden, so the state must
        // reach pages created later.
        assertEquals(View.GONE, captionOf(viewer, 2).getVisibility());

        // recreate rebuilds the activity and its fragments from saved state, and the hidden
        // caption on page 2 must come back from the saved arguments.
        viewer = (Gallery124841_Content) controller.recreate().get();
        idle();
        assertEquals(View.GONE, captionOf(viewer, 2).getVisibility());
        // Toggling again shows the caption, and page 0, reached by swiping back, shows it as well.
        viewer.onOptionsItemSelected(AppDriver.menuItem(AppDriver.optionsMenu(viewer), "Captions"));
        assertEquals(View.VISIBLE, captionOf(viewer, 2).getVisibility());
        viewer.pager.setCurrentItem(0);
        idle();
        assertEquals(View.VISIBLE, captionOf(viewer, 0).getVisibility());
    }

    /** Taps a tile of the grid and opens the viewer that the tap starts. */
    static ActivityController<? extends Activity> viewerAt(int index) {
        RecyclerView grid = AppDriver.launch().findViewById(R.id.recycler);
        // performClick runs the tile's click listener, which queues the viewer intent that is read
        // next.
        grid.getChildAt(index).performClick();
        return AppDriver.controller(AppDriver.nextStarted());
    }

    private static View pageView(Gallery124841_Content viewer, int position) {
        // The adapter's references are indexed by position; the fragment must still exist and have
        // a view, or this line throws.
        return viewer.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    private static ImageView photoOf(Gallery124841_Content viewer, int position) {
        return pageView(viewer, position).findViewById(R.id.photo);
    }

    private static TextView captionOf(Gallery124841_Content viewer, int position) {
        return pageView(viewer, position).findViewById(R.id.caption);
    }

    private static void assertPage(Gallery124841_Content viewer, int position, String title,
                                   String caption) {
        // Each page must be the current item and show its own title and caption, with the caption
        // visible by default.
        assertEquals(position, viewer.pager.getCurrentItem());
        assertEquals(title, ((TextView) pageView(viewer, position).findViewById(R.id.title)).getText());
        assertEquals(caption, captionOf(viewer, position).getText());
        assertEquals(View.VISIBLE, captionOf(viewer, position).getVisibility());
    }
}
