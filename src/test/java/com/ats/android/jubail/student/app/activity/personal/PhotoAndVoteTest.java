/*
 * Covers picking a profile photo from the gallery for a student and an instructor, and casting a
 * vote. Gallery is a content provider under the authority gallery.test that answers any query with
 * one row holding its static path, so the app resolves the picked image to a file the test has
 * just written. pickRedPhoto writes a red PNG, points Gallery at it and drives the image click,
 * chooser dialog and activity result through pickFromGallery, then assertShowsRed checks the
 * centre pixel of the view. The voting test casts one ballot, checks it in the server's data and
 * then reads the result shares from a reopened screen.
 */
package com.ats.android.jubail.student.app.activity.personal;

import static com.ats.android.jubail.student.app.support.CollegeApp.logIn;
import static com.ats.android.jubail.student.app.support.CollegeApp.nextStarted;
import static com.ats.android.jubail.student.app.support.CollegeApp.openService;
import static com.ats.android.jubail.student.app.support.CollegeApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ats.android.jubail.instructor.app.activity.personal.instructorinfo.InstructorInformation;
import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.MainActivity;
import com.ats.android.jubail.student.app.activity.personal.studentinfo.StudentInformation;
import com.ats.android.jubail.student.app.activity.personal.voting.VotingActivity;
import com.ats.android.jubail.student.app.activity.personal.voting.VotingRessultActivity;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.support.CollegeApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.CollegeServer;

