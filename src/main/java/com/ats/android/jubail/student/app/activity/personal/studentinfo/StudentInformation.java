/*
 * Shows the logged-in student's profile from the session store, a circular personal photo, and a
 * list of contacts fetched from the API. onCreate inflates the page into the base container and
 * fills the text views from the stored StudentProfile and semester data. It then shows the saved
 * photo and starts the contacts request, whose ContactsCallback hides the spinner and appends one
 * row per contact. Tapping the photo offers camera or gallery, and onActivityResult routes request
 * codes 2 and 1 to handlers that save the new bitmap under the session's photo name through
 * BitmapStorage, reload it and draw it as a circle.
 */
package com.ats.android.jubail.student.app.activity.personal.studentinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.media.BitmapStorage;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.api.StudentApiClient;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.model.account.StudentProfile;
import com.ats.android.jubail.student.app.model.response.ContactInfo;
import com.ats.android.jubail.student.app.util.AppUtils;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;

import java.util.List;

public class StudentInformation extends BaseFragmentActivity {
	private SessionStore session;
	private FrameLayout fragmentContainer;
	private ProgressBar progressBar;
	
	private ImageView personImage;
	private TextView textStudentName;
	private TextView textStudentNumber;
	private TextView textNameAr;
	private TextView textId;
	private TextView textMajor;
	private TextView textDegree;
	private TextView textStatus;
	private TextView textMobile;
	private TextView textEmail;
	private TextView textCampus;
	private TextView textFaculty;
	private TextView textRegSemester;
	private TextView textCurrentSemester;
	private LinearLayout dynamicContainer;
	
	private String imageFolderPath;
	private BitmapStorage imageManager;
	
	/**
	 * Takes the bitmap the camera returns in the "data" extra and writes it over the stored photo.
	 * It then reloads it from storage, so the view shows what BitmapStorage returns rather than
	 * the raw camera bitmap.
	 */
	private void handleCameraResult(int requestCode, Intent data){
		Bitmap photo = (Bitmap) data.getExtras().get("data");
        imageManager.saveBitmap(photo, session.getPersonalPhoto());
        Bitmap loadedBitmap = imageManager.loadBitmap(session.getPersonalPhoto());
        
        if (loadedBitmap != null) {
        	Bitmap roundedBitmap = AppUtils.roundBitmap(loadedBitmap, personImage);
			AppUtils.setCircleImage(personImage, roundedBitmap);
		}
		
	}
	
