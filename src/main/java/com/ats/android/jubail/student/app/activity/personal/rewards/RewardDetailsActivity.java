/*
 * Shows the breakdown behind one Reward passed in by AllRewardsActivity. onCreate reads the reward
 * and, going by the sign of its net amount, starts one of two asynchronous requests: reward
 * records when the amount is positive, absence reasons otherwise. DetailsCallback installs a
 * DetailsAdapter and NonRewardCallback installs a NonRewardDetailsAdapter on the shared list view.
 * Both hide the shared progress bar on success or error.
 */
package com.ats.android.jubail.student.app.activity.personal.rewards;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import com.ats.android.jubail.student.app.model.records.AbsenceReason;
import com.ats.android.jubail.student.app.model.rewards.Reward;
import com.ats.android.jubail.student.app.model.records.RewardRecord;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.api.StudentApiClient;

import java.util.List;

public class RewardDetailsActivity extends BaseFragmentActivity {

	private FrameLayout container;
	private ProgressBar progressBar;
	private ListView rewardsList;

	private NonRewardDetailsAdapter nonRewardAdapter;
	private DetailsAdapter detailsAdapter;

	private Reward reward;
	private SessionStore session;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		session = new SessionStore(this);
		// super.onCreate must already have set a layout that holds the container and progress bar,
		// since no content view is set here.
		container = (FrameLayout) findViewById(R.id.Fragment_Container);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		container.addView(LayoutInflater.from(this).inflate(R.layout.rewards, null));

		rewardsList = (ListView) findViewById(R.id.listRewards);

		// The Reward arrives under "REWARD_ENTITY", put there by AllRewardsActivity's click
		// handler, and the intent must carry extras.
		Reward extra = (Reward) getIntent().getExtras().getSerializable("REWARD_ENTITY");
		if (extra != null) {
			this.reward = extra;
		}

		setTitleText(getResources().getString(R.string.reward_title));

		// The net amount string is parsed as a whole decimal number, so it must be an integer
		// string. For example, "250" parses to 250 > 0 and the reward's records are fetched, while
		// "0" takes the else branch and fetches the reasons instead.
		if (Integer.parseInt(reward.getNetAmount()) > 0) {
			progressBar.setVisibility(View.VISIBLE);
			// Both requests are keyed by user id plus the reward's month, year and sequence
			// number, so each tapped reward loads its own breakdown.
			StudentApiClient.getInstance(this).fetchRewardDetails(session.getUserId(), reward.getMonth(), reward.getYear(),
					reward.getSequenceNo(), ""+session.getLanguage(), new DetailsCallback());
		} else {
						progressBar.setVisibility(View.VISIBLE);
						StudentApiClient.getInstance(this).fetchNonRewardDetails(session.getUserId(), reward.getMonth(),
								reward.getYear(), reward.getSequenceNo(),""+session. getLanguage(), new NonRewardCallback());
					
		}
		
	}

	/**
	 * Binds each RewardRecord to a cell with its amount, month, year, description and a checkbox.
	 */
	class DetailsAdapter extends BaseAdapter {

		private List<RewardRecord> details;
		private Context context;
		private int colors[] = {
				getResources().getColor(R.color.white_color),
				getResources().getColor(R.color.gray_color2) };

		public DetailsAdapter(Context context, List<RewardRecord> details) {
			this.details = details;
			this.context = context;
		}

		@Override
		public int getCount() {
			return details.size();
		}

		@Override
		public Object getItem(int position) {
			return details.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {

			ViewHolder holder = null;
			RewardRecord reward = details.get(position);
			// Views are looked up only for newly inflated rows; recycled rows get their holder
			// back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.cell_reward_details, null);
				holder = new ViewHolder();

				holder.amount = (TextView) convertView
						.findViewById(R.id.textViewAmount);
				holder.year = (TextView) convertView
						.findViewById(R.id.textViewYear);
				holder.month = (TextView) convertView
						.findViewById(R.id.textViewMonth);
				holder.description = (TextView) convertView
						.findViewById(R.id.textViewDesc);
				holder.owedCheckBox = (CheckBox) convertView
						.findViewById(R.id.checkIsOwed);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.amount.setText(reward.getAmount());
			// The checkbox mirrors isReward() and is set on every bind, so a recycled row never
			// keeps an earlier record's checked state.
			holder.owedCheckBox.setChecked(reward.isReward());
			holder.description.setText(reward.getItemDesc());
			holder.month.setText(reward.getMonth());
			holder.year.setText(reward.getYear());

			return convertView;
		}

		class ViewHolder {
			TextView amount;
			TextView year;
			TextView month;
			TextView description;
			CheckBox owedCheckBox;
		}
	}

	/*
	 * Request Callbacks.
	 */

	private class DetailsCallback implements ResponseCallback<List<RewardRecord>> {
		@Override
		public void onError(Exception e) {
			// The spinner is hidden, the error message is toasted, and the list stays as it was.
			progressBar.setVisibility(View.GONE);
			showToast(e.getMessage());
		}

		@Override
		public void onSuccess(List<RewardRecord> response) {
			progressBar.setVisibility(View.GONE);
			
			// The adapter is installed even for an empty response, which leaves an empty list with
			// no message, unlike the fallback in AllRewardsActivity.
			detailsAdapter = new DetailsAdapter(RewardDetailsActivity.this, response);
			rewardsList.setAdapter(detailsAdapter);
		}
	}

	private class NonRewardCallback implements ResponseCallback<List<AbsenceReason>> {
		@Override
		public void onError(Exception e) {
			// Failure handling matches DetailsCallback: the spinner is hidden and the message is
			// toasted.
			progressBar.setVisibility(View.GONE);
			showToast(e.getMessage());
		}

		@Override
		public void onSuccess(List<AbsenceReason> response) {
			progressBar.setVisibility(View.GONE);
			
			// Reasons are shown as returned; an empty response simply leaves the list blank.
			nonRewardAdapter = new NonRewardDetailsAdapter(RewardDetailsActivity.this, response);
			rewardsList.setAdapter(nonRewardAdapter);
		}
	}

}
