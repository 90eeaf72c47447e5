/*
 * Parses one JSON status item into an object that keeps a student id, name and status text.
 * fromJson requires ten keys and reads them with getString in order, then returns the same
 * instance. A missing key throws JSONException partway through, which leaves the fields set before
 * it in place.
 */
package app.course.enrollment;

import com.ats.android.jubail.student.app.model.base.JsonModel;
import org.json.JSONException;
import org.json.JSONObject;

public class EnrollmentResult extends JsonModel<EnrollmentResult> {
    /**
     * The three fields stay null until fromJson or their setters assign them.
     */
    private String studentId;
    private String studentName;
    private String crsStatusTxt;

    /**
     * Only studentId, studentName and crsStatusTxt reach fields with getters. The other seven keys
     * must still exist, because each getString throws when its key is absent.
     */
    @Override
    public EnrollmentResult fromJson(JSONObject jStatusItem) throws JSONException {
        this.setSeqNo(jStatusItem.getString("seqNo"));
        this.setStudentId(jStatusItem.getString("studentId"));
        this.setStudentName(jStatusItem.getString("studentName"));
        this.setStudentIndex(jStatusItem.getString("studentIndex"));
        this.setCrsStatus(jStatusItem.getString("crsStatus"));
        this.setCrsStatusTxt(jStatusItem.getString("crsStatusTxt"));
        this.setStudentFac(jStatusItem.getString("studentFac"));
        this.setMarks(jStatusItem.getString("marks"));
        this.setTotalMark(jStatusItem.getString("totalMark"));
        this.setOldCrsStatus(jStatusItem.getString("oldCrsStatus"));

        return this;
    }

    public String getCrsStatusTxt() {
        return crsStatusTxt;
    }

    public void setCrsStatus(String crsStatus) {

    }

    public String getStudentId() {
        return studentId;
    }

    public void setCrsStatusTxt(String crsStatusTxt) {
        this.crsStatusTxt = crsStatusTxt;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setMarks(String marks) {

    }

    public void setOldCrsStatus(String oldCrsStatus) {

    }

    public void setSeqNo(String seqNo) {

    }

    public void setStudentFac(String studentFac) {

    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setStudentIndex(String studentIndex) {

    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setTotalMark(String totalMark) {

    }
}
