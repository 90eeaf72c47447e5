/*
 * Lists the rooms of one building, lets the user narrow the list by typing, and opens
 * RoomContentsActivity for a tapped room. The building arrives as a serialized Building, and its
 * number drives the rooms request. RoomsCallback builds the adapter once the rooms arrive. The
 * adapter keeps both a full list and a shown list. The text filter replaces the shown list, and
 * item clicks read through the list view, so positions always refer to the rows currently
 * displayed.
 */
package com.ats.android.jubail.supervisor.app.rooms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.api.ApiService;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.util.AppUtils;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import app.housing.asset.Building;
import app.housing.asset.Room;

import java.util.ArrayList;
import java.util.List;

public class RoomsActivity extends BaseFragmentActivity {

	private ProgressBar progressBar;
	private ListView listView;
	private EditText filterEdit;

	private List<Room> rooms;
	private RoomsAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final SessionStore session = new SessionStore(this);
		
		final FrameLayout frameLayout = (FrameLayout) findViewById(R.id.Fragment_Container);
		frameLayout.addView(LayoutInflater.from(this).inflate(R.layout.rooms_layout, null));
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		progressBar.setVisibility(View.VISIBLE);
		listView = (ListView) findViewById(R.id.listViewAbsences);
		
		filterEdit = (EditText) findViewById(R.id.editTextFilter);
		listView.setTextFilterEnabled(true);

		Bundle bundle = getIntent().getExtras();
		final ResponseState entity = (ResponseState) bundle.getSerializable("ENABLE_ENITIY");
		// Here the "BuildingNumber" extra holds a whole Building object. This screen passes only
		// the building number string onward under the same key.
		final Building building = (Building) bundle.getSerializable("BuildingNumber");
		
		setTitleText(getResources().getString(R.string.rooms) + " : " + building.getBuildingDesc());
		
		ApiService.getInstance(RoomsActivity.this).getRooms(session.getLanguage() + "", building.getBuildingNo(), new RoomsCallback());

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final Intent intent = new Intent(getApplicationContext(), RoomContentsActivity.class);
				intent.putExtra("ENABLE_ENITIY", entity);
				intent.putExtra("BuildingNumber", building.getBuildingNo());
				// getItemAtPosition reads the adapter's shown list, so after filtering the tapped
				// row still maps to the right room. The room code is sent, not the room number
				// that the cell displays.
				intent.putExtra("RoomNumber", ((Room) listView.getItemAtPosition(position)).getRoomCode());
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);				
			}
		});
		
		filterEdit.addTextChangedListener(new TextWatcher() {
			
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, 
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// The adapter exists only after rooms have been loaded
				if (adapter != null) {
					// Typed text goes through AppUtils.convertDigits before filtering, so the
					// filter sees the converted text rather than the raw input.
					adapter.getFilter().filter(AppUtils.convertDigits(s.toString()));
				}
			}
		});

	}
	
	class RoomsAdapter extends BaseAdapter {

		/**
		 * Both lists are new copies of the list passed in, so filtering never changes the list the
		 * callback received.
		 */
		private List<Room> shownRooms = new ArrayList<>();
		private List<Room> allRooms;
		private Context context;
		private RoomsFilter filter;

		public RoomsAdapter(Context context, List<Room> list) {
			shownRooms.addAll(list);
			allRooms = new ArrayList<>();
			allRooms.addAll(list);
			this.context = context;
		}
		
		/**
		 * A single filter is created on first use and reused for every later keystroke.
		 */
		public Filter getFilter() {
			if (filter == null) {
				filter = new RoomsFilter();
			}
			return filter;
		}

		@Override
		public int getCount() {
			return shownRooms.size();
		}

		@Override
		public Object getItem(int position) {
			return shownRooms.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Room room = shownRooms.get(position);
			RoomViewHolder holder = null;

			if (convertView == null) {
				final LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.cell_room_layout, null);
				holder = new RoomViewHolder();
				holder.roomCode = (TextView) convertView.findViewById(R.id.tvRoomCode);
				holder.bedCount = (TextView) convertView.findViewById(R.id.tvBedCount);
				holder.floorNo = (TextView) convertView.findViewById(R.id.tvFloorNo);
				convertView.setTag(holder);
			} else {
				holder = (RoomViewHolder) convertView.getTag();		
			}
			
			holder.roomCode.setText(room.getRoomNo());
			holder.bedCount.setText(room.getBedCount());
			holder.floorNo.setText(room.getFloorNo());
			
			return convertView;
		}
		
		class RoomViewHolder {
			TextView roomCode;
			TextView bedCount;
			TextView floorNo;
		}
		
		/**
		 * Matching is a case-insensitive substring test against each room's toString, so what can
		 * be searched depends on Room.toString. For example, the query "a1" matches any room whose
		 * text contains "A1".
		 */
		private class RoomsFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// Android runs performFiltering on a worker thread and publishResults on the main
				// thread, so only publishResults assigns shownRooms.
				constraint = constraint.toString().toLowerCase();
				final FilterResults result = new FilterResults();

				if (constraint != null && constraint.toString().length() > 0) {
					final ArrayList<Room> filt = new ArrayList<Room>();
					for (int i = 0, l = allRooms.size(); i < l; i++) {
						final Room o = allRooms.get(i);
						if (o.toString().toLowerCase().contains(constraint)) {
							filt.add(o);
						}
					}
					result.count = filt.size();
					result.values = filt;
				} else {
					synchronized (this) {
						// An empty query returns the full list object itself, so shownRooms then
						// refers to allRooms.
						result.values = allRooms;
						result.count = allRooms.size();
					}
				}
				return result;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// When nothing matches, the shown list is empty and the list view is told its data
				// is invalid rather than merely changed.
				shownRooms = (ArrayList<Room>) results.values;
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		}
		
	}
	
	/**
	 * The adapter is created only for a non-empty result. Until then, the filter watcher has
	 * nothing to filter and the list has no rows to tap.
	 */
	private class RoomsCallback implements ResponseCallback<List<Room>> {

		@Override
		public void onError(Exception e) {
			progressBar.setVisibility(View.GONE);
			showToast(e.getMessage());				
		}

		@Override
		public void onSuccess(List<Room> roomList) {
			progressBar.setVisibility(View.GONE);
			if (roomList.size() > 0) {
				rooms = roomList;
				adapter = new RoomsAdapter(RoomsActivity.this, rooms);	
				listView.setAdapter(adapter);
			} else {
				showToast(R.string.err_msg_no_rooms);
			}	
		
		}
		
	}

}
