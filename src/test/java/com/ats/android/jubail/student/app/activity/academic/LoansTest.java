/*
 * Exercises the loans and aids section: entering a request, listing and deleting it, listing loans
 * with their repayments, and listing aids. Before each test a stub server starts and the section
 * menu is opened as s4411. tap opens sub-screens from that menu, choose answers list dialogs, and
 * assertButtons checks which row buttons are shown. The request test edits the server's loan kinds
 * to force an empty list. It also relies on the server's stored data for the saved request's
 * number and the rows listed afterwards.
 */
package com.ats.android.jubail.student.app.activity.academic;

import static com.ats.android.jubail.student.app.support.CollegeApp.loaded;
import static com.ats.android.jubail.student.app.support.CollegeApp.open;
import static com.ats.android.jubail.student.app.support.CollegeApp.rowText;
import static com.ats.android.jubail.student.app.support.CollegeApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.academic.loans.EnterLoansAidsActivity;
import com.ats.android.jubail.student.app.activity.academic.loans.EnteredLoansAidsActivity;
import com.ats.android.jubail.student.app.activity.academic.loans.LoanDetailsActivity;
import com.ats.android.jubail.student.app.activity.academic.loans.LoansAndAidsMainActivity;
import com.ats.android.jubail.student.app.activity.academic.loans.StudentAidsActivity;
import com.ats.android.jubail.student.app.activity.academic.loans.StudentLoansActivity;
import com.ats.android.jubail.student.app.support.CollegeApp;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.CollegeServer;

@RunWith(RobolectricTestRunner.class)
public class LoansTest {

    private CollegeServer server;
    /**
     * The section menu, opened once per test after login; every sub-screen is started from it.
     */
    private LoansAndAidsMainActivity menu;

