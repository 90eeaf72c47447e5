/*
 * Holds a login session parsed from one large JSON object. fromJson reads well over a hundred keys
 * in a fixed order, passes each to a matching setter and returns this. setDegreeCode is the only
 * setter with a body, so degreeCode is the only value kept and getDegreeCode the only getter. The
 * other reads make each key and its JSON type required. The first missing or mistyped key throws
 * JSONException and skips every later read, so whether degreeCode ends up set depends on where
 * that happens.
 */
package user.session;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("All")
public class UserSession extends JsonModel<UserSession> implements Serializable {

    //Setters - Start
    public void setActionRaseBy(int actionRaseBy) {
    }

    /**
     * From here to setProfileImageName, every setter has an empty body: the argument is accepted
     * and nothing in the object changes. fromJson calls them once per key. To keep one of these
     * values, add a field and assign it in the setter, as setDegreeCode does.
     */
    public void setAcademicEmail(String academicEmail) {
    }

    public void setActivateWarningMsg(boolean activateWarningMsg) {
    }

    public void setJob(String job) {
    }

    public void setStudyCode(String studyCode) {
    }

    /**
     * Setters with an int parameter receive the result of getInt in fromJson. A capatchAttempts
     * value that cannot be read as a number fails the parse before this setter is reached.
     */
    public void setCapatchAttempts(int capatchAttempts) {
    }

    /**
     * setAcademicMail and setAcademicEmail are separate setters fed by separate keys, academicMail
     * and academicEmail, and fromJson requires both.
     */
    public void setAcademicMail(String academicMail) {
    }

    public void setActive(boolean active) {
    }

    public void setJoinSemester(String joinSemester) {
    }

    public void setStudyDesc(String studyDesc) {
    }

    public void setEnteredPageNo(int enteredPageNo) {
    }

    public void setAcadimcDetachedMsg(String acadimcDetachedMsg) {
    }

    public void setAffairsQuestionnaire(boolean affairsQuestionnaire) {
    }

    public void setJoinSemesterDesc(String joinSemesterDesc) {
    }

    public void setStudyDescS(String studyDescS) {
    }

    public void setEnteredServiceId(int enteredServiceId) {
    }

    public void setActorName(String actorName) {
    }

    public void setCapatchaStatus(boolean capatchaStatus) {
    }

    public void setAlign(String align) {
    }

    public void setLangStr(String langStr) {
    }

    public void setStudyType(String studyType) {
    }

    public void setInvalidCapatch(int invalidCapatch) {
    }

    public void setActorNameEn(String actorNameEn) {
    }

    public void setCapatchaValidate(boolean capatchaValidate) {
    }

    /**
     * The last login date arrives as text from getString, and no date parsing takes place in this
     * class.
     */
    public void setLastLoginDate(String lastLoginDate) {
    }

    public void setStudyTypeDesc(String studyTypeDesc) {
    }

    public void setInvalidLogin(int invalidLogin) {
    }

    public void setActorType(String actorType) {
    }

    public void setContinuesStudent(boolean continuesStudent) {
    }

    public void setLoginMessageFirstShow(String loginMessageFirstShow) {
    }

    public void setSuperAdmin(String superAdmin) {
    }

    /**
     * Takes an int to match the getInt read of langId. setLangStr and setLangBool are fed by their
     * own keys, langStr and langBool, with their own types.
     */
    public void setLangId(int langId) {
    }

    public void setActualWorkDept(String actualWorkDept) {
    }

    public void setEnableFilter(boolean enableFilter) {
    }

    public void setLoginType(String loginType) {
    }

    public void setTempRandomNumber(String tempRandomNumber) {
    }

    public void setLoginAttempts(int loginAttempts) {
    }

    public void setActualWorkDeptDesc(String actualWorkDeptDesc) {
    }

    public void setEnabled(boolean enabled) {
    }

    public void setMajorId(String majorId) {
    }

    public void setUniNo(String uniNo) {
    }

    public void setSelectedAdvisedStudent(int selectedAdvisedStudent) {
    }

