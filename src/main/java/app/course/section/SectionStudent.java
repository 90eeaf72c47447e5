/*
 * Maps one entry of a section's student array into an object that keeps only the name and email.
 * fromJson reads thirteen keys with getString, so all thirteen must be present even though only
 * studentName and email end up in fields. The first missing key throws JSONException and stops the
 * parse.
 */
package app.course.section;

import java.io.Serializable;

import com.ats.android.jubail.student.app.model.base.JsonModel;
import org.json.JSONException;
import org.json.JSONObject;

public class SectionStudent extends JsonModel<SectionStudent> implements Serializable {
    /**
     * Both fields are null until fromJson or their setters run.
     */
    private String studentName;
    private String email;

    /**
     * Keys are read in a fixed order, so on failure studentName and email may already be set while
     * later keys were never checked. The method returns this, but CourseSection adds the instance
     * it created rather than the return value.
     */
    @Override
    public SectionStudent fromJson(JSONObject jStudentItem) throws JSONException {
        this.setStudentId(jStudentItem.getString("studentId"));
        this.setStudentName(jStudentItem.getString("studentName"));
        this.setEmail(jStudentItem.getString("email"));
        this.setCourseNo(jStudentItem.getString("courseNo"));
        this.setCourseEdition(jStudentItem.getString("courseEdition"));
        this.setActivityCode(jStudentItem.getString("activityCode"));
        this.setSection(jStudentItem.getString("section"));
        this.setCourseCode(jStudentItem.getString("courseCode"));
        this.setCourseName(jStudentItem.getString("courseName"));
        this.setActivityDesc(jStudentItem.getString("activityDesc"));
        this.setCampus(jStudentItem.getString("campus"));
        this.setSectionKey(jStudentItem.getString("sectionKey"));
        this.setSectionSeq(jStudentItem.getString("sectionSeq"));

        return this;
    }

    public String getEmail() {
        return email;
    }

    public void setActivityCode(String activityCode) {

    }

    public String getStudentName() {
        return studentName;
    }

    public void setActivityDesc(String activityDesc) {

    }

    public void setCampus(String campus) {

    }

    public void setCourseCode(String courseCode) {

    }

    public void setCourseEdition(String courseEdition) {

    }

    public void setCourseName(String courseName) {

    }

    public void setCourseNo(String courseNo) {

    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSection(String section) {

    }

    public void setSectionKey(String sectionKey) {

    }

    public void setSectionSeq(String sectionSeq) {

    }

    public void setStudentId(String studentId) {

    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }
}
