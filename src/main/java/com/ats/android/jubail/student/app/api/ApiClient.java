/*
 * Wraps the registration, schedule, results and add/drop server calls behind one shared client.
 * Each method turns its arguments into a URL through ApiUrls.build, which URL-encodes every value
 * into its own path segment in argument order. The method then passes the URL to JsonRequests with
 * the application context; getList, getText and getJson decide whether the callback gets a typed
 * list, raw text or a JSONObject. Every call is asynchronous, so a caller's work continues in the
 * callback. getInstance must run before any call, because it is what sets the context the requests
 * use.
 */
package com.ats.android.jubail.student.app.api;

import android.content.Context;

import com.ats.android.jubail.student.app.model.academic.grades.CourseGrade;
import com.ats.android.jubail.student.app.model.academic.registration.CourseSection;
import com.ats.android.jubail.student.app.model.academic.registration.CourseSectionStatus;
import com.ats.android.jubail.student.app.model.academic.registration.GroupHours;
import com.ats.android.jubail.student.app.model.academic.search.CourseSearchResult;
import com.ats.android.jubail.student.app.model.registration.attempted.OfferedCourse;
import com.ats.android.jubail.student.app.model.registration.attempted.Semester;

import java.util.List;

import org.json.JSONObject;

/**
 * Student registration and add/drop calls. Each method builds its URL with ApiUrls.build and hands
 * the request to JsonRequests; the result arrives only through the callback.
 */
public class ApiClient {

    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    private static ApiClient instance;
    /**
     * Static and overwritten on every getInstance call. It holds the application context, so the
     * client keeps no activity alive.
     */
    private static Context appContext;

    private ApiClient() { }

