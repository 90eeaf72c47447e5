/*
 * Stand-in college server (see CollegeServer): the student's registered schedule, the offered
 * courses, and the results and GPA of a term.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

class RegistrationRoutes {

    final CollegeServer server;
    final AcademicRoutes academic;

    RegistrationRoutes(CollegeServer server, AcademicRoutes academic) {
        this.server = server;
        this.academic = academic;
    }

    void register() {
        server.route("schedule/semesters", 2, (v, body) -> scheduleSemesters(v.get(0), v.get(1)));
        server.route("schedule/check", 2, (v, body) -> hold(v.get(0), "schedule", v.get(1)));
        server.route("schedule/confirm", 7, (v, body) -> confirmSchedule(v.get(0), v.get(2), v.get(6)));
        server.route("schedule/acknowledge", 2, (v, body) -> acknowledge(v.get(0), v.get(1)));
        server.route("schedule/courses", 7, (v, body) -> schedule(v.get(0), v.get(1), v.get(2)));
        server.route("courses/offered", 11, (v, body) -> offered(v.get(2), v.get(6), v.get(10)));
        server.route("results/courses", 3, (v, body) -> results(v.get(0), v.get(1), v.get(2)));
        server.route("results/gpa", 2, (v, body) -> gpa(v.get(0), v.get(1)));
    }

    JSONArray sections() throws JSONException {
        return server.data.getJSONArray("sections");
    }

    static boolean has(JSONArray array, String value) {
        return array.toString().contains("\"" + value + "\"");
    }

    /** The sections of the semester, those the student is in (or, with false, not in). */
    List<JSONObject> sectionsOf(String userId, String semester, boolean in) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < sections().length(); i++) {
            JSONObject section = sections().getJSONObject(i);
            if (section.getString("semester").equals(semester) && has(section.getJSONArray("students"), userId) == in) {
                list.add(section);
            }
        }
        return list;
    }

    String hold(String userId, String kind, String lang) throws JSONException {
        JSONArray holds = academic.student(userId).optJSONArray("holds");
        return holds != null && has(holds, kind) ? server.message("financialHold", lang) : "";
    }

    String staffName(String staffId, String lang) throws JSONException {
        JSONObject staff = server.data.getJSONObject("staff").optJSONObject(staffId);
        return staff == null ? "" : (String) CollegeServer.localize(staff.get("2".equals(lang) ? "actorNameEn" : "actorName"), lang);
    }

    /** The time table of a section: its days, times and rooms. */
    JSONArray timeTable(JSONObject section, String lang) throws JSONException {
        JSONArray times = section.getJSONArray("times");
        JSONArray table = new JSONArray();
        for (int i = 0; i < times.length(); i++) {
            JSONObject time = times.getJSONObject(i);
            table.put(new JSONObject().put("day", CollegeServer.localize(time.get("day"), lang))
                    .put("time", time.getString("time")).put("room", time.getString("room")));
        }
        return table;
    }

    private JSONArray scheduleSemesters(String userId, String lang) throws JSONException {
        TreeSet<String> semesters = new TreeSet<>();
        for (int i = 0; i < sections().length(); i++) {
            JSONObject section = sections().getJSONObject(i);
            if (has(section.getJSONArray("students"), userId)) {
                semesters.add(section.getString("semester"));
            }
        }
        JSONArray list = new JSONArray();
        for (String semester : semesters.descendingSet()) {
            list.put(new JSONObject().put("itemValue", semester).put("itemDesc", academic.semesterName(semester, lang)));
        }
        return list;
    }

    /** A student on probation confirms the schedule's terms once a semester. */
    private String confirmSchedule(String userId, String semester, String lang) throws JSONException {
        JSONObject student = academic.student(userId);
        JSONArray acknowledged = student.optJSONArray("acknowledged");
        boolean done = acknowledged != null && has(acknowledged, semester);
        return student.getString("statusCode").equals("3") && !done ? server.message("probationSchedule", lang) : "";
    }

    private String acknowledge(String userId, String semester) throws JSONException {
        JSONObject student = academic.student(userId);
        if (!student.has("acknowledged")) {
            student.put("acknowledged", new JSONArray());
        }
        student.getJSONArray("acknowledged").put(semester);
        return "true";
    }

    private JSONArray schedule(String userId, String semester, String lang) throws JSONException {
        JSONArray courses = new JSONArray();
        for (JSONObject section : sectionsOf(userId, semester, true)) {
            JSONObject course = academic.course(section.getString("courseCode"));
            boolean main = section.getString("activityCode").equals("1");
            courses.put(new JSONObject().put("courseCode", section.getString("courseCode"))
                    .put("courseEdition", section.getString("courseEdition")).put("section", section.getString("section"))
                    .put("courseName", CollegeServer.localize(course.get("name"), lang))
                    .put("activityDesc", CollegeServer.localize(section.get("activityDesc"), lang))
                    .put("campusName", server.message("campus" + section.getString("campusNo"), lang))
                    .put("instructor", staffName(section.getString("instructor"), lang)).put("gender", "1")
                    .put("sectionSeq", section.getString("sectionSeq")).put("isMain", main ? "1" : "0").put("showActivity", true)
                    .put("crdHrs", main ? course.getString("hours") : "0").put("loadHrs", course.getString("hours"))
                    .put("time", section.getJSONArray("times").getJSONObject(0).getString("time"))
                    .put("courseNo", section.getString("courseNo")).put("activityCode", section.getString("activityCode"))
                    .put("campusNo", section.getString("campusNo")).put("degreeCode", section.getString("degreeCode"))
                    .put("tableIndex", String.valueOf(courses.length() + 1)).put("entryDate", "")
                    .put("groupTypeDesc", CollegeServer.localize(server.data.getJSONObject("categories").get(course.getString("category")), lang))
                    .put("timeTable", timeTable(section, lang)));
        }
        return courses;
    }

    boolean closed(JSONObject section) throws JSONException {
        return section.getJSONArray("students").length() >= section.getInt("capacity");
    }

    /** The sections offered in the semester for the degree, each open or closed by its seats. */
    private JSONArray offered(String semester, String degree, String lang) throws JSONException {
        JSONArray courses = new JSONArray();
        for (int i = 0; i < sections().length(); i++) {
            JSONObject section = sections().getJSONObject(i);
            if (!section.getString("semester").equals(semester) || !section.getString("degreeCode").equals(degree)) {
                continue;
            }
            JSONObject course = academic.course(section.getString("courseCode"));
            boolean main = section.getString("activityCode").equals("1");
            courses.put(new JSONObject().put("courseNumber", section.getString("courseNo"))
                    .put("courseCode", section.getString("courseCode")).put("courseEdition", section.getString("courseEdition"))
                    .put("section", section.getString("section")).put("courseName", CollegeServer.localize(course.get("name"), lang))
                    .put("activity", CollegeServer.localize(section.get("activityDesc"), lang))
                    .put("campusName", server.message("campus" + section.getString("campusNo"), lang))
                    .put("buildingName", section.getJSONArray("times").getJSONObject(0).getString("room"))
                    .put("instructor", staffName(section.getString("instructor"), lang)).put("studyCode", "1")
                    .put("isClosed", server.message(closed(section) ? "closed" : "open", lang)).put("detials", "")
                    .put("gender", "1").put("degree", section.getString("degreeCode")).put("statusColor", closed(section) ? "red" : "white")
                    .put("sectionTimes", section.getJSONArray("times").getJSONObject(0).getString("time"))
                    .put("sectionSeq", section.getString("sectionSeq")).put("isMain", main ? "1" : "0")
                    .put("examPeriod", section.optString("examPeriod", "")).put("showActivity", true)
                    .put("creditHours", main ? course.getString("hours") : "0").put("timeTable", timeTable(section, lang)));
        }
        return courses;
    }

    /** The term's graded courses: stored grades of a past term, else the grades posted in its sections. */
    private List<JSONObject> termGrades(String userId, String term) throws JSONException {
        List<JSONObject> grades = academic.gradesBySemester(userId).get(term);
        if (grades != null) {
            return grades;
        }
        grades = new ArrayList<>();
        for (JSONObject section : sectionsOf(userId, term, true)) {
            if (section.getString("activityCode").equals("1")) {
                grades.add(new JSONObject().put("semester", term).put("course", section.getString("courseCode"))
                        .put("grade", section.getJSONObject("grades").optString(userId, "")));
            }
        }
        return grades;
    }

    private JSONArray results(String userId, String term, String lang) throws JSONException {
        JSONArray results = new JSONArray();
        for (JSONObject grade : termGrades(userId, term)) {
            JSONObject course = academic.course(grade.getString("course"));
            results.put(new JSONObject().put("courseNo", course.getString("courseNo")).put("courseCode", grade.getString("course"))
                    .put("courseName", CollegeServer.localize(course.get("name"), lang))
                    .put("activityDesc", server.message("lecture", lang)).put("creditHours", course.getString("hours"))
                    .put("gradeDesc", grade.getString("grade")));
        }
        return results;
    }

    /** The GPA of the term's graded courses, and of all graded courses up to it. */
    private JSONObject gpa(String userId, String term) throws JSONException {
        List<JSONObject> semester = new ArrayList<>();
        List<JSONObject> cumulative = new ArrayList<>();
        for (List<JSONObject> grades : academic.gradesBySemester(userId).values()) {
            if (grades.get(0).getString("semester").compareTo(term) <= 0) {
                cumulative.addAll(grades);
            }
        }
        for (JSONObject grade : termGrades(userId, term)) {
            if (!grade.getString("grade").isEmpty()) {
                semester.add(grade);
                if (!cumulative.contains(grade)) {
                    cumulative.add(grade);
                }
            }
        }
        double[] own = academic.totals(semester);
        double[] all = academic.totals(cumulative);
        return new JSONObject().put("semesterGPA", AcademicRoutes.twoPlaces(own[2] == 0 ? 0 : own[3] / own[2]))
                .put("cumGPA", AcademicRoutes.twoPlaces(all[2] == 0 ? 0 : all[3] / all[2]));
    }
}
