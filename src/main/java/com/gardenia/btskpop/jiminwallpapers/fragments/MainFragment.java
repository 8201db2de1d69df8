/*
 * Shows the wallpapers in a swipeable pager with a bottom bar for favouriting, previewing,
 * downloading, sharing and setting the wallpaper. The pages are either the whole catalogue or only
 * the saved favourites, chosen by the newInstance argument. onActivityCreated builds the page and
 * title lists, binds the pager and tab strip, and prepares three interstitial ad SDKs. Download,
 * share and wallpaper clicks first go through the ad chooser, and the action itself runs from
 * whichever ad callback reports a close, or runs at once when no ad can be shown; buttonClickId
 * carries the pending action to those callbacks. Download and share fetch the bitmap with Glide,
 * write a PNG on a background task, then register it with MediaStore or DownloadManager, and
 * favourites are written back through Globals in onDetach.
 */
package com.gardenia.btskpop.jiminwallpapers.fragments;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.duolingo.open.rtlviewpager.RtlViewPager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.gardenia.btskpop.jiminwallpapers.R;
import com.gardenia.btskpop.jiminwallpapers.activities.HomeActivity;
import com.gardenia.btskpop.jiminwallpapers.activities.MainActivity;
import com.gardenia.btskpop.jiminwallpapers.adapters.SwipeAdapter;
import com.gardenia.btskpop.jiminwallpapers.others.GlideApp;
import com.gardenia.btskpop.jiminwallpapers.others.Globals;
import com.gardenia.btskpop.jiminwallpapers.others.IOnBackPressed;
import com.gardenia.btskpop.jiminwallpapers.others.PagerSlidingTabStrip;
import com.gardenia.btskpop.jiminwallpapers.others.WallpaperSelectDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own listener for bottom-bar clicks, pager page changes, back presses and the
 * Facebook interstitial. onInterstitialDismissed below is therefore the Facebook close path that
 * resumes the pending action.
 */
public class MainFragment extends Fragment implements View.OnClickListener, IOnBackPressed, ViewPager.OnPageChangeListener, InterstitialAdListener {

    public MainFragment() {
        // Required empty public constructor
    }

    /**
     * Read back from the fragment arguments in onCreate. When true, the pages come from the saved
     * favourites list and onDetach skips storing the current position.
     */
    boolean isFavouriteButtonPressed;
    /**
     * Host activity cast to MainActivity in onActivityCreated. A host of any other type throws
     * ClassCastException there.
     */
    MainActivity context;
    RtlViewPager viewPager;
    PagerSlidingTabStrip tabsStrip;
    /**
     * File names in pager order, so index i here is pager position i. A load URL is imageLoadUrl
     * followed directly by one of these names.
     */
    ArrayList<String> arrayListPages;
    /**
     * Saved favourite file names. contains and remove compare by String equality, and a single
     * toggle removes only the first matching entry.
     */
    ArrayList arrayListSavedImages;
    /**
     * Prefix that every page file name is appended to with no separator added, so the prefix must
     * carry its own trailing slash, as the online one does.
     */
    String imageLoadUrl;
    /**
     * Folder path relative to external storage, reassigned on each download or share. The success
     * toast in setDownload reads this field when the write finishes.
     */
    String directory;
    ArrayList<String> arrayListTitles;
    /**
     * Built as "." plus the pages_extension resource and appended to each saved file name. The
     * bytes written are PNG in every case.
     */
    String extension;
    String fulldescPerm;
    FragmentManager fragmentManager;
    /**
     * Request code shared by every storage permission request in this class. It is a compile-time
     * constant, so it can serve as the case label in onRequestPermissionsResult.
     */
    final int downloadStorageRequest = 0;
    /**
     * The download, share, preview, favourite and wallpaper containers all route their clicks to
     * onClick, where they are told apart by view id.
     */
    LinearLayout layoutBottomBar, layoutFavourite, layoutDownload, layoutSetAsWallpaper, layoutShare, layoutPreview;
    ImageView imageViewFavourite;

    RelativeLayout layoutViewPager;
    TextView textViewSetAsWallpaper;
    /**
     * True while the preview has enlarged the pager. onBackPressed uses one back press to shrink
     * it again and clears this flag.
     */
    boolean isPreviewIconIsClicked = false;
    /**
     * Created only by setShareImage. It is dismissed by a failed Glide load, by the end of the
     * write task, or in onDestroy, whichever comes first.
     */
    ProgressDialog progressDialog;

