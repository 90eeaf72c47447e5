/*
 * Stand-in college server (see CollegeServer): the instructor's profile, teaching schedule,
 * sections and their students, and the e-mail to students, recorded in the mailbox.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class InstructorRoutes {

    final CollegeServer server;
    final AcademicRoutes academic;
    final RegistrationRoutes registration;

    InstructorRoutes(CollegeServer server, AcademicRoutes academic, RegistrationRoutes registration) {
        this.server = server;
        this.academic = academic;
        this.registration = registration;
    }

    void register() {
        server.route("staff/info", 2, (v, body) -> staffInfo(v.get(0), v.get(1)));
        server.route("staff/schedule", 3, (v, body) -> schedule(v.get(0), v.get(1), v.get(2)));
        server.route("staff/sections", 4, (v, body) -> sections(v.get(1), v.get(2), v.get(3)));
        server.route("staff/section-students", 7, (v, body) -> sectionStudents(
                academic.sectionOf(v.get(5), v.get(1), v.get(2), v.get(3), v.get(4)), v.get(6)));
        server.route("staff/section-emails", 3, (v, body) -> sectionEmails(v.get(0), v.get(1), v.get(2)));
        server.route("staff/advisee-emails", 2, (v, body) -> adviseeEmails(v.get(0), v.get(1)));
        server.route("staff/send-email", 7, (v, body) -> sendEmail(v.get(0), v.get(1), v.get(2), v.get(3), v.get(6)));
    }

    JSONObject staff(String userId) throws JSONException {
        return server.data.getJSONObject("staff").getJSONObject(userId);
    }

    /** The instructor's sections of the semester. */
    List<JSONObject> teaching(String userId, String semester) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < registration.sections().length(); i++) {
            JSONObject section = registration.sections().getJSONObject(i);
            if (section.getString("instructor").equals(userId) && section.getString("semester").equals(semester)) {
                list.add(section);
            }
        }
        return list;
    }

    String studentName(String studentId, String lang) throws JSONException {
        return academic.student(studentId).getString("2".equals(lang) ? "actorNameEn" : "actorName");
    }

    private JSONObject staffInfo(String userId, String lang) throws JSONException {
        JSONObject staff = (JSONObject) CollegeServer.localize(staff(userId), lang);
        JSONObject info = staff.getJSONObject("info");
        return info.put("staffNameAr", staff.getString("actorName")).put("staffNameEn", staff.getString("actorNameEn"))
                .put("email", staff.getString("email"));
    }

    private JSONArray schedule(String userId, String semester, String lang) throws JSONException {
        JSONArray entries = new JSONArray();
        for (JSONObject section : teaching(userId, semester)) {
            JSONObject course = academic.course(section.getString("courseCode"));
            entries.put(new JSONObject().put("courseCode", section.getString("courseCode"))
                    .put("courseName", CollegeServer.localize(course.get("name"), lang)).put("courseSection", section.getString("section"))
                    .put("activity", section.getString("activityCode")).put("activityDesc", CollegeServer.localize(section.get("activityDesc"), lang))
                    .put("campus", server.message("campus" + section.getString("campusNo"), lang))
                    .put("time", section.getJSONArray("times").getJSONObject(0).getString("time"))
                    .put("sectionSeq", section.getString("sectionSeq")).put("showActivity", true)
                    .put("crdHrs", course.getString("hours")).put("timeTable", registration.timeTable(section, lang)));
        }
        return entries;
    }

    private JSONArray sections(String userId, String semester, String lang) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject section : teaching(userId, semester)) {
            JSONObject course = academic.course(section.getString("courseCode"));
            list.put(new JSONObject().put("campusNo", section.getString("campusNo")).put("degreeCode", section.getString("degreeCode"))
                    .put("courseNo", section.getString("courseNo")).put("courseEdition", section.getString("courseEdition"))
                    .put("activityCode", section.getString("activityCode")).put("section", section.getString("section"))
                    .put("courseCode", section.getString("courseCode")).put("courseName", CollegeServer.localize(course.get("name"), lang))
                    .put("degreeDesc", server.message("degree" + section.getString("degreeCode"), lang))
                    .put("campusName", server.message("campus" + section.getString("campusNo"), lang))
                    .put("activityDesc", CollegeServer.localize(section.get("activityDesc"), lang))
                    .put("sectionSeq", section.getString("sectionSeq")).put("checkType", "1").put("courseFacId", "10")
                    .put("courseDeptId", "101").put("sectionKey", section.getString("sectionSeq")));
        }
        return list;
    }

    /** The section's students, each with the sum of the marks entered so far. */
    private JSONArray sectionStudents(JSONObject section, String lang) throws JSONException {
        JSONArray students = section.getJSONArray("students");
        JSONArray list = new JSONArray();
        for (int i = 0; i < students.length(); i++) {
            String id = students.getString(i);
            double total = totalMark(section, id);
            JSONObject student = academic.student(id);
            list.put(new JSONObject().put("seqNo", String.valueOf(i + 1)).put("studentId", id).put("studentName", studentName(id, lang))
                    .put("studentIndex", String.valueOf(i + 1)).put("crsStatus", "1")
                    .put("crsStatusTxt", CollegeServer.localize(student.get("statusDesc"), lang))
                    .put("studentFac", student.optString("facultyId", "")).put("marks", AcademicRoutes.twoPlaces(total))
                    .put("totalMark", AcademicRoutes.twoPlaces(total)).put("oldCrsStatus", "1"));
        }
        return list;
    }

    /** The sum of the marks entered so far for the student in the section (an empty mark counts 0). */
    static double totalMark(JSONObject section, String studentId) throws JSONException {
        JSONObject marks = section.getJSONObject("marks").optJSONObject(studentId);
        double total = 0;
        for (java.util.Iterator<String> codes = marks == null ? new ArrayList<String>().iterator() : marks.keys(); codes.hasNext(); ) {
            String mark = marks.getString(codes.next());
            total += mark.equals("null") || mark.isEmpty() ? 0 : Double.parseDouble(mark);
        }
        return total;
    }

    private JSONObject group(String key, String description, List<String> studentIds, JSONObject section, String lang) throws JSONException {
        JSONArray students = new JSONArray();
        for (String id : studentIds) {
            JSONObject student = academic.student(id);
            JSONObject entry = new JSONObject().put("studentId", id).put("studentName", studentName(id, lang))
                    .put("email", student.getString("email")).put("sectionKey", key);
            for (String field : "courseNo courseEdition activityCode section courseCode sectionSeq".split(" ")) {
                entry.put(field, section == null ? "" : section.getString(field));
            }
            entry.put("courseName", section == null ? "" : CollegeServer.localize(academic.course(section.getString("courseCode")).get("name"), lang))
                    .put("activityDesc", section == null ? "" : CollegeServer.localize(section.get("activityDesc"), lang))
                    .put("campus", section == null ? "" : server.message("campus" + section.getString("campusNo"), lang));
            students.put(entry);
        }
        return new JSONObject().put("sectionKey", key).put("sectionDesc", description).put("sectionStudents", students);
    }

    private static List<String> ids(JSONArray array) throws JSONException {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            ids.add(array.getString(i));
        }
        return ids;
    }

    private JSONArray sectionEmails(String userId, String semester, String lang) throws JSONException {
        JSONArray groups = new JSONArray();
        for (JSONObject section : teaching(userId, semester)) {
            String description = section.getString("courseCode") + " - "
                    + CollegeServer.localize(academic.course(section.getString("courseCode")).get("name"), lang)
                    + " (" + section.getString("section") + ")";
            groups.put(group(section.getString("sectionSeq"), description, ids(section.getJSONArray("students")), section, lang));
        }
        return groups;
    }

    private JSONArray adviseeEmails(String userId, String lang) throws JSONException {
        return new JSONArray().put(group("advisees", server.message("advisees", lang), ids(staff(userId).getJSONArray("advisees")), null, lang));
    }

    /** Records the message in the mailbox of each address, which must be a student's or a staff member's. */
    private String sendEmail(String userId, String to, String subject, String body, String lang) throws JSONException {
        List<String> known = new ArrayList<>();
        for (String group : new String[] {"students", "staff"}) {
            JSONObject people = server.data.getJSONObject(group);
            for (java.util.Iterator<String> keys = people.keys(); keys.hasNext(); ) {
                known.add(people.getJSONObject(keys.next()).optString("email"));
            }
        }
        List<String> recipients = new ArrayList<>();
        for (String address : to.split(";")) {
            if (!address.trim().isEmpty()) {
                if (!known.contains(address.trim())) {
                    return server.message("unknownAddress", lang) + " " + address.trim();
                }
                recipients.add(address.trim());
            }
        }
        for (String address : recipients) {
            server.data.getJSONArray("mailbox").put(new JSONObject().put("from", staff(userId).getString("email"))
                    .put("to", address).put("subject", subject).put("body", body));
        }
        return server.message("emailSent", lang) + " " + recipients.size();
    }
}