    public void setAdmissionSemesterDesc(String admissionSemesterDesc) {
    }

    public void setEntesabStudy(boolean entesabStudy) {
    }

    public void setMajorName(String majorName) {
    }

    public void setUnivCode(String univCode) {
    }

    public void setAdvisedStudents(String advisedStudents) {
    }

    public void setExpectedGraduated(boolean expectedGraduated) {
    }

    public void setMaritalStatus(String maritalStatus) {
    }

    public void setUnivCountry(String univCountry) {
    }

    public void setAdvisorName(String advisorName) {
    }

    public void setFinancialValid(boolean financialValid) {
    }

    public void setMaritalStatusDes(String maritalStatusDes) {
    }

    public void setUnivDesc(String univDesc) {
    }

    public void setAge(String age) {
    }

    public void setGraduated(boolean graduated) {
    }

    public void setMarksSemester(String marksSemester) {
    }

    public void setUserId(String userId) {
    }

    public void setAlarmsNumber(String alarmsNumber) {
    }

    public void setGraduationQuestionnaire(boolean graduationQuestionnaire) {
    }

    public void setMarksSemesterDesc(String marksSemesterDesc) {
    }

    /**
     * The method name ends in Ws, while the key it receives in fromJson is userNameWS. The key
     * spelling lives only in that read.
     */
    public void setUserNameWs(String userNameWs) {
    }

    public void setAlign2(String align2) {
    }

    public void setHalted(boolean halted) {
    }

    public void setMobile(String mobile) {
    }

    public void setUsername(String username) {
    }

    public void setHasDuty(boolean hasDuty) {
    }

    public void setNationalId(String nationalId) {
    }

    public void setVisitorsCount(String visitorsCount) {
    }

    public void setAllowedRegCampuses(String allowedRegCampuses) {
    }

    public void setHasImage(boolean hasImage) {
    }

    public void setNationality(String nationality) {
    }

    public void setYearlySemester(String yearlySemester) {
    }

    public void setBirthDate(String birthDate) {
    }

    public void setHigtExpectGraduate(boolean higtExpectGraduate) {
    }

    public void setNationalityCode(String nationalityCode) {
    }

    public void setYearlySemesterDesc(String yearlySemesterDesc) {
    }

    public void setBisectPeriod(String bisectPeriod) {
    }

    /**
     * setIsAdvisor and setIsSupervisor each take a boolean from a key that keeps the same is
     * prefix, isAdvisor and isSupervisor.
     */
    public void setIsAdvisor(boolean isAdvisor) {
    }

    public void setNationalityType(String nationalityType) {
    }

    public void setCampusName(String campusName) {
    }

    public void setIsAlarm(boolean isAlarm) {
    }

    public void setNextSemester(String nextSemester) {
    }

    public void setCampusNo(String campusNo) {
    }

    public void setIsChangePassword(boolean isChangePassword) {
    }

    public void setNextSemesterDesc(String nextSemesterDesc) {
    }

    public void setCareerDesc(String careerDesc) {
    }

    public void setIsEmployee(boolean isEmployee) {
    }

    public void setPassword(String password) {
    }

    public void setCategory(String category) {
    }

    public void setIsExpGrad(boolean isExpGrad) {
    }

    public void setPlanEdition(String planEdition) {
    }

    public void setContextRoot(String contextRoot) {
    }

    public void setIsLoggedIn(boolean isLoggedIn) {
    }

    public void setPlanRemainHrs(String planRemainHrs) {
    }

    public void setCountryStr(String countryStr) {
    }

    public void setIsRegValid(boolean isRegValid) {
    }

    public void setPlanTakenHrs(String planTakenHrs) {
    }

    public void setCurrentSemester(String currentSemester) {
    }

    public void setIsRegValid2(boolean isRegValid2) {
    }

    public void setPlanTotalHrs(String planTotalHrs) {
    }

    public void setCurrentSemesterDesc(String currentSemesterDesc) {
    }

    public void setIsSupervisor(boolean isSupervisor) {
    }

