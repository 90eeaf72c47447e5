/*
 * Drives the instructor's attendance and marks screens under Robolectric against a local
 * CollegeServer, with a fresh server start and instructor login before every test. Helpers walk
 * from the home menu to a lecture's student list or to a section's assessments, using CollegeApp's
 * openService, loaded and next to move screen by screen. Tests act on list rows and confirm
 * dialogs with yes(), then check both the toast shown and the JSON the server holds through
 * server.data(). Several tests walk the same path twice to check that saved data is read back, and
 * some edit server.data() beforehand to set up or refuse a request.
 */
package com.ats.android.jubail.instructor.app.activity;

import static com.ats.android.jubail.student.app.support.CollegeApp.loaded;
import static com.ats.android.jubail.student.app.support.CollegeApp.logIn;
import static com.ats.android.jubail.student.app.support.CollegeApp.openService;
import static com.ats.android.jubail.student.app.support.CollegeApp.rowText;
import static com.ats.android.jubail.student.app.support.CollegeApp.next;
import static com.ats.android.jubail.student.app.support.CollegeApp.text;
import static com.ats.android.jubail.student.app.support.CollegeApp.yes;
import static com.ats.android.jubail.student.app.support.CollegeApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.student.attendance.DayAttendance;

import com.ats.android.jubail.instructor.app.activity.academic.insertabsences.SectionAbsenceActivity;
import com.ats.android.jubail.instructor.app.activity.academic.insertabsences.SectionTimesActivity;
import com.ats.android.jubail.instructor.app.activity.academic.insertabsences.StudentAbsencesActivity;
import com.ats.android.jubail.instructor.app.activity.academic.insertabsences.ValidateDateActivity;
import com.ats.android.jubail.instructor.app.activity.academic.insertmarks.AssessmetListActivity;
import com.ats.android.jubail.instructor.app.activity.academic.insertmarks.StudentListActivity;
import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.MainActivity;
import com.ats.android.jubail.student.app.support.CollegeApp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.CollegeServer;

@RunWith(RobolectricTestRunner.class)
public class AttendanceAndMarksTest {

    private CollegeServer server;
    private MainActivity main;

    @Before
    public void logInAsInstructor() throws Exception {
        // The server starts before logIn because login sends its request to this server.
        server = CollegeApp.startServer();
        main = logIn("t2001", "teacher1", MainActivity.class);
    }

    @After
    public void stopServer() {
        // Stops the server this test started, so the next test's @Before starts its own.
        server.stop();
    }




