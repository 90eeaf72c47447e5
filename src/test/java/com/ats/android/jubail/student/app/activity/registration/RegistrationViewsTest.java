/*
 * Drives the registration screens end to end under Robolectric. Each test logs in through
 * CollegeApp against a fresh CollegeServer and opens a menu service. It then waits for the list
 * adapters that the server's answers fill and checks the text of chosen rows. The schedule and
 * offered-courses tests also tap a course and build the time-details screen from the intent it
 * starts. The results test edits the server's JSON data during the test and switches terms to
 * check that the GPA fields follow. startServer must run before each test, since it also resets
 * the app's singletons and base URL, and stopServer after it.
 */
package com.ats.android.jubail.student.app.activity.registration;

import static com.ats.android.jubail.student.app.support.CollegeApp.loaded;
import static com.ats.android.jubail.student.app.support.CollegeApp.open;
import static com.ats.android.jubail.student.app.support.CollegeApp.rowText;
import static com.ats.android.jubail.student.app.support.CollegeApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.registration.attempted.AttemptedActivity;
import com.ats.android.jubail.student.app.activity.registration.offered.OfferedCoursesActivity;
import com.ats.android.jubail.student.app.activity.registration.result.ActivityResult;
import com.ats.android.jubail.student.app.support.CollegeApp;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.CollegeServer;

@RunWith(RobolectricTestRunner.class)
public class RegistrationViewsTest {

    /**
     * A new server for each test. The results test edits its data() JSON in place and expects the
     * app's next requests to reflect the change.
     */
    private CollegeServer server;

