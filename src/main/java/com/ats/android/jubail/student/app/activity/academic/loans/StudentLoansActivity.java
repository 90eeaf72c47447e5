/*
 * Lists the student's loans and lets each one open its payment details. onCreate stores the
 * ResponseState from the intent and fetches loans through RemoteApi; LoansCallback then binds a
 * non-empty result via LoansAdapter. Each row shows the loan's fields plus a details button. That
 * button starts LoanDetailsActivity with the stored ResponseState and the row's LoanRecord, which
 * that screen uses to fetch the payments. Empty results and errors end in a toast.
 */
package com.ats.android.jubail.student.app.activity.academic.loans;

import android.content.Context;
import android.content.Intent;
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
import com.ats.android.jubail.student.app.api.RemoteApi;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import com.ats.android.jubail.student.app.loan.LoanRecord;

import java.util.List;

public class StudentLoansActivity extends BaseFragmentActivity{

	/**
	 * Read-only adapter over the loans given at construction; item ids are positions.
	 */
	class LoansAdapter extends BaseAdapter
	{
		class LoansViewHolder
		{
			TextView amount;
			TextView loanDate;
			TextView monthlyPayment;
			TextView loanDesc;
			TextView loanReason;
			Button details;
		}

		private List<LoanRecord> items;
		private Context context;

		public LoansAdapter(Context context,List<LoanRecord> items)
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
			// Final so the click listener created below can capture this row's record.
			final LoanRecord record = items.get(pos);
			LoansViewHolder holder;
			// New rows inflate the layout and cache six views in the tag; recycled rows reuse that
			// holder.
			if (v == null)
			{
				LayoutInflater inflater = LayoutInflater.from(context);
				v = inflater.inflate(R.layout.cell_loans_layout, null);
				holder = new LoansViewHolder();
				holder.amount = (TextView) v.findViewById(R.id.textViewAmount);
				holder.loanDate = (TextView) v.findViewById(R.id.textViewLoanDate);
				holder.monthlyPayment = (TextView) v.findViewById(R.id.textViewMonthlyPayment);
				holder.loanDesc = (TextView) v.findViewById(R.id.textViewLoanDesc);
				holder.loanReason = (TextView) v.findViewById(R.id.textViewLoanReason);
				holder.details = (Button) v.findViewById(R.id.buttonDetails);
				v.setTag(holder);
			}
			else
			{
				holder = (LoansViewHolder) v.getTag();
			}
			// Forces the details button visible on every bind, whatever visibility the layout
			// gives it.
			holder.details.setVisibility(View.VISIBLE);
			holder.amount.setText(record.getLoanAmount());
			holder.loanDate.setText(record.getLoanDate());
			holder.monthlyPayment.setText(record.getMonthlyPayment());
			holder.loanDesc.setText(record.getLoanDesc());
			holder.loanReason.setText(record.getReasonDesc());
			// A new listener is attached on each bind so a recycled row opens the record it now
			// shows, not the one it was built for. For example, a row first built for position 0
			// and reused for position 7 opens loan 7.
			holder.details.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Passes entity under ENABLE_ENITIY and the row's record under LOAN_ENTITY,
					// the two keys LoanDetailsActivity reads back with getSerializable.
					StudentLoansActivity.this.startActivity(new Intent(StudentLoansActivity.this, LoanDetailsActivity.class).putExtra("ENABLE_ENITIY", entity)
							.putExtra("LOAN_ENTITY", record));
					StudentLoansActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
			});
			return v;
		}
	}

	private ProgressBar progressBar;
	private FrameLayout fragmentContainer;
	private ListView listView;
	/**
	 * A field rather than a local, so the row click listeners can forward it after onCreate. It is
	 * set before the fetch starts, so it is in place before any row binds.
	 */
	private ResponseState entity;
	private LoansAdapter adapter;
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
		listView = (ListView) findViewById(R.id.listViewAbsences);
		// Extras are required; a null bundle makes getSerializable throw.
		Bundle b = getIntent().getExtras();
		entity = (ResponseState) b.getSerializable("ENABLE_ENITIY");
		setTitleText(getResources().getString(R.string.show_loans));
		progressBar.setVisibility(View.VISIBLE);
		RemoteApi.getInstance(this).fetchLoans(session.getUserId(),"" + session.getLanguage(), new LoansCallback());
	}

	private class LoansCallback implements ResponseCallback<List<LoanRecord>>
	{
		@Override
		public void onError(Exception e) {
			progressBar.setVisibility(View.GONE);
			showToast(e.getMessage());
		}

		@Override
		public void onSuccess(List<LoanRecord> items) {
			progressBar.setVisibility(View.GONE);
			// On an empty result no adapter is set, and the list stays blank apart from the toast.
			if (items.size() > 0)
			{
				adapter = new LoansAdapter(StudentLoansActivity.this,items);
				listView.setAdapter(adapter);
			}
			else
			{
				showToast(R.string.err_msg_no_loans);
			}
		}
	}
}