    /**
     * setPlaneType and setPlanType3 are different setters. The first takes the string key
     * planeType, the second the boolean key planType3.
     */
    public void setPlaneType(String planeType) {
    }

    public void setDirection(String direction) {
    }

    public void setPlanType3(boolean planType3) {
    }

    public void setPrvSemester(String prvSemester) {
    }

    public void setDisplaySemesterDesc(String displaySemesterDesc) {
    }

    public void setPostLevelStudy(boolean postLevelStudy) {
    }

    public void setPrvSemesterDesc(String prvSemesterDesc) {
    }

    public void setDivContentOfPage(String divContentOfPage) {
    }

    public void setReceiveMassege(boolean receiveMassege) {
    }

    public void setQuestionnaire(String questionnaire) {
    }

    public void setDivMessage(String divMessage) {
    }

    public void setRegAddCoursesPeriod(boolean regAddCoursesPeriod) {
    }

    public void setRank(String rank) {
    }

    public void setDivMessageClass(String divMessageClass) {
    }

    public void setRegChangeSectionPeriod(boolean regChangeSectionPeriod) {
    }

    public void setRankCode(String rankCode) {
    }

    public void setDutyCode(String dutyCode) {
    }

    public void setRegDeleteCoursesPeriod(boolean regDeleteCoursesPeriod) {
    }

    public void setRegCampusName(String regCampusName) {
    }

    /**
     * setEmail, setMobile and setAcademicMail all take plain strings, and no format check on them
     * happens anywhere in this class.
     */
    public void setEmail(String email) {
    }

    public void setShowLangLink(boolean showLangLink) {
    }

    public void setRegCampusNo(String regCampusNo) {
    }

    public void setEmpId(String empId) {
    }

    public void setSignOut(boolean signOut) {
    }

    public void setRegHrs(String regHrs) {
    }

    public void setEnteredServiceTitle(String enteredServiceTitle) {
    }

    public void setSpecificationActive(boolean specificationActive) {
    }

    public void setRegSemester(String regSemester) {
    }

    public void setEregisterUserId(String eregisterUserId) {
    }

    public void setSsologin(boolean ssologin) {
    }

    public void setRegSemesterDesc(String regSemesterDesc) {
    }

    public void setExpGradMsg(String expGradMsg) {
    }

    public void setStdShouldEnterChoicesOrChangeMagor(boolean stdShouldEnterChoicesOrChangeMagor) {
    }

    public void setReportMessage(String reportMessage) {
    }

    public void setFacultyId(String facultyId) {
    }

    public void setTransferStudent(boolean transferStudent) {
    }

    public void setSchoolBranch(String schoolBranch) {
    }

    public void setFacultyName(String facultyName) {
    }

    public void setUpdateEnglishName(boolean updateEnglishName) {
    }


    public void setSerialUpdateEnglishName(String serialUpdateEnglishName) {
    }

    public void setFeesLawId(String feesLawId) {
    }

    public void setUploadStudentImage(boolean uploadStudentImage) {
    }

    public void setSkin(String skin) {
    }

    public void setFormCode(String formCode) {
    }

    public void setVisitorRegCampus(boolean visitorRegCampus) {
    }

    public void setStaffServices(String staffServices) {
    }

    public void setGender(String gender) {
    }

    public void setVisitorStudent(boolean visitorStudent) {
    }

    public void setStatusCode(String statusCode) {
    }

    public void setGenderDes(String genderDes) {
    }

    public void setStatusDesc(String statusDesc) {
    }

    public void setGraduationSemester(String graduationSemester) {
    }

    public void setStdAccountingConnection(String stdAccountingConnection) {
    }

    public void setHireCode(String hireCode) {
    }

    /**
     * The parameter and the JSON key are both studentGPA, while the method name uses Gpa. The
     * value stays a string, so no number is parsed here.
     */
    public void setStudentGpa(String studentGPA) {
    }

    public void setImgLang(String imgLang) {
    }

    public void setStudentServices(String studentServices) {
    }

    /**
     * Fed from the key instructor_Name_S, the only key in fromJson written with underscores.
     */
    public void setInstructorNameS(String instructorNameS) {
    }

