/*
 * Drives the student's personal-record screens against a stub college server and checks what they
 * display. A new server is started before each test and stopped after it, and each test opens one
 * screen through the CollegeApp helpers with the login s4411. The lines helper turns an expandable
 * list into plain strings, so a whole absence or penalty screen can be checked with one
 * assertEquals. The rewards test then follows two clicks into the details screen and reads a
 * second student's empty case.
 */
package com.ats.android.jubail.student.app.activity.personal;

import static com.ats.android.jubail.student.app.support.CollegeApp.loaded;
import static com.ats.android.jubail.student.app.support.CollegeApp.logIn;
import static com.ats.android.jubail.student.app.support.CollegeApp.open;
import static com.ats.android.jubail.student.app.support.CollegeApp.openService;
import static com.ats.android.jubail.student.app.support.CollegeApp.rowText;
import static com.ats.android.jubail.student.app.support.CollegeApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.MainActivity;
import com.ats.android.jubail.student.app.activity.personal.absences.AbsenceActivity;
import com.ats.android.jubail.student.app.activity.personal.punishment.PunishmentActivity;
import com.ats.android.jubail.student.app.activity.personal.rewards.AllRewardsActivity;
import com.ats.android.jubail.student.app.activity.personal.rewards.RewardDetailsActivity;
import com.ats.android.jubail.student.app.activity.personal.studentinfo.StudentInformation;
import com.ats.android.jubail.student.app.support.CollegeApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.CollegeServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalRecordsTest {

    /**
     * Set by startServer before every test and stopped by stopServer after it, so each test talks
     * to its own server instance.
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

    private static List<String> lines(Activity screen) {
        // Reads the list after waitFor, because until the screen sets an adapter
        // getExpandableListAdapter returns null and getGroupCount would throw a
        // NullPointerException.
        ExpandableListView list = screen.findViewById(R.id.lvExp);
        waitFor(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> lines = new ArrayList<>();
        // Groups are read in adapter order, each title followed by its children indented two
        // spaces, so the flat list keeps the tree shape: two groups with 6 and 4 children give 12
        // lines, as the absence check expects.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            lines.add(adapter.getGroup(g).toString());
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // The child is joined to a string, so its toString is what gets compared, and a
                // null child would read as "null".
                lines.add("  " + adapter.getChild(g, c));
            }
        }
        return lines;
    }

    @Test
    public void absencesListEachCourseWithItsCountsWarningAndDays() {
        // Each course is one group whose children are the absent count, the late count, the
        // warning percentage and then one line per recorded day with its excuse, if any.
        AbsenceActivity absences = open("s4411", "student1", R.id.linearPersonal, 108, AbsenceActivity.class);

        assertEquals(List.of("EET 211 - الدوائر الكهربائية", "  غائب : 2", "  متأخر : 1", "  نسبة الإنذار : 6%",
                "  الأحد 15-09-2024 (12-03-1446) 08:00-08:50 : غائب",
                "  الثلاثاء 24-09-2024 (21-03-1446) 08:00-08:50 : غائب - بعذر",
                "  الأحد 29-09-2024 (26-03-1446) 08:00-08:50 : متأخر",
                "MATH 102 - التفاضل والتكامل", "  غائب : 1", "  متأخر : 0", "  نسبة الإنذار : 2%",
                "  الاثنين 09-09-2024 (06-03-1446) 10:00-10:50 : غائب"), lines(absences));
    }

    @Test
    public void penaltiesListedBySemester() {
        PunishmentActivity penalties = open("s4411", "student1", R.id.linearPersonal, 112, PunishmentActivity.class);

        assertEquals(List.of("إنذار كتابي - الفصل الثاني 1445", "  تاريخ الإصدار : 12-02-2024",
                "  من فصل : الفصل الثاني 1445", "  إلى فصل : الفصل الثاني 1445",
                "حرمان من السكن - الفصل الأول 1446", "  تاريخ الإصدار : 03-10-2024",
                "  من فصل : الفصل الأول 1446", "  إلى فصل : الفصل الثاني 1446"), lines(penalties));
    }

    @Test
    public void studentRecordShowsTheProfileSemestersAndContacts() {
        StudentInformation record = open("s4411", "student1", R.id.linearPersonal, 129, StudentInformation.class);
        LinearLayout contacts = record.findViewById(R.id.linearLayoutDynamic);
        // Waits for both contact rows, since getChildAt returns null for a missing index and the
        // later getText call would then throw.
        waitFor(() -> contacts.getChildCount() == 2);

        assertEquals("أحمد علي الشهري", ((TextView) record.findViewById(R.id.textViewStudentName)).getText().toString());
        assertEquals("تقنية الإلكترونيات", ((TextView) record.findViewById(R.id.textViewMajor)).getText().toString());
        assertEquals("14461", ((TextView) record.findViewById(R.id.textRegSemester)).getText().toString());
        assertEquals("14461", ((TextView) record.findViewById(R.id.textCurrentSemester)).getText().toString());
        assertEquals("علي الشهري (الأب) - 0551234567", ((TextView) contacts.getChildAt(0)).getText().toString());
        assertEquals("سعيد الشهري (الأخ) - 0557654321", ((TextView) contacts.getChildAt(1)).getText().toString());
    }

    @Test
    public void rewardsByMonthOpenTheirItemsOrTheReasonsForNone() {
        AllRewardsActivity rewards = open("s4411", "student1", R.id.linearPersonal, 113, AllRewardsActivity.class);
        ListView months = loaded(rewards, R.id.listRewards);
        // Two month rows: the first pays 900 and the second pays 0.
        assertEquals(2, months.getAdapter().getCount());
        assertEquals("900", rowText(months, 0, R.id.textViewAmount));
        assertEquals("0", rowText(months, 1, R.id.textViewAmount));

        // Robolectric does not start the next activity by itself, so the intent the click started
        // is taken from the shadow and built into a RewardDetailsActivity by hand.
        months.performItemClick(null, 0, 0);
        ListView items = loaded(Robolectric.buildActivity(RewardDetailsActivity.class,
                shadowOf(rewards).getNextStartedActivity()).setup().get(), R.id.listRewards);
        assertEquals("المكافأة الشهرية", rowText(items, 0, R.id.textViewDesc));
        // The second item of the paid month carries a negative amount, -90.
        assertEquals("-90", rowText(items, 1, R.id.textViewAmount));

        // The month that pays 0 opens the same details screen, but its rows fill textViewReason
        // with the reasons instead of items.
        months.performItemClick(null, 1, 1);
        ListView reasons = loaded(Robolectric.buildActivity(RewardDetailsActivity.class,
                shadowOf(rewards).getNextStartedActivity()).setup().get(), R.id.listRewards);
        assertEquals(2, reasons.getAdapter().getCount());
        assertEquals("عدم تحديث الحساب البنكي", rowText(reasons, 1, R.id.textViewReason));

        // For student s4412, the month screen itself lists the two reasons in textViewReason rows.
        ListView none = loaded(open("s4412", "student2", R.id.linearPersonal, 113, AllRewardsActivity.class), R.id.listRewards);
        assertEquals(2, none.getAdapter().getCount());
        assertEquals("الطالب تحت الإنذار الأكاديمي", rowText(none, 0, R.id.textViewReason));
    }
}
