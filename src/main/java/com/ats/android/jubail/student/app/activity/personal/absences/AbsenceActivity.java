/*
 * Loads the signed-in student's per-course absences from RemoteApi and shows them as an expandable
 * list through ExpandableTransactionAdapter. onCreate places the shared list layout into the base
 * activity's container, shows the progress bar and starts the fetch. AbsencesCallback then hides
 * the bar and does one of three things: toasts the error, toasts a no-data message, or turns each
 * course into a group title plus its text lines. The title string is both a group's label and its
 * key in the child map, so the two are filled together in one loop.
 */
package com.ats.android.jubail.student.app.activity.personal.absences;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.activity.personal.punishment.ExpandableTransactionAdapter;
import com.ats.android.jubail.student.app.api.RemoteApi;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.model.records.AbsenceRecord;
import com.ats.android.jubail.student.app.model.records.CourseAbsence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the student's absences as an expandable list: one group per course, with its absence and
 * late counts, its warning percentage and then one line per day of absence or lateness.
 */
public class AbsenceActivity extends BaseFragmentActivity {

	private ProgressBar progressBar;
	private ExpandableListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Supplies the user id and language sent with the request.
		SessionStore session = new SessionStore(this);

		FrameLayout container = (FrameLayout) findViewById(R.id.Fragment_Container);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		// Must run before findViewById(R.id.lvExp), because the list view lives in this inflated
		// layout and the lookup would find nothing earlier.
		container.addView(LayoutInflater.from(this).inflate(R.layout.punishments, null));
		listView = (ExpandableListView) findViewById(R.id.lvExp);
		// getExtras() is only non-null when the launching intent carried extras; the ResponseState
		// stored under "ENABLE_ENITIY" is passed on unchanged.
		showEntity((ResponseState) getIntent().getExtras().getSerializable("ENABLE_ENITIY"));

		progressBar.setVisibility(View.VISIBLE);
		// Appending "" turns whatever getLanguage returns into the String the call expects.
		RemoteApi.getInstance(this).fetchAbsences(session.getUserId(), session.getLanguage() + "",
				new AbsencesCallback());
	}

	private class AbsencesCallback implements ResponseCallback<List<CourseAbsence>> {

		@Override
		public void onError(Exception error) {
			progressBar.setVisibility(View.GONE);
			showToast(error.getMessage());
		}

		@Override
		public void onSuccess(List<CourseAbsence> courses) {
			progressBar.setVisibility(View.GONE);
			// With no courses, no adapter is set, so the list keeps whatever it showed before
			// (nothing on first load).
			if (courses.isEmpty()) {
				showToast(R.string.msg_there_is_no_data);
				return;
			}
			List<String> groupTitles = new ArrayList<String>();
			HashMap<String, List<String>> childItems = new HashMap<String, List<String>>();
			for (CourseAbsence course : courses) {
				// For example, code "MTH101" and name "Calculus" give the title "MTH101 -
				// Calculus".
				String title = course.getCourseCode() + " - " + course.getCourseName();
				List<String> lines = new ArrayList<String>();
				// The three summary lines always come first, and the per-day lines follow in the
				// order getAbsenceDetails returns them.
				lines.add(getString(R.string.absent) + " : " + course.getCountAbsence());
				lines.add(getString(R.string.late) + " : " + course.getCountLate());
				lines.add(getString(R.string.warning_percent) + " : " + course.getWarningPercent() + "%");
				for (AbsenceRecord day : course.getAbsenceDetails()) {
					// A day marked late and excused ends in "<late> - <excused>"; one neither late
					// nor excused ends in just "<absent>".
					lines.add(day.getDay() + " " + day.getDate() + " (" + day.getHijrahDate() + ") " + day.getTime()
							+ " : " + getString(day.isLate() ? R.string.late : R.string.absent)
							+ (day.isExcused() ? " - " + getString(R.string.excused) : ""));
				}
				groupTitles.add(title);
				// Two courses with the same title share one map entry, so the later course's lines
				// replace the earlier's and both groups show them.
				childItems.put(title, lines);
			}
			// Each successful response builds a fresh adapter, replacing any earlier one.
			listView.setAdapter(new ExpandableTransactionAdapter(AbsenceActivity.this, groupTitles, childItems));
		}
	}
}
