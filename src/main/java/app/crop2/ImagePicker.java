/*
 * Holds the crop and output settings for picking an image, and the URI where the cropped or saved
 * image is written. Both constructors set the same defaults: locked 1:1 aspect, 720 by 720 output,
 * JPEG, camera, gallery and preview shown, and no circle crop. They then set outputUri through
 * CropHelper, using either empty strings or a given path and name. saveImageToGallery replaces
 * outputUri with a new MediaStore image entry, and resetSourceUri logs an event and clears
 * sourceUri.
 */
package app.crop2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import app.core3.AppManager;
import app.crypto.XorCodec;
import app.dialog6.AppServiceImpl;
import app.report.ErrorReporter;
import app.connection.FileLogger;
import app.media2.MediaUtils;
import app.params.ViewHelper;
import storage.StorageUtils;
import app.support2.Preferences;
import app.text.TextBuilder;
import app.util.CryptoTables;

import java.io.File;
import java.util.Objects;

/**
 * Holds the crop and output settings for a picked image.
 */
public class ImagePicker {
    /**
     * Name of the JPEG enum constant, used as the default for compressFormat.
     */
    public static final String jpegFormat = Bitmap.CompressFormat.JPEG.toString();

    public String mimeType;
    public String compressFormat;
    public boolean aspectLocked;
    /**
     * Read from Preferences once per instance, because the field initialiser runs before the
     * constructor body; later preference changes do not reach an instance that already exists.
     */
    public boolean autoRotate = Preferences.getInstance(AppManager.getAppContext())
            .isAutoRotate();
    public boolean showCamera;
    public boolean showGallery;
    public boolean showPreview;

    public int aspectX;
    public int aspectY;
    public int outputWidth;
    public int outputHeight;
    public Uri outputUri;
    public String outputPath;
    public boolean circleCrop;
    public boolean showTip = true;
    public Uri sourceUri;
    public Context context;
    public androidx.fragment.app.Fragment fragment;

    /**
     * The output URI comes from CropHelper with an empty path and name; use the three-argument
     * constructor to choose the destination.
     */
    public ImagePicker(Context context) {
        this.context = context;

        mimeType = "image/*";
        compressFormat = jpegFormat;
        aspectLocked = true;
        showCamera = true;
        showGallery = true;
        showPreview = true;
        circleCrop = false;
        aspectX = 1;
        aspectY = 1;
        outputWidth = 720;
        outputHeight = 720;
        showTip = true;

        resetOutputUri();
    }

    /**
     * Same defaults as the one-argument constructor, but outputUri is built from the given file
     * path and name.
     */
    public ImagePicker(Context context, String filePath, String name) {
        this.context = context;

        mimeType = "image/*";
        compressFormat = jpegFormat;
        aspectLocked = true;
        showCamera = true;
        showGallery = true;
        showPreview = true;
        circleCrop = false;
        aspectX = 1;
        aspectY = 1;
        outputWidth = 720;
        outputHeight = 720;
        showTip = true;

        createOutputUri(filePath, name);
    }


    public void resetOutputUri() {
        createOutputUri("", "");
    }

    /**
     * Overwrites outputUri with whatever CropHelper.createCropOutputUri returns for these
     * arguments, replacing any earlier value.
     */
    public void createOutputUri(String filePath, String name) {
        outputUri = CropHelper.createCropOutputUri(filePath, name);
    }

    /**
     * Points outputUri at a new row in the external MediaStore images table, whose values carry a
     * timestamped .jpg name; outputUri becomes null if the insert throws or the resolver returns
     * null.
     */
    public void saveImageToGallery() {
        String cameraImageName = ViewHelper.appendTimeAndSuffix(new StringBuilder(), ".jpg");

        StringBuilder stringBuilder = new StringBuilder();
        String path = TextBuilder.newBuilderWith(StorageUtils.
                getPublicDirectory(Environment.DIRECTORY_PICTURES, true, false).getAbsolutePath())
                .append(File.separator)
                .append(MediaUtils.getPackageName2())
                .toString();

        // The app's folder under the public Pictures directory is created, parents included, only
        // if it is not already there.
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // compute finalPath
        path = androidx.appcompat.view.menu.a_2.q(stringBuilder,
                path,
                File.separator,
                cameraImageName);

        File file = new File(path);

        // insert media
        Uri newPicUri = null;
        try {
            ContentValues values = new ContentValues();
            XorCodec xorCodec = CryptoTables.codec;
            values.put(xorCodec.decode(
                    new byte[]{}
                    , new byte[]{52, -76}), cameraImageName);
            values.put(xorCodec.decode(new byte[]{}, new byte[]{}),
                    xorCodec.decode(new byte[]{}, new byte[]{}));

            ContentResolver resolver = AppManager.application.getContentResolver();
            // The insert goes through the application's ContentResolver, not the context field.
            newPicUri = resolver.insert(MediaStore.Images.Media.
                            EXTERNAL_CONTENT_URI
                    , values);
        } catch (Exception e) {
            e.printStackTrace();

            Objects.requireNonNull((AppServiceImpl) AppManager.service);
            ErrorReporter.report(e);
        }

        // Assigned after the try, so a failed insert leaves outputUri null instead of keeping its
        // earlier value.
        outputUri = newPicUri;
    }

    /**
     * An IMG_PICK event is logged before the source is cleared, so each reset shows up in the file
     * log.
     */
    public void resetSourceUri() {
        FileLogger.logEvent(
                "IMG_PICK",
                "resetSourceUri");
        sourceUri = null;
    }
}
