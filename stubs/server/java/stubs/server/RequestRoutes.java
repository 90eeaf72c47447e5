/*
 * Stand-in college server (see CollegeServer): the student's academic requests, kept while the
 * server runs: apology and postponement requests, change of major, and course withdrawal.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class RequestRoutes {

    private final CollegeServer server;
    private final AcademicRoutes academic;

    RequestRoutes(CollegeServer server, AcademicRoutes academic) {
        this.server = server;
        this.academic = academic;
    }

    void register() {
        server.route("transactions/items", 2, (v, body) -> items(v.get(0), v.get(1)));
        server.route("transactions/reasons", 2, (v, body) -> CollegeServer.localize(item(v.get(0)).getJSONArray("reasons"), v.get(1)));
        server.route("transactions/semester-counts", 1, (v, body) -> CollegeServer.localize(requests().getJSONArray("semesterCounts"), v.get(0)));
        server.route("transactions/from-semesters", 3, (v, body) -> semestersAfter(v.get(0), v.get(2)));
        server.route("transactions/periods", 3, (v, body) -> period(v.get(1), Integer.parseInt(v.get(2)), v.get(0)));
        server.route("transactions/check", 7, (v, body) -> checkTransaction(v.get(0), v.get(1), v.get(2), v.get(3), v.get(5), v.get(6)));
        server.route("transactions/submit", 10, (v, body) -> submitTransaction(v));
        server.route("transactions/list", 2, (v, body) -> transactions(v.get(1)));
        server.route("transactions/delete", 3, (v, body) -> deleteTransaction(v.get(0), v.get(1), v.get(2)));
        server.route("major/semester", 2, (v, body) -> majorSemester(v.get(1)));
        server.route("major/check", 3, (v, body) -> checkMajor(v.get(0), v.get(1), v.get(2)));
        server.route("major/check2", 9, (v, body) -> checkMajorGpa(v.get(0), v.get(7)));
        server.route("major/study-types", 8, (v, body) -> options("studyTypes", null, null, v.get(7)));
        server.route("major/campuses", 10, (v, body) -> options("campuses", "studyTypes", v.get(9), v.get(8)));
        server.route("major/faculties", 11, (v, body) -> options("faculties", "campuses", v.get(10), v.get(8)));
        server.route("major/majors", 15, (v, body) -> majors(v.get(6), v.get(9), v.get(10), v.get(11), v.get(12)));
        server.route("major/validate", 13, (v, body) -> validateMajor(v.get(0), v.get(3), v.get(6), v.get(8), v.get(10)));
        server.route("major/save", 16, (v, body) -> saveMajor(v));
        server.route("major/requests", 3, (v, body) -> majorRequests(v.get(0), v.get(1), v.get(2)));
        server.route("major/requests/delete", 3, (v, body) -> deleteMajorRequest(v.get(0), v.get(2)));
        server.route("withdrawal/check", 2, (v, body) -> registered(v.get(0)).isEmpty() ? server.message("noCourses", v.get(1)) : "");
        server.route("withdrawal/period", 2, (v, body) -> withdrawalPeriod(v.get(1)));
        server.route("withdrawal/courses", 3, (v, body) -> withdrawable(v.get(0), v.get(1), v.get(2)));
        server.route("withdrawal/request", 4, (v, body) -> requestWithdrawal(v.get(0), v.get(1), v.get(2), v.get(3)));
        server.route("withdrawal/requests", 3, (v, body) -> withdrawalRequests(v.get(0), v.get(1), v.get(2)));
        server.route("withdrawal/requests/delete", 4, (v, body) -> deleteWithdrawal(v.get(0), v.get(3)));
    }

    private JSONObject requests() throws JSONException {
        return server.data.getJSONObject("requests");
    }

    private JSONObject item(String code) throws JSONException {
        return CollegeServer.find(requests().getJSONArray("items"), "itemCode", code);
    }

    private String semester(String userId) throws JSONException {
        return server.semesterOf(academic.student(userId));
    }

    private static String nextId(JSONObject counters, String name) throws JSONException {
        int next = counters.getInt(name);
        counters.put(name, next + 1);
        return String.valueOf(next);
    }

    // Apology and postponement requests.

    /** The request items, for the student's current semester. */
    private JSONArray items(String userId, String lang) throws JSONException {
        JSONArray items = (JSONArray) CollegeServer.localize(requests().getJSONArray("items"), lang);
        for (int i = 0; i < items.length(); i++) {
            items.getJSONObject(i).put("semester", semester(userId)).put("endSemester", semester(userId)).remove("reasons");
        }
        return items;
    }

    /** The semesters that come after the given one. */
    private JSONArray semestersAfter(String semester, String lang) throws JSONException {
        JSONArray semesters = new JSONArray();
        for (String code : semesterCodes()) {
            if (code.compareTo(semester) > 0) {
                semesters.put(new JSONObject().put("itemValue", code).put("itemDesc", academic.semesterName(code, lang)));
            }
        }
        return semesters;
    }

    private List<String> semesterCodes() throws JSONException {
        List<String> codes = new ArrayList<>();
        for (Iterator<String> keys = server.data.getJSONObject("semesterNames").keys(); keys.hasNext(); ) {
            codes.add(keys.next());
        }
        codes.sort(null);
        return codes;
    }

    /** The period that starts at the semester and lasts the count of regular (not summer) semesters; none without a semester. */
    private JSONArray period(String from, int count, String lang) throws JSONException {
        if (from.equals("-1")) {
            return new JSONArray();
        }
        String to = from;
        for (String code : semesterCodes()) {
            if (code.compareTo(from) >= 0 && !code.endsWith("3") && count-- > 0) {
                to = code;
            }
        }
        return new JSONArray().put(new JSONObject().put("itemValue", from + "-" + to)
                .put("itemDesc", academic.semesterName(from, lang) + " - " + academic.semesterName(to, lang)));
    }

    private String checkTransaction(String userId, String itemCode, String semester, String from, String reason, String lang) throws JSONException {
        if (reason.equals("-1")) {
            return server.message("reasonRequired", lang);
        }
        if (itemCode.equals("3") && from.equals("-1")) {
            return server.message("fromSemesterRequired", lang);
        }
        for (JSONObject request : pending("transactions", userId)) {
            if (request.getString("transactionType").equals(itemCode) && request.getString("semester").equals(semester)) {
                return server.message("alreadyRequested", lang);
            }
        }
        return "";
    }

    private List<JSONObject> pending(String list, String userId) throws JSONException {
        List<JSONObject> pending = new ArrayList<>();
        JSONArray all = requests().getJSONArray(list);
        for (int i = 0; i < all.length(); i++) {
            JSONObject request = all.getJSONObject(i);
            if (request.getString("userId").equals(userId) && !request.has("decision")) {
                pending.add(request);
            }
        }
        return pending;
    }

    /** Files the request: (userId, semester, item, reason, number, end semester, from, period, lang, name). */
    private String submitTransaction(List<String> v) throws JSONException {
        String error = checkTransaction(v.get(0), v.get(2), v.get(1), v.get(6), v.get(3), v.get(8));
        if (!error.isEmpty()) {
            return error;
        }
        String period = v.get(7);
        requests().getJSONArray("transactions").put(new JSONObject().put("userId", v.get(0)).put("semester", v.get(1))
                .put("transactionType", v.get(2)).put("reasonCode", v.get(3))
                .put("fromSemester", v.get(6).equals("-1") ? v.get(1) : v.get(6))
                .put("toSemester", period.equals("-1") ? v.get(5) : period.substring(period.indexOf('-') + 1)));
        return server.message("requestSaved", v.get(8));
    }

    private JSONArray transactions(String studentId) throws JSONException {
        JSONArray all = requests().getJSONArray("transactions");
        JSONArray list = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject request = all.getJSONObject(i);
            if (!request.getString("userId").equals(studentId)) {
                continue;
            }
            JSONObject item = item(request.getString("transactionType"));
            JSONObject reason = CollegeServer.find(item.getJSONArray("reasons"), "itemValue", request.getString("reasonCode"));
            boolean pending = !request.has("decision");
            list.put(new JSONObject().put("semester", request.getString("semester"))
                    .put("fromSemester", academic.semesterName(request.getString("fromSemester"), "1"))
                    .put("toSemester", academic.semesterName(request.getString("toSemester"), "1"))
                    .put("transactionType", request.getString("transactionType"))
                    .put("transactionDesc", CollegeServer.localize(item.get("itemDesc"), "1"))
                    .put("reasonCode", request.getString("reasonCode"))
                    .put("reasonDesc", CollegeServer.localize(reason.get("itemDesc"), "1"))
                    .put("transactionStatus", pending ? server.message("underReview", "1") : request.getString("decision"))
                    .put("index", String.valueOf(list.length() + 1)).put("enableDelete", pending).put("note", "")
                    .put("chanceType", "").put("chanceTypeDes", "").put("entryUser", studentId));
        }
        return list;
    }

    /** Deletes the pending request of the semester and item of the student who logged in with the token. */
    private String deleteTransaction(String token, String semester, String itemCode) throws JSONException {
        JSONObject user = CollegeServer.find(server.data.getJSONArray("users"), "token", token);
        JSONArray all = requests().getJSONArray("transactions");
        for (int i = 0; user != null && i < all.length(); i++) {
            JSONObject request = all.getJSONObject(i);
            if (request.getString("userId").equals(user.getString("userId")) && request.getString("semester").equals(semester)
                    && request.getString("transactionType").equals(itemCode) && !request.has("decision")) {
                all.remove(i);
                return "success";
            }
        }
        return "failed";
    }

    // Change of major.

    private JSONArray majorSemester(String lang) throws JSONException {
        JSONObject change = requests().getJSONObject("majorChange");
        String semester = change.getString("semester");
        return new JSONArray().put(change.getBoolean("open")
                ? new JSONObject().put("itemValue", semester).put("itemDesc", academic.semesterName(semester, lang))
                : new JSONObject().put("itemValue", "").put("itemDesc", server.message("majorChangeClosed", lang)));
    }

    private String checkMajor(String userId, String semester, String lang) throws JSONException {
        if (!academic.student(userId).getString("statusCode").equals("1")) {
            return server.message("majorNotActive", lang);
        }
        for (JSONObject request : pending("majorRequests", userId)) {
            if (request.getString("semester").equals(semester)) {
                return server.message("alreadyRequested", lang);
            }
        }
        return "";
    }

    /** A change of major needs a cumulative GPA of at least 2. */
    private String checkMajorGpa(String userId, String lang) throws JSONException {
        List<JSONObject> all = new ArrayList<>();
        for (List<JSONObject> semester : academic.gradesBySemester(userId).values()) {
            all.addAll(semester);
        }
        double[] totals = academic.totals(all);
        return totals[2] > 0 && totals[3] / totals[2] < 2 ? server.message("majorGpaLow", lang) : "";
    }

    /** The options of one kind; with a filter, only those that offer the value chosen before. */
    private JSONArray options(String kind, String filter, String chosen, String lang) throws JSONException {
        JSONArray all = requests().getJSONObject("majorOptions").getJSONArray(kind);
        JSONArray options = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject option = all.getJSONObject(i);
            if (filter == null || option.getJSONArray(filter).toString().contains("\"" + chosen + "\"")) {
                options.put(new JSONObject().put("itemValue", option.getString("itemValue"))
                        .put("itemDesc", CollegeServer.localize(option.get("itemDesc"), lang)));
            }
        }
        return options;
    }

    private JSONArray majors(String currentMajor, String lang, String studyType, String campus, String faculty) throws JSONException {
        JSONArray all = requests().getJSONObject("majorOptions").getJSONArray("majors");
        JSONArray majors = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject major = all.getJSONObject(i);
            if (major.getString("faculty").equals(faculty) && !major.getString("majorNo").equals(currentMajor)
                    && major.getJSONArray("campuses").toString().contains("\"" + campus + "\"")
                    && major.getJSONArray("studyTypes").toString().contains("\"" + studyType + "\"")) {
                JSONObject copy = (JSONObject) CollegeServer.localize(major, lang);
                copy.put("index", String.valueOf(majors.length() + 1));
                majors.put(copy);
            }
        }
        return majors;
    }

    private String validateMajor(String userId, String currentMajor, String labelText, String newMajor, String lang) throws JSONException {
        if (!labelText.equals(academic.student(userId).getString("labelText"))) {
            return server.message("majorLabelWrong", lang);
        }
        return newMajor.equals(currentMajor) ? server.message("majorSame", lang) : "";
    }

    /**
     * Files the request: (userId, semester, new major, plan type, plan edition, campus, degree,
     * study type, semester description, lang, and the student's current campus, faculty, major,
     * study type, college and degree).
     */
    private String saveMajor(List<String> v) throws JSONException {
        String error = checkMajor(v.get(0), v.get(1), v.get(9));
        if (!error.isEmpty()) {
            return error;
        }
        JSONObject major = CollegeServer.find(requests().getJSONObject("majorOptions").getJSONArray("majors"), "majorNo", v.get(2));
        requests().getJSONArray("majorRequests").put(new JSONObject().put("userId", v.get(0)).put("semester", v.get(1))
                .put("semesterDesc", v.get(8)).put("requestSeq", nextId(requests(), "nextRequest"))
                .put("newMajor", v.get(2)).put("newPlanType", v.get(3)).put("newPlanEdition", v.get(4))
                .put("newCampus", v.get(5)).put("newDegreeCode", v.get(6)).put("newStudy", v.get(7))
                .put("newFaculty", major.getString("faculty")));
        return server.message("requestSaved", v.get(9));
    }

    private String optionName(String kind, String value, String lang) throws JSONException {
        JSONObject option = CollegeServer.find(requests().getJSONObject("majorOptions").getJSONArray(kind), "itemValue", value);
        return option == null ? "" : (String) CollegeServer.localize(option.get("itemDesc"), lang);
    }

    private JSONArray majorRequests(String userId, String semesterDesc, String lang) throws JSONException {
        JSONObject student = (JSONObject) CollegeServer.localize(academic.student(userId), lang);
        JSONArray all = requests().getJSONArray("majorRequests");
        JSONArray list = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject request = all.getJSONObject(i);
            if (!request.getString("userId").equals(userId) || !request.getString("semesterDesc").equals(semesterDesc)) {
                continue;
            }
            JSONObject major = (JSONObject) CollegeServer.localize(CollegeServer.find(
                    requests().getJSONObject("majorOptions").getJSONArray("majors"), "majorNo", request.getString("newMajor")), lang);
            boolean pending = !request.has("decision");
            list.put(new JSONObject().put("semester", request.getString("semester")).put("semesterDesc", semesterDesc)
                    .put("requestSeq", request.getString("requestSeq")).put("index", String.valueOf(list.length() + 1))
                    .put("requestStatus", pending ? server.message("underReview", lang) : request.getString("decision"))
                    .put("process", !pending).put("deleted", pending)
                    .put("oldStudy", student.getString("studyCode")).put("oldStudyDesc", student.getString("studyDesc"))
                    .put("oldCampus", student.getString("campusNo")).put("oldCampusName", student.getString("campusName"))
                    .put("oldFaculty", student.getString("facultyId")).put("oldFacultyName", student.getString("facultyName"))
                    .put("oldMajor", student.getString("majorId")).put("oldMajorName", student.getString("majorName"))
                    .put("oldDegreeCode", student.getString("degreeCode")).put("oldDegreeCodeName", student.getString("degreeCodeDesc"))
                    .put("oldPlanType", student.getString("planeType")).put("oldPlanEdition", student.getString("planEdition"))
                    .put("newStudy", request.getString("newStudy")).put("newStudyDesc", optionName("studyTypes", request.getString("newStudy"), lang))
                    .put("newCampus", request.getString("newCampus")).put("newCampusName", optionName("campuses", request.getString("newCampus"), lang))
                    .put("newFaculty", request.getString("newFaculty")).put("newFacultyName", optionName("faculties", request.getString("newFaculty"), lang))
                    .put("newMajorName", major.getString("majorName")).put("newDegreeCode", major.getString("degreeCode"))
                    .put("newDegreeCodeName", major.getString("degreeDesc")).put("newPlanType", request.getString("newPlanType"))
                    .put("newPlanEdition", request.getString("newPlanEdition")));
        }
        return list;
    }

    private String deleteMajorRequest(String userId, String requestSeq) throws JSONException {
        for (JSONObject request : pending("majorRequests", userId)) {
            if (request.getString("requestSeq").equals(requestSeq)) {
                JSONArray all = requests().getJSONArray("majorRequests");
                for (int i = 0; i < all.length(); i++) {
                    if (all.getJSONObject(i) == request) {
                        all.remove(i);
                    }
                }
                return "true";
            }
        }
        return "false";
    }

    // Course withdrawal.

    /** The courses the student is registered in this semester (their main sections). */
    List<JSONObject> registered(String userId) throws JSONException {
        List<JSONObject> courses = new ArrayList<>();
        JSONArray sections = server.data.getJSONArray("sections");
        for (int i = 0; i < sections.length(); i++) {
            JSONObject section = sections.getJSONObject(i);
            if (section.getString("semester").equals(semester(userId)) && section.getString("activityCode").equals("1")
                    && section.getJSONArray("students").toString().contains("\"" + userId + "\"")) {
                courses.add(section);
            }
        }
        return courses;
    }

    private JSONArray withdrawalPeriod(String lang) throws JSONException {
        JSONObject withdrawal = requests().getJSONObject("withdrawal");
        return new JSONArray().put(new JSONObject().put("itemValue", withdrawal.getBoolean("open") ? withdrawal.getString("period") : "0")
                .put("itemDesc", CollegeServer.localize(withdrawal.get("periodDesc"), lang)));
    }

    private JSONObject courseChoice(String courseCode, String lang, int index) throws JSONException {
        JSONObject course = academic.course(courseCode);
        return new JSONObject().put("courseNo", courseCode).put("courseCode", courseCode)
                .put("courseName", CollegeServer.localize(course.get("name"), lang)).put("creditHours", course.getString("hours"))
                .put("index", String.valueOf(index)).put("chooseCourse", true).put("isProcess", false);
    }

    private JSONArray withdrawable(String userId, String period, String lang) throws JSONException {
        JSONArray courses = new JSONArray();
        for (JSONObject section : registered(userId)) {
            if (withdrawalPending(userId, period, section.getString("courseCode"))) {
                continue;
            }
            courses.put(courseChoice(section.getString("courseCode"), lang, courses.length() + 1)
                    .put("requestStatus", "").put("enableDelete", false).put("withdrawalCourseStatus", ""));
        }
        return courses;
    }

    private boolean withdrawalPending(String userId, String period, String courseNo) throws JSONException {
        for (JSONObject request : pending("withdrawals", userId)) {
            if (request.getString("courseNo").equals(courseNo) && request.getString("period").equals(period)) {
                return true;
            }
        }
        return false;
    }

    private String requestWithdrawal(String userId, String period, String courseNo, String lang) throws JSONException {
        if (!requests().getJSONObject("withdrawal").getBoolean("open") || !period.equals(requests().getJSONObject("withdrawal").getString("period"))) {
            return server.message("withdrawalClosed", lang);
        }
        boolean registered = false;
        for (JSONObject section : registered(userId)) {
            registered |= section.getString("courseCode").equals(courseNo);
        }
        if (!registered) {
            return server.message("notRegistered", lang);
        }
        if (withdrawalPending(userId, period, courseNo)) {
            return server.message("withdrawalRequested", lang);
        }
        requests().getJSONArray("withdrawals").put(new JSONObject().put("userId", userId).put("period", period)
                .put("courseNo", courseNo).put("serialNo", nextId(requests(), "nextRequest")));
        return server.message("requestSaved", lang);
    }

    private JSONArray withdrawalRequests(String userId, String period, String lang) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject request : pending("withdrawals", userId)) {
            if (request.getString("period").equals(period)) {
                list.put(courseChoice(request.getString("courseNo"), lang, list.length() + 1)
                        .put("requestStatus", server.message("underReview", lang)).put("enableDelete", true)
                        .put("withdrawalCourseStatus", server.message("underReview", lang))
                        .put("serialNo", request.getString("serialNo")));
            }
        }
        return list;
    }

    private String deleteWithdrawal(String userId, String serialNo) throws JSONException {
        JSONArray all = requests().getJSONArray("withdrawals");
        for (int i = 0; i < all.length(); i++) {
            JSONObject request = all.getJSONObject(i);
            if (request.getString("userId").equals(userId) && request.getString("serialNo").equals(serialNo)) {
                all.remove(i);
                return "true";
            }
        }
        return "false";
    }
}
