/*
 * Collects the helpers that the UI tests share. startServer prepares a fresh CollegeServer and
 * resets app state. logIn and open walk the login and home-menu screens as a user would, and the
 * remaining helpers poll the main looper, read row texts, tap views and confirm dialogs. Each
 * screen is built from the intent the previous screen started, so the order is always: start the
 * server, log in, then open services. Every wait goes through waitFor, which limits a step to ten
 * seconds.
 */
package com.ats.android.jubail.student.app.support;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.LoginActivity;
import com.ats.android.jubail.student.app.activity.MainActivity;
import com.ats.android.jubail.student.app.api.ApiUrls;
import com.ats.android.jubail.student.app.api.VolleySingleton;
import com.ats.android.jubail.student.app.data.ServiceRepository;
import com.ats.android.jubail.student.app.model.account.ResponseState;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.CollegeServer;

/**
 * Runs the app against the stand-in college server started in this JVM: starts the server on a
 * free port, points ApiUrls.baseUrl at it, and logs in from the launcher screen as a user would.
 */
public final class CollegeApp {

    private CollegeApp() { }

    public static CollegeServer startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is why the URL is read back from the
        // server after it starts.
        CollegeServer server = new CollegeServer(0, "stubs/server/college.json");
        server.start();
        // This is a static field, so it must be set before any screen sends a request. Each test's
        // startServer overwrites it with that test's address.
        ApiUrls.baseUrl = server.baseUrl();
        // The menu repository and the image loader are process-wide singletons that would keep the
        // first test's context and main-looper tasks.
        for (Class<?> singleton : new Class<?>[] {ServiceRepository.class, VolleySingleton.class}) {
            // Sets each class's private static instance field to null by reflection, so that
            // neither singleton keeps an object made for an earlier test.
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        return server;
    }

    /** Runs the main looper until the condition holds (the server's answer has been handled). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is ten seconds of wall-clock time. The condition is checked before each
        // step, so a condition that already holds returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get its answer in time");
            }
            // Advances the main looper by 10 ms to run posted callbacks, then sleeps 10 ms so that
            // work on other threads, such as the server answering, can go on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static LoginActivity loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Types the user name and password on the login screen, picks the first college, taps login. */
    public static void typeAndLogin(LoginActivity login, String userName, String password) {
        ((EditText) login.findViewById(R.id.editTextUserName)).setText(userName);
        ((EditText) login.findViewById(R.id.editTextPassword)).setText(password);
        ((Spinner) login.findViewById(R.id.spinnerCollege)).setSelection(1);
        // Runs the spinner's selection callback before the click, so the chosen college is in
        // place when login reads the form.
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.buttonLogin).performClick();
    }

    /** Logs in and returns the screen the login opens. */
    public static <T extends Activity> T logIn(String userName, String password, Class<T> expected) {
        LoginActivity login = loginScreen();
        typeAndLogin(login, userName, password);
        // Waits for the intent, because the login screen starts the next screen only after the
        // server's answer has been handled.
        Intent next = nextStarted(login);
        assertNotNull(next);
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Taps the home menu's tab, then the service's item, and returns the screen it opens. */
    public static <T extends Activity> T openService(MainActivity main, int tab, int serviceId, Class<T> screen) {
        main.findViewById(tab).performClick();
        ListView list = main.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are matched by their ResponseState's getCount value. For example, a serviceId
            // of 102 clicks the row whose getCount() returns 102.
            if (((ResponseState) list.getAdapter().getItem(i)).getCount() == serviceId) {
                list.performItemClick(null, i, i);
                // Builds the screen straight from the intent without waiting, so the item click
                // must start it at once.
                return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
            }
        }
        throw new AssertionError("no menu item " + serviceId);
    }

    /** Logs in as the user and opens the service from the home menu. */
    public static <T extends Activity> T open(String userName, String password, int tab, int serviceId, Class<T> screen) {
        return openService(logIn(userName, password, MainActivity.class), tab, serviceId, screen);
    }

    /** The text of a view in the list's row at the position. */
    public static String rowText(ListView list, int position, int textViewId) {
        // Asks for a fresh row with no recycled view, so the text is what the adapter now gives
        // for that position, even if the list has never laid that row out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(textViewId)).getText().toString();
    }

    /** Waits until the list has an adapter, and returns the list. */
    public static ListView loaded(Activity screen, int listId) {
        ListView list = screen.findViewById(listId);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Waits for the activity to start another one, and returns its intent. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // The intent is stored inside the condition because getNextStartedActivity removes it from
        // the queue, and a second call would return the next one instead.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the activity to start another one, and builds that screen. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, nextStarted(from)).setup().get();
    }

    /** The text of the screen's view with the id. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Taps the middle of the view as a finger would: the touch goes to its window's root at the
     * view's place on the screen, so it reaches whatever is laid out there.
     */
    public static void tap(View view) {
        // Asks the parent views to scroll the view into sight first, so the point worked out from
        // its window location actually lands on it.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre of the view in window coordinates. A 200 x 60 view at (40, 500) is touched at
        // (140, 530).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The events go to the root rather than to the view, so whichever view is on top at that
        // point receives the touch, as with a real finger.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the latest dialog with its positive button. */
    public static void yes() {
        // Checks both that the latest dialog is an AlertDialog and that it is showing, because it
        // may appear only after an answer has been handled.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
