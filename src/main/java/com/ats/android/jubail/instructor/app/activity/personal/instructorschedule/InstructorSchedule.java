/*
 * Lists the courses the signed-in instructor has in the session's current semester and opens a
 * meeting-times screen for a tapped course. onCreate puts the list layout into the base container,
 * fills the spinner with the current semester's name, and requests the schedule for that user and
 * semester. ScheduleCallback then installs a ScheduleAdapter over the returned list. A row tap
 * reads the CourseEntry back through the adapter and passes it, along with the incoming
 * ResponseState, to TimeDetailsActivity.
 */
package com.ats.android.jubail.instructor.app.activity.personal.instructorschedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.api.ServerApi;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import course.entry.CourseEntry;

import java.util.ArrayList;
import java.util.List;

public class InstructorSchedule  extends BaseFragmentActivity {
	private SessionStore session;
	private FrameLayout fragmentContainer;
	private ProgressBar progressBar;
	private ListView listView;
	private ScheduleAdapter scheduleAdapter;
	/**
	 * Kept in a field rather than a local because the row click listener forwards it to the next
	 * screen.
	 */
	private ResponseState enableEntity;
	private Spinner semesterSpinner;
	/**
	 * Holds just one entry, the current semester's name, so the spinner shows it without offering
	 * a choice.
	 */
	private List<String> semesters = new ArrayList<String>();
	private List<CourseEntry> offeredList = new ArrayList<CourseEntry>();
	

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
         session = new SessionStore(this);
         fragmentContainer = (FrameLayout) findViewById(R.id.Fragment_Container);
         progressBar = (ProgressBar) findViewById(R.id.progressBar1);
         LayoutInflater inflater = LayoutInflater.from(this);
         View layout = inflater.inflate(R.layout.attempted_layout,
                null);
         fragmentContainer.addView(layout);
         listView = (ListView) findViewById(R.id.listViewAttempted);
         semesterSpinner = (Spinner) findViewById(R.id.spinnerSemester);
        
        // Read with the same key spelling that TimeDetailsActivity uses, so both screens must keep
        // it unchanged.
        enableEntity =(ResponseState) getIntent().getExtras()
        .getSerializable("ENABLE_ENITIY");
		showEntity(enableEntity);
		semesters.add(session.getSemesterEntity().getName());
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.custom_spinner_item, semesters);
   		 semesterSpinner.setAdapter(adapter);
                 
   		// Stays visible until ScheduleCallback hides it in either onSuccess or onError.
   		progressBar.setVisibility(View.VISIBLE);
		 ServerApi.getInstance(InstructorSchedule.this).
		 requestSchedule(session.getUserId(), session.getSemesterEntity().getId(), session.getLanguage()+"", new InstructorSchedule.ScheduleCallback());
		 
		 listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position,
						long id) {
					// getItemAtPosition returns ScheduleAdapter.getItem, so the cast to
					// CourseEntry holds for every row.
					CourseEntry courseEntry =  (CourseEntry) listView.getItemAtPosition(position);
                    Intent intent = new Intent(InstructorSchedule.this,TimeDetailsActivity.class);
                    intent.putExtra("ENABLE_ENITIY", enableEntity);
    				// TimeDetailsActivity reads this back with getSerializable, so CourseEntry has
    				// to be Serializable for the meetings to reach that screen.
    				intent.putExtra("OFFERED_ENTITY", courseEntry);
                    startActivity(intent);
				}
			 });
	 }
	
	
	/**
	 * Handles the schedule reply; both outcomes hide the progress bar, and a failure shows the
	 * exception's message as a toast.
	 */
	private class ScheduleCallback implements ResponseCallback<List<CourseEntry>> {
		@Override
        public void onError(Exception e) {
			progressBar.setVisibility(View.GONE);
			showToast(e.getMessage());
		}

		@Override
        public void onSuccess(List<CourseEntry> offeredCources) {
			progressBar.setVisibility(View.GONE);
			// Each reply installs a new adapter over the returned list. An empty list still gets
			// one, which leaves the list blank, and a toast then says there is no schedule.
			scheduleAdapter = new InstructorSchedule.ScheduleAdapter(InstructorSchedule.this,offeredCources);
		 	 listView.setAdapter(scheduleAdapter);
		 	if(offeredCources.size() == 0)
		 		showToast(R.string.err_msg_no_instructor_schedule);
		}
	}
	
	
	/**
	 * Binds CourseEntry rows to the cell_offered_courses layout; each row's id is its position.
	 */
	class ScheduleAdapter extends BaseAdapter {
		private List<CourseEntry> items;
		private Context context;

		public ScheduleAdapter(Context context, List<CourseEntry> items) {
			this.items = items;
			this.context = context;
		}

		@Override
        public int getCount() {
			return items.size();
		}

		@Override
        public Object getItem(int position) {
			return items.get(position);
		}

		@Override
        public long getItemId(int position) {
			return position;
		}

		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
			final CourseEntry courseEntry = items.get(position);

			final ScheduleViewHolder holder;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(
						R.layout.cell_offered_courses, null);
				holder = new ScheduleViewHolder();
				holder.courseNameView = (TextView) convertView
						.findViewById(R.id.textViewCourseName);
				holder.activityView = (TextView) convertView
						.findViewById(R.id.textViewActivity);
				TextView instructorView = (TextView) convertView
						.findViewById(R.id.textViewInstructor);
				holder.creditHoursView = (TextView) convertView
						.findViewById(R.id.textViewCreditHours);
				holder.courseCodeView = (TextView) convertView
						.findViewById(R.id.textViewCourseCode);
				holder.instructorLayout = (LinearLayout) convertView
						.findViewById(R.id.llInstructor);
				convertView.setTag(holder);
			} else {
				holder = (ScheduleViewHolder) convertView.getTag();
			}
			holder.courseNameView.setText(courseEntry.getCourseName());
			holder.activityView.setText(courseEntry.getActivityDesc());
			holder.creditHoursView.setText(courseEntry.getCreditHours());
			holder.courseCodeView.setText(courseEntry.getCourseCode());
			// The course cell's instructor section is hidden on every bind, so recycled rows never
			// show it either.
			holder.instructorLayout.setVisibility(View.GONE);
			return convertView;
		}

		class ScheduleViewHolder {
            TextView courseNameView;
            TextView activityView;
            TextView creditHoursView;
            TextView courseCodeView;
            LinearLayout instructorLayout;
        }
	}
}
