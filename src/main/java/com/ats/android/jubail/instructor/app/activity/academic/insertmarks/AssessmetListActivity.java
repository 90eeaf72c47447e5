/*
 * Shows the assessments of one course section so that an instructor can enter marks. onCreate
 * reads the enable state and the chosen section from the launching intent. It then starts a chain
 * of four server requests, each begun only after the previous one succeeds: the mark semester, a
 * validation message, a course-status flag and the assessment list. The results of the first three
 * are kept in fields and passed to StudentListActivity together with the tapped assessment. A
 * failure at any step hides the progress bar, shows the exception message and ends the chain.
 */
package com.ats.android.jubail.instructor.app.activity.academic.insertmarks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import app.student.grades.AssessmentItem;
import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.api.ServerApi;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;

import java.util.List;

public class AssessmetListActivity extends BaseFragmentActivity{

	private FrameLayout fragmentContainer;
	private ProgressBar progressBar;
	private SessionStore session;
	private ListView listView;

	/**
	 * Section picked in SectionsActivity; its campus, degree, course, edition, activity and
	 * section values identify the course for every request in the chain.
	 */
	private EnrollmentDetail sectionEntity;
	private ResponseState enableEntity;
	private AssessmentAdapter adapter;

	/**
	 * Semester code returned by the first request; a blank value means marks cannot be entered
	 * now, and the chain stops there.
	 */
	private String markSemester;
	/**
	 * validateBefore is true when validation returned a blank message, and showCourseStatus is
	 * true only for the exact response "true". Both are set before the list gets its adapter, so
	 * any tap forwards their final values.
	 */
	private boolean validateBefore ,showCourseStatus;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		session = new SessionStore(AssessmetListActivity.this);
		fragmentContainer = (FrameLayout) findViewById(R.id.Fragment_Container);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		LayoutInflater inflater = LayoutInflater.from(AssessmetListActivity.this);
		// The absences layout supplies listViewAbsences, which findViewById can find only after
		// this view has been added to the container.
		View pageView = inflater.inflate(R.layout.absences, null);
		fragmentContainer.addView(pageView);

		listView = (ListView) findViewById(R.id.listViewAbsences);

		Bundle bundle = getIntent().getExtras();
		// These keys must match the ones SectionsActivity puts, including the spelling
		// "ENABLE_ENITIY".
		enableEntity = (ResponseState) bundle.getSerializable("ENABLE_ENITIY");
		sectionEntity = (EnrollmentDetail) bundle.getSerializable("SECTIONS_LIST_ENTITY");
		
		showEntity(enableEntity);

