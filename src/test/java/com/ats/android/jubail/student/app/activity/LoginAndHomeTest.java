/*
 * Tests login and the home screen under Robolectric, with a CollegeServer started before each test
 * and stopped after. A student, an instructor and a housing account each log in through
 * CollegeApp.logIn, and the test compares the home list's labels with entries of services_array by
 * index. The list changes when a section view such as linearRegistration is tapped. Other tests
 * drive the login screen directly, covering refused passwords, a forced update when the server
 * reports a newer version, opening a menu item and logging out.
 */
package com.ats.android.jubail.student.app.activity;

import static com.ats.android.jubail.student.app.support.CollegeApp.logIn;
import static com.ats.android.jubail.student.app.support.CollegeApp.loginScreen;
import static com.ats.android.jubail.student.app.support.CollegeApp.nextStarted;
import static com.ats.android.jubail.student.app.support.CollegeApp.typeAndLogin;
import static com.ats.android.jubail.student.app.support.CollegeApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.personal.studentinfo.StudentInformation;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.support.CollegeApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.CollegeServer;

@RunWith(RobolectricTestRunner.class)
public class LoginAndHomeTest {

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
     * Reads each home list item's label from ResponseState.getMessage, in list order.
     */
    private static List<String> menu(MainActivity main) {
        ListView list = main.findViewById(R.id.list);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            labels.add(((ResponseState) list.getAdapter().getItem(i)).getMessage());
        }
        return labels;
    }

    @Test
    public void studentLogsInToTheirNameNumberAndMenus() {
        MainActivity main = logIn("s4411", "student1", MainActivity.class);
        String[] labels = main.getResources().getStringArray(R.array.services_array);

        assertEquals("أحمد علي الشهري", ((TextView) main.findViewById(R.id.studentName)).getText().toString());
        assertEquals("43614411", ((TextView) main.findViewById(R.id.studentNumber)).getText().toString());
        // The student's first menu holds services_array entries 0, 1, 2, 4 and 5.
        assertEquals(List.of(labels[0], labels[1], labels[2], labels[4], labels[5]), menu(main));

        // Tapping the registration section replaces the list with that section's services.
        main.findViewById(R.id.linearRegistration).performClick();
        assertEquals(List.of(labels[14], labels[15], labels[16], labels[17]), menu(main));
    }

    @Test
    public void instructorSeesTheirMenusWithoutRegistration() {
        MainActivity main = logIn("t2001", "teacher1", MainActivity.class);
        String[] labels = main.getResources().getStringArray(R.array.services_array);

        // Instructors never see the registration section.
        assertEquals(View.GONE, main.findViewById(R.id.linearRegistration).getVisibility());
        assertEquals(List.of(labels[18], labels[19]), menu(main));
        main.findViewById(R.id.linearAcademic).performClick();
        // The academic list shows entries 21, 24, 25 and then 20, in that order.
        assertEquals(List.of(labels[21], labels[24], labels[25], labels[20]), menu(main));
    }

    @Test
    public void supervisorSeesTheThreeHousingServices() {
        MainActivity main = logIn("h3001", "housing1", MainActivity.class);
        String[] labels = main.getResources().getStringArray(R.array.services_array);

        assertEquals(main.getString(R.string.services), ((TextView) main.findViewById(R.id.textView1)).getText().toString());
        // The housing account has no academic section; its personal section lists three services.
        assertEquals(View.GONE, main.findViewById(R.id.linearAcademic).getVisibility());
        main.findViewById(R.id.linearPersonal).performClick();
        assertEquals(List.of(labels[27], labels[28], labels[29]), menu(main));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        LoginActivity login = loginScreen();
        typeAndLogin(login, "s4411", "wrong");
        waitFor(() -> "اسم المستخدم أو كلمة المرور غير صحيحة".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login starts no other screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        ((TextView) login.findViewById(R.id.editTextPassword)).setText("");
        login.findViewById(R.id.buttonLogin).performClick();
        // An empty password is refused locally; the toast is checked at once, with no wait for the
        // server.
        assertEquals(login.getString(R.string.msg_validate_password), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewerVersionForcesTheUpdateInsteadOfTheHomeScreen() throws Exception {
        // Setting latestVersion in the server data makes login send the user to the store instead
        // of home.
        server.data().put("latestVersion", "2.1");
        LoginActivity login = loginScreen();
        typeAndLogin(login, "s4411", "student1");

        Intent store = nextStarted(login);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store is opened with a market URI built from the app's package name.
        assertEquals("market://details?id=" + login.getPackageName(), store.getDataString());
        assertEquals(login.getString(R.string.msg_please_update_latest_verstion), ShadowToast.getTextOfLatestToast());
        // After the store intent nothing else was started, so the home screen never opened.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aMenuItemOpensItsScreenAndLogOutReturnsToLogin() {
        MainActivity main = logIn("s4411", "student1", MainActivity.class);
        ListView list = main.findViewById(R.id.list);

        // Row 3 opens StudentInformation, passing a ResponseState whose count is 129.
        list.performItemClick(null, 3, 3);
        Intent screen = shadowOf(main).getNextStartedActivity();
        assertEquals(StudentInformation.class.getName(), screen.getComponent().getClassName());
        assertEquals(129, ((ResponseState) screen.getSerializableExtra("ENABLE_ENITIY")).getCount());

        main.findViewById(R.id.rlLogout).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Masking with FLAG_ACTIVITY_CLEAR_TOP checks that this flag is set, whatever other flags
        // the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
