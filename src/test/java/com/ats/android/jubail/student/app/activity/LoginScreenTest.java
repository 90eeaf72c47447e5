/*
 * Launches the login screen with no stub server. It checks that the college spinner is filled
 * locally. It then checks that tapping log in with an empty user name shows the validation toast
 * and leaves the activity open.
 */
package com.ats.android.jubail.student.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.Button;
import android.widget.Spinner;

import com.ats.android.jubail.student.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    @Test
    public void opensWithCollegesAndRefusesAnEmptyUserName() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        Spinner colleges = login.findViewById(R.id.spinnerCollege);
        // Four colleges are listed, and the Jubail Industrial College string sits at position 1
        // rather than 0.
        assertEquals(4, colleges.getAdapter().getCount());
        assertEquals(login.getString(R.string.jubail_industrial_college), colleges.getAdapter().getItem(1));

        ((Button) login.findViewById(R.id.buttonLogin)).performClick();

        assertEquals(login.getString(R.string.msg_validate_username), ShadowToast.getTextOfLatestToast());
        // The refused login must not finish the screen, so the student stays where they can
        // correct the name.
        assertFalse(login.isFinishing());
    }
}
