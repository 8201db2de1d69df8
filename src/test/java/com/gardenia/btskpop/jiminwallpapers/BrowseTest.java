/*
 * Checks browsing in the full viewer under Robolectric: the Wallpapers button opens all six pages
 * titled in order with the first marked and drawn, and both a tab tap and a swipe move the pager
 * and the marked tab together.
 */
package com.gardenia.btskpop.jiminwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Test
    public void wallpapersShowsEveryPageFromTheFirst() throws Exception {
        Viewer viewer = Viewer.open(Viewer.home(), R.id.button_wallpapers);

        assertEquals(6, viewer.pager().getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            assertEquals("Wallpaper " + (i + 1), viewer.tab(i).getText().toString());
        }
        assertEquals(0, viewer.pager().getCurrentItem());
        assertTrue(viewer.tab(0).isSelected());
        ImageView page = (ImageView) viewer.pager().getChildAt(0);
        // Glide decodes off the main thread, so the drawable appears only after the looper has run
        // for a while.
        Viewer.waitFor(() -> page.getDrawable() != null);
        // The top-left pixel identifies which wallpaper file page 0 loaded, here the red one.
        assertEquals(Color.rgb(220, 40, 40), ((BitmapDrawable) page.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void aTappedTabAndASwipeChangeThePageAndTheMarkedTab() {
        Viewer viewer = Viewer.open(Viewer.home(), R.id.button_wallpapers);

        viewer.tab(3).performClick();
        Viewer.idle();
        assertEquals(3, viewer.pager().getCurrentItem());
        assertTrue(viewer.tab(3).isSelected());
        assertFalse(viewer.tab(0).isSelected());

        viewer.pager().beginFakeDrag();
        // A negative offset drags the content left, toward the next page, so from page 3 the pager
        // settles on page 4.
        viewer.pager().fakeDragBy(-250);
        viewer.pager().endFakeDrag();
        Viewer.idle();
        assertEquals(4, viewer.pager().getCurrentItem());
        assertTrue(viewer.tab(4).isSelected());
        assertFalse(viewer.tab(3).isSelected());
    }
}
