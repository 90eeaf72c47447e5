package com.ats.android.jubail.student.app.data.prefs;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.util.Base64InputStream;
import android.util.Base64OutputStream;

import com.ats.android.jubail.student.app.model.account.ServiceToggle;
import com.ats.android.jubail.student.app.model.account.SemesterInfo;
import com.ats.android.jubail.student.app.model.account.StudentProfile;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import user.session.UserSession;

public final class SessionStore {

    private PrefsStore prefs;

    public SessionStore(Context context) {

        Bundle mPrefs = new Bundle();
        prefs = new PrefsStore(context, "PrefUserSession", Context.MODE_PRIVATE);
    }

    public void clearActorType() {

        prefs.remove2("actorType");

    }

    public void setActorType(int actorType) {

        prefs.putInt2("actorType", actorType);

    }

    public void saveInstructor(UserSession _instructor) {

        ObjectOutputStream os2;
        try {


            ByteArrayOutputStream bOut = new ByteArrayOutputStream();

            os2 = new ObjectOutputStream(new Base64OutputStream(bOut, Base64.NO_PADDING | Base64.NO_WRAP));
            os2.writeObject(_instructor);


            os2.close();

            String instructorMsg = bOut.toString("UTF-8");

            prefs.putString2("InstructorDetails", instructorMsg);

        } catch (IOException e) {

            e.printStackTrace();
        }

    }

    public void saveSemester(SemesterInfo _semester) {

        ObjectOutputStream os1;
        try {

            ByteArrayOutputStream bOut = new ByteArrayOutputStream();

            os1 = new ObjectOutputStream(new Base64OutputStream(bOut, Base64.NO_PADDING | Base64.NO_WRAP));

            os1.writeObject(_semester);

            os1.close();

            String semesterMsg = bOut.toString("UTF-8");

            prefs.putString2("SemesterEntity", semesterMsg);
        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    public void saveStudent(StudentProfile _student) {


        ObjectOutputStream os;
        try {

            ByteArrayOutputStream bOut = new ByteArrayOutputStream();

            os = new ObjectOutputStream(new Base64OutputStream(bOut, Base64.NO_PADDING | Base64.NO_WRAP));
            os.writeObject(_student);

            os.close();

            String pp = _student.toString();

            String studentDetails = bOut.toString("UTF-8");

            prefs.putString2("StudentDetails", studentDetails);

        } catch (IOException e) {

            e.printStackTrace();
        }


    }

    public void setPassword(String password) {

        prefs.putString2("password", password);
    }

    public void saveServices(List<ServiceToggle> _services) {

        ObjectOutputStream os1;
        try {

            ByteArrayOutputStream bOut = new ByteArrayOutputStream();

            os1 = new ObjectOutputStream(new Base64OutputStream(bOut, Base64.NO_PADDING | Base64.NO_WRAP));

            os1.writeObject(_services);

            os1.close();

            String serviceList = bOut.toString("UTF-8");

            prefs.putString2("ServiceList", serviceList);

        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    public void clearPassword() {

        prefs.remove2("password");
    }

    public void setLanguage(int mLanguage) {

        prefs.putInt2("language", mLanguage);
    }

    public void setRememberMe(String rememberMe) {

        prefs.putString2("rememberMe", rememberMe);
    }

    public void clearSelectedCollege() {

        prefs.remove2("selectedCollege");
    }

    public void setSelectedCollege(int selectedCollege) {

        prefs.putInt2("selectedCollege", selectedCollege);
    }

    public void setUserId(String userId) {

        prefs.putString2("UserId", userId);
    }

    public void clearUsername() {

        prefs.remove2("username");
    }

    public void setRegisteredHours(int regHours) {

        prefs.putInt2("registered_hours", regHours);
    }

    public void setUsername(String username) {

        prefs.putString2("username", username);
    }

    public SavedSession getSavedSession() {

        SavedSession _session = new SavedSession();
        _session.setUsername(prefs.getString2("username", ""));
        _session.setPassword(prefs.getString2("password", ""));
        _session.setRememberMe(prefs.getString2("rememberMe", ""));
        _session.setLanguage(prefs.getInt2("language", 1));
        _session.setSelectedCollege(prefs.getInt2("selectedCollege", 0));
        _session.setActorType(prefs.getInt2("actorType", 0));


        return _session;
    }

    public void setRemainingHours(int remHours) {

        prefs.putInt2("remaining_hours", remHours);
    }


    public void setPersonalPhoto(String personalPhoto) {

        prefs.putString2("PersonalPhoto", personalPhoto);
    }

    public int getActorType() {

        return prefs.getInt2("actorType", 1);
    }

    public int getLanguage() {

        return prefs.getInt2("language", 1);
    }

    public String getPassword() {

        return prefs.getString2("password", "");
    }

    public String getPersonalPhoto() {

        return prefs.getString2("PersonalPhoto", "");
    }

    public int getRegisteredHours() {
        return prefs.getInt2("registered_hours", 0);
    }

    public int getRemainingHours() {

        return prefs.getInt2("remaining_hours", 0);
    }

    public int getSelectedCollege() {

        return prefs.getInt2("selectedCollege", 1);
    }

    public SemesterInfo getSemesterEntity() {

        ObjectInputStream os1;


        try {

            String mSemesterEntity = prefs.getString2("SemesterEntity", "");

            os1 = new ObjectInputStream(new Base64InputStream(new ByteArrayInputStream(mSemesterEntity.getBytes()),

                    Base64.NO_PADDING | Base64.NO_WRAP));

            return (SemesterInfo) os1.readObject();

        } catch (Exception e) {

            e.printStackTrace();
        }

        return null;
    }

    public List<ServiceToggle> getServices() {

        ObjectInputStream os1;


        try {

            String mServiceList = prefs.getString2("ServiceList", "");

            os1 = new ObjectInputStream(new Base64InputStream(new ByteArrayInputStream(mServiceList.getBytes()),

                    Base64.NO_PADDING | Base64.NO_WRAP));

            return (List<ServiceToggle>) os1.readObject();

        } catch (Exception e) {

            e.printStackTrace();
        }

        return null;
    }

    public StudentProfile getStudentDetails() {

        ObjectInputStream os;


        try {

            String __studentDetails = prefs.getString2("StudentDetails", "");

            os = new ObjectInputStream(new Base64InputStream(new ByteArrayInputStream(__studentDetails.getBytes()),
                    Base64.NO_PADDING | Base64.NO_WRAP));

            return (StudentProfile) os.readObject();

        } catch (Exception e) {

            e.printStackTrace();
        }

        return null;
    }

    public String getUserId() {

        return prefs.getString2("UserId", "");
    }

    // The screens read the stored values below under these names.
    public StudentProfile getStudent() {
        return getStudentDetails();
    }

    public StudentProfile getStudentProfile() {
        return getStudentDetails();
    }

    public String getStudentId() {
        return getStudentDetails().getUsername();
    }

    public String getTermId() {
        return getSemesterEntity().getCurrentSemester();
    }

    public String getUserNumber() {
        return getUserId();
    }

    /**
     * This install's token, which the login sends with the user name: the server ties the
     * requests that carry it to the user who logged in with it.
     */
    public String getToken() {
        return FirebaseInstanceId.getInstance().getToken();
    }
}
