/*
 * Lists the courses a student may ask to withdraw from and sends a withdrawal request for a tapped
 * course. Loading is a chain of server calls, each started from the previous callback: onCreate
 * checks withdrawal status, an empty answer fetches the withdrawal period, and a period whose
 * first value is not "0" fetches the withdrawable courses into the list. The period list is shared
 * state, because its first value is sent again with each request. The progress bar is shown when a
 * chain starts and hidden wherever that chain stops, whether it succeeds, stops early or fails.
 */
package com.ats.android.jubail.student.app.activity.academic.withdrawal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import com.ats.android.jubail.student.app.model.academic.course.CourseChoice;
import com.ats.android.jubail.student.app.model.academic.course.ItemValue;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.api.RemoteApi;
import com.ats.android.jubail.student.app.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * This Activity is used to show pending courses for the student withdrawal (This students can request permission to withdraw the course)
 * @link BaseFragmentActivity
 */
public class RequestWithdrawalActivity extends BaseFragmentActivity {

	private ListView courseListView;
	private FrameLayout container;
	private ProgressBar progressBar;
	private SessionStore session;
	private RequestCourseAdapter adapter;

	/**
	 * Replaced by the server's list in PeriodLoadedCallback. Rows can only exist after that list
	 * was non-empty, because courses are fetched only then. So periods.get(0) in the confirm
	 * dialog always has an element to read.
	 */
	private List<ItemValue> periods = new ArrayList<ItemValue>();

