/*
 * Lists the courses of the transcript held by the hosting TabActivity, one row per course showing
 * its name, credit hours, grade description, quality points and code. onCreateView pulls the
 * report from the host and hands its course list to a private BaseAdapter. That adapter recycles
 * row views through a holder of the five text views stored in each row's tag.
 */
package com.ats.android.jubail.student.app.activity.academic.transcript;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.model.academic.transcript.TranscriptReport;
import com.ats.android.jubail.student.app.model.academic.transcript.TransferCourse;

import java.util.List;

public class AbsencesFragment extends Fragment {
    private ListView listView;
    private AbsencesAdapter adapter;
    /**
     * Starts as an empty report and is replaced in onCreateView by the host's report before
     * anything reads it.
     */
    private TranscriptReport transcript = new TranscriptReport();
    private TabActivity tabActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The result of getActivity() is cast to TabActivity, so this fragment only works when hosted there.
        tabActivity = (TabActivity) getActivity();
        View view = inflater.inflate(R.layout.absences, container, false);
        listView = view.findViewById(R.id.listViewAbsences);

        transcript = tabActivity.getTranscript();

        // The adapter is attached only when there is at least one course; with none, the list view
        // gets no adapter and shows nothing.
        if (transcript.getCourses().size() > 0) {
            adapter = new AbsencesAdapter(getActivity(), transcript.getCourses());
            listView.setAdapter(adapter);
        }
        return view;
    }


    /**
     * Keeps the list reference it is given, and reads the count, the items and the row contents
     * from that same list.
     */
    private class AbsencesAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        List<TransferCourse> courses;

        AbsencesAdapter(Context context, List<TransferCourse> courses) {
            this.courses = courses;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return courses.size();
        }

        @Override
        public Object getItem(int position) {
            return courses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final TransferCourse course = courses.get(position);
            CourseHolder holder;
            // A null convertView means no row is available for reuse, so one is inflated and its
            // five text views are cached in a holder set as its tag. A recycled row takes its
            // holder back from the tag, so only the texts are reset below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.cell_course_details_transcript, parent, false);
                holder = new CourseHolder();
                holder.courseNameText = convertView.findViewById(R.id.textViewCourseName);
                holder.creditHoursText = convertView.findViewById(R.id.textViewCreditHours);
                holder.markText = convertView.findViewById(R.id.textViewMark);
                holder.pointsText = convertView.findViewById(R.id.textViewPoints);
                holder.courseCodeText = convertView.findViewById(R.id.textViewCourseCode);
                convertView.setTag(holder);
            } else {
                holder = (CourseHolder) convertView.getTag();
            }
            // Every text is set on each call, whether the row is new or recycled, so no value from
            // the row's previous course is left on screen.
            holder.courseNameText.setText(course.getCourseName());
            holder.creditHoursText.setText(course.getCrdtHrs());
            holder.markText.setText(course.getGradeDesc());
            holder.pointsText.setText(course.getQltyPoints());
            holder.courseCodeText.setText(course.getCourseCode());
            return convertView;
        }

        /**
         * Holds a row's text views so findViewById runs once per inflated row rather than on every
         * bind.
         */
        class CourseHolder {
            TextView courseNameText;
            TextView creditHoursText;
            TextView markText;
            TextView pointsText;
            TextView courseCodeText;
        }
    }
}
