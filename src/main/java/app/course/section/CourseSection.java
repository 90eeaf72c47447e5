/*
 * Parses a section object and its nested sectionStudents array. It builds one SectionStudent per
 * array element and appends each to this section's list in array order.
 */
package app.course.section;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.ats.android.jubail.student.app.model.base.JsonModel;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseSection extends JsonModel<CourseSection> implements Serializable {
    private String description;
    /**
     * Starts as an empty ArrayList and is never reassigned, so getStudents never returns null.
     * SectionStudent is Serializable, so the list is serialized along with the section.
     */
    private List<SectionStudent> students = new ArrayList<>();

    @Override
    public CourseSection fromJson(JSONObject jSectionItem) throws JSONException {
        this.setSectionKey(jSectionItem.getString("sectionKey"));
        this.setDescription(jSectionItem.getString("sectionDesc"));
        // An empty array adds no students, while a missing sectionStudents key or a non-object
        // element throws JSONException. Students are appended rather than replaced, so calling
        // fromJson twice on one instance lists them twice.
        for (int j = 0; j < jSectionItem.getJSONArray("sectionStudents").length(); j++) {
            List<SectionStudent> sectionStudents = this.getStudents();
            SectionStudent sectionStudent = new SectionStudent();
            sectionStudent.fromJson(jSectionItem.getJSONArray("sectionStudents").getJSONObject(j));
            sectionStudents.add(sectionStudent);
        }

        return this;
    }

    public void setSectionKey(String sectionKey) {

    }

    /**
     * Returns the live list, not a copy, so changes made by callers alter this section.
     */
    public List<SectionStudent> getStudents() {
        return this.students;
    }

    public void setDescription(String sectionDesc) {
        this.description = sectionDesc;
    }

    public String getDescription() {
        return description;
    }
}