	/**
	 * This method is used to show confirmation dialog when the students to withdraw the course
	 * @param message the message shown to the students in the dialog
	 * @param course the course the students are sure to withdraw
	 */
	private void showConfirmDialog(String message, final CourseChoice course) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(message);
		builder.setPositiveButton(android.R.string.yes,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface arg0, int arg1) {
						// Hidden again by SubmitWithdrawalCallback, on both success and error.
						progressBar.setVisibility(View.VISIBLE);
						// Appending "" turns the language value into the String the API takes. The
						// same conversion is used in every call in this class.
						RemoteApi.getInstance(RequestWithdrawalActivity.this)
								.submitWithdrawalRequest(session.getUserId(), periods.get(0).getItemValue(),
										course.getCourseNo(), session.getLanguage()+"",
										new SubmitWithdrawalCallback());
					}
				});

		builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);

		// Created before any server call, because every callback reads the user id and language
		// from it.
		session = new SessionStore(this);
		container = (FrameLayout) findViewById(R.id.Fragment_Container);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		// Inflated without a parent and then added to the base activity's container. The ListView
		// is looked up only after this, since it lives in the inflated layout.
		container.addView(LayoutInflater.from(this).inflate(R.layout.list_taken_remain_cat,
				null));

		courseListView = (ListView) findViewById(R.id.listViewTakenRemain);

		ResponseState enrollment = (ResponseState) getIntent().getExtras()
				.getSerializable("ENABLE_ENITIY");
		showEntity(enrollment);

		// Stays visible across the whole chain of calls until a terminal callback hides it.
		progressBar.setVisibility(View.VISIBLE);

		RemoteApi.getInstance(this).checkWithdrawalStatus(session.getUserId(),
				session.getLanguage()+"", new WithdrawalCheckCallback());

	}
	
	/**
	 * This class acts as callback when the System checked whether the student may request a withdrawal (an empty message means allowed)
	 * @link ResponseCallback
	 */
	private class WithdrawalCheckCallback implements ResponseCallback<String>{
		
		@Override
		public void onSuccess(String message) {

			// The message is trimmed first, so a reply of only spaces also counts as allowed. In
			// that case the progress bar stays up while the next call runs. Any other text is
			// shown to the student and the chain stops.
			if(message.trim().equals("")){
				
				RemoteApi.getInstance(RequestWithdrawalActivity.this).fetchWithdrawalPeriod(
						session.getUserId(), session.getLanguage()+"",
						new PeriodLoadedCallback());
				
			}else{
				progressBar.setVisibility(View.GONE);
				showToast(message);
			}
		}

		@Override
		public void onError(Exception exception) {
			progressBar.setVisibility(View.GONE);
			showToast(exception.getMessage());
		}
		
	}

	/**
	 * This class acts as callback when the System loaded withdrawal period
	 * @link ResponseCallback
	 */
	private class PeriodLoadedCallback implements ResponseCallback<List<ItemValue>> {

		@Override
		public void onSuccess(List<ItemValue> response) {

			// Stored so that the confirm dialog can later send the first period's value.
			periods = response;

			if (periods.size() > 0) {

				// A first value of "0" is treated as a closed period. A toast is shown and
				// finish() leaves the screen without loading any courses.
				if (periods.get(0).getItemValue().equals("0")) {
					Toast.makeText(RequestWithdrawalActivity.this, R.string.msg_closed_withdrawal_period, Toast.LENGTH_LONG).show();
					finish();
				} else {
					RemoteApi.getInstance(RequestWithdrawalActivity.this)
							.fetchWithdrawableCourses(session.getUserId(),
									periods.get(0).getItemValue(),
									session.getLanguage()+"",
									new CoursesLoadedCallback());
				}
			} else {
				// An empty period list ends the chain silently and leaves the list with no
				// adapter.
				progressBar.setVisibility(View.GONE);
			}
		}

		@Override
		public void onError(Exception arg0) {

			progressBar.setVisibility(View.GONE);
			showToast(arg0.getMessage());
		}
	}

	/**
	 * This class acts as callback when the System loaded all the student's available courses to withdraw
	 * @link ResponseCallback
	 */
	private class CoursesLoadedCallback implements
			ResponseCallback<List<CourseChoice>> {

		@Override
		public void onSuccess(List<CourseChoice> response) {

			progressBar.setVisibility(View.GONE);

			// An empty course list only shows the no-data message; the ListView keeps no adapter.
			if (response.size() > 0) {

				adapter = new RequestCourseAdapter(
						RequestWithdrawalActivity.this, response);

				courseListView.setAdapter(adapter);

			} else {
				showToast(R.string.msg_there_is_no_data);
			}
		}

		@Override
		public void onError(Exception arg0) {

			progressBar.setVisibility(View.GONE);
			showToast(arg0.getMessage());
		}
	}

	/**
	 * This class acts as callback when the student send request to withdraw the course
	 * @link ResponseCallback
	 */
	private class SubmitWithdrawalCallback implements ResponseCallback<String> {
		@Override
		public void onSuccess(String response) {
			progressBar.setVisibility(View.GONE);
			// Whatever text the server returns is shown as is. The course list is not reloaded
			// after a request.
			showToast(response);
		}

		@Override
		public void onError(Exception arg0) {

			progressBar.setVisibility(View.GONE);
			showToast(arg0.getMessage());
		}
	}

	/**
	 * This class represent the adapter for ListView for student's available courses for withdrawal
	 * @link BaseAdapter
	 */
	class RequestCourseAdapter extends BaseAdapter {
		private List<CourseChoice> items;
		private Context context;

		public RequestCourseAdapter(Context context, List<CourseChoice> items) {
			this.items = items;
			this.context = context;
		}

		@Override
		public int getCount() {
			return this.items.size();
		}

		@Override
		public Object getItem(int position) {
			return this.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row position doubles as the id, since the course objects supply none here.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			final CourseChoice course = (CourseChoice) this.items.get(position);

			RequestCourseViewHolder rowHolder = null;

			// A new row is inflated only when there is no recycled view. Its TextViews are cached
			// in a holder stored in the view's tag, so recycled rows skip the findViewById
			// lookups.
			if (view == null) {

				view = LayoutInflater.from(this.context).inflate(
						R.layout.cell_request_withdrawal, null);
				rowHolder = new RequestCourseViewHolder();

				rowHolder.codeView = (TextView) view
						.findViewById(R.id.textViewCourseCode);

				rowHolder.nameView = (TextView) view
						.findViewById(R.id.textViewCourseName);

				rowHolder.hoursView = (TextView) view
						.findViewById(R.id.textViewCreditHours);

				view.setTag(rowHolder);

			} else {
				rowHolder = (RequestCourseViewHolder) view.getTag();
			}

			rowHolder.nameView.setText(course.getCourseName());
			rowHolder.codeView.setText(course.getCourseCode());
			rowHolder.hoursView.setText(course.getCreditHours());

			// The listener is set on every bind, so a recycled row always confirms the course it
			// now shows rather than the one it showed before.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// For a course named "Physics" the dialog title becomes the confirm text
					// followed by " Physics ?".
					showConfirmDialog(getResources().getString(
							R.string.msg_confirm_withdraw)
							+ " " + course.getCourseName() + " ?", course);

				}
			});

			return view;
		}

		class RequestCourseViewHolder {
			TextView codeView, nameView, hoursView;
		}
	}
}
