/*
 * Maps one student's grade record for a course from a single JSON object. fromJson reads every
 * field through its setter and stores all of them, so each getter returns exactly what the
 * matching key held. Marks, totals and grades stay as strings, with nothing derived or checked
 * between them. The class does not implement Serializable, unlike the attendance and assessment
 * models.
 */
package app.student.grades;

import org.json.JSONException;
import org.json.JSONObject;

import com.ats.android.jubail.student.app.model.base.JsonModel;

public class CourseGrade extends JsonModel<CourseGrade> {

    /**
     * Each key is required. The string keys go through getString, the five flags through
     * getBoolean, and langId through getInt. A missing key or an unconvertible value throws
     * JSONException midway, leaving the fields read before it already overwritten, so a failed
     * parse can leave the object partly updated.
     */
    @Override
    public CourseGrade fromJson(JSONObject  json) throws JSONException {

        setAssessmentCode(json.getString("assessmentCode"));
        setMark(json.getString("mark"));

        setOldMark(json.getString("oldMark"));
        setEntryUser(json.getString("entryUser"));

        setEntryDate(json.getString("entryDate"));
        setDisabled(json.getBoolean("disabled"));

        setSeqNo(json.getString("seqNo"));
        setStudentId(json.getString("studentId"));

        setStudentName(json.getString("studentName"));
        setStudentIndex(json.getString("studentIndex"));

        setStatusCode(json.getString("statusCode"));
        setCrsStatus(json.getString("crsStatus"));

        setCrsStatusTxt(json.getString("crsStatusTxt"));
        setTotalMark(json.getString("totalMark"));

        setGrade(json.getString("grade"));
        setOldCrsStatus(json.getString("oldCrsStatus"));

        setEnabled(json.getBoolean("enabled"));
        setRegular(json.getBoolean("regular"));

        setCrsGradeCode(json.getString("crsGradeCode"));
        setCrsGradeCodeDesc(json.getString("crsGradeCodeDesc"));

        setFinancialOk(json.getBoolean("financialOk"));
        setSemester(json.getString("semester"));

        setCampusNo(json.getString("campusNo"));
        setDegreeCode(json.getString("degreeCode"));

        setCourseNo(json.getString("courseNo"));
        setCourseEdition(json.getString("courseEdition"));

        setActivityCode(json.getString("activityCode"));
        setSection(json.getString("section"));

        // getInt takes a number or numeric text, and truncates a fractional number to an int;
        // anything else throws.
        setLangId(json.getInt("langId"));

        return this;
    }

    private String activityCode;

    public String getActivityCode() {
        return activityCode;
    }

    public void setLangId(int langId) {
        this.langId = langId;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * The assessment code this mark belongs to, stored as sent.
     */
    private String assessmentCode;

    public String getAssessmentCode() {
        return assessmentCode;
    }

    public void setAssessmentCode(String assessmentCode) {
        this.assessmentCode = assessmentCode;
    }

    private String campusNo;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private String courseEdition;

    public String getCampusNo() {
        return campusNo;
    }

    public void setCampusNo(String campusNo) {
        this.campusNo = campusNo;
    }

    public void setFinancialOk(boolean financialOk) {
        this.financialOk = financialOk;
    }

    public String getCourseEdition() {
        return courseEdition;
    }

    public void setCourseEdition(String courseEdition) {
        this.courseEdition = courseEdition;
    }

    public void setRegular(boolean regular) {
        this.regular = regular;
    }

    private String courseNo;

    public String getCourseNo() {
        return courseNo;
    }

    public void setCourseNo(String courseNo) {
        this.courseNo = courseNo;
    }

    private String crsGradeCode;

    public String getCrsGradeCode() {
        return crsGradeCode;
    }

    public void setCrsGradeCode(String crsGradeCode) {
        this.crsGradeCode = crsGradeCode;
    }

    private String crsGradeCodeDesc;

    public String getCrsGradeCodeDesc() {
        return crsGradeCodeDesc;
    }

    public void setCrsGradeCodeDesc(String crsGradeCodeDesc) {
        this.crsGradeCodeDesc = crsGradeCodeDesc;
    }

    /**
     * Fields are set in the order of fromJson, not the order declared here.
     */
    private String studentName;

    private String crsStatus;

    public String getCrsStatus() {
        return crsStatus;
    }

    public void setCrsStatus(String crsStatus) {
        this.crsStatus = crsStatus;
    }

    private String crsStatusTxt;

    public String getCrsStatusTxt() {
        return crsStatusTxt;
    }

    public void setCrsStatusTxt(String crsStatusTxt) {
        this.crsStatusTxt = crsStatusTxt;
    }

    private String degreeCode;

    public String getDegreeCode() {
        return degreeCode;
    }

    public void setDegreeCode(String degreeCode) {
        this.degreeCode = degreeCode;
    }

    private String entryDate;

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    private String entryUser;

    public String getEntryUser() {
        return entryUser;
    }

    public void setEntryUser(String entryUser) {
        this.entryUser = entryUser;
    }

    private String grade;

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * Zero until fromJson or setLangId runs.
     */
    private int langId;

    public int getLangId() {
        return langId;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    /**
     * The current mark and oldMark are separate strings from separate keys; nothing compares them
     * or records which one is newer.
     */
    private String mark;

    public String getMark() {
        return mark;
    }

    public void setOldCrsStatus(String oldCrsStatus) {
        this.oldCrsStatus = oldCrsStatus;
    }

    /**
     * Stored alongside crsStatus with no check between the two, so they can hold the same or
     * different values.
     */
    private String oldCrsStatus;

    public String getOldCrsStatus() {
        return oldCrsStatus;
    }

    public void setOldMark(String oldMark) {
        this.oldMark = oldMark;
    }

    private String oldMark;

    public String getOldMark() {
        return oldMark;
    }

    public void setSection(String section) {
        this.section = section;
    }

    private String section;

    public String getSection() {
        return section;
    }

    public void setSemester(String semester) {
        this.semester = semester;
    }

    private String semester;

    public String getSemester() {
        return semester;
    }

    public void setSeqNo(String seqNo) {

        this.seqNo = seqNo;
    }

    /**
     * Kept as text, not a number, so ordering records by it with string comparison would put "10"
     * before "9".
     */
    private String seqNo;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    private String statusCode;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    private String studentId;

    public String getStudentIndex() {
        return studentIndex;
    }

    public void setStudentIndex(String studentIndex) {
        this.studentIndex = studentIndex;
    }

    private String studentIndex;

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getTotalMark() {
        return totalMark;
    }

    public void setTotalMark(String totalMark) {
        this.totalMark = totalMark;
    }

    /**
     * Taken as sent rather than computed from mark, so it need not match any sum of marks.
     */
    private String totalMark;

    public String getSeqNo() {
        return seqNo;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isFinancialOk() {
        return financialOk;
    }

    public boolean isRegular() {
        return regular;
    }

    /**
     * enabled and disabled come from separate JSON keys and are not derived from each other, so
     * both can be true or both false.
     */
    private boolean enabled;

    private boolean regular;

    private boolean disabled;

    /**
     * Like the other flags, false until fromJson or its setter runs.
     */
    private boolean financialOk;

}
