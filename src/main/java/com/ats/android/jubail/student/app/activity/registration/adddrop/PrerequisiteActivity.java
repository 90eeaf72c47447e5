/*
 * Shows two course sections passed as the CourseSectionStatus extras FIRST_COURSE and
 * SECOND_COURSE. Each section shows its name, section sequence and numeric status, and a reason
 * text is picked from the first course's prerequisite type. Both extras must be present, since
 * their getters are called with no null check.
 */
package com.ats.android.jubail.student.app.activity.registration.adddrop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.model.academic.registration.CourseSectionStatus;

public class PrerequisiteActivity extends BaseFragmentActivity {

    private FrameLayout container;
    private TextView courseName1;
    private TextView courseCode1;
    private TextView status1;
    private TextView courseName2;
    private TextView courseCode2;
    private TextView status2;
    private TextView reason;
    CourseSectionStatus firstCourse;
    CourseSectionStatus secondCourse;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        container = (FrameLayout) findViewById(R.id.Fragment_Container);
        container.addView(LayoutInflater.from(this).inflate(R.layout.prerequisite_description_layout, null));
        Bundle extras = getIntent().getExtras();
        setTitleText(getResources().getString(R.string.Overlap_Courses_title2));
        courseName1 = (TextView) findViewById(R.id.textViewCourseName1);
        courseCode1 = (TextView) findViewById(R.id.textViewCourseCode1);
        status1 = (TextView) findViewById(R.id.textViewStatus1);
        courseName2 = (TextView) findViewById(R.id.textViewCourseName2);
        courseCode2 = (TextView) findViewById(R.id.textViewCourseCode2);
        status2 = (TextView) findViewById(R.id.textViewStatus2);
        reason = (TextView) findViewById(R.id.textViewReason);
        firstCourse = (CourseSectionStatus) extras.getSerializable("FIRST_COURSE");
        secondCourse = (CourseSectionStatus) extras.getSerializable("SECOND_COURSE");
        courseName1.setText(firstCourse.getCourseName());
        // The view named courseCode receives the section sequence.
        courseCode1.setText(firstCourse.getSectionSeq());
        // The status is shown as its raw number through String.valueOf, with no label mapping.
        status1.setText(String.valueOf(firstCourse.getStatus()));
        status1.setTextColor(getResources().getColor(R.color.green_field));
        courseName2.setText(secondCourse.getCourseName());
        courseCode2.setText(secondCourse.getSectionSeq());
        status2.setText(String.valueOf(secondCourse.getStatus()));
        status2.setTextColor(getResources().getColor(R.color.green_field));
        // Only the first course's type chooses the reason. Types 1 to 4 each pick their own
        // description, and any other value leaves the reason view with its layout default.
        switch (firstCourse.getPrerequisiteType()) {
            case 1:
                reason.setText(R.string.course_overlap_type_desc1);
                break;
            case 2:
                reason.setText(R.string.course_overlap_type_desc2);
                break;
            case 3:
                reason.setText(R.string.course_overlap_type_desc3);
                break;
            case 4:
                reason.setText(R.string.course_overlap_type_desc4);
                break;
        }
    }
}
