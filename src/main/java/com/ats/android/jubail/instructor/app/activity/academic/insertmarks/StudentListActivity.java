/*
 * Lets an instructor enter marks for one assessment for every student in a course section, pick a
 * course status per student, and post the marks to the server. onCreate reads the section,
 * semester, assessment and flags from the intent extras, then either loads the course status
 * lookup list first and chains the marks request, or loads the marks directly. The marks callback
 * puts a list adapter over the returned grades. Each row's text watcher copies typed text into a
 * position-keyed map and into the grade list. Saving asks for confirmation, checks each typed mark
 * against the assessment maximum, fills in section details and a weighted grade, and posts the
 * whole list in a background task. After the server replies, the marks are fetched again, which
 * rebuilds the adapter and empties the typed-mark map.
 */
package com.ats.android.jubail.instructor.app.activity.academic.insertmarks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.util.AppUtils;
import com.ats.android.jubail.student.app.api.ApiUrls;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.api.ServerApi;
import app.student.grades.AssessmentItem;
import app.student.grades.CourseGrade;
import app.student.grades.LookupItem;
import app.course.enrollment.EnrollmentDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public class StudentListActivity extends BaseFragmentActivity{

	private FrameLayout fragmentContainer;
	private ProgressBar progressBar;
	private ResponseState enableEntity;
	private EnrollmentDetail sectionsListEntity;
	private SessionStore session;
	private List<LookupItem> statusList = new ArrayList<>();
	private String markSemester;
	private boolean validateBeforeSave;
	private boolean showCourseStatus;
	private AssessmentItem assessmentEntity;
	private ListView listView;
	private StudentMarkAdapter  markAdapter;
	/**
	 * Raw text typed into each row, keyed by list position rather than by student; it is replaced
	 * with an empty map whenever a new adapter is built.
	 */
	private Map<Integer, String> enteredMarks = new HashMap<Integer, String>();
	private Map<Integer, String> savedMarks;
	private Button saveButton;
	private TextView assessmentDescView;
	private List<String> statusNameList = new ArrayList<>();
	private List<String> statusCodeList = new ArrayList<>();
	
	/**
	 * The grade list shown by the adapter and serialized on save; each marks callback replaces it
	 * with the server's list.
	 */
	private List<CourseGrade> studentMarks = new ArrayList<>();
	/**
	 * Parallel arrays filled in one loop, so the index chosen in the status dialog picks the
	 * matching name and code; they are only filled when course statuses are loaded.
	 */
	private String[] statusNames;
	private String[] statusCodes;
	
	/**
	 * Returns true as soon as any entry, once trimmed, has at least one character, so a map
	 * holding only blanks or spaces counts as having no marks.
	 */
	private boolean hasNonEmptyMark(Map<Integer, String> items) {
		Set<Integer> keys = items.keySet();
		Iterator<Integer> it = keys.iterator();
		while (it.hasNext()) {
			int key = it.next();
			if (items.get(key).trim().length() > 0) {
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Asks for confirmation, then validates and applies every typed mark before posting; "No" does
	 * nothing.
	 */
	private void showSaveConfirmation() {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					// Two checks guard the save: nothing typed at all, or only blank entries;
					// either one shows the same prompt to enter marks first.
					if (enteredMarks.size() <= 0) {
						showToast(getResources().getString(R.string.msg_should_enter_marks_before_save));
					} else {
						if (!hasNonEmptyMark(enteredMarks)) {
							showToast(R.string.msg_should_enter_marks_before_save);
							return;
						}
						Set<Integer> keys = enteredMarks.keySet();
						Iterator<Integer> it = keys.iterator();
						while (it.hasNext()) {
							// The map key is the row position, so it indexes studentMarks and lets
							// the list scroll to a row that fails.
							int position = it.next();
							try {
								String mark = enteredMarks.get(position);
								if (mark.trim().length() > 0) {
									float converted = Float.valueOf(mark);
									// A mark above the assessment maximum stops the loop, scrolls
									// to that row and skips the post; rows already handled earlier
									// in the loop keep their applied values.
									if (converted > Float
											.valueOf(assessmentEntity.getMaxMark())) {
										showToast(getResources()
												.getString(
														R.string.msg_entered_value_must_not_large_maximum));
										listView.setSelection(position);
										return;
									} else {
										applyMark(position, mark);
									}
								} else {
									// A cleared mark is still applied, as an empty mark with a
									// zero grade.
									applyMark(position, "");
								}
							} catch (NumberFormatException ex) {
								showToast(R.string.msg_enter_valid_mark_value);
								listView.setSelection(position);
								return;
							}
						}
						progressBar.setVisibility(View.VISIBLE);
						String url = ApiUrls.baseUrl + "/insertConfirmMarks/saveMarks";
						SaveMarksTask  t  = new SaveMarksTask ();
						t.execute(url);
					}
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(StudentListActivity.this);
		builder.setMessage(getResources().getString(R.string.msg_sure_save_marks))
				.setPositiveButton(getResources().getString(R.string.yes),
						dialogClickListener)
				.setNegativeButton(getResources().getString(R.string.no),
						dialogClickListener).show();
	}

	/**
	 * Writes the mark, a weighted grade and the section keys onto one grade row so that the posted
	 * JSON carries everything the save needs. The grade is mark / maxMark * weight: mark "15", max
	 * "20", weight "30" gives 15/20*30 = 22.5, stored as "22.5"; a blank mark gives "0.0".
	 */
	public void applyMark(int position, String mark) {
		studentMarks.get(position).setMark(mark);
		float degMark = 0f;
		if (!mark.trim().equals("")) {
			float markValue = Float.valueOf(mark);
			degMark = (markValue / Float.valueOf(assessmentEntity.getMaxMark())
					* Float.valueOf(assessmentEntity.getWeight()));

		}
		studentMarks.get(position).setGrade(degMark + "");
		studentMarks.get(position).setMark(mark);
		studentMarks.get(position).setSemester(markSemester);
		studentMarks.get(position).setCampusNo(sectionsListEntity.getCampusNo());
		studentMarks.get(position).setDegreeCode(sectionsListEntity.getDegreeCode());
		studentMarks.get(position).setCourseNo(sectionsListEntity.getCourseNo());
		studentMarks.get(position).setCourseEdition(sectionsListEntity.getCourseEdition());
		studentMarks.get(position).setActivityCode(sectionsListEntity.getActivityCode());
		studentMarks.get(position).setSection(sectionsListEntity.getSection());
		studentMarks.get(position).setLangId(session.getLanguage());
		
	}

	/**
	 * The save button is enabled, and coloured orange, only when the caller passed VALIDATE_BEFORE
	 * as true; otherwise it is disabled and grey.
	 */
	public void updateSaveButtonState() {
		if (validateBeforeSave) {
			saveButton.setEnabled(true);
			saveButton.setBackgroundColor(getResources().getColor(
					R.color.orange_button));
		} else {
			saveButton.setEnabled(false);
			saveButton.setBackgroundColor(getResources().getColor(
					R.color.gray_background));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		session = new SessionStore(this);
		fragmentContainer = (FrameLayout) findViewById(R.id.Fragment_Container);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		// student list layout inflate
		LayoutInflater inflater  = LayoutInflater.from(this);
		// The student list layout is added to the container before the lookups below, because the
		// list, button and description views exist only inside it.
		View studentListLayout = inflater.inflate(R.layout.student_list_mark, null);
		fragmentContainer.addView(studentListLayout);

		listView = (ListView) findViewById(R.id.listViewAbsences);
		saveButton = (Button)findViewById(R.id.buttonSave);
		assessmentDescView = (TextView)findViewById(R.id.textAssessmentDesc);
		
		 // to get info from intent
		 Bundle extras =  getIntent().getExtras();
		 enableEntity = (ResponseState) extras.getSerializable("ENABLE_ENITIY");
		 sectionsListEntity = (EnrollmentDetail)extras.getSerializable("SECTIONS_LIST_ENTITY");
		 markSemester = extras.getString("MARK_SEMESTER");
		 validateBeforeSave = extras.getBoolean("VALIDATE_BEFORE");
		 showCourseStatus =  extras.getBoolean("IS_SHOW_COURSE_STATUS");
		 assessmentEntity = (AssessmentItem)extras.getSerializable("ASSESSMENT_ENTITY");
	
		 showEntity(enableEntity);
		 
		 // update Save button State
		 updateSaveButtonState();
		 
		 // assessment description
		 assessmentDescView.setText(assessmentEntity.getAssessmentDesc());
		 
		 // load the course status list first when statuses are shown, otherwise the marks directly
		 progressBar.setVisibility(View.VISIBLE);
		 // With statuses shown, the status list must arrive first so the status dialog has items;
		 // its callback then requests the marks. The progress bar stays visible through both
		 // requests.
		 if (showCourseStatus) { 
			 ServerApi.getInstance(this).requestCourseStatuses(markSemester,
							sectionsListEntity.getCampusNo(),
							sectionsListEntity.getDegreeCode(),
							sectionsListEntity.getCourseNo(),
							sectionsListEntity.getCourseEdition(),
							sectionsListEntity.getActivityCode(),
							sectionsListEntity.getSection(),
							session.getLanguage() + "",
							new StatusListCallback());
		 }else{
			 ServerApi.getInstance(this).requestStudentMarks(markSemester,
						sectionsListEntity.getCampusNo(),
						sectionsListEntity.getDegreeCode(),
						sectionsListEntity.getCourseNo(),
						sectionsListEntity.getCourseEdition(),
						sectionsListEntity.getActivityCode(),
						sectionsListEntity.getSection(),
						session.getLanguage() + "",
						assessmentEntity.getAssessmentCode(),
						new StudentMarksCallback());
		 } 
		// save Button Handler
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showSaveConfirmation();
			}
		});
	}

	/**
	 * Adapts the grade list to rows that each have a mark field and a status button; building one
	 * also resets the activity's typed-mark maps.
	 */
	class StudentMarkAdapter extends BaseAdapter {

		private Context context;
		private List<CourseGrade> students;
		
		public StudentMarkAdapter(Context ctx, List<CourseGrade> students) {
			this.students = students;
			this.context = ctx;
			enteredMarks = new HashMap<Integer, String>();
			savedMarks = new HashMap<Integer, String>();
		}

		/**
		 * Sets the chosen status code and text on the row's grade, then refreshes the list so the
		 * button label shows the new status.
		 */
		public void showStatusDialog(final int position) {
			AlertDialog.Builder builder = new AlertDialog.Builder(StudentListActivity.this);
			builder.setTitle(getResources().getString(R.string.choose_status));
			builder.setItems(statusNames, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					studentMarks.get(position).setCrsGradeCode(statusCodes[which]);
					studentMarks.get(position).setCrsStatusTxt(statusNames[which]);
					markAdapter.notifyDataSetChanged();
				}
			});

			builder.show();
		}

		@Override
		public int getCount() {
			return students.size();
		}

		@Override
		public Object getItem(int position) {
			return students.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			TextView  nameView;
			TextView  numberView;
			TextView  totalView;
			EditText markInput;
			Button statusButton;
			TextView  errorView;
			
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: the holder and its text watcher are created once per inflated
			// view, and everything that depends on the position is rebound on each call.
			final CourseGrade cellItem = students.get(position);

			final ViewHolder holder;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.cell_student_list_mark_layout, null);
				holder = new ViewHolder();
				
				holder.nameView = (TextView) convertView.findViewById(R.id.textStudentName);
				holder.numberView = (TextView) convertView.findViewById(R.id.textViewStudentNumber);
				holder.totalView = (TextView) convertView.findViewById(R.id.textViewTotalMarks);
				holder.errorView = (TextView) convertView.findViewById(R.id.textViewErrorMessage);
				holder.markInput = (EditText) convertView.findViewById(R.id.EditTextMark);
				holder.statusButton = (Button) convertView.findViewById(R.id.ButtonStudentStatuse);
				
				holder.markInput.addTextChangedListener(new TextWatcher(){
					@Override
					public void afterTextChanged(Editable s) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {	
					}
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
				     	// The watcher reads the row position from the field's tag, so the same
				     	// watcher keeps working after the view is reused for another row.
				     	enteredMarks.put((Integer)holder.markInput.getTag(), String.valueOf(s));	
				     	studentMarks.get((Integer)holder.markInput.getTag()).setMark(String.valueOf(s));
					}
				});
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.nameView.setText(cellItem.getStudentName());
			holder.numberView.setText(cellItem.getStudentIndex());
			holder.totalView.setText(cellItem.getTotalMark());
		
			// The tag is updated before setText below, because setText fires the watcher, and the
			// text must be recorded against the row now shown and not the one the view held
			// before.
			holder.markInput.clearFocus();	
			holder.markInput.setTag(position);
	
			// status
			holder.statusButton.setText(cellItem.getCrsStatusTxt());
			holder.statusButton.setTag(position);
			
	    	
			// A mark stored on the grade wins unless it is blank or the literal text "null"; only
			// then is the text typed earlier for this position shown.
			if (cellItem.getMark().trim().length() > 0 && !cellItem.getMark().equals("null")) {
					holder.markInput.setText(cellItem.getMark());
			} else {
				holder.markInput.setText(enteredMarks.get(position));
			}
	    	
			//  status button click handler
			holder.statusButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The position comes from the tag set during binding, not from the getView
					// argument, so a recycled button opens the dialog for its current row.
					int pos = (int)view.getTag();
					showStatusDialog(pos);
				}
			});
			
			// Mark entry is allowed only when the student is both financially cleared and enabled;
			// the error text appears only for a financial problem, and a disabled row that is
			// financially cleared shows no message.
			if ((cellItem.isFinancialOk()) && (cellItem.isEnabled())) {
				holder.markInput.setEnabled(true);
				holder.errorView.setVisibility(View.GONE);
			} else {
				holder.markInput.setEnabled(false);
				if(cellItem.isFinancialOk()){
					holder.errorView.setVisibility(View.GONE);
					holder.errorView.setText("");
				}else{
					holder.errorView.setText(getResources().getString(R.string.msg_financial_problem));
					holder.errorView.setVisibility(View.VISIBLE);	
				}
			}
			return convertView;
		}
	}
	
	/**
	 * Posts the full grade list as JSON on a background thread and reports the reply on the UI
	 * thread.
	 */
	private class SaveMarksTask  
	extends AsyncTask<String,Void,String>
		{
			String responseMessage;
			@Override
			protected String doInBackground(String... params) {
				JSONArray jsonArray = AppUtils.toJsonArray(studentMarks);
				responseMessage = AppUtils.postJson(params[0],jsonArray);
				// The server answers "true" when the marks are saved; any other reply is shown.
				return responseMessage.trim().equals("true") ? null : responseMessage;
			}
			/**
			 * Whatever the result, the marks are fetched again. The new adapter then shows the
			 * server's values and clears the typed-mark map.
			 */
			@Override
			protected void onPostExecute(String result) {
				progressBar.setVisibility(View.GONE);
			    if(result != null){
			    	// The result is non-null only when the reply was not "true", so here it and
			    	// responseMessage hold the same text.
			    	showToast(responseMessage);
			    }else{
			    	showToast(getResources().getString(R.string.msg_insert_marks_successfully));
			    }
			    progressBar.setVisibility(View.VISIBLE);
				ServerApi.getInstance(StudentListActivity.this).requestStudentMarks(markSemester,
								sectionsListEntity.getCampusNo(),
								sectionsListEntity.getDegreeCode(),
								sectionsListEntity.getCourseNo(),
								sectionsListEntity.getCourseEdition(),
								sectionsListEntity.getActivityCode(),
								sectionsListEntity.getSection(),
								session.getLanguage() + "",
								assessmentEntity.getAssessmentCode(),
								new StudentMarksCallback());
			}
		}

	private class StudentMarksCallback implements ResponseCallback<List<CourseGrade>> {

		@Override
		public void onSuccess(List<CourseGrade> result) {
			progressBar.setVisibility(View.GONE);
			// studentMarks and the adapter are given the same list object, so edits made through
			// either are seen by the save.
			studentMarks = result;
			markAdapter = new StudentMarkAdapter(StudentListActivity.this,result);
			listView.setAdapter(markAdapter);
		}

		@Override
		public void onError(Exception ex) {
			progressBar.setVisibility(View.GONE);
			showToast(ex.getMessage());
		}
	}

	private class StatusListCallback implements ResponseCallback<List<LookupItem>> {
		@Override
		public void onSuccess(List<LookupItem> result) {
			// Both arrays are sized to the lookup list and filled in its order; the name and code
			// lists receive the same values.
			statusList = result;
			statusNames = new String[statusList.size()];
			statusCodes = new String[statusList.size()];
			int k = 0;
			 for(LookupItem lookUp : statusList){
				statusCodeList.add(lookUp.getItemValue());
				statusNameList.add(lookUp.getItemDesc());
				statusNames[k] = lookUp.getItemDesc();
				statusCodes[k] = lookUp.getItemValue();
				k++;
			 }	
			
			ServerApi.getInstance(StudentListActivity.this)
					.requestStudentMarks(markSemester,
							sectionsListEntity.getCampusNo(),
							sectionsListEntity.getDegreeCode(),
							sectionsListEntity.getCourseNo(),
							sectionsListEntity.getCourseEdition(),
							sectionsListEntity.getActivityCode(),
							sectionsListEntity.getSection(),
							session.getLanguage() + "",
							assessmentEntity.getAssessmentCode(),
							new StudentMarksCallback());
		}
		/**
		 * If the status list fails, the marks are never requested, so the list stays empty.
		 */
		@Override
		public void onError(Exception ex) {
			progressBar.setVisibility(View.GONE);
			showToast(ex.getMessage());
		}
	}
}