    /**
     * Opens the date dialog from buttonDate, sets the date and presses OK, as a user would.
     */
    private static void pickDate(ValidateDateActivity validate, int year, int month, int day) {
        validate.findViewById(R.id.buttonDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so callers pass calendar months: pickDate(…,
        // 2024, 9, 15) sets month index 8.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
    }

    /** From the home menu: the first section, a date, then that day's first lecture. */
    private SectionAbsenceActivity lectureOf(int year, int month, int day, boolean tryAnInvalidDate) {
        // Both the absences and marks packages have a SectionsActivity, so each is written out in
        // full. The number 406 is passed to openService as given.
        com.ats.android.jubail.instructor.app.activity.academic.insertabsences.SectionsActivity sections = openService(main,
                R.id.linearAcademic, 406, com.ats.android.jubail.instructor.app.activity.academic.insertabsences.SectionsActivity.class);
        // Opens the first section in the list.
        loaded(sections, R.id.listViewAbsences).performItemClick(null, 0, 0);
        ValidateDateActivity validate = next(sections, ValidateDateActivity.class);
        // When asked, 14-09-2024 is picked first and the test waits for the toast that refuses it,
        // so the valid date is chosen after a rejected one.
        if (tryAnInvalidDate) {
            pickDate(validate, 2024, 9, 14);
            waitFor(() -> "لا توجد محاضرة للشعبة في هذا اليوم".equals(ShadowToast.getTextOfLatestToast()));
        }
        pickDate(validate, year, month, day);
        // A filled-in week number shows the server accepted the date; only then is Next pressed.
        waitFor(() -> text(validate, R.id.textViewWeekNumber).length() > 0);
        validate.findViewById(R.id.buttonNext).performClick();
        SectionTimesActivity times = next(validate, SectionTimesActivity.class);
        // Opens the first lecture on that day.
        loaded(times, R.id.listViewAbsences).performItemClick(null, 0, 0);
        SectionAbsenceActivity lecture = next(times, SectionAbsenceActivity.class);
        // Waits for the student list so callers get a populated screen.
        loaded(lecture, R.id.listViewAbsences);
        return lecture;
    }

    private static View row(Activity lecture, int position) {
        ListView list = lecture.findViewById(R.id.listViewAbsences);
        // Builds a fresh row from the adapter instead of reading an on-screen child, so any
        // position works whether or not it is laid out. Ticks made on such a view count only if
        // the adapter keeps them, which the save assertions check.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void attendanceIsSavedAndReadBackWithItsTotals() throws Exception {
        SectionAbsenceActivity lecture = lectureOf(2024, 9, 15, true);
        // The first section's lecture lists three students.
        assertEquals(3, ((ListView) lecture.findViewById(R.id.listViewAbsences)).getAdapter().getCount());
        ((CheckBox) row(lecture, 0).findViewById(R.id.checkBoxAbsence)).setChecked(true);
        ((CheckBox) row(lecture, 2).findViewById(R.id.checkBoxLate)).setChecked(true);
        lecture.findViewById(R.id.buttonSave).performClick();
        // Confirms the save dialog.
        yes();
        waitFor(() -> lecture.getString(R.string.msg_insert_absences_done_successfully).equals(ShadowToast.getTextOfLatestToast()));
        // The server files the lecture under the date key "15-09-2024#1". Row 0's student is
        // expected in absent and row 2's in late.
        JSONObject record = server.data().getJSONArray("sections").getJSONObject(0).getJSONObject("attendance").getJSONObject("15-09-2024#1");
        assertEquals("[\"43614411\"]", record.getJSONArray("absent").toString());
        assertEquals("[\"43614414\"]", record.getJSONArray("late").toString());

        // A second walk to the same lecture finds attendance already taken: Save is hidden, and
        // row 0 shows its tick and a total of one.
        SectionAbsenceActivity reopened = lectureOf(2024, 9, 15, false);
        assertEquals(View.GONE, reopened.findViewById(R.id.buttonSave).getVisibility());
        assertTrue(((CheckBox) row(reopened, 0).findViewById(R.id.checkBoxAbsence)).isChecked());
        assertEquals("1", ((TextView) row(reopened, 0).findViewById(R.id.textViewTotalUexcused)).getText().toString());
        assertEquals("1", ((TextView) row(reopened, 2).findViewById(R.id.textViewTotalLates)).getText().toString());
    }

    @Test
    public void aDateRejectedAfterAnAcceptedOneSendsNoDayOfTheEarlierDate() {
        com.ats.android.jubail.instructor.app.activity.academic.insertabsences.SectionsActivity sections = openService(main,
                R.id.linearAcademic, 406, com.ats.android.jubail.instructor.app.activity.academic.insertabsences.SectionsActivity.class);
        loaded(sections, R.id.listViewAbsences).performItemClick(null, 0, 0);
        ValidateDateActivity validate = next(sections, ValidateDateActivity.class);
        pickDate(validate, 2024, 9, 15);
        waitFor(() -> text(validate, R.id.textViewWeekNumber).length() > 0);
        pickDate(validate, 2024, 9, 14);
        waitFor(() -> "لا توجد محاضرة للشعبة في هذا اليوم".equals(ShadowToast.getTextOfLatestToast()));
        validate.findViewById(R.id.buttonNext).performClick();
        // The extra is read from the started intent without building the next screen.
        DayAttendance sent = (DayAttendance) shadowOf(validate).getNextStartedActivity().getSerializableExtra("GET_DATE_INFO_ENTITY");
        assertNull(sent.getDayCode());
    }

    @Test
    public void aWholeLectureIsMarkedPresentAndReopened() throws Exception {
        // On 17-09-2024 the first lecture's link reads all_attendant. Confirming it saves the
        // whole lecture under "17-09-2024#2".
        SectionAbsenceActivity lecture = lectureOf(2024, 9, 17, false);
        TextView link = lecture.findViewById(R.id.textAllAttendent);
        assertEquals(lecture.getString(R.string.all_attendant), link.getText().toString());
        link.performClick();
        yes();
        assertTrue(server.data().getJSONArray("sections").getJSONObject(0).getJSONObject("attendance").has("17-09-2024#2"));

        SectionAbsenceActivity taken = lectureOf(2024, 9, 17, false);
        TextView change = taken.findViewById(R.id.textAllAttendent);
        // Once the link reads change_attendance, the screen has loaded the saved record.
        // Confirming that link removes the record from the server.
        waitFor(() -> taken.getString(R.string.change_attendance).equals(change.getText().toString()));
        change.performClick();
        yes();
        assertTrue(!server.data().getJSONArray("sections").getJSONObject(0).getJSONObject("attendance").has("17-09-2024#2"));
    }

    @Test
    public void oneStudentsAbsencesAreListed() throws Exception {
        // Seeds two records for the first student, absent on one date and late on another, before
        // the screens load.
        server.data().getJSONArray("sections").getJSONObject(0).put("attendance", new JSONObject(
                "{\"15-09-2024#1\": {\"absent\": [\"43614411\"], \"late\": []}, \"24-09-2024#2\": {\"absent\": [], \"late\": [\"43614411\"]}}"));
        // The 29-09-2024 lecture is only a way to reach the first student's info button.
        SectionAbsenceActivity lecture = lectureOf(2024, 9, 29, false);
        row(lecture, 0).findViewById(R.id.imageViewInfo).performClick();
        ListView lectures = loaded(next(lecture, StudentAbsencesActivity.class), R.id.listViewAbsences);
        assertEquals(2, lectures.getAdapter().getCount());
        // Either row may hold the 15-09-2024 record, since the test does not fix the order.
        assertTrue(rowText(lectures, 0, R.id.textViewDate).startsWith("15-09-2024") || rowText(lectures, 1, R.id.textViewDate).startsWith("15-09-2024"));
    }

    /** From the home menu: the marks service, then the first section's assessments. */
    private AssessmetListActivity assessmentsOfTheFirstSection() {
        // Marks service, reached with 425 through the marks package's SectionsActivity.
        com.ats.android.jubail.instructor.app.activity.academic.insertmarks.SectionsActivity sections = openService(main,
                R.id.linearAcademic, 425, com.ats.android.jubail.instructor.app.activity.academic.insertmarks.SectionsActivity.class);
        loaded(sections, R.id.listViewAbsences).performItemClick(null, 0, 0);
        return next(sections, AssessmetListActivity.class);
    }

    @Test
    public void marksAreCheckedAgainstTheMaximumSavedAndReadBack() throws Exception {
        AssessmetListActivity assessments = assessmentsOfTheFirstSection();
        ListView list = loaded(assessments, R.id.listViewAbsences);
        assertEquals(3, list.getAdapter().getCount());
        // Opens the second assessment.
        list.performItemClick(null, 1, 1);
        StudentListActivity students = next(assessments, StudentListActivity.class);
        ListView rows = loaded(students, R.id.listViewAbsences);
        // Row 0 shows the mark the server already holds for that student.
        assertEquals("8", ((EditText) rows.getAdapter().getView(0, null, rows).findViewById(R.id.EditTextMark)).getText().toString());

        // The same EditText is reused for both attempts below, so the save must read the adapter's
        // current text.
        EditText mark = rows.getAdapter().getView(1, null, rows).findViewById(R.id.EditTextMark);
        mark.setText("12");
        students.findViewById(R.id.buttonSave).performClick();
        yes();
        // A mark of 12 is above this assessment's maximum and is refused with a toast, with no
        // server wait; 9 is accepted later.
        assertEquals(students.getString(R.string.msg_entered_value_must_not_large_maximum), ShadowToast.getTextOfLatestToast());

        mark.setText("9");
        View status = rows.getAdapter().getView(1, null, rows).findViewById(R.id.ButtonStudentStatuse);
        status.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // Picks index 2 in the status dialog; the server is later expected to hold "3" for this
        // student.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        students.findViewById(R.id.buttonSave).performClick();
        yes();
        waitFor(() -> students.getString(R.string.msg_insert_marks_successfully).equals(ShadowToast.getTextOfLatestToast()));
        // The mark is stored under the student number, with key "2".
        assertEquals("9", server.data().getJSONArray("sections").getJSONObject(0).getJSONObject("marks").getJSONObject("43614413").getString("2"));
        // After the save the row's total is recomputed and must reach 21.00.
        waitFor(() -> "21.00".equals(((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.textViewTotalMarks)).getText().toString()));
        assertEquals("3", server.data().getJSONArray("sections").getJSONObject(0).getJSONObject("courseStatuses").getString("43614413"));
        // Reopening the assessment shows the saved status label on row 1.
        list.performItemClick(null, 1, 1);
        ListView reopened = loaded(next(assessments, StudentListActivity.class), R.id.listViewAbsences);
        assertEquals("غائب عن الاختبار النهائي", ((TextView) reopened.getAdapter().getView(1, null, reopened)
                .findViewById(R.id.ButtonStudentStatuse)).getText().toString());
    }

    @Test
    public void marksThatTheServerRefusesOrThatNeverLoadedAreNotSaidToBeSaved() throws Exception {
        AssessmetListActivity assessments = assessmentsOfTheFirstSection();
        ListView list = loaded(assessments, R.id.listViewAbsences);
        list.performItemClick(null, 1, 1);
        StudentListActivity students = next(assessments, StudentListActivity.class);
        ListView rows = loaded(students, R.id.listViewAbsences);
        ((EditText) rows.getAdapter().getView(1, null, rows).findViewById(R.id.EditTextMark)).setText("9");
        // Setting marks.open to false makes the server refuse the save. The toast must be the
        // server's text, and no mark is stored.
        server.data().getJSONObject("marks").put("open", false);
        students.findViewById(R.id.buttonSave).performClick();
        yes();
        waitFor(() -> "إدخال الدرجات مغلق".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.data().getJSONArray("sections").getJSONObject(0).getJSONObject("marks").getJSONObject("43614413").has("2"));

        // With the server stopped, the student list can never load.
        server.stop();
        list.performItemClick(null, 1, 1);
        StudentListActivity unloaded = next(assessments, StudentListActivity.class);
        // The progress bar hides once the failed load ends; Save must then refuse with the
        // should-enter-marks message.
        waitFor(() -> unloaded.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        unloaded.findViewById(R.id.buttonSave).performClick();
        yes();
        assertEquals(unloaded.getString(R.string.msg_should_enter_marks_before_save), ShadowToast.getTextOfLatestToast());
    }
}
