/*
 * Shows a two-button menu inside the base activity's fragment container and hands the student to
 * either the withdrawal-request screen or the screen listing requests already sent. The
 * ResponseState received under the "ENABLE_ENITIY" extra is shown through showEntity and then
 * passed on unchanged, under the same key, to whichever screen is opened, each opened with a fade
 * transition.
 */
package com.ats.android.jubail.student.app.activity.academic.withdrawal;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.model.account.ResponseState;

/**
 * This Activity is used as Main page to select between request withdrawal / view withdrawal
 * @link BaseFragmentActivity
 */
public class MainWithdrawalActivity extends BaseFragmentActivity {

	private FrameLayout container;
	private Button requestButton, showButton;
	private ResponseState enrollment;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);

		container = (FrameLayout) findViewById(R.id.Fragment_Container);
		container.addView(LayoutInflater.from(this).inflate(R.layout.main_withdrawal, null));
		
		// The launching intent must carry this extra. Both child screens read it back under the
		// same key, so the key here and in the putExtra calls below must stay identical.
		enrollment = (ResponseState) getIntent().getExtras().getSerializable("ENABLE_ENITIY");
		showEntity(enrollment);
		
		requestButton = (Button) findViewById(R.id.buttonWithdrawalRequest);
		showButton = (Button) findViewById(R.id.buttonShowWithdrawalRequest);
		
		requestButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MainWithdrawalActivity.this,
						RequestWithdrawalActivity.class);
				// The same object this screen received is forwarded, so the child screen shows the
				// same entity header.
				intent.putExtra("ENABLE_ENITIY", enrollment);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				
			}
		});
		
		showButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainWithdrawalActivity.this,
						ShowWithdrawalCourseActivity.class);
				intent.putExtra("ENABLE_ENITIY", enrollment);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});

	}

}
