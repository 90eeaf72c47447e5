/*
 * Lets a student pick a semester and then shows the courses offered in their schedule for it,
 * after a server-side check and confirmation sequence. Semester names and codes arrive through
 * SemesterListCallback into two parallel lists that back the spinner. Choosing an entry stores its
 * code in selectedSemesterCode, which the later callbacks read when they finally fetch courses.
 * Every callback hides the progress bar and shows a toast on error, and only
 * OfferedCoursesCallback fills the course list. Tapping a course row opens TimeDetailsActivity
 * with the same ResponseState and the tapped OfferedCourse as extras.
 */
package com.ats.android.jubail.student.app.activity.registration.attempted;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import com.ats.android.jubail.student.app.model.registration.attempted.OfferedCourse;
import com.ats.android.jubail.student.app.model.registration.attempted.Semester;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.api.ApiClient;
import com.ats.android.jubail.student.app.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Chain after a semester is picked: checkSchedule (CheckCallback), then confirmSchedule
 * (ConfirmCallback), optionally acknowledgeSchedule (ValidationCallback), then fetchScheduleCourses
 * (OfferedCoursesCallback). Each step runs only when the previous response allows it.
 */
public class AttemptedActivity extends BaseFragmentActivity
{
    private FrameLayout fragmentContainer;
    private ListView coursesList;
    private CoursesAdapter coursesAdapter;
    private SessionStore sessionManager;
    private ProgressBar progressBar;
    private Spinner semesterSpinner;
    /**
     * Kept index-aligned with semesterCodes, so a spinner position picks the matching code.
     */
    private List<String> semesterNames = new ArrayList<>();
    private List<String> semesterCodes = new ArrayList<>();
    /**
     * Set on each spinner selection and used by fetchScheduleCourses; confirmSchedule and
     * acknowledgeSchedule take the semester code from the session store instead.
     */
    private String selectedSemesterCode;
    /**
     * Passed on unchanged to TimeDetailsActivity when a course is tapped.
     */
    private ResponseState enableEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionStore(AttemptedActivity.this);
        fragmentContainer = (FrameLayout) findViewById(R.id.Fragment_Container);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);

        // The layout is added to the container before the list and spinner are looked up, because
        // those views live in attempted_layout and findViewById would find nothing before this.
        View mv = LayoutInflater.from(this).inflate(R.layout.attempted_layout, null);
        fragmentContainer.addView(mv);
        coursesList = (ListView) findViewById(R.id.listViewAttempted);
        semesterSpinner = (Spinner)findViewById(R.id.spinnerSemester);

        Bundle b = getIntent().getExtras();
        // The starting intent must carry extras under the key "ENABLE_ENITIY", spelled as here and
        // in TimeDetailsActivity; if the intent has no extras, b is null and this call throws.
        enableEntity = (ResponseState) b.getSerializable("ENABLE_ENITIY");
        showEntity(enableEntity);

        // The bar is hidden when the semester list returns and is not shown again for the later
        // requests in the chain.
        progressBar.setVisibility(View.VISIBLE);

        // show the semester list
        ApiClient.getInstance(this).fetchScheduleSemesters(sessionManager.getUserId(), sessionManager.getLanguage() + "",
            new SemesterListCallback());


        coursesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // getItemAtPosition returns CoursesAdapter.getItem, so the cast holds while that
                // adapter is set.
                OfferedCourse offeredCourse = (OfferedCourse)coursesList.getItemAtPosition(position);
                Intent intent = new Intent(AttemptedActivity.this,TimeDetailsActivity.class);
                intent.putExtra("ENABLE_ENITIY", enableEntity);
                intent.putExtra("OFFERED_ENTITY",offeredCourse);
                startActivity(intent);
            }
        });
    }


    /**
     * Binds OfferedCourse items to cell_offered_courses rows; it holds the caller's list by
     * reference.
     */
    class CoursesAdapter extends BaseAdapter
    {
        private List<OfferedCourse>  courses;
        private Context context;

        public CoursesAdapter(Context context, List<OfferedCourse> courses)
        {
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
            // The position doubles as the id, so ids are not stable when the data changes.
            return position;
        }


        /**
         * Caches the six TextViews of a row so that reused rows skip findViewById.
         */
        class CourseViewHolder
        {
            TextView courseName;
            TextView activity;
            TextView instructor;
            TextView creditHours;
            TextView courseCode;
            TextView typeDesc;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            CourseViewHolder holder;
            OfferedCourse course = courses.get(position);

            // A null convertView means no recycled row is available, so one is inflated and its
            // holder is stored as the tag; otherwise the tag from that earlier inflation is read
            // back.
            if(convertView == null)
            {
                convertView = LayoutInflater.from(context).inflate(R.layout.cell_offered_courses,null);
                holder = new CourseViewHolder();

                holder.courseName = (TextView) convertView.findViewById(R.id.textViewCourseName);
                holder.activity = (TextView) convertView.findViewById(R.id.textViewActivity);
                holder.instructor = (TextView) convertView.findViewById(R.id.textViewInstructor);
                holder.creditHours = (TextView) convertView.findViewById(R.id.textViewCreditHours);
                holder.courseCode = (TextView) convertView.findViewById(R.id.textViewCourseCode);
                holder.typeDesc = (TextView) convertView.findViewById(R.id.textViewTypeDesc);
                convertView.setTag(holder);
            }
            else
            {
                holder = (CourseViewHolder)convertView.getTag();
            }

            // All six fields are set on every bind, so a reused row never shows the previous
            // course's text.
            holder.courseName.setText(course.getCourseName());
            holder.activity.setText(course.getActivity());
            holder.instructor.setText(course.getInstructor());
            holder.creditHours.setText(course.getCreditHours());
            holder.courseCode.setText(course.getCourseCode());
            holder.typeDesc.setText(course.getTypeDesc());
            return convertView;
        }
    }


    /**
     * Last step of the chain: replaces the list's adapter with the returned courses.
     */
    private class OfferedCoursesCallback implements ResponseCallback<List<OfferedCourse>>
    {
        @Override
        public void onError(Exception e) {

            progressBar.setVisibility(View.GONE);
            showToast(e.getMessage());
        }

        @Override
        public void onSuccess(List<OfferedCourse> courses)
        {
            progressBar.setVisibility(View.GONE);
            coursesAdapter = new CoursesAdapter(AttemptedActivity.this, courses);
            coursesList.setAdapter(coursesAdapter);

            // An empty result still installs the empty adapter, clearing earlier rows, and then
            // explains this with a toast.
            if(courses.size() == 0)
            {
                showToast(R.string.err_msg_no_student_schedule);
            }
        }
    }


    /**
     * Handles the acknowledgeSchedule reply.
     */
    private class ValidationCallback implements ResponseCallback<String>
    {
        @Override
        public void onError(Exception e) {

            progressBar.setVisibility(View.GONE);
            showToast(e.getMessage());
        }

        @Override
        public void onSuccess(String response)
        {
            // Only the literal text "true", after trimming, lets the course fetch go ahead; any
            // other reply is shown as a toast and the chain stops.
            if(response.trim().equals("true"))
            {
                ApiClient.getInstance(AttemptedActivity.this).fetchScheduleCourses(sessionManager.getUserId(),
                        selectedSemesterCode, sessionManager.getLanguage() + "", sessionManager.getStudentDetails().getCampusId(),
                        sessionManager.getStudentDetails().getCollegeCode(),
                        sessionManager.getStudentDetails().getProgramCode(),
                        sessionManager.getStudentDetails().getDepartmentCode(), new OfferedCoursesCallback());
            }
            else
            {
                progressBar.setVisibility(View.GONE);
                showToast(response);
            }
        }
    }


    /**
     * Handles the confirmSchedule reply; an empty reply means there is no message to show.
     */
    private class ConfirmCallback implements ResponseCallback<String>
    {
        @Override
        public void onError(Exception e) {

            progressBar.setVisibility(View.GONE);
            showToast(e.getMessage());
        }

        @Override
        public void onSuccess(String response)
        {
            // For example, a reply of "  " trims to "" and goes straight to the course fetch,
            // while a reply with text is shown in a dialog first.
            if(response.trim().equals(""))
            {
                ApiClient.getInstance(AttemptedActivity.this).fetchScheduleCourses(sessionManager.getUserId(),
                        selectedSemesterCode, sessionManager.getLanguage() + "", sessionManager.getStudentDetails().getCampusId(),
                        sessionManager.getStudentDetails().getCollegeCode(),
                        sessionManager.getStudentDetails().getProgramCode(),
                        sessionManager.getStudentDetails().getDepartmentCode(), new OfferedCoursesCallback());
            }
            else
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(AttemptedActivity.this);
                // The dialog cannot be cancelled by back or an outside touch, so the only way out
                // is OK, which sends the acknowledgement.
                builder.setMessage(response).setCancelable(false).setPositiveButton(
                        getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Uses the session's semester code, not selectedSemesterCode.
                                ApiClient.getInstance(AttemptedActivity.this).acknowledgeSchedule(sessionManager.getUserId(),
                                        sessionManager.getSemesterEntity().getCode(), new ValidationCallback());
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        }
    }


    /**
     * Handles the checkSchedule reply: any non-blank text is a blocking message and ends the chain
     * there.
     */
    private class CheckCallback implements ResponseCallback<String>
    {
        @Override
        public void onError(Exception e) {

            progressBar.setVisibility(View.GONE);
            showToast(e.getMessage());
        }

        @Override
        public void onSuccess(String response)
        {
            if(response.trim().length() > 0)
            {
                progressBar.setVisibility(View.GONE);
                AlertDialog.Builder builder = new AlertDialog.Builder(AttemptedActivity.this);
                builder.setMessage(response).setCancelable(false).setPositiveButton(
                        getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                            // OK only closes the dialog; no request follows.
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {

                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
            else
            {
                // On a blank reply, confirms with the student's session details; the semester code
                // comes from the session, not from the spinner.
                ApiClient.getInstance(AttemptedActivity.this).confirmSchedule(sessionManager.getUserId(),
                        sessionManager.getStudentDetails().getStudentId(),
                        sessionManager.getSemesterEntity().getCode(),
                        sessionManager.getStudentDetails().getAcademicYear(),
                        sessionManager.getStudentDetails().getBranchCode(),
                        sessionManager.getStudentDetails().getStatusCode(), sessionManager.getLanguage() + "", new ConfirmCallback());
            }
        }
    }


    /**
     * Fills the spinner once the semester list arrives and wires each selection to start the
     * chain.
     */
    private class SemesterListCallback implements ResponseCallback<List<Semester>>
    {
        @Override
        public void onError(Exception e) {

            progressBar.setVisibility(View.GONE);
            showToast(e.getMessage());
        }

        @Override
        public void onSuccess(List<Semester> list)
        {
           progressBar.setVisibility(View.GONE);

            // Names and codes are appended in the same order, so index i in both lists is the same
            // semester.
            for(Semester entity : list)
            {
                semesterNames.add(entity.getName());
                semesterCodes.add(entity.getCode());
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(AttemptedActivity.this, R.layout.custom_spinner_item, semesterNames);
            // Apply the adapter to the spinner
            semesterSpinner.setAdapter(adapter);
            // A spinner normally reports its initial selection once the adapter is set, so the
            // chain starts for the first semester without a tap; each later change starts it
            // again.
            semesterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                    selectedSemesterCode = semesterCodes.get(position);
                    // checkSchedule sends no semester code; selectedSemesterCode is only read
                    // later, when courses are fetched.
                    ApiClient.getInstance(AttemptedActivity.this).checkSchedule(sessionManager.getUserId(), sessionManager.getLanguage() + "", new CheckCallback());
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });


        }
    }


}
