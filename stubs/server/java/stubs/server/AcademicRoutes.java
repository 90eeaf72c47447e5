/*
 * Stand-in college server (see CollegeServer): the student's academic records, computed from the
 * stored grades and plans: status history, passed and remaining plan courses, transcript with its
 * checks, clearance, and the marks of the current sections' assessments.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class AcademicRoutes {

    private final CollegeServer server;

    AcademicRoutes(CollegeServer server) {
        this.server = server;
    }

    void register() {
        server.route("academic/record", 2, (v, body) -> statusHistory(v.get(0), v.get(1)));
        server.route("plan/taken", 3, (v, body) -> planCourses(v.get(0), v.get(1), v.get(2), true));
        server.route("plan/remaining", 3, (v, body) -> planCourses(v.get(0), v.get(1), v.get(2), false));
        server.route("plan/taken/categories", 2, (v, body) -> categories(v.get(0), v.get(1), true));
        server.route("plan/remaining/categories", 2, (v, body) -> categories(v.get(0), v.get(1), false));
        server.route("transcript/access", 4, (v, body) -> transcriptAccess(v.get(1)));
        server.route("transcript/precheck", 7, (v, body) -> transcriptPrecheck(v.get(6)));
        server.route("transcript/confirm", 2, (v, body) -> String.valueOf(semesterName(v.get(1), "1") != null));
        server.route("transcript/equivalent", 2, (v, body) -> CollegeServer.localize(student(v.get(1)).getJSONArray("equivalents"), "1"));
        server.route("transcript/semesters", 4, (v, body) -> transcript(v.get(1)));
        server.route("disclaimer/message", 2, (v, body) -> clearanceMessage(v.get(0), v.get(1)));
        server.route("disclaimer/items", 2, (v, body) -> CollegeServer.localize(student(v.get(0)).getJSONArray("clearance"), v.get(1)));
        server.route("assessments/sections", 3, (v, body) -> studentSections(v.get(0), v.get(1), v.get(2)));
        server.route("assessments/marks", 9, (v, body) -> assessmentMarks(v.get(0), v.get(2), sectionOf(v.get(4), v.get(5), v.get(6), v.get(7), v.get(8))));
    }

    JSONObject student(String userId) throws JSONException {
        return server.data.getJSONObject("students").getJSONObject(userId);
    }

    JSONObject course(String code) throws JSONException {
        return server.data.getJSONObject("catalog").getJSONObject(code);
    }

    String semesterName(String semester, String lang) throws JSONException {
        Object name = server.data.getJSONObject("semesterNames").opt(semester);
        return name == null ? null : (String) CollegeServer.localize(name, lang);
    }

    double points(String grade) throws JSONException {
        return server.data.getJSONObject("gradePoints").getDouble(grade);
    }

    static String twoPlaces(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** The student's graded courses by semester, in the order they were taken. */
    Map<String, List<JSONObject>> gradesBySemester(String userId) throws JSONException {
        Map<String, List<JSONObject>> semesters = new LinkedHashMap<>();
        JSONArray grades = student(userId).getJSONArray("grades");
        for (int i = 0; i < grades.length(); i++) {
            JSONObject grade = grades.getJSONObject(i);
            semesters.computeIfAbsent(grade.getString("semester"), s -> new ArrayList<>()).add(grade);
        }
        return semesters;
    }

    private JSONArray statusHistory(String userId, String lang) throws JSONException {
        JSONArray history = (JSONArray) CollegeServer.localize(student(userId).getJSONArray("statusHistory"), lang);
        for (int i = 0; i < history.length(); i++) {
            JSONObject record = history.getJSONObject(i);
            record.put("semesterDesc", semesterName(record.getString("semester"), lang))
                    .put("startSemester", semesterName(record.getString("startSemester"), lang))
                    .put("endSemester", semesterName(record.getString("endSemester"), lang));
        }
        return history;
    }

    /** The courses passed so far (the passed ones of the stored grades, not F). */
    List<String> passed(String userId) throws JSONException {
        List<String> passed = new ArrayList<>();
        for (List<JSONObject> semester : gradesBySemester(userId).values()) {
            for (JSONObject grade : semester) {
                if (!grade.getString("grade").equals("F")) {
                    passed.add(grade.getString("course"));
                }
            }
        }
        return passed;
    }

    /** The plan's courses that the student passed (taken) or has still to pass, in one category or all ("-1"). */
    private JSONArray planCourses(String userId, String category, String lang, boolean taken) throws JSONException {
        JSONObject student = student(userId);
        JSONArray plan = server.data.getJSONObject("plans").getJSONArray(student.getString("majorId"));
        List<String> passed = passed(userId);
        JSONArray courses = new JSONArray();
        for (int i = 0; i < plan.length(); i++) {
            String code = plan.getString(i);
            JSONObject course = course(code);
            if (passed.contains(code) != taken || !(category.equals("-1") || category.equals(course.getString("category")))) {
                continue;
            }
            JSONObject group = server.data.getJSONObject("categories").getJSONObject(course.getString("category"));
            courses.put(new JSONObject().put("courseCode", code).put("courseName", CollegeServer.localize(course.get("name"), lang))
                    .put("courseNo", course.getString("courseNo")).put("levelCode", course.getString("level"))
                    .put("levelDesc", server.message("level", lang) + " " + course.getString("level"))
                    .put("taken", taken ? "1" : "0").put("categoryCode", course.getString("category"))
                    .put("categoryDesc", CollegeServer.localize(group, lang)).put("groupType", course.getString("category"))
                    .put("groupDesc", CollegeServer.localize(group, lang)).put("creditHours", course.getString("hours")));
        }
        return courses;
    }

    /** The hours of the plan's taken (or remaining) courses, by category. */
    private JSONArray categories(String userId, String lang, boolean taken) throws JSONException {
        JSONArray courses = planCourses(userId, "-1", lang, taken);
        Map<String, JSONObject> byCategory = new LinkedHashMap<>();
        for (int i = 0; i < courses.length(); i++) {
            JSONObject course = courses.getJSONObject(i);
            JSONObject category = byCategory.computeIfAbsent(course.getString("categoryCode"), c -> new JSONObject());
            category.put("categoryCode", course.getString("categoryCode")).put("categoryDesc", course.getString("categoryDesc"))
                    .put("hoursLabel", server.message("hours", lang))
                    .put("categoryHrs", String.valueOf(category.optInt("categoryHrs", 0) + course.getInt("creditHours")));
        }
        return new JSONArray(byCategory.values());
    }

    /** A hold on the student's record blocks the transcript; no hold gives "". */
    private String transcriptAccess(String userId) throws JSONException {
        JSONArray holds = student(userId).optJSONArray("holds");
        return holds != null && holds.toString().contains("\"transcript\"") ? server.message("transcriptHold", "1") : "";
    }

    /** A student on probation is told so before the transcript opens. */
    private String transcriptPrecheck(String userId) throws JSONException {
        return probationCount(userId, null) > 0 ? server.message("transcriptProbation", "1") : "";
    }

    /** The semesters up to the given one (all when null) whose GPA is under 2. */
    private int probationCount(String userId, String upTo) throws JSONException {
        int count = 0;
        for (Map.Entry<String, List<JSONObject>> semester : gradesBySemester(userId).entrySet()) {
            double[] totals = totals(semester.getValue());
            count += totals[2] > 0 && totals[3] / totals[2] < 2 ? 1 : 0;
            if (semester.getKey().equals(upTo)) {
                break;
            }
        }
        return count;
    }

    /** Attempted, earned and graded hours and the points of a list of graded courses. */
    double[] totals(List<JSONObject> grades) throws JSONException {
        double[] totals = new double[4];
        for (JSONObject grade : grades) {
            int hours = course(grade.getString("course")).getInt("hours");
            totals[0] += hours;
            totals[1] += grade.getString("grade").equals("F") ? 0 : hours;
            totals[2] += hours;
            totals[3] += hours * points(grade.getString("grade"));
        }
        return totals;
    }

    private JSONObject summary(String header, double[] totals) throws JSONException {
        return new JSONObject().put("header", header).put("attemptedHrs", String.valueOf((int) totals[0]))
                .put("earnedHrs", String.valueOf((int) totals[1])).put("gradedHrs", String.valueOf((int) totals[2]))
                .put("semesterPoints", twoPlaces(totals[3]))
                .put("semesterGPA", twoPlaces(totals[2] == 0 ? 0 : totals[3] / totals[2]));
    }

    /** One report per graded semester: its courses, its and the cumulative hours, points and GPA. */
    private JSONArray transcript(String userId) throws JSONException {
        JSONObject student = (JSONObject) CollegeServer.localize(student(userId), "1");
        JSONArray reports = new JSONArray();
        List<JSONObject> all = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> semester : gradesBySemester(userId).entrySet()) {
            String name = semesterName(semester.getKey(), "1");
            double[] own = totals(semester.getValue());
            all.addAll(semester.getValue());
            String status = own[3] / own[2] < 2 ? server.message("onProbation", "1") : server.message("regular", "1");
            JSONArray courses = new JSONArray();
            for (JSONObject grade : semester.getValue()) {
                JSONObject course = course(grade.getString("course"));
                courses.put(new JSONObject().put("semester", semester.getKey()).put("semesterDesc", name)
                        .put("semesterStatus", status).put("semesterMajor", student.getString("majorName"))
                        .put("courseCode", grade.getString("course")).put("courseName", CollegeServer.localize(course.get("name"), "1"))
                        .put("gradeDesc", grade.getString("grade")).put("crdtHrs", course.getString("hours"))
                        .put("qltyPoints", twoPlaces(course.getInt("hours") * points(grade.getString("grade"))))
                        .put("confirmedMark", grade.getString("mark")).put("courseStatus", server.message(
                                grade.getString("grade").equals("F") ? "failed" : "passed", "1")));
            }
            reports.put(new JSONObject()
                    .put("semesterTable", new JSONArray().put(new JSONObject().put("semester", semester.getKey())
                            .put("semesterDesc", name).put("semesterStatus", status)))
                    .put("probationTable", new JSONArray().put(new JSONObject().put("majorName", student.getString("majorName"))
                            .put("planType", student.getString("planeType"))
                            .put("probationCount", String.valueOf(probationCount(userId, semester.getKey())))))
                    .put("summerizationTable", new JSONArray().put(summary(server.message("semester", "1"), own))
                            .put(summary(server.message("cumulative", "1"), totals(all))))
                    .put("transSemDtlTable", courses));
        }
        return reports;
    }

    private String clearanceMessage(String userId, String lang) throws JSONException {
        JSONArray items = student(userId).getJSONArray("clearance");
        int open = 0;
        for (int i = 0; i < items.length(); i++) {
            open += items.getJSONObject(i).getBoolean("checked") ? 0 : 1;
        }
        return open == 0 ? server.message("cleared", lang) : server.message("clearanceOpen", lang) + " " + open;
    }

    /** The section of the given key (campus, course, edition, activity, section). */
    JSONObject sectionOf(String campusNo, String courseNo, String edition, String activity, String section) throws JSONException {
        JSONArray sections = server.data.getJSONArray("sections");
        for (int i = 0; i < sections.length(); i++) {
            JSONObject candidate = sections.getJSONObject(i);
            if (candidate.getString("campusNo").equals(campusNo) && candidate.getString("courseNo").equals(courseNo)
                    && candidate.getString("courseEdition").equals(edition) && candidate.getString("activityCode").equals(activity)
                    && candidate.getString("section").equals(section)) {
                return candidate;
            }
        }
        return null;
    }

    /** The sections the student is in for the semester, each with the sum of its marks so far. */
    private JSONArray studentSections(String userId, String semester, String lang) throws JSONException {
        JSONArray sections = server.data.getJSONArray("sections");
        JSONArray result = new JSONArray();
        for (int i = 0; i < sections.length(); i++) {
            JSONObject section = sections.getJSONObject(i);
            if (!section.getString("semester").equals(semester) || !section.getJSONArray("students").toString().contains("\"" + userId + "\"")) {
                continue;
            }
            JSONObject course = course(section.getString("courseCode"));
            JSONArray marks = assessmentMarks(userId, lang, section).getJSONArray("assessmentMarkTable");
            double sum = 0;
            for (int m = 0; m < marks.length(); m++) {
                String mark = marks.getJSONObject(m).getString("mark");
                sum += mark.equals("null") ? 0 : Double.parseDouble(mark);
            }
            result.put(new JSONObject().put("sumation", twoPlaces(sum)).put("courseNo", section.getString("courseNo"))
                    .put("courseCode", section.getString("courseCode")).put("courseName", CollegeServer.localize(course.get("name"), lang))
                    .put("activityDesc", CollegeServer.localize(section.get("activityDesc"), lang)).put("confirmedMark", "")
                    .put("creditHours", course.getString("hours")).put("gradeDesc", "").put("campusNo", section.getString("campusNo"))
                    .put("degreeCode", section.getString("degreeCode")).put("courseEdition", section.getString("courseEdition"))
                    .put("activityCode", section.getString("activityCode")).put("section", section.getString("section"))
                    .put("index", String.valueOf(result.length() + 1)));
        }
        return result;
    }

    /** The student's mark in each of the section's assessments ("null" when none is entered). */
    JSONObject assessmentMarks(String userId, String lang, JSONObject section) throws JSONException {
        JSONObject own = section.getJSONObject("marks").optJSONObject(userId);
        JSONArray assessments = section.getJSONArray("assessments");
        JSONArray marks = new JSONArray();
        for (int i = 0; i < assessments.length(); i++) {
            JSONObject assessment = assessments.getJSONObject(i);
            String code = assessment.getString("assessmentCode");
            marks.put(new JSONObject().put("assessmentCode", code)
                    .put("assessmentDesc", CollegeServer.localize(assessment.get("assessmentDesc"), lang))
                    .put("mark", own == null ? "null" : own.optString(code, "null"))
                    .put("assessmentPeriod", assessment.getBoolean("isAssessmentPeriod"))
                    .put("assessmentMax", assessment.getString("maxMark")));
        }
        JSONObject student = student(userId);
        return new JSONObject().put("studentId", userId).put("studentName", student.getString("actorName"))
                .put("assessmentMarkTable", marks);
    }
}
