/*
 * Fetches the user's academic transaction records and shows them in an expandable list, one group
 * per record with five "label : value" children. onCreate mounts the punishments layout, shows the
 * ResponseState extra and the progress bar, then calls fetchAcademicRecord. On a non-empty result
 * AcademicCallback calls populateList, which builds groupTitles and childItems, and only then
 * hands both to ExpandableTransactionAdapter. Because populateList creates both collections, it
 * must run before the adapter is built.
 */
package com.ats.android.jubail.student.app.activity.academic.transaction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.activity.personal.punishment.ExpandableTransactionAdapter;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.model.academic.withdrawal.WithdrawalRecord;
import com.ats.android.jubail.student.app.util.AppUtils;
import com.ats.android.jubail.student.app.api.RemoteApi;
import com.ats.android.jubail.student.app.api.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AcademicActivity extends BaseFragmentActivity {

	private FrameLayout container;
	private ProgressBar progressBar;

	private SessionStore session;

	ExpandableTransactionAdapter adapter;
	ExpandableListView listView;
	/**
	 * Group headers in record order; each one is also the key into childItems.
	 */
	List<String> groupTitles;
	/**
	 * Child lines for each group, keyed by the header text.
	 */
	HashMap<String, List<String>> childItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		session = new SessionStore(this);

		container = (FrameLayout) findViewById(R.id.Fragment_Container);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		LayoutInflater inflater = LayoutInflater.from(this);
		container.addView(inflater.inflate(R.layout.punishments, null));
		listView = (ExpandableListView) findViewById(R.id.lvExp);
		ResponseState entity = (ResponseState) getIntent().getExtras().getSerializable(
						"ENABLE_ENITIY");

		showEntity(entity);

		progressBar.setVisibility(View.VISIBLE);

		RemoteApi.getInstance(this).fetchAcademicRecord(
						session.getUserId()

						, session.getLanguage() + "", new AcademicCallback());

	}

	private class AcademicCallback implements
					ResponseCallback<List<WithdrawalRecord>> {

		@Override
		public void onError(Exception error) {

			progressBar.setVisibility(View.GONE);
			showToast(error.getMessage());

		}

		@Override
		public void onSuccess(List<WithdrawalRecord> items) {

			progressBar.setVisibility(View.GONE);

			// When the list is empty, populateList is skipped, the collections stay null, no
			// adapter is set and a toast is shown.
			if (items.size() > 0) {

				populateList(items);

				adapter = new ExpandableTransactionAdapter(
								AcademicActivity.this, groupTitles,
								childItems);
				listView.setAdapter(adapter);
			} else {
				showToast(R.string.err_msg_no_academic_transactions);
			}
		}

	}

	/**
	 * Example: a record with operation "X" and semester description "Y" gives the header "X - Y"
	 * and five children for from semester, to semester, note, activation and reason. Two records
	 * with the same header add two titles but share one map key, so the later record's children
	 * are the ones stored.
	 */
	private void populateList(List<WithdrawalRecord> items) {
		groupTitles = new ArrayList<String>();
		childItems = new HashMap<String, List<String>>();
		// Counts the titles added so far, so groupTitles.get(count) is the title added in the
		// current pass.
		int count = 0;

		for (WithdrawalRecord record : items) {
			groupTitles.add(record.getOperation() + " - "
							+ record.getSemesterDesc());

			List<String> values = new ArrayList<String>();

			values.add(getResources().getString(R.string.from_semester) + " : "
							+ record.getStartSemester());

			values.add(getResources().getString(R.string.to_semester) + " : "
							+ record.getEndSemester());

			values.add(getResources().getString(R.string.note) + " : "
							+ record.getNote());

			// The activation flag goes through AppUtils.yesNo with this activity as context
			// instead of being appended as a raw boolean.
			values.add(getResources().getString(R.string.activate)
							+ " : "
							+ AppUtils.yesNo(
							record.isActivated(),
							AcademicActivity.this));

			values.add(getResources().getString(R.string.reason) + " : "
							+ record.getReason());

			childItems.put(groupTitles.get(count), values);

			count++;
		}

	}

}
