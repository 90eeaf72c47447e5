/*
 * Shows the recorded lectures of one student in one section, each with its late and absence marks.
 * onCreate reads the section, the selected student and the absence semester from the intent
 * extras, then requests that student's records once. AbsencesCallback hides the progress bar and
 * either binds the records to StudentAbsencesAdapter or shows a message when there are none. The
 * rows are display only: no click listener is set and both check boxes are disabled.
 */
package com.ats.android.jubail.instructor.app.activity.academic.insertabsences;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.student.attendance.AbsenceReport;
import app.student.attendance.LectureAttendance;
import app.course.enrollment.EnrollmentDetail;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.api.ServerApi;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import com.ats.android.jubail.student.app.model.account.ResponseState;

import java.util.List;

public class StudentAbsencesActivity extends BaseFragmentActivity {
	
	private FrameLayout fragmentContainer;
	private ListView listView;
	private StudentAbsencesAdapter adapter;
	private SessionStore sessionStore;
	private String semester;
	private ProgressBar progressBar;
	private ResponseState enableState;
	/**
	 * This default is replaced in onCreate by the SECTIONS_LIST_ENTITY extra; its campus, course,
	 * edition, activity and section values identify the section in the request.
	 */
	private EnrollmentDetail sectionEntity=new EnrollmentDetail();
	/**
	 * Replaced in onCreate by the SELECTED_STUDENT extra; only its student id is used.
	 */
	private AbsenceReport student=new AbsenceReport();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		sessionStore = new SessionStore(this);
		
		fragmentContainer = (FrameLayout) findViewById(R.id.Fragment_Container);
		progressBar=(ProgressBar) findViewById(R.id.progressBar1);
		
		// The absences layout must be in the container before the list view can be found by id.
		fragmentContainer.addView(LayoutInflater.from(StudentAbsencesActivity.this).inflate(R.layout.absences,
				null));
		
		listView=(ListView) findViewById(R.id.listViewAbsences);
		Bundle bundle=getIntent().getExtras();		
		enableState=(ResponseState)bundle.getSerializable("ENABLE_ENITIY");
		sectionEntity=(EnrollmentDetail)bundle.getSerializable("SECTIONS_LIST_ENTITY");
		student=(AbsenceReport)bundle.getSerializable("SELECTED_STUDENT");
		semester=bundle.getString("ABSENCE_SEMESTER");
		
		showEntity(enableState);
		
		progressBar.setVisibility(View.VISIBLE);
		// Sent from onCreate rather than onResume, so the records are loaded once per activity
		// instance and are not refetched when the user returns to it.
		ServerApi.getInstance(this).requestStudentAbsences(semester, sectionEntity.getCampusNo(), sectionEntity.getCourseNo(), sectionEntity.getCourseEdition(), sectionEntity.getActivityCode(), sectionEntity.getSection(),student.getStudentId(),sessionStore.getLanguage()+"", new AbsencesCallback());
				
	}
	
	private class AbsencesCallback implements ResponseCallback<List<LectureAttendance>>{

		@Override
		public void onError(Exception error) {			
			progressBar.setVisibility(View.GONE);
			showToast(error.getMessage());
		}

		@Override
		public void onSuccess(List<LectureAttendance> data) {			
			progressBar.setVisibility(View.GONE);
			
			// With no records no adapter is set, so the list stays empty and only the message
			// tells the user why.
			if(data.size()>0){
				adapter = new StudentAbsencesAdapter(StudentAbsencesActivity.this, data);
				listView.setAdapter(adapter);
			}else{
				showToast(R.string.msg_there_no_absences_for_this_student);
			}			
		}
		
	}

	class StudentAbsencesAdapter extends BaseAdapter{

		private List<LectureAttendance> items;
		private Context context;
		
		/**
		 * Keeps the caller's list by reference without copying it.
		 */
		public StudentAbsencesAdapter(Context ctx, List<LectureAttendance> lst){
			items = lst;
			context = ctx;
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
			LectureAttendance abs = items.get(position);
			
			AbsenceViewHolder holder;
			
			// The five child views are looked up only when a row is first inflated; recycled rows
			// get them back from the holder in their tag.
			if(convertView==null){
				convertView = LayoutInflater.from(context).inflate(R.layout.cell_student_absence_details_layout, null);
				holder = new AbsenceViewHolder();
				
				holder.date = (TextView) convertView.findViewById(R.id.textViewDate);
				holder.day = (TextView) convertView.findViewById(R.id.textViewDay);	
				holder.time = (TextView) convertView.findViewById(R.id.textViewTime);	
				holder.late = (CheckBox) convertView.findViewById(R.id.checkBoxLate);
				holder.absence = (CheckBox) convertView.findViewById(R.id.checkBoxAbsence);
				
				convertView.setTag(holder);
				
			}else{
				holder = (AbsenceViewHolder) convertView.getTag();
			}
			
			// read-only display of the recorded state
			holder.date.setText(abs.getLectureDate());
			holder.time.setText(abs.getTime());
			holder.day.setText(abs.getDay());
			// Both the enabled flag and the checked state are set on every bind, because a
			// recycled row otherwise keeps the marks of the record it showed before.
			holder.late.setEnabled(false);
			holder.late.setChecked(abs.isLate());
			holder.absence.setEnabled(false);
			holder.absence.setChecked(abs.isAbsence());
			
			return convertView;
		}
		
		/**
		 * Holds the five child views found when a row is inflated, so later binds skip
		 * findViewById.
		 */
		class AbsenceViewHolder{
			TextView date;
			TextView day;
			TextView time;
			CheckBox late;
			CheckBox absence;
		}
		
	}
		
}
