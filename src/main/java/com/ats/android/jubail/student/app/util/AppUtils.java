/*
 * Static helpers used across the app, keeping no fields of their own. They cover density
 * conversion, circular bitmap cropping, photo decode sampling, an authenticated JSON POST,
 * grade-list serialisation, digit normalisation, and small string and resource helpers. postJson
 * builds the request, attaches the Basic header through addAuthHeader and reads the body with
 * readStream. setCircleImage defers cropCircle until the view is measured, and translateCode hands
 * a cut of its input to MessageFormatter.buildLabel.
 */
package com.ats.android.jubail.student.app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import app.student.grades.CourseGrade;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import com.ats.android.jubail.student.app.api.RequestQueueManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppUtils {

    /**
     * Scales by the screen's horizontal physical dpi over the 160 dpi baseline, then rounds. With
     * xdpi 320, an input of 10 becomes round(10 * 2.0) = 20 pixels.
     */
    public static int dpToPx(Context context, int input) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.round(input * (dm.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Returns a new bitmap of exactly the wanted size. The whole source is stretched to fit it,
     * and everything outside the centred circle is left transparent.
     */
    public static Bitmap cropCircle(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        Bitmap info;
        info = Bitmap.createBitmap(wantedWidth, wantedHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(info);
        Path path = new Path();
        // The circle's diameter is the shorter side. For 100 by 80 it is centred at (49.5, 39.5)
        // with radius 40, so the left and right strips stay empty.
        path.addCircle(
                (float)(wantedWidth - 1) / 2,
                (float)(wantedHeight - 1) / 2,
                (Math.min((float) wantedWidth, (float) wantedHeight) / 2),
                Path.Direction.CCW
        );

        // Clipping must happen before drawBitmap; only pixels drawn afterwards are confined to the
        // circle.
        canvas.clipPath(path);

        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, wantedWidth, wantedHeight), null);
        return info;
    }

    public static Bitmap roundBitmap(Bitmap bitmap, ImageView imageView){
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());

        paint.setAntiAlias(true);
        // Clears the new bitmap to transparent, then paints an opaque disc centred on the bitmap
        // whose radius is half the width.
        canvas.drawARGB(0,0,0,0);
        paint.setColor(color);
        canvas.drawCircle(bitmap.getWidth()/2,bitmap.getHeight()/2,bitmap.getWidth()/2,paint);
        // With SRC_IN, the source is kept only where the disc was painted. For a bitmap wider than
        // it is tall, the radius (half the width) runs past the top and bottom edges. For 200 by
        // 100, the disc meets the top edge only between x 13.4 and 186.6, so just the corners are
        // cut.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        // The result is the rounded image stretched to 208 by 253 pixels, so its aspect ratio is not kept.
        return Bitmap.createScaledBitmap(output,208,253,true);
    }

    /**
     * Reads only the picture's size, then sets a sample size that halves its sides while the
     * shorter stays at least 512 pixels, enough for the photo's views (a sample size of 2 takes
     * 4000x3000 to 2000x1500). A path that can't be read leaves the sample size at 1.
     */
    public static void setPhotoSampleSize(String path, BitmapFactory.Options options) {
        // With inJustDecodeBounds set, decodeFile returns no pixels and only fills outWidth and
        // outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Integer division of the shorter side by 512: a 4000x3000 photo gives 3000 / 512 = 5, and
        // any shorter side under 1024 gives 1.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 512);
        // Reset so that the caller's next decodeFile with these options loads real pixels.
        options.inJustDecodeBounds = false;
    }

    /**
     * Trims the input and passes its characters at indexes 5 to 8 to MessageFormatter.buildLabel.
     * A trimmed string shorter than 9 characters throws StringIndexOutOfBoundsException.
     */
    public static String translateCode(Context context, String category){
        String code = category.trim().substring(5,9);

        MessageFormatter mf = new MessageFormatter();

        return mf.buildLabel(context, code);
    }

    /**
     * Joins all lines with their line breaks removed, so a multi-line body comes back as one line,
     * and closes the stream after the last line.
     */
    private static String readStream(InputStream iStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(iStream));
        String inputString = "";
        String line;
        while ((line = reader.readLine()) != null) {
            inputString += line;
        }
        iStream.close();
        return inputString;
    }

    /**
     * Sends the array as the JSON body of an authenticated POST and returns the response body as
     * text. Any exception, including a network failure or a response with no entity, gives an
     * empty string. An entity whose content stream is null gives "Did not work!".
     */
    public static String postJson(String url, JSONArray jsonObjSend){
        String result = "";
        try{
            HttpClient hc = new DefaultHttpClient();
            HttpPost hPost = new HttpPost(url);

            addAuthHeader(hPost);

            StringEntity s = new StringEntity(jsonObjSend.toString());
            hPost.setEntity(s);

            hPost.setHeader("Content-type", "application/json");

            HttpResponse hResponse = hc.execute(hPost);

            InputStream iStream = hResponse.getEntity().getContent();

            result = "Did not work!";

            if (iStream != null){
                result = readStream(iStream);
            }

        } catch (Exception e){
            e.printStackTrace();
            result = "";
        }
        return result;
    }


    /*
    Converts a boolean into Yes or No in the current locale
     */
    public static String yesNo(boolean input, Context context){
        return input ? context.getResources().getString(R.string.yes) : context.getResources().getString(R.string.no);
    }
    /*
    Returns a list with the college selection prompt and the three colleges
     */
    public static List<String> getColleges(Context context){
        List<String> colleges = new ArrayList<String>();
        colleges.add(context.getResources().getString(R.string.select_college));
        colleges.add(context.getResources().getString(R.string.jubail_industrial_college));
        colleges.add(context.getResources().getString(R.string.jubail_university_college));
        colleges.add(context.getResources().getString(R.string.jubail_technical_institute));
        return colleges;
    }

    /**
     * Builds an HTTP Basic header from a fixed user name and the password held in
     * RequestQueueManager. The pair is encoded as UTF-8 and then Base64 with NO_WRAP, so the
     * header value contains no line break. Returns the same request for chaining.
     */
    public static HttpPost addAuthHeader(HttpPost hPost) {
        hPost.addHeader("Authorization", "Basic " + Base64.encodeToString(("appuser:" + RequestQueueManager.basicAuthPassword).getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP));
        return hPost;

    }

    /**
     * Turns each grade row into a JSON object, in list order, with one key per getter. A string
     * getter returning the literal text "null" is written as a Java null rather than that text,
     * while the boolean getters and getLangId pass through unchanged. If a string getter returns
     * null or any call throws, the exception is printed and the array holds only the rows
     * completed before it.
     */
    public static JSONArray toJsonArray(List<CourseGrade> studentMarks){

        JSONArray studentMarkJson = new JSONArray();

        try{
            for(CourseGrade studentMark: studentMarks){
                JSONObject jsonObj = new JSONObject();

                jsonObj.accumulate("assessmentCode",studentMark.getAssessmentCode().equals("null") ? null : studentMark.getAssessmentCode());
                jsonObj.accumulate("mark", studentMark.getMark().equals("null") ? null : studentMark.getMark());
                jsonObj.accumulate("oldMark", studentMark.getOldMark().equals("null") ? null : studentMark.getOldMark());
                jsonObj.accumulate("entryUser", studentMark.getEntryUser().equals("null") ? null : studentMark.getEntryUser());
                jsonObj.accumulate("entryDate", studentMark.getEntryDate().equals("null") ? null : studentMark.getEntryDate());
                jsonObj.accumulate("disabled", studentMark.isDisabled());
                jsonObj.accumulate("seqNo", studentMark.getSeqNo().equals("null") ? null : studentMark.getSeqNo());
                jsonObj.accumulate("studentId", studentMark.getStudentId().equals("null") ? null : studentMark.getStudentId());
                jsonObj.accumulate("studentName", studentMark.getStudentName().equals("null") ? null : studentMark.getStudentName());
                jsonObj.accumulate("totalMark",studentMark.getTotalMark().equals("null") ? null : studentMark.getTotalMark());
                jsonObj.accumulate("grade", studentMark.getGrade().equals("null") ? null : studentMark.getGrade());
                jsonObj.accumulate("oldCrsStatus", studentMark.getOldCrsStatus().equals("null") ? null : studentMark.getOldCrsStatus());
                jsonObj.accumulate("studentIndex", studentMark.getStudentIndex().equals("null") ? null : studentMark.getStudentIndex());
                jsonObj.accumulate("statusCode", studentMark.getStatusCode().equals("null") ? null : studentMark.getStatusCode());
                jsonObj.accumulate("crsStatus", studentMark.getCrsStatus().equals("null") ? null : studentMark.getCrsStatus());
                jsonObj.accumulate("crsStatusTxt", studentMark.getCrsStatusTxt().equals("null") ? null : studentMark.getCrsStatusTxt());
                jsonObj.accumulate("enabled", studentMark.isEnabled());
                jsonObj.accumulate("regular", studentMark.isRegular());
                jsonObj.accumulate("crsGradeCode", studentMark.getCrsGradeCode().equals("null") ? null : studentMark.getCrsGradeCode());
                jsonObj.accumulate("crsGradeCodeDesc",studentMark.getCrsGradeCodeDesc().equals("null") ? null : studentMark.getCrsGradeCodeDesc());
                jsonObj.accumulate("financialOk", studentMark.isFinancialOk());
                jsonObj.accumulate("semester", studentMark.getSemester().equals("null") ? null : studentMark.getSemester());
                jsonObj.accumulate("campusNo", studentMark.getCampusNo().equals("null") ? null : studentMark.getCampusNo());
                jsonObj.accumulate("degreeCode", studentMark.getDegreeCode().equals("null") ? null : studentMark.getDegreeCode());
                jsonObj.accumulate("courseNo", studentMark.getCourseNo().equals("null") ? null : studentMark.getCourseNo());
                jsonObj.accumulate("courseEdition", studentMark.getCourseEdition().equals("null") ? null : studentMark.getCourseEdition());
                jsonObj.accumulate("activityCode", studentMark.getActivityCode().equals("null") ? null : studentMark.getActivityCode());
                jsonObj.accumulate("section", studentMark.getSection().equals("null") ? null : studentMark.getSection());
                jsonObj.accumulate("langId", studentMark.getLangId());

                studentMarkJson.put(jsonObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return studentMarkJson;
    }

    /**
     * Registers a pre-draw listener so the crop happens once the view has measured sizes. The
     * listener stays registered and crops afresh before each draw, and returning true lets that
     * draw go ahead. A view still measured at zero width or height makes Bitmap.createBitmap
     * throw.
     */
    public static void setCircleImage(ImageView view, Bitmap bitmap){
        view.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        int width = view.getMeasuredWidth();
                        int height = view.getMeasuredHeight();
                        Bitmap cropped = AppUtils.cropCircle(bitmap, width, height);
                        view.setImageBitmap(cropped);
                        return true;
                    }
                }
        );
    }

    /**
     * Maps Arabic-Indic digits (U+0660 to U+0669) and Extended Arabic-Indic digits (U+06F0 to
     * U+06F9) to ASCII digits, leaving every other character as it is. 1632 - 1584 and 1776 - 1728
     * both equal 48, the code of '0'. For example, U+0663 (1635) becomes 1635 - 1584 = 51, which
     * is '3'.
     */
    public static String convertDigits(String text) {
        char digitsZero = (char)1584;
        char arabicZero = (char)1632;
        char persianZero = (char)1728;
        char persian = (char)1776;
        char output[] = new char[text.length()];
        for(int i = 0;i < text.length();i++){
            char letter = text.charAt(i);
            if(letter >= arabicZero && letter <= arabicZero + 9){
                letter = (char) (letter - digitsZero);
            }else if(letter >= persian && letter <= persian + 9){
                letter = (char) (letter - persianZero);
            }
            output[i] = letter;
        }
        return new String(output);
    }

    /**
     * Returns "---" for an empty or whitespace-only string and the input unchanged otherwise; a
     * null input throws NullPointerException.
     */
    public static String orDash(String text){
        if(text.trim().equals("")){
            return "---";
        }
        else{
            return text;
        }
    }

    /**
     * Removes only one trailing comma: "a,b,," becomes "a,b,", and an empty string comes back
     * unchanged.
     */
    public static String trimTrailingComma(String input){
        if(input.length() > 0 && input.charAt(input.length()-1)==','){
            input = input.substring(0, input.length()-1);
        }
        return input;
    }

    /**
     * True when the session holds the service list that the home menu is built from.
     */
    public static boolean canLoadServices(Context context) {
        return new SessionStore(context).getServices() != null;
    }

    /**
     * Masks the size bits of screenLayout and compares them to LARGE, so large and extra-large
     * screens both return true.
     */
    public static boolean isLargeScreen(Context context){
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
};
