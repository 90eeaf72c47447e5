/*
 * Lists the class times of one section on a chosen date and passes the tapped time on to
 * SectionAbsenceActivity. onCreate copies the section, date info, absence semester and date text
 * from the launching intent's extras into fields. onResume then uses those fields to request the
 * times, so onCreate must have filled them first. SectionTimesCallback hides the progress bar and
 * either binds the returned list to SectionTimesAdapter or reports that there is nothing to show.
 * The click listener reads the tapped DayPresence back from the adapter and forwards it along with
 * every received extra under the same keys.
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

import app.student.attendance.DayAttendance;
import app.student.attendance.DayPresence;
import app.course.enrollment.EnrollmentDetail;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.api.ServerApi;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import com.ats.android.jubail.student.app.model.account.ResponseState;

import java.util.List;

public class SectionTimesActivity extends BaseFragmentActivity {
	
	private FrameLayout fragmentContainer;
	private ListView listView;
	private SectionTimesAdapter adapter;
	private SessionStore sessionStore;
	private String semester;
	private ProgressBar progressBar;
	private ResponseState enableState; 
	/**
	 * Starts as an empty DayAttendance but is replaced in onCreate by the GET_DATE_INFO_ENTITY
	 * extra; its day code is sent with the times request.
	 */
	private DayAttendance dateInfo=new DayAttendance();
	private EnrollmentDetail sectionEntity;
	/**
	 * Date text as built by ValidateDateActivity (two-digit day, two-digit month, year, joined by
	 * dashes), passed unchanged to the server and to the next screen.
	 */
	private String selectedDate; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		sessionStore = new SessionStore(this);
		
		fragmentContainer = (FrameLayout) findViewById(R.id.Fragment_Container);
		progressBar=(ProgressBar) findViewById(R.id.progressBar1);
		
		// The absences layout has to be attached to the base activity's container before the list
		// is looked up, because the list view only exists inside that inflated layout.
		fragmentContainer.addView(LayoutInflater.from(SectionTimesActivity.this).inflate(R.layout.absences,
				null));
		
		listView=(ListView) findViewById(R.id.listViewAbsences);
		// These keys match the ones put by ValidateDateActivity's next button; a key that is
		// absent leaves its field null.
		Bundle bundle=getIntent().getExtras();		
		enableState=(ResponseState)bundle.getSerializable("ENABLE_ENITIY");
		sectionEntity=(EnrollmentDetail)bundle.getSerializable("SECTIONS_LIST_ENTITY");
		dateInfo=(DayAttendance)bundle.getSerializable("GET_DATE_INFO_ENTITY");
		semester=bundle.getString("ABSENCE_SEMESTER");
		selectedDate=bundle.getString("SELECTED_DATE");
				
		showEntity(enableState);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				// getItemAtPosition returns the adapter's list element, which is a DayPresence
				// because SectionTimesAdapter is the only adapter set on this list.
				DayPresence section=(DayPresence)listView.getItemAtPosition(position);
				
				// Forwards every received extra under the same key, plus the chosen time, so the
				// next screen receives the whole selection made so far.
				Intent intent =new Intent(getApplicationContext(),SectionAbsenceActivity.class);
				intent.putExtra("ENABLE_ENITIY", enableState);
				intent.putExtra("SECTIONS_LIST_ENTITY",sectionEntity);
				intent.putExtra("GET_DATE_INFO_ENTITY", dateInfo);
				intent.putExtra("SELECTED_SECTION_TIME", section);
				intent.putExtra("ABSENCE_SEMESTER", semester);
				intent.putExtra("SELECTED_DATE", selectedDate);
				
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
				
			}
		});
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		progressBar.setVisibility(View.VISIBLE);
		
		// Runs on every resume, not only after creation, so the times are fetched again when the
		// user comes back from SectionAbsenceActivity; the progress bar shown above stays visible
		// until one of the callback methods hides it.
		ServerApi.getInstance(this).requestSectionTimes(semester, sectionEntity.getCampusNo(), sectionEntity.getDegreeCode(), sectionEntity.getCourseNo(), sectionEntity.getCourseEdition(), sectionEntity.getActivityCode(), sectionEntity.getSection(), dateInfo.getDayCode(),selectedDate, sessionStore.getUserId(), new SectionTimesCallback());
	}
	
	private class SectionTimesCallback implements ResponseCallback<List<DayPresence>>{

		@Override
		public void onError(Exception error) {
			progressBar.setVisibility(View.GONE);
			showToast(error.getMessage());
		}

		@Override
		public void onSuccess(List<DayPresence> sections) {
			
			progressBar.setVisibility(View.GONE);
			
			// With an empty list no adapter is set, so a list bound by an earlier resume stays in
			// place and only the message is shown.
			if(sections.size()>0){
				adapter = new SectionTimesAdapter(SectionTimesActivity.this, sections);
				listView.setAdapter(adapter);
			}else{
				showToast(R.string.err_msg_no_sections_lists);
			}				
}
		
	}

	class SectionTimesAdapter extends BaseAdapter{

		private List<DayPresence> items;
		private Context context;
		
		/**
		 * Keeps the caller's list by reference; getCount, getItem and getView all read it
		 * directly.
		 */
		public SectionTimesAdapter(Context ctx, List<DayPresence> lst){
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
			// The id is simply the row position; no stable ids are assigned.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DayPresence course = items.get(position);
			
			SectionTimeViewHolder holder;
			
			// A recycled row already carries its holder in its tag, so the TextView lookup runs
			// once per inflated row instead of on every bind.
			if(convertView==null){
				convertView = LayoutInflater.from(context).inflate(R.layout.cell_absence_section_time_layout, null);
				holder = new SectionTimeViewHolder();
				
				holder.sectionTime = (TextView) convertView.findViewById(R.id.textViewSectionTime);
								
				convertView.setTag(holder);
				
			}else{
				holder = (SectionTimeViewHolder) convertView.getTag();
			}
			
			// Joins the time code and description with " . ", so a code of T1 and a description of
			// Morning show as "T1 . Morning".
			holder.sectionTime.setText(course.getTimeCode()+" . "+course.getTimeDesc());
			
			return convertView;
		}
		
		class SectionTimeViewHolder{
			TextView sectionTime;
		}
		
	}

}
