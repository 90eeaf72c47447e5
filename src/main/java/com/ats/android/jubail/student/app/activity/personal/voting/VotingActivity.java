/*
 * Fetches the votes for the session's language and actor type, then shows the first vote's
 * question with one radio button per option. A status check enables or greys out the vote button.
 * Submitting sends the checked option's id. On a "true" reply it opens VotingRessultActivity with
 * the vote, which the result button can also open at any time. VotingLoadCallback sets
 * votingEntity and options and builds radioGroup, and the two button handlers read that shared
 * state.
 */
package com.ats.android.jubail.student.app.activity.personal.voting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.api.StudentApiClient;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.model.records.voting.Vote;
import com.ats.android.jubail.student.app.model.records.voting.VoteOption;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;

import java.util.ArrayList;
import java.util.List;

public class VotingActivity extends BaseFragmentActivity {
	private SessionStore session;
	private FrameLayout fragmentContainer;
	
	private ProgressBar progressBar;
	
	private TextView textQuestionTitle;
	private TextView textQuestionBody;
	private LinearLayout optionsLayout;
	private Button voteButton;
	private Button resultButton;
	
	private Vote votingEntity;
	private ResponseState enableEntity;
	/**
	 * Starts empty and is replaced by the loaded vote's options; a radio button's position in
	 * radioGroup is its index in this list.
	 */
	private List<VoteOption> options = new ArrayList<VoteOption>();
	
	private RadioButton[] radioButtons;
	private RadioGroup radioGroup;
	
	// Called when the activity is first created. 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		session = new SessionStore(VotingActivity.this);
		fragmentContainer = (FrameLayout) findViewById(R.id.Fragment_Container);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		View v = LayoutInflater.from(this).inflate(R.layout.vote_layout, null);
		fragmentContainer.addView(v);
		
		textQuestionTitle = (TextView) findViewById(R.id.textViewQuestionTitle); 
		textQuestionBody = (TextView) findViewById(R.id.textViewQuestionBody);
		optionsLayout = (LinearLayout) findViewById(R.id.dynamicLinearLayout);
		voteButton = (Button) findViewById(R.id.buttonVote);
		resultButton = (Button) findViewById(R.id.buttonResult);
		
		// The same extra is passed on unchanged to VotingRessultActivity by both ways of opening
		// it.
		enableEntity = (ResponseState) getIntent().getExtras().getSerializable("ENABLE_ENITIY");
		showEntity(enableEntity);
		
		// This spinner stays up until the vote status check ends, or until the load fails or
		// returns no votes.
		progressBar.setVisibility(View.VISIBLE);
		
		StudentApiClient apiClient = StudentApiClient.getInstance(VotingActivity.this);
		// Language and actor type are sent as strings by concatenating them with "".
		apiClient.loadVotes(""+session.getLanguage(), ""+session.getActorType(), new com.ats.android.jubail.student.app.activity.personal.voting.VotingActivity.VotingLoadCallback());
		
		resultButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VotingActivity.this, VotingRessultActivity.class);
				intent.putExtra("ENABLE_ENITIY", enableEntity);
				intent.putExtra("VOTING_ENTITY", votingEntity);
				startActivity(intent);
			}
		});
		
		voteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// getCheckedRadioButtonId gives -1 when no option is checked, which shows a prompt
				// instead of submitting.
				if (radioGroup.getCheckedRadioButtonId() != -1) {
					progressBar.setVisibility(View.VISIBLE);
					
					// position of the checked button in the group
					int checkedIndex = radioGroup.indexOfChild(radioGroup.findViewById(radioGroup.getCheckedRadioButtonId()));
					VoteOption selectedOption = options.get(checkedIndex);
					StudentApiClient apiClient = StudentApiClient.getInstance(VotingActivity.this);
					
					// The option id goes to the server as a string, and VoteSubmitCallback handles
					// the reply.
					apiClient.submitVote( votingEntity.getId(), ""+selectedOption.getOptionId(), session.getUserId(), new com.ats.android.jubail.student.app.activity.personal.voting.VotingActivity.VoteSubmitCallback() );
					
				} else {
					showToast(R.string.msg_please_select_choice);
				}
			}
		});	
	}
	
	/**
	 * Builds a new RadioGroup with one button per option, in list order, and appends it to
	 * optionsLayout.
	 */
	private void renderOptions() {
		
		radioButtons = new RadioButton[options.size()];
		radioGroup = new RadioGroup(VotingActivity.this);
		radioGroup.setOrientation(RadioGroup.VERTICAL);
		
		for (int i =0; i < options.size(); i++) {
			VoteOption option = options.get(i);
			
			radioButtons[i] = new RadioButton(VotingActivity.this);
			radioGroup.addView(radioButtons[i]);
			radioButtons[i].setText(option.getDescription());
			radioButtons[i].setTextColor(getResources().getColor(R.color.green_field));
		}
		optionsLayout.addView(radioGroup);
	}
	
	private class VotingLoadCallback implements ResponseCallback<List<Vote>> {

		@Override
		public void onError(Exception error) {
			progressBar.setVisibility(View.GONE);
			showToast(error.getMessage());
		}
		
		
		
		@Override
		public void onSuccess(List<Vote> response) {
			// Only the first vote in the reply is shown. An empty reply hides the spinner and
			// shows a no-data message.
			if (response.size() > 0) {
				votingEntity = response.get(0);
				
				StudentApiClient apiClient = StudentApiClient.getInstance(VotingActivity.this);
				// The status check starts before the question is drawn; its callback decides
				// whether the vote button is enabled.
				apiClient.checkVoteStatus(votingEntity.getId(), session.getUserId(), new VoteStatusCallback());
				
				
				textQuestionTitle.setText(votingEntity.getSubjectVoting());
				textQuestionBody.setText(votingEntity.getQuestion());
				// options must be replaced before renderOptions, which sizes the buttons from it.
				options = votingEntity.getOptions();
				renderOptions();
			} else {
				progressBar.setVisibility(View.GONE);
				showToast(R.string.msg_there_is_no_data);
			}
		}
	}
	
	private class VoteSubmitCallback implements ResponseCallback<String> {

		@Override
		public void onError(Exception error) {
			progressBar.setVisibility(View.GONE);
			showToast(error.getMessage());
		}
		
		
		
		@Override
		public void onSuccess(String response) {
			progressBar.setVisibility(View.GONE);
			// The reply is trimmed and compared ignoring case. "true" means the vote was stored
			// and a blank reply means already voted. Any other text is shown to the user as it is.
			if (response.trim().equalsIgnoreCase("true")) {
				showToast(R.string.msg_voting_success);
				Intent intent = new Intent(VotingActivity.this, VotingRessultActivity.class);
				intent.putExtra("ENABLE_ENITIY", enableEntity);
				intent.putExtra("VOTING_ENTITY", votingEntity);
				startActivity(intent);
			} else if (response.trim().equalsIgnoreCase("")) {
				showToast(R.string.msg_already_voted);
			} else {
				showToast(response);
			}
			
			
		}
	}
	
	private class VoteStatusCallback implements ResponseCallback<String> {

		@Override
		public void onError(Exception error) {
			progressBar.setVisibility(View.GONE);
			showToast(error.getMessage());
		}
		
		
		
		@Override
		public void onSuccess(String response) {
			progressBar.setVisibility(View.GONE);
			
			// Only an exact "false" after trimming enables voting, so "FALSE" or any other text
			// greys out the button.
			if (response.trim().equals("false")) {
				
					voteButton.setBackgroundColor(getResources().getColor(R.color.green_field));
					voteButton.setEnabled(true);
			} else {
				voteButton.setBackgroundColor(getResources().getColor(R.color.gray_color));
				voteButton.setEnabled(false);
			}
		}
	}
	
	
}
