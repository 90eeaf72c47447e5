/*
 * Lets the user pick one of their sections for absence entry, after first checking that an absence
 * semester is open. onCreate shows the progress bar and asks the server for the absence semester.
 * SemesterCallback stores the semester and, only when it is not blank, chains a second request for
 * the user's sections; SectionsCallback then binds those sections to SectionsAdapter. The progress
 * bar stays visible across both requests and is hidden only when the chain ends in an error, a
 * blank semester or a section list. Tapping a row sends the chosen EnrollmentDetail, the absence
 * semester and the enable state to ValidateDateActivity.
 */
package com.ats.android.jubail.instructor.app.activity.academic.insertabsences;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.course.enrollment.EnrollmentDetail;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.api.ServerApi;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import com.ats.android.jubail.student.app.model.account.ResponseState;

import java.util.List;

public class SectionsActivity extends BaseFragmentActivity {
	
	private FrameLayout fragmentContainer;
	private ListView listView;
	private SectionsAdapter adapter;
	private SessionStore sessionStore;
	/**
	 * Absence semester returned by the server and set in SemesterCallback; rows exist only after
	 * the section request, which starts only once this is set, so every row tap carries it.
	 */
	private String semester;
	private ProgressBar progressBar;
	private ResponseState enableState;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		sessionStore = new SessionStore(this);
		
		fragmentContainer = (FrameLayout) findViewById(R.id.Fragment_Container);
		progressBar=(ProgressBar) findViewById(R.id.progressBar1);
		
		// The absences layout is attached to the container first, because the list view is only
		// found by findViewById once this layout is in place.
		fragmentContainer.addView(LayoutInflater.from(SectionsActivity.this).inflate(R.layout.absences,
				null));
		
		listView=(ListView) findViewById(R.id.listViewAbsences);
		Bundle bundle=getIntent().getExtras();		
		enableState=(ResponseState)bundle.getSerializable("ENABLE_ENITIY");
		
		showEntity(enableState);
		
		progressBar.setVisibility(View.VISIBLE);
		// This is only the first request of the chain; the section request is started from
		// SemesterCallback so that it runs after the semester is known.
		ServerApi.getInstance(this).requestAbsenceSemester(new SemesterCallback());
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				// The row object is the EnrollmentDetail that SectionsAdapter returns from
				// getItem.
				EnrollmentDetail section=(EnrollmentDetail)listView.getItemAtPosition(position);
				
				// Carries the section forward under SECTIONS_LIST_ENTITY, the key that
				// ValidateDateActivity and the later screens read it from.
				Intent intent =new Intent(getApplicationContext(),ValidateDateActivity.class);
				intent.putExtra("ENABLE_ENITIY", enableState);
				intent.putExtra("SECTIONS_LIST_ENTITY", section);
				intent.putExtra("ABSENCE_SEMESTER", semester);
				
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
				
			}
		});
		
	}			

	private class SemesterCallback implements ResponseCallback<String>{

		@Override
		public void onError(Exception error) {
			progressBar.setVisibility(View.GONE);
			showToast(error.getMessage());
		}

		@Override
		public void onSuccess(String result) {
			
			// Stored before the blank check, so a blank reply also replaces the field.
			semester=result;
			
			// an empty semester means absences cannot be inserted now
			if(semester.trim().equals("")){
				// The chain ends in this branch, so the progress bar has to be hidden here as
				// well.
				progressBar.setVisibility(View.GONE);
				showToast(R.string.msg_not_time_to_insert_absence);
			}else{
				// The section request uses the session's own semester code, not the absence
				// semester just received, together with the "absences" string, the user id and the
				// session language converted to a string.
				ServerApi.getInstance(SectionsActivity.this).requestSections("absences", sessionStore.getUserId(), sessionStore.getSemesterEntity().getCode(), sessionStore.getLanguage()+"", new SectionsCallback());
			}
			
		}
		
	}
	
	private class SectionsCallback implements ResponseCallback<List<EnrollmentDetail>>{

		@Override
		public void onError(Exception error) {
			// Hides the progress bar that has been visible since onCreate; this is the last step
			// of the chain.
			progressBar.setVisibility(View.GONE);
			showToast(error.getMessage());			
		}

		@Override
		public void onSuccess(List<EnrollmentDetail> sections) {
			
			progressBar.setVisibility(View.GONE);
			
			// An empty list leaves the list view without an adapter and shows a message instead.
			if(sections.size()>0){
				adapter = new SectionsAdapter(SectionsActivity.this, sections);
				listView.setAdapter(adapter);
			}else{
				showToast(R.string.err_msg_no_sections_lists);
			}				
}
		
	}
	
	class SectionsAdapter extends BaseAdapter{

		private List<EnrollmentDetail> items;
		private Context context;
		
		/**
		 * Keeps the caller's list by reference; the count and the rows are read from it directly.
		 */
		public SectionsAdapter(Context ctx, List<EnrollmentDetail> lst){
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
			EnrollmentDetail course = items.get(position);
			
			SectionViewHolder holder;
			
			// Only a newly inflated row looks up its four text views; recycled rows reuse the
			// holder stored in their tag.
			if(convertView==null){
				convertView = LayoutInflater.from(context).inflate(R.layout.cell_section_list_layout, null);
				holder = new SectionViewHolder();
				
				holder.courseName = (TextView) convertView.findViewById(R.id.textViewCourseName);
				holder.courseCode = (TextView) convertView.findViewById(R.id.textViewCourseCode);
				holder.section = (TextView) convertView.findViewById(R.id.textViewSection);	
				holder.activityDesc = (TextView) convertView.findViewById(R.id.textViewActivity);	
				
				convertView.setTag(holder);
				
			}else{
				holder = (SectionViewHolder) convertView.getTag();
			}
			
			// All four texts are set on every bind, so a recycled row never keeps text from the
			// section it showed before.
			holder.courseName.setText(course.getCourseName());
			holder.courseCode.setText(course.getCourseCode());
			holder.section.setText(course.getSectionSeq());
			holder.activityDesc.setText(course.getActivityDesc());
			return convertView;
		}
		
		class SectionViewHolder{
			TextView courseCode;
			TextView courseName;
			TextView section;
			TextView activityDesc;
		}
		
	}

}
