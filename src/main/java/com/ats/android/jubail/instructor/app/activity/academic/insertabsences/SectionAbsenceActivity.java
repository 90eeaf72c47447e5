/*
 * Records one section's absences and lates for a single class period and date, and sends them to
 * the server. Loading is a chain of calls: a request for the edit-allowed flag, then a request for
 * the student reports. The reports fill two boolean arrays, kept in step with the report list by
 * index, which the list rows show and change. On save, those arrays are compared with each
 * student's stored old state to build comma-separated ID lists for the insert request. A save, or
 * a mark-all-present request, runs the loading chain again.
 */
package com.ats.android.jubail.instructor.app.activity.academic.insertabsences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.course.enrollment.EnrollmentDetail;
import app.student.attendance.AbsenceReport;
import app.student.attendance.DayAttendance;
import app.student.attendance.DayPresence;
import app.student.attendance.StudentAbsence;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.api.ServerApi;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.util.AppUtils;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;

import java.util.ArrayList;
import java.util.List;

public class SectionAbsenceActivity extends BaseFragmentActivity {

	private EnrollmentDetail enrollmentDetail = new EnrollmentDetail();
	private DayAttendance dayAttendance = new DayAttendance();
	private DayPresence dayPresence = new DayPresence();

	private FrameLayout fragmentContainer;
	private ProgressBar progressBar;
	private ResponseState responseState;
	private Button saveButton;
	private String semester;
	private ListView absencesList;
	private TextView assessmentDesc;
	private TextView allAttendantText;
	/**
	 * Comma-separated student IDs, rebuilt from empty on each save click; after a confirmed save
	 * they hold the trimmed list or the literal "null".
	 */
	private String absenceIds = "";
	private String lateIds = "";
	private String changedIds = "";
	/**
	 * Raw server reply, compared with "true" after trimming; it is set before the adapter exists,
	 * because the list is only requested from inside EditAllowedCallback.
	 */
	private String editAllowed;
	private String selectedDate;
	private AbsenceAdapter adapter;
	/**
	 * Parallel to reports by index: entry i is the current checkbox state for reports.get(i). The
	 * checkbox listeners keep a row from being both absent and late.
	 */
	private boolean[] absenceFlags;
	private boolean[] lateFlags;
	/**
	 * Starts empty so a save click before loading finishes skips the loop, and confirmSave shows
	 * the no-sections message instead of sending.
	 */
	private List<AbsenceReport> reports = new ArrayList<AbsenceReport>();
	private SessionStore sessionStore;
	/**
	 * True when no loaded report's summary row is marked absent; together with editAllowed it
	 * decides whether the all-present text is shown.
	 */
	private boolean noAbsences=true;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		sessionStore = new SessionStore(this);
		fragmentContainer = (FrameLayout) findViewById(R.id.Fragment_Container);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		fragmentContainer.addView(LayoutInflater.from(this).inflate(R.layout.student_list_absences, null));
		saveButton = (Button) findViewById(R.id.buttonSave);
		absencesList = (ListView) findViewById(R.id.listViewAbsences);
		assessmentDesc = (TextView) findViewById(R.id.textAssessmentDesc);
		allAttendantText = (TextView) findViewById(R.id.textAllAttendent);

		// getExtras returns null when the intent has no extras, so this screen must be started
		// with all six keys read below.
		Bundle bundle = getIntent().getExtras();
		responseState = (ResponseState) bundle.getSerializable("ENABLE_ENITIY");
		enrollmentDetail = (EnrollmentDetail) bundle.getSerializable("SECTIONS_LIST_ENTITY");
		dayAttendance = (DayAttendance) bundle.getSerializable("GET_DATE_INFO_ENTITY");
		dayPresence = (DayPresence) bundle.getSerializable("SELECTED_SECTION_TIME");
		semester = bundle.getString("ABSENCE_SEMESTER");
		selectedDate = bundle.getString("SELECTED_DATE");

		showEntity(responseState);

