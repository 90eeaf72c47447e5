/*
 * Draws the results of the vote passed in the "VOTING_ENTITY" extra. Each option becomes one
 * inflated row with its description, a progress bar and the percentage as text, added to
 * parentLayout in option order.
 */
package com.ats.android.jubail.student.app.activity.personal.voting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.model.records.voting.Vote;
import com.ats.android.jubail.student.app.model.records.voting.VoteOption;

public class VotingRessultActivity extends BaseFragmentActivity {
	private FrameLayout fragmentContainer;
	
	private LinearLayout parentLayout;
	
	private Vote votingEntity;
	private ResponseState enableEntity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentContainer = (FrameLayout) findViewById(R.id.Fragment_Container);
		View v = LayoutInflater.from(this).inflate(R.layout.vote_result_layout, null);
		fragmentContainer.addView(v);
		
		parentLayout = (LinearLayout) findViewById(R.id.parentLayout);
		
		Bundle bundle = getIntent().getExtras();
		
		enableEntity = (ResponseState) bundle.getSerializable("ENABLE_ENITIY");
		votingEntity = (Vote) bundle.getSerializable("VOTING_ENTITY");
		showEntity(enableEntity);
		
		// i is the index of the current option and fills only that slot of the arrays below.
		int i = 0;
		for (VoteOption option :votingEntity.getOptions()) {
			
			// These arrays are created again on each pass and only slot i is used before the row
			// is added.
			TextView[] textViewOptionDesc = new TextView[votingEntity.getOptions().size()];
			ProgressBar[] progressBars = new ProgressBar[votingEntity.getOptions().size()];
			TextView[] textResult = new TextView[votingEntity.getOptions().size()];
			View[] subView = new View[votingEntity.getOptions().size()];
			
			subView[i] = LayoutInflater.from(this).inflate(R.layout.sub_layout, null);
			
			textViewOptionDesc[i] = (TextView) subView[i].findViewById(R.id.textViewOptionDesc);
			progressBars[i] = (ProgressBar) subView[i].findViewById(R.id.secondCustomProgress);
			textResult[i] = (TextView) subView[i].findViewById(R.id.secondProgressDisplay);
			
			// The percentage string is parsed as a double and truncated for the bar, e.g. "62.5"
			// fills 62 while the text shows "62.5%". A non-numeric value throws
			// NumberFormatException.
			progressBars[i].setProgress((int) Double.parseDouble(option.getPercentage()));
			
			textResult[i].setText(option.getPercentage()+"%");
			textViewOptionDesc[i].setText(option.getDescription());
			parentLayout.addView(subView[i]);
			i++;
		}
	}

}