    public void setStudentType(String studentType) {
    }

    public void setIsEmployeeDes(String isEmployeeDes) {
    }

    public void setStudentlevel(String studentlevel) {
    }

    public void setNewStudent(boolean newStudent) {
    }

    /**
     * Receives the boolean stored under loginLDAP. The key and the method name differ in case, and
     * keys are matched exactly.
     */
    public void setLoginLdap(boolean loginLdap) {
    }

    public void setDegreeCodeDesc(String degreeCodeDesc) {
    }

    public void setLangBool(boolean langBool) {
    }

    public void setDeptId(String deptId) {
    }

    public void setDeptName(String deptName) {
    }

    public void setProbationCount(String probationCount) {
    }

    public void setProbationMsg(String probationMsg) {
    }

    public void setPrintSemesterDesc(String printSemesterDesc) {
    }

    public void setMarkEntry(boolean markEntry) {
    }

    /**
     * Last of the empty-bodied setters. setDegreeCode below is the one that stores its argument.
     */
    public void setProfileImageName(String profileImageName) {
    }
    //Setters End

    //Getters Only Start
    public String getDegreeCode() {
        // Returns null until setDegreeCode runs, either called directly or reached by fromJson at
        // the degreeCode key.
        return degreeCode;
    }

    /**
     * The only setter that assigns a field. Each call overwrites the previous value, so parsing a
     * second object replaces degreeCode.
     */
    public void setDegreeCode(String degreeCode) {
        this.degreeCode = degreeCode;
    }



    //JSON      ------------------------------------  From here JSON Only -----------------------------------------------------------

