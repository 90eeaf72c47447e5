/*
 * Drives the add/drop registration screens against the stub server as student s4411, logged in
 * before each test. Screens are reached through CollegeApp helpers such as next and openService,
 * and most reads go through list, which first runs settle to let posted work on the main looper
 * finish. addCourse walks the offered courses, sections and activities screens to queue an add,
 * swipeAndTap opens a registered row's swipe menu, and confirm submits queued requests with a
 * password. Several tests change server.data() first or read it afterwards to check which sections
 * list the student.
 */
package com.ats.android.jubail.student.app.activity.registration;

import static com.ats.android.jubail.student.app.support.CollegeApp.logIn;
import static com.ats.android.jubail.student.app.support.CollegeApp.openService;
import static com.ats.android.jubail.student.app.support.CollegeApp.rowText;
import static com.ats.android.jubail.student.app.support.CollegeApp.next;
import static com.ats.android.jubail.student.app.support.CollegeApp.tap;
import static com.ats.android.jubail.student.app.support.CollegeApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.MainActivity;
import com.ats.android.jubail.student.app.activity.registration.adddrop.AddDropMainTabActivity;
import com.ats.android.jubail.student.app.activity.registration.adddrop.CourseActivitiesActivity;
import com.ats.android.jubail.student.app.activity.registration.adddrop.CourseSectionsActivity;
import com.ats.android.jubail.student.app.activity.registration.adddrop.OfferedCoursesActivity;
import com.ats.android.jubail.student.app.activity.registration.adddrop.OverLapActivity;
import com.ats.android.jubail.student.app.activity.registration.adddrop.OverlapTimeDetailsActivity;
import com.ats.android.jubail.student.app.activity.registration.adddrop.PrerequisiteActivity;
import com.ats.android.jubail.student.app.support.CollegeApp;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.server.CollegeServer;

@RunWith(RobolectricTestRunner.class)
public class AddDropTest {

    private CollegeServer server;
    /**
     * Set by the login before each test; a test that changes the service list logs in again so the
     * home screen uses it.
     */
    private MainActivity main;

