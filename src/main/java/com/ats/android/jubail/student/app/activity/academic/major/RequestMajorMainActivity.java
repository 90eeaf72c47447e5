/*
 * Gates the student's request to change or withdraw a major. On create it places its layout in the
 * shared fragment container and shows the enable state passed in the intent. It then starts a
 * chain of three remote calls: fetch semesters, then check for a major change in the first
 * semester, then check a new major using the student details held in the session. Each step starts
 * the next only when the previous one succeeded and returned nothing to report. A blocking message
 * hides the change button and is shown in its place, and any error shows a toast and ends the
 * chain. Both buttons send the enable state and the first semester on to the next screen.
 */
package com.ats.android.jubail.student.app.activity.academic.major;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.api.RemoteApi;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.model.major.SelectItem;
import com.ats.android.jubail.student.app.data.AppConstants;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RequestMajorMainActivity extends BaseFragmentActivity {

	private FrameLayout 					container;
	
	private SessionStore 					session;
	
	/**
	 * Starts empty so that both button handlers do nothing until MajorListCallback replaces it
	 * with the fetched list.
	 */
	private List<SelectItem> 				semesters = new ArrayList<SelectItem>();
	
	private ResponseState						enableEntity;
	private ProgressBar 					progressBar;
	private TextView 						errorMessage;
	private Button 								changeMajorButton, showRequestButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		session = new SessionStore(this);

		container 	= (FrameLayout) findViewById(R.id.Fragment_Container);
		LayoutInflater inflater = LayoutInflater.from(this);
		container.addView(inflater.inflate(R.layout.request_major_main_layout, null));

		Bundle extras = getIntent().getExtras();
        
        // The caller must pass the enable state under this exact key. It is shown here and
        // forwarded unchanged to both follow-up screens.
        enableEntity = (ResponseState) extras.getSerializable("ENABLE_ENITIY");
        showEntity(enableEntity);

		progressBar 		= (ProgressBar) findViewById(R.id.progressBar1);
		changeMajorButton 	= (Button) findViewById(R.id.buttonEnterChangeMajor);
		showRequestButton 	= (Button) findViewById(R.id.buttonShowMajorChangeRequest);
		errorMessage		= (TextView) findViewById(R.id.textViewErrorMessge);

		changeMajorButton.setOnClickListener(new View.OnClickListener() 
    	{
			@Override
    		public void onClick(View v) {
    			// Nothing to go on with until the semester list has loaded.
    			if (semesters.isEmpty()) {
    				return;
    			}
    			Intent myIntent = new Intent(RequestMajorMainActivity.this, ChangeMajorsActivity.class);
    			myIntent.putExtra("ENABLE_ENITIY", enableEntity);
    			// Only the first semester is passed on, the same entry every remote call in this
    			// chain uses.
    			myIntent.putExtra("SEMESTER_ENITIY", (Serializable) semesters.get(0));

    			startActivity(myIntent);
    			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
    	});
		
		showRequestButton.setOnClickListener(new View.OnClickListener() 
    	{
			@Override
    		public void onClick(View v) {
    			if (semesters.isEmpty()) {
    				return;
    			}
    			Intent myIntent = new Intent(RequestMajorMainActivity.this, DeleteMajorActivity.class);
    			myIntent.putExtra("ENABLE_ENITIY", enableEntity);
    			myIntent.putExtra("SEMESTER_ENITIY", (Serializable) semesters.get(0));

    			startActivity(myIntent);
    			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
    	});
		
		// The progress bar stays visible through the whole chain and is hidden only where a
		// callback ends it.
		progressBar.setVisibility(View.VISIBLE);
		RemoteApi.getInstance(RequestMajorMainActivity.this).fetchMajorSemester(session.getUserId(), 
				session.getLanguage() + "", new MajorListCallback());
	}

	private class MajorListCallback implements ResponseCallback<List<SelectItem>> {

		@Override
		public void onError(Exception e) {
			progressBar.setVisibility(View.GONE);
			showToast(e.getMessage());
		}

		@Override
		public void onSuccess(List<SelectItem> result) {

			// Stored before the branch so that CheckMajorCallback and both buttons read the same
			// list through semesters.get(0).
			semesters = result;

			// An empty value on the first item takes this branch: its description is shown as the
			// message and no further call is made. For example, an item with value "" and a
			// description text shows that text and hides the change button.
			if (result.get(0).getItemValue().equals("")) {

				progressBar.setVisibility(View.GONE);
				changeMajorButton.setVisibility(View.GONE);
				errorMessage.setText(result.get(0).getItemDesc());
			} else {
				RemoteApi.getInstance(RequestMajorMainActivity.this).checkMajorChange(session.getUserId(), semesters.get(0).getItemValue(),
						session.getLanguage() + "", new CheckMajorCallback());
			}
		}

	}

	private class CheckMajorCallback implements ResponseCallback<String> {

		@Override
		public void onError(Exception e) {
			progressBar.setVisibility(View.GONE);
			showToast(e.getMessage());
		}

		@Override
		public void onSuccess(String result) {

			// A response that is blank after trimming, such as "  ", means nothing blocks the
			// change, so the chain goes on. Any other text is shown as the reason and the chain
			// stops.
			if (result.trim().length() == 0) {
				// Sends the student's current study code, campus, faculty, major and degree from
				// the session, together with AppConstants.labelText, so the server can judge the
				// new-major request against them.
				RemoteApi.getInstance(RequestMajorMainActivity.this).checkNewMajor(session.getUserId(), semesters.get(0).getItemValue(),
						session.getStudentDetails().getStudyCode(), session.getStudentDetails().getCampusId(),
						session.getStudentDetails().getFacultyId(), session.getStudentDetails().getMajorId(),
						AppConstants.labelText, session.getLanguage() + "",
						session.getStudentDetails().getDegreeCode(), new MajorRequestCallback());
			} else {
				progressBar.setVisibility(View.GONE);
				changeMajorButton.setVisibility(View.GONE);
				errorMessage.setText(result);
			}
		}
	}

	private class MajorRequestCallback implements ResponseCallback<String> {

		@Override
		public void onError(Exception e) {
			progressBar.setVisibility(View.GONE);
			showToast(e.getMessage());
		}

		@Override
		public void onSuccess(String result) {

			// A blank answer ends the chain with both buttons still visible. A non-blank answer is
			// shown in red, which only this last step does.
			if (result.trim().length() == 0) {
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.GONE);
				changeMajorButton.setVisibility(View.GONE);
				errorMessage.setText(result);
				errorMessage.setTextColor(getResources().getColor(R.color.red));
			}
		}

	}
	
	
	
}
