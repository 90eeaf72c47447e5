/*
 * Maps one staff JSON object onto string fields through fromJson and exposes them through getters
 * only. Every key is read with getString in a fixed order, so any missing key throws JSONException
 * and stops the parse at that point. The class has no setters, so fromJson is the only place where
 * its fields are assigned, and each getter returns null until fromJson has run.
 */
package staff.info;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("All")
public class StaffInfo extends JsonModel<StaffInfo> {

    //Methods

    @Override
    public StaffInfo fromJson(JSONObject jsonObject) throws JSONException {
        // Assignments happen key by key, so a failure further down leaves this instance partly
        // filled. For example, if dept is absent, staffNo through faculty are set and rank,
        // staffNameEn, email and mobile stay null.
        this.staffNo = jsonObject.getString("staffNo");
        this.staffNameAr = jsonObject.getString("staffNameAr");
        this.nationality = jsonObject.getString("nationality");
        this.gender = jsonObject.getString("gender");
        // Read but not stored; a missing key still fails the parse
        jsonObject.getString("fullTime");
        jsonObject.getString("active");
        this.faculty = jsonObject.getString("faculty");
        this.dept = jsonObject.getString("dept");
        jsonObject.getString("major");
        this.rank = jsonObject.getString("rank");
        jsonObject.getString("gradUniv");
        jsonObject.getString("gradCountry");
        jsonObject.getString("gradYear");
        // The English name is read only after the graduation keys that are checked but not kept. A
        // missing gradYear therefore leaves staffNameEn, email and mobile null, even though
        // staffNameAr was already set.
        this.staffNameEn = jsonObject.getString("staffNameEn");
        this.email = jsonObject.getString("email");
        this.mobile = jsonObject.getString("mobile");

        return this;
    }

    //Variables
    private String staffNo;
    private String staffNameEn;
    private String staffNameAr;
    private String nationality;
    private String gender;
    private String faculty;
    private String dept;
    private String rank;
    private String email;
    private String mobile;


    //Getters Only


    public String getStaffNo() {
        return staffNo;
    }

    public String getStaffNameAr() {
        return staffNameAr;
    }

    public String getNationality() {
        return nationality;
    }

    public String getGender() {
        return gender;
    }


    public String getFaculty() {
        return faculty;
    }

    public String getDept() {
        return dept;
    }

    public String getRank() {
        return rank;
    }

    public String getStaffNameEn() {
        return staffNameEn;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }
}
