/*
 * Menu screen for loans and aids. onCreate inflates four buttons into the shared container and
 * keeps the ResponseState received from its own intent. Each button starts a different screen
 * (entering a request, listing loans, listing aids, or listing entered requests), passing that
 * same ResponseState under ENABLE_ENITIY and using a fade transition. No data is fetched here, so
 * the progress bar is hidden straight away.
 */
package com.ats.android.jubail.student.app.activity.academic.loans;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.model.account.ResponseState;

public class LoansAndAidsMainActivity extends BaseFragmentActivity{

	private FrameLayout fragmentContainer;
	private Button buttonEnterLoans;
	private Button buttonShowLoans;
	private Button buttonShowAids;
	private Button buttonAidsLoans;
	private ProgressBar progressBar;
	/**
	 * Kept as a field so the click listeners, which run after onCreate returns, can forward it to
	 * the next screen.
	 */
	private ResponseState entity;

	@Override
	protected void onCreate(Bundle arg0) 
	{
		super.onCreate(arg0);
		fragmentContainer = (FrameLayout) findViewById(R.id.Fragment_Container);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		LayoutInflater inflator = LayoutInflater.from(this);
		View view = inflator.inflate(R.layout.loans_and_aids_main_layout,null);
		// The buttons are found only after the menu layout is added to the container, because they
		// live in that layout.
		fragmentContainer.addView(view);
		buttonEnterLoans = (Button) findViewById(R.id.buttonEnterLoans);
		buttonShowLoans = (Button) findViewById(R.id.buttonShowLoans);
		buttonShowAids = (Button) findViewById(R.id.buttonShowAids);
		buttonAidsLoans = (Button) findViewById(R.id.buttonAidsLoans);
		// The intent must carry extras; without them b is null and getSerializable throws.
		Bundle b = getIntent().getExtras();
		entity = (ResponseState) b.getSerializable("ENABLE_ENITIY");
		showEntity(entity);
		progressBar.setVisibility(View.GONE);
		buttonEnterLoans.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(LoansAndAidsMainActivity.this, EnterLoansAidsActivity.class);
				intent.putExtra("ENABLE_ENITIY", entity);
				LoansAndAidsMainActivity.this.startActivity(intent);
				// Replaces the default transition with a fade; it has to come right after
				// startActivity to apply to that transition.
				LoansAndAidsMainActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		buttonShowLoans.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(LoansAndAidsMainActivity.this, StudentLoansActivity.class);
				intent.putExtra("ENABLE_ENITIY", entity);
				LoansAndAidsMainActivity.this.startActivity(intent);
				LoansAndAidsMainActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		buttonShowAids.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(LoansAndAidsMainActivity.this, StudentAidsActivity.class);
				intent.putExtra("ENABLE_ENITIY", entity);
				LoansAndAidsMainActivity.this.startActivity(intent);
				LoansAndAidsMainActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		buttonAidsLoans.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(LoansAndAidsMainActivity.this, EnteredLoansAidsActivity.class);
				intent.putExtra("ENABLE_ENITIY", entity);
				LoansAndAidsMainActivity.this.startActivity(intent);
				LoansAndAidsMainActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
	}
}