		assessmentDesc.setText(dayPresence.getTimeCode() + " . " + dayPresence.getTimeDesc());

		progressBar.setVisibility(View.VISIBLE);
		// Starts the load chain: EditAllowedCallback stores the flag and then requests the
		// students, and StudentsCallback hides the progress bar.
		ServerApi.getInstance(this).requestEditAllowed(new EditAllowedCallback());

		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reset so IDs from an earlier click are not sent twice.
				absenceIds = "";
				lateIds = "";
				changedIds = "";
				int index=0;
				
				// Each row is compared with its old state, and an ID goes into changedIds when a
				// stored mark is replaced or removed. Example: old absent false, old late true,
				// now absent checked. The absence block adds the ID to absenceIds and changedIds.
				// The late block sees late go true to false and adds it to changedIds again. Old
				// absent true, now unchecked and not late: only changedIds gets the ID.
				for(AbsenceReport report : reports){
					boolean previousAbsenceFlag = report.getSummaryRow().isOldAbsence();
					boolean previousLateFlag = report.getSummaryRow().isOldLate();
					
					// Nothing is appended when the flag matches the old value, so unchanged rows
					// are not sent.
					if(absenceFlags[index] != previousAbsenceFlag){
						if( absenceFlags[index] && !previousLateFlag){
							absenceIds += report.getStudentId()+",";
						}else if(absenceFlags[index] && previousLateFlag){
							absenceIds += report.getStudentId()+",";
							changedIds += report.getStudentId()+",";
						}else if(!absenceFlags[index] && previousAbsenceFlag){
							changedIds += report.getStudentId()+",";
						}
					}
					
					if(lateFlags[index] != previousLateFlag){
						if( lateFlags[index] && !previousAbsenceFlag){
							lateIds += report.getStudentId()+",";
						}else if(lateFlags[index] && previousAbsenceFlag){
							lateIds += report.getStudentId()+",";
							changedIds += report.getStudentId()+",";
						}else if(!lateFlags[index] && previousLateFlag){
							changedIds += report.getStudentId()+",";
						}
					}
					
					
					index++;
					
				}
				// The lists are sent only if the user confirms; cancelling leaves them unsent
				// until the next click rebuilds them.
				confirmSave();
			}
		});

		allAttendantText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				progressBar.setVisibility(View.VISIBLE);
				// The label set in getView decides the request: it reads all_attendant to mark
				// everyone present (flag 1), and anything else, such as change_attendance, sends
				// 0.
				boolean allAttended = allAttendantText.getText().toString()
						.equals(getResources().getString(R.string.all_attendant));
				int flag = allAttended ? 1 : 0;
				ServerApi.getInstance(SectionAbsenceActivity.this).requestAllPresent(semester,
						enrollmentDetail.getCourseNo(), enrollmentDetail.getSection(), enrollmentDetail.getCampusNo(),
						enrollmentDetail.getDegreeCode(), enrollmentDetail.getCourseEdition(), enrollmentDetail.getActivityCode(),
						dayPresence.getTimeCode(), dayAttendance.getWeekNo(), dayAttendance.getDayCode(), selectedDate,
						"" + flag, new AllPresentCallback());
			}
		});

	}

	/**
	 * For each report, the absence row whose time code equals the trimmed timeCode becomes the
	 * summary row, and a later match overwrites an earlier one. A report with no matching row
	 * keeps its existing summary row, and later code reads getSummaryRow() on every report.
	 */
	private void selectSummaryRows(String timeCode) {
		for (AbsenceReport r : reports) {
			for (StudentAbsence a : r.getAbsenceRows()) {
				if (timeCode.trim().equals(a.getTimeCode())) {
					r.setSummaryRow(a);
				}
			}
		}
	}

	private void confirmSave() {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					// An empty report list means nothing has loaded, so a message is shown and no
					// request is made.
					if (reports.size() > 0) {
						progressBar.setVisibility(View.VISIBLE);

						// An empty list is sent as the literal string "null"; a non-empty one goes
						// through AppUtils.trimTrailingComma, since every ID was appended with a
						// comma after it.
						if (absenceIds.trim().equals(""))
							absenceIds = "null";
						else
							absenceIds = AppUtils.trimTrailingComma(absenceIds);

						if (lateIds.trim().equals(""))
							lateIds = "null";
						else
							lateIds = AppUtils.trimTrailingComma(lateIds);

						if (changedIds.trim().equals(""))
							changedIds = "null";
						else
							changedIds = AppUtils.trimTrailingComma(changedIds);

						ServerApi.getInstance(SectionAbsenceActivity.this).requestInsertAbsences(semester,
								enrollmentDetail.getCourseNo(), enrollmentDetail.getSection(), enrollmentDetail.getCampusNo(),
								enrollmentDetail.getDegreeCode(), enrollmentDetail.getCourseEdition(), enrollmentDetail.getActivityCode(),
								dayAttendance.getDayCode(), dayPresence.getTimeCode(),selectedDate, dayAttendance.getWeekNo(), absenceIds, lateIds,
								changedIds, new SaveCallback());
					} else {
						showToast(R.string.err_msg_no_sections_lists);
					}

					break;

				case DialogInterface.BUTTON_NEGATIVE:

					break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.msg_sure_save_marks))
				.setPositiveButton(getResources().getString(R.string.yes), dialogClickListener)
				.setNegativeButton(getResources().getString(R.string.no), dialogClickListener).show();
	}

	/**
	 * Draws one row per report and writes checkbox changes straight into the activity's
	 * absenceFlags and lateFlags, using the row position stored in each checkbox's tag.
	 */
	class AbsenceAdapter extends BaseAdapter {


		private List<AbsenceReport> reports;
		private Context context;

		public AbsenceAdapter(Context context, List<AbsenceReport> list) {
			this.reports = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return reports.size();
		}

		@Override
		public Object getItem(int position) {
			return reports.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse their ViewHolder from the view tag, so every field and listener
			// below must be reset for the new position.
			ViewHolder holder = null;
			final AbsenceReport report = reports.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.cell_insert_absence_student, null);
				holder = new ViewHolder();
				holder.nameText = (TextView) convertView.findViewById(R.id.textViewStudentName);
				holder.idText = (TextView) convertView.findViewById(R.id.textViewStudentId);
				holder.excusedText = (TextView) convertView.findViewById(R.id.textViewTotalExcused);
				holder.unexcusedText = (TextView) convertView.findViewById(R.id.textViewTotalUexcused);
				holder.latesText = (TextView) convertView.findViewById(R.id.textViewTotalLates);
				holder.statusText = (TextView) convertView.findViewById(R.id.textViewStatus);
				holder.lateCheck = (CheckBox) convertView.findViewById(R.id.checkBoxLate);
				holder.absenceCheck = (CheckBox) convertView.findViewById(R.id.checkBoxAbsence);
				holder.infoImage = (ImageView) convertView.findViewById(R.id.imageViewInfo);
				holder.checkBoxes = (LinearLayout) convertView.findViewById(R.id.linearCheckBoxes);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nameText.setText(report.getStudentName());
			holder.idText.setText(report.getStudentId());
			holder.excusedText.setText(report.getCountWithExcused());
			holder.unexcusedText.setText(report.getCountWithoutExcused());
			holder.latesText.setText(report.getCountWithLate());
			holder.statusText.setText(report.getStatusCodeDesc());

			holder.absenceCheck.setTag(new Integer(position));
			holder.lateCheck.setTag(new Integer(position));

			// Listeners are removed before setChecked so that restoring a recycled checkbox does
			// not fire the old listener and write into another position's flags.
			holder.absenceCheck.setOnCheckedChangeListener(null);
			holder.lateCheck.setOnCheckedChangeListener(null);

			if (absenceFlags[position]) {
				holder.absenceCheck.setChecked(true);
			} else {
				holder.absenceCheck.setChecked(false);
			}

			if (lateFlags[position]) {
				holder.lateCheck.setChecked(true);
			} else {
				holder.lateCheck.setChecked(false);
			}
			
			// These activity-wide views are set from every row drawn. When editing is allowed and
			// the period is already all present, the checkboxes and the save button are hidden,
			// and the label offers to change attendance.
			if(editAllowed.trim().equals("true") && dayPresence.isAllPresence()){
				allAttendantText.setText(R.string.change_attendance);
				holder.checkBoxes.setVisibility(View.GONE);
				saveButton.setVisibility(View.GONE);
			}else{
				allAttendantText.setText(R.string.all_attendant);
				holder.checkBoxes.setVisibility(View.VISIBLE);
				saveButton.setVisibility(View.VISIBLE);
			}

		

			// A student can be marked only if the report allows absences and the chosen period's
			// summary row is not prohibited.
			if (report.isEnableAbsence() && !report.getSummaryRow().isProhibited()) {
				holder.lateCheck.setEnabled(true);
				holder.absenceCheck.setEnabled(true);
			} else {
				holder.lateCheck.setEnabled(false);
				holder.absenceCheck.setEnabled(false);
			}

			holder.infoImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// position is captured when the row is drawn, so the details screen gets that
					// row's report.
					AbsenceReport selectedStudent = (AbsenceReport) absencesList.getItemAtPosition(position);

					Intent intent = new Intent(getApplicationContext(), StudentAbsencesActivity.class);
					intent.putExtra("ENABLE_ENITIY", responseState);
					intent.putExtra("SECTIONS_LIST_ENTITY", enrollmentDetail);
					intent.putExtra("ABSENCE_SEMESTER", semester);
					intent.putExtra("SELECTED_STUDENT", selectedStudent);
					startActivity(intent);
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
			});

			// Checking absence clears late for the same row, and notifyDataSetChanged redraws so
			// the late box shows unchecked. Unchecking only clears the flag, so no redraw is
			// needed.
			holder.absenceCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton button, boolean isChecked) {
					Integer pos = (Integer) button.getTag();
					if (isChecked) {
						absenceFlags[pos.intValue()] = true;
						lateFlags[pos.intValue()] = false;
						AbsenceAdapter.this.notifyDataSetChanged();
					} else {
						absenceFlags[pos.intValue()] = false;
					}
				}
			});

			// Mirror of the absence listener: checking late clears absence for that row.
			holder.lateCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton button, boolean isChecked) {
					Integer pos = (Integer) button.getTag();
					if (isChecked) {
						lateFlags[pos.intValue()] = true;
						absenceFlags[pos.intValue()] = false;
						AbsenceAdapter.this.notifyDataSetChanged();
					} else {
						lateFlags[pos.intValue()] = false;
					}
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView nameText;
			TextView idText;
			TextView excusedText;
			TextView unexcusedText;
			TextView latesText;
			TextView statusText;
			ImageView infoImage;
			CheckBox lateCheck;
			CheckBox absenceCheck;
			LinearLayout checkBoxes;
		}


	}

	/**
	 * Handles the insert reply. Only a trimmed "true" counts as success, and success reloads the
	 * list from the server, so the old state read on the next save matches what was stored.
	 */
	private class SaveCallback implements ResponseCallback<String> {

		@Override
		public void onError(Exception e) {
			progressBar.setVisibility(View.GONE);
			showToast(e.getMessage());
		}

		@Override
		public void onSuccess(String response) {
			progressBar.setVisibility(View.GONE);
			// The progress bar is hidden and then shown again, because the reload below hides it
			// only when the student list arrives.
			if (response.trim().equals("true")) {
				showToast(R.string.msg_insert_absences_done_successfully);
				progressBar.setVisibility(View.VISIBLE);
				ServerApi.getInstance(SectionAbsenceActivity.this).requestEditAllowed(new EditAllowedCallback());
			} else {
				showToast(R.string.msg_insert_absences_not_done_successfully);
			}
		}
	}

	/**
	 * Handles the mark-all-present reply. On success, a dialog that cannot be cancelled closes the
	 * screen when OK is pressed.
	 */
	private class AllPresentCallback implements ResponseCallback<String> {

		@Override
		public void onError(Exception e) {
			progressBar.setVisibility(View.GONE);
			showToast(e.getMessage());
		}

		@Override
		public void onSuccess(String response) {
			progressBar.setVisibility(View.GONE);
			if (response.trim().equals("true")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(SectionAbsenceActivity.this);
				builder.setMessage(getResources().getString(R.string.msg_insert_absences_done_successfully)).setCancelable(false)
						.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								SectionAbsenceActivity.this.finish();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			} else {
				showToast(getResources().getString(R.string.msg_insert_absences_not_done_successfully));
			}
			
			// Runs whether or not the request succeeded, so the list and the label are refreshed
			// while the dialog waits.
			progressBar.setVisibility(View.VISIBLE);
			ServerApi.getInstance(SectionAbsenceActivity.this).requestEditAllowed(new EditAllowedCallback());
		}

	}

	/**
	 * First step of every load: stores the edit-allowed reply, then asks for the student list. The
	 * progress bar stays visible until StudentsCallback replies.
	 */
	private class EditAllowedCallback implements ResponseCallback<String> {

		@Override
		public void onError(Exception e) {
			progressBar.setVisibility(View.GONE);
			showToast(e.getMessage());

		}

		@Override
		public void onSuccess(String response) {

			editAllowed = response;
			ServerApi.getInstance(SectionAbsenceActivity.this).requestAbsenceStudents(semester,
					enrollmentDetail.getCourseNo(), enrollmentDetail.getSection(), enrollmentDetail.getCampusNo(),
					enrollmentDetail.getDegreeCode(), enrollmentDetail.getCourseEdition(), enrollmentDetail.getActivityCode(),
					dayAttendance.getDayCode(), selectedDate,"" + sessionStore.getUserId(),
					sessionStore.getLanguage() + "", new StudentsCallback());
		}

	}

	/**
	 * Replaces the report list, selects each summary row for the chosen period, and fills both
	 * flag arrays from them before a new adapter is made. The arrays must exist before the adapter
	 * draws, because getView indexes them by position.
	 */
	private class StudentsCallback implements ResponseCallback<List<AbsenceReport>> {

		@Override
		public void onError(Exception e) {
			progressBar.setVisibility(View.GONE);
			showToast(e.getMessage());
		}

		@Override
		public void onSuccess(List<AbsenceReport> serverList) {
			progressBar.setVisibility(View.GONE);
			// An empty reply keeps the earlier reports, flags and adapter and only shows a
			// message.
			if (serverList.size() > 0) {
				reports = serverList;
				selectSummaryRows(dayPresence.getTimeCode());
				absenceFlags = new boolean[reports.size()];
				lateFlags = new boolean[reports.size()];
				noAbsences = true;
				
				for(int i=0;i<reports.size();i++) {
					AbsenceReport report = reports.get(i);
					absenceFlags[i] = report.getSummaryRow().isAbsence();
					lateFlags[i] = report.getSummaryRow().isLate();
					
					if(absenceFlags[i]){
						noAbsences =false;
					}
				}
				
				// Offering mark-all-present only makes sense when nobody is absent yet and editing
				// is allowed. The label's wording is then set per row in getView.
				if(noAbsences && editAllowed.trim().equals("true")){
					allAttendantText.setVisibility(View.VISIBLE);
				}else{
					allAttendantText.setVisibility(View.GONE);
				}
				
				adapter = new AbsenceAdapter(SectionAbsenceActivity.this, reports);
				absencesList.setAdapter(adapter);
			} else {
				showToast(R.string.err_msg_no_sections_lists);
			}

		}

	}
}
