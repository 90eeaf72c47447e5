/*
 * Saves and loads bitmaps under a subfolder of shared external storage. saveBitmap writes a PNG
 * there and registers it with the media store. loadBitmap first tries that external path and falls
 * back to a file of the same name in the app's private files directory. Both methods catch every
 * exception, so callers see failure only as a false or null result.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class BitmapStorage {
    /**
     * Used for the private-files fallback in loadBitmap and for the content resolver when a saved
     * image is registered.
     */
    private Context context;
    /**
     * Appended directly to the storage root with no separator, so it should start with a slash;
     * "/Photos" gives root + "/Photos".
     */
    private String subFolder;

    public BitmapStorage(Context context, String subFolder) {
        this.context = context;
        this.subFolder = subFolder;
    }

    public Bitmap loadBitmap(String filename) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + subFolder;
        Bitmap bitmap = null;
        try {
            if (isExternalStorageReadable()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                bitmap = BitmapFactory.decodeFile(path + "/" + filename, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Reached when external storage is not readable, or when the file is absent or cannot
            // be decoded, since decodeFile returns null in those cases.
            if (bitmap == null) {
                // getFileStreamPath resolves the name inside the app's private files directory. If
                // that file is missing, FileInputStream throws and the method returns null.
                File file = context.getFileStreamPath(filename);
                FileInputStream fis = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream(fis);
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public boolean isExternalStorageReadable() {
        boolean isSdReadable = false;
        String state = Environment.getExternalStorageState();
        // Read-only mounts count as readable, so loading can use the external path even when
        // saving there would fail.
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            Log.i("isSdReadable", "External storage card is readable.");
            isSdReadable = true;
        }
        return isSdReadable;
    }

    public boolean saveBitmap(Bitmap bitmap, String filename) {
        boolean saved = false;
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + subFolder;
        try {
            File folder = new File(path);
            /* Kreiramo direktoriju ukoliko ne postoji */
            if (!folder.exists()) {
                folder.mkdirs();
            }

            File file = new File(path, filename);
            file.createNewFile();
            file.createNewFile();

            OutputStream fout = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value 100 has no effect. The stream is closed in
                // finally even if compress throws.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
                fout.flush();
            } finally {
                fout.close();
            }
            // If this registration throws, the method returns false even though the PNG is already
            // written to disk.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), file.getName());
            saved = true;
        } catch (Exception e) {
            e.printStackTrace();
            saved = false;
        }
        return saved;
    }
}
