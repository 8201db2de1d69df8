/*
 * Feeds the viewer's pager one PageFragment per file name in pages, titled by the entry at the
 * same index of titles, so both lists must have the same length. The base URL is chosen once in
 * the constructor and prefixed to a file name each time a page is made. FragmentStatePagerAdapter
 * creates pages on demand and may destroy off-screen ones; each PageFragment keeps its URL in its
 * arguments, so a restored page loads the same image.
 */
package com.gardenia.btskpop.jiminwallpapers.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bumptech.glide.Glide;
import com.gardenia.btskpop.jiminwallpapers.R;

import java.util.ArrayList;

/**
 * The viewer's pages: one wallpaper file each, with its title for the tab strip.
 */
public class SwipeAdapter extends FragmentStatePagerAdapter {

    private final String imageLoadUrl;
    private final ArrayList<String> pages;
    private final ArrayList<String> titles;

    public SwipeAdapter(Context context, FragmentManager fragmentManager, ArrayList<String> pages, ArrayList<String> titles) {
        super(fragmentManager);
        // The same base URL as MainFragment loads from.
        if (context.getString(R.string.online_code).toLowerCase().equals("yes")) {
            // Taken when online_code reads yes in any letter case, such as YES; any other value
            // takes the asset base below.
            imageLoadUrl = "https://wallpapers.example/Books/data/TohfaTulAwam-692/";
        } else {
            imageLoadUrl = context.getString(R.string.assest_url_for_glide);
        }
        this.pages = pages;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // With pages holding 1.png and 3.png, position 1 yields the base URL followed by 3.png.
        return PageFragment.newInstance(imageLoadUrl + pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * One page: the wallpaper at its URL, filling the pager.
     */
    public static class PageFragment extends Fragment {

        static PageFragment newInstance(String url) {
            PageFragment f = new PageFragment();
            Bundle args = new Bundle();
            args.putString("url", url);
            f.setArguments(args);
            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Glide.with(this) ties the load to this page's lifecycle, so a destroyed page stops
            // its request.
            Glide.with(this).load(getArguments().getString("url")).into(imageView);
            return imageView;
        }
    }
}
