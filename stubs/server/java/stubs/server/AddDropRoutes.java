/*
 * Stand-in college server (see CollegeServer): add and drop. The registration is the students of
 * each section; the checks (hours, seats, time and exam overlaps, prerequisites) are computed from
 * the sections, the catalog and the student's grades, and a confirmed request changes the sections.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AddDropRoutes {

    private final CollegeServer server;
    private final AcademicRoutes academic;
    private final RegistrationRoutes registration;

    AddDropRoutes(CollegeServer server, AcademicRoutes academic, RegistrationRoutes registration) {
        this.server = server;
        this.academic = academic;
        this.registration = registration;
    }

    void register() {
        server.route("adddrop/hours", 2, (v, body) -> String.valueOf(registeredHours(v.get(1))));
        server.route("adddrop/minmax", 8, (v, body) -> limits().getString("minMax"));
        server.route("adddrop/validate", 5, (v, body) -> validate(v.get(1)));
        server.route("adddrop/confirmation", 3, (v, body) -> academic.student(v.get(1)).getString("statusCode").equals("3")
                ? server.message("probationReset", "1") : "");
        server.route("adddrop/reset", 2, (v, body) -> reset(v.get(1)));
        server.route("adddrop/registered", 7, (v, body) -> sectionsJson(registration.sectionsOf(v.get(1), v.get(3), true), v.get(1)));
        server.route("adddrop/offered", 10, (v, body) -> offered(v.get(1), v.get(6), v.get(7)));
        server.route("adddrop/group-hours", 7, (v, body) -> groupHours(v.get(0), v.get(3)));
        server.route("adddrop/sections", 15, (v, body) -> otherSections(v.get(0), v.get(1), v.get(6), v.get(8), v.get(10)));
        server.route("adddrop/activities", 14, (v, body) -> activities(v.get(0), v.get(1), v.get(6)));
        server.route("adddrop/overlap", 3, (v, body) -> overlap(sectionsOf(v.get(0), v.get(1))));
        server.route("adddrop/drop-check", 11, (v, body) -> limits().getBoolean("dropOpen") ? "" : server.message("dropClosed", v.get(10)));
        server.route("adddrop/check/exams", 1, (v, body) -> exams(sectionsOf(v.get(0), null)));
        server.route("adddrop/check/contact-hours", 1, (v, body) -> contactHours(sectionsOf(v.get(0), null)));
        server.route("adddrop/check/level-rule", 0, (v, body) -> limits().getBoolean("levelRule") ? "0" : "1");
        server.route("adddrop/check/prerequisites", 4, (v, body) -> prerequisites(v.get(1), sectionsOf(v.get(0), null)));
        server.route("adddrop/submit", 10, (v, body) -> submit(v.get(0), v.get(1), v.get(8)));
        server.route("adddrop/finish", 2, (v, body) -> "true");
    }

    private JSONObject limits() throws JSONException {
        return server.data.getJSONObject("addDrop");
    }

    private String semester(String userId) throws JSONException {
        return server.semesterOf(academic.student(userId));
    }

    private int registeredHours(String userId) throws JSONException {
        int hours = 0;
        for (JSONObject section : registration.sectionsOf(userId, semester(userId), true)) {
            hours += section.getString("activityCode").equals("1") ? academic.course(section.getString("courseCode")).getInt("hours") : 0;
        }
        return hours;
    }

    private String validate(String userId) throws JSONException {
        if (!limits().getBoolean("open")) {
            return server.message("addDropClosed", "1");
        }
        String hold = registration.hold(userId, "registration", "1");
        return hold.isEmpty() ? "pass" : hold;
    }

    private String reset(String userId) throws JSONException {
        for (JSONObject section : registration.sectionsOf(userId, semester(userId), true)) {
            remove(section.getJSONArray("students"), userId);
        }
        return "true";
    }

    private static void remove(JSONArray array, String value) throws JSONException {
        for (int i = array.length() - 1; i >= 0; i--) {
            if (array.getString(i).equals(value)) {
                array.remove(i);
            }
        }
    }

    /** A section as the add/drop screens read it; "isClosed" is "1" while the section has seats. */
    private JSONObject sectionJson(JSONObject section, String userId) throws JSONException {
        JSONObject course = academic.course(section.getString("courseCode"));
        boolean main = section.getString("activityCode").equals("1");
        JSONObject time = section.getJSONArray("times").getJSONObject(0);
        JSONArray table = registration.timeTable(section, "1");
        return new JSONObject().put("campusId", section.getString("campusNo")).put("courseId", section.getString("courseCode"))
                .put("courseName", CollegeServer.localize(course.get("name"), "1"))
                .put("activityDesc", CollegeServer.localize(section.get("activityDesc"), "1"))
                .put("activityCode", section.getString("activityCode")).put("courseCode", section.getString("courseCode"))
                .put("courseEdition", section.getString("courseEdition")).put("courseSection", section.getString("section"))
                .put("creditHours", main ? course.getInt("hours") : 0).put("buildingName", time.getString("room"))
                .put("roomCode", time.getString("room")).put("roomDesc", time.getString("room"))
                .put("secDays", table.getJSONObject(0).getString("day")).put("secTimes", time.getString("time"))
                .put("teacherName", registration.staffName(section.getString("instructor"), "1"))
                .put("isMain", main ? "1" : "0").put("isClosed", registration.closed(section) ? "0" : "1")
                .put("sectionSeq", section.getString("sectionSeq")).put("oldSection", "").put("oldSectionSeq", "")
                .put("examPeriod", section.getString("examPeriod")).put("status", "1").put("overlapMsg", "").put("regError", "0")
                .put("containActivity", activityCodes(section).size() > 1).put("mainSection", main ? section.getString("section") : "")
                .put("categoryCodeDesc", CollegeServer.localize(server.data.getJSONObject("categories").get(course.getString("category")), "1"))
                .put("groupType", course.getInt("category")).put("courseLevel", course.getString("level"))
                .put("studentLevel", academic.student(userId).getString("studentlevel")).put("timeTable", table);
    }

    private JSONArray sectionsJson(List<JSONObject> sections, String userId) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject section : sections) {
            list.put(sectionJson(section, userId));
        }
        return list;
    }

    private List<String> activityCodes(JSONObject section) throws JSONException {
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < registration.sections().length(); i++) {
            JSONObject other = registration.sections().getJSONObject(i);
            if (other.getString("semester").equals(section.getString("semester"))
                    && other.getString("courseCode").equals(section.getString("courseCode"))
                    && !codes.contains(other.getString("activityCode"))) {
                codes.add(other.getString("activityCode"));
            }
        }
        return codes;
    }

    /** The main sections of plan courses that the student has not passed and does not already take or request. */
    private JSONArray offered(String userId, String taken, String semester) throws JSONException {
        JSONObject student = academic.student(userId);
        JSONArray plan = server.data.getJSONObject("plans").getJSONArray(student.getString("majorId"));
        List<String> passed = academic.passed(userId);
        List<JSONObject> sections = new ArrayList<>();
        for (JSONObject section : registration.sectionsOf(userId, semester, false)) {
            String code = section.getString("courseCode");
            if (section.getString("activityCode").equals("1") && RegistrationRoutes.has(plan, code) && !passed.contains(code)
                    && !("," + taken + ",").contains("," + code + ",")) {
                sections.add(section);
            }
        }
        return sectionsJson(sections, userId);
    }

    /** For each course category: its plan hours, the hours passed or now registered, and what remains. */
    private JSONArray groupHours(String userId, String lang) throws JSONException {
        JSONObject student = academic.student(userId);
        JSONArray plan = server.data.getJSONObject("plans").getJSONArray(student.getString("majorId"));
        List<String> passed = academic.passed(userId);
        Map<String, int[]> hours = new java.util.TreeMap<>();
        for (int i = 0; i < plan.length(); i++) {
            JSONObject course = academic.course(plan.getString(i));
            int[] total = hours.computeIfAbsent(course.getString("category"), c -> new int[2]);
            total[0] += course.getInt("hours");
            total[1] += passed.contains(plan.getString(i)) ? course.getInt("hours") : 0;
        }
        JSONArray groups = new JSONArray();
        for (Map.Entry<String, int[]> group : hours.entrySet()) {
            int category = Integer.parseInt(group.getKey());
            Object name = CollegeServer.localize(server.data.getJSONObject("categories").get(group.getKey()), lang);
            int remain = group.getValue()[0] - group.getValue()[1];
            groups.put(new JSONObject().put("categoryCode", category).put("categoryCodeDesc", name).put("groupSeq", category)
                    .put("groupType", category).put("groupTypeDesc", name).put("remainHrs", remain)
                    .put("planGroupTypeHrs", group.getValue()[0]).put("TokenHrs", group.getValue()[1])
                    .put("sessionRemainHrs", remain).put("sumHrs", group.getValue()[0]).put("tokenHrs", group.getValue()[1]));
        }
        return groups;
    }

    /** The course's other sections of the same activity, to change the section to. */
    private JSONArray otherSections(String userId, String semester, String courseCode, String activity, String section) throws JSONException {
        List<JSONObject> others = new ArrayList<>();
        for (JSONObject candidate : registration.sectionsOf(userId, semester, false)) {
            if (candidate.getString("courseCode").equals(courseCode) && candidate.getString("activityCode").equals(activity)
                    && !candidate.getString("section").equals(section)) {
                others.add(candidate);
            }
        }
        return sectionsJson(others, userId);
    }

    /** The sections of the course's other activities (its labs), one of each to be chosen. */
    private JSONArray activities(String userId, String semester, String courseCode) throws JSONException {
        List<JSONObject> linked = new ArrayList<>();
        for (int i = 0; i < registration.sections().length(); i++) {
            JSONObject candidate = registration.sections().getJSONObject(i);
            if (candidate.getString("semester").equals(semester) && candidate.getString("courseCode").equals(courseCode)
                    && !candidate.getString("activityCode").equals("1")) {
                linked.add(candidate);
            }
        }
        return sectionsJson(linked, userId);
    }

    /**
     * The sections a request names: entries "campus,semester,sectionSeq" or
     * "courseCode,semester,sectionNumber" (course code without spaces) joined by "@".
     */
    private List<JSONObject> sectionsOf(String request, String semester) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (String entry : request.split("@")) {
            String[] key = entry.split(",");
            JSONObject match = null;
            for (int i = 0; i < registration.sections().length() && match == null; i++) {
                JSONObject section = registration.sections().getJSONObject(i);
                boolean bySeq = section.getString("campusNo").equals(key[0]) && section.getString("sectionSeq").equals(key[2]);
                boolean byCourse = section.getString("courseCode").replace(" ", "").equals(key[0]) && section.getString("section").equals(key[2]);
                if (section.getString("semester").equals(key[1]) && (semester == null || semester.equals(key[1])) && (bySeq || byCourse)) {
                    match = section;
                }
            }
            if (match != null && !found.contains(match)) {
                found.add(match);
            }
        }
        return found;
    }

    private static int minutes(String clock) {
        String[] parts = clock.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private static String key(JSONObject section) throws JSONException {
        return section.getString("campusNo") + "," + section.getString("semester") + "," + section.getString("sectionSeq");
    }

    /** The first two sections that meet at the same time (";1") or sit the same exam (";2"); else "". */
    private String overlap(List<JSONObject> sections) throws JSONException {
        for (int kind = 1; kind <= 2; kind++) {
            for (int a = 0; a < sections.size(); a++) {
                for (int b = a + 1; b < sections.size(); b++) {
                    if (kind == 1 ? meetTogether(sections.get(a), sections.get(b)) : sameExam(sections.get(a), sections.get(b))) {
                        return key(sections.get(a)) + "@" + key(sections.get(b)) + ";" + kind;
                    }
                }
            }
        }
        return "";
    }

    private boolean sameExam(JSONObject a, JSONObject b) throws JSONException {
        return !a.getString("examPeriod").isEmpty() && a.getString("examPeriod").equals(b.getString("examPeriod"))
                && !a.getString("courseCode").equals(b.getString("courseCode"));
    }

    private boolean meetTogether(JSONObject a, JSONObject b) throws JSONException {
        JSONArray first = a.getJSONArray("times");
        JSONArray second = b.getJSONArray("times");
        for (int i = 0; i < first.length(); i++) {
            for (int j = 0; j < second.length(); j++) {
                JSONObject x = first.getJSONObject(i);
                JSONObject y = second.getJSONObject(j);
                String[] xs = x.getString("time").split("-");
                String[] ys = y.getString("time").split("-");
                if (x.getString("dayCode").equals(y.getString("dayCode"))
                        && minutes(xs[0]) < minutes(ys[1]) && minutes(ys[0]) < minutes(xs[1])) {
                    return true;
                }
            }
        }
        return false;
    }

    /** More exams in one exam period than allowed: "campus,semester,sectionSeq,period,count" per section. */
    private String exams(List<JSONObject> sections) throws JSONException {
        Map<String, List<JSONObject>> byPeriod = new HashMap<>();
        for (JSONObject section : sections) {
            if (!section.getString("examPeriod").isEmpty()) {
                byPeriod.computeIfAbsent(section.getString("examPeriod"), p -> new ArrayList<>()).add(section);
            }
        }
        for (Map.Entry<String, List<JSONObject>> period : byPeriod.entrySet()) {
            if (period.getValue().size() > limits().getInt("maxExamsPerPeriod")) {
                StringBuilder report = new StringBuilder();
                for (JSONObject section : period.getValue()) {
                    report.append(report.length() == 0 ? "" : "@").append(key(section)).append(',').append(period.getKey())
                            .append(',').append(period.getValue().size());
                }
                return report.toString();
            }
        }
        return "";
    }

    /** The weekly contact hours of the request's sections above the limit gives a message. */
    private String contactHours(List<JSONObject> sections) throws JSONException {
        int minutes = 0;
        for (JSONObject section : sections) {
            JSONArray times = section.getJSONArray("times");
            for (int i = 0; i < times.length(); i++) {
                String[] span = times.getJSONObject(i).getString("time").split("-");
                minutes += minutes(span[1]) - minutes(span[0]) + 10;
            }
        }
        return minutes / 60 > limits().getInt("maxContactHours") ? server.message("contactHoursOver", "1") : "";
    }

    private JSONObject status(JSONObject section, String courseCode, int type) throws JSONException {
        JSONObject course = academic.course(courseCode);
        return new JSONObject().put("courseId", courseCode).put("courseCode", courseCode).put("courseEdition", "1")
                .put("creditHours", course.getInt("hours")).put("courseSection", section == null ? "" : section.getString("section"))
                .put("courseName", CollegeServer.localize(course.get("name"), "1")).put("activityCode", "1")
                .put("activityDesc", server.message("lecture", "1")).put("campusName", server.message("campus1", "1"))
                .put("campusId", "1").put("buildingName", "").put("roomCode", "").put("roomDesc", "").put("secDays", "")
                .put("secTimes", "").put("teacherName", "").put("isMain", "1").put("isClosed", "1").put("timeTable", "")
                .put("fullWeb", "").put("sectionType", "").put("mainSection", "").put("cost", 0).put("freeCourse", false)
                .put("categoryCode", course.getInt("category")).put("categoryCodeDesc", "").put("groupSeq", 0)
                .put("groupType", course.getInt("category")).put("groupTypeDesc", "").put("examDate", "")
                .put("prerequisiteType", type).put("sectionSeq", section == null ? courseCode : section.getString("sectionSeq"))
                .put("oldSection", "").put("oldSectionSeq", "").put("examPeriod", "").put("status", section == null ? 0 : 1)
                .put("overlapMsg", "").put("regError", 0).put("containActivity", false);
    }

    /** The first course of the request whose prerequisite the student has not passed, with that prerequisite. */
    private JSONArray prerequisites(String userId, List<JSONObject> request) throws JSONException {
        List<String> passed = academic.passed(userId);
        for (JSONObject section : request) {
            JSONArray required = academic.course(section.getString("courseCode")).optJSONArray("prerequisites");
            for (int i = 0; required != null && i < required.length(); i++) {
                if (!passed.contains(required.getString(i))) {
                    return new JSONArray().put(status(section, section.getString("courseCode"), 1))
                            .put(status(null, required.getString(i), 1));
                }
            }
        }
        return new JSONArray();
    }

    /**
     * Applies the requests "group-faculty-activity-room-section-course-action": 1 adds the student
     * to the section, 3 drops the course (all its sections in the semester), 5 moves the student
     * to the section. Every request is checked first; when one is refused, nothing is changed.
     */
    private String submit(String userId, String semester, String requests) throws JSONException {
        List<JSONObject[]> moves = new ArrayList<>();
        for (String request : requests.split(",")) {
            if (request.isEmpty()) {
                continue;
            }
            String[] f = request.split("-");
            String activity = f[2];
            String sectionNo = f[4];
            String course = f[5];
            int action = Integer.parseInt(f[6]);
            JSONObject target = null;
            JSONObject current = null;
            for (int i = 0; i < registration.sections().length(); i++) {
                JSONObject section = registration.sections().getJSONObject(i);
                if (section.getString("semester").equals(semester) && section.getString("courseCode").equals(course)) {
                    if (action == 3 && RegistrationRoutes.has(section.getJSONArray("students"), userId)) {
                        moves.add(new JSONObject[] {section, null});
                    }
                    if (section.getString("activityCode").equals(activity)) {
                        target = section.getString("section").equals(sectionNo) ? section : target;
                        current = RegistrationRoutes.has(section.getJSONArray("students"), userId) ? section : current;
                    }
                }
            }
            if (target == null) {
                return action == 3 ? "-1005" : action == 5 ? "-1250" : "-1000";
            }
            if (action == 1 || action == 5) {
                if (target != current && registration.closed(target)) {
                    return "-1003";
                }
                moves.add(new JSONObject[] {current, target});
            }
        }
        for (JSONObject[] move : moves) {
            if (move[0] != null) {
                remove(move[0].getJSONArray("students"), userId);
            }
            if (move[1] != null) {
                move[1].getJSONArray("students").put(userId);
            }
        }
        return "10";
    }
}
