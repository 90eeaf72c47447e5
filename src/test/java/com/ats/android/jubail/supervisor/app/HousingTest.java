/*
 * Covers the supervisor's housing services using the shared CollegeApp helpers. Each test gets a
 * fresh CollegeServer and logs in as the housing user. It then walks from the home menu into
 * buildings and rooms, into student search and violations, or into the black list. After each
 * action the test reads the server's housing JSON to check what was saved, and some tests rewrite
 * that JSON to set up the next screen. roomA1101 is the shared path to one room's contents and is
 * called again to reopen the room after a change.
 */
package com.ats.android.jubail.supervisor.app;

import static com.ats.android.jubail.student.app.support.CollegeApp.loaded;
import static com.ats.android.jubail.student.app.support.CollegeApp.logIn;
import static com.ats.android.jubail.student.app.support.CollegeApp.openService;
import static com.ats.android.jubail.student.app.support.CollegeApp.rowText;
import static com.ats.android.jubail.student.app.support.CollegeApp.next;
import static com.ats.android.jubail.student.app.support.CollegeApp.text;
import static com.ats.android.jubail.student.app.support.CollegeApp.yes;
import static com.ats.android.jubail.student.app.support.CollegeApp.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.toolbox.NetworkImageView;
import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.MainActivity;
import com.ats.android.jubail.student.app.support.CollegeApp;
import com.ats.android.jubail.supervisor.app.rooms.BuildingsActivity;
import com.ats.android.jubail.supervisor.app.rooms.FurnitureStatusActivity;
import com.ats.android.jubail.supervisor.app.rooms.RoomContentsActivity;
import com.ats.android.jubail.supervisor.app.rooms.RoomsActivity;
import com.ats.android.jubail.supervisor.app.violation.ViolationActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.CollegeServer;

@RunWith(RobolectricTestRunner.class)
public class HousingTest {

    private CollegeServer server;
    private MainActivity main;

