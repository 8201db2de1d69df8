package com.gardenia.btskpop.jiminwallpapers;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gardenia.btskpop.jiminwallpapers.activities.HomeActivity;
import com.gardenia.btskpop.jiminwallpapers.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as a user does: from the home screen into the viewer and through its controls.
 */
public class Viewer {

    /**
     * Kept so that leave can drive the activity through pause, stop and destroy.
     */
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;

    private Viewer(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    public static HomeActivity home() {
        // setup runs create, start and resume, then the first layout.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Presses a home screen button and starts the viewer that it asked for.
     */
    public static Viewer open(HomeActivity home, int buttonId) {
        // The click only records the intent, because Robolectric does not start the activity, so
        // it is built from that intent here.
        home.findViewById(buttonId).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Fails the test if the button started nothing, as favourites with none saved does.
        assertNotNull(intent);
        return new Viewer(Robolectric.buildActivity(MainActivity.class, intent).setup());
    }

    public ViewPager pager() {
        return activity.findViewById(R.id.viewPager_kalma);
    }

    public TextView tab(int position) {
        // The strip's only child is the row of tabs, and the tab at position is a child of that
        // row.
        return (TextView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(position);
    }

    /**
     * Answers the pending permission request as the system does, through the activity's result.
     */
    public void answerPermission(int result) {
        // Permission requests go out as a started activity for result, so they are answered
        // through that result.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] permissions = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // One result per request, which fits a request for a single permission.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    public boolean heartIs(int drawableId) {
        ImageView heart = activity.findViewById(R.id.imageView_fav_icon);
        // Drawables from the same resource share a constant state, so this compares which icon is
        // shown.
        return heart.getDrawable().getConstantState() == activity.getDrawable(drawableId).getConstantState();
    }

    public void click(int id) {
        activity.findViewById(id).performClick();
        // Runs the main looper's pending work so the click's effects can be seen.
        idle();
    }

    /**
     * Leaves the viewer the way Back does once nothing in it consumes Back.
     */
    public void leave() {
        // Back comes first so the app does what it does on leaving, and then the lifecycle ends.
        activity.onBackPressed();
        controller.pause().stop().destroy();
    }

    public static void idle() {
        // Advances the paused main looper by 500 ms, running everything due by then, including
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Runs the main looper until the condition holds, for work that Glide and AsyncTask finish on
     * their own threads.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds, each 500 ms of looper time plus a 20 ms real sleep that lets
        // background threads progress.
        for (int i = 0; i < 300; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