    @Before
    public void openLoansAndAids() throws Exception {
        server = CollegeApp.startServer();
        menu = open("s4411", "student1", R.id.linearPersonal, 135, LoansAndAidsMainActivity.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Clicks a menu button and builds the activity from the Intent the menu started. Robolectric's
     * getNextStartedActivity removes that Intent from the queue, so each call reads the latest
     * start.
     */
    private <T extends Activity> T tap(int button, Class<T> screen) {
        menu.findViewById(button).performClick();
        return Robolectric.buildActivity(screen, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    private static void choose(Activity screen, int button, int item) {
        // The dialog count is taken before the click, so the wait ends only when a new dialog has
        // been shown; the given list item is then picked.
        int dialogs = ShadowDialog.getShownDialogs().size();
        screen.findViewById(button).performClick();
        waitFor(() -> ShadowDialog.getShownDialogs().size() > dialogs);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
    }

    /** The visibility of the row's Delete and Details buttons. */
    private static void assertButtons(ListView list, int position, int delete, int details) {
        // Builds a detached row from the adapter to read each button's visibility, View.VISIBLE or
        // View.GONE.
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(delete, row.findViewById(R.id.buttonDelete).getVisibility());
        assertEquals(details, row.findViewById(R.id.buttonDetails).getVisibility());
    }

    @Test
    public void aRequestIsStoredListedAndGoneAfterDelete() throws Exception {
        EnterLoansAidsActivity enter = tap(R.id.buttonEnterLoans, EnterLoansAidsActivity.class);
        // With the kinds list emptied on the server, the choose button shows a no-data toast and
        // opens no dialog. The original array is put back before the real choices.
        JSONArray kinds = server.data().getJSONObject("loans").getJSONArray("kinds");
        server.data().getJSONObject("loans").put("kinds", new JSONArray());
        enter.findViewById(R.id.buttonChooseLoanrAid).performClick();
        waitFor(() -> enter.getString(R.string.msg_there_is_no_data).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        server.data().getJSONObject("loans").put("kinds", kinds);

        // a loan and its type, then an aid, whose type is still to choose
        choose(enter, R.id.buttonChooseLoanrAid, 0);
        choose(enter, R.id.buttonChooseType, 0);
        choose(enter, R.id.buttonChooseLoanrAid, 1);
        ((EditText) enter.findViewById(R.id.EditTextAmmount)).setText("1200");
        ((EditText) enter.findViewById(R.id.EditTextReason)).setText("شراء كتب");
        // Saving is refused even though amount and reason are set, because the aid has no type
        // yet.
        enter.findViewById(R.id.buttonSave).performClick();
        assertEquals(enter.getString(R.string.msg_fill_all_fields), ShadowToast.getTextOfLatestToast());

        // With a type chosen, only the reason is emptied, to show that it is required too.
        choose(enter, R.id.buttonChooseType, 0);
        ((EditText) enter.findViewById(R.id.EditTextReason)).setText("");
        enter.findViewById(R.id.buttonSave).performClick();
        assertEquals(enter.getString(R.string.msg_fill_all_fields), ShadowToast.getTextOfLatestToast());

        ((EditText) enter.findViewById(R.id.EditTextReason)).setText("شراء كتب");
        enter.findViewById(R.id.buttonSave).performClick();
        // The confirmation toast carries the request number the stub server assigns, 100.
        waitFor(() -> "تم حفظ الطلب رقم 100".equals(ShadowToast.getTextOfLatestToast()));

        EnteredLoansAidsActivity entered = tap(R.id.buttonAidsLoans, EnteredLoansAidsActivity.class);
        ListView requests = loaded(entered, R.id.listViewAbsences);
        // The new request is the second of two rows; the first row, worth 2000, was already there.
        assertEquals(2, requests.getAdapter().getCount());
        assertEquals("1200", rowText(requests, 1, R.id.textViewAmount));
        assertEquals("إعانة - إعانة طارئة", rowText(requests, 1, R.id.textViewLoanDesc));
        assertEquals("تحت الدراسة", rowText(requests, 1, R.id.tvStatus));
        assertButtons(requests, 0, View.GONE, View.GONE);
        // Only the new, still pending request offers Delete; neither row offers Details.
        assertButtons(requests, 1, View.VISIBLE, View.GONE);

        // Delete is clicked on a detached row, and the test then waits until the list shrinks to
        // one, leaving the 2000 request.
        requests.getAdapter().getView(1, null, requests).findViewById(R.id.buttonDelete).performClick();
        waitFor(() -> requests.getAdapter().getCount() == 1);
        assertEquals("2000", rowText(requests, 0, R.id.textViewAmount));
    }

    @Test
    public void loansListWithWhatRemainsAndOpenTheirRepayments() {
        StudentLoansActivity loans = tap(R.id.buttonShowLoans, StudentLoansActivity.class);
        ListView list = loaded(loans, R.id.listViewAbsences);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("قرض حسن", rowText(list, 0, R.id.textViewLoanDesc));
        // A granted loan shows Details but not Delete, and the delete-all icon stays hidden.
        assertButtons(list, 0, View.GONE, View.VISIBLE);
        assertEquals(View.GONE, loans.findViewById(R.id.imageViewDeleteAll).getVisibility());

        // Details on the first loan starts LoanDetailsActivity, whose list holds that loan's two
        // repayments; the second is paid by deduction from the stipend.
        list.getAdapter().getView(0, null, list).findViewById(R.id.buttonDetails).performClick();
        LoanDetailsActivity details = Robolectric.buildActivity(LoanDetailsActivity.class,
                shadowOf(loans).getNextStartedActivity()).setup().get();
        ListView payments = loaded(details, R.id.listViewAbsences);
        assertEquals(2, payments.getAdapter().getCount());
        assertEquals("حسم من المكافأة", rowText(payments, 1, R.id.textViewPaymentType));
    }

    @Test
    public void aidsListed() {
        ListView aids = loaded(tap(R.id.buttonShowAids, StudentAidsActivity.class), R.id.listViewAbsences);
        assertEquals(2, aids.getAdapter().getCount());
        // Aid rows offer neither button; the second row's reason column reads the treatment text.
        assertButtons(aids, 0, View.GONE, View.GONE);
        assertEquals("علاج", rowText(aids, 1, R.id.textViewLoanReason));
    }
}
