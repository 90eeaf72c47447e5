/*
 * Checks the read-only academic record screens against a stub CollegeServer started before and
 * stopped after each test. The screens are status history, passed and remaining plan courses with
 * their categories, the transcript with its semester tabs and equivalent courses, the clearance
 * list and assessment marks. Most screens are opened through open or openService after logging in;
 * their lists are read by row and view id through rowText. Follow-on screens are built from the
 * Intent the previous screen started, so each test walks the same path a tap would. One test edits
 * server.data() to add a hold and check that the transcript is refused.
 */
package com.ats.android.jubail.student.app.activity.academic;

import static com.ats.android.jubail.student.app.support.CollegeApp.loaded;
import static com.ats.android.jubail.student.app.support.CollegeApp.logIn;
import static com.ats.android.jubail.student.app.support.CollegeApp.open;
import static com.ats.android.jubail.student.app.support.CollegeApp.rowText;
import static com.ats.android.jubail.student.app.support.CollegeApp.text;
import static com.ats.android.jubail.student.app.support.CollegeApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.MainActivity;
import com.ats.android.jubail.student.app.activity.academic.assessments.AssessmentListActivity;
import com.ats.android.jubail.student.app.activity.academic.assessments.SectionAssessmentActivity;
import com.ats.android.jubail.student.app.activity.academic.disclaimer.DisclaimerActivity;
import com.ats.android.jubail.student.app.activity.academic.remain.RemainCatsActivity;
import com.ats.android.jubail.student.app.activity.academic.remain.RemainDetailsActivity;
import com.ats.android.jubail.student.app.activity.academic.taken.TakenCatsActivity;
import com.ats.android.jubail.student.app.activity.academic.taken.TakenDetailsActivity;
import com.ats.android.jubail.student.app.activity.academic.transaction.AcademicActivity;
import com.ats.android.jubail.student.app.activity.academic.transcript.EquevelentCoursesActivity;
import com.ats.android.jubail.student.app.activity.academic.transcript.TabActivity;
import com.ats.android.jubail.student.app.activity.academic.transcript.TranscriptActivity;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.support.CollegeApp;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.CollegeServer;

@RunWith(RobolectricTestRunner.class)
public class AcademicRecordsTest {

