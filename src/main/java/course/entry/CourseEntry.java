/*
 * Builds one course record from a JSON object. fromJson reads a fixed set of keys and turns each
 * element of the timeTable array into a DetailTimeSlot, which it appends to the meetings list.
 * Only the course code, name, activity description and credit hours are held in fields with
 * getters. The other keys go to setters with empty bodies, so those keys must be present and of
 * the right type, but their values are not held. A missing key or wrong type raises JSONException
 * partway through, and fields set before that point stay set.
 */
package course.entry;

import com.ats.android.jubail.student.app.model.base.JsonModel;
import com.ats.android.jubail.student.app.model.academic.schedule.DetailTimeSlot;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseEntry extends JsonModel<CourseEntry> implements Serializable {


    public CourseEntry fromJson(JSONObject course) throws JSONException {

        setCourseCode(course.getString("courseCode"));
        setCourseName(course.getString("courseName"));
        setCourseSection(course.getString("courseSection"));
        setActivity(course.getString("activity"));
        setActivityDesc(course.getString("activityDesc"));
        setCampus(course.getString("campus"));
        setTime(course.getString("time"));
        setSectionSeq(course.getString("sectionSeq"));

        setShowActivity(course.getBoolean("showActivity"));
        // The JSON key is crdHrs, not creditHours, so renaming either the key or this read breaks
        // the mapping.
        setCreditHours(course.getString("crdHrs"));

        // getJSONArray("timeTable") is looked up again for the bound check and on every pass. An
        // empty array adds no slots, and a missing timeTable key throws only after all the scalar
        // fields above are assigned.
        for(int x = 0; x< course.getJSONArray("timeTable").length(); x++) {


            // Slots are appended to the same list that getMeetings hands out, and nothing clears
            // it first. Calling fromJson twice on one instance with a two-slot timetable leaves
            // four entries.
            List<DetailTimeSlot> timeSlotDetails = getMeetings();

            DetailTimeSlot model = new DetailTimeSlot();

            model.fromJson(course.getJSONArray("timeTable").getJSONObject(x));

            timeSlotDetails.add(model);
        }

        return this;
    }

    private String courseCode;

    private String courseName;

    private String activityDesc;


    private String creditHours;


    public CourseEntry() {
        super();
    }


    public void setActivity(String activity) {
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
    }

    public void setCampus(String campus) {
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseSection(String courseSection) {
    }

    public void setCreditHours(String creditHours) {
        this.creditHours = creditHours;
    }

    public void setSectionSeq(String sectionSeq) {
    }

    public void setShowActivity(boolean showActivity) {
    }

    public void setTime(String time) {
    }


    private List<DetailTimeSlot> meetings = new ArrayList<>();

    //Getters Only


    public String getActivityDesc() {
        return activityDesc;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCreditHours() {
        return creditHours;
    }

    /**
     * Returns the field itself, so a caller that adds or removes slots changes this entry's
     * meetings.
     */
    public List<DetailTimeSlot> getMeetings() {
        return meetings;
    }
}
