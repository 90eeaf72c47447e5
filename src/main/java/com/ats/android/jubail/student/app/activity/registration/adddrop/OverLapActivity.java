/*
 * Shows the two course sections involved in a time or final-exam overlap reported by the server.
 * onCreate takes the completed requests from AppConstants, plus the pending-courses map and the
 * raw overlap response from the intent. resolveOverlaps then matches each '@'-separated response
 * entry against both sources. The two detail panels are filled only when exactly two sections
 * match. The button passes whatever was matched to OverlapTimeDetailsActivity.
 */
package com.ats.android.jubail.student.app.activity.registration.adddrop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.data.AppConstants;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import com.ats.android.jubail.student.app.model.academic.registration.CourseSection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OverLapActivity extends BaseFragmentActivity {
    private FrameLayout container;
    private TextView courseName1;
    private TextView section1;
    private TextView activity1;
    private TextView status1;
    private TextView courseName2;
    private TextView section2;
    private TextView activity2;
    private TextView status2;
    private TextView overlapDesc;
    private Button timeDetailsButton;

    private List<CourseSection> courses = new ArrayList<>();
    /**
     * Replaced in onCreate by the PENDING_COURSES extra, which is null when the extra is absent;
     * resolveOverlaps checks for that null.
     */
    private Map<Integer, CourseSection> pendingCourses = new HashMap<>();
    /**
     * Filled by resolveOverlaps: for each response entry, completed matches are appended first,
     * then pending matches.
     */
    private List<CourseSection> overlaps = new ArrayList<>();
    private String overlapResponse;
    SessionStore session;
    /**
     * 1 selects the time-overlap message; any other value, including 0 when the extra is missing,
     * selects the final-exam message.
     */
    private int operationType;

    /**
     * Maps an enrolled count to a label: 1 is ready to add, 3 ready to delete, 5 ready to update,
     * and any other value reads as registered.
     */
    private String getStatusText(int status){
        if(status==1)
            return getResources().getString(R.string.ready_to_add);
        else if(status==3)
            return getResources().getString(R.string.ready_to_delete);
          else if(status==5)
            return getResources().getString(R.string.ready_to_update);
           else
            return getResources().getString(R.string.registered);
    }
    public void resolveOverlaps() {
        // Each entry's fields are campus id, semester code and section sequence. For example,
        // "c1,t1,s3" matches a section with campus c1 and section s3 only while the session's
        // semester code equals "t1".
        String[] results = overlapResponse.split("@");
        for (int i = 0; i < results.length; i++) {

            String[] info = results[i].split(",");
            for (int j = 0; j < courses.size(); j++) {
                // The semester test does not depend on the course, so an entry for another
                // semester matches nothing from either source.
                if (courses.get(j).getCampusId().equals(info[0]) && session.getSemesterEntity().getCode().equals(info[1]) && courses.get(j).getSectionSeq().equals(info[2]))
                    overlaps.add(courses.get(j));
            }
            if (pendingCourses != null) {
                for (Map.Entry<Integer, CourseSection> entry : pendingCourses.entrySet()) {
                    CourseSection course = entry.getValue();
                    if (course.getCampusId().equals(info[0]) && session.getSemesterEntity().getCode().equals(info[1]) && course.getSectionSeq().equals(info[2]))
                        overlaps.add(course);
                }
            }
        }

    }

    //the activity that shows details about the overlap between two courses on time or exam date
    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        session = new SessionStore(this);
        container = (FrameLayout) findViewById(R.id.Fragment_Container);
        container.addView(LayoutInflater.from(this).inflate(R.layout.overlap_description_layout, null));
        Bundle extras = getIntent().getExtras();
        // Takes the shared list itself rather than a copy.
        courses = AppConstants.completedRequests;
        pendingCourses = (HashMap) extras.getSerializable("PENDING_COURSES");
        overlapResponse = extras.getString("OVERLAP_RESPONSE");
        operationType = extras.getInt("OPERATION_TYPE");
        setTitleText(getResources().getString(R.string.Overlap_Courses_title));
        courseName1 = (TextView) findViewById(R.id.textViewCourseName1);
        section1 = (TextView) findViewById(R.id.textViewSection1);
        activity1 = (TextView) findViewById(R.id.textViewActivity1);
        status1 = (TextView) findViewById(R.id.textViewStatus1);
        courseName2 = (TextView) findViewById(R.id.textViewCourseName2);
        section2 = (TextView) findViewById(R.id.textViewSection2);
        activity2 = (TextView) findViewById(R.id.textViewActivity2);
        status2 = (TextView) findViewById(R.id.textViewStatus2);
        overlapDesc = (TextView) findViewById(R.id.textViewOverlapDesc);
        timeDetailsButton = (Button) findViewById(R.id.buttonTimeDetails);
        if (operationType == 1)
            overlapDesc.setText(getResources().getString(R.string.msg_time_overlap));
        else
            overlapDesc.setText(getResources().getString(R.string.msg_final_exam_overlap));
        resolveOverlaps();
        // With 0, 1, or 3 or more matches the panels keep their layout defaults. The button still
        // opens the details with whatever was matched.
        if (overlaps.size() == 2) {
            courseName1.setText(overlaps.get(0).getCourseName());
            section1.setText(overlaps.get(0).getSectionSeq());
            activity1.setText(overlaps.get(0).getActivityDesc());
           status1.setText(getStatusText(overlaps.get(0).getEnrolledCount()));
            status1.setTextColor(getResources().getColor(R.color.green_field));
            courseName2.setText(overlaps.get(1).getCourseName());
            section2.setText(overlaps.get(1).getSectionSeq());
            activity2.setText(overlaps.get(1).getActivityDesc());
            status2.setText(getStatusText(overlaps.get(1).getEnrolledCount()));
            status2.setTextColor(getResources().getColor(R.color.green_field));
        }
        timeDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OverLapActivity.this, OverlapTimeDetailsActivity.class);
                // Cast to ArrayList so the list can travel as a Serializable extra.
                intent.putExtra("LIST_OF_OVERLAPS",(ArrayList)overlaps);
                startActivity(intent);
            }
        });
    }
}
