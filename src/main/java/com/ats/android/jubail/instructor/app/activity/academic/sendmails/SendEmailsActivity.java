/*
 * Composes an e-mail and sends it through ServerApi for the user in SessionStore. Two buttons
 * fetch either the section students or the advisees. Both go through SectionsFetchCallback, which
 * opens ListOfEmailsActivity with request code 1. onActivityResult writes the returned students'
 * e-mails into the To field. The send button checks that To, subject and content are not blank,
 * then calls requestSendEmail. Each request shows the progress bar, and each callback hides it on
 * success or error.
 */
package com.ats.android.jubail.instructor.app.activity.academic.sendmails;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.course.section.CourseSection;
import app.course.section.SectionStudent;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.api.ServerApi;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;

import java.util.ArrayList;
import java.util.List;

public class SendEmailsActivity extends BaseFragmentActivity {

	private FrameLayout container;
	private ProgressBar progressBar;
	private EditText toField;
	private EditText subjectField;
	private EditText contentField;
	private Button sectionStudentsButton;
	private Button advisorStudentsButton;
	private Button sendButton;
	private SessionStore session;
	private ResponseState entity;

	/**
	 * Replaced by the list returned from ListOfEmailsActivity; it only holds the students picked
	 * last.
	 */
	private List<SectionStudent> selectedStudents= new ArrayList<SectionStudent>();
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 1 is the one SectionsFetchCallback passes to startActivityForResult.
		if (requestCode == 1) {
			if(resultCode == RESULT_OK){
				selectedStudents= (ArrayList<SectionStudent>) data.getExtras().getSerializable("result");
				// An empty selection leaves the To field as it was.
				if(selectedStudents.size()>0){
					String email="";
					for(SectionStudent s:selectedStudents){
						// Each address gets a trailing ';'. For example, a@x and b@y give
						// "a@x;b@y;".
						email += s.getEmail()+";";
					}
					
					// Overwrites anything typed in To.
					toField.setText(email);
				}
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		session=new SessionStore(this);
		container = (FrameLayout) findViewById(R.id.Fragment_Container);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		// Inflated before the lookups below, since all these fields and buttons live in
		// send_email_layout.
		container.addView(LayoutInflater.from(this).inflate(R.layout.send_email_layout,null));
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearContainer);
		TextView textViewError = (TextView) findViewById(R.id.textViewError);
		toField = (EditText) findViewById(R.id.EditTextTo);
		subjectField = (EditText) findViewById(R.id.EditTextSubject);
		contentField = (EditText) findViewById(R.id.EditTextContent);
		sectionStudentsButton = (Button) findViewById(R.id.buttonSectionStudents);
		advisorStudentsButton = (Button) findViewById(R.id.buttonAdvisorStudents);
		sendButton = (Button) findViewById(R.id.buttonSend);
		
		Bundle bundle = this.getIntent().getExtras();
		entity=(ResponseState)bundle.getSerializable("ENABLE_ENITIY");
		showEntity(entity);
		
		
		
		sectionStudentsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				progressBar.setVisibility(View.VISIBLE);
				// Uses the session's user, semester code and language; the language is turned into
				// a String by concatenation.
				ServerApi.getInstance(SendEmailsActivity.this).requestSectionEmails(session.getUserId(),session.getSemesterEntity().getCode(),session.getLanguage()+"", new SectionsFetchCallback());
				
			}
		});
		advisorStudentsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				progressBar.setVisibility(View.VISIBLE);
				// Advisees are requested without a semester code but share SectionsFetchCallback,
				// so they are picked on the same screen.
				ServerApi.getInstance(SendEmailsActivity.this).requestAdviseeEmails(session.getUserId(),session.getLanguage()+"", new SectionsFetchCallback());
			}
		});
		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Each field is trimmed first, so whitespace alone counts as empty. The text
				// actually sent is not trimmed.
				if(toField.getText().toString().trim().equals("") || contentField.getText().toString().trim().equals("") || subjectField.getText().toString().trim().equals(""))
				{
					showToast(getResources().getString(R.string.msg_fill_all_fields));
					
				}
				else
				{
				progressBar.setVisibility(View.VISIBLE);
				// The To text goes as typed, which may be a ';'-separated list built in
				// onActivityResult.
				ServerApi.getInstance(SendEmailsActivity.this).requestSendEmail(session.getUserId(),toField.getText().toString(), subjectField.getText().toString(), contentField.getText().toString(), null, null, session.getLanguage()+"", new SendResultCallback());
				}
			}
		});
	
	}
	
	private class SectionsFetchCallback implements ResponseCallback<List<CourseSection>>{

		@Override
		public void onError(Exception e) {
			progressBar.setVisibility(View.GONE);
			showToast(e.getMessage());
		}

		@Override
		public void onSuccess(List<CourseSection> response) {
			progressBar.setVisibility(View.GONE);
			//show the new section list:
			Intent intent=new Intent(SendEmailsActivity.this,ListOfEmailsActivity.class);
			// The cast requires ServerApi to give an ArrayList; ListOfEmailsActivity reads it back
			// from this key.
			intent.putExtra("LIST_OF_SECTIONS", (ArrayList<CourseSection>)response);
			// The state is passed on so the picker screen can call showEntity with it too.
			intent.putExtra("ENABLE_ENITIY", (ResponseState)entity);
			startActivityForResult(intent, 1, null);
		}
		
	}
	
	private class SendResultCallback implements ResponseCallback<String>{

		@Override
		public void onError(Exception e) {
			progressBar.setVisibility(View.GONE);
			showToast(e.getMessage());
		}
		@Override
		public void onSuccess(String message) {
			progressBar.setVisibility(View.GONE);
			showToast(message);
		}
		
	}

	
}
