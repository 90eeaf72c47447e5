/*
 * Turns one JSON object holding an enrollment record into a serializable value object. fromJson
 * reads sixteen keys with getString, so every key must be present, and ten of the values end up in
 * fields that the getters expose. The object is filled in place and fromJson returns that same
 * instance, so new EnrollmentDetail().fromJson(json) both builds and returns the result.
 */
package app.course.enrollment;

import java.io.Serializable;

import com.ats.android.jubail.student.app.model.base.JsonModel;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mutable holder: each field stays null until fromJson or its setter assigns it, and a second
 * fromJson call on the same instance overwrites all ten fields.
 */
public class EnrollmentDetail extends JsonModel<EnrollmentDetail> implements Serializable {

    /**
     * Each field keeps the raw text of its matching JSON key; nothing is parsed into numbers, so
     * comparisons and sorting on these values are string comparisons.
     */
    private String campusNo;
    private String degreeCode;
    private String courseNo;
    private String courseEdition;
    private String activityCode;
    private String section;
    private String courseCode;
    private String courseName;
    private String activityDesc;
    private String sectionSeq;



    /**
     * Keys are read in a fixed order. If one is missing, getString throws JSONException at that
     * point. Fields assigned before it keep their new values and later ones keep their old values,
     * so a failed call can leave the object half updated.
     */
    @Override
    public EnrollmentDetail fromJson(JSONObject jEnrollment) throws JSONException {
        this.setCampusNo(jEnrollment.getString("campusNo"));
        this.setDegreeCode(jEnrollment.getString("degreeCode"));
        this.setCourseNo(jEnrollment.getString("courseNo"));
        this.setCourseEdition(jEnrollment.getString("courseEdition"));
        this.setActivityCode(jEnrollment.getString("activityCode"));
        this.setSection(jEnrollment.getString("section"));
        this.setCourseCode(jEnrollment.getString("courseCode"));
        this.setCourseName(jEnrollment.getString("courseName"));
        this.setDegreeDesc(jEnrollment.getString("degreeDesc"));
        this.setCampusName(jEnrollment.getString("campusName"));
        this.setActivityDesc(jEnrollment.getString("activityDesc"));
        this.setSectionSeq(jEnrollment.getString("sectionSeq"));
        this.setCheckType(jEnrollment.getString("checkType"));
        this.setCourseFacId(jEnrollment.getString("courseFacId"));
        this.setCourseDeptId(jEnrollment.getString("courseDeptId"));
        this.setSectionKey(jEnrollment.getString("sectionKey"));

        // Returning this lets the parse be chained onto construction.
        return this;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
    }

    public String getCampusNo() {
        return campusNo;
    }

    public void setCampusName(String campusName) {

    }

    public String getCourseCode() {
        return courseCode;
    }

    public void setCampusNo(String campusNo) {
        this.campusNo = campusNo;
    }

    public String getCourseEdition() {
        return courseEdition;
    }

    public void setCheckType(String checkType) {

    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    public String getCourseNo() {
        return courseNo;
    }

    public void setCourseDeptId(String courseDeptId) {

    }

    public String getDegreeCode() {
        return degreeCode;
    }

    public void setCourseEdition(String courseEdition) {
        this.courseEdition = courseEdition;
    }

    public String getSection() {
        return section;
    }

    public void setCourseFacId(String courseFacId) {

    }

    public String getSectionSeq() {
        return sectionSeq;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseNo(String courseNo) {
        this.courseNo = courseNo;
    }

    public void setDegreeCode(String degreeCode) {
        this.degreeCode = degreeCode;
    }

    public void setDegreeDesc(String degreeDesc) {

    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setSectionKey(String sectionKey) {

    }

    public void setSectionSeq(String sectionSeq) {
        this.sectionSeq = sectionSeq;
    }
}
