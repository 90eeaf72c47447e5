/*
 * Lists the withdrawal requests a student has already sent and lets each one be deleted after
 * confirmation. onCreate fetches the withdrawal period; when that list is non-empty, the requests
 * for its first value are fetched and shown. The delete button on a row opens a confirm dialog,
 * then the delete call runs, and its callback shows success or failure and fetches the list again
 * through the same refresh callback. The period list stored in enrolledCourses is shared by the
 * fetch and delete calls.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import com.ats.android.jubail.student.app.model.academic.course.CourseRequest;
import com.ats.android.jubail.student.app.model.academic.course.ItemValue;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.api.RemoteApi;
import com.ats.android.jubail.student.app.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * This Activity is used to show course student have had sent for the withdrawal (This students can delete request permission to withdraw the course)
 * @link BaseFragmentActivity
 */
public class ShowWithdrawalCourseActivity extends BaseFragmentActivity {

	private ListView courseListView;
	private FrameLayout container;
	private ProgressBar progressBar;
	/**
	 * Holds the withdrawal period items from LoadCoursesCallback, despite the name. Its first
	 * value is the period sent to both the list fetch and the delete call. Rows exist only after
	 * this list was non-empty.
	 */
	private List<ItemValue> enrolledCourses = new ArrayList<ItemValue>();
	private ShowCourseAdapter adapter;
	private SessionStore session;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);

		session = new SessionStore(this);
		container = (FrameLayout) findViewById(R.id.Fragment_Container);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		container.addView(LayoutInflater.from(this).inflate(R.layout.absences, null));

		courseListView = (ListView) findViewById(R.id.listViewAbsences);

		ResponseState enrollment = (ResponseState) getIntent().getExtras()
				.getSerializable("ENABLE_ENITIY");
		showEntity(enrollment);

		// Stays visible through the period and list fetches until one of their callbacks hides it.
		progressBar.setVisibility(View.VISIBLE);

		RemoteApi.getInstance(this).fetchWithdrawalPeriod(session.getUserId(),
				session.getLanguage()+"", new LoadCoursesCallback());

	}

	/**
	 * This method is used to show confirmation dialog when the students to delete the course from the list
	 * @param message the message shown to the students in the dialog
	 * @param course the course the students are sure to delete
	 */
	private void showConfirmDialog(String message, final CourseRequest course) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(message);

		builder.setPositiveButton(android.R.string.yes,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface arg0, int arg1) {
						// Hidden by DeleteResultCallback on error, or by RefreshCoursesCallback
						// after the list reloads.
						progressBar.setVisibility(View.VISIBLE);
						// A request is identified by the period, the course number and the serial
						// number. Unlike the other calls, this one takes no language argument.
						RemoteApi.getInstance(ShowWithdrawalCourseActivity.this).deleteWithdrawalRequest(session.getUserId(),
								enrolledCourses.get(0).getItemValue(),
								course.getCourseNo(), course.getSerialNo(),
								new DeleteResultCallback());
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

	/**
	 * This class acts as callback when the student delete request to withdraw the course
	 * @link ResponseCallback
	 */
	private class DeleteResultCallback implements ResponseCallback<String> {
		@Override
		public void onSuccess(String response) {

			// The reply is trimmed and compared without regard to case, so " TRUE " counts as
			// success. Any other text shows the failure message.
			if (response.trim().equalsIgnoreCase("true")) {
				showToast(R.string.msg_operation_success);
			} else {
				showToast(R.string.msg_operation_failed);
			}

			// The list is reloaded after both outcomes, so it reflects the server's state. The
			// progress bar stays visible until that reload finishes.
			RemoteApi.getInstance(ShowWithdrawalCourseActivity.this)
					.fetchWithdrawalRequests(session.getUserId(),
							enrolledCourses.get(0).getItemValue(),
							session.getLanguage()+"",
							new RefreshCoursesCallback());
		}

		@Override
		public void onError(Exception arg0) {
			progressBar.setVisibility(View.GONE);
			showToast(arg0.getMessage());

		}
	}

	/**
	 * This class acts as callback when the System get updated course list student have had sent for the withdrawal
	 * @link ResponseCallback
	 */
	private class RefreshCoursesCallback implements
			ResponseCallback<List<CourseRequest>> {

		@Override
		public void onSuccess(List<CourseRequest> response) {
			progressBar.setVisibility(View.GONE);

			// The adapter is replaced even for an empty list. This lets the last deleted row
			// disappear instead of staying on screen from the previous adapter.
			adapter = new ShowCourseAdapter(ShowWithdrawalCourseActivity.this,
					response);
			courseListView.setAdapter(adapter);

			if (response.size() == 0) {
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
	 * This class acts as callback when the System loaded the withdrawal period
	 * @link ResponseCallback
	 */
	private class LoadCoursesCallback implements
			ResponseCallback<List<ItemValue>> {

		@Override
		public void onSuccess(List<ItemValue> response) {

			// Kept for the delete call, which needs the same period value later.
			enrolledCourses = response;

			if (enrolledCourses.size() > 0) {
				RemoteApi.getInstance(ShowWithdrawalCourseActivity.this)
						.fetchWithdrawalRequests(session.getUserId(),
								enrolledCourses.get(0).getItemValue(),
								session.getLanguage()+"",
								new RefreshCoursesCallback());

			} else {

				// With no period there is nothing to list, so the chain ends without a message.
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
	 * This class represent the adapter for ListView for student's available courses who have sent them for withdrawal
	 * @link BaseAdapter
	 */
	class ShowCourseAdapter extends BaseAdapter {
		private List<CourseRequest> items;
		private Context context;

		public ShowCourseAdapter(Context context, List<CourseRequest> items) {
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
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			final CourseRequest item = (CourseRequest) this.items.get(position);

			ShowCourseViewHolder rowHolder = null;

			if (view == null) {

				view = LayoutInflater.from(this.context).inflate(
						R.layout.cell_delete_request_withdrawal, null);
				rowHolder = new ShowCourseViewHolder();

				rowHolder.codeView = (TextView) view
						.findViewById(R.id.textViewCourseCode);

				rowHolder.nameView = (TextView) view
						.findViewById(R.id.textViewCourseName);

				rowHolder.hoursView = (TextView) view
						.findViewById(R.id.textViewCreditHours);

				rowHolder.deleteButton = (Button) view
						.findViewById(R.id.buttonDelete);

				view.setTag(rowHolder);

			} else {
				rowHolder = (ShowCourseViewHolder) view.getTag();
			}

			rowHolder.nameView.setText(item.getCourseName());
			rowHolder.codeView.setText(item.getCourseCode());
			rowHolder.hoursView.setText(item.getCreditHours());

			// Made visible on every bind, so the button shows no matter how the row layout
			// declares it.
			rowHolder.deleteButton.setVisibility(View.VISIBLE);

			// Set again on each bind, so a recycled row deletes the request it currently displays.
			rowHolder.deleteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The dialog title is the delete confirmation text followed by " ?". Unlike
					// the request screen, it does not include the course name.
					showConfirmDialog(getResources().getString(
							R.string.msg_confirm_delete)
							+ " ?", item);
				}
			});

			return view;
		}

		class ShowCourseViewHolder {
			TextView codeView, nameView, hoursView;
			Button deleteButton;
		}
	}
}
