/*
 * Shows the course sections named in a server response string that arrives through the launching
 * intent. onCreate reads the response, shows fields 3 and 4 of its first entry as a header, and
 * then calls populateCourses. That method matches each entry's campus id (field 0) and section
 * sequence (field 2) against the shared completed and pending request lists in AppConstants and
 * collects the matches into courses. The inner adapter renders one row per collected section,
 * showing its name, activity and code. courses must exist before populateCourses runs, because the
 * method only appends to it.
 */
package com.ats.android.jubail.student.app.activity.registration.adddrop;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.data.AppConstants;
import com.ats.android.jubail.student.app.model.academic.registration.CourseSection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExceededExamsActivity extends BaseFragmentActivity {
    private FrameLayout container;
    private TextView headerView;
    private ListView coursesList;
    /**
     * Created empty in onCreate and shared by reference with the adapter. All completed-request
     * matches come first, then all pending-request matches, each group in response order. A
     * section matched by two entries, or present in both request lists, is added more than once.
     */
    private List<CourseSection> courses;
    private Context context;

    // entries are separated by '@', fields inside an entry by ','
    public void populateCourses(String result) {
        // For example, "a,b,s1@c,d,s2" yields two entries; the first matches a request with campus
        // id "a" and section sequence "s1". Field 1 is never compared here, and every entry needs
        // at least three comma fields for course[2] to exist.
        String[] coursesInfo = result.split("@");
        for (int i = 0; i < coursesInfo.length; i++) {
            String[] course = coursesInfo[i].split(",");
            for (int j = 0; j < AppConstants.completedRequests.size(); j++) {
                if (AppConstants.completedRequests.get(j).getCampusId().equals(course[0]) && AppConstants.completedRequests.get(j).getSectionSeq().equals(course[2])) {
                    courses.add(AppConstants.completedRequests.get(j));
                }
            }
        }
        // The response is split a second time so that pending matches are appended only after
        // every completed match.
        for (int i = 0; i < coursesInfo.length; i++) {
            String[] course = coursesInfo[i].split(",");
            for (int j = 0; j < AppConstants.pendingRequests.size(); j++) {
                if (AppConstants.pendingRequests.get(j).getCampusId().equals(course[0]) && AppConstants.pendingRequests.get(j).getSectionSeq().equals(course[2])) {
                    courses.add(AppConstants.pendingRequests.get(j));
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        // The description layout is added to the base container before the header and list are
        // looked up, because those views exist only once it is attached.
        container = (FrameLayout) findViewById(R.id.Fragment_Container);
        container.addView(LayoutInflater.from(this).inflate(R.layout.exceeded_exams_description_layout, null));
        headerView = (TextView) findViewById(R.id.textViewHeader);
        coursesList = (ListView) findViewById(R.id.listViewCourses);
        setTitleText(getResources().getString(R.string.overlap_courses_exams_title));
        context = this;
        courses = new ArrayList<>();
        // The extra is required: split is called on it with no null check.
        String result = getIntent().getStringExtra("EXCEEDED_EXAMS_RESPONSE");
        ArrayList<String> temp = new ArrayList<String>(Arrays.asList(result.split("@")));
        String[] headerInfo = temp.get(0).split(",");
        // The header joins fields 3 and 4 of the first entry with " , ", so a first entry
        // "p,q,r,s,t" shows "s , t".
        String header = headerInfo[3] + " , " + headerInfo[4];
        headerView.setText(header);
        populateCourses(result);
        // The adapter keeps the same list object, so it must already be filled at this point,
        // which populateCourses has just done.
        ExceededExamsAdapter adapter = new ExceededExamsAdapter(context, courses);
        coursesList.setAdapter(adapter);
    }

    class ExceededExamsAdapter extends BaseAdapter {
        private Context context;
        private List<CourseSection> courses;
        private int[] highlightColors = new int[]{getResources().getColor(R.color.white_color),
                getResources().getColor(R.color.gray_color2)};

        public ExceededExamsAdapter(Context context, List<CourseSection> courses) {
            this.courses = courses;
            this.context = context;
        }

        @Override
        public int getCount() {
            return this.courses.size();
        }

        @Override
        public Object getItem(int position) {
            return this.courses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            CourseViewHolder holder;
            CourseSection course = this.courses.get(i);
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.cell_exceeded_exams_layout, null);
                holder = new CourseViewHolder();
                holder.courseName = (TextView) view.findViewById(R.id.textViewCourseName);
                holder.activity = (TextView) view.findViewById(R.id.textViewActivity);
                holder.courseCode = (TextView) view.findViewById(R.id.textViewCourseCode);
                view.setTag(holder);
            } else {
                holder = (CourseViewHolder) view.getTag();
            }
            holder.courseName.setText(course.getCourseName());
            holder.activity.setText(course.getActivityDesc());
            holder.courseCode.setText(course.getCourseCode());
            return view;
        }

        /**
         * Caches the three text views so findViewById runs only when a row is first inflated.
         */
        class CourseViewHolder {
            TextView courseName;
            TextView courseCode;
            TextView activity;
        }
    }

}
