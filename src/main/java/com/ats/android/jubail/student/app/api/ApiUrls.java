/*
 * Holds the base URL and the URL builders used by the client classes. build encodes every value,
 * while the housing builders further down splice raw strings. Both read baseUrl when they run, so
 * assigning it later changes every URL built after that.
 */
package com.ats.android.jubail.student.app.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Where the college's web server is, and the URLs of the calls that StudentApiClient, ServerApi
 * and ApiService make. Every URL is the base URL, the call's path and then its values as path
 * segments; build URL-encodes each value (a null value is sent as "null").
 */
public class ApiUrls {

    /**
     * The server's root, without a trailing slash. It is a setting: the system property
     * "jubail.baseUrl" when given, else the stand-in server on this machine.
     */
    public static String baseUrl = System.getProperty("jubail.baseUrl", "http://localhost:8080/jubail");

    public static String resourceUrl;

    /**
     * For example, path "rewards" with values "u 1" and "en" gives baseUrl + "/rewards/u+1/en":
     * URLEncoder turns the space into '+', and a '/' inside a value would become %2F.
     */
    public static String build(String path, String... values) {
        StringBuilder url = new StringBuilder(baseUrl).append('/').append(path);
        for (String value : values) {
            try {
                url.append('/').append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported on the Java platform, so this branch does not occur.
                // Rethrowing unchecked keeps callers free of a checked exception.
                throw new IllegalStateException(e);
            }
        }
        return url.toString();
    }

    public static String semesterInfoUrl(String degreeCode, String studyCode, String lang) {
        return build("semester/info", degreeCode, studyCode, lang);
    }

    public static String rewardsUrl(String userId, String lang) {
        return build("rewards", userId, lang);
    }

    /**
     * Shares the "rewards/reasons" path with nonRewardDetailsUrl; the two differ only in how many
     * segments follow.
     */
    public static String nonRewardsUrl(String userId, String lang) {
        return build("rewards/reasons", userId, lang);
    }

    public static String rewardDetailsUrl(String userId, String month, String year, String sequenceNo, String lang) {
        return build("rewards/details", userId, month, year, sequenceNo, lang);
    }

    public static String nonRewardDetailsUrl(String userId, String month, String year, String sequenceNo, String lang) {
        return build("rewards/reasons", userId, month, year, sequenceNo, lang);
    }

    public static String submitRequestUrl(String admissionId, String semesterId, String batchId) {
        return build("requests/submit", admissionId, semesterId, batchId);
    }

    public static String profileUrl(String admissionNo, String batchId, String orgId, String dateOfBirth, String courseId, String semesterId) {
        return build("profile", admissionNo, batchId, orgId, dateOfBirth, courseId, semesterId);
    }

    /**
     * fileBaseUrl is encoded as a value, so its own slashes and colon stay inside one segment.
     */
    public static String reportUrl(String orgId, String fileBaseUrl) {
        return build("report", orgId, fileBaseUrl);
    }

    public static String statusUrl(String orgId, String queryId) {
        return build("status", orgId, queryId);
    }

    public static String detailUrl(String orgId, String studentId) {
        return build("detail", orgId, studentId);
    }

    public static String studentsUrl(String orgId) {
        return build("students", orgId);
    }

    public static String historyUrl(String orgId, String studentId) {
        return build("history", orgId, studentId);
    }

    public static String noticesUrl(String orgId) {
        return build("notices", orgId);
    }

    public static String messageUrl(String admissionId, String orgId) {
        return build("message", admissionId, orgId);
    }

    public static String attendanceUrl(String admissionNo, String orgId) {
        return build("attendance", admissionNo, orgId);
    }

    public static String classesUrl(String admissionId, String orgId, String semesterId) {
        return build("classes", admissionId, orgId, semesterId);
    }

    /*
     * The housing URLs below are built by joining baseUrl, a path prefix and the arguments with '/'.
     * Arguments are inserted as given, so callers must URL-encode any value that may hold reserved
     * characters. A null argument becomes the text "null".
     */
    private static String studentViolationPath = "/studentViolation/";
    private static String contractRoomsPath = "/contractRooms/";
    public static String uploadStudentImagePath = "/UploadStudentImage/";

    /**
     * Unlike build, no '/' is added here, because each path constant already starts and ends with
     * one.
     */
    public static String buildBuildingsUrl( String orgCode) {
        return baseUrl + contractRoomsPath + "buildings/" + orgCode;
    }

    /**
     * Example: bldid "B1" and floorId "2" give baseUrl + "/contractRooms/rooms/B1/2".
     */
    public static String buildRoomsUrl( String bldid, String floorId) {
        return baseUrl + contractRoomsPath + "rooms/" + bldid + "/" + floorId;
    }

    public static String buildStudentsUrl( String orgCode, String year, String criteria) {
        // criteria is inserted raw, so any '/' in it adds segments.
        return baseUrl + studentViolationPath + "students/" + orgCode + "/" + year + "/" + criteria;
    }

    public static String buildContractsUrl( String bldid, String floorNumber, String roomNumber, String bedNo) {
        // Four raw segments follow "contracts/" in the order bldid, floor, room, bed.
        return baseUrl + contractRoomsPath + "contracts/" + bldid + "/" + floorNumber + "/"
                + roomNumber + "/" + bedNo;
    }

    public static String buildRoomClearUrl( String orgCode, String bldid, String floorId, String roomId, String userId) {
        // Five raw segments; userId goes last.
        return baseUrl + contractRoomsPath + "roomClear/" + orgCode + "/" + bldid + "/" + floorId
                + "/" + roomId + "/" + userId;
    }

    public static String buildAddBlackListUrl( String studentId, String orgCode, String building, String floor, String room, String userId) {
        // Six raw segments after "addStudentBlackList/", with userId last.
        return baseUrl + studentViolationPath + "addStudentBlackList/" + studentId + "/" + orgCode
                + "/" + building + "/" + floor + "/" + room + "/" + userId;
    }

    /**
     * Seven segments follow "saveViolation/" in parameter order. Swapping two arguments still
     * builds a valid-looking URL with the wrong meaning.
     */
    public static String buildSaveViolationUrl(String studentId, String violCode, String violDesc, String orgCode, String building, String floor, String userId){
        return baseUrl + studentViolationPath + "saveViolation/" +studentId+ "/"+ violCode + "/" + violDesc + "/" + orgCode + "/" + building + "/" + floor + "/" + userId;
    }
    public static String buildSaveContractsUrl( String orgCode, String bldid, String floor, String roomCode, String bedNo, String contractNo, String studentName, String empCode) {
        // studentName is spliced in raw, so the caller encodes spaces or slashes in it.
        return baseUrl + contractRoomsPath + "saveContracts/" + orgCode + "/" + bldid + "/" + floor + "/"
                + roomCode + "/" + bedNo + "/" + contractNo + "/" + studentName + "/" + empCode;
    }
    /**
     * ApiService passes a room code here as floorId.
     */
    public static String buildFurnitureStatusUrl( String floorId) {
        return baseUrl + contractRoomsPath + "furnitureStatus/" + floorId;
    }

    public static String buildTenantCustodyUrl( String bldid, String floorNumber, String roomNumber) {
        // Three raw segments after "tenantCustody/": building, floor, room.
        return baseUrl + contractRoomsPath + "tenantCustody/" + bldid + "/" + floorNumber + "/"
                + roomNumber;
    }

    public static String buildViolationsUrl( String orgCode) {
        return baseUrl + studentViolationPath + "violations/" + orgCode;
    }
}
