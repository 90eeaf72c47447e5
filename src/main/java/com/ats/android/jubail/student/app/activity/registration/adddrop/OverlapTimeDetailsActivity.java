/*
 * Shows the meeting times of two overlapping course sections side by side. onCreate reads the
 * LIST_OF_OVERLAPS extra and writes the first two sections' names into the header views. For each
 * entry of each section's timetable, it inflates one row showing day, time and room and adds it to
 * that section's column. The list must hold at least two sections because indexes 0 and 1 are read
 * unconditionally, and any further items are ignored.
 */
package com.ats.android.jubail.student.app.activity.registration.adddrop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.model.academic.registration.CourseSection;

import java.util.ArrayList;
import java.util.List;

public class OverlapTimeDetailsActivity extends BaseFragmentActivity {
    private FrameLayout container;
    private TextView courseName1;
    private TextView courseName2;
    private TextView timeView;
    private TextView dayView;
    private TextView roomView;
    /**
     * time, day and room are scratch values overwritten for every row; they carry no state between
     * rows.
     */
    private String time;
    private String day;
    private String room;
    private String firstCourseName;
    private String secondCourseName;
    private LinearLayout llCourse1Times;
    private LinearLayout llCourse2Times;
    private List<CourseSection> overlapCourses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        container = (FrameLayout) findViewById(R.id.Fragment_Container);
        container.addView(LayoutInflater.from(this).inflate(R.layout.time_overlap_details, null));
        Bundle extras = getIntent().getExtras();
        overlapCourses = (ArrayList) extras.getSerializable("LIST_OF_OVERLAPS");
        setTitleText(getResources().getString(R.string.time_details));
        courseName1 = (TextView) findViewById(R.id.textViewCourseName1);
        courseName2 = (TextView) findViewById(R.id.textViewCourseName2);
        // A null course name becomes an empty string, so the header is blank rather than the text
        // "null".
        firstCourseName = overlapCourses.get(0).getCourseName() != null ? overlapCourses.get(0).getCourseName() : "";
        secondCourseName = overlapCourses.get(1).getCourseName() != null ? overlapCourses.get(1).getCourseName() : "";
        courseName1.setText(firstCourseName);
        courseName2.setText(secondCourseName);
        llCourse1Times = (LinearLayout) findViewById(R.id.llCourse1Times);
        llCourse2Times = (LinearLayout) findViewById(R.id.llCourse2Times);
        llCourse1Times.setVisibility(View.VISIBLE);
        llCourse2Times.setVisibility(View.VISIBLE);
        //adding the time details for first course
        for (int i = 0; i < overlapCourses.get(0).getTimeTable().size(); i++) {
            // Each timetable entry gets its own inflated row, added to the first column. An empty
            // timetable leaves that column with no rows.
            View child = getLayoutInflater().inflate(R.layout.cell_time_overlap_details, null);
            timeView = (TextView) child.findViewById(R.id.textViewTime);
            dayView = (TextView) child.findViewById(R.id.textViewDay);
            roomView = (TextView) child.findViewById(R.id.textViewRoom);
            // Any null day, time or room is shown as an empty string.
            day = overlapCourses.get(0).getTimeTable().get(i).getDay() != null ? overlapCourses.get(0).getTimeTable().get(i).getDay() : "";
            time = overlapCourses.get(0).getTimeTable().get(i).getTime() != null ? overlapCourses.get(0).getTimeTable().get(i).getTime() : "";
            room = overlapCourses.get(0).getTimeTable().get(i).getRoom() != null ? overlapCourses.get(0).getTimeTable().get(i).getRoom() : "";
            dayView.setText(day);
            timeView.setText(time);
            roomView.setText(room);
            llCourse1Times.addView(child);
        }
        //adding the time details for second course
        for (int i = 0; i < overlapCourses.get(1).getTimeTable().size(); i++) {
            // Same per-row build as above, this time for the second section and its column.
            View child = getLayoutInflater().inflate(R.layout.cell_time_overlap_details, null);
            timeView = (TextView) child.findViewById(R.id.textViewTime);
            dayView = (TextView) child.findViewById(R.id.textViewDay);
            roomView = (TextView) child.findViewById(R.id.textViewRoom);
            day = overlapCourses.get(1).getTimeTable().get(i).getDay() != null ? overlapCourses.get(1).getTimeTable().get(i).getDay() : "";
            time = overlapCourses.get(1).getTimeTable().get(i).getTime() != null ? overlapCourses.get(1).getTimeTable().get(i).getTime() : "";
            room = overlapCourses.get(1).getTimeTable().get(i).getRoom() != null ? overlapCourses.get(1).getTimeTable().get(i).getRoom() : "";
            dayView.setText(day);
            timeView.setText(time);
            roomView.setText(room);
            llCourse2Times.addView(child);
        }
    }
}