    public @Override
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.link_fragment, container, false);
    }

    public @Override
    void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are looked up here so that onActivityCreated, which runs later, can attach
        // listeners to them.
        viewPager = getView().findViewById(R.id.viewPager_kalma);
        tabsStrip = getView().findViewById(R.id.tabs);
        layoutFavourite = getView().findViewById(R.id.layout_fav_icon);
        layoutShare = getView().findViewById(R.id.layout_share_icon);
        layoutDownload = getView().findViewById(R.id.layout_download_icon);
        layoutPreview = getView().findViewById(R.id.layout_preview_icon);
        layoutSetAsWallpaper = getView().findViewById(R.id.layout_set_as_wallpaper);
        layoutBottomBar = getView().findViewById(R.id.layout_bottom_bar);
        imageViewFavourite = getView().findViewById(R.id.imageView_fav_icon);
        layoutViewPager = getView().findViewById(R.id.layout_view_pager);
        textViewSetAsWallpaper = getView().findViewById(R.id.textView_set_as_wallpaper);
    }

    /**
     * Creates the fragment with the mode stored in its arguments bundle, so the mode survives the
     * fragment being re-created. onCreate reads the bundle without a null check, so the fragment
     * must be built through this method.
     */
    public static MainFragment newInstance(boolean isFavouriteButtonPressed) {
        MainFragment f = new MainFragment();
        Bundle args = new Bundle();
        args.putBoolean("isFavouriteButtonPressed", isFavouriteButtonPressed);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null unless setArguments was called, as newInstance does, and reading
        // from null throws NullPointerException.
        isFavouriteButtonPressed = getArguments().getBoolean("isFavouriteButtonPressed");
    }

    public @Override
    void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = (MainActivity) getActivity();
        arrayListPages = new ArrayList<>();
        arrayListTitles = new ArrayList<String>();
        // Replaced a few lines down by the list from Globals, so this empty list only stands until
        // then.
        arrayListSavedImages = new ArrayList();

        // The same manager is handed to SwipeAdapter below and is also used later to look up and
        // show the wallpaper dialog.
        fragmentManager = getFragmentManager();

        layoutFavourite.setOnClickListener(this);
        layoutShare.setOnClickListener(this);
        layoutPreview.setOnClickListener(this);
        layoutDownload.setOnClickListener(this);
        layoutSetAsWallpaper.setOnClickListener(this);
        textViewSetAsWallpaper.setOnClickListener(this);
        extension = "." + getString(R.string.pages_extension);


        // Loads the persisted favourites. Clicks change them only in memory, and onDetach writes
        // them back.
        arrayListSavedImages = Globals.getImagesArrayList(context);


        imageViewFavourite.setOnClickListener(this);

        // The comparison lowercases the resource first, so "YES" or "Yes" also select the online
        // URL; any other value selects the asset URL.
        if (context.getString(R.string.online_code).toLowerCase().equals("yes")) {
            imageLoadUrl = "https://wallpapers.example/Books/data/TohfaTulAwam-692/";
        } else {
            imageLoadUrl = context.getString(R.string.assest_url_for_glide);
        }

        if (!isFavouriteButtonPressed) {

            // Catalogue mode: the page count comes from a string resource. A non-numeric value
            // throws NumberFormatException, and MainActivity.novelModel must hold at least that
            // many entries. For a count of 3, the pages are the first three model file names and
            // the titles are "Wallpaper 1" to "Wallpaper 3".
            pageCounter = Integer.parseInt(getActivity().getString(R.string.pages_counter));
            for (int i = 0; i < pageCounter; i++) {
                arrayListPages.add(MainActivity.novelModel[i].getFileName());
                arrayListTitles.add("Wallpaper " + (i + 1));
            }

        } else {

            // Favourites mode: the title count and the page list come from two separate reads of
            // the saved favourites, so both are sized from the same stored list.
            pageCounter = Globals.getImagesArrayList(context).size();
            for (int i = 0; i < pageCounter; i++) {
                arrayListTitles.add("Wallpaper " + (i + 1));
            }
            arrayListPages = Globals.getImagesArrayList(context);
        }


        // Takes the page file names and their titles. Both lists are filled above to the same
        // length, which pairs titles with pages by index.
        SwipeAdapter adapter = new SwipeAdapter(context, fragmentManager, arrayListPages, arrayListTitles);

        // The heart icon is set by hand for the opening page because the page listener is added
        // only after setCurrentItem. MainActivity.position must be a valid index; for example, an
        // empty favourites list makes this get throw IndexOutOfBoundsException.
        if (arrayListSavedImages.contains(arrayListPages.get(MainActivity.position))) {
            imageViewFavourite.setImageResource(R.drawable.full_fav_icon);
        } else {
            imageViewFavourite.setImageResource(R.drawable.empty_fav_icon);
        }
        viewPager.setAdapter(adapter);
        // The adapter is set first because the tab strip reads its pages from the pager it is
        // given.
        tabsStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(MainActivity.position);
        viewPager.addOnPageChangeListener(this);

        // One AdMob request object is built here and reused by every later loadAd call in loadAds.
        adRequest = new AdRequest.Builder().build();
        admobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(getActivity());
        admobInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_main));
        fbInterstitislAd = new com.facebook.ads.InterstitialAd(getActivity(), getString(R.string.fb_interstitial_main));

        // Set listeners for the Interstitial Ad
        fbInterstitislAd.setAdListener(this);

        startAppAd = new StartAppAd(getActivity());
        // Starts loading all three networks at once so that an ad may be ready by the first action
        // click.
        loadAds();
    }

    /**
     * Log tag used by loadAds and adDecisionAndShowAd.
     */
    String TAG = "AppLog";

    /**
     * Requests a fresh ad from each network that has none ready. AdMob is also skipped while a
     * request is still in flight, so calling this after every ad close or action does not start
     * duplicate requests. A null ad object is skipped.
     */
    public void loadAds() {

        if (admobInterstitialAd != null && !admobInterstitialAd.isLoaded() && !admobInterstitialAd.isLoading()) {
            admobInterstitialAd.loadAd(adRequest);
            Log.e(TAG, "Admob");
        }

        if (fbInterstitislAd != null && !fbInterstitislAd.isAdLoaded()) {
            fbInterstitislAd.loadAd();
            Log.e(TAG, "Facebook");
        }

        if (startAppAd != null && !startAppAd.isReady()) {
            // AUTOMATIC leaves the choice of StartApp ad format to that SDK.
            startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
            Log.e(TAG, "StartApp");
        }
    }


    /**
     * Number of pages that were given titles. It is set in onActivityCreated from either the
     * resource count or the favourites size.
     */
    int pageCounter;

    /**
     * Shows the AdMob interstitial only when one is loaded; otherwise it does nothing.
     */
    public void showInterstitial() {
        if (admobInterstitialAd != null && admobInterstitialAd.isLoaded()) {
            admobInterstitialAd.show();
        }
    }

    /**
     * Shows the Facebook interstitial only when one is loaded. Any Throwable from show is
     * swallowed, so a failing show cannot crash the fragment.
     */
    public void showFacebookInterstital() {
        if (fbInterstitislAd != null && fbInterstitislAd.isAdLoaded()) {
            try {
                fbInterstitislAd.show();
            } catch (Throwable e) {

            }
        }
    }

    public @Override
    void onDestroyView() {
        super.onDestroyView();
    }

    public @Override
    void onResume() {
        super.onResume();
    }

    public @Override
    void onPause() {
        super.onPause();
    }

    /**
     * Persists state on detach: the directory name, the current page (catalogue mode only) and the
     * favourites list. It then uses reflection to set the Fragment field mChildFragmentManager to
     * null. If no field by that name exists, or it cannot be written, the checked exception is
     * rethrown as a RuntimeException.
     */
    public @Override
    void onDetach() {
        super.onDetach();
        Globals.setBookDirectory(context, context.getString(R.string.app_name));
        if (!isFavouriteButtonPressed) {
            // The position is read from the pager, so this needs viewPager to have been bound in
            // onActivityCreated.
            Globals.setCurrentPosition(context, viewPager.getCurrentItem());
        }
        Globals.setImagesArrayList(context, arrayListSavedImages);

        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Share pipeline: shows a non-cancelable progress dialog, loads the current page as a bitmap,
     * writes it to external storage off the main thread, registers the file, then opens a share
     * chooser with the image and a text line. Each caller runs it only below API 23 or after the
     * storage permission was granted.
     */
    private void setShareImage() {

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading....");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The timestamp is the app name followed by year_month_day_hour_minute_second with
        // one-second resolution, so two shares in the same second get the same file name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
        Date now = new Date();
        final String fileName = getString(R.string.app_name) + sdf.format(now);

        directory = "/Pictures/" + getResources().getString(R.string.app_name) + "/";
        // Each share or download keeps its own fileplace for the background task to read later, so
        // starting another one before it finishes leaves its path alone.
        final String fileplace = Environment.getExternalStorageDirectory() + directory + fileName + extension;

        final String desc = getString(R.string.share_text);
        final String appName = getString(R.string.app_name);

        // The share text joins the share_text, app name and dev resources with a store link built
        // from this app's package name.
        final String shareText = desc + " " + appName + " app by " + getString(R.string.dev) + ": \n\n" + getString(R.string.app_name) + "\nhttps://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
        // mkdir creates only the last folder and its result is ignored. If it fails, the failure
        // shows up later as an IOException when the file is opened for writing.
        File dir = new File(Environment.getExternalStorageDirectory() + directory);
        if (!dir.exists()) {
            dir.mkdir();
        }

        // The application context keeps the request from being tied to this fragment's lifecycle.
        // submit() loads with no view target, so the bitmap reaches the code only through this
        // listener.
        Glide.with(getActivity().getApplicationContext())
                .asBitmap()
                .load(imageLoadUrl + arrayListPages.get(viewPager.getCurrentItem()))
                .listener(new RequestListener<Bitmap>() {

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                        if (progressDialog != null) if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        // Returning false lets Glide carry on with its own failure handling.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                        // The compress-and-write step runs on a background thread, and its result
                        // comes back to onPostExecute on the main thread.
                        new AsyncTask<Void, Void, Long>() {

                            @Override
                            protected Long doInBackground(Void... params) {
                                File f = new File(fileplace);
                                OutputStream outStream = null;

                                try {
                                    outStream = new FileOutputStream(f);
                                    // PNG is lossless, so Android ignores the quality argument
                                    // here; the 90 in this method and the 100 in setDownload give
                                    // the same bytes.
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, outStream);
                                    outStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // No size: the file could not be written.
                                    return null;
                                }

                                // The size of the PNG written is what gets recorded as the
                                // download size.
                                return f.length();
                            }

                            @Override
                            protected void onPostExecute(Long size) {
                                super.onPostExecute(size);

                                if (progressDialog != null) if (progressDialog.isShowing())
                                    progressDialog.dismiss();

                                // onPostExecute can run after the fragment has left its activity.
                                // The check keeps getActivity() and getString() from failing in
                                // that case, and shares nothing when the file could not be written.
                                if (isAdded() && size != null) {
                                    // On API 29 and up, a MediaStore row is inserted under
                                    // Downloads/Temp and given a copy of the image. Below that, the
                                    // existing file is registered with DownloadManager. Either way,
                                    // the image itself stays at fileplace.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        ContentValues values = new ContentValues();
                                        values.put(MediaStore.Downloads.TITLE, fileName);
                                        values.put(MediaStore.Downloads.DISPLAY_NAME, "By" + getString(R.string.dev));
                                        values.put(MediaStore.Downloads.MIME_TYPE, "image/png");
                                        values.put(MediaStore.Downloads.SIZE, size);
                                        values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + File.separator + "Temp");
                                        // The ContentValues give the row its name, type, size and
                                        // a Downloads/Temp relative path. The image bytes are then
                                        // copied into the stream opened on the new row.
                                        Uri row = getActivity().getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                                        // try-with-resources closes the row stream even if the
                                        // copy throws. An IOException is only printed, and the
                                        // share still goes ahead with the file at fileplace.
                                        try (OutputStream out = getActivity().getContentResolver().openOutputStream(row)) {
                                            Files.copy(new File(fileplace).toPath(), out);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        DownloadManager downloadManager = (DownloadManager) getActivity().getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
                                        downloadManager.addCompletedDownload(fileName, "By" + getString(R.string.dev), true, "image/png", fileplace, size, true);
                                    }

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        try {
                                            Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                                            m.invoke(null);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    File savedFile = new File(fileplace);

                                    Uri uri = null;

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        // FileProvider only returns a URI when the authority
                                        // string, here the package name plus the authority
                                        // resource, matches a provider declared for this app, and
                                        // the file lies under one of its configured paths.
                                        uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + getString(R.string.authority), savedFile);
                                    } else {
                                        // Below API 24 a plain file URI is passed to the receiving
                                        // app.
                                        uri = Uri.fromFile(savedFile);
                                    }

                                    final Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_SEND);
                                    intent.putExtra(Intent.EXTRA_TEXT, shareText);
                                    // Lets the app chosen in the chooser read the content URI
                                    // without holding a storage permission of its own.
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                                    intent.setType("image/*");

                                    startActivity(Intent.createChooser(intent, "Share wallpaper via:"));
                                }
                            }
                        }.execute();

                        // false lets Glide complete the request as usual after the listener has
                        // handed the bitmap to the task.
                        return false;
                    }
                }).submit();
    }

    /**
     * Download pipeline: like setShareImage, but it shows a toast instead of a progress dialog and
     * ends with a success toast and a snackbar whose Open action shows the saved file. It also
     * runs only below API 23 or after the storage permission was granted.
     */
    private void setDownload() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
        Date now = new Date();
        final String fileName = getString(R.string.app_name) + sdf.format(now);

        directory = "/Pictures/" + getResources().getString(R.string.app_name) + "/";
        final String fileplace = Environment.getExternalStorageDirectory() + directory + fileName + extension;
        File dir = new File(Environment.getExternalStorageDirectory() + directory);

        // The toast is shown before the folder check and the image load, so it appears even if the
        // load then fails.
        Toast.makeText(getActivity(), "Downloading...", Toast.LENGTH_SHORT).show();

        if (!dir.exists()) {
            dir.mkdir();
        }

        // An empty RequestOptions keeps Glide's default options for this request.
        RequestOptions requestOptions = new RequestOptions();

        Glide.with(getActivity().getApplicationContext()).setDefaultRequestOptions(requestOptions)
                .asBitmap()
                .load(imageLoadUrl + arrayListPages.get(viewPager.getCurrentItem()))
                .listener(new RequestListener<Bitmap>() {
                    // Receives the loaded bitmap and hands it to a background task that writes the
                    // file and records it.
                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        new AsyncTask<Void, Void, Long>() {

                            @Override
                            protected Long doInBackground(Void... params) {
                                File f = new File(fileplace);
                                OutputStream outStream = null;

                                try {
                                    outStream = new FileOutputStream(f);
                                    // The write must finish before onPostExecute runs, because
                                    // both the MediaStore copy and DownloadManager read the file
                                    // at fileplace.
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                                    outStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    return null;
                                }
                                return f.length();
                            }

                            @Override
                            protected void onPostExecute(Long size) {
                                super.onPostExecute(size);

                                // As on the share path, nothing is done once the fragment has left
                                // its activity, and a file that could not be written is neither
                                // recorded nor reported as saved.
                                if (!isAdded()) {
                                    return;
                                }
                                if (size == null) {
                                    Toast.makeText(getActivity(), "Download failed", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // API 29 and up inserts a MediaStore Downloads row and copies the
                                // file into it. Lower versions register the existing file with
                                // DownloadManager, whose last argument shows a completion
                                // notification.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    ContentValues values = new ContentValues();
                                    values.put(MediaStore.Downloads.TITLE, fileName);
                                    values.put(MediaStore.Downloads.DISPLAY_NAME, "By" + getString(R.string.dev));
                                    values.put(MediaStore.Downloads.MIME_TYPE, "image/png");
                                    values.put(MediaStore.Downloads.SIZE, size);
                                    values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + File.separator + "Temp");
                                    Uri row = getActivity().getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                                    try (OutputStream out = getActivity().getContentResolver().openOutputStream(row)) {
                                        Files.copy(new File(fileplace).toPath(), out);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    DownloadManager downloadManager = (DownloadManager) getActivity().getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
                                    downloadManager.addCompletedDownload(fileName, "By" + getString(R.string.dev), true, "image/png", fileplace, size, true);
                                }

                                // Shows the relative folder held in the directory field at
                                // completion time, not the full storage path.
                                Toast.makeText(getActivity(), "Image Saved Successfully at\n" + directory, Toast.LENGTH_LONG).show();
                                // The snackbar is anchored to clickedDownloadView. Open builds a
                                // viewer intent for the file that this download saved.
                                Snackbar.make(clickedDownloadView, "Download Finished", Snackbar.LENGTH_LONG).setAction("Open", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            try {
                                                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                                                m.invoke(null);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);

                                        File savedFile = new File(fileplace);

                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                        Uri uri = null;

                                        // The URI is built the same way as on the share path,
                                        // FileProvider on API 24 and up and a file URI below.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + getString(R.string.authority), savedFile);
                                        } else {
                                            uri = Uri.fromFile(savedFile);
                                        }

                                        intent.setDataAndType(uri, "image/*");
                                        // If no installed app can view images, the
                                        // ActivityNotFoundException is printed and nothing opens.
                                        try {
                                            startActivity(intent);
                                        } catch (ActivityNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).show();
                            }
                        }.execute();
                        return false;
                    }

                    // On a failed load no message is shown beyond the earlier "Downloading..."
                    // toast, and false leaves the failure to Glide.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }
                }).submit();
    }

    /**
     * Loads the current page as a bitmap, caching both the source and the decoded result on disk,
     * then shows WallpaperSelectDialog with that bitmap and the clicked view. The dialog uses the
     * fixed tag "wallselectdialog".
     */
    private void setWallpaper(View clickedView) {
        RequestOptions requestOptions = new RequestOptions();

        GlideApp.with(getActivity().getApplicationContext()).setDefaultRequestOptions(requestOptions)
                .asBitmap()
                .load(imageLoadUrl + arrayListPages.get(viewPager.getCurrentItem()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                        WallpaperSelectDialog wallpaperSelectDialog;
                        // An earlier dialog with the same tag is removed first, so at most one of
                        // them is meant to be showing. Both branches then build the new dialog in
                        // the same way.
                        WallpaperSelectDialog dialog = (WallpaperSelectDialog) getFragmentManager().findFragmentByTag("wallselectdialog");
                        if (dialog != null) {
                            // commitAllowingStateLoss lets the removal go through even after the
                            // activity has saved its state, where commit would throw.
                            getFragmentManager().beginTransaction().remove(dialog).commitAllowingStateLoss();
                            wallpaperSelectDialog = new WallpaperSelectDialog(getActivity(), bitmap, clickedView);
                        } else {
                            wallpaperSelectDialog = new WallpaperSelectDialog(getActivity(), bitmap, clickedView);
                        }
                        // Shown through the fragment manager under the same tag that the lookup
                        // above searches for.
                        wallpaperSelectDialog.show(getFragmentManager(), "wallselectdialog");
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                }).submit();

    }

    public @Override
    void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Refreshes the heart icon for the page that became current. contains scans the favourites
     * list, so the check is linear in the number of saved images.
     */
    @Override
    public void onPageSelected(int position) {
        if (arrayListSavedImages.contains(arrayListPages.get(position))) {
            imageViewFavourite.setImageResource(R.drawable.full_fav_icon);
        } else {
            imageViewFavourite.setImageResource(R.drawable.empty_fav_icon);
        }
    }

    public @Override
    void onDestroy() {
        super.onDestroy();
        // Dismisses a share progress dialog left showing when the fragment is destroyed.
        if (progressDialog != null) if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * True on API 23 and up, where WRITE_EXTERNAL_STORAGE must be requested at runtime. Below
     * that, every action path runs setDownload or setShareImage directly.
     */
    private boolean isRunTimPermissionNeeded() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles only request code 0. On a grant, isDownload picks whether to resume the download or
     * the share. On a denial it shows one of two explanation dialogs. An empty or null result
     * array, as when the request is cancelled, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case downloadStorageRequest: {

                if (grantResults != null)
                    if (grantResults.length > 0)
                        if ((grantResults[0] == PackageManager.PERMISSION_GRANTED)) {


                            if (isDownload) {
                                setDownload();

                            } else {
                                setShareImage();
                            }


                        } else if ((grantResults[0] == PackageManager.PERMISSION_DENIED)) {

                            // A false rationale flag after a denial means the system will not show
                            // the permission prompt again, so this branch sends the user to the
                            // app's settings page instead.
                            boolean mustShowRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (!mustShowRationale) {


                                //Have to go to settings from here

                                fulldescPerm = getResources().getString(R.string.storage_explanation_1) + " " + getResources().getString(R.string.app_name) + " " + getResources().getString(R.string.storage_explanation_2);

                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage(fulldescPerm)
                                        .setTitle(R.string.storage_required_title)
                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                Intent intent = new Intent();
                                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                // A "package:" URI of this app opens its own details
                                                // page in system settings.
                                                Uri uri = Uri.parse("package:" + getActivity().getPackageName());
                                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                                intent.setData(uri);
                                                // The settings screen opens as a new task, out of
                                                // the back stack and out of recents.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                                startActivity(intent);
                                            }
                                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.show();


                            } else {
                                //Have to show the popup again from here


                                fulldescPerm = getResources().getString(R.string.storage_explanation_1) + " " + getResources().getString(R.string.app_name) + " " + getResources().getString(R.string.storage_explanation_2);

                                // The rationale flag is true here, so the user can still be asked
                                // again. OK repeats the request with the same code, and the answer
                                // comes back into this method.
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage(fulldescPerm)
                                        .setTitle(R.string.storage_required_title)
                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                requestPermissions(
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        downloadStorageRequest);
                                            }
                                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.show();

                            }

                        }


            }
        }
    }

    /**
     * Set beside every runtime permission request: true resumes setDownload once the grant
     * arrives, false resumes setShareImage. It is assigned right after requestPermissions, which
     * is enough because the result arrives in a later callback.
     */
    boolean isDownload;
    /**
     * Set only by the download click. It anchors the "Download Finished" snackbar.
     */
    View clickedDownloadView;
    /**
     * Id of the last action button pressed. The ad-close callbacks read it when they fire, so a
     * later click made before a close changes which action runs.
     */
    int buttonClickId;

    /**
     * The favourite icon and its container share the same toggle logic. The preview click only
     * resizes the pager. The other four actions bump the shared ad counter, record the button id
     * and hand off to the ad chooser.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.imageView_fav_icon:
                // Toggles the current page in the in-memory favourites and flips the icon to
                // match. The change is saved only in onDetach.
                if (arrayListSavedImages.contains(arrayListPages.get(viewPager.getCurrentItem()))) {
                    imageViewFavourite.setImageResource(R.drawable.empty_fav_icon);
                    arrayListSavedImages.remove(arrayListPages.get(viewPager.getCurrentItem()));
                } else {
                    imageViewFavourite.setImageResource(R.drawable.full_fav_icon);
                    arrayListSavedImages.add(arrayListPages.get(viewPager.getCurrentItem()));
                }
                break;

            case R.id.layout_download_icon:
                clickedDownloadView = view;
                // HomeActivity.adCounter is a static counter shared across screens, and its parity
                // in adDecisionAndShowAd decides which ad network is tried first.
                HomeActivity.adCounter++;
                buttonClickId = R.id.layout_download_icon;
                adDecisionAndShowAd();
                break;
            case R.id.layout_fav_icon:
                if (arrayListSavedImages.contains(arrayListPages.get(viewPager.getCurrentItem()))) {
                    imageViewFavourite.setImageResource(R.drawable.empty_fav_icon);
                    arrayListSavedImages.remove(arrayListPages.get(viewPager.getCurrentItem()));
                } else {
                    imageViewFavourite.setImageResource(R.drawable.full_fav_icon);
                    arrayListSavedImages.add(arrayListPages.get(viewPager.getCurrentItem()));
                }
                break;

            case R.id.layout_preview_icon:
                // The preview gives the pager full height with weight 1 and shows the
                // set-as-wallpaper text. onBackPressed later restores height 0 with weight 0.75.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                params.weight = 1.0f;
                textViewSetAsWallpaper.setVisibility(View.VISIBLE);
                layoutViewPager.setLayoutParams(params);
                isPreviewIconIsClicked = true;
                break;

            case R.id.layout_set_as_wallpaper:
                HomeActivity.adCounter++;
                buttonClickId = R.id.layout_set_as_wallpaper;
                adDecisionAndShowAd();
                break;

            case R.id.layout_share_icon:
                HomeActivity.adCounter++;
                buttonClickId = R.id.layout_share_icon;
                adDecisionAndShowAd();
                break;

            case R.id.textView_set_as_wallpaper:
                HomeActivity.adCounter++;
                buttonClickId = R.id.textView_set_as_wallpaper;
                adDecisionAndShowAd();
                break;
        }
    }

    /**
     * Returns true only when it collapsed the preview, telling the caller that this back press was
     * handled here. Otherwise it returns false and does nothing.
     */
    @Override
    public boolean onBackPressed() {
        if (isPreviewIconIsClicked) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0);
            params.weight = 0.75f;
            layoutViewPager.setLayoutParams(params);
            textViewSetAsWallpaper.setVisibility(View.GONE);
            isPreviewIconIsClicked = false;
            return true;
        } else {
            return false;
        }
    }

    //FACEBOOK AD
    private com.facebook.ads.InterstitialAd fbInterstitislAd;
    //ADMOB AD
    private InterstitialAd admobInterstitialAd;
    AdRequest adRequest;

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        // Interstitial ad displayed callback
    }

    /**
     * Close path for the Facebook interstitial: it reloads ads, then runs the action named by
     * buttonClickId. Download and share either run directly or, on API 23 and up, request storage
     * permission first. Both wallpaper ids find that view in the activity and pass it to
     * setWallpaper.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {
        loadAds();
        switch (buttonClickId) {
            case R.id.layout_download_icon:
                if (!isRunTimPermissionNeeded()) {
                    setDownload();
                } else {
                    requestPermissions(
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            downloadStorageRequest);
                    isDownload = true;
                }
                break;
            case R.id.layout_set_as_wallpaper:
                // findViewById searches the activity's view tree for the button's id, so the
                // dialog receives that view as its anchor.
                setWallpaper(getActivity().findViewById(buttonClickId));
                break;
            case R.id.layout_share_icon:
                if (!isRunTimPermissionNeeded()) {

                    setShareImage();

                } else {
                    requestPermissions(
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            downloadStorageRequest);
                    isDownload = false;
                }
                break;
            case R.id.textView_set_as_wallpaper:
                setWallpaper(getActivity().findViewById(buttonClickId));
                break;
        }
        // Interstitial dismissed callback
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        if (getActivity() != null) {
            getActivity().isFinishing();
        }
        // Ad error callback
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Interstitial ad is loaded and ready to be displayed
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Ad clicked callback
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Ad impression logged callback
    }

    /**
     * Picks a network by the counter's parity and shows the first one that is ready. For example,
     * a count of 3 gives remainder 1, so AdMob is tried, then Facebook, then StartApp; a count of
     * 4 tries Facebook first, then AdMob. StartApp is the last fallback in both orders. The two
     * parity checks are separate ifs, and a negative count gives remainder -1 in Java and matches
     * neither.
     */
    public void adDecisionAndShowAd() {
        Log.e(TAG, "" + HomeActivity.adCounter);
        if ((HomeActivity.adCounter % 2) == 1) {
            if (admobInterstitialAd != null && admobInterstitialAd.isLoaded()) {
                showAdmobInterstital();
            } else {
                if (fbInterstitislAd != null && fbInterstitislAd.isAdLoaded()) {
                    showFacebookInterstital();
                } else {
                    showStartAppInterstital();
                }
            }
        }
        if ((HomeActivity.adCounter % 2) == 0) {
            if (fbInterstitislAd != null && fbInterstitislAd.isAdLoaded()) {
                showFacebookInterstital();
            } else {
                if (admobInterstitialAd != null && admobInterstitialAd.isLoaded()) {
                    showAdmobInterstital();
                } else {
                    showStartAppInterstital();
                }
            }
        }
    }

    /**
     * Hands the outgoing state bundle to the StartApp ad so that it can save its own state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (startAppAd != null) {
            startAppAd.onSaveInstanceState(outState);
        }
    }

    //STARTAPP
    StartAppAd startAppAd;

    /**
     * Last fallback in the ad chooser. If StartApp has network access and an ad ready, it shows
     * the ad and runs the pending action when the ad is hidden or fails to display. Otherwise it
     * requests new ads and runs the action at once, so the action never waits on an ad that cannot
     * be shown.
     */
    public void showStartAppInterstital() {
        if (startAppAd != null && startAppAd.isNetworkAvailable() && startAppAd.isReady()) {
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                    // Same dispatch by buttonClickId as onInterstitialDismissed, run after the
                    // StartApp ad closes.
                    switch (buttonClickId) {
                        case R.id.layout_download_icon:
                            if (!isRunTimPermissionNeeded()) {
                                setDownload();
                            } else {
                                requestPermissions(
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        downloadStorageRequest);
                                isDownload = true;
                            }
                            break;
                        case R.id.layout_set_as_wallpaper:
                            setWallpaper(getActivity().findViewById(buttonClickId));
                            break;
                        case R.id.layout_share_icon:
                            if (!isRunTimPermissionNeeded()) {

                                setShareImage();

                            } else {
                                requestPermissions(
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        downloadStorageRequest);
                                isDownload = false;
                            }
                            break;
                        case R.id.textView_set_as_wallpaper:
                            setWallpaper(getActivity().findViewById(buttonClickId));
                            break;
                    }
                }

                @Override
                public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                    Log.e("adDisplayed", "adDisplayed");
                }

                @Override
                public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
                    Log.e("adClicked", "adClicked");
                }

                @Override
                public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                    Log.e("adNotDisplayed", "adNotDisplayed");
                    // A StartApp ad that could not be displayed still runs the pending action, as
                    // if it had closed.
                    switch (buttonClickId) {
                        case R.id.layout_download_icon:
                            if (!isRunTimPermissionNeeded()) {
                                setDownload();
                            } else {
                                requestPermissions(
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        downloadStorageRequest);
                                isDownload = true;
                            }
                            break;
                        case R.id.layout_set_as_wallpaper:
                            setWallpaper(getActivity().findViewById(buttonClickId));
                            break;
                        case R.id.layout_share_icon:
                            if (!isRunTimPermissionNeeded()) {

                                setShareImage();

                            } else {
                                requestPermissions(
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        downloadStorageRequest);
                                isDownload = false;
                            }
                            break;
                        case R.id.textView_set_as_wallpaper:
                            setWallpaper(getActivity().findViewById(buttonClickId));
                            break;
                    }
                }
            });
            // Starts new ad loads as soon as showAd has been called, without waiting for the ad to
            // close.
            loadAds();
        } else {
            loadAds();
            switch (buttonClickId) {
                case R.id.layout_download_icon:
                    if (!isRunTimPermissionNeeded()) {
                        setDownload();
                    } else {
                        requestPermissions(
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                downloadStorageRequest);
                        isDownload = true;
                    }
                    break;
                case R.id.layout_set_as_wallpaper:
                    setWallpaper(getActivity().findViewById(buttonClickId));
                    break;
                case R.id.layout_share_icon:
                    if (!isRunTimPermissionNeeded()) {

                        setShareImage();

                    } else {
                        requestPermissions(
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                downloadStorageRequest);
                        isDownload = false;
                    }
                    break;
                case R.id.textView_set_as_wallpaper:
                    setWallpaper(getActivity().findViewById(buttonClickId));
                    break;
            }
        }
    }

    /**
     * For each action id, shows the loaded AdMob interstitial and attaches a listener whose
     * onAdClosed reloads ads and runs that action. The listener is attached only while isLoaded
     * still reports true after the show call.
     */
    public void showAdmobInterstital() {
        switch (buttonClickId) {
            case R.id.layout_download_icon:
                showInterstitial();
                if (admobInterstitialAd != null && admobInterstitialAd.isLoaded()) {
                    admobInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // Refills the ad pool first, then resumes the download or requests
                            // storage permission, with isDownload set to true.
                            loadAds();
                            if (!isRunTimPermissionNeeded()) {
                                setDownload();
                            } else {
                                requestPermissions(
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        downloadStorageRequest);
                                isDownload = true;
                            }
                        }
                    });
                }
                break;
            case R.id.layout_set_as_wallpaper:
                showInterstitial();
                if (admobInterstitialAd != null && admobInterstitialAd.isLoaded()) {
                    admobInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadAds();
                            // buttonClickId is read when the ad closes, and the view with that id
                            // is looked up in the activity then.
                            setWallpaper(getActivity().findViewById(buttonClickId));
                        }
                    });
                }
                break;
            case R.id.layout_share_icon:
                showInterstitial();
                if (admobInterstitialAd != null && admobInterstitialAd.isLoaded()) {
                    admobInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadAds();
                            if (!isRunTimPermissionNeeded()) {

                                setShareImage();

                            } else {
                                requestPermissions(
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        downloadStorageRequest);
                                // false makes onRequestPermissionsResult resume the share rather
                                // than the download once storage is granted.
                                isDownload = false;
                            }
                        }
                    });
                }
                break;
            case R.id.textView_set_as_wallpaper:
                showInterstitial();
                if (admobInterstitialAd != null && admobInterstitialAd.isLoaded()) {
                    admobInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadAds();
                            setWallpaper(getActivity().findViewById(buttonClickId));
                        }
                    });
                }
                break;
        }
    }
}
