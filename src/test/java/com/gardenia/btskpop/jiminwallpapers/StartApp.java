package com.gardenia.btskpop.jiminwallpapers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.gardenia.btskpop.jiminwallpapers.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, outside the test suite: HomeActivity as a user starts it, the Wallpapers button,
 * the viewer that it opens, and a screenshot of each screen under target/screens/.
 * Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Uses the same helpers as the tests, so the app starts here just as it does in the suite.
        HomeActivity home = Viewer.home();
        screenshot(home, "home");
        Viewer viewer = Viewer.open(home, R.id.button_wallpapers);
        // Waits for Glide so that the screenshot shows the wallpaper rather than an empty page.
        Viewer.waitFor(() -> ((ImageView) viewer.pager().getChildAt(0)).getDrawable() != null);
        screenshot(viewer.activity, "viewer");
        for (int i = 0; i < viewer.pager().getAdapter().getCount(); i++) {
            System.out.println("tab " + i + ": " + viewer.tab(i).getText());
        }
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which under Maven is the module root.
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
