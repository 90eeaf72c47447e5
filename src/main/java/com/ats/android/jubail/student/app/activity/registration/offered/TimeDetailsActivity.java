/*
 * Shows the meeting times of one offered course. onCreate inflates the absences layout into the
 * base activity's container, reads the state and the CourseSearchResult that
 * OfferedCoursesActivity put in the intent, shows the state and binds the course's time table
 * through TimeSlotAdapter. No request is made; every value shown comes from the intent extras.
 */
package com.ats.android.jubail.student.app.activity.registration.offered;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.model.academic.search.CourseSearchResult;
import com.ats.android.jubail.student.app.model.academic.search.SearchTimeSlot;

import java.util.List;

public class TimeDetailsActivity extends BaseFragmentActivity {

    private FrameLayout container;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = (FrameLayout) findViewById(R.id.Fragment_Container);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // The absences layout supplies the list, so the list id used below is listViewAbsences;
        // the lookup only works after addView.
        final View dialog = layoutInflater.inflate(R.layout.absences, null);
        container.addView(dialog);
        listView = (ListView) findViewById(R.id.listViewAbsences);

        Bundle extras = getIntent().getExtras();
        ResponseState enableEntity = (ResponseState) extras.getSerializable("ENABLE_ENITIY");
        // Both extras must be present; offeredEntity and its time table must be non-null, since
        // the adapter calls size() on that list.
        CourseSearchResult offeredEntity = (CourseSearchResult) extras.getSerializable("OFFERED_ENTITY");
        showEntity(enableEntity);
        TimeSlotAdapter adapter = new TimeSlotAdapter(this, offeredEntity.getTimeTable());
        listView.setAdapter(adapter);
    }

    /**
     * Binds SearchTimeSlot items to cell_time_table_layout rows; each item id is its position.
     */
    class TimeSlotAdapter extends BaseAdapter {
        private List<SearchTimeSlot> slots;
        private Context context;

        public TimeSlotAdapter(Context context, List<SearchTimeSlot> slots) {
            this.slots = slots;
            this.context = context;
        }

        @Override
        public int getCount() {
            return slots.size();
        }

        @Override
        public Object getItem(int position) {
            return slots.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchTimeSlot entity = slots.get(position);
            final TimeSlotViewHolder viewHolder;
            // New rows cache their views in a holder stored as the tag; recycled rows reuse that
            // holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.cell_time_table_layout, null);
                viewHolder = new TimeSlotViewHolder();
                viewHolder.time = (TextView) convertView.findViewById(R.id.textViewTime);
                viewHolder.day = (TextView) convertView.findViewById(R.id.textViewDay);
                viewHolder.room = (TextView) convertView.findViewById(R.id.textViewRoom);
                viewHolder.instructorLayout = (LinearLayout) convertView.findViewById(R.id.linearInstructor);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TimeSlotViewHolder) convertView.getTag();
            }

            viewHolder.time.setText(entity.getTime());
            viewHolder.day.setText(entity.getDay());
            viewHolder.room.setText(entity.getRoom());
            // Set on every bind, new or recycled, so the instructor row is hidden on each time
            // slot.
            viewHolder.instructorLayout.setVisibility(View.GONE);

            return convertView;
        }

        class TimeSlotViewHolder {
            TextView time;
            TextView day;
            TextView room;
            LinearLayout instructorLayout;
        }
    }
}
