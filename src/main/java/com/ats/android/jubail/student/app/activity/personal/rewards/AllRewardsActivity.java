/*
 * Shows a student's rewards in a list, or, when there are none, the reasons the student was not
 * rewarded. onCreate inflates the rewards layout into the base activity's container, starts an
 * asynchronous rewards request and sets up item clicks. RewardCallback either installs a
 * RewardAdapter or chains a second request whose NonRewardCallback installs a NonRewardAdapter on
 * the same list view. Both callbacks share the progress bar, and a tapped reward opens
 * RewardDetailsActivity.
 */
package com.ats.android.jubail.student.app.activity.personal.rewards;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.model.records.AbsenceReason;
import com.ats.android.jubail.student.app.model.rewards.Reward;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.api.StudentApiClient;

import java.util.List;

public class AllRewardsActivity extends BaseFragmentActivity {

	private FrameLayout container;
	private ProgressBar progressBar;
	private ListView rewardsList;

	private NonRewardAdapter nonRewardAdapter;
	private RewardAdapter rewardAdapter;

	private SessionStore session;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		session = new SessionStore(this);

		// These lookups come straight after super.onCreate with no setContentView here, so the
		// base activity must already have set a layout holding these ids.
		container = (FrameLayout) findViewById(R.id.Fragment_Container);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		container.addView(LayoutInflater.from(this).inflate(R.layout.rewards, null));
		// The list is looked up only after the rewards layout is attached, so views inside that
		// layout can be found.
		rewardsList = (ListView) findViewById(R.id.listRewards);

		// The launching intent must carry extras holding a serializable ResponseState under
		// "ENABLE_ENITIY"; without extras, getExtras() returns null.
		ResponseState state = (ResponseState) getIntent().getExtras().getSerializable("ENABLE_ENITIY");
		showEntity(state);


		// The spinner stays up until a callback hides it; the empty-rewards branch shows it again
		// for the follow-up request.
		progressBar.setVisibility(View.VISIBLE);
		// Concatenating with "" turns whatever getLanguage returns into the String the API call
		// takes.
		StudentApiClient.getInstance(this).fetchRewards(session.getUserId(), "" + session.getLanguage(),
				new RewardCallback());

		rewardsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				// rewardAdapter is assigned only when the rewards response is non-empty, so clicks
				// are ignored while reasons or nothing is shown, and getItem always yields a
				// Reward here.
				if (rewardAdapter != null) {

					Reward reward = (Reward) rewardAdapter.getItem(position);
					Intent i = new Intent(getApplicationContext(), RewardDetailsActivity.class);
					// RewardDetailsActivity reads the reward back under this same key.
					i.putExtra("REWARD_ENTITY", reward);
					startActivity(i);
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}

			}
		});

	}

	/**
	 * Binds each Reward to a cell showing its net amount and its from and to dates, in the order
	 * the list arrived.
	 */
	class RewardAdapter extends BaseAdapter {

		private List<Reward> rewards;

		private Context context;

		public RewardAdapter(Context context, List<Reward> rewards) {
			this.rewards = rewards;
			this.context = context;
		}

		@Override
		public int getCount() {
			return rewards.size();
		}

		@Override
		public Object getItem(int position) {
			return rewards.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			// The row position doubles as the item id.
			return arg0;
		}

		/**
		 * Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when a
		 * row is first inflated. All three fields are rebound on every call, so a reused row never
		 * shows an earlier reward.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {

			ViewHolder holder = null;
			Reward reward = rewards.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.cell_rewards_layout, null);
				holder = new ViewHolder();
				holder.amount = (TextView) convertView.findViewById(R.id.textViewAmount);
				holder.fromSemester = (TextView) convertView.findViewById(R.id.textViewFromSemester);
				holder.toSemester = (TextView) convertView.findViewById(R.id.textViewToSemester);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.amount.setText(reward.getNetAmount());
			holder.fromSemester.setText(reward.getFromDate());
			holder.toSemester.setText(reward.getToDate());

			return convertView;
		}

		class ViewHolder {
			TextView amount;
			TextView fromSemester;
			TextView toSemester;
		}
	}

	/*
	 * Request Callbacks.
	 */

	private class RewardCallback implements ResponseCallback<List<Reward>> {
		@Override
		public void onError(Exception e) {
			progressBar.setVisibility(View.GONE);
			showToast(e.getMessage());
		}

		@Override
		public void onSuccess(List<Reward> response) {
			progressBar.setVisibility(View.GONE);
			// A non-empty list becomes the adapter. An empty one leads to the non-reward request,
			// so the user sees either rewards or reasons, never both.
			if (response.size() > 0) {

				rewardAdapter = new RewardAdapter(AllRewardsActivity.this, response);
				rewardsList.setAdapter(rewardAdapter);
			} else {

				// No rewards: load the reasons for not being rewarded instead
				progressBar.setVisibility(View.VISIBLE);
				StudentApiClient.getInstance(AllRewardsActivity.this).fetchNonRewards(session.getUserId(),
						"" + session.getLanguage(), new NonRewardCallback());

			}
		}
	}

	private class NonRewardCallback implements ResponseCallback<List<AbsenceReason>> {
		@Override
		public void onError(Exception e) {
			progressBar.setVisibility(View.GONE);
			showToast(e.getMessage());
		}

		@Override
		public void onSuccess(List<AbsenceReason> response) {
			progressBar.setVisibility(View.GONE);
			// If both lists are empty, the list is left without an adapter and only the no-rewards
			// message appears.
			if (response.size() > 0) {

				nonRewardAdapter = new NonRewardAdapter(AllRewardsActivity.this, response);
				rewardsList.setAdapter(nonRewardAdapter);
			} else {
				showToast(R.string.err_msg_no_rewards);
			}
		}
	}

}
