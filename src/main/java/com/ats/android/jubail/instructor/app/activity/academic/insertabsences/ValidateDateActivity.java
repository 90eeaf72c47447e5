/*
 * Lets the user pick a date for the chosen section, has the server validate it, and shows that
 * date's week number, day name and Hijri date before moving on to SectionTimesActivity. The date
 * button opens a managed DatePickerDialog, and updateDate formats the picked date and starts the
 * validation request. ValidateResultCallback either chains a date-info request or, on rejection,
 * clears the shown details and displays the server's message. DateInfoCallback stores the result
 * in dateInfo and fills the three text views. The next button forwards the section, semester,
 * enable state, dateInfo and selectedDate as they stand at the moment of the tap.
 */
package com.ats.android.jubail.instructor.app.activity.academic.insertabsences;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.student.attendance.DayAttendance;
import app.course.enrollment.EnrollmentDetail;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.api.ServerApi;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import com.ats.android.jubail.student.app.model.account.ResponseState;

import java.util.Calendar;

public class ValidateDateActivity extends BaseFragmentActivity {
	
	private FrameLayout fragmentContainer;	
	private SessionStore sessionStore;
	private String semester;
	private ProgressBar progressBar;
	private ResponseState enableState; 	 
	private TextView dayView;
	private TextView hijriView;
	private Button dateButton;
	private Button nextButton;
	private String selectedDate;
	/**
	 * Starts empty and changes only when DateInfoCallback replaces it or ValidateResultCallback
	 * resets it after a rejection; the next button sends whichever object it holds at that moment.
	 */
	private DayAttendance dateInfo=new DayAttendance();
	private EnrollmentDetail sectionEntity;
	private TextView weekNumberView;
	private Calendar calendar;
    /**
     * Today's date, read once in onCreate and used as the initial selection when the picker dialog
     * is created.
     */
    private int year, month, day;	
    	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		sessionStore = new SessionStore(this);
		
		fragmentContainer = (FrameLayout) findViewById(R.id.Fragment_Container);
		progressBar=(ProgressBar) findViewById(R.id.progressBar1);
		
		fragmentContainer.addView(LayoutInflater.from(ValidateDateActivity.this).inflate(R.layout.validate_date_layout,
				null));
		
		weekNumberView=(TextView) findViewById(R.id.textViewWeekNumber); 
		dayView=(TextView) findViewById(R.id.textViewDay);
		hijriView=(TextView) findViewById(R.id.textViewHijriDate);
		dateButton=(Button) findViewById(R.id.buttonDate);
		nextButton=(Button) findViewById(R.id.buttonNext);
		
		Bundle bundle=getIntent().getExtras();		
		enableState=(ResponseState)bundle.getSerializable("ENABLE_ENITIY");
		sectionEntity=(EnrollmentDetail)bundle.getSerializable("SECTIONS_LIST_ENTITY");
		semester=bundle.getString("ABSENCE_SEMESTER");
				
		showEntity(enableState);
		
		// Calendar.MONTH is zero-based, which is the form DatePickerDialog expects, so the month
		// is stored here without adjustment.
		calendar=Calendar.getInstance();
		
		year=calendar.get(Calendar.YEAR);
		month=calendar.get(Calendar.MONTH);
		day=calendar.get(Calendar.DAY_OF_MONTH);
	
		dateButton.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// showDialog(999) makes the activity call onCreateDialog with the same id, so the
				// two numbers must match.
				showDialog(999);
				
			}
		});
		
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
							
				Intent intent =new Intent(getApplicationContext(),SectionTimesActivity.class);
				intent.putExtra("ENABLE_ENITIY", enableState);
				intent.putExtra("SECTIONS_LIST_ENTITY",sectionEntity);
				intent.putExtra("ABSENCE_SEMESTER", semester);
				intent.putExtra("GET_DATE_INFO_ENTITY", dateInfo);
				intent.putExtra("SELECTED_DATE", selectedDate);
				
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
			}
		});
		
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// 999 is the date picker dialog
		if(id==999){
			// The picker starts at the year, month and day captured in onCreate.
			return new DatePickerDialog(this, dateSetListener, year, month, day);
		}
		return null;
	}
	
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener(){

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {			
			// The picker reports months zero-based, so one is added before formatting; the third
			// month arrives as 2 and is shown as 03.
			updateDate(year,month+1,day);			
		}		
		
	};
	
	private void updateDate(int year, int month, int day){
		
		String _month = month+"";
		String _day = day +"";
		
		// Single digits are padded so day and month always have two digits; day 5 and month 3 of
		// year Y give the text "05-03-Y".
		if(month < 10){
			_month = "0"+month;
		}
		if(day < 10){
			_day = "0"+day;
		}
		
		dateButton.setText(new StringBuilder().append(_day).append("-")
				.append(_month).append("-").append(year));
		
		// Reading the text back from the button means the string on screen is exactly the one sent
		// to the server and passed to the next screen.
		selectedDate=dateButton.getText().toString();
		
		progressBar.setVisibility(View.VISIBLE);
		
		// The validation request carries both the session's semester code and the absence
		// semester, along with the section's identifying values and the language as text.
		ServerApi.getInstance(this).requestValidateDate(selectedDate, sessionStore.getSemesterEntity().getCode(), semester, sectionEntity.getCampusNo(), sectionEntity.getDegreeCode(), sectionEntity.getCourseNo(), sectionEntity.getCourseEdition(), sectionEntity.getActivityCode(), sectionEntity.getSection(), sessionStore.getLanguage()+"",new ValidateResultCallback());
		
	}
	
	private class ValidateResultCallback implements ResponseCallback<String>{

		@Override
		public void onError(Exception error) {
			progressBar.setVisibility(View.GONE);
			showToast(error.getMessage());
		}

		@Override
		public void onSuccess(String result) {
			// an empty result means the date is valid; otherwise it holds the error message
			if(result.trim().equals("")){
				// The progress bar is left visible here because the date-info request is still
				// pending; DateInfoCallback hides it when that request finishes.
				ServerApi.getInstance(ValidateDateActivity.this).requestDateInfo(selectedDate,semester,sectionEntity.getCampusNo(), sectionEntity.getDegreeCode(), sectionEntity.getCourseNo(), sectionEntity.getCourseEdition(), sectionEntity.getActivityCode(), sectionEntity.getSection(), sessionStore.getLanguage()+"",new DateInfoCallback());
			}else{
				progressBar.setVisibility(View.GONE);
				// Clears the details of an earlier accepted date so they are not shown or sent on
				// with a rejected one.
				dateInfo = new DayAttendance();
				dayView.setText("");
				hijriView.setText("");
				weekNumberView.setText("");
				showToast(result);
			}
			
		}
		
	}
	
	private class DateInfoCallback implements ResponseCallback<DayAttendance>{

		@Override
		public void onSuccess(DayAttendance info) {
			
			// Stored before the views are filled, so the next button sends the same object whose
			// details are on screen.
			dateInfo=info;
			progressBar.setVisibility(View.GONE);
			// Each value is joined with an empty string so setText receives a String, whatever
			// type the getter returns.
			weekNumberView.setText(""+info.getWeekNo());
			dayView.setText(""+info.getDayName());
			hijriView.setText(""+info.getHijriDate());			
		}

		@Override
		public void onError(Exception error) {
			progressBar.setVisibility(View.GONE);
			// After a failed date-info request, dateInfo and the text views keep whatever they
			// held before.
			showToast(error.getMessage());
		}
		
	}

}
