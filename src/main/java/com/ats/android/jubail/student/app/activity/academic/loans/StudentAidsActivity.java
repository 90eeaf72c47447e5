/*
 * Lists the student's aids. onCreate fetches them through RemoteApi with the session's user id and
 * language. AidsCallback then binds a non-empty result to the list through AidsAdapter, or shows a
 * toast on an empty result or an error. Each row shows the amount, date, monthly payment,
 * description and reason of one LoanRecord, with no action per row.
 */
package com.ats.android.jubail.student.app.activity.academic.loans;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.api.RemoteApi;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import com.ats.android.jubail.student.app.loan.LoanRecord;

import java.util.List;

public class StudentAidsActivity extends BaseFragmentActivity{

	/**
	 * Read-only adapter over the records given at construction; the position is used as the item
	 * id.
	 */
	class AidsAdapter extends BaseAdapter
	{
		class AidViewHolder
		{
			TextView amount;
			TextView loanDate;
			TextView monthlyPayment;
			TextView loanDesc;
			TextView loanReason;
		}

		private List<LoanRecord> items;
		private Context context;

		public AidsAdapter(Context context,List<LoanRecord> items)
		{
			this.items = items;
			this.context = context;
		}

		@Override
		public int getCount() 
		{
			return items.size();
		}

		@Override
		public Object getItem(int i) 
		{
			return items.get(i);
		}

		@Override
		public long getItemId(int i) 
		{
			return i;
		}

		@Override
		public View getView(int pos, View v, ViewGroup parent) 
		{
			LoanRecord record = items.get(pos);
			AidViewHolder holder;
			// Inflation and the five view lookups happen only for a new row; recycled rows carry
			// their holder in the tag.
			if (v == null)
			{
				LayoutInflater inflater = LayoutInflater.from(context);
				// Uses the same row layout as the loans list, but this holder does not look up or
				// bind the details button that layout holds.
				v = inflater.inflate(R.layout.cell_loans_layout, null);
				holder = new AidViewHolder();
				holder.amount = (TextView) v.findViewById(R.id.textViewAmount);
				holder.loanDate = (TextView) v.findViewById(R.id.textViewLoanDate);
				holder.monthlyPayment = (TextView) v.findViewById(R.id.textViewMonthlyPayment);
				holder.loanDesc = (TextView) v.findViewById(R.id.textViewLoanDesc);
				holder.loanReason = (TextView) v.findViewById(R.id.textViewLoanReason);
				v.setTag(holder);
			}
			else
			{
				holder = (AidViewHolder) v.getTag();
			}
			// All five fields are set every time, since a recycled row would otherwise keep the
			// last record's text.
			holder.amount.setText(record.getLoanAmount());
			holder.loanDate.setText(record.getLoanDate());
			holder.monthlyPayment.setText(record.getMonthlyPayment());
			holder.loanDesc.setText(record.getLoanDesc());
			holder.loanReason.setText(record.getReasonDesc());
			return v;
		}
	}

	private ProgressBar progressBar;
	private FrameLayout fragmentContainer;
	private ListView listView;
	private AidsAdapter adapter;
	private SessionStore session;

	@Override
	protected void onCreate(Bundle arg0) 
	{
		super.onCreate(arg0);
		session = new SessionStore(this);
		fragmentContainer = (FrameLayout) findViewById(R.id.Fragment_Container);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		LayoutInflater inflator = LayoutInflater.from(this);
		View view = inflator.inflate(R.layout.absences,null);
		fragmentContainer.addView(view);
		// listViewAbsences comes from the inflated absences layout, so this lookup must follow
		// addView.
		listView = (ListView) findViewById(R.id.listViewAbsences);
		// Extras are required on the intent: a null bundle makes getSerializable throw.
		Bundle b = getIntent().getExtras();
		ResponseState entity = (ResponseState) b.getSerializable("ENABLE_ENITIY");
		setTitleText(getResources().getString(R.string.show_aids));
		// Stays visible until AidsCallback reports back on either path.
		progressBar.setVisibility(View.VISIBLE);
		RemoteApi.getInstance(this).fetchAids(session.getUserId(),"" + session.getLanguage(), new AidsCallback());
	}

	private class AidsCallback implements ResponseCallback<List<LoanRecord>>
	{
		@Override
		public void onError(Exception e) {
			progressBar.setVisibility(View.GONE);
			showToast(e.getMessage());
		}

		@Override
		public void onSuccess(List<LoanRecord> items) {
			progressBar.setVisibility(View.GONE);
			// With no records no adapter is set, so the list stays blank and only the toast tells
			// the user.
			if (items.size() > 0)
			{
				adapter = new AidsAdapter(StudentAidsActivity.this,items);
				listView.setAdapter(adapter);
			}
			else
			{
				showToast(R.string.err_msg_no_aids);
			}
		}
	}
}
