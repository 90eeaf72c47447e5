/*
 * Lists the offered courses passed in by the launching intent, filtered through
 * AddDropManager.uniqueByKey. Tapping a row fetches the student's group hours from ApiClient
 * before deciding whether the student may go on to choose a section. CoursesCallback stores the
 * group-type-3 remaining hours in SessionStore. It then either shows a blocking dialog that closes
 * this screen or starts CourseSectionsActivity with the tapped course, the enrollment state and
 * the full offered list. selectedCourse is the state shared between tap and callback: the click
 * listener sets it just before the request, and the callback reads it.
 */
package com.ats.android.jubail.student.app.activity.registration.adddrop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.activity.registration.adddrop.model.ActionType;
import com.ats.android.jubail.student.app.activity.registration.adddrop.model.AddDropManager;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import com.ats.android.jubail.student.app.model.academic.registration.CourseSection;
import com.ats.android.jubail.student.app.model.academic.registration.GroupHours;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.api.ApiClient;
import com.ats.android.jubail.student.app.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class OfferedCoursesActivity extends BaseFragmentActivity {
    private FrameLayout container;
    /**
     * Received under "ENABLE_ENITIY" and passed on unchanged to each screen started from here.
     */
    private ResponseState enrollment;
    /**
     * Set on each row tap and read only in CoursesCallback, so if a second tap lands before the
     * first response arrives, the callback works on the later course.
     */
    private CourseSection selectedCourse;
    private SessionStore session;

    /**
     * The list exactly as received; this full list, not the filtered one, is what gets forwarded
     * to CourseSectionsActivity.
     */
    private List<CourseSection> offeredCourses = new ArrayList<>();
    /**
     * Row positions index into this list, and the click listener relies on it matching the
     * adapter's list.
     */
    private List<CourseSection> displayedCourses = new ArrayList<>();
    private OfferedCoursesAdapter adapter;
    private AddDropManager courseFilter = new AddDropManager();

    /**
     * Set in onCreate; onDestroy clears it only while it still points at the instance being
     * destroyed, so an older instance going away does not wipe a newer one's reference.
     */
    public static Activity instance;
    private ListView coursesList;
    private ProgressBar progressBar;

    @Override
    public void onBackPressed() {
        // Back does not pop the stack. It starts AddDropMainTabActivity with FRAGMENT_TYPE 1 and
        // the enrollment state, then finishes this screen, and the fade transition applies to that
        // switch.
        Intent intent = new Intent(OfferedCoursesActivity.this, AddDropMainTabActivity.class);
        intent.putExtra("ENABLE_ENITIY", enrollment);
        intent.putExtra("FRAGMENT_TYPE", 1);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static field keeps no destroyed screen.
        if (instance == this) instance = null;
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        session = new SessionStore(this);
        container = (FrameLayout) findViewById(R.id.Fragment_Container);
        // Looked up before the description layout is attached, so this progress bar comes from the
        // base layout.
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        container.addView(LayoutInflater.from(this).inflate(R.layout.add_drop_offered_layout, null));
        instance = OfferedCoursesActivity.this;
        coursesList = (ListView) findViewById(R.id.listViewOffered);
        Bundle extras = getIntent().getExtras();
        // Both extras are read with no null check, so the intent must carry them.
        enrollment = (ResponseState) extras.getSerializable("ENABLE_ENITIY");
        offeredCourses = (ArrayList) extras.getSerializable("OFFERED_COURSES");
        setTitleText(getResources().getString(R.string.available_courses));
        // The shown list is whatever uniqueByKey returns, so it can hold fewer rows than
        // offeredCourses.
        displayedCourses = courseFilter.uniqueByKey(offeredCourses);
        adapter = new OfferedCoursesAdapter(this, displayedCourses);
        coursesList.setAdapter(adapter);
    }

    private class CoursesCallback implements ResponseCallback<List<GroupHours>> {

        @Override
        public void onError(Exception e) {
            // The spinner shown by the row tap is hidden on both the error path and the success
            // path.
            progressBar.setVisibility(View.GONE);
            showToast(e.getMessage());
        }

        @Override
        public void onSuccess(List<GroupHours> groupHours) {
            progressBar.setVisibility(View.GONE);
            // only group type 3 carries the remaining hours limit
            for (int i = 0; i < groupHours.size(); i++) {
                if (groupHours.get(i).getGroupType() == 3) {
                    session.setRemainingHours(groupHours.get(i).getRemainHrs());
                    break;
                }
            }
            // Only type-3 courses can be blocked. For example, registered 18 with remaining 15
            // shows the dialog, registered 12 with remaining 15 proceeds, and remaining 0 always
            // blocks. Any other group type proceeds.
            if (selectedCourse.getGroupType() == 3
                    && (session.getRegisteredHours() > session.getRemainingHours()
                    || session.getRemainingHours() == 0)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(OfferedCoursesActivity.this);
                // The dialog cannot be dismissed by back or an outside touch; its only button
                // finishes this screen.
                builder.setMessage(String.format(getString(R.string.max_hours_exceeded), session.getRegisteredHours() + ""))
                        .setCancelable(false)
                        .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                Intent intent = new Intent(OfferedCoursesActivity.this, CourseSectionsActivity.class);
                // Mutates the tapped object itself, which is the same object held in
                // displayedCourses, before it is sent on as the selected course.
                selectedCourse.setEnrolledCount(ActionType.ADD.getCode());
                intent.putExtra("ENABLE_ENITIY", enrollment);
                intent.putExtra("SELECTED_OFFERED_ENITIY", selectedCourse);
                intent.putExtra("OFFERED_COURSES", (ArrayList) offeredCourses);
                OfferedCoursesActivity.this.startActivity(intent);
            }
        }
    }

    class OfferedCoursesAdapter extends BaseAdapter {
        private Context context;
        private List<CourseSection> courses;
        /**
         * Alternates by position at the end of getView: even rows get gray_color2 and odd rows get
         * white_color.
         */
        private int[] highlightColors = new int[]{getResources().getColor(R.color.gray_color2),
                getResources().getColor(R.color.white_color)};

        public OfferedCoursesAdapter(Context context, List<CourseSection> courses) {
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
            OfferedCourseViewHolder holder;
            CourseSection course = this.courses.get(i);
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.cell_attempted_course_layout, null);
                holder = new OfferedCourseViewHolder();
                holder.courseName = (TextView) view.findViewById(R.id.textViewCourseName);
                holder.activity = (TextView) view.findViewById(R.id.textViewActivity);
                holder.courseCode = (TextView) view.findViewById(R.id.textViewCourseCode);
                holder.creditHours = (TextView) view.findViewById(R.id.textViewCreditHours);
                holder.category = (TextView) view.findViewById(R.id.textViewCourseCategory);
                view.setTag(holder);
            } else {
                holder = (OfferedCourseViewHolder) view.getTag();
            }
            holder.courseName.setText(course.getCourseName());
            holder.activity.setText(course.getActivityDesc());
            holder.courseCode.setText(course.getCourseCode());
            holder.creditHours.setText(course.getCreditHours() + "");
            holder.category.setText(course.getCategoryCodeDesc());
            // The row's id is set to its position so the click listener can recover the course
            // through v.getId(). The listener is replaced on every bind, so a recycled view always
            // points at its current row.
            view.setId(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressBar.setVisibility(View.VISIBLE);
                    selectedCourse = displayedCourses.get(v.getId());
                    // Each tap shows the spinner and starts a fresh request built from session
                    // values; the result is handled in a new CoursesCallback.
                    ApiClient.getInstance(OfferedCoursesActivity.this).fetchGroupHours(session.getUserId(), session.getSemesterEntity().getCode(),
                            session.getStudentDetails().getUsername(), session.getLanguage() + "", session.getStudentDetails().getMajorCode(),
                            session.getStudentDetails().getDegreeCode(), session.getStudentDetails().getBranchCode(), new CoursesCallback());
                }
            });
            // Row 0 is gray, row 1 white, row 2 gray again, following i % 2.
            view.setBackgroundColor(highlightColors[i % highlightColors.length]);
            return view;
        }

        class OfferedCourseViewHolder {
            TextView courseName;
            TextView courseCode;
            TextView activity;
            TextView creditHours;
            TextView category;
        }
    }
}
