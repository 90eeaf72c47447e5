package com.ats.android.jubail.student.app.api;

/**
 * Builds endpoint URLs by joining ApiUrls.baseUrl, a path prefix and the arguments with '/'.
 * Arguments are inserted as given, so callers must URL-encode any value that may hold reserved
 * characters. A null argument becomes the text "null".
 */
public class ApiUrls2 {
    private static String studentViolationPath = "/studentViolation/";
    private static String contractRoomsPath = "/contractRooms/";
    public static String uploadStudentImagePath = "/UploadStudentImage/";

    public static String buildBuildingsUrl( String orgCode) {
        return ApiUrls.baseUrl + contractRoomsPath + "buildings/" + orgCode;
    }

    /**
     * Example: bldid "B1" and floorId "2" give baseUrl + "/contractRooms/rooms/B1/2".
     */
    public static String buildRoomsUrl( String bldid, String floorId) {
        return ApiUrls.baseUrl + contractRoomsPath + "rooms/" + bldid + "/" + floorId;
    }

    public static String buildStudentsUrl( String orgCode, String year, String criteria) {
        return ApiUrls.baseUrl + studentViolationPath + "students/" + orgCode + "/" + year + "/" + criteria;
    }

    public static String buildContractsUrl( String bldid, String floorNumber, String roomNumber, String bedNo) {
        return ApiUrls.baseUrl + contractRoomsPath + "contracts/" + bldid + "/" + floorNumber + "/"
                + roomNumber + "/" + bedNo;
    }

    public static String buildRoomClearUrl( String orgCode, String bldid, String floorId, String roomId, String userId) {
        return ApiUrls.baseUrl + contractRoomsPath + "roomClear/" + orgCode + "/" + bldid + "/" + floorId
                + "/" + roomId + "/" + userId;
    }

    public static String buildAddBlackListUrl( String studentId, String orgCode, String building, String floor, String room, String userId) {
        return ApiUrls.baseUrl + studentViolationPath + "addStudentBlackList/" + studentId + "/" + orgCode
                + "/" + building + "/" + floor + "/" + room + "/" + userId;
    }

    /**
     * Seven segments follow "saveViolation/" in parameter order. Swapping two arguments still
     * builds a valid-looking URL with the wrong meaning.
     */
    public static String buildSaveViolationUrl(String studentId, String violCode, String violDesc, String orgCode, String building, String floor, String userId){
        return ApiUrls.baseUrl + studentViolationPath + "saveViolation/" +studentId+ "/"+ violCode + "/" + violDesc + "/" + orgCode + "/" + building + "/" + floor + "/" + userId;
    }
    public static String buildSaveContractsUrl( String orgCode, String bldid, String floor, String roomCode, String bedNo, String contractNo, String studentName, String empCode) {
        return ApiUrls.baseUrl + contractRoomsPath + "saveContracts/" + orgCode + "/" + bldid + "/" + floor + "/"
                + roomCode + "/" + bedNo + "/" + contractNo + "/" + studentName + "/" + empCode;
    }
    /**
     * ApiService passes a room code here as floorId.
     */
    public static String buildFurnitureStatusUrl( String floorId) {
        return ApiUrls.baseUrl + contractRoomsPath + "furnitureStatus/" + floorId;
    }

    public static String buildTenantCustodyUrl( String bldid, String floorNumber, String roomNumber) {
        return ApiUrls.baseUrl + contractRoomsPath + "tenantCustody/" + bldid + "/" + floorNumber + "/"
                + roomNumber;
    }

    public static String buildViolationsUrl( String orgCode) {
        return ApiUrls.baseUrl + studentViolationPath + "violations/" + orgCode;
    }
}
