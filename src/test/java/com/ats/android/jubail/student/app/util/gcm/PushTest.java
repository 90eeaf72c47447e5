/*
 * Checks both ends of push messaging. The first test checks that MyGcmListenerService turns a
 * received message into a notification with the message's title and text, whose tap opens
 * LoginActivity. The second checks that logging in sends the Firebase token and that the server
 * stores it with the user.
 */
package com.ats.android.jubail.student.app.util.gcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.ats.android.jubail.student.app.activity.LoginActivity;
import com.ats.android.jubail.student.app.activity.MainActivity;
import com.ats.android.jubail.student.app.support.CollegeApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.server.CollegeServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void aPushMessageIsShownWithItsTitleAndTextAndOpensLogin() {
        MyGcmListenerService service = Robolectric.setupService(MyGcmListenerService.class);
        service.onMessageReceived(new RemoteMessage("جدول الاختبارات", "تبدأ الاختبارات النهائية يوم الأحد"));

        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Id 1 is the notification id the service is expected to post under.
        Notification shown = shadowOf(manager).getNotification(1);
        assertEquals("جدول الاختبارات", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("تبدأ الاختبارات النهائية يوم الأحد", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent may hold a single intent or a stack of them. In both cases the last
        // intent is the screen that a tap opens.
        List<Intent> opened = shadowOf(shown.contentIntent).getSavedIntents() == null
                ? List.of(shadowOf(shown.contentIntent).getSavedIntent()) : List.of(shadowOf(shown.contentIntent).getSavedIntents());
        assertEquals(LoginActivity.class.getName(), opened.get(opened.size() - 1).getComponent().getClassName());
    }

    @Test
    public void theLoginSendsTheInstallsTokenWhichTheServerKeeps() throws Exception {
        // PushTest has no @Before, so this test starts its own server, which also resets the app
        // state as in the other suites. The first user in the server's data is expected to be the
        // one who logs in.
        CollegeServer server = CollegeApp.startServer();
        CollegeApp.logIn("s4411", "student1", MainActivity.class);
        assertEquals(FirebaseInstanceId.getInstance().getToken(),
                server.data().getJSONArray("users").getJSONObject(0).getString("token"));
        server.stop();
    }
}
