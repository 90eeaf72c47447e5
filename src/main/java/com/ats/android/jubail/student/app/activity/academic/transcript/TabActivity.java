/*
 * Shows transcript header fields from a TranscriptReport extra and switches one frame between two
 * fragments with a pair of tab-style buttons. onCreate fills semester description and status from
 * the first semester entry, and major and probation count from the first probation entry, then
 * shows the course fragment and highlights its button. Each button click replaces the frame
 * content with its fragment and gives itself the orange/white colors and the other button
 * gray/green. getTranscript returns the same report read in onCreate.
 */
package com.ats.android.jubail.student.app.activity.academic.transcript;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.model.academic.transcript.TranscriptReport;

public class TabActivity extends BaseFragmentActivity {

	private FrameLayout container;
	private Button courseButton;
	private Button semesterButton;
	private TextView semesterText;
	private TextView majorText;
	private TextView statusText;
	private TextView probationText;

	/**
	 * Both fragments are created once with the activity and reused on every replace, so switching
	 * back shows the same instance.
	 */
	private Fragment courseFragment = new AbsencesFragment();
	private Fragment semesterFragment = new SemesterDetailsFragment();

	private ResponseState entity;

	private TranscriptReport transcript;

	public TabActivity() {
		new Bundle();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		container = (FrameLayout) findViewById(R.id.Fragment_Container);
		LayoutInflater inflater = LayoutInflater.from(this);
		container.addView(inflater.inflate(
						R.layout.tab_transcript_details_activity, null));

		// Used without a null check, so the screen needs extras holding both keys below.
		Bundle data = getIntent().getExtras();
		entity = (ResponseState) data
						.getSerializable("ENABLE_ENITIY");

		transcript = (TranscriptReport) data
						.getSerializable("ALL_TRANSCRIPT_ENTITY");

		showEntity(entity);

		courseButton = (Button) findViewById(R.id.buttonCourseDetails);
		semesterButton = (Button) findViewById(R.id.buttonSemesterDetails);

		semesterText = (TextView) findViewById(R.id.textViewSemester);
		majorText = (TextView) findViewById(R.id.textViewMajor);
		statusText = (TextView) findViewById(R.id.textViewStatus);
		probationText = (TextView) findViewById(R.id.textViewProbationCount);

		// get(0) requires non-empty semester and probation lists; an empty one throws
		// IndexOutOfBoundsException here.
		semesterText.setText(transcript.getSemesters().get(0).getSemesterDesc());
		statusText.setText(transcript.getSemesters().get(0)
						.getSemesterStatus());

		majorText.setText(transcript.getProbations().get(0).getMajorName());
		probationText.setText(transcript.getProbations().get(0)
						.getProbationCount());

		// At start only the course button gets the selected colors; the semester button keeps its
		// layout colors until a click sets them.
		courseButton.setBackgroundColor(getResources().getColor(
						R.color.orange_button));
		courseButton.setTextColor(getResources().getColor(R.color.white_color));

		FragmentTransaction fragmentTransactionD = getSupportFragmentManager().beginTransaction();

		// frame_container lives in the tab layout added above, so this must come after that
		// addView.
		fragmentTransactionD.replace(R.id.frame_container, courseFragment);
		fragmentTransactionD.commit();

		courseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Every click commits a new replace, even when that fragment is already showing.
				FragmentTransaction fragmentTransactionD = getSupportFragmentManager().beginTransaction();

				fragmentTransactionD.replace(R.id.frame_container, courseFragment);
				fragmentTransactionD.commit();
				courseButton.setBackgroundColor(getResources().getColor(
								R.color.orange_button));
				courseButton.setTextColor(getResources().getColor(
								R.color.white_color));

				semesterButton.setBackgroundColor(getResources().getColor(
								R.color.gray_color));
				semesterButton.setTextColor(getResources().getColor(
								R.color.green_field));

			}
		});

		semesterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Mirror of the course handler with the roles of the two buttons swapped.
				FragmentTransaction fragmentTransactionD = getSupportFragmentManager().beginTransaction();

				fragmentTransactionD.replace(R.id.frame_container, semesterFragment);
				fragmentTransactionD.commit();
				semesterButton.setBackgroundColor(getResources().getColor(
								R.color.orange_button));
				semesterButton.setTextColor(getResources().getColor(
								R.color.white_color));

				courseButton.setBackgroundColor(getResources().getColor(
								R.color.gray_color));
				courseButton.setTextColor(getResources().getColor(
								R.color.green_field));

			}
		});

	}

	/**
	 * Returns the report read from the extras; it is null before onCreate runs.
	 */
	public TranscriptReport getTranscript() {
		return transcript;
	}

}
