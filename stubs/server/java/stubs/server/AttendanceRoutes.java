/*
 * Stand-in college server (see CollegeServer): the instructor's attendance taking and mark entry.
 * Attendance is kept per section, date and lecture time; marks per section, student and
 * assessment, where the student's own assessment marks screen reads them too.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Iterator;

class AttendanceRoutes {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private final CollegeServer server;
    private final InstructorRoutes instructor;

    AttendanceRoutes(CollegeServer server, InstructorRoutes instructor) {
        this.server = server;
        this.instructor = instructor;
    }

    void register() {
        server.route("absences/semester", 0, (v, body) -> attendance().getBoolean("open") ? attendance().getString("semester") : "");
        server.route("absences/validate-date", 10, (v, body) -> validateDate(v.get(0), section(v, 3, 5, 6, 7, 8), v.get(9)));
        server.route("absences/date-info", 9, (v, body) -> dateInfo(v.get(0), section(v, 2, 4, 5, 6, 7), v.get(8)));
        server.route("absences/section-times", 10, (v, body) -> lectureTimes(v.get(8), section(v, 1, 3, 4, 5, 6), "1"));
        server.route("absences/edit-allowed", 0, (v, body) -> attendance().getString("lockTaken"));
        server.route("absences/students", 11, (v, body) -> students(section(v, 3, 1, 5, 6, 2), v.get(8), v.get(10)));
        server.route("absences/all-present", 12, (v, body) -> allPresent(section(v, 3, 1, 5, 6, 2), v.get(10), v.get(7), v.get(11)));
        server.route("absences/insert", 14, (v, body) -> insert(section(v, 3, 1, 5, 6, 2), v.get(9), v.get(8), v.get(11), v.get(12), v.get(13)));
        server.route("absences/student", 8, (v, body) -> studentAbsences(section(v, 1, 2, 3, 4, 5), v.get(6), v.get(7)));
        server.route("marks/semester", 2, (v, body) -> marks().getBoolean("open") ? marks().getString("semester") : "");
        server.route("marks/validate", 9, (v, body) -> section(v, 2, 4, 5, 6, 7).getString("instructor").equals(v.get(0))
                ? "" : server.message("notYourSection", v.get(8)));
        server.route("marks/show-course-status", 0, (v, body) -> marks().getString("showCourseStatus"));
        server.route("marks/assessments", 8, (v, body) -> assessments(section(v, 1, 3, 4, 5, 6), v.get(7)));
        server.route("marks/course-statuses", 8, (v, body) -> CollegeServer.localize(marks().getJSONArray("statuses"), v.get(7)));
        server.route("marks/students", 9, (v, body) -> markRows(section(v, 1, 3, 4, 5, 6), v.get(0), v.get(7), v.get(8)));
        server.route("insertConfirmMarks/saveMarks", 0, (v, body) -> saveMarks(new JSONArray(body)));
    }

    private JSONObject attendance() throws JSONException {
        return server.data.getJSONObject("attendance");
    }

    private JSONObject marks() throws JSONException {
        return server.data.getJSONObject("marks");
    }

    /** The section whose campus, course, edition, activity and section stand at these places of the values. */
    private JSONObject section(java.util.List<String> v, int campus, int course, int edition, int activity, int section) throws JSONException {
        return instructor.academic.sectionOf(v.get(campus), v.get(course), v.get(edition), v.get(activity), v.get(section));
    }

    /** Sunday is day 1 of the college week, Thursday day 5. */
    private static String dayCode(LocalDate date) {
        return String.valueOf(date.getDayOfWeek() == DayOfWeek.SUNDAY ? 1 : date.getDayOfWeek().getValue() + 1);
    }

    private String validateDate(String date, JSONObject section, String lang) throws JSONException {
        LocalDate day = LocalDate.parse(date, DATE);
        if (day.isBefore(LocalDate.parse(attendance().getString("start"), DATE)) || day.isAfter(LocalDate.parse(attendance().getString("end"), DATE))) {
            return server.message("dateOutsideSemester", lang);
        }
        return lectureTimes(date, section, lang).length() == 0 ? server.message("noLectureOnDay", lang) : "";
    }

    /** The day's lectures of the section, each taken or not. */
    private JSONArray lectureTimes(String date, JSONObject section, String lang) throws JSONException {
        JSONObject info = dateInfo(date, section, lang);
        JSONArray times = section.getJSONArray("times");
        JSONArray lectures = new JSONArray();
        for (int i = 0; i < times.length(); i++) {
            JSONObject time = times.getJSONObject(i);
            if (time.getString("dayCode").equals(info.getString("dayCode"))) {
                String timeCode = String.valueOf(i + 1);
                lectures.put(new JSONObject(info.toString()).put("timeCode", timeCode).put("timeDesc", time.getString("time"))
                        .put("isAllPresence", records(section).has(date + "#" + timeCode)));
            }
        }
        return lectures;
    }

    private JSONObject dateInfo(String date, JSONObject section, String lang) throws JSONException {
        LocalDate day = LocalDate.parse(date, DATE);
        long week = ChronoUnit.DAYS.between(LocalDate.parse(attendance().getString("start"), DATE), day) / 7 + 1;
        return new JSONObject().put("dayCode", dayCode(day)).put("timeCode", "").put("timeDesc", "")
                .put("dayName", server.message("day" + dayCode(day), lang))
                .put("hijriDate", DATE.format(HijrahDate.from(day))).put("weekNo", String.valueOf(week)).put("isAllPresence", false);
    }

    private JSONObject records(JSONObject section) throws JSONException {
        if (!section.has("attendance")) {
            section.put("attendance", new JSONObject());
        }
        return section.getJSONObject("attendance");
    }

    private static boolean listed(JSONObject record, String list, String studentId) {
        return record != null && record.optJSONArray(list) != null && RegistrationRoutes.has(record.optJSONArray(list), studentId);
    }

    /** Each student with this lecture's state and the totals of all the lectures taken so far. */
    private JSONArray students(JSONObject section, String date, String lang) throws JSONException {
        JSONArray students = section.getJSONArray("students");
        JSONObject records = records(section);
        JSONArray reports = new JSONArray();
        for (int s = 0; s < students.length(); s++) {
            String id = students.getString(s);
            int absent = 0;
            int excused = 0;
            int late = 0;
            for (Iterator<String> keys = records.keys(); keys.hasNext(); ) {
                JSONObject record = records.getJSONObject(keys.next());
                boolean isAbsent = listed(record, "absent", id);
                excused += isAbsent && listed(record, "excused", id) ? 1 : 0;
                absent += isAbsent && !listed(record, "excused", id) ? 1 : 0;
                late += listed(record, "late", id) ? 1 : 0;
            }
            JSONArray rows = new JSONArray();
            for (Object lecture : iterable(lectureTimes(date, section, lang))) {
                JSONObject record = records.optJSONObject(date + "#" + ((JSONObject) lecture).getString("timeCode"));
                rows.put(new JSONObject().put("timeCode", ((JSONObject) lecture).getString("timeCode"))
                        .put("timeDesc", ((JSONObject) lecture).getString("timeDesc"))
                        .put("stdAbsence", listed(record, "absent", id)).put("stdLate", listed(record, "late", id))
                        .put("stdOldAbsence", listed(record, "absent", id)).put("stdOldLate", listed(record, "late", id))
                        .put("stdProhibited", false));
            }
            int lectures = attendance().getInt("lecturesPerSemester");
            reports.put(new JSONObject().put("seqNo", String.valueOf(s + 1)).put("studentId", id)
                    .put("studentName", instructor.studentName(id, lang)).put("studentAbsence", false).put("studentExcused", false)
                    .put("studentLate", false).put("oldStudentAbsence", false).put("oldStudentExcused", false).put("oldStudentLate", false)
                    .put("count", String.valueOf(absent + excused)).put("countWithExcused", String.valueOf(excused))
                    .put("countWithoutExcused", String.valueOf(absent)).put("index", String.valueOf(s + 1))
                    .put("disabledExcused", true).put("showLink", true).put("studyType", "1").put("enableAbsence", true)
                    .put("countWithLate", String.valueOf(late)).put("warningPercent", String.valueOf(absent * 100 / lectures))
                    .put("totalAbsencePercent", String.valueOf((absent + excused) * 100 / lectures)).put("stdAbsence", "")
                    .put("stdLate", "").put("stdOldAbsence", "").put("stdOldLate", "")
                    .put("statusCodeDesc", absent * 100 / lectures >= 25 ? server.message("denied", lang) : server.message("regular", lang))
                    .put("timeCode", "").put("aboutToDenaid", "").put("stdProhibited", "")
                    .put("insertAbsencesTableSectionList", rows));
        }
        return reports;
    }

    private static Iterable<Object> iterable(JSONArray array) {
        java.util.List<Object> list = new java.util.ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.opt(i));
        }
        return list;
    }

    /** Marks the lecture taken with everyone present (flag 1), or opens it again (flag 0). */
    private String allPresent(JSONObject section, String date, String timeCode, String flag) throws JSONException {
        if (flag.equals("1")) {
            records(section).put(date + "#" + timeCode, new JSONObject().put("absent", new JSONArray()).put("late", new JSONArray()));
        } else {
            records(section).remove(date + "#" + timeCode);
        }
        return "true";
    }

    /** Takes the lecture: the changed students lose their state, then the absent and late ones get theirs. */
    private String insert(JSONObject section, String date, String timeCode, String absent, String late, String changed) throws JSONException {
        JSONObject record = records(section).optJSONObject(date + "#" + timeCode);
        if (record == null) {
            record = new JSONObject().put("absent", new JSONArray()).put("late", new JSONArray());
            records(section).put(date + "#" + timeCode, record);
        }
        for (String id : changed.split(",")) {
            for (String list : new String[] {"absent", "late"}) {
                JSONArray ids = record.getJSONArray(list);
                for (int i = ids.length() - 1; i >= 0; i--) {
                    if (ids.getString(i).equals(id)) {
                        ids.remove(i);
                    }
                }
            }
        }
        for (String id : absent.split(",")) {
            if (!id.equals("null") && !listed(record, "absent", id)) {
                record.getJSONArray("absent").put(id);
            }
        }
        for (String id : late.split(",")) {
            if (!id.equals("null") && !listed(record, "late", id)) {
                record.getJSONArray("late").put(id);
            }
        }
        return "true";
    }

    /** The lectures in which the student was absent or late. */
    private JSONArray studentAbsences(JSONObject section, String studentId, String lang) throws JSONException {
        JSONObject records = records(section);
        JSONArray lectures = new JSONArray();
        for (Iterator<String> keys = records.keys(); keys.hasNext(); ) {
            String key = keys.next();
            JSONObject record = records.getJSONObject(key);
            if (listed(record, "absent", studentId) || listed(record, "late", studentId)) {
                String date = key.substring(0, key.indexOf('#'));
                JSONObject info = dateInfo(date, section, lang);
                JSONObject time = section.getJSONArray("times").getJSONObject(Integer.parseInt(key.substring(key.indexOf('#') + 1)) - 1);
                lectures.put(new JSONObject().put("weekNo", info.getString("weekNo")).put("day", info.getString("dayName"))
                        .put("time", time.getString("time")).put("absence", listed(record, "absent", studentId))
                        .put("execused", listed(record, "excused", studentId)).put("late", listed(record, "late", studentId))
                        .put("lectureDate", date));
            }
        }
        return lectures;
    }

    private JSONArray assessments(JSONObject section, String lang) throws JSONException {
        return (JSONArray) CollegeServer.localize(section.getJSONArray("assessments"), lang);
    }

    /** Each student of the section with the assessment's mark and the total of all the marks. */
    private JSONArray markRows(JSONObject section, String semester, String lang, String assessmentCode) throws JSONException {
        JSONArray students = section.getJSONArray("students");
        JSONArray rows = new JSONArray();
        for (int s = 0; s < students.length(); s++) {
            String id = students.getString(s);
            JSONObject own = section.getJSONObject("marks").optJSONObject(id);
            double total = InstructorRoutes.totalMark(section, id);
            String mark = own == null ? "null" : own.optString(assessmentCode, "null");
            String status = section.getJSONObject("courseStatuses").optString(id, "1");
            rows.put(new JSONObject().put("assessmentCode", assessmentCode).put("mark", mark).put("oldMark", mark)
                    .put("entryUser", section.getString("instructor")).put("entryDate", "").put("disabled", false)
                    .put("seqNo", String.valueOf(s + 1)).put("studentId", id).put("studentName", instructor.studentName(id, lang))
                    .put("studentIndex", id).put("statusCode", status).put("crsStatus", status)
                    .put("crsStatusTxt", CollegeServer.localize(CollegeServer.find(marks().getJSONArray("statuses"), "itemValue", status).get("itemDesc"), lang))
                    .put("totalMark", AcademicRoutes.twoPlaces(total)).put("grade", "").put("oldCrsStatus", status)
                    .put("enabled", true).put("regular", true).put("crsGradeCode", "").put("crsGradeCodeDesc", "").put("financialOk", true)
                    .put("semester", semester).put("campusNo", section.getString("campusNo")).put("degreeCode", section.getString("degreeCode"))
                    .put("courseNo", section.getString("courseNo")).put("courseEdition", section.getString("courseEdition"))
                    .put("activityCode", section.getString("activityCode")).put("section", section.getString("section"))
                    .put("langId", Integer.parseInt(lang)));
        }
        return rows;
    }

    /**
     * Stores each posted row's mark (an empty mark clears it) and course status (the picked one,
     * else the one it had); refused with a message once marks entry has closed.
     */
    private String saveMarks(JSONArray rows) throws JSONException {
        if (!marks().getBoolean("open")) {
            return server.message("marksClosed", rows.length() == 0 ? "1" : rows.getJSONObject(0).optString("langId"));
        }
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            JSONObject section = instructor.academic.sectionOf(row.getString("campusNo"), row.getString("courseNo"),
                    row.getString("courseEdition"), row.getString("activityCode"), row.getString("section"));
            JSONObject marks = section.getJSONObject("marks");
            if (!marks.has(row.getString("studentId"))) {
                marks.put(row.getString("studentId"), new JSONObject());
            }
            String mark = row.optString("mark", "");
            if (mark.isEmpty()) {
                marks.getJSONObject(row.getString("studentId")).remove(row.getString("assessmentCode"));
            } else {
                marks.getJSONObject(row.getString("studentId")).put(row.getString("assessmentCode"), mark);
            }
            // The app posts a status picked on the list as crsGradeCode, and the one it had as crsStatus.
            String picked = row.optString("crsGradeCode", "");
            section.getJSONObject("courseStatuses").put(row.getString("studentId"), picked.isEmpty() ? row.optString("crsStatus", "1") : picked);
        }
        return "true";
    }
}