    @Before
    public void logInAsSupervisor() throws Exception {
        server = CollegeApp.startServer();
        main = logIn("h3001", "housing1", MainActivity.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }



    /**
     * Returns the housing part of the server's data. Reads show what the app saved, and edits
     * change what later requests return.
     */
    private JSONObject housing() throws Exception {
        return server.data().getJSONObject("housing");
    }

    /** Buildings, then building A1 (found with the filter), then its first room. */
    private RoomContentsActivity roomA1101() {
        BuildingsActivity buildings = openService(main, R.id.linearPersonal, 1001, BuildingsActivity.class);
        // There are two buildings before filtering, and typing A1 must narrow the list to one.
        ListView list = loaded(buildings, R.id.listViewAbsences);
        assertEquals(2, list.getAdapter().getCount());
        ((EditText) buildings.findViewById(R.id.editTextFilter)).setText("A1");
        // An Android Filter applies its result on a later pass of the main looper, so the count is
        // polled.
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        RoomsActivity rooms = next(buildings, RoomsActivity.class);
        ListView roomList = loaded(rooms, R.id.listViewAbsences);
        assertEquals(3, roomList.getAdapter().getCount());
        roomList.performItemClick(null, 0, 0);
        // next waits for the started intent, so it still works if a click starts its screen only
        // after an answer.
        return next(rooms, RoomContentsActivity.class);
    }

    @Test
    public void aRoomShowsItsTenantsWithSignaturesAndItsCustodyItems() {
        RoomContentsActivity room = roomA1101();
        assertEquals("محتويات الغرفة", text(room, R.id.textViewServiceName));
        LinearLayout tenants = room.findViewById(R.id.linearVertical);
        ListView custody = loaded(room, R.id.lvRoomContents);
        // Tenants are added as child views of the layout rather than through an adapter, so their
        // count is polled.
        waitFor(() -> tenants.getChildCount() == 2);
        assertEquals(3, custody.getAdapter().getCount());
        assertEquals("مكتب", rowText(custody, 1, R.id.tvDesc));
        // The second child of each tenant row is the signature image. Its drawable appears only
        // once the image has been fetched.
        NetworkImageView signature = (NetworkImageView) ((LinearLayout) tenants.getChildAt(0)).getChildAt(1);
        waitFor(() -> signature.getDrawable() != null);
    }

    @Test
    public void aClearedRoomHasNoTenants() throws Exception {
        RoomContentsActivity room = roomA1101();
        loaded(room, R.id.lvRoomContents);
        // Clearing the room removes its contracts on the server, and the toast reports how many
        // were removed: two here.
        room.findViewById(R.id.buttonRoomClear).performClick();
        waitFor(() -> "تم إخلاء الغرفة، عدد العقود: 2".equals(ShadowToast.getTextOfLatestToast()));

        RoomContentsActivity reopened = roomA1101();
        // The reopened room must show the no-content message and no tenant rows, and the server
        // must still hold one contract.
        waitFor(() -> reopened.getString(R.string.err_msg_no_content).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((LinearLayout) reopened.findViewById(R.id.linearVertical)).getChildCount());
        assertEquals(1, housing().getJSONArray("contracts").length());
    }

    @Test
    public void aCustodyItemsStateIsSavedAndShownAgain() throws Exception {
        RoomContentsActivity room = roomA1101();
        ListView custody = loaded(room, R.id.lvRoomContents);
        // Waits until the progress bar is gone before tapping, so the tap comes after the room's
        // data has loaded.
        waitFor(() -> room.findViewById(R.id.progressBar1).getVisibility() == android.view.View.GONE);
        custody.performItemClick(null, 1, 1);
        FurnitureStatusActivity state = next(room, FurnitureStatusActivity.class);
        ListView statuses = state.findViewById(R.id.listViewStatus);
        // Passes the real row view as the clicked view, unlike the performItemClick(null, ...)
        // calls elsewhere. Picking index 1 is expected to save status 2.
        statuses.performItemClick(statuses.getAdapter().getView(1, null, statuses), 1, 1);
        ((EditText) state.findViewById(R.id.editTextNotes)).setText("الدرج مكسور");
        state.findViewById(R.id.btnSubmit).performClick();
        yes();
        waitFor(state::isFinishing);
        // Item states are keyed as building#room#item, so this key holds item 5002 in room 101 of
        // building A1.
        JSONObject saved = housing().getJSONObject("itemStates").getJSONObject("A1#101#5002");
        assertEquals("2", saved.getString("status"));
        assertEquals("الدرج مكسور", saved.getString("comments"));

        // with "missing" listed first, a submit with no row tapped saves the status shown checked
        JSONArray states = housing().getJSONArray("statuses");
        // Reorders the statuses so that the third comes first. The untapped submit below must then
        // save status 3, the one now first and shown checked.
        housing().put("statuses", new JSONArray().put(states.get(2)).put(states.get(0)).put(states.get(1)));
        RoomContentsActivity reopened = roomA1101();
        ListView again = loaded(reopened, R.id.lvRoomContents);
        // The custody row now shows the saved state after the item name.
        assertEquals("مكتب - تالف", rowText(again, 1, R.id.tvDesc));
        waitFor(() -> reopened.findViewById(R.id.progressBar1).getVisibility() == android.view.View.GONE);
        again.performItemClick(null, 1, 1);
        FurnitureStatusActivity untapped = next(reopened, FurnitureStatusActivity.class);
        untapped.findViewById(R.id.btnSubmit).performClick();
        yes();
        waitFor(untapped::isFinishing);
        assertEquals("3", housing().getJSONObject("itemStates").getJSONObject("A1#101#5002").getString("status"));
    }

    @Test
    public void aViolationIsRecordedForAStudentFoundByNumber() throws Exception {
        com.ats.android.jubail.supervisor.app.violation.StudentsActivity search = openService(main, R.id.linearPersonal, 1002,
                com.ats.android.jubail.supervisor.app.violation.StudentsActivity.class);
        ((EditText) search.findViewById(R.id.inputSearchName)).setText("فه");
        search.findViewById(R.id.buttonSearch).performClick();
        // A two-letter name is rejected before any request is sent, so the toast is read without
        // waiting.
        assertEquals(search.getString(R.string.min_char), ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.inputSearchName)).setText("");
        ((EditText) search.findViewById(R.id.inputSearchId)).setText("43614411");
        search.findViewById(R.id.buttonSearch).performClick();
        ListView students = loaded(search, R.id.listViewAbsences);
        assertEquals(1, students.getAdapter().getCount());
        students.performItemClick(null, 0, 0);

        ViolationActivity violation = next(search, ViolationActivity.class);
        ListView violations = loaded(violation, R.id.listViewAbsences);
        assertEquals(3, violations.getAdapter().getCount());
        // Taps the second violation's row view, which asks for confirmation that yes() accepts.
        violations.getAdapter().getView(1, null, violations).performClick();
        yes();
        waitFor(() -> "تم تسجيل المخالفة".equals(ShadowToast.getTextOfLatestToast()));
        // The recorded violation must carry the contract number the server holds for this student,
        // besides the code and the student id.
        JSONObject recorded = housing().getJSONArray("recordedViolations").getJSONObject(0);
        assertEquals("2", recorded.getString("violationCode"));
        assertEquals("43614411", recorded.getString("studentId"));
        assertEquals("C-9001", recorded.getString("contractNo"));
    }

    @Test
    public void aStudentIsBlackListedWithNotes() throws Exception {
        com.ats.android.jubail.supervisor.app.blacklist.StudentsActivity search = openService(main, R.id.linearPersonal, 1003,
                com.ats.android.jubail.supervisor.app.blacklist.StudentsActivity.class);
        ((EditText) search.findViewById(R.id.inputSearchId)).setText("4414");
        search.findViewById(R.id.buttonSearch).performClick();
        // A four-digit number is rejected with the minimum-digits toast, again without waiting.
        assertEquals(search.getString(R.string.min_digits), ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.inputSearchId)).setText("");
        ((EditText) search.findViewById(R.id.inputSearchName)).setText("Omar");
        search.findViewById(R.id.buttonSearch).performClick();
        // The name search is expected to return student 43614414 as its first row, which the
        // assertions below check.
        loaded(search, R.id.listViewAbsences).performItemClick(null, 0, 0);

        com.ats.android.jubail.supervisor.app.blacklist.StudentBlackListActivity add = next(search,
                com.ats.android.jubail.supervisor.app.blacklist.StudentBlackListActivity.class);
        add.findViewById(R.id.btnSubmit).performClick();
        // Submitting with empty notes shows the note prompt instead of sending the request.
        assertEquals(add.getString(R.string.please_fill_note_field), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.editTextNotes)).setText("تكرار المخالفات");
        add.findViewById(R.id.btnSubmit).performClick();
        // The screen finishes once the server confirms, and only then is the success toast
        // checked.
        waitFor(add::isFinishing);
        assertEquals("تمت إضافة الطالب إلى القائمة السوداء", ShadowToast.getTextOfLatestToast());
        JSONObject listed = housing().getJSONArray("blackList").getJSONObject(0);
        assertEquals("43614414", listed.getString("studentId"));
        assertEquals("تكرار المخالفات", listed.getString("note"));
    }
}