    @Before
    public void logInAsStudent() throws Exception {
        server = CollegeApp.startServer();
        main = logIn("s4411", "student1", MainActivity.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs main-looper work due within 100 ms, such as posted list updates and swipe animations,
     * before the screen is read.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }


    /** Opens add/drop and waits for the registered courses. */
    private AddDropMainTabActivity openAddDrop() {
        AddDropMainTabActivity addDrop = openService(main, R.id.linearRegistration, 104, AddDropMainTabActivity.class);
        // list calls settle on every poll, so the looper keeps advancing while waitFor waits for
        // the list.
        waitFor(() -> list(addDrop) != null);
        return addDrop;
    }

    private static ListView list(Activity addDrop) {
        settle();
        return addDrop.findViewById(R.id.listView);
    }

    /**
     * Reads the text of any TextView by id; the overlap and prerequisite checks use it for course
     * names and messages as well as for hours.
     */
    private static String hours(Activity addDrop, int id) {
        return ((TextView) addDrop.findViewById(id)).getText().toString();
    }

    /** Scrolls to the list's row, swipes it sideways and taps the menu button at the index. */
    private static void swipeAndTap(ListView list, int position, int index) {
        // setSelection scrolls so the row is laid out; children are indexed from the first visible
        // row, so position 5 with first visible 3 is child 2.
        list.setSelection(position);
        settle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The drag goes from 80% to 20% of the list width on the row's middle line, a leftward
        // move of 60% over 60 ms, which opens the row's swipe menu.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, list.getWidth() * 0.8f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, list.getWidth() * 0.2f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, list.getWidth() * 0.2f, y, 0));
        settle();
        ((ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition())).getChildAt(1 + index).performClick();
        settle();
    }

    /** From the offered courses, picks the course and then one section of each of its activities. */
    private CourseActivitiesActivity addCourse(AddDropMainTabActivity addDrop, String courseCode) {
        addDrop.findViewById(R.id.imageViewAddNewCourse).performClick();
        OfferedCoursesActivity offered = next(addDrop, OfferedCoursesActivity.class);
        ListView courses = offered.findViewById(R.id.listViewOffered);
        // Every row whose code matches is clicked; if none matches, no click happens and the
        // sections screen is never started.
        for (int i = 0; i < courses.getAdapter().getCount(); i++) {
            if (rowText(courses, i, R.id.textViewCourseCode).equals(courseCode)) {
                courses.getAdapter().getView(i, null, courses).performClick();
            }
        }
        CourseSectionsActivity sections = next(offered, CourseSectionsActivity.class);
        ListView sectionList = sections.findViewById(R.id.listViewOffered);
        // The first offered section is always chosen.
        sectionList.getAdapter().getView(0, null, sectionList).performClick();
        return chooseEachActivityAndAdd(next(sections, CourseActivitiesActivity.class));
    }

    private static CourseActivitiesActivity chooseEachActivityAndAdd(CourseActivitiesActivity activities) {
        ListView rows = activities.findViewById(R.id.listViewAbsences);
        waitFor(() -> rows.getAdapter() != null);
        settle();
        // Only rows laid out on screen are children of the list, so only those activities are
        // ticked; each tap must leave its box checked.
        for (int i = 0; i < rows.getChildCount(); i++) {
            CheckBox box = rows.getChildAt(i).findViewById(R.id.checkBoxChecked);
            tap(box);
            assertTrue(box.isChecked());
        }
        activities.findViewById(R.id.buttonAdd).performClick();
        return activities;
    }

    /** Confirms the pending requests with the password, once the hours panel has loaded. */
    private static void confirm(Activity addDrop, String password) {
        // The maximum hours reads 20 once the hours panel has loaded, which is the point at which
        // confirm is pressed.
        waitFor(() -> hours(addDrop, R.id.textViewMaxHours).equals("20"));
        // The dialog count is taken before the click so the wait catches a new dialog and not one
        // left shown by an earlier step.
        int dialogs = ShadowDialog.getShownDialogs().size();
        addDrop.findViewById(R.id.buttonConfirm).performClick();
        waitFor(() -> ShadowDialog.getShownDialogs().size() > dialogs);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextConfirm)).setText(password);
        // The password dialog has its own button with the id buttonConfirm, so it is looked up on
        // the dialog and not on the screen.
        dialog.findViewById(R.id.buttonConfirm).performClick();
    }

    @Test
    public void openingShowsTheRegisteredCoursesAndHoursOrStopsWhenClosed() throws Exception {
        AddDropMainTabActivity addDrop = openAddDrop();
        // The student starts with three registered courses, 6 attempted hours and a maximum of 20.
        assertEquals(3, list(addDrop).getAdapter().getCount());
        assertEquals("6", hours(addDrop, R.id.textViewAttemptedHours));
        assertEquals("20", hours(addDrop, R.id.textViewMaxHours));
        assertEquals(View.VISIBLE, addDrop.findViewById(R.id.imageViewAddNewCourse).getVisibility());

        // With add/drop closed in the server's data, opening the screen shows a message dialog
        // whose positive button finishes the screen.
        server.data().getJSONObject("addDrop").put("open", false);
        AddDropMainTabActivity closed = openService(main, R.id.linearRegistration, 104, AddDropMainTabActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog stop = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("فترة الحذف والإضافة مغلقة", shadowOf(stop).getMessage().toString());
        stop.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(closed.isFinishing());
    }

    @Test
    public void anAddedCourseIsConfirmedAndRegistered() throws Exception {
        // Adding EET 299 leaves one pending row marked ready to add and 2 added hours.
        AddDropMainTabActivity withRequest = next(addCourse(openAddDrop(), "EET 299"), AddDropMainTabActivity.class);
        ListView pending = list(withRequest);
        assertEquals(1, pending.getAdapter().getCount());
        assertEquals(withRequest.getString(R.string.ready_to_add), rowText(pending, 0, R.id.textViewCourseStatus));
        assertEquals("2", hours(withRequest, R.id.textViewAddedHours));

        // A wrong password only shows the invalid-password toast; the right one reopens the screen
        // with a success toast and the course as the fourth registered row.
        confirm(withRequest, "wrong");
        assertEquals(withRequest.getString(R.string.invalid_password), ShadowToast.getTextOfLatestToast());
        confirm(withRequest, "student1");
        AddDropMainTabActivity reopened = next(withRequest, AddDropMainTabActivity.class);
        assertEquals(withRequest.getString(R.string.error_msg_success), ShadowToast.getTextOfLatestToast());
        waitFor(() -> list(reopened) != null && list(reopened).getAdapter().getCount() == 4);
        assertEquals("EET 299", rowText(list(reopened), 3, R.id.textViewCourseCode));
    }

    @Test
    public void aTimeOverlapReachesItsScreenWithBothCoursesTimes() {
        // EET 212 clashes in time with a registered course, so the add ends on the overlap screen
        // naming both courses, and its details list two times for each.
        OverLapActivity overlap = next(addCourse(openAddDrop(), "EET 212"), OverLapActivity.class);
        assertEquals(overlap.getString(R.string.msg_time_overlap), hours(overlap, R.id.textViewOverlapDesc));
        assertEquals("الإلكترونيات 1", hours(overlap, R.id.textViewCourseName1));
        assertEquals("الدوائر الكهربائية", hours(overlap, R.id.textViewCourseName2));

        overlap.findViewById(R.id.buttonTimeDetails).performClick();
        OverlapTimeDetailsActivity times = next(overlap, OverlapTimeDetailsActivity.class);
        assertEquals(2, ((ViewGroup) times.findViewById(R.id.llCourse1Times)).getChildCount());
        assertEquals(2, ((ViewGroup) times.findViewById(R.id.llCourse2Times)).getChildCount());
    }

    @Test
    public void aMissingPrerequisiteReachesItsScreenAtConfirm() {
        // EET 222 is accepted into the pending list, and the missing prerequisite is reported only
        // when confirm is pressed.
        AddDropMainTabActivity withRequest = next(addCourse(openAddDrop(), "EET 222"), AddDropMainTabActivity.class);
        confirm(withRequest, "student1");
        PrerequisiteActivity prerequisite = next(withRequest, PrerequisiteActivity.class);
        assertEquals("المتحكمات الدقيقة", hours(prerequisite, R.id.textViewCourseName1));
        assertEquals("الأنظمة الرقمية", hours(prerequisite, R.id.textViewCourseName2));
        assertEquals(prerequisite.getString(R.string.course_overlap_type_desc1), hours(prerequisite, R.id.textViewReason));
    }

    @Test
    public void aRegisteredSectionIsChangedByItsSwipeMenu() throws Exception {
        AddDropMainTabActivity addDrop = openAddDrop();
        // Button 0 of the first row's menu opens the sections screen for changing that row's
        // section.
        swipeAndTap(list(addDrop), 0, 0);
        CourseSectionsActivity sections = next(addDrop, CourseSectionsActivity.class);
        ListView others = sections.findViewById(R.id.listViewOffered);
        waitFor(() -> others.getAdapter() != null);
        assertEquals("504", rowText(others, 0, R.id.textViewSection));
        others.getAdapter().getView(0, null, others).performClick();
        AddDropMainTabActivity withRequest = next(chooseEachActivityAndAdd(next(sections, CourseActivitiesActivity.class)),
                AddDropMainTabActivity.class);
        // Choosing section 504 and its activities queues the row as ready to update.
        assertEquals(withRequest.getString(R.string.ready_to_update), rowText(list(withRequest), 0, R.id.textViewCourseStatus));

        confirm(withRequest, "student1");
        next(withRequest, AddDropMainTabActivity.class);
        JSONArray sectionsData = server.data().getJSONArray("sections");
        // After confirm the server lists the student in section 3 and no longer in section 0.
        assertTrue(sectionsData.getJSONObject(3).getJSONArray("students").toString().contains("43614411"));
        assertTrue(!sectionsData.getJSONObject(0).getJSONArray("students").toString().contains("43614411"));
    }

    @Test
    public void withoutTheChangeServiceTheSwipeMenusOneButtonDrops() throws Exception {
        // Giving service 203 the only status 9 and logging in again leaves the swipe menu with
        // just the drop button at index 0.
        JSONArray services = server.data().getJSONObject("services").getJSONArray("student");
        for (int i = 0; i < services.length(); i++) {
            if (services.getJSONObject(i).getString("serviceId").equals("203")) {
                services.getJSONObject(i).put("statuses", new JSONArray().put("9"));
            }
        }
        main = logIn("s4411", "student1", MainActivity.class);
        AddDropMainTabActivity addDrop = openAddDrop();
        swipeAndTap(list(addDrop), 0, 0);
        // The drop removes the row together with its linked row, going from 3 rows to 1, and no
        // screen is started.
        waitFor(() -> list(addDrop).getAdapter().getCount() == 1);
        assertNull(shadowOf(addDrop).getNextStartedActivity());
    }

    @Test
    public void aDropIsRefusedForALabThenUndoneAndAllCancelled() {
        AddDropMainTabActivity addDrop = openAddDrop();
        // Dropping row 1 alone is refused with a toast and leaves the list unchanged.
        swipeAndTap(list(addDrop), 1, 1);
        assertEquals(addDrop.getString(R.string.msg_delete_main_course), ShadowToast.getTextOfLatestToast());

        // Dropping row 2 leaves two registered rows and 3 deleted hours.
        swipeAndTap(list(addDrop), 2, 1);
        waitFor(() -> list(addDrop).getAdapter().getCount() == 2);
        assertEquals("3", hours(addDrop, R.id.textViewDeletedHours));
        addDrop.findViewById(R.id.buttonPending).performClick();
        ListView pending = list(addDrop);
        assertEquals(addDrop.getString(R.string.ready_to_delete), rowText(pending, 0, R.id.textViewCourseStatus));

        // Button 0 on a pending row undoes the drop: the pending list empties, deleted hours
        // return to 0 and the registered list has 3 rows again.
        swipeAndTap(pending, 0, 0);
        assertEquals(0, pending.getAdapter().getCount());
        assertEquals("0", hours(addDrop, R.id.textViewDeletedHours));
        addDrop.findViewById(R.id.buttonAttemptedCourses).performClick();
        assertEquals(3, list(addDrop).getAdapter().getCount());

        // Delete-all empties the registered list and queues all three rows as pending drops.
        tap(addDrop.findViewById(R.id.imageViewDeleteAll));
        assertEquals(0, list(addDrop).getAdapter().getCount());
        addDrop.findViewById(R.id.buttonPending).performClick();
        assertEquals(3, list(addDrop).getAdapter().getCount());
        assertEquals(addDrop.getString(R.string.ready_to_delete), rowText(list(addDrop), 2, R.id.textViewCourseStatus));
    }

    @Test
    public void aDroppedCourseLeavesItsLinkedSectionsToo() throws Exception {
        AddDropMainTabActivity addDrop = openAddDrop();
        // Dropping the first row also queues its linked row, so one registered row remains and two
        // are pending.
        swipeAndTap(list(addDrop), 0, 1);
        waitFor(() -> list(addDrop).getAdapter().getCount() == 1);
        addDrop.findViewById(R.id.buttonPending).performClick();
        assertEquals(2, list(addDrop).getAdapter().getCount());
        confirm(addDrop, "student1");
        AddDropMainTabActivity reopened = next(addDrop, AddDropMainTabActivity.class);
        waitFor(() -> list(reopened) != null && list(reopened).getAdapter().getCount() == 1);
        assertEquals("MATH 102", rowText(list(reopened), 0, R.id.textViewCourseCode));
        JSONArray sections = server.data().getJSONArray("sections");
        // After confirm, only MATH 102 stays registered and the student is gone from sections 0
        // and 1.
        assertFalse(sections.getJSONObject(0).getJSONArray("students").toString().contains("43614411"));
        assertFalse(sections.getJSONObject(1).getJSONArray("students").toString().contains("43614411"));
    }

    @Test
    public void droppingBelowTheMinimumHoursIsRefusedAndFreesTheScreen() {
        AddDropMainTabActivity addDrop = openAddDrop();
        // Two drops leave no registered rows and three pending drops, which confirm refuses for
        // falling below the minimum hours.
        swipeAndTap(list(addDrop), 0, 1);
        waitFor(() -> list(addDrop).getAdapter().getCount() == 1);
        swipeAndTap(list(addDrop), 0, 1);
        waitFor(() -> list(addDrop).getAdapter().getCount() == 0);
        addDrop.findViewById(R.id.buttonPending).performClick();
        assertEquals(3, list(addDrop).getAdapter().getCount());
        confirm(addDrop, "student1");
        assertEquals(addDrop.getString(R.string.error_total_hours_become_less_min), ShadowToast.getTextOfLatestToast());
        // After the refusal the progress bar is gone, so the screen can be used again.
        assertEquals(View.GONE, addDrop.findViewById(R.id.progressBar1).getVisibility());
    }

    @Test
    public void aRefusedConfirmChangesNoSection() throws Exception {
        // The sections are saved as a JSON string so the whole list can be compared after the
        // refused confirm.
        String before = server.data().getJSONArray("sections").toString();
        AddDropMainTabActivity oneAdded = next(addCourse(openAddDrop(), "EET 299"), AddDropMainTabActivity.class);
        AddDropMainTabActivity twoAdded = next(addCourse(oneAdded, "EET 221"), AddDropMainTabActivity.class);
        assertEquals(2, list(twoAdded).getAdapter().getCount());
        confirm(twoAdded, "student1");
        // The second add's section is reported as not open, and the sections string must match the
        // saved one, so neither add was applied.
        waitFor(() -> twoAdded.getString(R.string.error_section_not_open).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, server.data().getJSONArray("sections").toString());
    }
}
