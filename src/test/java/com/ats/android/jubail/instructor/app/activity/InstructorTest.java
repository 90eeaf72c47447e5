/*
 * Covers the instructor's personal and academic screens under Robolectric against a CollegeServer
 * started, with an instructor login, before each test. Each test opens a service from the home
 * menu by its section view and number, waits for the list to load, and checks rows by position.
 * When a screen starts another, the test builds the next activity from the intent it recorded,
 * since Robolectric does not start it. The e-mail test also returns the picker's result to the
 * sender by hand, then checks the To field, the validation toast and the messages the server
 * stored.
 */
package com.ats.android.jubail.instructor.app.activity;

import static com.ats.android.jubail.student.app.support.CollegeApp.loaded;
import static com.ats.android.jubail.student.app.support.CollegeApp.logIn;
import static com.ats.android.jubail.student.app.support.CollegeApp.openService;
import static com.ats.android.jubail.student.app.support.CollegeApp.rowText;
import static com.ats.android.jubail.student.app.support.CollegeApp.tap;
import static com.ats.android.jubail.student.app.support.CollegeApp.text;
import static com.ats.android.jubail.student.app.support.CollegeApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.course.section.CourseSection;

import com.ats.android.jubail.instructor.app.activity.academic.sendmails.ListOfEmailsActivity;
import com.ats.android.jubail.instructor.app.activity.academic.sendmails.SendEmailsActivity;
import com.ats.android.jubail.instructor.app.activity.academic.studentlist.SectionsListActivity;
import com.ats.android.jubail.instructor.app.activity.academic.studentlist.StudentListActivity;
import com.ats.android.jubail.instructor.app.activity.personal.instructorinfo.InstructorInformation;
import com.ats.android.jubail.instructor.app.activity.personal.instructorschedule.InstructorSchedule;
import com.ats.android.jubail.instructor.app.activity.personal.instructorschedule.TimeDetailsActivity;
import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.MainActivity;
import com.ats.android.jubail.student.app.support.CollegeApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stubs.server.CollegeServer;

@RunWith(RobolectricTestRunner.class)
public class InstructorTest {

    private CollegeServer server;
    private MainActivity main;

