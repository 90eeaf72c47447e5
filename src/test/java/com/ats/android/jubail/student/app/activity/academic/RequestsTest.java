/*
 * Drives four student request flows against a stub CollegeServer: a semester apology, a
 * postponement, a change of major and a course withdrawal. Each test starts from a MainActivity
 * logged in as s4411, opens a service screen and fills forms through dialogs and spinners. It then
 * reads the resulting rows on screen and in server.data(), which it also edits mid-test to force
 * refusals, empty lists or another student's records. Screens are chained through tap, which
 * clicks and builds the next started activity, and answer, which clicks, waits for a new dialog
 * and picks an item or presses yes. waitFor covers each asynchronous server reply before any
 * assertion reads it.
 */
package com.ats.android.jubail.student.app.activity.academic;

import static com.ats.android.jubail.student.app.support.CollegeApp.loaded;
import static com.ats.android.jubail.student.app.support.CollegeApp.logIn;
import static com.ats.android.jubail.student.app.support.CollegeApp.openService;
import static com.ats.android.jubail.student.app.support.CollegeApp.rowText;
import static com.ats.android.jubail.student.app.support.CollegeApp.next;
import static com.ats.android.jubail.student.app.support.CollegeApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.MainActivity;
import com.ats.android.jubail.student.app.activity.academic.entertransactions.ApologyActivity;
import com.ats.android.jubail.student.app.activity.academic.entertransactions.ItemsActivity;
import com.ats.android.jubail.student.app.activity.academic.entertransactions.MainTransactionActivity;
import com.ats.android.jubail.student.app.activity.academic.entertransactions.ShowAcademicTransactionActivity;
import com.ats.android.jubail.student.app.activity.academic.major.ChangeMajorsActivity;
import com.ats.android.jubail.student.app.activity.academic.major.DeleteMajorActivity;
import com.ats.android.jubail.student.app.activity.academic.major.RequestMajorMainActivity;
import com.ats.android.jubail.student.app.activity.academic.major.SaveMajorActivity;
import com.ats.android.jubail.student.app.activity.academic.withdrawal.MainWithdrawalActivity;
import com.ats.android.jubail.student.app.activity.academic.withdrawal.RequestWithdrawalActivity;
import com.ats.android.jubail.student.app.activity.academic.withdrawal.ShowWithdrawalCourseActivity;
import com.ats.android.jubail.student.app.support.CollegeApp;

import org.json.JSONArray;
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
public class RequestsTest {

    private CollegeServer server;
    /**
     * Logged in fresh before each test; service screens are opened from it.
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
     * Clicks a view by id on the given screen and returns the activity it started, built through
     * next.
     */
    private static <T extends Activity> T tap(Activity from, int button, Class<T> screen) {
        from.findViewById(button).performClick();
        return next(from, screen);
    }