    public UserSession fromJson(JSONObject jsonObject) throws JSONException {

        // Keys are read strictly top to bottom, and getString, getBoolean and getInt each throw
        // JSONException for an absent key. The object must therefore carry every key below: if
        // userId is missing, no later setter runs.
        setUserId(jsonObject.getString("userId"));

        setUsername(jsonObject.getString("username"));

        // The key is userNameWS with upper-case WS. JSONObject keys are case-sensitive, so a
        // payload spelling it userNameWs fails here.
        setUserNameWs(jsonObject.getString("userNameWS"));

        setPassword(jsonObject.getString("password"));

        setUniNo(jsonObject.getString("uniNo"));

        setJob(jsonObject.getString("job"));

        setRank(jsonObject.getString("rank"));

        setCategory(jsonObject.getString("category"));

        setFormCode(jsonObject.getString("formCode"));

        setActualWorkDept(jsonObject.getString("actualWorkDept"));

        setActualWorkDeptDesc(jsonObject.getString("actualWorkDeptDesc"));

        setHireCode(jsonObject.getString("hireCode"));

        setStudyDescS(jsonObject.getString("studyDescS"));

        // First boolean read. getBoolean accepts a JSON boolean or the text true or false, and
        // anything else, such as the number 1, aborts the whole parse.
        setEnabled(jsonObject.getBoolean("enabled"));

        setSignOut(jsonObject.getBoolean("signOut"));

        setShowLangLink(jsonObject.getBoolean("showLangLink"));

        setSkin(jsonObject.getString("skin"));

        setNewStudent(jsonObject.getBoolean("newStudent"));

        setQuestionnaire(jsonObject.getString("questionnaire"));

        setPlanType3(jsonObject.getBoolean("planType3"));

        setLoginLdap(jsonObject.getBoolean("loginLDAP"));

        setLoginType(jsonObject.getString("loginType"));

        setAffairsQuestionnaire(jsonObject.getBoolean("affairsQuestionnaire"));

        setGraduationQuestionnaire(jsonObject.getBoolean("graduationQuestionnaire"));

        setActorName(jsonObject.getString("actorName"));

        setActorNameEn(jsonObject.getString("actorNameEn"));

        setInstructorNameS(jsonObject.getString("instructor_Name_S"));

        setActorType(jsonObject.getString("actorType"));

        // The only read whose value is kept. Twenty-eight keys are read before it: if any of them
        // is missing, the exception leaves degreeCode null, while a failure after this line leaves
        // it set.
        setDegreeCode(jsonObject.getString("degreeCode"));

        setContextRoot(jsonObject.getString("contextRoot"));

        setDegreeCodeDesc(jsonObject.getString("degreeCodeDesc"));

        setExpectedGraduated(jsonObject.getBoolean("expectedGraduated"));

        // First getInt read, so langId has to be numeric, whereas langStr on the next read is
        // taken as text.
        setLangId(jsonObject.getInt("langId"));

        setLangStr(jsonObject.getString("langStr"));

        setDirection(jsonObject.getString("direction"));

        setAlign(jsonObject.getString("align"));

        setAlign2(jsonObject.getString("align2"));

        setImgLang(jsonObject.getString("imgLang"));

        setLangBool(jsonObject.getBoolean("langBool"));

        setStudyCode(jsonObject.getString("studyCode"));

        setStudyDesc(jsonObject.getString("studyDesc"));

        setStatusCode(jsonObject.getString("statusCode"));

        setStatusDesc(jsonObject.getString("statusDesc"));

        setUnivCode(jsonObject.getString("univCode"));

        setUnivDesc(jsonObject.getString("univDesc"));

        setUnivCountry(jsonObject.getString("univCountry"));

        setStudyType(jsonObject.getString("studyType"));

        setStudyTypeDesc(jsonObject.getString("studyTypeDesc"));

        // superAdmin is read as a string, not a boolean like the is-prefixed flags, and its setter
        // takes a String to match.
        setSuperAdmin(jsonObject.getString("superAdmin"));

        setCampusNo(jsonObject.getString("campusNo"));

        setRegCampusNo(jsonObject.getString("regCampusNo"));

        setVisitorRegCampus(jsonObject.getBoolean("visitorRegCampus"));

        setFacultyId(jsonObject.getString("facultyId"));

        setMajorId(jsonObject.getString("majorId"));

        setDeptId(jsonObject.getString("deptId"));
        setFacultyName(jsonObject.getString("facultyName"));

        setMajorName(jsonObject.getString("majorName"));

        // Counts such as alarmsNumber, probationCount and visitorsCount are read with getString.
        // This class never turns them into numbers or checks their range.
        setAlarmsNumber(jsonObject.getString("alarmsNumber"));

        setDeptName(jsonObject.getString("deptName"));

        setCampusName(jsonObject.getString("campusName"));

        setRegCampusName(jsonObject.getString("regCampusName"));

        setProbationCount(jsonObject.getString("probationCount"));

        setIsAlarm(jsonObject.getBoolean("isAlarm"));

        setProbationMsg(jsonObject.getString("probationMsg"));

        setIsExpGrad(jsonObject.getBoolean("isExpGrad"));

        setExpGradMsg(jsonObject.getString("expGradMsg"));

        setStudentGpa(jsonObject.getString("studentGPA"));

        setPlanEdition(jsonObject.getString("planEdition"));

        setPlaneType(jsonObject.getString("planeType"));

        setGender(jsonObject.getString("gender"));

        setGenderDes(jsonObject.getString("genderDes"));

        setMobile(jsonObject.getString("mobile"));

        setEmail(jsonObject.getString("email"));

        setAcademicMail(jsonObject.getString("academicMail"));

        setAcademicEmail(jsonObject.getString("academicEmail"));

        // The three plan hour values and regHrs are also read as strings. No sum or difference of
        // them, such as total minus taken, is computed here.
        setPlanTotalHrs(jsonObject.getString("planTotalHrs"));

        setPlanRemainHrs(jsonObject.getString("planRemainHrs"));

        setPlanTakenHrs(jsonObject.getString("planTakenHrs"));

        setRegHrs(jsonObject.getString("regHrs"));

        // birthDate and age are read independently, and nothing here checks that one agrees with
        // the other.
        setBirthDate(jsonObject.getString("birthDate"));

        setAge(jsonObject.getString("age"));

        setMaritalStatus(jsonObject.getString("maritalStatus"));

        setMaritalStatusDes(jsonObject.getString("maritalStatusDes"));

        setIsEmployee(jsonObject.getBoolean("isEmployee"));

        setIsEmployeeDes(jsonObject.getString("isEmployeeDes"));

        setNationalId(jsonObject.getString("nationalId"));

        setNationality(jsonObject.getString("nationality"));

        setNationalityType(jsonObject.getString("nationalityType"));

        setNationalityCode(jsonObject.getString("nationalityCode"));

        setAdvisorName(jsonObject.getString("advisorName"));

        setIsSupervisor(jsonObject.getBoolean("isSupervisor"));

        setReceiveMassege(jsonObject.getBoolean("receiveMassege"));

        // Semester codes are read first, and a matching Desc key for each of prv, current, next,
        // reg, marks and yearly follows further down. All are strings and each one is required.
        setPrvSemester(jsonObject.getString("prvSemester"));

        setCurrentSemester(jsonObject.getString("currentSemester"));

        setNextSemester(jsonObject.getString("nextSemester"));

        setRegSemester(jsonObject.getString("regSemester"));

        setMarksSemester(jsonObject.getString("marksSemester"));

        setYearlySemester(jsonObject.getString("yearlySemester"));

        setPrvSemesterDesc(jsonObject.getString("prvSemesterDesc"));

        setCurrentSemesterDesc(jsonObject.getString("currentSemesterDesc"));

        setNextSemesterDesc(jsonObject.getString("nextSemesterDesc"));

        setRegSemesterDesc(jsonObject.getString("regSemesterDesc"));

        setPrintSemesterDesc(jsonObject.getString("printSemesterDesc"));

        setMarksSemesterDesc(jsonObject.getString("marksSemesterDesc"));

        setStdShouldEnterChoicesOrChangeMagor(jsonObject.getBoolean("stdShouldEnterChoicesOrChangeMagor"));

        setFeesLawId(jsonObject.getString("feesLawId"));

        setStdAccountingConnection(jsonObject.getString("stdAccountingConnection"));

        setYearlySemesterDesc(jsonObject.getString("yearlySemesterDesc"));

        setSchoolBranch(jsonObject.getString("schoolBranch"));

        setStudentType(jsonObject.getString("studentType"));

        setStudentlevel(jsonObject.getString("studentlevel"));

        setIsRegValid(jsonObject.getBoolean("isRegValid"));

        setIsRegValid2(jsonObject.getBoolean("isRegValid2"));

        setIsLoggedIn(jsonObject.getBoolean("isLoggedIn"));

        setFinancialValid(jsonObject.getBoolean("financialValid"));

        setVisitorStudent(jsonObject.getBoolean("visitorStudent"));

        setEmpId(jsonObject.getString("empId"));

        setIsAdvisor(jsonObject.getBoolean("isAdvisor"));

        setMarkEntry(jsonObject.getBoolean("markEntry"));

        setAdvisedStudents(jsonObject.getString("advisedStudents"));

        // selectedAdvisedStudent is read with getInt, while advisedStudents just above is read
        // with getString, so the two keys need different JSON types.
        setSelectedAdvisedStudent(jsonObject.getInt("selectedAdvisedStudent"));

        setActive(jsonObject.getBoolean("active"));

        setHalted(jsonObject.getBoolean("halted"));

        setJoinSemester(jsonObject.getString("joinSemester"));

        setJoinSemesterDesc(jsonObject.getString("joinSemesterDesc"));

        setPostLevelStudy(jsonObject.getBoolean("postLevelStudy"));

        setGraduated(jsonObject.getBoolean("graduated"));

        setUpdateEnglishName(jsonObject.getBoolean("updateEnglishName"));

        setSerialUpdateEnglishName(jsonObject.getString("serialUpdateEnglishName"));

        setUploadStudentImage(jsonObject.getBoolean("uploadStudentImage"));

        // enteredServiceId and enteredPageNo must be numeric, while enteredServiceTitle right
        // after them is text.
        setEnteredServiceId(jsonObject.getInt("enteredServiceId"));

        setEnteredPageNo(jsonObject.getInt("enteredPageNo"));

        setEnteredServiceTitle(jsonObject.getString("enteredServiceTitle"));

        setEntesabStudy(jsonObject.getBoolean("entesabStudy"));

        setStudentServices(jsonObject.getString("studentServices"));

        setStaffServices(jsonObject.getString("staffServices"));

        setDivMessage(jsonObject.getString("divMessage"));

        setDivMessageClass(jsonObject.getString("divMessageClass"));

        setDivContentOfPage(jsonObject.getString("divContentOfPage"));

        setRankCode(jsonObject.getString("rankCode"));

        setReportMessage(jsonObject.getString("reportMessage"));

        setCareerDesc(jsonObject.getString("careerDesc"));

        setGraduationSemester(jsonObject.getString("graduationSemester"));

        setTempRandomNumber(jsonObject.getString("tempRandomNumber"));

        setActivateWarningMsg(jsonObject.getBoolean("activateWarningMsg"));

        setVisitorsCount(jsonObject.getString("visitorsCount"));

        setDisplaySemesterDesc(jsonObject.getString("displaySemesterDesc"));

        setAdmissionSemesterDesc(jsonObject.getString("admissionSemesterDesc"));

        setAcadimcDetachedMsg(jsonObject.getString("acadimcDetachedMsg"));

        setEnableFilter(jsonObject.getBoolean("enableFilter"));

        setContinuesStudent(jsonObject.getBoolean("continuesStudent"));

        setSpecificationActive(jsonObject.getBoolean("specificationActive"));

        setAllowedRegCampuses(jsonObject.getString("allowedRegCampuses"));

        setIsChangePassword(jsonObject.getBoolean("isChangePassword"));

        setActionRaseBy(jsonObject.getInt("actionRaseBy"));

        setActionRaseBy(jsonObject.getInt("actionRaseBy"));

        setHasDuty(jsonObject.getBoolean("hasDuty"));

        // The four counters from here (invalidLogin, invalidCapatch, loginAttempts,
        // capatchAttempts) are ints, and the two capatcha flags after them are booleans.
        setInvalidLogin(jsonObject.getInt("invalidLogin"));

        setInvalidCapatch(jsonObject.getInt("invalidCapatch"));

        setLoginAttempts(jsonObject.getInt("loginAttempts"));

        setCapatchAttempts(jsonObject.getInt("capatchAttempts"));

        setCapatchaStatus(jsonObject.getBoolean("capatchaStatus"));

        setCapatchaValidate(jsonObject.getBoolean("capatchaValidate"));

        setHasImage(jsonObject.getBoolean("hasImage"));

        // profileImageName is required even when hasImage just above is false, because getString
        // throws for the absent key regardless of that flag.
        setProfileImageName(jsonObject.getString("profileImageName"));

        setLastLoginDate(jsonObject.getString("lastLoginDate"));

        setBisectPeriod(jsonObject.getString("bisectPeriod"));

        setHigtExpectGraduate(jsonObject.getBoolean("higtExpectGraduate"));

        setRegAddCoursesPeriod(jsonObject.getBoolean("regAddCoursesPeriod"));

        setRegDeleteCoursesPeriod(jsonObject.getBoolean("regDeleteCoursesPeriod"));

        setRegChangeSectionPeriod(jsonObject.getBoolean("regChangeSectionPeriod"));

        setDutyCode(jsonObject.getString("dutyCode"));

        setTransferStudent(jsonObject.getBoolean("transferStudent"));

        setSsologin(jsonObject.getBoolean("ssologin"));

        setCountryStr(jsonObject.getString("countryStr"));

        setLoginMessageFirstShow(jsonObject.getString("loginMessageFirstShow"));

        // Last key read. Reaching the return below means every key in this method was present with
        // a readable type.
        setEregisterUserId(jsonObject.getString("eregisterUserId"));

        // Returns this instance rather than a new one, so new UserSession().fromJson(obj) yields
        // the parsed session in one expression.
        return this;
    }
    //                              --------------------------------------------- Till here JSON Only -----------------------------------------------------------

    //Variables
    private String degreeCode;
}
