/*
 * Shows a titled list of wallpaper targets from the wallpaper_targets array; a tap writes the
 * bitmap given to the constructor through WallpaperManager and reports the outcome as a Snackbar
 * on the view given to the constructor. The activity both builds the dialog and supplies the
 * WallpaperManager instance.
 */
package com.gardenia.btskpop.jiminwallpapers.others;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.gardenia.btskpop.jiminwallpapers.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;

/**
 * Asks where the bitmap goes, home screen, lock screen or both, sets it there and confirms on
 * the given view.
 */
public class WallpaperSelectDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private final Activity activity;
    private final Bitmap bitmap;
    private final View view;

    public WallpaperSelectDialog(Activity activity, Bitmap bitmap, View view) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.view = view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.set_as_wallpaper)
                .setItems(R.array.wallpaper_targets, this)
                .create();
    }

    /**
     * The items are, in order, the home screen, the lock screen and both.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The tapped index picks its flag: item 1 gives FLAG_LOCK alone, item 2 ORs both flags so
        // one call sets both screens.
        int[] flags = {WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK,
                WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK};
        try {
            // The overload with flags exists only from API 24; below it the tapped item is not
            // used and the one-argument setBitmap runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The null crop hint uses the whole bitmap, and true lets the wallpaper be backed
                // up.
                WallpaperManager.getInstance(activity).setBitmap(bitmap, null, true, flags[which]);
            } else {
                WallpaperManager.getInstance(activity).setBitmap(bitmap);
            }
            Snackbar.make(view, R.string.wallpaper_set, Snackbar.LENGTH_SHORT).show();
        } catch (IOException e) {
            Snackbar.make(view, R.string.wallpaper_not_set, Snackbar.LENGTH_LONG).show();
        }
    }
}
