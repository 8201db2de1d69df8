package com.gardenia.btskpop.jiminwallpapers.others;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The values kept between starts, in the app's shared preferences.
 */
public class Globals {

    private static SharedPreferences preferences(Context context) {
        // Every value shares this one private preferences file.
        return context.getSharedPreferences("globals", Context.MODE_PRIVATE);
    }

    /**
     * The favourite file names in the order they were added. They are stored joined by "/",
     * which no file name holds.
     */
    public static ArrayList<String> getImagesArrayList(Context context) {
        // With nothing stored, TextUtils.split returns an empty array, so the list is empty rather
        // than holding one blank name.
        String images = preferences(context).getString("images", "");
        // Wrapped in a new ArrayList because Arrays.asList has a fixed size, and this copy can
        // grow and shrink.
        return new ArrayList<>(Arrays.asList(TextUtils.split(images, "/")));
    }

    public static void setImagesArrayList(Context context, ArrayList images) {
        // apply writes in the background, and a later read in this process already sees the new
        // value.
        preferences(context).edit().putString("images", TextUtils.join("/", images)).apply();
    }

    public static void setBookDirectory(Context context, String directory) {
        preferences(context).edit().putString("directory", directory).apply();
    }

    public static int getCurrentPosition(Context context) {
        // Returns 0, the first page, until a position has been saved.
        return preferences(context).getInt("position", 0);
    }

    public static void setCurrentPosition(Context context, int position) {
        preferences(context).edit().putInt("position", position).apply();
    }
}
