/*
 * Persists the logged-in user's settings and profile in the private preferences file
 * "PrefUserSession". Numbers and strings go straight into PrefsStore. Whole objects are written
 * with Java serialization through a Base64 encoder without padding or line breaks and stored as
 * text, and the matching getters decode them with the same flags. Every call reads or writes the
 * preferences at that moment, so separate instances share one set of data, and read failures are
 * caught and become null.
 */
package com.ats.android.jubail.student.app.data.prefs;

import android.content.Context;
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

        // Every SessionStore opens this same file, so ServiceRepository and ApplicationRoot see
        // what the login saved.
        prefs = new PrefsStore(context, "PrefUserSession", Context.MODE_PRIVATE);
    }

    /**
     * After this, getActorType reports 1, the STUDENT code, and getSavedSession reports 0.
     */
    public void clearActorType() {

        prefs.remove("actorType");

    }

    public void setActorType(int actorType) {

        prefs.putInt("actorType", actorType);

    }

    public void saveInstructor(UserSession instructor) {

        ObjectOutputStream out;
        try {


            ByteArrayOutputStream bOut = new ByteArrayOutputStream();

            // The object graph must be Serializable; otherwise writeObject throws
            // NotSerializableException, which the catch swallows, leaving the earlier stored value
            // in place.
            out = new ObjectOutputStream(new Base64OutputStream(bOut, Base64.NO_PADDING | Base64.NO_WRAP));
            out.writeObject(instructor);


            // Closing flushes the last Base64 block into bOut, so the text is read only after
            // close.
            out.close();

            // Base64 output is ASCII, so reading it as UTF-8 gives back exactly the encoded text.
            String instructorMsg = bOut.toString("UTF-8");

            prefs.putString("InstructorDetails", instructorMsg);

        } catch (IOException e) {

            e.printStackTrace();
        }

    }

    /**
     * Stored under "SemesterEntity" for getSemesterEntity and getTermId.
     */
    public void saveSemester(SemesterInfo semester) {

        ObjectOutputStream out;
        try {

            ByteArrayOutputStream bOut = new ByteArrayOutputStream();

            out = new ObjectOutputStream(new Base64OutputStream(bOut, Base64.NO_PADDING | Base64.NO_WRAP));

            out.writeObject(semester);

            out.close();

            String semesterMsg = bOut.toString("UTF-8");

            prefs.putString("SemesterEntity", semesterMsg);
        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    public void saveStudent(StudentProfile student) {


        ObjectOutputStream out;
        try {

            ByteArrayOutputStream bOut = new ByteArrayOutputStream();

            out = new ObjectOutputStream(new Base64OutputStream(bOut, Base64.NO_PADDING | Base64.NO_WRAP));
            out.writeObject(student);

            out.close();

            String studentDetails = bOut.toString("UTF-8");

            prefs.putString("StudentDetails", studentDetails);

        } catch (IOException e) {

            e.printStackTrace();
        }


    }

    public void setPassword(String password) {

        prefs.putString("password", password);
    }

    /**
     * Stored under "ServiceList"; ServiceRepository.loadServiceFlags reads it back through
     * getServices.
     */
    public void saveServices(List<ServiceToggle> services) {

        ObjectOutputStream out;
        try {

            ByteArrayOutputStream bOut = new ByteArrayOutputStream();

            out = new ObjectOutputStream(new Base64OutputStream(bOut, Base64.NO_PADDING | Base64.NO_WRAP));

            out.writeObject(services);

            out.close();

            String serviceList = bOut.toString("UTF-8");

            prefs.putString("ServiceList", serviceList);

        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    public void clearPassword() {

        prefs.remove("password");
    }

    public void setLanguage(int language) {

        prefs.putInt("language", language);
    }

    public void setRememberMe(String rememberMe) {

        prefs.putString("rememberMe", rememberMe);
    }

    public void clearSelectedCollege() {

        prefs.remove("selectedCollege");
    }

    public void setSelectedCollege(int selectedCollege) {

        prefs.putInt("selectedCollege", selectedCollege);
    }

    public void setUserId(String userId) {

        prefs.putString("UserId", userId);
    }

    public void clearUsername() {

        prefs.remove("username");
    }

    public void setRegisteredHours(int regHours) {

        prefs.putInt("registered_hours", regHours);
    }

    public void setUsername(String username) {

        prefs.putString("username", username);
    }

    /**
     * Collects the stored values into one SavedSession; its fallbacks differ from the single
     * getters, with college 0 here against 1 in getSelectedCollege and actor type 0 against 1 in
     * getActorType.
     */
    public SavedSession getSavedSession() {

        SavedSession session = new SavedSession();
        session.setUsername(prefs.getString("username", ""));
        session.setPassword(prefs.getString("password", ""));
        session.setRememberMe(prefs.getString("rememberMe", ""));
        session.setLanguage(prefs.getInt("language", 1));
        session.setSelectedCollege(prefs.getInt("selectedCollege", 0));
        session.setActorType(prefs.getInt("actorType", 0));


        return session;
    }

    public void setRemainingHours(int remHours) {

        prefs.putInt("remaining_hours", remHours);
    }


    public void setPersonalPhoto(String personalPhoto) {

        prefs.putString("PersonalPhoto", personalPhoto);
    }

    /**
     * Falls back to 1, the STUDENT code, so a missing type is handled as a student.
     */
    public int getActorType() {

        return prefs.getInt("actorType", 1);
    }

    /**
     * Falls back to 1, which ApplicationRoot maps to Arabic.
     */
    public int getLanguage() {

        return prefs.getInt("language", 1);
    }

    public String getPassword() {

        return prefs.getString("password", "");
    }

    public String getPersonalPhoto() {

        return prefs.getString("PersonalPhoto", "");
    }

    public int getRegisteredHours() {
        return prefs.getInt("registered_hours", 0);
    }

    public int getRemainingHours() {

        return prefs.getInt("remaining_hours", 0);
    }

    public int getSelectedCollege() {

        return prefs.getInt("selectedCollege", 1);
    }

    public SemesterInfo getSemesterEntity() {

        ObjectInputStream in;


        try {

            // When nothing was saved the stream has no bytes, the ObjectInputStream constructor
            // throws EOFException, and the method returns null.
            String mSemesterEntity = prefs.getString("SemesterEntity", "");

            in = new ObjectInputStream(new Base64InputStream(new ByteArrayInputStream(mSemesterEntity.getBytes()),

                    Base64.NO_PADDING | Base64.NO_WRAP));

            // An IOException, ClassNotFoundException or ClassCastException from a changed or
            // corrupt stored form is also caught by the broad catch and gives null.
            return (SemesterInfo) in.readObject();

        } catch (Exception e) {

            e.printStackTrace();
        }

        return null;
    }

    public List<ServiceToggle> getServices() {

        ObjectInputStream in;


        try {

            String mServiceList = prefs.getString("ServiceList", "");

            in = new ObjectInputStream(new Base64InputStream(new ByteArrayInputStream(mServiceList.getBytes()),

                    Base64.NO_PADDING | Base64.NO_WRAP));

            // The cast is unchecked, so the elements are not verified to be ServiceToggle until a
            // caller reads them.
            return (List<ServiceToggle>) in.readObject();

        } catch (Exception e) {

            e.printStackTrace();
        }

        return null;
    }

    public StudentProfile getStudentDetails() {

        ObjectInputStream in;


        try {

            String studentDetails = prefs.getString("StudentDetails", "");

            in = new ObjectInputStream(new Base64InputStream(new ByteArrayInputStream(studentDetails.getBytes()),
                    Base64.NO_PADDING | Base64.NO_WRAP));

            return (StudentProfile) in.readObject();

        } catch (Exception e) {

            e.printStackTrace();
        }

        return null;
    }

    public String getUserId() {

        return prefs.getString("UserId", "");
    }

    // The screens read the stored values below under these names.
    public StudentProfile getStudent() {
        // Each call decodes and deserializes the stored profile again and returns a new object;
        // nothing is cached.
        return getStudentDetails();
    }

    public StudentProfile getStudentProfile() {
        return getStudentDetails();
    }

    /**
     * Requires a readable stored profile; when getStudentDetails returns null this throws
     * NullPointerException.
     */
    public String getStudentId() {
        return getStudentDetails().getUsername();
    }

    /**
     * Likewise requires a readable stored semester, or it throws NullPointerException.
     */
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
        // Returns null until Firebase has generated the token for this install.
        return FirebaseInstanceId.getInstance().getToken();
    }
}
