/*
 * Loads the signed-in student's penalties from RemoteApi and shows them as an expandable list, one
 * group per penalty, through ExpandableTransactionAdapter. onCreate places the shared list layout
 * into the base activity's container, shows the progress bar and starts the fetch.
 * PenaltiesCallback then hides the bar and either toasts an error or no-data message, or builds
 * the group titles and the title-keyed map of three detail lines for the adapter.
 */
package com.ats.android.jubail.student.app.activity.personal.punishment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.api.RemoteApi;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.model.records.Penalty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the student's penalties as an expandable list: one group per penalty and semester, with
 * its issue date and the semesters it runs from and to under it.
 */
public class PunishmentActivity extends BaseFragmentActivity {

	private ProgressBar progressBar;
	private ExpandableListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Supplies the user id and language sent with the request.
		SessionStore session = new SessionStore(this);

		FrameLayout container = (FrameLayout) findViewById(R.id.Fragment_Container);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		// Must come before the lvExp lookup, since the list view exists only in this inflated
		// layout.
		container.addView(LayoutInflater.from(this).inflate(R.layout.punishments, null));
		listView = (ExpandableListView) findViewById(R.id.lvExp);
		// getExtras() is only non-null when the launching intent carried extras; the ResponseState
		// under "ENABLE_ENITIY" is passed on as stored.
		showEntity((ResponseState) getIntent().getExtras().getSerializable("ENABLE_ENITIY"));

		progressBar.setVisibility(View.VISIBLE);
		// Appending "" converts the language value to the String the call takes.
		RemoteApi.getInstance(this).fetchPenalties(session.getUserId(), session.getLanguage() + "",
				new PenaltiesCallback());
	}

	private class PenaltiesCallback implements ResponseCallback<List<Penalty>> {

		@Override
		public void onError(Exception error) {
			progressBar.setVisibility(View.GONE);
			showToast(error.getMessage());
		}

		@Override
		public void onSuccess(List<Penalty> penalties) {
			progressBar.setVisibility(View.GONE);
			// With no penalties, no adapter is set and the list keeps its previous contents.
			if (penalties.isEmpty()) {
				showToast(R.string.msg_there_is_no_data);
				return;
			}
			List<String> groupTitles = new ArrayList<String>();
			HashMap<String, List<String>> childItems = new HashMap<String, List<String>>();
			for (Penalty penalty : penalties) {
				// For example, penalty "Warning" and semester description "Term 1" give the title
				// "Warning - Term 1".
				String title = penalty.getPenalty() + " - " + penalty.getSemesterDesc();
				groupTitles.add(title);
				// Every group gets exactly these three lines in this order; Arrays.asList yields a
				// fixed-size list. A repeated title replaces the earlier entry, so both groups
				// show the later penalty's lines.
				childItems.put(title, Arrays.asList(
						getString(R.string.issue_date) + " : " + penalty.getIssueDate(),
						getString(R.string.from_semester) + " : " + penalty.getFromSemesterDesc(),
						getString(R.string.to_semester) + " : " + penalty.getToSemesterDesc()));
			}
			// Each successful response replaces the list's adapter with a fresh one.
			listView.setAdapter(new ExpandableTransactionAdapter(PunishmentActivity.this, groupTitles, childItems));
		}
	}
}
