/*
 * Builds one student's absence report from a JSON object. fromJson reads a fixed list of required
 * keys through the setters, then turns each element of the insertAbsencesTableSectionList array
 * into a StudentAbsence row. Of the scalar values, only the student id and name, the excused,
 * unexcused and late counts, the status description and the enableAbsence flag are kept and
 * exposed through getters; the other setters store nothing. fromJson appends rows instead of
 * replacing the list, so each parse needs a fresh instance.
 */
package app.student.attendance;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.ats.android.jubail.student.app.model.base.JsonModel;
import org.json.JSONException;
import org.json.JSONObject;

public class AbsenceReport extends JsonModel<AbsenceReport> implements Serializable {

    /**
     * Null until fromJson or setStudentId sets it; fromJson takes it from the required studentId
     * key.
     */
    private String studentId;

    public String getStudentId() {
        return studentId;
    }

    public String getCountWithExcused() {
        return countWithExcused;
    }

    public void setSummaryRow(StudentAbsence summaryRow) {
        this.summaryRow = summaryRow;
    }

    /**
     * Each key is read with getString or getBoolean, so a missing key, or a boolean key that is
     * neither a boolean nor the text true or false, throws JSONException and ends the parse.
     * Fields set before the failing key keep their new values.
     */
    @Override
    public AbsenceReport fromJson(JSONObject  json) throws JSONException {

        setSeqNo(json.getString("seqNo"));

        setStudentId(json.getString("studentId"));
        setStudentName(json.getString("studentName"));

        setStudentAbsence(json.getBoolean("studentAbsence"));
        setStudentExcused(json.getBoolean("studentExcused"));

        setStudentLate(json.getBoolean("studentLate"));
        setOldStudentAbsence(json.getBoolean("oldStudentAbsence"));

        setOldStudentExcused(json.getBoolean("oldStudentExcused"));
        setOldStudentLate(json.getBoolean("oldStudentLate"));

        setCount(json.getString("count"));
        setCountWithExcused(json.getString("countWithExcused"));

        setCountWithoutExcused(json.getString("countWithoutExcused"));
        setIndex(json.getString("index"));

        setDisabledExcused(json.getBoolean("disabledExcused"));
        setShowLink(json.getBoolean("showLink"));

        setStudyType(json.getString("studyType"));
        setEnableAbsence(json.getBoolean("enableAbsence"));

        setCountWithLate(json.getString("countWithLate"));
        setWarningPercent(json.getString("warningPercent"));

        setTotalAbsencePercent(json.getString("totalAbsencePercent"));
        setStdAbsence(json.getString("stdAbsence"));

        setStdLate(json.getString("stdLate"));

        setStdOldAbsence(json.getString("stdOldAbsence"));
        setStdOldLate(json.getString("stdOldLate"));

        setStatusCodeDesc(json.getString("statusCodeDesc"));

        setTimeCode(json.getString("timeCode"));
        setAboutToDeny(json.getString("aboutToDenaid"));

        setStdProhibited(json.getString("stdProhibited"));

        // The array is looked up again on every pass and each element becomes a new
        // StudentAbsence. A two-element array adds two rows after any already in the list, and an
        // empty array adds none. A missing array, or an element that is not an object, throws with
        // the earlier rows already added.
        for ( int i = 0; i < json.getJSONArray("insertAbsencesTableSectionList").length() ; i++ ) {
            absenceRows.add(new StudentAbsence().fromJson(json.getJSONArray("insertAbsencesTableSectionList").getJSONObject(i)));
        }

        return this;
    }

    public void setAboutToDeny(String aboutToDeny) {
    }

    public void setDisabledExcused(boolean disabledExcused) {
    }

    private String countWithLate;

    public String getCountWithLate() {
        return countWithLate;
    }

    public void setCount(String count) {
    }

    public void setEnableAbsence(boolean enableAbsence) {
        this.enableAbsence = enableAbsence;
    }

    private String countWithoutExcused;

    public String getCountWithoutExcused() {
        return countWithoutExcused;
    }

    public void setCountWithExcused(String countWithExcused) {
        this.countWithExcused = countWithExcused;
    }

    public void setOldStudentAbsence(boolean oldStudentAbsence) {
    }

    /**
     * fromJson never touches this field, so it holds a default StudentAbsence until setSummaryRow
     * replaces it, and getSummaryRow is non-null unless null was passed in.
     */
    private StudentAbsence summaryRow = new StudentAbsence();

    public StudentAbsence getSummaryRow() {
        return summaryRow;
    }

    public void setCountWithLate(String countWithLate) {
        this.countWithLate = countWithLate;
    }

    public void setOldStudentExcused(boolean oldStudentExcused) {
    }

    /**
     * Holds rows in the order of the JSON array. getAbsenceRows returns this same list, so a
     * caller's changes show up in the report.
     */
    private List<StudentAbsence> absenceRows = new ArrayList<StudentAbsence>();

    public List<StudentAbsence> getAbsenceRows() {
        return absenceRows;
    }

    public void setCountWithoutExcused(String countWithoutExcused) {
        this.countWithoutExcused = countWithoutExcused;
    }

    public void setOldStudentLate(boolean oldStudentLate) {
    }

    private String statusCodeDesc;

    public String getStatusCodeDesc() {
        return statusCodeDesc;
    }

    public void setIndex(String index) {
    }

    public void setShowLink(boolean showLink) {
    }

    public void setSeqNo(String seqNo) {
    }

    public void setStudentAbsence(boolean studentAbsence) {
    }

    private String studentName;

    public String getStudentName() {
        return studentName;
    }

    public void setStatusCodeDesc(String statusCodeDesc) {
        this.statusCodeDesc = statusCodeDesc;
    }

    public void setStudentExcused(boolean studentExcused) {
    }

    /**
     * False until fromJson reads the required enableAbsence key.
     */
    private boolean enableAbsence;

    public boolean isEnableAbsence() {
        return enableAbsence;
    }

    private String countWithExcused;

    public void setStdAbsence(String stdAbsence) {
    }

    public void setStudentLate(boolean studentLate) {
    }

    public void setStdLate(String stdLate) {
    }

    public void setStdOldAbsence(String stdOldAbsence) {
    }

    public void setStdOldLate(String stdOldLate) {
    }

    public void setStdProhibited(String stdProhibited) {
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setStudyType(String studyType) {
    }

    public void setTimeCode(String timeCode) {
    }

    public void setTotalAbsencePercent(String totalAbsencePercent) {
    }

    public void setWarningPercent(String warningPercent) {
    }
}
