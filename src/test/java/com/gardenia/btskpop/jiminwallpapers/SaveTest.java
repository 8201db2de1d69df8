/*
 * Exercises saving the current wallpaper as a PNG through the download and share icons, with the
 * storage permission answered as the system would. Each test opens the viewer over an emptied
 * Pictures/Wallpapers folder under target/storage and registers a stream for the first MediaStore
 * Downloads row, so the bytes the app writes there can be compared with the file. The checks cover
 * the file's name pattern and PNG signature, the toast and Snackbar action after a download, the
 * share chooser, a folder that cannot be made, leaving during a save, and the denial dialog.
 */
package com.gardenia.btskpop.jiminwallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    private File folder;
    private Viewer viewer;
    /**
     * Receives whatever the app writes into Downloads row 1.
     */
    private final ByteArrayOutputStream row1 = new ByteArrayOutputStream();

    @Before
    public void openViewer() {
        // As on a phone, external storage stays where it is (FileProvider keeps its roots for the
        // process) and has the Pictures folder. The fragment makes only the app's folder in it.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("target/storage").toAbsolutePath());
        folder = new File(Environment.getExternalStorageDirectory(), "Pictures/Wallpapers");
        folder.getParentFile().mkdirs();
        // target/storage outlives a run, so leftovers are deleted to keep savedPng's one-file
        // check valid.
        for (File old : folder.exists() ? folder.listFiles() : new File[0]) {
            old.delete();
        }
        viewer = Viewer.open(Viewer.home(), R.id.button_wallpapers);
        // The resolver numbers the rows that it inserts from 1.
        shadowOf(viewer.activity.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, 1), row1);
    }

    @Test
    public void downloadSavesThePngAndOpensIt() throws Exception {
        viewer.click(R.id.layout_download_icon);
        viewer.answerPermission(PackageManager.PERMISSION_GRANTED);
        Viewer.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Image Saved"));

        assertEquals("Image Saved Successfully at\n/Pictures/Wallpapers/", ShadowToast.getTextOfLatestToast());
        File png = savedPng();
        ShadowContentResolver.InsertStatement row = shadowOf(viewer.activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Downloads.EXTERNAL_CONTENT_URI, row.getUri());
        // The Downloads row is titled with the file's name less its .png suffix.
        assertEquals(png.getName(), row.getContentValues().getAsString(MediaStore.Downloads.TITLE) + ".png");
        assertArrayEquals(Files.readAllBytes(png.toPath()), row1.toByteArray());
        // The Snackbar action opens the saved file through the FileProvider URI that contentUri
        // builds.
        viewer.activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Intent open = shadowOf(viewer.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(contentUri(png), open.getData());
        assertEquals("image/*", open.getType());
    }

    @Test
    public void shareSavesThePngAndOffersIt() throws Exception {
        viewer.click(R.id.layout_share_icon);
        viewer.answerPermission(PackageManager.PERMISSION_GRANTED);
        // Share shows a progress dialog while the save runs and dismisses it when done, which the
        // wait below keys on.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Viewer.waitFor(() -> !progress.isShowing());

        // The started activity wraps the send Intent in its EXTRA_INTENT.
        Intent send = shadowOf(viewer.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(contentUri(savedPng()), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Wallpapers app by"));
        assertEquals("image/*", send.getType());
    }

    @Test
    public void aFileThatCannotBeWrittenIsNeitherRecordedNorOffered() throws Exception {
        // With Pictures gone as well, the folder the app makes has no parent, so the write fails.
        folder.delete();
        folder.getParentFile().delete();
        viewer.click(R.id.layout_download_icon);
        viewer.answerPermission(PackageManager.PERMISSION_GRANTED);
        Viewer.waitFor(() -> ShadowToast.getTextOfLatestToast().equals("Download failed"));

        viewer.click(R.id.layout_share_icon);
        viewer.answerPermission(PackageManager.PERMISSION_GRANTED);
        Dialog progress = ShadowDialog.getLatestDialog();
        Viewer.waitFor(() -> !progress.isShowing());
        // The next started activity is a permission request rather than a share chooser, so the
        // unwritten file was not offered.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(viewer.activity).getNextStartedActivity().getAction());
        assertTrue(shadowOf(viewer.activity.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void leavingWhileTheDownloadSavesKeepsTheFile() throws Exception {
        // The save runs on an executor that the test can wait out, so its result comes back only
        // after the viewer has gone.
        ExecutorService saves = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(saves);
        viewer.click(R.id.layout_download_icon);
        viewer.answerPermission(PackageManager.PERMISSION_GRANTED);
        // The viewer is destroyed while the save is still queued or running on the executor.
        viewer.leave();
        Viewer.waitFor(() -> folder.list().length == 1);
        // Draining the executor and then idling lets the save's result reach the main thread after
        // the viewer has gone.
        saves.shutdown();
        saves.awaitTermination(10, TimeUnit.SECONDS);
        Viewer.idle();

        savedPng();
        // A save finishing after leaving keeps its file but adds no Downloads row.
        assertTrue(shadowOf(viewer.activity.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void aDenialExplainsAndLeadsToSettingsOrAsksAgain() {
        viewer.click(R.id.layout_download_icon);
        // Without the rationale flag, the explanation's OK leads to the app's details page in
        // Settings.
        viewer.answerPermission(PackageManager.PERMISSION_DENIED);
        pressOkOnTheExplanation();
        Intent settings = shadowOf(viewer.activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:" + viewer.activity.getPackageName()), settings.getData());

        // With the rationale flag set, the same OK asks for the permission again instead.
        shadowOf(viewer.activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        viewer.click(R.id.layout_share_icon);
        viewer.answerPermission(PackageManager.PERMISSION_DENIED);
        pressOkOnTheExplanation();
        Intent askedAgain = shadowOf(viewer.activity).getNextStartedActivityForResult().intent;
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, askedAgain.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
    }

    private void pressOkOnTheExplanation() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(viewer.activity.getString(R.string.storage_required_title), ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("Wallpapers needs access"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Viewer.idle();
    }

    /**
     * Asserts that the folder holds exactly one file, named Wallpapers, four digits, five groups
     * of an underscore and two digits, and .png, and that it starts with the PNG signature; then
     * returns it.
     */
    private File savedPng() throws Exception {
        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("Wallpapers\\d{4}(_\\d\\d){5}\\.png"));
        byte[] signature = new byte[4];
        try (InputStream in = new FileInputStream(files[0])) {
            in.read(signature);
        }
        // Every PNG file begins with these four bytes.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, signature);
        return files[0];
    }

    /**
     * The authority is the package name plus .fileprovider, and the external root maps to external
     * storage, so the path repeats Pictures/Wallpapers under it.
     */
    private Uri contentUri(File file) {
        return Uri.parse("content://" + viewer.activity.getPackageName() + ".fileprovider/external/Pictures/Wallpapers/" + file.getName());
    }
}
