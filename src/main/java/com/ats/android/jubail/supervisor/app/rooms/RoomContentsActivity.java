/*
 * Shows one room's tenants and furniture to a supervisor, and lets them ask the server to clear
 * the room. Loading is a chain of four requests, each started from the previous one's success
 * callback: current semester, then the room's contracts (tenants), then the room's custody items,
 * then the furniture status list. The progress bar shown in onCreate stays visible through the
 * whole chain. It is hidden only when a step fails, when a step returns an empty list, or when the
 * last step finishes. Building, room, semester, custody items and statuses are kept in fields so
 * that later callbacks and the click handlers can read them.
 */
package com.ats.android.jubail.supervisor.app.rooms;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.api.ApiService;
import com.ats.android.jubail.student.app.api.ApiUrls;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.api.StudentApiClient;
import com.ats.android.jubail.student.app.api.VolleySingleton;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.model.account.SemesterInfo;
import com.ats.android.jubail.student.app.util.AppUtils;
import com.ats.android.jubail.student.app.data.AppConstants;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import app.housing.asset.Furniture;
import app.housing.asset.ItemStatus;
import app.housing.asset.Tenant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
	1. Get Semester
	2. Get Contracts of a room (Beds Students)
	3. Get custody of room
	4. Get furniture status list
 */
public class RoomContentsActivity extends BaseFragmentActivity {

	private ProgressBar progressBar;
	private LinearLayout contentLayout;
	private ListView listView;

	/**
	 * Passed on unchanged to FurnitureStatusActivity, under the same extra key it arrived with.
	 */
	private ResponseState entity;
	private SessionStore session;
	/**
	 * semester is set only by SemesterCallback. The clear button and the contracts request both use
	 * that value.
	 */
	private String buildingNumber, roomNumber, semester;
	/**
	 * Set by CustodyCallback before the status request goes out; both the adapter and the item
	 * click handler read this same list.
	 */
	private List<Furniture> items;
	/**
	 * Kept whole so that each item click can hand the full status list to the next screen.
	 */
	private List<ItemStatus> furnitureStatuses;
	private Button clearButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		session = new SessionStore(this);
		
		final FrameLayout frameLayout = (FrameLayout) findViewById(R.id.Fragment_Container);
		// The room layout is inflated into the base activity's fragment container, so the
		// findViewById calls below must come after this addView.
		frameLayout.addView(LayoutInflater.from(this).inflate(R.layout.room_contents_layout, null));
		
		contentLayout = (LinearLayout) findViewById(R.id.linearVertical);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		progressBar.setVisibility(View.VISIBLE);
		listView = (ListView) findViewById(R.id.lvRoomContents);
		
		clearButton = (Button) findViewById(R.id.buttonRoomClear);
		
		// Extras must be present. The building and room numbers arrive as strings, and the entity
		// arrives as a serialized object.
		Bundle extras = getIntent().getExtras();
		entity = (ResponseState) extras.getSerializable("ENABLE_ENITIY");
		
		setTitleText(getResources().getString(R.string.content_title));
		
		buildingNumber = extras.getString("BuildingNumber");
		roomNumber = extras.getString("RoomNumber");
		
		// The actor type is "1" by default and "2" when the configured base URL contains the
		// secondary server key; it is sent as the first argument of the semester request.
		String userActorType = "1";
		if (ApiUrls.baseUrl.contains(AppConstants.secondaryServerKey)) {
			userActorType = "2";
		}
		
		// Starts the load chain; nothing else is requested until SemesterCallback succeeds. The
		// language is sent as a string built from the session's numeric language value.
		StudentApiClient.getInstance(this).fetchSemesterInfo(userActorType, "0", session.getLanguage() + "", new SemesterCallback());
		
		clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No room is cleared before the semester it is cleared for has come.
				if (semester == null) {
					return;
				}
				// The progress bar is shown again here and ClearRoomCallback hides it on either
				// outcome.
				progressBar.setVisibility(View.VISIBLE);
				ApiService.getInstance(RoomContentsActivity.this).clearRoom(session.getLanguage() + "", session.getUserId(),
						buildingNumber, roomNumber, semester, new ClearRoomCallback());
			}
			
		});
	}
	
	/**
	 * A read-only adapter over the custody items. Row positions map one to one to list indexes and
	 * also serve as item ids.
	 */
	class CustodyAdapter extends BaseAdapter {
		private List<Furniture> items;
		private Context context;
		
		public CustodyAdapter(final Context context, final List<Furniture> items) {
			this.items = items;
			this.context = context;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Furniture o = items.get(position);
			CustodyViewHolder holder = null;
			
			// Rows are inflated only when the list offers no recycled view. The holder kept in the
			// view's tag spares repeated findViewById lookups when a row is reused.
			if(convertView == null) {
				holder = new CustodyViewHolder();
				final LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.cell_tenant_custody_layout, null);

				holder.description = (TextView) convertView.findViewById(R.id.tvDesc);
				holder.itemNumber = (TextView) convertView.findViewById(R.id.tvItemNo);
				
				convertView.setTag(holder);
			} else {
				holder = (CustodyViewHolder) convertView.getTag();
			}
			
			// Text is set on every call, for new and recycled rows alike, so a reused row never
			// keeps the previous item's values.
			holder.description.setText(o.getFurnitureDesc());
			holder.itemNumber.setText(o.getItemNo());
			
			return convertView;
		}
		
		class CustodyViewHolder {
			TextView description;
			TextView itemNumber;
		}
		
	}
	
	/**
	 * Last step of the load chain. The custody list is attached only once statuses exist, because
	 * every item click passes them on. If the status list is empty, the custody items stay hidden
	 * and a no-content message shows.
	 */
	private class FurnitureStatusCallback implements ResponseCallback<List<ItemStatus>> {

		@Override
		public void onError(Exception e) {
			progressBar.setVisibility(View.GONE);
			showToast(e.getMessage());
		}

		@Override
		public void onSuccess(List<ItemStatus> states) {
			progressBar.setVisibility(View.GONE);
			if (states.size() > 0) {
				furnitureStatuses = states;
				CustodyAdapter adapter = new CustodyAdapter(RoomContentsActivity.this, items);
				listView.setAdapter(adapter);
				
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Opens the status screen for the tapped item with the same entity,
						// building, room and semester that this screen used. The item is sent as a
						// Serializable and the statuses are cast to ArrayList, so both casts need
						// those runtime types.
						Intent intent = new Intent(getApplicationContext(), FurnitureStatusActivity.class);
						intent.putExtra("ENABLE_ENITIY", entity);
						intent.putExtra("BuildingNumber", buildingNumber);
						intent.putExtra("RoomNumber", roomNumber);
						intent.putExtra("ItemNumber", (Serializable) items.get(position));
						intent.putExtra("FurnitureStatus", (ArrayList) furnitureStatuses);
						intent.putExtra("Semester", semester);
						startActivity(intent);
						overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					}
				});
			} else {
				showToast(R.string.err_msg_no_content);
			}
		}
		
	}
	
	/**
	 * Third step. It stores a non-empty custody list and then requests the statuses, leaving the
	 * progress bar visible because the chain continues. The custody request carries building and
	 * room but not the semester.
	 */
	private class CustodyCallback implements ResponseCallback<List<Furniture>> {

		@Override
		public void onError(Exception e) {
			progressBar.setVisibility(View.GONE);
			showToast(e.getMessage());
		}

		@Override
		public void onSuccess(List<Furniture> furnitures) {
			if (furnitures.size() > 0) {
				items = furnitures;
				ApiService.getInstance(RoomContentsActivity.this).getFurnitureStatus(
						session.getLanguage() + "", new FurnitureStatusCallback());
			} else {
				progressBar.setVisibility(View.GONE);
				showToast(R.string.err_msg_no_content);
			}
		}
		
	}
	
	/**
	 * First step. It stores the current semester before the contracts request goes out, so the
	 * contracts call and the later item clicks all use the same value.
	 */
	private class SemesterCallback implements ResponseCallback<SemesterInfo> {

		@Override
		public void onSuccess(SemesterInfo info) {
			semester = info.getCurrentSemester();
			ApiService.getInstance(RoomContentsActivity.this).getContracts(session.getLanguage() + "", 
					buildingNumber, roomNumber, semester, new TenantsCallback());
		}

		@Override
		public void onError(Exception e) {
			// A failure here ends the chain, so semester stays null and the clear button does
			// nothing.
			showToast(e.getMessage());
			progressBar.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Second step. It builds one row per tenant directly inside contentLayout rather than in a
	 * list adapter, and only then requests custody. With no tenants the chain stops here, and
	 * neither custody nor statuses are loaded.
	 */
	private class TenantsCallback implements ResponseCallback<List<Tenant>> {

		@Override
		public void onError(Exception e) {
			progressBar.setVisibility(View.GONE);
			showToast(e.getMessage());
		}

		@Override
		public void onSuccess(List<Tenant> tenants) {
			if (tenants.size() > 0) {
				for (int i = 0; i < tenants.size(); i++) {
					// Each row is a horizontal layout holding the signature image and a vertical
					// column that shows the tenant id above the name.
					final LinearLayout linearLayout = new LinearLayout(RoomContentsActivity.this);
					linearLayout.setOrientation(LinearLayout.HORIZONTAL);
					
					final LinearLayout linearLayoutChild = new LinearLayout(RoomContentsActivity.this);
					linearLayoutChild.setOrientation(LinearLayout.VERTICAL);
					
					final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					final LinearLayout.LayoutParams layoutParamsChild = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

					linearLayout.setLayoutParams(layoutParams);
					linearLayout.setGravity(Gravity.CENTER_VERTICAL);
					
					linearLayoutChild.setLayoutParams(layoutParamsChild);
					linearLayoutChild.setGravity(Gravity.CENTER_VERTICAL);
					
					final LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// The image is a square whose sides come from AppUtils.dpToPx(…, 50), with a
					// margin from dpToPx(…, 5) on each of its four sides.
					final LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(RoomContentsActivity.this, 50),
							AppUtils.dpToPx(RoomContentsActivity.this, 50));
					imageParams.setMargins(
							AppUtils.dpToPx(RoomContentsActivity.this, 5),
							AppUtils.dpToPx(RoomContentsActivity.this, 5),
							AppUtils.dpToPx(RoomContentsActivity.this, 5),
							AppUtils.dpToPx(RoomContentsActivity.this, 5)
							);
					
					final TextView tenantName = new TextView(RoomContentsActivity.this);
					final TextView tenantCode = new TextView(RoomContentsActivity.this);
					final NetworkImageView networkImageView = new NetworkImageView(RoomContentsActivity.this);
					
					tenantName.setLayoutParams(textParams);
					networkImageView.setLayoutParams(imageParams);
					
					tenantName.setGravity(Gravity.CENTER_VERTICAL);
					tenantName.setText(tenants.get(i).getTenantNameDesc());
					tenantName.setTextColor(getResources().getColor(R.color.black));
					tenantName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.app_medium_font_size));

					tenantCode.setLayoutParams(textParams);
					tenantCode.setGravity(Gravity.CENTER_VERTICAL);
					// The id is padded with one space on each side; for example, id 1042 shows as
					// " 1042 ".
					tenantCode.setText(" " + tenants.get(i).getTenantId() + " ");
					tenantCode.setTextColor(getResources().getColor(R.color.black));
					tenantCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.app_medium_font_size));
					
					// The image URL is built from the tenant id as base URL + upload image path +
					// "signature/" + id, so id 1042 ends in "signature/1042". Volley's shared
					// ImageLoader fetches it.
					final String signatureUrl = ApiUrls.baseUrl + ApiUrls.uploadStudentImagePath + "signature/" + tenants.get(i).getTenantId();
					networkImageView.setScaleType(ImageView.ScaleType.FIT_XY);
					if (signatureUrl != null) {
						networkImageView.setImageUrl(signatureUrl, VolleySingleton.getInstance(RoomContentsActivity.this).getImageLoader());
					} else {
						networkImageView.setImageResource(R.drawable.ic_launcher);
					}
					
					// Tapping the thumbnail opens a dialog with no title bar, which loads the same
					// signature URL into a larger image view.
					networkImageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							final Dialog dialog = new Dialog(RoomContentsActivity.this);
					        // The no-title feature has to be requested before setContentView is
					        // called; Android rejects a window feature requested after content is
					        // set.
					        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(getLayoutInflater().inflate(R.layout.image_layout, null));
					 
							final NetworkImageView networkImageView = (NetworkImageView) dialog.findViewById(R.id.imageView1);
							networkImageView.setScaleType(ImageView.ScaleType.FIT_XY);
							
							if (signatureUrl != null) {
								ImageLoader loader = VolleySingleton.getInstance(RoomContentsActivity.this).getImageLoader();
								networkImageView.setImageUrl(signatureUrl, loader);
							} else { 
								networkImageView.setImageResource(R.drawable.ic_launcher);
							}
							
							dialog.show();

						}
					});

					// Language 1 places the text first and aligns the row to the end side
					if (session.getLanguage() == 1) {
						linearLayout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
						linearLayoutChild.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
						
						linearLayoutChild.addView(tenantCode);
						linearLayoutChild.addView(tenantName);
						linearLayout.addView(linearLayoutChild);
						linearLayout.addView(networkImageView);
					} else {
						linearLayout.addView(networkImageView);

						linearLayoutChild.addView(tenantCode);
						linearLayoutChild.addView(tenantName);
						linearLayout.addView(linearLayoutChild);
					}
					
					// Rows are appended, so each successful call adds to whatever contentLayout
					// already holds.
					contentLayout.addView(linearLayout);
				}
				
				// Custody is requested only after every tenant row has been added.
				ApiService.getInstance(RoomContentsActivity.this).getTenantCustody(session.getLanguage() + "", 
						buildingNumber, roomNumber, new CustodyCallback());
				
			} else {
				progressBar.setVisibility(View.GONE);
				showToast(R.string.err_msg_no_content);
			}

			
		}
		
	}
	
	/**
	 * Handles the clear request, which runs outside the load chain. On success the server's
	 * message string is shown as it is.
	 */
	private class ClearRoomCallback implements ResponseCallback<String> {

		@Override
		public void onError(Exception e) {
			showToast(e.getMessage());
			progressBar.setVisibility(View.GONE);
		}

		@Override
		public void onSuccess(String message) {
			progressBar.setVisibility(View.GONE);
			showToast(message);
		}
		
	}

}
