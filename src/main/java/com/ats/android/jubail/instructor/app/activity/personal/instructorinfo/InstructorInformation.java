/*
 * Shows the signed-in instructor's profile and lets them replace their stored photo. onCreate
 * builds the screen inside the base activity's container and shows any photo already saved under
 * the session's photo name. It also asks the server for staff details, which InfoCallback writes
 * into the text views when they arrive. Tapping the photo offers a choice that starts either the
 * camera (request 2) or the gallery picker (request 1), and onActivityResult sends each successful
 * return to the matching handler. Both handlers save the new bitmap under that same name, read it
 * back and draw it as a circle, so the stored photo and the view stay in step.
 */
package com.ats.android.jubail.instructor.app.activity.personal.instructorinfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.media.BitmapStorage;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.api.ServerApi;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.util.AppUtils;
import staff.info.StaffInfo;

public class InstructorInformation  extends BaseFragmentActivity {
	/**
	 * Read by onCreate and later by InfoCallback when the reply arrives; it supplies the user id,
	 * the language code and the storage name of the personal photo.
	 */
	private SessionStore session;
	private FrameLayout fragmentContainer;
	private ProgressBar progressBar;
	private TextView nameView;
	private ImageView personImage;
	private TextView instructorNumberView;
	private TextView instructorNameView;
	private TextView idView;
	private TextView genderView;
	private TextView nationalityView;
	private TextView mobileView;
	private TextView departmentView;
	private TextView emailView;
	private TextView facultyView;
        private TextView degreeView;
        private BitmapStorage imageCache;
        private String imagePath;

        /**
         * Labels for the photo source dialog, loaded in onCreate; the picked index chooses the
         * intent (0 camera, 1 gallery), so the array's order must match that switch.
         */
        CharSequence[] pictureTypes = null;

    /**
     * Takes the small bitmap the camera app returns in the result extras under "data" and saves it
     * under the session's photo name. It then reloads it from storage rather than showing bmp
     * directly, so the view shows what was stored; a null reload leaves the current image in
     * place.
     */
    private void handleCameraResult(int requestCode, Intent data) {
      Bitmap bmp = (Bitmap) data.getExtras().get("data");

      imageCache.saveBitmap(bmp, session.getPersonalPhoto());
      Bitmap image = imageCache.loadBitmap(session.getPersonalPhoto());
      if (image != null) {
          Bitmap resizedImage = AppUtils.roundBitmap(image, personImage);
       AppUtils.setCircleImage(personImage, resizedImage);
      }


    }

    /**
     * Turns the picked content URI into a file path through the media store's DATA column, decodes
     * that file with the sample size AppUtils sets, and stores the result. The stored photo is
     * reloaded and drawn even when decoding failed, so the view then shows the previously saved
     * image, if there is one.
     */
    private void handleGalleryResult(int requestCode, Intent data) {

      Uri selectedImage = data.getData();
      String[] filePathColumn = {MediaStore.Images.Media.DATA};
      Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null,
                      null, null);
      boolean found = cursor.moveToFirst();
      int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
      // No row, or a provider without the column (index -1), gives no path, as a null path does.
      String filePath = found && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
      cursor.close();
      
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inPreferredConfig = Bitmap.Config.ARGB_8888;
      // Requests a 32-bit colour bitmap, sampled so that memory does not grow with the source image.
      AppUtils.setPhotoSampleSize(filePath, options);

      Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