    @Before
    public void startServer() throws Exception {
        server = CollegeApp.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Taps the row at position and builds the given screen from the intent that the from activity
     * started, then returns that screen's listViewAbsences list. Unlike CollegeApp.nextStarted it
     * does not wait, so it relies on the click starting the screen at once.
     */
    private static ListView timesOf(Activity from, ListView list, int position,
                                    Class<? extends Activity> screen) {
        list.performItemClick(null, position, position);
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get()
                .findViewById(R.id.listViewAbsences);
    }

    @Test
    public void registeredScheduleOfEachSemesterWithItsTimes() {
        AttemptedActivity schedule = open("s4411", "student1", R.id.linearRegistration, 102, AttemptedActivity.class);
        ListView courses = loaded(schedule, R.id.listViewAttempted);
        Spinner semesters = schedule.findViewById(R.id.spinnerSemester);
        assertEquals(2, semesters.getAdapter().getCount());
        assertEquals(3, courses.getAdapter().getCount());
        assertEquals("الدوائر الكهربائية", rowText(courses, 0, R.id.textViewCourseName));

        ListView times = timesOf(schedule, courses, 0, com.ats.android.jubail.student.app.activity.registration.attempted.TimeDetailsActivity.class);
        assertEquals(2, times.getAdapter().getCount());
        assertEquals("الثلاثاء", rowText(times, 1, R.id.textViewDay));
        assertEquals("B12.101", rowText(times, 1, R.id.textViewRoom));

        // Picking the second semester sends a new request. The count is polled rather than read at
        // once because the answer is handled later on the main looper.
        semesters.setSelection(1);
        waitFor(() -> courses.getAdapter().getCount() == 2);
        assertEquals("أساسيات الكهرباء", rowText(courses, 0, R.id.textViewCourseName));
    }

    /** Draws the list's row as it is laid out on the screen and reads the colour inside its corner. */
    private static int cornerColour(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // Measures at the list's real width with unbounded height, so the row takes its natural
        // height. A row fresh from getView has no size until measure and layout run, and drawing
        // it before then would give an empty bitmap.
        row.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        Bitmap screenshot = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(screenshot));
        // Samples two pixels in from the left and bottom edges, inside the row's background. For
        // example, a row 80 px high is sampled at (2, 78).
        return screenshot.getPixel(2, row.getHeight() - 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void offeredCoursesWithTheirStateSectionAndTimes() {
        OfferedCoursesActivity offered = open("s4411", "student1", R.id.linearRegistration, 103, OfferedCoursesActivity.class);
        ListView courses = loaded(offered, R.id.listViewOffered);
        assertEquals(9, courses.getAdapter().getCount());
        assertEquals("مفتوحة", rowText(courses, 4, R.id.textViewStatus));
        assertEquals("مغلقة", rowText(courses, 6, R.id.textViewStatus));
        assertEquals("507", rowText(courses, 6, R.id.textViewSection));
        assertEquals("أ. ماجد حسن الزهراني", rowText(courses, 6, R.id.textViewInstructor));
        // Row 4 is open and row 6 is closed, so their backgrounds must differ: white for the open
        // row, the tinted ARGB value for the closed one.
        assertEquals(Color.WHITE, cornerColour(courses, 4));
        assertEquals(0xFFFFCDD2, cornerColour(courses, 6));

        ListView times = timesOf(offered, courses, 4, com.ats.android.jubail.student.app.activity.registration.offered.TimeDetailsActivity.class);
        assertEquals(2, times.getAdapter().getCount());
        assertEquals("الخميس", rowText(times, 1, R.id.textViewDay));
    }

    @Test
    public void resultsAndGpasFollowTheChosenTerm() throws Exception {
        ActivityResult results = open("s4411", "student1", R.id.linearRegistration, 106, ActivityResult.class);
        ListView grades = loaded(results, R.id.listViewAttempted);
        TextView semesterGpa = results.findViewById(R.id.textViewSemesterGpa);
        TextView cumulativeGpa = results.findViewById(R.id.textViewCumulativeGpa);
        // The grades list can be set before the GPA fields are filled, so the wait is on the
        // semester GPA text, not on the list.
        waitFor(() -> semesterGpa.getText().length() > 0);
        assertEquals("B+", rowText(grades, 0, R.id.textViewGrade));
        assertEquals("--", rowText(grades, 1, R.id.textViewGrade));
        assertEquals("4.50", semesterGpa.getText().toString());
        assertEquals("3.73", cumulativeGpa.getText().toString());

        ((Spinner) results.findViewById(R.id.spinnerSemester)).setSelection(1);
        waitFor(() -> "2.50".equals(semesterGpa.getText().toString()));
        // The list is looked up again after the term change. The assignment also makes grades
        // refer to that list for the next assertion.
        assertEquals("أساسيات الكهرباء", rowText(grades = results.findViewById(R.id.listViewAttempted), 0, R.id.textViewCourseName));
        assertEquals("F", rowText(grades, 1, R.id.textViewGrade));
        assertEquals("3.60", cumulativeGpa.getText().toString());

        // a term with no courses and grades of the student's shows no GPA of the term seen before
        JSONArray own = server.data().getJSONObject("students").getJSONObject("43614411").getJSONArray("grades");
        // Walks backwards so that remove(i) never shifts entries still to be checked. With matches
        // at 1 and 2, removing 2 first leaves index 1 in place.
        for (int i = own.length() - 1; i >= 0; i--) {
            if (own.getJSONObject(i).getString("semester").equals("14452")) {
                own.remove(i);
            }
        }
        // Also empties the student lists of that term's sections, so the server holds neither
        // grades nor enrolments for this student in term 14452.
        JSONArray sections = server.data().getJSONArray("sections");
        for (int i = 0; i < sections.length(); i++) {
            if (sections.getJSONObject(i).getString("semester").equals("14452")) {
                sections.getJSONObject(i).put("students", new JSONArray());
            }
        }
        ((Spinner) results.findViewById(R.id.spinnerSemester)).setSelection(0);
        // Going to term 0 and back makes selecting term 1 a real change. Waiting for 4.50 first
        // confirms the first term is on screen before the emptied term loads.
        waitFor(() -> "4.50".equals(semesterGpa.getText().toString()));
        ((Spinner) results.findViewById(R.id.spinnerSemester)).setSelection(1);
        // The null check covers a moment when the list view is missing. An empty adapter marks the
        // emptied term's answer as handled.
        waitFor(() -> results.findViewById(R.id.listViewAttempted) != null
                && ((ListView) results.findViewById(R.id.listViewAttempted)).getAdapter().getCount() == 0);
        // Both fields must show the placeholder rather than keep the previous term's 2.50 and
        // 3.60.
        assertEquals("--", semesterGpa.getText().toString());
        assertEquals("--", cumulativeGpa.getText().toString());
    }
}
