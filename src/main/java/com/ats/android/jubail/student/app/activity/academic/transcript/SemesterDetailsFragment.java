/*
 * Fills a two-column summary table, semester and cumulative, with the header, registered, passed
 * and graded hours, points and GPA. The values come from the summary list of the host
 * TabActivity's transcript. onCreateView binds all twelve text views first, then fetches the
 * report and copies its first one or two summary entries into them.
 */
package com.ats.android.jubail.student.app.activity.academic.transcript;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.model.academic.transcript.TranscriptReport;

public class SemesterDetailsFragment extends Fragment {
    /**
     * Fields are paired by column: each semester view has a cumulative counterpart that takes the
     * same kind of value from the second summary entry.
     */
    private TextView semesterHeader, cumulativeHeader;
    private TextView semesterRegHours, cumulativeRegHours;
    private TextView semesterPassedHours, cumulativePassedHours;
    private TextView semesterGradedHours, cumulativeGradedHours;
    private TextView semesterPoints, cumulativePoints;
    private TextView semesterGpa, cumulativeGpa;
    /**
     * An empty report until onCreateView replaces it with the host's report; only the replaced
     * value is read.
     */
    private TranscriptReport summary = new TranscriptReport();
    private TabActivity tabActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The result of getActivity() is cast to TabActivity, so this fragment only works when hosted there.
        tabActivity = (TabActivity) getActivity();
        View view = inflater.inflate(R.layout.cell_semester_details_transcript, container, false);

        semesterHeader = view.findViewById(R.id.textViewHeaderSemester);
        cumulativeHeader = view.findViewById(R.id.textViewHeaderCumulative);
        semesterRegHours = view.findViewById(R.id.textViewRegHoursSemester);
        cumulativeRegHours = view.findViewById(R.id.textViewRegHoursCumulative);
        semesterPassedHours = view.findViewById(R.id.textViewPassedHoursSemester);
        cumulativePassedHours = view.findViewById(R.id.textViewPassedHoursCumulative);
        semesterGradedHours = view.findViewById(R.id.textViewGradedHoursSemester);
        cumulativeGradedHours = view.findViewById(R.id.textViewGradedHoursCumulative);
        semesterPoints = view.findViewById(R.id.textViewPointsSemester);
        cumulativePoints = view.findViewById(R.id.textViewPointsCumulative);
        semesterGpa = view.findViewById(R.id.textViewGPASemester);
        cumulativeGpa = view.findViewById(R.id.textViewGPACumulative);

        // Fetched after all views are bound, since the copying below writes straight into them.
        summary = tabActivity.getTranscript();

        // The first entry holds the semester figures, the second the cumulative ones; with only the
        // first, the cumulative fields keep their layout text.
        if (summary.getSummaries().size() > 0) {
            semesterHeader.setText(summary.getSummaries().get(0).getHeader());
            semesterRegHours.setText(summary.getSummaries().get(0).getRegisteredHours());
            semesterPassedHours.setText(summary.getSummaries().get(0).getPassedHours());
            semesterGradedHours.setText(summary.getSummaries().get(0).getGradedHours());
            semesterPoints.setText(summary.getSummaries().get(0).getPoints());
            semesterGpa.setText(summary.getSummaries().get(0).getGpa());
        }
        // Checked separately from the first block so index 1 is read only when it exists. A list
        // of size 1 fills just the semester column, size 2 or more fills both, and any entries
        // past the second are ignored.
        if (summary.getSummaries().size() > 1) {
            cumulativeHeader.setText(summary.getSummaries().get(1).getHeader());
            cumulativeRegHours.setText(summary.getSummaries().get(1).getRegisteredHours());
            cumulativePassedHours.setText(summary.getSummaries().get(1).getPassedHours());
            cumulativeGradedHours.setText(summary.getSummaries().get(1).getGradedHours());
            cumulativePoints.setText(summary.getSummaries().get(1).getPoints());
            cumulativeGpa.setText(summary.getSummaries().get(1).getGpa());
        }

        return view;
    }
}
