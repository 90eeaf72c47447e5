/*
 * Builds the URLs of ServerApi's staff, marks and absence calls, all under ApiUrls.baseUrl. Each
 * builder passes its path and values in a fixed order to join, which appends them as raw segments
 * with no encoding. Many calls share the same course-section fields (campus, degree, course,
 * edition, activity, section) but in differing orders, so each builder's parameter order is what
 * the server sees.
 */
package com.ats.android.jubail.student.app.api;

/**
 * The URLs of ServerApi's calls: the base URL, the call's path and then its values as path
 * segments, joined exactly as given (ServerApi encodes the values that need it itself).
 */
public class EndpointUrls {

    /**
     * StringBuilder.append turns a null value into "null", an empty value leaves "//", and a '/'
     * in a value adds segments. For example, path "staff/info" with "u1" and "en" gives baseUrl +
     * "/staff/info/u1/en".
     */
    private static String join(String path, String... values) {
        StringBuilder url = new StringBuilder(ApiUrls.baseUrl).append('/').append(path);
        for (String value : values) {
            url.append('/').append(value);
        }
        return url.toString();
    }

    /**
     * With no values, the URL is only baseUrl + "/absences/semester"; the same holds for the other
     * no-argument builders.
     */
    public static String absenceSemesterUrl() {
        return join("absences/semester");
    }

    public static String markSemesterUrl(String degreeCode, String courseNo) {
        return join("marks/semester", degreeCode, courseNo);
    }

    public static String sectionEmailsUrl(String userId, String semesterCode, String lang) {
        return join("staff/section-emails", userId, semesterCode, lang);
    }

    public static String sectionsUrl(String type, String userId, String semester, String lang) {
        return join("staff/sections", type, userId, semester, lang);
    }

    public static String sectionStudentsUrl(String semester, String courseNo, String courseEdition, String activityCode, String section, String campusNo, String lang) {
        return join("staff/section-students", semester, courseNo, courseEdition, activityCode, section, campusNo, lang);
    }

    /**
     * Takes the same eight values in the same order as assessmentsUrl; only the path differs.
     */
    public static String courseStatusesUrl(String markSemester, String campusNo, String degreeCode, String courseNo, String courseEdition, String activityCode, String section, String lang) {
        return join("marks/course-statuses", markSemester, campusNo, degreeCode, courseNo, courseEdition, activityCode, section, lang);
    }

    /**
     * date goes first here, but ninth in sectionTimesUrl.
     */
    public static String dateInfoUrl(String date, String absenceSemester, String campusNo, String degreeCode, String courseNo, String courseEdition, String activityCode, String section, String lang) {
        return join("absences/date-info", date, absenceSemester, campusNo, degreeCode, courseNo, courseEdition, activityCode, section, lang);
    }

    /**
     * userId goes last, after the day code and date.
     */
    public static String sectionTimesUrl(String absenceSemester, String campusNo, String degreeCode, String courseNo, String courseEdition, String activityCode, String section, String dayCode, String date, String userId) {
        return join("absences/section-times", absenceSemester, campusNo, degreeCode, courseNo, courseEdition, activityCode, section, dayCode, date, userId);
    }

    /**
     * Here courseNo and section come before campusNo, unlike the marks URLs.
     */
    public static String absenceStudentsUrl(String semester, String courseNo, String section, String campusNo, String degreeCode, String courseEdition, String activityCode, String dayCode, String date, String userId, String lang) {
        return join("absences/students", semester, courseNo, section, campusNo, degreeCode, courseEdition, activityCode, dayCode, date, userId, lang);
    }

    /**
     * Twelve segments; timeCode and weekNo come before dayCode and date.
     */
    public static String allPresentUrl(String semester, String courseNo, String section, String campusNo, String degreeCode, String courseEdition, String activityCode, String timeCode, String weekNo, String dayCode, String date, String flag) {
        return join("absences/all-present", semester, courseNo, section, campusNo, degreeCode, courseEdition, activityCode, timeCode, weekNo, dayCode, date, flag);
    }

    /**
     * Fourteen segments. The last three hold id lists, and each stays one segment only if the
     * caller's value has no '/'.
     */
    public static String insertAbsencesUrl(String semester, String courseNo, String section, String campusNo, String degreeCode, String courseEdition, String activityCode, String dayCode, String timeCode, String date, String weekNo, String absentIds, String lateIds, String changedIds) {
        return join("absences/insert", semester, courseNo, section, campusNo, degreeCode, courseEdition, activityCode, dayCode, timeCode, date, weekNo, absentIds, lateIds, changedIds);
    }

    public static String staffServicesUrl() {
        return join("services/staff");
    }

    public static String adviseeEmailsUrl(String userId, String lang) {
        return join("staff/advisee-emails", userId, lang);
    }

    public static String scheduleUrl(String userId, String semesterId, String lang) {
        return join("staff/schedule", userId, semesterId, lang);
    }

    /**
     * Subject and content are raw segments; arg5 and arg6 are placed sixth and seventh, as given.
     */
    public static String sendEmailUrl(String userId, String to, String subject, String content, String arg5, String arg6, String lang) {
        return join("staff/send-email", userId, to, subject, content, arg5, arg6, lang);
    }

    public static String assessmentsUrl(String markSemester, String campusNo, String degreeCode, String courseNo, String courseEdition, String activityCode, String section, String lang) {
        return join("marks/assessments", markSemester, campusNo, degreeCode, courseNo, courseEdition, activityCode, section, lang);
    }

    /**
     * assessmentCode comes after lang, as the last segment.
     */
    public static String studentMarksUrl(String markSemester, String campusNo, String degreeCode, String courseNo, String courseEdition, String activityCode, String section, String lang, String assessmentCode) {
        return join("marks/students", markSemester, campusNo, degreeCode, courseNo, courseEdition, activityCode, section, lang, assessmentCode);
    }

    public static String validateDateUrl(String date, String sessionSemester, String absenceSemester, String campusNo, String degreeCode, String courseNo, String courseEdition, String activityCode, String section, String lang) {
        // Like dateInfoUrl, but with sessionSemester inserted second.
        return join("absences/validate-date", date, sessionSemester, absenceSemester, campusNo, degreeCode, courseNo, courseEdition, activityCode, section, lang);
    }

    public static String editAllowedUrl() {
        return join("absences/edit-allowed");
    }

    public static String staffSessionUrl(String userId, String lang) {
        return join("staff/session", userId, lang);
    }

    public static String studentAbsencesUrl(String absenceSemester, String campusNo, String courseNo, String courseEdition, String activityCode, String section, String studentId, String lang) {
        // Has no degreeCode segment, unlike the other course-section URLs, and ends with studentId
        // and lang.
        return join("absences/student", absenceSemester, campusNo, courseNo, courseEdition, activityCode, section, studentId, lang);
    }

    public static String validateMarksUrl(String userId, String markSemester, String campusNo, String degreeCode, String courseNo, String courseEdition, String activityCode, String section, String lang) {
        // userId leads here, ahead of the usual marks values.
        return join("marks/validate", userId, markSemester, campusNo, degreeCode, courseNo, courseEdition, activityCode, section, lang);
    }

    public static String showCourseStatusUrl() {
        return join("marks/show-course-status");
    }

    public static String staffInfoUrl(String userId, String lang) {
        return join("staff/info", userId, lang);
    }
}