    @Before
    public void logInAsInstructor() throws Exception {
        server = CollegeApp.startServer();
        main = logIn("t2001", "teacher1", MainActivity.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }


    @Test
    public void profileShowsTheStaffFields() {
        // Opens the profile with 402 from the personal menu.
        InstructorInformation profile = openService(main, R.id.linearPersonal, 402, InstructorInformation.class);
        // A filled mobile field is taken as a sign the profile response has arrived, so the other
        // fields can be read.
        waitFor(() -> text(profile, R.id.textViewMobile).length() > 0);
        assertEquals("د. سامي محمد العتيبي", text(profile, R.id.textViewName));
        assertEquals("2001", text(profile, R.id.textViewId));
        assertEquals("أستاذ مساعد", text(profile, R.id.textViewDegree));
        assertEquals("الهندسة الكهربائية", text(profile, R.id.textViewDepartment));
    }

    @Test
    public void teachingScheduleListsTheSectionsAndTheirTimes() {
        InstructorSchedule schedule = openService(main, R.id.linearPersonal, 403, InstructorSchedule.class);
        ListView sections = loaded(schedule, R.id.listViewAttempted);
        assertEquals(6, sections.getAdapter().getCount());
        assertEquals("EET 212", rowText(sections, 3, R.id.textViewCourseCode));

        sections.performItemClick(null, 3, 3);
        // The time details screen is built from the intent the schedule started for row 3.
        ListView times = Robolectric.buildActivity(TimeDetailsActivity.class, shadowOf(schedule).getNextStartedActivity())
                .setup().get().findViewById(R.id.listViewAbsences);
        // The section at row 3 has two meeting times.
        assertEquals(2, times.getAdapter().getCount());
        assertEquals("الخميس", rowText(times, 1, R.id.textViewDay));
    }

    @Test
    public void classListsShowEachSectionsStudents() {
        SectionsListActivity sections = openService(main, R.id.linearAcademic, 427, SectionsListActivity.class);
        ListView list = loaded(sections, R.id.listViewAbsences);
        assertEquals(6, list.getAdapter().getCount());

        list.performItemClick(null, 0, 0);
        // Built from the intent that tapping the first section started.
        ListView students = loaded(Robolectric.buildActivity(StudentListActivity.class,
                shadowOf(sections).getNextStartedActivity()).setup().get(), R.id.listViewAbsences);
        assertEquals(3, students.getAdapter().getCount());
        assertEquals("فهد ناصر الدوسري", rowText(students, 1, R.id.textViewName));
        assertEquals("منتظم", rowText(students, 1, R.id.textViewStatus));
    }

    /** Scrolls the e-mail picker to the section and returns its first student's tick as now shown. */
    private static CheckBox firstStudentOf(ListView sections, int section) {
        // setSelection scrolls the section into view, and idling the main looper lets the list lay
        // out its children.
        sections.setSelection(section);
        shadowOf(Looper.getMainLooper()).idle();
        // ListView children cover only the visible rows, so the child index is the position minus
        // the first visible position. The tick is fetched again on every call, because scrolling
        // can rebuild the row's views.
        ViewGroup shown = sections.getChildAt(section - sections.getFirstVisiblePosition()).findViewById(R.id.parentLayout);
        return shown.getChildAt(0).findViewById(R.id.checkBoxChecked);
    }

    @Test
    public void anEmailGoesToTheTickedStudents() throws Exception {
        SendEmailsActivity email = openService(main, R.id.linearAcademic, 420, SendEmailsActivity.class);
        email.findViewById(R.id.buttonSectionStudents).performClick();
        ShadowActivity.IntentForResult[] pick = new ShadowActivity.IntentForResult[1];
        // The one-element array lets the lambda keep the result it polled. The wait ends on the
        // activity started for result with request code 1.
        waitFor(() -> (pick[0] = shadowOf(email).getNextStartedActivityForResult()) != null && pick[0].requestCode == 1);
        ListOfEmailsActivity list = Robolectric.buildActivity(ListOfEmailsActivity.class, pick[0].intent).setup().get();
        ListView sections = list.findViewById(R.id.listViewAbsences);
        List<CourseSection> sent = (List<CourseSection>) pick[0].intent.getSerializableExtra("LIST_OF_SECTIONS");
        assertEquals(6, sections.getAdapter().getCount());
        // Each section row lists its description and its students' e-mails in the same order as
        // the sections sent in the intent.
        for (int i = 0; i < sent.size(); i++) {
            View section = sections.getAdapter().getView(i, null, sections);
            assertEquals(sent.get(i).getDescription(), ((TextView) section.findViewById(R.id.sectionDesc)).getText().toString());
            ViewGroup students = section.findViewById(R.id.parentLayout);
            assertEquals(sent.get(i).getStudents().size(), students.getChildCount());
            for (int j = 0; j < students.getChildCount(); j++) {
                assertEquals(sent.get(i).getStudents().get(j).getEmail(),
                        ((TextView) students.getChildAt(j).findViewById(R.id.textViewEmail)).getText().toString());
            }
        }
        // The delete-all image is hidden before anything is ticked.
        assertEquals(View.GONE, list.findViewById(R.id.imageViewDeleteAll).getVisibility());
        // the first student of EET 211 (1), who shows ticked in EET 211 (11) too (the same student)
        tap(firstStudentOf(sections, 0));
        // Reading both sections shows one tick marks the student everywhere that student is
        // listed.
        assertTrue(firstStudentOf(sections, 0).isChecked());
        assertTrue(firstStudentOf(sections, 1).isChecked());
        // the first student of EET 212 (1): a second tap takes the tick off, a third puts it back
        tap(firstStudentOf(sections, 3));
        tap(firstStudentOf(sections, 3));
        // Two taps on the same tick leave it off.
        assertFalse(firstStudentOf(sections, 3).isChecked());
        tap(firstStudentOf(sections, 3));
        assertTrue(firstStudentOf(sections, 3).isChecked());
        // scrolled back, the first pick still shows ticked
        assertTrue(firstStudentOf(sections, 0).isChecked());
        // buttonAdd sets the picker's result. That result is handed to the e-mail screen by hand,
        // because Robolectric does not deliver it.
        list.findViewById(R.id.buttonAdd).performClick();
        shadowOf(email).receiveResult(pick[0].intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // Three ticks give two addresses, because the student ticked in section 0 is the same one
        // shown in section 1. The order in the To field is not fixed, so the addresses are
        // compared as sets.
        assertEquals(new HashSet<>(Arrays.asList("4411@jic.edu.sa", "4413@jic.edu.sa")),
                new HashSet<>(Arrays.asList(text(email, R.id.EditTextTo).split(";"))));

        ((EditText) email.findViewById(R.id.EditTextContent)).setText("الاختبار يوم الأحد");
        email.findViewById(R.id.buttonSend).performClick();
        // With the subject still empty, send is refused on the spot with fill_all_fields.
        assertEquals(email.getString(R.string.msg_fill_all_fields), ShadowToast.getTextOfLatestToast());

        ((EditText) email.findViewById(R.id.EditTextSubject)).setText("موعد الاختبار");
        email.findViewById(R.id.buttonSend).performClick();
        // The server's reply names the number of recipients, two.
        waitFor(() -> "تم إرسال الرسالة، عدد المستلمين: 2".equals(ShadowToast.getTextOfLatestToast()));
        // The server files one mailbox entry per recipient; entries 0 and 1 together hold both
        // addresses.
        assertEquals("موعد الاختبار", server.data().getJSONArray("mailbox").getJSONObject(1).getString("subject"));
        assertEquals(new HashSet<>(Arrays.asList("4411@jic.edu.sa", "4413@jic.edu.sa")), new HashSet<>(Arrays.asList(
                server.data().getJSONArray("mailbox").getJSONObject(0).getString("to"),
                server.data().getJSONArray("mailbox").getJSONObject(1).getString("to"))));
    }
}
