/*
 * Lists the courses offered to the logged-in student for the registration semester and opens a
 * course's meeting times when one is tapped. onCreate inflates the list layout into the base
 * activity's container, shows the state passed under "ENABLE_ENITIY", shows the progress bar and
 * asks ApiClient for the courses, filling every request value from SessionStore. CoursesCallback
 * hides the progress bar and binds a non-empty result through CourseAdapter; an empty result or an
 * error only shows a toast. A tap forwards the same state and the chosen CourseSearchResult to
 * TimeDetailsActivity.
 */
package com.ats.android.jubail.student.app.activity.registration.offered;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.api.ApiClient;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.model.academic.search.CourseSearchResult;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;

import java.util.List;

public class OfferedCoursesActivity extends BaseFragmentActivity {

    /**
     * Stays null until a non-empty course list arrives in CoursesCallback.onSuccess.
     */
    private CourseAdapter adapter;
    private FrameLayout container;
    private ListView listView;
    private ProgressBar progressBar;
    private SessionStore session;
    /**
     * Kept as a field so the click listener can forward the same state to TimeDetailsActivity.
     */
    private ResponseState enableEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionStore(this);
        // Fragment_Container and progressBar1 must already exist in the layout in place after
        // super.onCreate, since they are looked up before anything is added.
        container = (FrameLayout) findViewById(R.id.Fragment_Container);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Inflated without a parent and then added to the container by hand, so its views become
        // findable through the activity only after addView.
        final View dialog = layoutInflater.inflate(R.layout.offered_courses_layout, null);
        container.addView(dialog);
        // Must come after addView: listViewOffered lives in the inflated layout, and an earlier
        // lookup would return null.
        listView = (ListView) findViewById(R.id.listViewOffered);
        Bundle extras = getIntent().getExtras();
        // The intent must carry extras, and the key has to match the starter's spelling exactly,
        // or enableEntity is null.
        enableEntity = (ResponseState) extras.getSerializable("ENABLE_ENITIY");
        showEntity(enableEntity);
        // Stays visible until CoursesCallback hides it on success or on error.
        progressBar.setVisibility(View.VISIBLE);
        // The eleven values are positional, so their order must match fetchOfferedCourses's
        // parameter list. Appending "" turns the language value into a String.
        ApiClient.getInstance(this).fetchOfferedCourses(session.getUserId(), session.getStudentDetails().getStudentId(), session.getSemesterEntity().getRegistrationSemester(), session.getStudentDetails().getCollegeCode(), session.getStudentDetails().getMajorCode(), session.getStudentDetails().getLevelCode(), session.getStudentDetails().getDegreeCode(), session.getStudentDetails().getProgramCode(), session.getStudentDetails().getCampusCode(), session.getStudentDetails().getGender(), session.getLanguage() + "", new CoursesCallback());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns CourseAdapter.getItem, so the item is the
                // CourseSearchResult at that position and the cast holds.
                CourseSearchResult entity = (CourseSearchResult) listView.getItemAtPosition(position);
                Intent intent = new Intent(OfferedCoursesActivity.this, TimeDetailsActivity.class);
                // Keys match the ones TimeDetailsActivity reads back.
                intent.putExtra("ENABLE_ENITIY", enableEntity);
                intent.putExtra("OFFERED_ENTITY", entity);
                startActivity(intent);
            }
        });
    }

    /**
     * Binds a list of CourseSearchResult to cell_offered_courses rows; each item id is its
     * position, and the list it is given is read by index on every call.
     */
    class CourseAdapter extends BaseAdapter {
        private List<CourseSearchResult> courses;
        private Context context;

        public CourseAdapter(Context context, List<CourseSearchResult> courses) {
            this.courses = courses;
            this.context = context;
        }

        @Override
        public int getCount() {
            return courses.size();
        }

        @Override
        public Object getItem(int position) {
            return courses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CourseSearchResult entity = courses.get(position);
            final CourseViewHolder viewHolder;
            // A new row looks up its eight views once and stores them as the tag; a recycled row
            // reads them back from the tag instead of searching again.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.cell_offered_courses, null);
                viewHolder = new CourseViewHolder();
                viewHolder.courseName = (TextView) convertView.findViewById(R.id.textViewCourseName);
                viewHolder.activity = (TextView) convertView.findViewById(R.id.textViewActivity);
                viewHolder.instructor = (TextView) convertView.findViewById(R.id.textViewInstructor);
                viewHolder.creditHours = (TextView) convertView.findViewById(R.id.textViewCreditHours);
                viewHolder.courseCode = (TextView) convertView.findViewById(R.id.textViewCourseCode);
                viewHolder.status = (TextView) convertView.findViewById(R.id.textViewStatus);
                viewHolder.section = (TextView) convertView.findViewById(R.id.textViewSection);
                viewHolder.holder = (RelativeLayout) convertView.findViewById(R.id.rlHolder);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CourseViewHolder) convertView.getTag();
            }

            // A row is white only when the trimmed getIsClosed value equals the open_course
            // string, so a value with surrounding spaces still counts as open; any other value
            // gives red. Below API 16 the drawable is set with setBackgroundDrawable, from 16 on
            // by resource id. getIsClosed must not be null here.
            if (Build.VERSION.SDK_INT < 16) {
                if (entity.getIsClosed().trim().equals(getResources().getString(R.string.open_course))) {
                    viewHolder.holder.setBackgroundDrawable(getDrawable(R.drawable.curved_edges_frame_white));
                } else {
                    viewHolder.holder.setBackgroundDrawable(getDrawable(R.drawable.curved_edges_frame_red));
                }
            } else {
                if (entity.getIsClosed().trim().equals(getResources().getString(R.string.open_course))) {
                    viewHolder.holder.setBackgroundResource(R.drawable.curved_edges_frame_white);
                } else {
                    viewHolder.holder.setBackgroundResource(R.drawable.curved_edges_frame_red);

                }
            }

            viewHolder.courseName.setText(entity.getCourseName());
            viewHolder.activity.setText(entity.getActivity());
            viewHolder.instructor.setText(entity.getInstructor());
            viewHolder.creditHours.setText(entity.getCreditHours());
            viewHolder.courseCode.setText(entity.getCourseCode());
            // The status text shows the raw value, untrimmed, unlike the comparison above.
            viewHolder.status.setText(entity.getIsClosed());
            viewHolder.section.setText(entity.getSectionSeq());

            return convertView;
        }

        class CourseViewHolder {
            TextView courseName;
            TextView activity;
            TextView instructor;
            TextView creditHours;
            TextView courseCode;
            TextView status;
            TextView section;
            RelativeLayout holder;
        }
    }

    private class CoursesCallback implements ResponseCallback<List<CourseSearchResult>> {

        @Override
        public void onError(Exception ex) {
            progressBar.setVisibility(View.GONE);
            showToast(ex.getMessage());
        }

        @Override
        public void onSuccess(List<CourseSearchResult> entities) {
            progressBar.setVisibility(View.GONE);
            // entities must be non-null; with zero items no adapter is set, so the list stays
            // empty and only the toast appears.
            if (entities.size() > 0) {
                adapter = new CourseAdapter(OfferedCoursesActivity.this, entities);
                listView.setAdapter(adapter);
            } else {
                showToast(R.string.err_msg_no_offered_courses);
            }
        }
    }
}
