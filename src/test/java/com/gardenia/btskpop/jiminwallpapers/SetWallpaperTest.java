/*
 * Checks both ways into WallpaperSelectDialog from the viewer: the set icon on page 1 and the
 * set-as-wallpaper text shown in preview on page 4. Each test taps a choice in the dialog's list
 * and reads back from Robolectric's WallpaperManager shadow which screens received the page's
 * bitmap, by its top-left pixel colour.
 */
package com.gardenia.btskpop.jiminwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWallpaperManager;

@RunWith(RobolectricTestRunner.class)
public class SetWallpaperTest {

    @Test
    public void theSetIconSetsTheLockScreenOnly() throws Exception {
        Viewer viewer = Viewer.open(Viewer.home(), R.id.button_wallpapers);
        viewer.tab(1).performClick();
        viewer.click(R.id.layout_set_as_wallpaper);
        // The three items must stay in this order, since WallpaperSelectDialog maps the tapped
        // index to its flag.
        ListView choices = choices(viewer);
        assertEquals(3, choices.getAdapter().getCount());
        assertEquals("Home screen", choices.getAdapter().getItem(0));
        assertEquals("Lock screen", choices.getAdapter().getItem(1));
        assertEquals("Both", choices.getAdapter().getItem(2));

        // Tapping item 1, Lock screen, stores a bitmap under FLAG_LOCK only; the home slot stays
        // null.
        choices.performItemClick(null, 1, 1);
        Viewer.idle();
        ShadowWallpaperManager wallpapers = shadowOf(WallpaperManager.getInstance(viewer.activity));
        // This orange is the top-left pixel of the page that tab 1 selected.
        assertEquals(Color.rgb(240, 140, 20), wallpapers.getBitmap(WallpaperManager.FLAG_LOCK).getPixel(0, 0));
        assertNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM));
        TextView confirmation = viewer.activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(viewer.activity.getString(R.string.wallpaper_set), confirmation.getText().toString());
    }

    @Test
    public void thePreviewTextSetsBothScreens() throws Exception {
        Viewer viewer = Viewer.open(Viewer.home(), R.id.button_wallpapers);
        viewer.tab(4).performClick();
        viewer.click(R.id.layout_preview_icon);
        viewer.click(R.id.textView_set_as_wallpaper);
        // Item 2, Both, writes the same bitmap to both slots in one call.
        choices(viewer).performItemClick(null, 2, 2);
        Viewer.idle();

        ShadowWallpaperManager wallpapers = shadowOf(WallpaperManager.getInstance(viewer.activity));
        assertEquals(Color.rgb(40, 90, 220), wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
        assertEquals(Color.rgb(40, 90, 220), wallpapers.getBitmap(WallpaperManager.FLAG_LOCK).getPixel(0, 0));
    }

    private static ListView choices(Viewer viewer) throws Exception {
        // The dialog fragment may appear only after the looper runs further, so the test polls for
        // the tag wallselectdialog.
        Viewer.waitFor(() -> viewer.activity.getSupportFragmentManager().findFragmentByTag("wallselectdialog") != null);
        DialogFragment dialog = (DialogFragment) viewer.activity.getSupportFragmentManager().findFragmentByTag("wallselectdialog");
        assertTrue(dialog.getDialog().isShowing());
        return ((AlertDialog) dialog.getDialog()).getListView();
    }
}