    /**
     * One stub server per test; transcriptChecksBlockOrAskBeforeTheSemesters edits its data
     * directly.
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


    @Test
    public void statusHistoryListsEachOperationAndSemester() {
        // The history adapter is set only after the server answers, so the test waits for it
        // before reading groups.
        AcademicActivity history = open("s4411", "student1", R.id.linearAcademic, 105, AcademicActivity.class);
        ExpandableListView list = history.findViewById(R.id.lvExp);
        waitFor(() -> list.getExpandableListAdapter() != null);

        // Two groups, one per operation and semester; child 4 of group 1 is the reason line of the
        // second group.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals("تأجيل - الفصل الصيفي 1445", list.getExpandableListAdapter().getGroup(1));
        assertEquals("السبب : ظرف صحي", list.getExpandableListAdapter().getChild(1, 4));
    }

    @Test
    public void passedAndRemainingPlanCoursesAndTheirCategories() {
        MainActivity main = logIn("s4411", "student1", MainActivity.class);
        ListView passed = loaded(CollegeApp.openService(main, R.id.linearAcademic, 110, TakenDetailsActivity.class), R.id.listViewTakenRemain);
        // Five passed and six remaining courses across all categories. These unfiltered totals are
        // what the category checks below compare against.
        assertEquals(5, passed.getAdapter().getCount());
        assertEquals("EET 111", rowText(passed, 4, R.id.textViewCourseCode));
        ListView remaining = loaded(CollegeApp.openService(main, R.id.linearAcademic, 111, RemainDetailsActivity.class), R.id.listViewTakenRemain);
        assertEquals(6, remaining.getAdapter().getCount());
        assertEquals("التفاضل والتكامل", rowText(remaining, 0, R.id.textViewCourseName));

        // The category screens are started directly with an Intent carrying an empty ResponseState
        // under the extra key "ENABLE_ENITIY", exactly as spelled. The same Intent is reused later
        // for RemainCatsActivity by changing only its class.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TakenCatsActivity.class).putExtra("ENABLE_ENITIY", new ResponseState());
        TakenCatsActivity takenCategories = Robolectric.buildActivity(TakenCatsActivity.class, start).setup().get();
        ListView taken = loaded(takenCategories, R.id.listViewTakenRemain);
        // Each category row shows its hours: 12 for the first and 3 for the second.
        assertEquals("12", rowText(taken, 0, R.id.textViewHours));
        assertEquals("3", rowText(taken, 1, R.id.textViewHours));
        // a category row lists that category's courses only
        taken.performItemClick(null, 1, 1);
        ListView takenOfOne = loaded(CollegeApp.next(takenCategories, TakenDetailsActivity.class), R.id.listViewTakenRemain);
        assertEquals(1, takenOfOne.getAdapter().getCount());
        assertEquals(rowText(taken, 1, R.id.textViewCategoryDesc), rowText(takenOfOne, 0, R.id.textViewGroup));
        start.setClass(RuntimeEnvironment.getApplication(), RemainCatsActivity.class);
        RemainCatsActivity leftCategories = Robolectric.buildActivity(RemainCatsActivity.class, start).setup().get();
        ListView left = loaded(leftCategories, R.id.listViewTakenRemain);
        // Three remaining categories, the second carrying 13 hours.
        assertEquals(3, left.getAdapter().getCount());
        assertEquals("13", rowText(left, 1, R.id.textViewHours));
        left.performItemClick(null, 1, 1);
        ListView leftOfOne = loaded(CollegeApp.next(leftCategories, RemainDetailsActivity.class), R.id.listViewTakenRemain);
        // Every course listed for the second remaining category carries that category's
        // description as its group.
        for (int i = 0; i < leftOfOne.getAdapter().getCount(); i++) {
            assertEquals(rowText(left, 1, R.id.textViewCategoryDesc), rowText(leftOfOne, i, R.id.textViewGroup));
        }
        // Fewer than the six courses in the unfiltered list shows the filter really dropped
        // courses.
        assertTrue(leftOfOne.getAdapter().getCount() < 6);
    }

    @Test
    public void transcriptShowsEachSemesterWithItsCoursesAndGpas() {
        TranscriptActivity transcript = open("s4411", "student1", R.id.linearAcademic, 116, TranscriptActivity.class);
        ListView semesters = loaded(transcript, R.id.listViewAbsences);
        assertEquals(2, semesters.getAdapter().getCount());
        // The delete-all icon in this shared layout stays hidden on a transcript.
        assertEquals(View.GONE, transcript.findViewById(R.id.imageViewDeleteAll).getVisibility());
        // Semester GPAs are shown with two decimals, 4.15 and 2.50.
        assertEquals("4.15", rowText(semesters, 0, R.id.textViewSemesterGpa));
        assertEquals("2.50", rowText(semesters, 1, R.id.textViewSemesterGpa));

        // Opens the second semester: the started Intent is fed to a built TabActivity. It shows
        // that semester's name, a probation count of 0 and an F in its second course row.
        semesters.performItemClick(null, 1, 1);
        TabActivity tab = Robolectric.buildActivity(TabActivity.class, shadowOf(transcript).getNextStartedActivity()).setup().get();
        assertEquals("الفصل الثاني 1445", text(tab, R.id.textViewSemester));
        assertEquals("0", text(tab, R.id.textViewProbationCount));
        ListView courses = tab.findViewById(R.id.listViewAbsences);
        assertEquals("F", rowText(courses, 1, R.id.textViewMark));
        // Semester details fill after the click. Idling the main looper runs the pending work so
        // the GPA and hours fields are set before they are read.
        tab.findViewById(R.id.buttonSemesterDetails).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("2.50", text(tab, R.id.textViewGPASemester));
        assertEquals("3.60", text(tab, R.id.textViewGPACumulative));
        assertEquals("15", text(tab, R.id.textViewPassedHoursCumulative));

        // The equivalent-courses button is visible for this student, and its screen lists ENG 100
        // first.
        assertEquals(View.VISIBLE, transcript.findViewById(R.id.buttonEquevelent).getVisibility());
        transcript.findViewById(R.id.buttonEquevelent).performClick();
        ListView equivalent = Robolectric.buildActivity(EquevelentCoursesActivity.class,
                shadowOf(transcript).getNextStartedActivity()).setup().get().findViewById(R.id.listViewAbsences);
        assertEquals("ENG 100", rowText(equivalent, 0, R.id.textViewCourseCode));
    }

    @Test
    public void transcriptChecksBlockOrAskBeforeTheSemesters() throws Exception {
        // Student s4412 is on academic probation. A warning dialog comes first, and the two
        // semesters load only after its positive button.
        TranscriptActivity probation = open("s4412", "student2", R.id.linearAcademic, 116, TranscriptActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("أنت تحت الإنذار الأكاديمي، ويظهر ذلك في سجلك الأكاديمي", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(2, loaded(probation, R.id.listViewAbsences).getAdapter().getCount());

        // Adding a transcript hold to student 43614411 makes the next open refuse. The dialog
        // count is taken before opening, so the wait ends on a new dialog and not on the earlier
        // probation one.
        server.data().getJSONObject("students").getJSONObject("43614411").put("holds", new JSONArray().put("transcript"));
        int dialogs = ShadowDialog.getShownDialogs().size();
        TranscriptActivity blocked = open("s4411", "student1", R.id.linearAcademic, 116, TranscriptActivity.class);
        waitFor(() -> ShadowDialog.getShownDialogs().size() > dialogs);
        assertEquals("لا يمكن عرض السجل الأكاديمي لوجود قيد مالي على الطالب",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // After the looper runs, the list has no adapter and the equivalent-courses button is
        // hidden, so no part of the record is shown behind the refusal.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(((ListView) blocked.findViewById(R.id.listViewAbsences)).getAdapter());
        assertEquals(View.GONE, blocked.findViewById(R.id.buttonEquevelent).getVisibility());
    }

    @Test
    public void clearanceShowsTheMessageAndEachItemsState() {
        DisclaimerActivity clearance = open("s4411", "student1", R.id.linearAcademic, 147, DisclaimerActivity.class);
        ListView items = loaded(clearance, R.id.listViewDisclaimer);
        // The toast reports how many parties have not cleared the student, here 1.
        assertEquals("عدد الجهات التي لم تخل طرفك 1", ShadowToast.getTextOfLatestToast());
        assertEquals(3, items.getAdapter().getCount());
        assertEquals("السكن", rowText(items, 1, R.id.textViewDisclaimerDesc));
        // Each row is built fresh from the adapter with a null convertView to read its checkbox:
        // row 1 is unchecked and row 2 checked.
        assertFalse(((CheckBox) items.getAdapter().getView(1, null, items).findViewById(R.id.checkBoxChecked)).isChecked());
        assertTrue(((CheckBox) items.getAdapter().getView(2, null, items).findViewById(R.id.checkBoxChecked)).isChecked());
    }

    @Test
    public void assessmentMarksShownOnlyInTheirPeriod() {
        SectionAssessmentActivity sections = open("s4411", "student1", R.id.linearAcademic, 275, SectionAssessmentActivity.class);
        ListView list = loaded(sections, R.id.listViewAbsences);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("MATH 102", rowText(list, 2, R.id.textViewCourseCode));

        // The first of the three sections opens its marks screen from the Intent the list started.
        list.performItemClick(null, 0, 0);
        ListView marks = loaded(Robolectric.buildActivity(AssessmentListActivity.class,
                shadowOf(sections).getNextStartedActivity()).setup().get(), R.id.listViewAbsences);
        assertEquals(3, marks.getAdapter().getCount());
        assertEquals("17", rowText(marks, 0, R.id.textViewAssessmentMark));
        assertEquals("الاختبار النهائي", rowText(marks, 2, R.id.textViewAssessmentDesc));
        // The third row, the final exam, has an empty mark text, while the first shows 17.
        assertEquals("", rowText(marks, 2, R.id.textViewAssessmentMark));
    }
}