      // A path that gives no image keeps the stored photo as it is.
      if (bitmap != null) {
          imageCache.saveBitmap(bitmap, session.getPersonalPhoto());
      }
      Bitmap resizedbitmap = imageCache.loadBitmap(session.getPersonalPhoto());
      if (resizedbitmap != null) {
          Bitmap resizedImage = AppUtils.roundBitmap(resizedbitmap, personImage);
       AppUtils.setCircleImage(personImage, resizedImage);
      }
   
    }


   
    /**
     * Only RESULT_OK returns are handled, so a cancelled camera or picker leaves the photo
     * unchanged. Codes 1 and 2 are the ones passed to startActivityForResult in the photo dialog;
     * any other code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

      if (resultCode == RESULT_OK) {
          switch (requestCode) {
              case 1:
                  handleGalleryResult(resultCode, data);
                  break;
              case 2:
                  handleCameraResult(resultCode, data);

            }
        }
    }
    
      @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
         // The session must exist before the server request and the photo lookup below, since both
         // read from it.
         session = new SessionStore(this);
         fragmentContainer = (FrameLayout) findViewById(R.id.Fragment_Container);
         progressBar = (ProgressBar) findViewById(R.id.progressBar1);
         LayoutInflater inflater = LayoutInflater.from(this);
         // The screen's layout is inflated and attached to the base container first; the
         // findViewById calls that follow find its views only once it is attached.
         View layout = inflater.inflate(R.layout.instructor_information_layout,
                null);
         fragmentContainer.addView(layout);
         personImage = (ImageView) findViewById(R.id.imageViewPerson);
         nameView = (TextView) findViewById(R.id.textViewName);
         instructorNumberView = (TextView) findViewById(R.id.textViewInstructorNumber);
         instructorNameView = (TextView) findViewById(R.id.textViewInstructorName);
         idView = (TextView) findViewById(R.id.textViewId);
         genderView = (TextView) findViewById(R.id.textViewGender);
         degreeView = (TextView) findViewById(R.id.textViewDegree);
         nationalityView = (TextView) findViewById(R.id.textViewNationality);
         mobileView = (TextView) findViewById(R.id.textViewMobile);
         emailView = (TextView) findViewById(R.id.textViewEmail);
         departmentView = (TextView) findViewById(R.id.textViewDepartment);
         facultyView = (TextView) findViewById(R.id.textViewFaculty);
         // The launching intent must carry a ResponseState under this key, spelled as the other
         // screens spell it; it is handed to showEntity.
         ResponseState enableEntity = (ResponseState) getIntent().getExtras().getSerializable("ENABLE_ENITIY");
         showEntity(enableEntity);
         // Both InfoCallback methods hide the bar again, so it stays visible only while the staff
         // request is pending.
         progressBar.setVisibility(View.VISIBLE);
         // The numeric language code is turned into a string for the request, and InfoCallback
         // handles the reply.
         ServerApi.getInstance(this)
                 .requestStaffInfo(session.getUserId(), session.getLanguage() + "",
                         new InfoCallback());
         
         // Folder built from the app name resource; imageCache, created from it here, is the store
         // the two result handlers write to, so it has to be set in onCreate.
         imagePath = "/"+getString(R.string.app_name)+"/images";
        
        imageCache = new BitmapStorage(this, imagePath);

        // Shows a photo saved on an earlier visit; with none stored, the ImageView keeps whatever
        // the layout gave it.
        Bitmap image = imageCache.loadBitmap(session.getPersonalPhoto());


        if (image != null) {
            Bitmap resizedImage = AppUtils.roundBitmap(image, personImage);
         AppUtils.setCircleImage(personImage, resizedImage);
        }
        pictureTypes = this.getResources().getStringArray(R.array.pivture_type_array);
        
        personImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(InstructorInformation.this);
                builder.setTitle(getResources().getString(R.string.choose_type));
                // Index 0 opens the camera with request code 2 and index 1 opens an image chooser
                // with request code 1; onActivityResult depends on these codes.
                builder.setItems(pictureTypes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0: {
                                Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                                startActivityForResult(cameraIntent, 2);
                                break;
                            }
                            case 1: {
                                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						photoPickerIntent.setType("image/*");
                                                InstructorInformation.this.startActivityForResult(Intent.createChooser(photoPickerIntent, getResources().getString(R.string.choose_picture)), 1);
                                break;
                            }
                        }
                    }
                });

                builder.show();
            }
        });
    }
         
        
	/**
	 * Receives the staff record from requestStaffInfo and fills the profile fields; on failure it
	 * shows the exception's message as a toast, and both outcomes hide the progress bar.
	 */
	private class InfoCallback implements ResponseCallback<StaffInfo> {
		@Override
        public void onSuccess(StaffInfo info) {
			progressBar.setVisibility(View.GONE);
			// Language code 1 selects the Arabic name and every other code selects the English
			// one; the same name fills both the header and the detail field.
			if(session.getLanguage() == 1){
				nameView.setText(info.getStaffNameAr());
				instructorNameView.setText(info.getStaffNameAr());
			}else{
				nameView.setText(info.getStaffNameEn());
				instructorNameView.setText(info.getStaffNameEn());
			}
			// A missing staff number, or the literal text "null", is shown as empty; for example,
			// getStaffNo() returning "null" puts "" into both the number and the id fields.
			String staffNo = "";
			if(info.getStaffNo() != null && !info.getStaffNo().equals("null"))
				staffNo = info.getStaffNo();
			instructorNumberView.setText(staffNo);
			idView.setText(staffNo);
			genderView.setText(info.getGender());
			emailView.setText(info.getEmail());
			departmentView.setText(info.getDept());
			facultyView.setText(info.getFaculty());
			degreeView.setText(info.getRank());
			nationalityView.setText(info.getNationality());
			mobileView.setText(info.getMobile());
		}

		@Override
        public void onError(Exception e) {
			showToast(e.getMessage());
			progressBar.setVisibility(View.GONE);
		}

        
    }
 

}