		// Chain: mark semester -> validation message -> course status flag -> assessments list
		progressBar.setVisibility(View.VISIBLE);
		ServerApi.getInstance(this).requestMarkSemester(sectionEntity.getDegreeCode() ,
				sectionEntity.getCourseNo() , new MarkSemesterCallback());

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition returns the adapter's getItem, which is the AssessmentItem at
				// that index.
				AssessmentItem assessEntity = (AssessmentItem) listView.getItemAtPosition(position);
				Intent iii = new Intent(AssessmetListActivity.this, StudentListActivity.class);
				iii.putExtra("ENABLE_ENITIY" , enableEntity);
				iii.putExtra("SECTIONS_LIST_ENTITY", sectionEntity);
				iii.putExtra("ASSESSMENT_ENTITY", assessEntity);
				iii.putExtra("MARK_SEMESTER",markSemester);
				iii.putExtra("VALIDATE_BEFORE" , validateBefore);
				iii.putExtra("IS_SHOW_COURSE_STATUS" , showCourseStatus);
				startActivity(iii);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});

	}
	
	
	/**
	 * Wraps the assessment list as received and shows one description per row.
	 */
	class AssessmentAdapter extends BaseAdapter{

		private List<AssessmentItem> assessments;
		private Context context;

		public AssessmentAdapter(Context context,List<AssessmentItem> assessments) {
			this.assessments = assessments;
			this.context = context;
			
		}
		@Override
		public int getCount() {
			return assessments.size();
		}
		@Override
		public Object getItem(int arg0) {
			return assessments.get(arg0);
		}
		@Override
		public long getItemId(int arg0) {
			// The row position also serves as its id.
			return arg0;
		}
		@Override
		public View getView(int position, View view, ViewGroup arg2) {

			final AssessmentItem assEntity = assessments.get(position);

			final ViewHolder holder;

			// A row view is inflated only when there is none to reuse; the holder stored in the
			// tag saves a findViewById call on each rebind.
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				view = inflater.inflate(R.layout.cell_assessment_layout, null);

				holder = new ViewHolder();
				holder.descriptionView = (TextView) view.findViewById(R.id.textViewAssessmentDesc);
				view.setTag(holder);

			} else {
				holder = (ViewHolder) view.getTag();
			}

			holder.descriptionView.setText(assEntity.getAssessmentDesc() );

			return view;
		}

		class ViewHolder {
			TextView 
			descriptionView;
		}
	}
	
	
	
	/**
	 * First link in the chain; its result decides whether the later requests run at all.
	 */
	private class MarkSemesterCallback implements ResponseCallback<String>{

		@Override
		public void onError(Exception t) {
			progressBar.setVisibility(View.GONE);
			showToast(t.getMessage());
		}

		@Override
		public void onSuccess(String result) {
			markSemester = result;

			// An empty or whitespace-only semester, for example "  ", shows the not-a-marks-period
			// message and no further request is made.
			if (markSemester.trim().equals("")) {
				progressBar.setVisibility(View.GONE);
				showToast(R.string.msg_not_period_to_insert_marks);
			} else {

				// The language value is turned into a String by concatenating it with "".
				ServerApi.getInstance(AssessmetListActivity.this).requestValidateMarks(session.getUserId() , 
						markSemester, sectionEntity.getCampusNo(), sectionEntity.getDegreeCode() , 
						sectionEntity.getCourseNo() , sectionEntity.getCourseEdition(), 
						sectionEntity.getActivityCode(), sectionEntity.getSection(), session.getLanguage()+"" 
						, new ValidateBeforeCallback());
			}

		}
	}
	
	

	private class ValidateBeforeCallback implements ResponseCallback<String> {

		@Override
		public void onError(Exception t) {
			progressBar.setVisibility(View.GONE);
			showToast(t.getMessage());
		}

		@Override
		public void onSuccess(String msg) {

			// A blank message means there is nothing to report, so the chain continues at once.
			// Any other text is shown in a dialog that cannot be cancelled, and only OK resumes
			// the chain, with validateBefore left false.
			if(msg.trim().equals("")){
				validateBefore = true;

				ServerApi.getInstance(AssessmetListActivity.this).requestShowCourseStatus(new CourseStatusCallback());
			}else{
				validateBefore = false;
				progressBar.setVisibility(View.GONE);

				AlertDialog.Builder builder = new AlertDialog.Builder(AssessmetListActivity.this);
				builder.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// The bar was hidden while the dialog was showing; it is shown again
						// because the chain resumes here.
						progressBar.setVisibility(View.VISIBLE);
						ServerApi.getInstance(AssessmetListActivity.this).requestShowCourseStatus(new CourseStatusCallback());
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}

	
	

	private class CourseStatusCallback implements ResponseCallback<String>{

		@Override
		public void onError(Exception t) {
			progressBar.setVisibility(View.GONE);
			showToast(t.getMessage());
		}

		@Override
		public void onSuccess(String result) {
			// The comparison is exact and case-sensitive, so "TRUE" or " true" gives false.
			if(result.equals("true"))
				showCourseStatus = true;
			else
				showCourseStatus = false;

			// Last request in the chain; the progress bar stays visible until AssessmentsCallback
			// hides it.
			ServerApi.getInstance(AssessmetListActivity.this).requestAssessments( markSemester, 
					sectionEntity.getCampusNo(), sectionEntity.getDegreeCode()
					, sectionEntity.getCourseNo(), 
					sectionEntity.getCourseEdition() , sectionEntity.getActivityCode()
					, sectionEntity.getSection(), session.getLanguage()+"" , new AssessmentsCallback());
		}
	}

	
	
	
	private class AssessmentsCallback implements  ResponseCallback<List<AssessmentItem>>{

		@Override
		public void onError(Exception t) {
			progressBar.setVisibility(View.GONE);
			showToast(t.getMessage());
		}

		@Override
		public void onSuccess(List<AssessmentItem> result) {
			progressBar.setVisibility(View.GONE);
			// If the list is empty, no adapter is set and a message is shown, so the list stays
			// blank and there is nothing to tap.
			if(result.size()>0){
				adapter = new AssessmentAdapter(AssessmetListActivity.this, result);
				listView.setAdapter(adapter);
			}else{
				showToast(R.string.msg_there_is_no_assessment);
			}

		}
	}

	

}
