package app.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The in-app crop: cuts the largest centred square out of the image at the given uri, saves it as
 * a JPEG in the cache folder and returns its uri as a CropImage.ActivityResult under request 203.
 */
public class CropActivity extends Activity {

    public static final String EXTRA_SOURCE = "source_uri";

    public static final String EXTRA_FROM = "from";

    public static void launchPage(Activity activity, Uri source, int from) {
        if (activity == null || source == null) {
            return;
        }
        Intent intent = new Intent(activity, CropActivity.class);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_FROM, from);
        activity.startActivityForResult(intent, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(EXTRA_SOURCE);
        Uri cropped = source == null ? null : cropSquare(source);
        if (cropped == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra(CropImage.ACTIVITY_RESULT, new CropImage.ActivityResult(cropped));
            setResult(RESULT_OK, data);
        }
        finish();
    }

    public final Uri cropSquare(Uri source) {
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
                (bitmap.getHeight() - size) / 2, size, size);
        File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (Exception e) {
            return null;
        }
        return Uri.fromFile(out);
    }
}
