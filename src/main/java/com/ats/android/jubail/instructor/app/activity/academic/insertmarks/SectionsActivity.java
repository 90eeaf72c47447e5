/*
 * Lists the instructor's course sections for marks entry and opens AssessmetListActivity for the
 * section that is tapped. onCreate shows the enable state from the intent and requests the
 * sections, passing "marks", the session user id, the current semester code and the language.
 * SectionsCallback fills the list, or shows a message when there are no sections. A tap passes the
 * chosen EnrollmentDetail and the same enable state on, under the keys that AssessmetListActivity
 * reads.
 */
package com.ats.android.jubail.instructor.app.activity.academic.insertmarks;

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

public class SectionsActivity extends BaseFragmentActivity{

	private FrameLayout fragmentContainer;
	private ProgressBar progressBar;
	private SessionStore session;
	private ListView listView;
	/**
	 * Received under "ENABLE_ENITIY" and passed on unchanged to the assessment screen.
	 */
	private ResponseState enableEntity;
	private SectionsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		session = new SessionStore(this);
		fragmentContainer = (FrameLayout) findViewById(R.id.Fragment_Container);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		LayoutInflater inflater = LayoutInflater.from(SectionsActivity.this);
		View pageView = inflater.inflate(R.layout.absences, null);
		fragmentContainer.addView(pageView);

		listView = (ListView) findViewById(R.id.listViewAbsences);

		Bundle bundle = getIntent().getExtras();
		enableEntity = (ResponseState) bundle.getSerializable("ENABLE_ENITIY");

		showEntity(enableEntity);

		progressBar.setVisibility(View.VISIBLE);
		// The semester code comes from the session's current semester entity, and the language is
		// turned into a String by appending "".
		ServerApi.getInstance(this).requestSections("marks",session.getUserId(),session.getSemesterEntity().getSemesterCode(), session.getLanguage()+"",new SectionsCallback());

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition returns the adapter's getItem, which is the EnrollmentDetail
				// for that row.
				EnrollmentDetail sectionEntity = (EnrollmentDetail) listView.getItemAtPosition(position);
				Intent iii = new Intent(getApplicationContext(), AssessmetListActivity.class);
				// Both keys must match the ones read in AssessmetListActivity.onCreate, or its
				// casts would get null.
				iii.putExtra("ENABLE_ENITIY" , enableEntity);
				iii.putExtra("SECTIONS_LIST_ENTITY", sectionEntity);
				startActivity(iii);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});

	}
	
	class SectionsAdapter extends BaseAdapter{

		private List<EnrollmentDetail> sections;
		private Context context;
		// Alternating row colours, currently not applied to the rows
		private int color[]={

				getResources().getColor(R.color.white_color),
				getResources().getColor(R.color.gray_color2),

		};

		/**
		 * Keeps the section list as received; getCount and getItem read it by index.
		 */
		public SectionsAdapter(Context context,List<EnrollmentDetail> sections) {
			this.sections = sections;
			this.context = context;
		}
		@Override
		public int getCount() {
			return sections.size();
		}
		@Override
		public Object getItem(int arg0) {
			return sections.get(arg0);
		}
		@Override
		public long getItemId(int arg0) {
			// The row position also serves as its id.
			return arg0;
		}
		@Override
		public View getView(int position, View view, ViewGroup arg2) {

			final EnrollmentDetail sectionEntity = sections.get(position);

			final ViewHolder holder;

			// A row view is inflated only when there is none to reuse; the holder in the tag keeps
			// the four TextViews for rebinding.
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				view = inflater.inflate(R.layout.cell_section_list_layout, null);

				holder = new ViewHolder();
				holder.courseNameView = (TextView) view.findViewById(R.id.textViewCourseName);
				holder.courseCodeView = (TextView) view.findViewById(R.id.textViewCourseCode);
				holder.sectionView = (TextView) view.findViewById(R.id.textViewSection);
				holder.activityView = (TextView) view.findViewById(R.id.textViewActivity);
				view.setTag(holder);

			} else {
				holder = (ViewHolder) view.getTag();
			}

			// Each row shows the course name, the course code, the section sequence and the
			// activity description.
			holder.courseNameView.setText(sectionEntity.getCourseName());
			holder.courseCodeView.setText(sectionEntity.getCourseCode());
			holder.sectionView.setText(sectionEntity.getSectionSeq());
			holder.activityView.setText(sectionEntity.getActivityDesc());

			return view;
		}

		class ViewHolder {
			TextView 
			courseNameView,
			courseCodeView,
			activityView,
			sectionView;
		}
	}
	
	
	
	private class SectionsCallback implements ResponseCallback<List<EnrollmentDetail>> {

		@Override
		public void onError(Exception e) {
			// On failure the list stays empty, and the exception message is shown after the bar is
			// hidden.
			progressBar.setVisibility(View.GONE);
			showToast(e.getMessage());
		}

		@Override
		public void onSuccess(List<EnrollmentDetail> result) {
			progressBar.setVisibility(View.GONE);
			// An empty result shows the no-sections message and sets no adapter, so there is
			// nothing to tap.
			if (result.size() > 0) {
				adapter = new SectionsAdapter(SectionsActivity.this, result);
				listView.setAdapter(adapter);
			} else {
				showToast(R.string.err_msg_no_sections_lists);
			}
		}
	}


}
