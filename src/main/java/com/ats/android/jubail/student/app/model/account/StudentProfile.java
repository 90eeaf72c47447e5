/*
 * Builds a student profile from one large JSON object. fromJson reads well over a hundred keys in
 * a fixed order. It stores 25 of them: names, degree, study, status, campus, faculty, department,
 * major, plan, gender, contact details, branch, level and yearly semester. The rest are read only
 * so that a missing key or a wrongly typed value throws JSONException. Fields are assigned as
 * their keys are reached, so a failure partway leaves the earlier fields set. The getters at the
 * end expose the same fields under extra names used by the screens.
 */
package com.ats.android.jubail.student.app.model.account;

import java.io.Serializable;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentProfile extends JsonModel<StudentProfile> implements Serializable {
    private String actorName;
    private String actorNameEn;
    private String degreeCode;
    private String degreeCodeDesc;
    private String studyCode;
    private String studyDesc;
    private String statusCode;
    private String statusDesc;
    private String majorId;
    private String majorName;
    private String campusNo;
    private String facultyId;
    private String facultyName;
    private String deptId;
    private String deptName;
    private String campusName;
    private String planEdition;
    /**
     * The field follows the JSON key "planeType"; getPlaneType and getPlanCode both return it.
     */
    private String planeType;
    private String gender;
    private String mobile;
    private String email;
    private String username;
    private String schoolBranch;
    /**
     * Read from the key "studentlevel" with a lower-case l. There is no plain getter, so it is
     * reachable only through getLevelCode.
     */
    private String studentLevel;
    /**
     * There is no plain getter; the value is exposed only through getAcademicYear.
     */
    private String yearlySemester;

    public StudentProfile fromJson(JSONObject object) throws JSONException {
        // username is read first and backs getUsername, getStudentId, getStudentNo and
        // getStudentNumber.
        this.username = object.getString("username");
        // From here most reads keep nothing. getString fails on an absent key, and getBoolean and
        // getInt also fail when the value can't be read as that type, so the payload must carry
        // every one of these keys with a fitting value.
        object.getString("userNameWS");
        object.getString("password");
        object.getString("uniNo");
        object.getString("job");
        object.getString("rank");
        object.getString("category");
        object.getString("formCode");
        object.getString("actualWorkDept");
        object.getString("actualWorkDeptDesc");
        object.getString("hireCode");
        object.getString("studyDescS");
        object.getBoolean("enabled");
        object.getBoolean("signOut");
        object.getBoolean("showLangLink");
        object.getString("skin");
        object.getBoolean("newStudent");
        object.getBoolean("questionnaire");
        object.getBoolean("planType3");
        object.getBoolean("loginLDAP");
        object.getString("loginType");
        object.getBoolean("affairsQuestionnaire");
        object.getBoolean("graduationQuestionnaire");
        this.actorName = object.getString("actorName");
        this.actorNameEn = object.getString("actorNameEn");
        object.getString("instructor_Name_S");
        // actorType must be present but is not stored in this class.
        object.getString("actorType");
        this.degreeCode = object.getString("degreeCode");
        object.getString("contextRoot");
        this.degreeCodeDesc = object.getString("degreeCodeDesc");
        object.getBoolean("expectedGraduated");
        // langId must be readable as an int, or getInt throws.
        object.getInt("langId");
        object.getString("langStr");
        object.getString("direction");
        object.getString("align");
        object.getString("align2");
        object.getString("imgLang");
        object.getBoolean("langBool");
        // studyCode is what getStudyType returns; the "studyType" key checked further down is
        // discarded.
        this.studyCode = object.getString("studyCode");
        this.studyDesc = object.getString("studyDesc");
        this.statusCode = object.getString("statusCode");
        this.statusDesc = object.getString("statusDesc");
        object.getString("univCode");
        object.getString("univDesc");
        object.getString("univCountry");
        // This value is validated and dropped, so getStudyType does not return it.
        object.getString("studyType");
        object.getString("studyTypeDesc");
        object.getString("superAdmin");
        this.campusNo = object.getString("campusNo");
        object.getString("regCampusNo");
        object.getBoolean("visitorRegCampus");
        // The faculty, major and department ids are read before their names, and each id and name
        // is kept in its own field.
        this.facultyId = object.getString("facultyId");
        this.majorId = object.getString("majorId");
        this.deptId = object.getString("deptId");
        this.facultyName = object.getString("facultyName");
        this.majorName = object.getString("majorName");
        object.getString("alarmsNumber");
        this.deptName = object.getString("deptName");
        this.campusName = object.getString("campusName");
        object.getString("regCampusName");
        // The probation count, alarm, expected-graduation and GPA keys are required but none of
        // them is stored.
        object.getString("probationCount");
        object.getBoolean("isAlarm");
        object.getString("probationMsg");
        object.getBoolean("isExpGrad");
        object.getString("expGradMsg");
        object.getString("studentGPA");
        this.planEdition = object.getString("planEdition");
        this.planeType = object.getString("planeType");
        this.gender = object.getString("gender");
        object.getString("genderDes");
        this.mobile = object.getString("mobile");
        this.email = object.getString("email");
        object.getString("academicMail");
        object.getString("academicEmail");
        // The four plan and registration hour keys are read with getInt, so each value must be
        // readable as an int; none is stored.
        object.getInt("planTotalHrs");
        object.getInt("planRemainHrs");
        object.getInt("planTakenHrs");
        object.getInt("regHrs");
        object.getString("birthDate");
        object.getString("age");
        object.getString("maritalStatus");
        object.getString("maritalStatusDes");
        object.getBoolean("isEmployee");
        object.getString("isEmployeeDes");
        object.getString("nationalId");
        object.getString("nationality");
        object.getString("nationalityType");
        object.getString("nationalityCode");
        object.getString("advisorName");
        object.getBoolean("isSupervisor");
        object.getBoolean("receiveMassege");
        object.getString("prvSemester");
        // The previous, current, next, registration and marks semester codes must be present but
        // are not kept here.
        object.getString("currentSemester");
        object.getString("nextSemester");
        object.getString("regSemester");
        object.getString("marksSemester");
        // Only yearlySemester is stored from this block of semester keys.
        this.yearlySemester = object.getString("yearlySemester");
        object.getString("prvSemesterDesc");
        object.getString("currentSemesterDesc");
        object.getString("nextSemesterDesc");
        object.getString("regSemesterDesc");
        object.getString("printSemesterDesc");
        object.getString("marksSemesterDesc");
        object.getBoolean("stdShouldEnterChoicesOrChangeMagor");
        object.getString("feesLawId");
        object.getString("stdAccountingConnection");
        object.getString("yearlySemesterDesc");
        this.schoolBranch = object.getString("schoolBranch");
        object.getString("studentType");
        // The key "studentlevel" differs in case from the field name; the key string must match
        // the payload.
        this.studentLevel = object.getString("studentlevel");
        object.getBoolean("isRegValid");
        object.getBoolean("isRegValid2");
        object.getBoolean("isLoggedIn");
        object.getBoolean("financialValid");
        object.getBoolean("visitorStudent");
        object.getString("empId");
        object.getBoolean("isAdvisor");
        object.getBoolean("markEntry");
        object.getString("advisedStudents");
        // selectedAdvisedStudent is another getInt check; a non-numeric value fails the whole
        // profile.
        object.getInt("selectedAdvisedStudent");
        object.getBoolean("active");
        object.getBoolean("halted");
        object.getString("joinSemester");
        object.getString("joinSemesterDesc");
        object.getBoolean("postLevelStudy");
        object.getBoolean("graduated");
        object.getBoolean("updateEnglishName");
        object.getString("serialUpdateEnglishName");
        object.getBoolean("uploadStudentImage");
        object.getInt("enteredServiceId");
        object.getInt("enteredPageNo");
        object.getString("enteredServiceTitle");
        object.getBoolean("entesabStudy");
        object.getString("studentServices");
        object.getString("staffServices");
        object.getString("divMessage");
        object.getString("divMessageClass");
        object.getString("divContentOfPage");
        object.getString("rankCode");
        object.getString("reportMessage");
        object.getString("careerDesc");
        object.getString("graduationSemester");
        object.getString("tempRandomNumber");
        object.getBoolean("activateWarningMsg");
        object.getString("visitorsCount");
        object.getString("displaySemesterDesc");
        object.getString("admissionSemesterDesc");
        object.getBoolean("acadimcDetachedMsg");
        object.getBoolean("enableFilter");
        object.getBoolean("continuesStudent");
        object.getBoolean("specificationActive");
        object.getString("allowedRegCampuses");
        object.getBoolean("isChangePassword");
        object.getInt("actionRaseBy");
        object.getString("streamCode");
        object.getBoolean("hasDuty");
        // The login and captcha counters are int checks only; nothing here stores or acts on them.
        object.getInt("invalidLogin");
        object.getInt("invalidCapatch");
        object.getInt("loginAttempts");
        object.getInt("capatchAttempts");
        object.getBoolean("capatchaStatus");
        object.getBoolean("capatchaValidate");
        object.getBoolean("hasImage");
        object.getString("profileImageName");
        object.getString("lastLoginDate");
        object.getString("bisectPeriod");
        object.getBoolean("higtExpectGraduate");
        object.getBoolean("regAddCoursesPeriod");
        object.getBoolean("regDeleteCoursesPeriod");
        object.getBoolean("regChangeSectionPeriod");
        object.getString("dutyCode");
        object.getBoolean("ssologin");
        object.getString("countryStr");
        object.getString("loginMessageFirstShow");
        // Returning this allows new StudentProfile().fromJson(object) to be used as one
        // expression.
        return this;
    }

    public String getActorName() {
        return this.actorName;
    }

    public String getActorNameEn() {
        return this.actorNameEn;
    }

    public String getCampusName() {
        return this.campusName;
    }

    public String getCampusNo() {
        return this.campusNo;
    }

    public String getDegreeCode() {
        return this.degreeCode;
    }

    public String getDegreeCodeDesc() {
        return this.degreeCodeDesc;
    }

    public String getDeptId() {
        return this.deptId;
    }

    public String getDeptName() {
        return this.deptName;
    }

    public String getEmail() {
        return this.email;
    }

    public String getFacultyId() {
        return this.facultyId;
    }

    public String getFacultyName() {
        return this.facultyName;
    }

    public String getGender() {
        return this.gender;
    }

    public String getMajorId() {
        return this.majorId;
    }

    public String getMajorName() {
        return this.majorName;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getPlanEdition() {
        return this.planEdition;
    }

    public String getPlaneType() {
        return this.planeType;
    }

    public String getSchoolBranch() {
        return this.schoolBranch;
    }

    public String getStatusCode() {
        return this.statusCode;
    }

    public String getStatusDesc() {
        return this.statusDesc;
    }

    public String getStudyCode() {
        return this.studyCode;
    }

    public String getStudyDesc() {
        return this.studyDesc;
    }

    public String getUsername() {
        return this.username;
    }

    // The screens read these values under the names below.
    public String getStudentId() { return username; }

    /**
     * getStudentId above, this method and getStudentNumber all return username, so in this model
     * the student number is the same value as the login name.
     */
    public String getStudentNo() { return username; }

    public String getStudentNumber() { return username; }

    /**
     * getCollegeCode and getFacultyNo both return facultyId, not facultyName.
     */
    public String getCollegeCode() { return facultyId; }

    public String getFacultyNo() { return facultyId; }

    /**
     * The campus aliases return campusNo, not campusName.
     */
    public String getCampusId() { return campusNo; }

    public String getCampusCode() { return campusNo; }

    /**
     * Both major aliases return majorId.
     */
    public String getMajorCode() { return majorId; }

    public String getMajorNo() { return majorId; }

    /**
     * The department alias returns deptId, not deptName.
     */
    public String getDepartmentCode() { return deptId; }

    /**
     * getProgramCode and getStudyType both return studyCode.
     */
    public String getProgramCode() { return studyCode; }

    public String getStudyType() { return studyCode; }

    /**
     * Returns planeType, not planEdition.
     */
    public String getPlanCode() { return planeType; }

    public String getBranchCode() { return schoolBranch; }

    /**
     * This is the only getter for studentLevel.
     */
    public String getLevelCode() { return studentLevel; }

    /**
     * Returns yearlySemester exactly as stored, with no conversion.
     */
    public String getAcademicYear() { return yearlySemester; }
}