    /** Taps the view, waits for a new dialog and answers it: an item of a list, or yes. */
    private static void answer(View tapped, int item) {
        // Counting dialogs before the click makes the wait end only on a dialog this click opened.
        int dialogs = ShadowDialog.getShownDialogs().size();
        tapped.performClick();
        waitFor(() -> ShadowDialog.getShownDialogs().size() > dialogs);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A negative item means a yes/no confirmation, answered with the positive button;
        // otherwise the dialog is a list and the item at that index is picked.
        if (item < 0) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        } else {
            shadowOf(dialog).clickOnItem(item);
        }
    }

    @Test
    public void anApologyIsCheckedSubmittedListedAndDeleted() throws Exception {
        MainTransactionActivity menu = openService(main, R.id.linearAcademic, 127, MainTransactionActivity.class);
        ItemsActivity items = tap(menu, R.id.buttonEnterAcademicTransaction, ItemsActivity.class);
        LinearLayout buttons = items.findViewById(R.id.dynamicLayout);
        // Two transaction kinds arrive from the server as buttons; the first is the semester
        // apology.
        waitFor(() -> buttons.getChildCount() == 2);
        assertEquals("الاعتذار عن الفصل", ((Button) buttons.getChildAt(0)).getText().toString());

        // The dynamic buttons are looked up by ids 0 and 1, and the test relies on those ids
        // matching their order in the layout.
        ApologyActivity apology = tap(items, 0, ApologyActivity.class);
        Spinner reasons = apology.findViewById(R.id.spinnerReason);
        waitFor(() -> reasons.getAdapter() != null);
        // For this kind the period spinner stays hidden, and saving with no reason picked is
        // refused.
        assertEquals(View.GONE, apology.findViewById(R.id.spinnerPeriod).getVisibility());
        apology.findViewById(R.id.buttonSave).performClick();
        assertEquals(apology.getString(R.string.msg_fill_all_fields), ShadowToast.getTextOfLatestToast());

        // Once reason index 2 is picked, the save goes through and the screen finishes after the
        // server stores the request.
        reasons.setSelection(2);
        apology.findViewById(R.id.buttonSave).performClick();
        waitFor(apology::isFinishing);
        assertEquals("تم حفظ الطلب", ShadowToast.getTextOfLatestToast());
        // Another student's pending request of the same semester and type, listed before this one.
        JSONArray all = server.data().getJSONObject("requests").getJSONArray("transactions");
        // The copy takes the last stored transaction, the one just filed, and changes only userId,
        // so it matches that request in semester and type. Putting it first checks that the delete
        // removes the student's own row rather than the first match.
        JSONObject others = new JSONObject(all.getJSONObject(all.length() - 1).toString()).put("userId", "43614412");
        JSONArray othersFirst = new JSONArray().put(others);
        for (int i = 0; i < all.length(); i++) {
            othersFirst.put(all.get(i));
        }
        server.data().getJSONObject("requests").put("transactions", othersFirst);

        ShowAcademicTransactionActivity mine = tap(menu, R.id.buttonShowAcademicTransaction, ShowAcademicTransactionActivity.class);
        ListView requests = loaded(mine, R.id.listViewAbsences);
        // The other student's copy is not listed: there are two rows, and the new request is
        // second.
        assertEquals(2, requests.getAdapter().getCount());
        assertEquals("ظرف عائلي", rowText(requests, 1, R.id.textViewReason));
        assertEquals("تحت الدراسة", rowText(requests, 1, R.id.textViewStatus));
        // The row's delete button carries the buttonLogin id; its text is checked to confirm it is
        // the delete action.
        Button delete = requests.getAdapter().getView(1, null, requests).findViewById(R.id.buttonLogin);
        assertEquals(mine.getString(R.string.delete), delete.getText().toString());
        // -1 confirms the deletion. The list screen then finishes, so a fresh one is opened to
        // count again.
        answer(delete, -1);
        waitFor(mine::isFinishing);
        ListView after = loaded(tap(menu, R.id.buttonShowAcademicTransaction, ShowAcademicTransactionActivity.class), R.id.listViewAbsences);
        assertEquals(1, after.getAdapter().getCount());
        // One accepted request is left, and the other student's copy still heads the server list
        // unchanged.
        assertEquals("مقبول", rowText(after, 0, R.id.textViewStatus));
        assertEquals(others.toString(), server.data().getJSONObject("requests").getJSONArray("transactions").getJSONObject(0).toString());
    }

    @Test
    public void aPostponementIsSubmittedFromTheChosenSemesterAndNotBeforeItsListsCome() throws Exception {
        MainTransactionActivity menu = openService(main, R.id.linearAcademic, 127, MainTransactionActivity.class);
        ItemsActivity items = tap(menu, R.id.buttonEnterAcademicTransaction, ItemsActivity.class);
        LinearLayout buttons = items.findViewById(R.id.dynamicLayout);
        waitFor(() -> buttons.getChildCount() == 2);
        // The second items entry matches button 1, the postponement kind; its reasons array is
        // kept so it can be restored.
        JSONObject postponement = server.data().getJSONObject("requests").getJSONArray("items").getJSONObject(1);
        JSONArray reasonList = postponement.getJSONArray("reasons");

        // No reasons from the server, and the from-semester placeholder has no period.
        postponement.put("reasons", new JSONArray());
        ApologyActivity unlisted = tap(items, 1, ApologyActivity.class);
        Spinner unlistedFrom = unlisted.findViewById(R.id.spinnerFromSemester);
        waitFor(() -> unlistedFrom.getAdapter() != null);
        // With no reasons listed nothing can be chosen, so saving is refused even though the
        // from-semester list has arrived.
        unlisted.findViewById(R.id.buttonSave).performClick();
        assertEquals(unlisted.getString(R.string.msg_fill_all_fields), ShadowToast.getTextOfLatestToast());

        postponement.put("reasons", reasonList);
        ApologyActivity form = tap(items, 1, ApologyActivity.class);
        Spinner reasons = form.findViewById(R.id.spinnerReason);
        Spinner from = form.findViewById(R.id.spinnerFromSemester);
        waitFor(() -> reasons.getAdapter() != null);
        // saved while the from-semester list is still on its way
        form.findViewById(R.id.buttonSave).performClick();
        assertEquals(form.getString(R.string.msg_fill_all_fields), ShadowToast.getTextOfLatestToast());

        waitFor(() -> from.getAdapter() != null);
        // Position 1 skips the from-semester placeholder, which has no period.
        from.setSelection(1);
        reasons.setSelection(2);
        form.findViewById(R.id.buttonSave).performClick();
        waitFor(form::isFinishing);
        assertEquals("تم حفظ الطلب", ShadowToast.getTextOfLatestToast());
        JSONArray all = server.data().getJSONObject("requests").getJSONArray("transactions");
        JSONObject filed = all.getJSONObject(all.length() - 1);
        // The filed transaction is the last in the server list. Reason position 2 is stored as
        // code 4, and the request type as 3.
        assertEquals("3", filed.getString("transactionType"));
        assertEquals("4", filed.getString("reasonCode"));
        // The stored fromSemester key resolves through semesterNames to the Arabic name shown at
        // spinner position 1.
        assertEquals(from.getAdapter().getItem(1),
                server.data().getJSONObject("semesterNames").getJSONObject(filed.getString("fromSemester")).getString("ar"));
    }

    @Test
    public void aChangeOfMajorIsCheckedSavedListedAndWithdrawn() throws Exception {
        RequestMajorMainActivity start = openService(main, R.id.linearAcademic, 128, RequestMajorMainActivity.class);
        // The start screen loads its semester list first; once the progress bar is gone, the enter
        // button is shown.
        waitFor(() -> start.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, start.findViewById(R.id.buttonEnterChangeMajor).getVisibility());

        ChangeMajorsActivity change = tap(start, R.id.buttonEnterChangeMajor, ChangeMajorsActivity.class);
        // Study type, campus and faculty take their first items and the major its second; a valid
        // pick reveals Next.
        answer(change.findViewById(R.id.buttonChooseStudyType), 0);
        answer(change.findViewById(R.id.buttonChooseCampus), 0);
        answer(change.findViewById(R.id.buttonChooseFaculty), 0);
        answer(change.findViewById(R.id.buttonChooseMajor), 1);
        waitFor(() -> change.findViewById(R.id.buttonNext).getVisibility() == View.VISIBLE);
        // a pick the server refuses (its record of the student's label has changed) shows the
        // reason and no way on
        JSONObject student = server.data().getJSONObject("students").getJSONObject("43614411");
        String label = student.getString("labelText");
        // Changing labelText on the stub student makes the server refuse the next pick. The
        // original value is restored afterwards so picking item 1 passes again.
        student.put("labelText", "JIC-1011-2021");
        answer(change.findViewById(R.id.buttonChooseMajor), 0);
        waitFor(() -> change.findViewById(R.id.textViewErrorMessge).getVisibility() == View.VISIBLE);
        // The refused pick hides Next and shows the error text. The later valid pick reverses both
        // and sets the button label to the chosen major.
        assertEquals(View.GONE, change.findViewById(R.id.buttonNext).getVisibility());
        student.put("labelText", label);
        answer(change.findViewById(R.id.buttonChooseMajor), 1);
        waitFor(() -> change.findViewById(R.id.buttonNext).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, change.findViewById(R.id.textViewErrorMessge).getVisibility());
        assertEquals("تقنية الآلات الدقيقة", ((Button) change.findViewById(R.id.buttonChooseMajor)).getText().toString());

        // Next carries the choices to SaveMajorActivity, which shows the study type; saving
        // finishes it with the saved toast.
        SaveMajorActivity save = tap(change, R.id.buttonNext, SaveMajorActivity.class);
        assertEquals("انتظام", ((android.widget.TextView) save.findViewById(R.id.textViewStudyType)).getText().toString());
        save.findViewById(R.id.buttonSave).performClick();
        waitFor(save::isFinishing);
        assertEquals("تم حفظ الطلب", ShadowToast.getTextOfLatestToast());

        // One row view per request is added to linearData; deleting the only row shows the no-data
        // text.
        DeleteMajorActivity mine = tap(start, R.id.buttonShowMajorChangeRequest, DeleteMajorActivity.class);
        LinearLayout requests = mine.findViewById(R.id.linearData);
        waitFor(() -> requests.getChildCount() == 1);
        View request = requests.getChildAt(0);
        assertEquals("تقنية الآلات الدقيقة", ((android.widget.TextView) request.findViewById(R.id.textViewMajorTo)).getText().toString());
        request.findViewById(R.id.buttonDelete).performClick();
        waitFor(() -> mine.findViewById(R.id.textViewNoData).getVisibility() == View.VISIBLE);

        // with the semester list not loaded, neither button leads on
        server.stop();
        // With the server stopped, the progress bar still disappears, but neither button starts an
        // activity, so no Intent is queued.
        RequestMajorMainActivity offline = openService(main, R.id.linearAcademic, 128, RequestMajorMainActivity.class);
        waitFor(() -> offline.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        offline.findViewById(R.id.buttonEnterChangeMajor).performClick();
        offline.findViewById(R.id.buttonShowMajorChangeRequest).performClick();
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void aWithdrawalIsRequestedListedAndCancelled() {
        MainWithdrawalActivity menu = openService(main, R.id.linearAcademic, 151, MainWithdrawalActivity.class);
        RequestWithdrawalActivity request = tap(menu, R.id.buttonWithdrawalRequest, RequestWithdrawalActivity.class);
        ListView courses = loaded(request, R.id.listViewTakenRemain);
        // Two courses can be withdrawn from; confirming on row 1 files a request for MATH 102.
        assertEquals(2, courses.getAdapter().getCount());
        assertEquals("MATH 102", rowText(courses, 1, R.id.textViewCourseCode));
        answer(courses.getAdapter().getView(1, null, courses), -1);
        waitFor(() -> "تم حفظ الطلب".equals(ShadowToast.getTextOfLatestToast()));
        // A second confirmation on the same course is refused with a toast saying a withdrawal for
        // it is already under study.
        answer(courses.getAdapter().getView(1, null, courses), -1);
        waitFor(() -> "لديك طلب انسحاب تحت الدراسة لهذا المقرر".equals(ShadowToast.getTextOfLatestToast()));

        ShowWithdrawalCourseActivity mine = tap(menu, R.id.buttonShowWithdrawalRequest, ShowWithdrawalCourseActivity.class);
        ListView requests = loaded(mine, R.id.listViewAbsences);
        assertEquals(1, requests.getAdapter().getCount());
        assertEquals("MATH 102", rowText(requests, 0, R.id.textViewCourseCode));
        // Cancelling the only request empties the list and the server's withdrawals array, checked
        // as the literal empty array in its JSON text.
        answer(requests.getAdapter().getView(0, null, requests).findViewById(R.id.buttonDelete), -1);
        waitFor(() -> requests.getAdapter().getCount() == 0);
        assertTrue(server.data().toString().contains("\"withdrawals\":[]"));
    }
}
