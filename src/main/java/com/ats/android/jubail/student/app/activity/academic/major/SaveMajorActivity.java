/*
 * Confirmation screen for a major change. It shows the student's current study type, campus,
 * major, college and degree from the session next to the chosen new values that arrive as intent
 * extras. Pressing save sends one saveMajorChange request that combines the chosen plan, the new
 * values and the current session details. On success the server's text is toasted and the screen
 * closes. On error a toast is shown and the screen stays open.
 */
package com.ats.android.jubail.student.app.activity.academic.major;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.api.RemoteApi;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.model.major.MajorPlan;
import com.ats.android.jubail.student.app.model.major.SelectItem;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;

public class SaveMajorActivity extends BaseFragmentActivity {
	
	
	/**
	 * Hidden in onCreate and not shown again anywhere in this class.
	 */
	private LinearLayout 				requestStatusLayout;
	
	private TextView 		studyTypeText, campusText, majorText, collegeText, degreeText;
	private TextView		studyTypeToText, campusToText, majorToText, collegeToText, degreeToText;
	
	private Button 			saveButton;
	
	/**
	 * The description fields fill the "To" column. Only studyTypeValue and campusValue go into the
	 * save request.
	 */
	private String studyTypeDesc,
					studyTypeValue,
					campusDesc,
					campusValue,
					facultyDesc,
					majorDesc;
	
	/**
	 * These default instances are overwritten in onCreate by the intent extras of the same
	 * meaning.
	 */
	private SelectItem 		semester = new SelectItem();
	private ResponseState	enableEntity;
	private MajorPlan  		major = new MajorPlan();

	private SessionStore 		session;
	private FrameLayout 		container;
	
	private ProgressBar 		progressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		session = new SessionStore(this);

		container 	= (FrameLayout) findViewById(R.id.Fragment_Container);
		LayoutInflater inflater = LayoutInflater.from(this);
		container.addView(inflater.inflate(R.layout.save_major_layout, null));
		
		studyTypeText 		= (TextView) findViewById(R.id.textViewStudyType);
		campusText 			= (TextView) findViewById(R.id.textViewCampus);
		majorText 			= (TextView) findViewById(R.id.textViewMajor);
		collegeText 		= (TextView) findViewById(R.id.textViewCollege);
		degreeText 			= (TextView) findViewById(R.id.textViewDegree);
		
		studyTypeToText 	= (TextView) findViewById(R.id.textViewStudyTypeTo);
		campusToText 		= (TextView) findViewById(R.id.textViewCampusTo);
		majorToText 		= (TextView) findViewById(R.id.textViewMajorTo);
		collegeToText 		= (TextView) findViewById(R.id.textViewCollegeTo);
		degreeToText 		= (TextView) findViewById(R.id.textViewDegreeTo);
		
		saveButton		= (Button) findViewById(R.id.buttonSave);
		requestStatusLayout	= (LinearLayout) findViewById(R.id.llRequestStatus);
		
		requestStatusLayout.setVisibility(View.GONE);
		
		Bundle extras = getIntent().getExtras();
        
        // Every key must match the sender's spelling exactly, since a mismatched key yields null
        // here.
        enableEntity = (ResponseState) extras.getSerializable("ENABLE_ENITIY");
        semester	=	(SelectItem) extras.getSerializable("SEMESTER_ENITIY");
        major		=	(MajorPlan) extras.getSerializable("MAJOR_ENITIY");
        studyTypeDesc 	= (String) extras.getSerializable("STUDY_TYPE_NEW_DESC");
        studyTypeValue 	= (String) extras.getSerializable("STUDY_TYPE_NEW_VALUE");
        campusDesc 		= (String) extras.getSerializable("CAMPUS_TYPE_NEW_DESC");
        campusValue 	= (String) extras.getSerializable("CAMPUS_TYPE_NEW_VALUE");
        facultyDesc 	= (String) extras.getSerializable("FACUIL_TYTYPE_NEW_DESC");
        String facultyValue 	= (String) extras.getSerializable("FACUILTY_TYPE_NEW_VALUE");
        majorDesc 		= (String) extras.getSerializable("MAJOR_TYPE_NEW_DESC");
        String majorValue 		= (String) extras.getSerializable("MAJOR_TYPE_NEW_VALUE");
        
        // The "from" column comes from the session's stored student details, not from the intent.
        studyTypeText.setText(session.getStudentDetails().getStudyDesc());
        campusText.setText(session.getStudentDetails().getCampusName());
        majorText.setText(session.getStudentDetails().getMajorName());
        collegeText.setText(session.getStudentDetails().getFacultyName());
        degreeText.setText(session.getStudentDetails().getDegreeCodeDesc());
        
        studyTypeToText.setText(studyTypeDesc);
        campusToText.setText(campusDesc);
        majorToText.setText(majorDesc);
        collegeToText.setText(facultyDesc);
        // The target degree is taken from the chosen plan rather than from a separate extra.
        degreeToText.setText(major.getDegreeDesc());
        
        showEntity(enableEntity);
        
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);


		saveButton.setOnClickListener(new View.OnClickListener() 
    	{
			@Override
    		public void onClick(View v) {
    			
    			// The progress bar stays visible until SaveMajorCallback answers. The button is
    			// not disabled, so each tap sends another request.
    			progressBar.setVisibility(View.VISIBLE);
    			// Arguments are positional, in this order: user id, semester value, the plan's
    			// major number, plan type and edition, the new campus value, the plan's degree
    			// code, the new study type value, the session semester's description, language,
    			// then the current campus, faculty, major, study code, faculty again and degree.
    			RemoteApi.getInstance(SaveMajorActivity.this).saveMajorChange(session.getUserId(),
    					semester.getItemValue(), major.getMajorNo(),
    					major.getPlanType(), major.getPlanEdition(),
    					campusValue, major.getDegreeCode(), studyTypeValue, 
    					session.getSemesterEntity().getItemDesc(), session.getLanguage() + "",
    					session.getStudentDetails().getCampusId(),
						session.getStudentDetails().getFacultyId(),
						session.getStudentDetails().getMajorId(),
						session.getStudentDetails().getStudyCode(), 
						session.getStudentDetails().getFacultyId(),
						session.getStudentDetails().getDegreeCode(), new SaveMajorCallback());
			}
    	});
    	
		
	}
	
	private class SaveMajorCallback implements ResponseCallback<String> {

		@Override
		public void onError(Exception e) {
			// On failure the screen is kept open, so the user can press save again.
			progressBar.setVisibility(View.GONE);
			showToast(e.getMessage());
		}

		@Override
		public void onSuccess(String result) {
			
			progressBar.setVisibility(View.GONE);
			Toast.makeText(SaveMajorActivity.this, result, Toast.LENGTH_LONG).show();
			// Closes this screen right after the toast, so the toast stays visible over the screen
			// beneath.
			finish();
		}

	}
	

}
