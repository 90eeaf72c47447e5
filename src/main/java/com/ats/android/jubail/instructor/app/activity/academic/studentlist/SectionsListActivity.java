/*
 * Lists the sections for the session's user and semester, and opens the student list of the tapped
 * one. onCreate shows the progress bar and starts requestSections at once. SectionsLoadCallback
 * hides the bar, then binds SectionListAdapter or shows a toast when nothing came back. A click
 * takes that row's EnrollmentDetail from the adapter and passes it with the state to
 * StudentListActivity.
 */
package com.ats.android.jubail.instructor.app.activity.academic.studentlist;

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
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;

import java.util.List;

public class SectionsListActivity extends BaseFragmentActivity {

	private ListView listView;
	private FrameLayout container;
	
	private ResponseState entity;
	private SessionStore session;
	private ProgressBar progressBar;
	private SectionListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		session=new SessionStore(this);

		container = (FrameLayout) findViewById(R.id.Fragment_Container);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		// Inflating first makes listViewAbsences findable below.
		container.addView(LayoutInflater.from(this).inflate(R.layout.absences,null));
		listView=(ListView) findViewById(R.id.listViewAbsences);
		
		
		Bundle bundle = this.getIntent().getExtras();
		entity=(ResponseState)bundle.getSerializable("ENABLE_ENITIY");
		showEntity(entity);
		progressBar.setVisibility(View.VISIBLE);
		// The request starts in onCreate, so the list stays without an adapter, and clicks do
		// nothing, until the callback binds one.
		ServerApi.getInstance(SectionsListActivity.this).requestSections("lists",session.getUserId(),session.getSemesterEntity().getCode(),session.getLanguage()+"", new SectionsLoadCallback());
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// getItemAtPosition goes through SectionListAdapter.getItem, so the item is the
				// EnrollmentDetail at that row.
				EnrollmentDetail section=(EnrollmentDetail) listView.getItemAtPosition(position);
				Intent intent = new Intent(getApplicationContext(),StudentListActivity.class);
				intent.putExtra("ENABLE_ENITIY", (ResponseState)entity);
				// StudentListActivity reads this under the same key and needs it to build its
				// request.
				intent.putExtra("SECTIONS_LIST_ENTITY", (EnrollmentDetail)section);
				startActivity(intent);
				SectionsListActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
	}
	
	private class SectionsLoadCallback implements ResponseCallback<List<EnrollmentDetail>>{

		@Override
		public void onError(Exception e) {
			progressBar.setVisibility(View.GONE);
			showToast(e.getMessage());
		}
		@Override
		public void onSuccess(List<EnrollmentDetail> sections) {
			progressBar.setVisibility(View.GONE);
			// With no sections no adapter is set, so the list stays empty and only the toast is
			// shown.
			if(sections.size() > 0){	
				adapter=new SectionListAdapter(SectionsListActivity.this, sections);
				listView.setAdapter(adapter);
			}
			else{
				showToast(R.string.err_msg_no_sections_lists);
			}
		}
		
	}
	
	class SectionListAdapter extends BaseAdapter{

		private Context context;
		private List<EnrollmentDetail> sections;
		
		private int[] colors = new int[] { getResources().getColor(R.color.white_color), getResources().getColor(R.color.gray_color2) };
		public SectionListAdapter(Context context, List<EnrollmentDetail> sections) {
			this.sections = sections;
			this.context = context;
		}
		
		@Override
		public int getCount() {
			return sections.size();
		}

		@Override
		public Object getItem(int position) {
			return sections.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			SectionViewHolder holder;
			
			EnrollmentDetail section = this.sections.get(position);
			
			// A view is inflated only when none is recycled, and the holder keeps the findViewById
			// results with the view.
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.cell_section_list_layout,null); 
				holder = new SectionViewHolder();
				holder.courseName = (TextView) convertView.findViewById(R.id.textViewCourseName);
				holder.courseCode = (TextView) convertView.findViewById(R.id.textViewCourseCode);
				holder.section = (TextView) convertView.findViewById(R.id.textViewSection);
				holder.activity = (TextView) convertView.findViewById(R.id.textViewActivity);
	
				convertView.setTag(holder);
			}
			else{
				holder = (SectionViewHolder) convertView.getTag();
			}

			// All four fields are set on every call, because a recycled view still shows the
			// previous row's text.
			holder.courseName.setText(section.getCourseName());
			holder.courseCode.setText(section.getCourseCode());
			
			holder.section.setText(section.getSection());
			holder.activity.setText(section.getActivityDesc());
			
			return convertView;
		}
		
		/**
		 * Caches the four text views of one cell so a recycled cell needs no lookups.
		 */
		class SectionViewHolder{
			TextView courseName;
			TextView courseCode;
			TextView section;
			TextView activity;

		}
	}
}
