/*
 * Hosts the viewer: onCreate rebuilds the static novelModel table from two string resources, then,
 * on a fresh start only, adds MainFragment with the favourites flag that HomeActivity put in the
 * Intent. HomeActivity sets the static position before starting this activity. Back goes to the
 * hosted fragment first and reaches the default handling only when the fragment does not consume
 * it.
 */
package com.gardenia.btskpop.jiminwallpapers.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.gardenia.btskpop.jiminwallpapers.R;
import com.gardenia.btskpop.jiminwallpapers.fragments.MainFragment;
import com.gardenia.btskpop.jiminwallpapers.models.NovelModel;
import com.gardenia.btskpop.jiminwallpapers.others.IOnBackPressed;

/**
 * The viewer. It hosts MainFragment, which shows the wallpapers from position on.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * One entry per wallpaper file: 1.png up to pages_counter.
     */
    public static NovelModel[] novelModel;
    public static int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With pages_counter 6 and pages_extension png, the entries are 1.png to 6.png; a counter
        // that is not an int throws here.
        int pages = Integer.parseInt(getString(R.string.pages_counter));
        String extension = "." + getString(R.string.pages_extension);
        novelModel = new NovelModel[pages];
        for (int i = 0; i < pages; i++) {
            novelModel[i] = new NovelModel((i + 1) + extension);
        }
        // On re-creation the fragment manager restores MainFragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            boolean isFavouriteButtonPressed = getIntent().getBooleanExtra("isFavouriteButtonPressed", false);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, MainFragment.newInstance(isFavouriteButtonPressed))
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (!(fragment instanceof IOnBackPressed) || !((IOnBackPressed) fragment).onBackPressed()) {
            super.onBackPressed();
        }
    }
}
