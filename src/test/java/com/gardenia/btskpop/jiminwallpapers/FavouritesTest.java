/*
 * Covers favourites and saved viewer state end to end: hearts toggled in the viewer are kept in
 * tap order and open a viewer of their own, an empty list only shows a toast, the page last shown
 * reopens on the next Wallpapers tap, and preview collapses the bottom bar until Back restores the
 * layout. Each test starts from a fresh HomeActivity and reads Globals directly to check what was
 * stored.
 */
package com.gardenia.btskpop.jiminwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;

import com.gardenia.btskpop.jiminwallpapers.activities.HomeActivity;
import com.gardenia.btskpop.jiminwallpapers.others.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Test
    public void favouritesAreKeptInOrderAndOpenTheirOwnViewer() {
        HomeActivity home = Viewer.home();
        Viewer viewer = Viewer.open(home, R.id.button_wallpapers);
        viewer.click(R.id.imageView_fav_icon);
        assertTrue(viewer.heartIs(R.drawable.full_fav_icon));
        viewer.tab(2).performClick();
        Viewer.idle();
        // The heart follows the page shown, so the unsaved page 2 shows it empty.
        assertTrue(viewer.heartIs(R.drawable.empty_fav_icon));
        // The heart's surrounding layout toggles the favourite just as the image does.
        viewer.click(R.id.layout_fav_icon);
        assertTrue(viewer.heartIs(R.drawable.full_fav_icon));
        viewer.leave();

        Viewer favourites = Viewer.open(home, R.id.button_favourites);
        // Kept in tap order: 1.png, then 3.png.
        assertEquals(Arrays.asList("1.png", "3.png"), Globals.getImagesArrayList(home));
        assertEquals(2, favourites.pager().getAdapter().getCount());
        assertEquals("Wallpaper 1", favourites.tab(0).getText().toString());
        // Titles number the places in the favourites viewer, so 3.png shows as Wallpaper 2.
        assertEquals("Wallpaper 2", favourites.tab(1).getText().toString());
        assertTrue(favourites.heartIs(R.drawable.full_fav_icon));
        favourites.click(R.id.imageView_fav_icon);
        assertTrue(favourites.heartIs(R.drawable.empty_fav_icon));
        favourites.leave();
        // Unhearting page 0 removed 1.png, leaving 3.png stored.
        assertEquals(Arrays.asList("3.png"), Globals.getImagesArrayList(home));
    }

    @Test
    public void favouritesWithNoneSavedSaysSoAndOpensNothing() {
        HomeActivity home = Viewer.home();
        home.findViewById(R.id.button_favourites).performClick();

        assertEquals(home.getString(R.string.no_favourites), ShadowToast.getTextOfLatestToast());
        // No Intent was started, so a viewer with no pages never opens.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void wallpapersOpensWhereTheViewerWasLeft() {
        HomeActivity home = Viewer.home();
        Viewer viewer = Viewer.open(home, R.id.button_wallpapers);
        viewer.tab(3).performClick();
        viewer.leave();

        assertEquals(3, Viewer.open(home, R.id.button_wallpapers).pager().getCurrentItem());
    }

    @Test
    public void previewTakesTheWholeHeightUntilBack() {
        Viewer viewer = Viewer.open(Viewer.home(), R.id.button_wallpapers);
        View text = viewer.activity.findViewById(R.id.textView_set_as_wallpaper);
        View pager = viewer.activity.findViewById(R.id.layout_view_pager);
        View bottomBar = viewer.activity.findViewById(R.id.layout_bottom_bar);

        viewer.click(R.id.layout_preview_icon);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(0, bottomBar.getHeight());
        // The pager reaches the bottom of its parent because the bottom bar has collapsed to zero
        // height.
        assertTrue(pager.getBottom() >= ((View) pager.getParent()).getHeight());

        // MainFragment consumes this Back through IOnBackPressed to end preview, so the activity
        // keeps running.
        viewer.activity.onBackPressed();
        Viewer.idle();
        assertEquals(View.GONE, text.getVisibility());
        // 0.75 is the pager's weight outside preview.
        assertEquals(0.75f, ((LinearLayout.LayoutParams) pager.getLayoutParams()).weight, 0);
        assertTrue(bottomBar.getHeight() > 0);
        assertFalse(viewer.activity.isFinishing());

        // With preview closed nothing consumes Back, so it finishes the activity.
        viewer.activity.onBackPressed();
        assertTrue(viewer.activity.isFinishing());
    }
}