    /**
     * Synchronized so two threads cannot each create an instance; context must be non-null because
     * its application context is read on every call.
     */
    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient();
        }
        // Runs on every call, not just the first, so the stored context always comes from the
        // latest caller.
        appContext = context.getApplicationContext();
        return instance;
    }

    /**
     * For example, userId "u1" and lang "en" give baseUrl + "/schedule/semesters/u1/en".
     */
    public void fetchScheduleSemesters(String userId, String lang, ResponseCallback<List<Semester>> callback) {
        String url = ApiUrls.build("schedule/semesters", userId, lang);
        JsonRequests.getList(appContext, url, Semester.class, callback);
    }

    public void checkSchedule(String userId, String lang, ResponseCallback<String> callback) {
        String url = ApiUrls.build("schedule/check", userId, lang);
        JsonRequests.getText(appContext, url, callback);
    }

    /**
     * The server reads the seven segments by position, so the argument order here is the URL
     * order.
     */
    public void confirmSchedule(String userId, String studentId, String semesterCode, String academicYear, String branchCode, String status, String lang, ResponseCallback<String> callback) {
        String url = ApiUrls.build("schedule/confirm", userId, studentId, semesterCode, academicYear, branchCode, status, lang);
        JsonRequests.getText(appContext, url, callback);
    }

    public void acknowledgeSchedule(String userId, String semesterCode, ResponseCallback<String> callback) {
        String url = ApiUrls.build("schedule/acknowledge", userId, semesterCode);
        JsonRequests.getText(appContext, url, callback);
    }

    /**
     * Note that lang sits third here, before the campus and college codes, and is not last.
     */
    public void fetchScheduleCourses(String userId, String selectedSemester, String lang, String campusId, String collegeCode, String programCode, String departmentCode, ResponseCallback<List<OfferedCourse>> callback) {
        String url = ApiUrls.build("schedule/courses", userId, selectedSemester, lang, campusId, collegeCode, programCode, departmentCode);
        JsonRequests.getList(appContext, url, OfferedCourse.class, callback);
    }

    /**
     * Eleven segments in argument order. An empty value leaves an empty segment between two
     * slashes, and a null value becomes "null".
     */
    public void fetchOfferedCourses(String userId, String studentId, String regSemester, String collegeCode, String majorCode, String levelCode, String degreeCode, String programCode, String campusCode, String genderCode, String lang, ResponseCallback<List<CourseSearchResult>> callback) {
        String url = ApiUrls.build("courses/offered", userId, studentId, regSemester, collegeCode, majorCode, levelCode, degreeCode, programCode, campusCode, genderCode, lang);
        JsonRequests.getList(appContext, url, CourseSearchResult.class, callback);
    }

    public void fetchResultCourses(String userId, String term, String lang, ResponseCallback<List<CourseGrade>> callback) {
        String url = ApiUrls.build("results/courses", userId, term, lang);
        JsonRequests.getList(appContext, url, CourseGrade.class, callback);
    }

    /**
     * The only call answered as a JSONObject; the other single-value results arrive as text.
     */
    public void fetchResultGpa(String userId, String term, ResponseCallback<JSONObject> callback) {
        String url = ApiUrls.build("results/gpa", userId, term);
        JsonRequests.getJson(appContext, url, callback);
    }

    /**
     * The token-first add/drop calls (hours, minmax, validate, confirmation, reset, registered,
     * offered) put the token as the first segment after the path.
     */
    public void fetchHours(String token, String userId, ResponseCallback<String> callback) {
        String url = ApiUrls.build("adddrop/hours", token, userId);
        JsonRequests.getText(appContext, url, callback);
    }

    public void fetchMinMaxHours(String token, String studentNumber, String degreeCode, String programCode, String planCode, String userId, String departmentCode, String majorCode, ResponseCallback<String> callback) {
        String url = ApiUrls.build("adddrop/minmax", token, studentNumber, degreeCode, programCode, planCode, userId, departmentCode, majorCode);
        JsonRequests.getText(appContext, url, callback);
    }

    public void validateAddDrop(String token, String userId, String statusCode, String levelCode, String termId, ResponseCallback<String> callback) {
        String url = ApiUrls.build("adddrop/validate", token, userId, statusCode, levelCode, termId);
        JsonRequests.getText(appContext, url, callback);
    }

    public void fetchConfirmation(String token, String userId, String termId, ResponseCallback<String> callback) {
        String url = ApiUrls.build("adddrop/confirmation", token, userId, termId);
        JsonRequests.getText(appContext, url, callback);
    }

    public void resetAddDrop(String token, String userId, ResponseCallback<String> callback) {
        String url = ApiUrls.build("adddrop/reset", token, userId);
        JsonRequests.getText(appContext, url, callback);
    }

    /**
     * Registered and offered sections share the CourseSection type and differ only in path and
     * segments.
     */
    public void fetchRegisteredSections(String token, String userId, String levelCode, String termId, String studentNumber, String degreeCode, String programCode, ResponseCallback<List<CourseSection>> callback) {
        String url = ApiUrls.build("adddrop/registered", token, userId, levelCode, termId, studentNumber, degreeCode, programCode);
        JsonRequests.getList(appContext, url, CourseSection.class, callback);
    }

    /**
     * courseCodes is one value, so encoding keeps it one segment; for example "A,B" becomes
     * "A%2CB".
     */
    public void fetchOfferedSections(String token, String userId, String campusCode, String collegeCode, String departmentCode, String majorCode, String courseCodes, String termId, String levelCode, String studentNumber, ResponseCallback<List<CourseSection>> callback) {
        String url = ApiUrls.build("adddrop/offered", token, userId, campusCode, collegeCode, departmentCode, majorCode, courseCodes, termId, levelCode, studentNumber);
        JsonRequests.getList(appContext, url, CourseSection.class, callback);
    }

    public void fetchGroupHours(String userId, String semesterCode, String studentId, String lang, String majorCode, String degreeCode, String branchCode, ResponseCallback<List<GroupHours>> callback) {
        String url = ApiUrls.build("adddrop/group-hours", userId, semesterCode, studentId, lang, majorCode, degreeCode, branchCode);
        JsonRequests.getList(appContext, url, GroupHours.class, callback);
    }

    /**
     * courseEdition is the seventh value here but the last in fetchActivities, so the two calls
     * cannot share one argument list.
     */
    public void fetchSections(String userId, String semesterCode, String collegeCode, String campusId, String degreeCode, String majorCode, String courseId, String courseEdition, String activityCode, String programCode, String courseSection, String lang, String levelCode, String planCode, String branchCode, ResponseCallback<List<CourseSection>> callback) {
        String url = ApiUrls.build("adddrop/sections", userId, semesterCode, collegeCode, campusId, degreeCode, majorCode, courseId, courseEdition, activityCode, programCode, courseSection, lang, levelCode, planCode, branchCode);
        JsonRequests.getList(appContext, url, CourseSection.class, callback);
    }

    /**
     * flag goes tenth, right after lang.
     */
    public void fetchActivities(String userId, String semesterCode, String collegeCode, String campusCode, String degreeCode, String majorCode, String courseId, String courseSection, String lang, String flag, String levelCode, String planCode, String branchCode, String courseEdition, ResponseCallback<List<CourseSection>> callback) {
        String url = ApiUrls.build("adddrop/activities", userId, semesterCode, collegeCode, campusCode, degreeCode, majorCode, courseId, courseSection, lang, flag, levelCode, planCode, branchCode, courseEdition);
        JsonRequests.getList(appContext, url, CourseSection.class, callback);
    }

    /**
     * requestData is encoded into one segment, so a slash or space in it cannot split the path;
     * "a/b c" becomes "a%2Fb+c".
     */
    public void checkOverlap(String requestData, String semesterCode, String userId, ResponseCallback<String> callback) {
        String url = ApiUrls.build("adddrop/overlap", requestData, semesterCode, userId);
        JsonRequests.getText(appContext, url, callback);
    }

    public void checkDrop(String studentId, String termCode, String courseId, String courseNumber, String activityCode, String sectionCode, String campusCode, String collegeCode, String majorCode, String degreeCode, String lang, ResponseCallback<String> callback) {
        String url = ApiUrls.build("adddrop/drop-check", studentId, termCode, courseId, courseNumber, activityCode, sectionCode, campusCode, collegeCode, majorCode, degreeCode, lang);
        JsonRequests.getText(appContext, url, callback);
    }

    /**
     * checkExams and checkContactHours take the same single courseRequest value and differ only in
     * path.
     */
    public void checkExams(String courseRequest, ResponseCallback<String> callback) {
        String url = ApiUrls.build("adddrop/check/exams", courseRequest);
        JsonRequests.getText(appContext, url, callback);
    }

    public void checkContactHours(String courseRequest, ResponseCallback<String> callback) {
        String url = ApiUrls.build("adddrop/check/contact-hours", courseRequest);
        JsonRequests.getText(appContext, url, callback);
    }

    /**
     * With no values, the URL is just baseUrl + "/adddrop/check/level-rule".
     */
    public void checkLevelRule(ResponseCallback<String> callback) {
        String url = ApiUrls.build("adddrop/check/level-rule");
        JsonRequests.getText(appContext, url, callback);
    }

    /**
     * The only call here that takes a sessionKey; the results arrive as a CourseSectionStatus
     * list.
     */
    public void checkPrerequisites(String sessionKey, String userId, String semesterCode, String lang, ResponseCallback<List<CourseSectionStatus>> callback) {
        String url = ApiUrls.build("adddrop/check/prerequisites", sessionKey, userId, semesterCode, lang);
        JsonRequests.getList(appContext, url, CourseSectionStatus.class, callback);
    }

    /**
     * secs is sent as one encoded segment, ninth of ten.
     */
    public void submitAddDrop(String userId, String semesterCode, String programCode, String collegeCode, String departmentCode, String majorCode, String levelCode, String planCode, String secs, String lang, ResponseCallback<String> callback) {
        String url = ApiUrls.build("adddrop/submit", userId, semesterCode, programCode, collegeCode, departmentCode, majorCode, levelCode, planCode, secs, lang);
        JsonRequests.getText(appContext, url, callback);
    }

    public void finishAddDrop(String userId, String semesterCode, ResponseCallback<String> callback) {
        String url = ApiUrls.build("adddrop/finish", userId, semesterCode);
        JsonRequests.getText(appContext, url, callback);
    }
}