	/**
	 * Resolves the picked content URI to a file path through the MediaStore DATA column, decodes
	 * that file and saves it over the stored photo. It then redraws the photo the same way the
	 * camera path does.
	 */
	private void handleGalleryResult(int requestCode, Intent data){
		Uri selectedImageUri = data.getData();
		String[] filePathColumn = {MediaStore.Images.Media.DATA};
		 
		Cursor cursor = getContentResolver().query(selectedImageUri, 
												   filePathColumn, 
												   null, 
												   null, 
												   null);
		boolean found = cursor.moveToFirst();
		
		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		// No row, or a provider without the column (index -1), gives no path, as a null path does.
		String picturePath = found && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
		cursor.close();
	 
		BitmapFactory.Options options = new BitmapFactory.Options();
    	// ARGB_8888 keeps a full 32 bits per pixel, so the decoded photo keeps its alpha and
    	// colour depth.
    	options.inPreferredConfig = Bitmap.Config.ARGB_8888;
    	// AppUtils fills the sample size into options from the file at picturePath, so this call
    	// must come before decodeFile reads options.
    	AppUtils.setPhotoSampleSize(picturePath, options);
		Bitmap bm = BitmapFactory.decodeFile(picturePath, options);
		 
		// A path that gives no image keeps the stored photo as it is.
		if (bm != null) {
			imageManager.saveBitmap(bm, session.getPersonalPhoto());
		}
		// Reloading even when nothing was saved means a failed decode re-shows the previous photo
		// instead of clearing the view.
		Bitmap loadedBitmap = imageManager.loadBitmap(session.getPersonalPhoto());
		if (loadedBitmap != null) {
        	Bitmap roundedBitmap = AppUtils.roundBitmap(loadedBitmap, personImage);
			AppUtils.setCircleImage(personImage, roundedBitmap);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code, such as a cancelled picker, leaves the stored photo and the view
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {
			// 1: picture picked from the gallery, 2: picture taken with the camera
			switch (requestCode) {
				case 1:
					handleGalleryResult(resultCode,data);
					break;
				case 2:
					handleCameraResult(resultCode, data);
					break;
			}
		}
	}
	
	/**
	 * Filled from a resource array in onCreate; in the chooser dialog, index 0 starts the camera
	 * and index 1 the gallery.
	 */
	CharSequence[] pictureTypes = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		session = new SessionStore(StudentInformation.this);
		fragmentContainer = (FrameLayout) findViewById(R.id.Fragment_Container);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		// The page is added into the base activity's Fragment_Container first, because the
		// findViewById lookups below only find its views once it is attached.
		View v = LayoutInflater.from(this).inflate(R.layout.student_information_layout, null);
		fragmentContainer.addView(v);
		personImage = (ImageView) findViewById(R.id.imageViewPerson);
		textStudentName = (TextView) findViewById(R.id.textViewStudentName);
		textStudentNumber = (TextView) findViewById(R.id.textViewStudentNumber);
		textNameAr = (TextView) findViewById(R.id.textViewNameAr);
		textId = (TextView) findViewById(R.id.textViewId);
		textMajor = (TextView) findViewById(R.id.textViewMajor);
		textDegree = (TextView) findViewById(R.id.textViewDegree);
		textStatus = (TextView) findViewById(R.id.textViewStatus);
		textMobile = (TextView) findViewById(R.id.textViewMobile);
		textEmail = (TextView) findViewById(R.id.textViewEmail);
		textCampus = (TextView) findViewById(R.id.textViewCampus);
		textFaculty = (TextView) findViewById(R.id.textViewFaculty);
		textRegSemester = (TextView) findViewById(R.id.textRegSemester);
		textCurrentSemester = (TextView) findViewById(R.id.textCurrentSemester);
		dynamicContainer = (LinearLayout) findViewById(R.id.linearLayoutDynamic);
		
		StudentProfile entity = session.getStudentDetails();
		
		// Language 1 shows getActorName and any other value shows getActorNameEn; both name views
		// get the same text.
		if (session.getLanguage() == 1) {
			textStudentName.setText(entity.getActorName());
			textNameAr.setText(entity.getActorName());
		} else {
			textStudentName.setText(entity.getActorNameEn());
			textNameAr.setText(entity.getActorNameEn());
		}

		// The username fills both the student number and the id fields.
		textStudentNumber.setText(entity.getUsername());
		textId.setText(entity.getUsername());
		textMajor.setText(entity.getMajorName());
		textEmail.setText(entity.getEmail());
		textCampus.setText(entity.getCampusName());
		textFaculty.setText(entity.getFacultyName());
		
		textRegSemester.setText(session.getSemesterEntity().getRegistrationSemester());
		textCurrentSemester.setText(session.getSemesterEntity().getCurrentSemester());
		
		textDegree.setText(entity.getDegreeCodeDesc());
		textStatus.setText(entity.getStatusDesc());
		textMobile.setText(entity.getMobile());
		
		// Uses the same "ENABLE_ENITIY" key spelling as the voting screens, so the key must not be
		// corrected in only one place.
		ResponseState enableEntity = (ResponseState) getIntent().getExtras().getSerializable("ENABLE_ENITIY");
		
		showEntity(enableEntity);
		
		// The spinner stays visible until ContactsCallback hides it, on success or on error.
		progressBar.setVisibility(View.VISIBLE);
		
		// The photo folder is "/<app name>/images", and BitmapStorage saves and loads every photo
		// of this screen under it.
		imageFolderPath = "/"+getString(R.string.app_name)+"/images";
		imageManager = new BitmapStorage(StudentInformation.this, imageFolderPath);
		Bitmap loadedBitmap = imageManager.loadBitmap(session.getPersonalPhoto());
		
		// When no photo has been stored yet, loadBitmap gives null and the image view keeps its
		// layout default.
		if (loadedBitmap != null) {
			Bitmap roundedBitmap = AppUtils.roundBitmap(loadedBitmap, personImage);
			AppUtils.setCircleImage(personImage, roundedBitmap);
		}
		
		pictureTypes = getResources().getStringArray(R.array.pivture_type_array);
		personImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(StudentInformation.this);
				builder.setTitle(getResources().getString(R.string.choose_type));
				builder.setItems(pictureTypes, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The request codes here (2 for camera, 1 for gallery) must match the
						// switch in onActivityResult.
						if (which == 0) {
								Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
								startActivityForResult(cameraIntent, 2);
						} else if (which == 1) {
							Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							// Show only images, no videos or anything else
							intent.setType("image/*");
							// Always show the chooser (if there are multiple options available)
							startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.choose_picture)), 1);
						}
					}
				});
				builder.show();;
			}
		});
		
		// The contacts come back through ContactsCallback, which fills dynamicContainer below the
		// profile fields.
		StudentApiClient apiClient = StudentApiClient.getInstance(StudentInformation.this);
		apiClient.loadContacts(session.getUserId(), new ContactsCallback());
	}
	
	private class ContactsCallback implements ResponseCallback<List<ContactInfo>> {

		@Override
		public void onError(Exception error) {
			progressBar.setVisibility(View.GONE);
			showToast(error.getMessage());
		} 
		
		
		@Override
		public void onSuccess(List<ContactInfo> response) {
			progressBar.setVisibility(View.GONE);
			
			// Every row is full width and 30 dp high; one LayoutParams object is shared by all
			// rows.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(StudentInformation.this, 30));
			layoutParams.setMargins(0,0,0,0);
			
			// An empty list adds no rows, so the contact area stays blank.
			for (ContactInfo entity : response) {
				TextView tv = new TextView(StudentInformation.this);
				tv.setLayoutParams(layoutParams);
				// The padding is 40 raw pixels on each side, not dp, so it looks narrower on dense
				// screens.
				tv.setPadding(40,0,40,0);
				// Language 1 aligns text to the start and any other language to the end, matching
				// the direction the name fields use.
				if (session.getLanguage() == 1) {
					tv.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
				} else {
					tv.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
				}
				tv.setTextColor(getResources().getColor(R.color.green_field));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.app_standard_font_size));
				tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.customborder));
				// Each row reads as the name and phone joined by " - ", e.g. "Library - 1234".
				tv.setText(entity.getName()+" - "+entity.getPhone());
				dynamicContainer.addView(tv);
			}
		}
	}
	
}
