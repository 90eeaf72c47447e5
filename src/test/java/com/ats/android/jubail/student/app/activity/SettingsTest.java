/*
 * Covers the two settings a student can change: the display language and the password. The
 * language is toggled from the login screen and from SettingsActivity; the password is changed
 * through ChangePasswordActivity. Each test runs against a stub server that startServer starts and
 * stopServer stops. The language test checks labels and layout direction on newly built screens to
 * show the choice is kept. The password test reads the stored value back from server.data() and
 * then logs in with both the new and the old password.
 */
package com.ats.android.jubail.student.app.activity;

import static com.ats.android.jubail.student.app.support.CollegeApp.logIn;
import static com.ats.android.jubail.student.app.support.CollegeApp.loginScreen;
import static com.ats.android.jubail.student.app.support.CollegeApp.nextStarted;
import static com.ats.android.jubail.student.app.support.CollegeApp.typeAndLogin;
import static com.ats.android.jubail.student.app.support.CollegeApp.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import com.ats.android.jubail.student.app.support.CollegeApp;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.CollegeServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Started before and stopped after every test; the password test reads its stored users back
     * through data().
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
    public void languageSwitchesOnTheLoginScreenAndInSettingsAndIsKept() {
        LoginActivity login = loginScreen();
        // A new login screen starts in Arabic, so the button shows the Arabic login label until
        // languageMethod toggles it.
        assertEquals("دخول", ((Button) login.findViewById(R.id.buttonLogin)).getText().toString());

        login.languageMethod(null);
        assertEquals("Log in", ((Button) login.findViewById(R.id.buttonLogin)).getText().toString());
        // The toggle also flips the window to left-to-right, not just the strings.
        assertEquals(View.LAYOUT_DIRECTION_LTR, login.getWindow().getDecorView().getLayoutDirection());
        // A second, newly built login screen also reads English, which shows the choice was stored
        // rather than applied to one window only.
        assertEquals("Log in", ((Button) loginScreen().findViewById(R.id.buttonLogin)).getText().toString());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The Settings language button toggles back: the stored language becomes 1, the layout
        // returns to right-to-left and Arabic resources take effect.
        settings.findViewById(R.id.btn_change_language).performClick();
        assertEquals(1, new SessionStore(settings).getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_RTL, settings.getWindow().getDecorView().getLayoutDirection());
        assertEquals("الإعدادات", settings.getString(R.string.action_settings));
        // A fresh login screen is Arabic again, so both screens share the same stored setting.
        assertEquals("دخول", ((Button) loginScreen().findViewById(R.id.buttonLogin)).getText().toString());
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneIsRefused() throws Exception {
        // logIn first creates the session that ChangePasswordActivity needs. The three submits
        // then go from a five-character password, through a mismatch, to a valid pair.
        logIn("s4411", "student1", MainActivity.class);
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();

        ((EditText) change.findViewById(R.id.et_old_password)).setText("student1");
        ((EditText) change.findViewById(R.id.et_new_password)).setText("abc12");
        ((EditText) change.findViewById(R.id.et_confirm_password)).setText("abc12");
        change.findViewById(R.id.btn_submit).performClick();
        // The length error is set on the new-password input layout, not shown as a toast; "abc12"
        // has five characters and is refused.
        assertEquals(change.getString(R.string.password_should_be_at_least_sex_digits),
                ((TextInputLayout) change.findViewById(R.id.input_new_password)).getError().toString());

        ((EditText) change.findViewById(R.id.et_old_password)).setText("student1");
        ((EditText) change.findViewById(R.id.et_new_password)).setText("newpass1");
        ((EditText) change.findViewById(R.id.et_confirm_password)).setText("newpass2");
        change.findViewById(R.id.btn_submit).performClick();
        // With the length now fine, the mismatch of newpass1 and newpass2 is reported on the
        // confirm field instead.
        assertEquals(change.getString(R.string.password_mismatch),
                ((TextInputLayout) change.findViewById(R.id.input_confirm_password)).getError().toString());

        ((EditText) change.findViewById(R.id.et_confirm_password)).setText("newpass1");
        change.findViewById(R.id.btn_submit).performClick();
        // Success starts LoginActivity with the success toast, and the stub server's first user
        // now holds newpass1.
        Intent back = nextStarted(change);
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(change.getString(R.string.changed_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals("newpass1", server.data().getJSONArray("users").getJSONObject(0).getString("password"));

        // The new password reaches MainActivity. On a fresh login screen the old one is refused
        // with the Arabic wrong-credentials toast, which arrives asynchronously, hence waitFor.
        logIn("s4411", "newpass1", MainActivity.class);
        LoginActivity login = loginScreen();
        typeAndLogin(login, "s4411", "student1");
        waitFor(() -> "اسم المستخدم أو كلمة المرور غير صحيحة".equals(ShadowToast.getTextOfLatestToast()));
    }
}