/**
 * Native graphics mode makes Bitmap.compress, decoding and getPixel work on real pixel data, which
 * the red and transparent pixel checks rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoAndVoteTest {

    /** The gallery's answer to the app's query: where the picked image is. */
    public static class Gallery extends ContentProvider {
        /**
         * Shared between the tests and the provider instance that Robolectric creates; null makes
         * the one row hold no path.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The cursor has only the DATA column and one row, whatever uri, columns, selection or
            // order the app asks with.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insert, delete and update change nothing; only query is used by the pick.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private CollegeServer server;

    @Before
    public void startServer() throws Exception {
        server = CollegeApp.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Picks a red photo from the gallery on the screen's image, and checks the screen then shows it. */
    private static void pickRedPhoto(Activity screen, int imageId) throws Exception {
        // Height 40 with the fixed width 40 gives a square photo.
        pickRedPhoto(screen, imageId, 40);
    }

    private static void pickRedPhoto(Activity screen, int imageId, int height) throws Exception {
        File picked = File.createTempFile("picked", ".png");
        // Width is fixed at 40, so a height of 80 gives a photo twice as tall as it is wide.
        Bitmap red = Bitmap.createBitmap(40, height, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // PNG is lossless, so the quality argument of 100 does not change the pixels that are
            // written.
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = picked.getAbsolutePath();
        pickFromGallery(screen, imageId);
        assertShowsRed(screen.findViewById(imageId));
    }

    private static void pickFromGallery(Activity screen, int imageId) {
        // The provider is registered on every call so the gallery.test authority resolves, and
        // storage is reported mounted before the click reaches the screen.
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        screen.findViewById(imageId).performClick();
        // The image click shows a chooser dialog, and item 1 is the choice that starts the pick.
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(choose).clickOnItem(1);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The started pick activity is never run; the test hands back RESULT_OK with a
        // gallery.test content uri, so any query the app makes on it reaches Gallery.query.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/images/7")));
    }

    private static Bitmap assertShowsRed(ImageView image) {
        // Idles the main looper so posted work runs, then dispatches the pre-draw listeners before
        // the drawable is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        image.getViewTreeObserver().dispatchOnPreDraw();
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Only the centre pixel is checked; the bitmap is returned so callers can check other
        // pixels.
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        return shown;
    }

    @Test
    public void photoPickedFromTheGalleryIsShownOnTheRecordAndTheHomeScreen() throws Exception {
        MainActivity main = logIn("s4411", "student1", MainActivity.class);
        StudentInformation record = openService(main, R.id.linearPersonal, 129, StudentInformation.class);
        pickRedPhoto(record, R.id.imageViewPerson, 80);
        // The record rounds the tall photo to the circle of its width before fitting it to the view.
        Bitmap shown = assertShowsRed(record.findViewById(R.id.imageViewPerson));
        // For the 40 by 80 pick, a circle of diameter 40 centred at row 40 covers rows 20 to 60,
        // so a point a tenth of the way down the same-shaped bitmap lies outside it and is
        // transparent.
        assertEquals(Color.TRANSPARENT, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 10));
        // A new MainActivity built from the same intent shows the photo too, so the pick was
        // stored beyond the record screen.
        assertShowsRed(Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get().findViewById(R.id.imagePerson));

        // A gallery that gives no path for the pick keeps the stored photo.
        Gallery.path = null;
        pickFromGallery(record, R.id.imageViewPerson);
        assertShowsRed(Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get().findViewById(R.id.imagePerson));
    }

    @Test
    public void instructorPhotoIsShownOnTheProfileAndTheHomeScreen() throws Exception {
        // The instructor profile uses the same imageViewPerson id, so the same pick helpers serve
        // it.
        MainActivity main = logIn("t2001", "teacher1", MainActivity.class);
        InstructorInformation profile = openService(main, R.id.linearPersonal, 402, InstructorInformation.class);
        // The instructor pick uses the default 40 by 40 square photo.
        pickRedPhoto(profile, R.id.imageViewPerson);
        assertShowsRed(Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get().findViewById(R.id.imagePerson));

        // A gallery that gives no path for the pick keeps the stored photo.
        Gallery.path = null;
        pickFromGallery(profile, R.id.imageViewPerson);
        assertShowsRed(Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get().findViewById(R.id.imagePerson));
    }

    @Test
    public void aVoteIsCountedAndChangesTheShares() throws Exception {
        logIn("s4411", "student1", MainActivity.class);
        // The voting screen is started directly with the ENABLE_ENITIY extra holding a default
        // ResponseState, not through the home screen.
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), VotingActivity.class)
                .putExtra("ENABLE_ENITIY", new ResponseState());
        VotingActivity voting = Robolectric.buildActivity(VotingActivity.class, start).setup().get();
        Button vote = voting.findViewById(R.id.buttonVote);
        LinearLayout options = voting.findViewById(R.id.dynamicLinearLayout);
        // Waits until the one question group has been added and the progress bar is hidden, so the
        // title and choices are read only after loading.
        waitFor(() -> options.getChildCount() == 1 && voting.findViewById(R.id.progressBar1).getVisibility() != android.view.View.VISIBLE);
        assertEquals("ساعات المكتبة", ((TextView) voting.findViewById(R.id.textViewQuestionTitle)).getText().toString());
        RadioGroup choices = (RadioGroup) options.getChildAt(0);
        assertEquals(3, choices.getChildCount());
        assertTrue(vote.isEnabled());

        // Checks the first of the three choices before voting.
        choices.check(choices.getChildAt(0).getId());
        vote.performClick();
        Intent result = nextStarted(voting);
        assertEquals(VotingRessultActivity.class.getName(), result.getComponent().getClassName());
        // The server's data now holds the ballot "1" for this voter under the first vote's
        // ballots.
        assertEquals("1", server.data().getJSONArray("votes").getJSONObject(0).getJSONObject("ballots").getString("43614411"));

        VotingActivity again = Robolectric.buildActivity(VotingActivity.class, start).setup().get();
        // A screen reopened with the same intent disables its vote button once the saved ballot is
        // seen, so the test waits for that.
        waitFor(() -> !((Button) again.findViewById(R.id.buttonVote)).isEnabled());
        again.findViewById(R.id.buttonResult).performClick();
        VotingRessultActivity shares = Robolectric.buildActivity(VotingRessultActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        LinearLayout bars = shares.findViewById(R.id.parentLayout);
        assertEquals(3, bars.getChildCount());
        // Shares have one decimal place; for instance, five ballots split 2, 2 and 1 give 40.0%,
        // 40.0% and 20.0%.
        assertEquals("40.0%", ((TextView) bars.getChildAt(0).findViewById(R.id.secondProgressDisplay)).getText().toString());
        assertEquals("40.0%", ((TextView) bars.getChildAt(1).findViewById(R.id.secondProgressDisplay)).getText().toString());
        assertEquals("20.0%", ((TextView) bars.getChildAt(2).findViewById(R.id.secondProgressDisplay)).getText().toString());
        // Opening the results does not enable voting again.
        assertFalse(((Button) again.findViewById(R.id.buttonVote)).isEnabled());
    }
}
