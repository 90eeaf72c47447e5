/*
 * Stand-in college server (see CollegeServer): log in, the student's and the instructor's
 * account, the semester, the label text, the services of each role and the password change.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AccountRoutes {

    // Every key that the app's StudentProfile and UserSession read, by the type it reads them as.
    private static final String TEXT_KEYS = "username userNameWS password uniNo job rank category formCode"
            + " actualWorkDept actualWorkDeptDesc hireCode studyDescS skin loginType actorName actorNameEn"
            + " instructor_Name_S actorType degreeCode contextRoot degreeCodeDesc langStr direction align align2"
            + " imgLang studyCode studyDesc statusCode statusDesc univCode univDesc univCountry studyType"
            + " studyTypeDesc superAdmin campusNo regCampusNo facultyId majorId deptId facultyName majorName"
            + " alarmsNumber deptName campusName regCampusName probationCount probationMsg expGradMsg studentGPA"
            + " planEdition planeType gender genderDes mobile email academicMail academicEmail birthDate age"
            + " maritalStatus maritalStatusDes isEmployeeDes nationalId nationality nationalityType nationalityCode"
            + " advisorName prvSemester currentSemester nextSemester regSemester marksSemester yearlySemester"
            + " prvSemesterDesc currentSemesterDesc nextSemesterDesc regSemesterDesc printSemesterDesc"
            + " marksSemesterDesc feesLawId stdAccountingConnection yearlySemesterDesc schoolBranch studentType"
            + " studentlevel empId advisedStudents joinSemester joinSemesterDesc serialUpdateEnglishName"
            + " enteredServiceTitle studentServices staffServices divMessage divMessageClass divContentOfPage"
            + " rankCode reportMessage careerDesc graduationSemester tempRandomNumber visitorsCount"
            + " displaySemesterDesc admissionSemesterDesc allowedRegCampuses streamCode profileImageName"
            + " lastLoginDate bisectPeriod dutyCode countryStr loginMessageFirstShow userId eregisterUserId";
    private static final String FLAG_KEYS = "enabled signOut showLangLink newStudent questionnaire planType3"
            + " loginLDAP affairsQuestionnaire graduationQuestionnaire expectedGraduated langBool visitorRegCampus"
            + " isAlarm isExpGrad isEmployee isSupervisor receiveMassege stdShouldEnterChoicesOrChangeMagor"
            + " isRegValid isRegValid2 isLoggedIn financialValid visitorStudent isAdvisor markEntry active halted"
            + " postLevelStudy graduated updateEnglishName uploadStudentImage entesabStudy activateWarningMsg"
            + " acadimcDetachedMsg enableFilter continuesStudent specificationActive isChangePassword hasDuty"
            + " capatchaStatus capatchaValidate hasImage higtExpectGraduate regAddCoursesPeriod"
            + " regDeleteCoursesPeriod regChangeSectionPeriod ssologin transferStudent";
    private static final String NUMBER_KEYS = "langId planTotalHrs planRemainHrs planTakenHrs regHrs"
            + " selectedAdvisedStudent enteredServiceId enteredPageNo actionRaseBy invalidLogin invalidCapatch"
            + " loginAttempts capatchAttempts";

    private final CollegeServer server;

    AccountRoutes(CollegeServer server) {
        this.server = server;
    }

    void register() {
        server.route("login", 6, (v, body) -> login(v.get(0), v.get(1), v.get(2), v.get(3)));
        server.route("student/info", 2, (v, body) -> account(server.data.getJSONObject("students"), v.get(0), v.get(1)));
        server.route("staff/session", 2, (v, body) -> account(server.data.getJSONObject("staff"), v.get(0), v.get(1)));
        server.route("semester/info", 3, (v, body) -> semester(v.get(0), v.get(2)));
        server.route("student/label", 2, (v, body) -> label(v.get(0), v.get(1)));
        server.route("services/student", 1, (v, body) -> services("student", v.get(0)));
        server.route("services/staff", 0, (v, body) -> services("staff", null));
        server.route("password/change", 2, (v, body) -> changePassword(v.get(0), v.get(1)));
    }

    JSONObject user(String userName) throws JSONException {
        return CollegeServer.find(server.data.getJSONArray("users"), "userName", userName);
    }

    private JSONObject login(String userName, String password, String lang, String token) throws JSONException {
        JSONObject user = user(userName);
        JSONObject status = new JSONObject();
        boolean ok = user != null && user.getString("password").equals(password);
        status.put("status", ok);
        status.put("msg", ok ? "" : server.message("wrongLogin", lang));
        status.put("userId", ok ? user.getString("userId") : "");
        status.put("actorType", ok ? user.getString("actorType") : "");
        status.put("latestVersion", server.data.getString("latestVersion"));
        if (ok) {
            // The install's token belongs to the user who logged in on it last.
            JSONObject holder;
            while ((holder = CollegeServer.find(server.data.getJSONArray("users"), "token", token)) != null) {
                holder.remove("token");
            }
            user.put("token", token);
        }
        return status;
    }

    /** The whole account object the app reads: every key, with the person's own values over it. */
    private JSONObject account(JSONObject people, String userId, String lang) throws JSONException {
        if (!people.has(userId)) {
            return null;
        }
        JSONObject account = new JSONObject();
        for (String key : TEXT_KEYS.split(" ")) {
            account.put(key, "");
        }
        for (String key : FLAG_KEYS.split(" ")) {
            account.put(key, false);
        }
        for (String key : NUMBER_KEYS.split(" ")) {
            account.put(key, 0);
        }
        JSONObject own = (JSONObject) CollegeServer.localize(people.getJSONObject(userId), lang);
        for (java.util.Iterator<String> keys = own.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (account.has(key)) {
                account.put(key, own.get(key));
            }
        }
        account.put("userId", userId);
        account.put("langId", Integer.parseInt(lang));
        return account;
    }

    private JSONObject semester(String degreeCode, String lang) throws JSONException {
        JSONObject semesters = server.data.getJSONObject("semesters");
        return (JSONObject) CollegeServer.localize(
                semesters.getJSONObject(semesters.has(degreeCode) ? degreeCode : "default"), lang);
    }

    /** The student's label text, for the semester that is the current one of the student's degree. */
    private String label(String userName, String semester) throws JSONException {
        JSONObject user = user(userName);
        JSONObject student = user == null ? null : server.data.getJSONObject("students").optJSONObject(user.getString("userId"));
        if (student == null || !semester.equals(server.semesterOf(student))) {
            return "";
        }
        return student.getString("labelText");
    }

    /** The role's services; a student service that names statuses is enabled only for those. */
    private JSONArray services(String role, String statusCode) throws JSONException {
        JSONArray all = server.data.getJSONObject("services").getJSONArray(role);
        JSONArray services = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject service = all.getJSONObject(i);
            JSONArray statuses = service.optJSONArray("statuses");
            boolean enabled = statuses == null || statuses.toString().contains("\"" + statusCode + "\"");
            services.put(new JSONObject().put("serviceId", service.getString("serviceId")).put("enabled", enabled ? "1" : "0"));
        }
        return services;
    }

    private String changePassword(String userName, String newPassword) throws JSONException {
        JSONObject user = user(userName);
        if (user == null || newPassword.length() < 6) {
            return "false";
        }
        user.put("password", newPassword);
        return "true";
    }
}
