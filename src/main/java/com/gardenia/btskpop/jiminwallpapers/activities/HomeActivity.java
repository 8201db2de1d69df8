package com.gardenia.btskpop.jiminwallpapers.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gardenia.btskpop.jiminwallpapers.R;
import com.gardenia.btskpop.jiminwallpapers.others.Globals;

/**
 * The launcher. It opens the viewer on all wallpapers or on the saved favourites.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Counts the clicks that may show an ad. The viewer picks the ad network by its parity.
     */
    public static int adCounter;

    /**
     * Both buttons share this activity as their listener, so onClick tells them apart by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.button_wallpapers).setOnClickListener(this);
        findViewById(R.id.button_favourites).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_wallpapers:
                // The viewer opens where it was left the last time.
                MainActivity.position = Globals.getCurrentPosition(this);
                // The intent carries no position; the viewer reads the static field set just
                // above.
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.button_favourites:
                // The viewer needs at least one page to show.
                if (Globals.getImagesArrayList(this).isEmpty()) {
                    Toast.makeText(this, R.string.no_favourites, Toast.LENGTH_SHORT).show();
                } else {
                    // Favourites always open on their first page, whatever position the full
                    // viewer was left at.
                    MainActivity.position = 0;
                    // MainActivity reads this flag and passes it on to MainFragment.
                    startActivity(new Intent(this, MainActivity.class).putExtra("isFavouriteButtonPressed", true));
                }
                break;
        }
    }
}
