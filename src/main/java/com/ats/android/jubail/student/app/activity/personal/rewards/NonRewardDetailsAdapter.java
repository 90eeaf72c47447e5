/*
 * Adapts a list of AbsenceReason objects for the reward details screen, with one cell per reason
 * showing its month, year and description. RewardDetailsActivity installs it when a reward's net
 * amount is not positive.
 */
package com.ats.android.jubail.student.app.activity.personal.rewards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.model.records.AbsenceReason;

import java.util.List;

public class NonRewardDetailsAdapter extends BaseAdapter {

	private List<AbsenceReason> reasons;
	private Context context;

	public NonRewardDetailsAdapter(Context context, List<AbsenceReason> reasons) {
		this.reasons = reasons;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Returns the list's size directly, so the list must be non-null; an empty list gives an
		// empty view.
		return reasons.size();
	}

	@Override
	public Object getItem(int position) {
		return reasons.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// The row position is used as the id.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		ViewHolder holder = null;
		AbsenceReason reason = reasons.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cell_all_non_reward_reason, null);
			holder = new ViewHolder();
			holder.month = (TextView) convertView
					.findViewById(R.id.textViewMonth);
			holder.year = (TextView) convertView
					.findViewById(R.id.textViewYear);
			holder.reason = (TextView) convertView
					.findViewById(R.id.textViewReason);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.month.setText(reason.getMonth());
		holder.year.setText(reason.getYear());
		holder.reason.setText(reason.getReasonDesc());

		return convertView;
	}

	/**
	 * Holds the month, year and reason views of one inflated cell.
	 */
	class ViewHolder {
		TextView month;
		TextView year;
		TextView reason;

	}
}
