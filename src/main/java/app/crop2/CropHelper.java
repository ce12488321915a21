/*
 * Builds the camera, gallery and crop intents for an image picking flow, handles their activity
 * results, and saves an avatar bitmap or a video into the shared gallery. Callers build an intent
 * from an ImagePicker, start it, and pass the result to onActivityResult. That method dispatches
 * by request code to handleCropResult, CropActivity or the ShareCallback. handleCropResult either
 * accepts the crop output, starts a system crop on the picked image, or falls through to
 * onPhotoCropped, which compresses into a new uri and reports through the callback. The
 * ImagePicker is mutable shared state: its outputUri and sourceUri are reset and reassigned across
 * these calls, so the order in which intents are built and results arrive matters.
 */
package app.crop2;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.media3.common.f0_2;

import com.beldetia.common.resource.LMBitmapHelper;
import com.plusme.live.R;

import app.crop.CropActivity;
import app.crop.CropImage;

import app.connection.FileLogger;
import app.core3.AppManager;
import app.host.SdkFacade;
import app.im.bridge.ViewUtils;
import app.media2.MediaUtils;
import app.media2.ResultCallback;
import app.support2.Preferences;
import app.util3.HandlerThreads;
import app.util3.ToastUtils;
import app.util.AppUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class CropHelper {
    /**
     * Returns null when FileProvider cannot map the target file or when no activity can handle the
     * capture intent, so callers can skip starting it. From API 24 a raw file uri cannot be handed
     * to another app, so the file is wrapped as a FileProvider content uri with read and write
     * grants. Older versions pass params.outputUri directly as the "output" extra.
     */
    public static Intent buildCameraIntent(final ImagePicker params) {
        final Intent takePhotoIntent;
        if (Build.VERSION.SDK_INT >= 24) {
            takePhotoIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            final File mPhotoFile = new File(params.outputUri.getPath());
            // Creating the empty target file first gives FileProvider a real file to map and gives
            // the camera a file to write into. A failure here is ignored, and getUriForFile is
            // still attempted.
            if (!mPhotoFile.exists()) {
                try {
                    mPhotoFile.createNewFile();
                } catch (final IOException ex) {
                }
            }
            Uri photoURI = null;
            try {
                photoURI =
                        FileProvider.getUriForFile(AppManager.application, SdkFacade.getChannel(), mPhotoFile);
            } catch (final Exception e) {
                e.printStackTrace();
                FileLogger.logEvent("CropHelper", "buildCameraIntent getUriForFile Exception = " + e);

                return null;
            }
            takePhotoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Besides the intent flags, every package that resolves the intent gets an explicit
            // grant, so whichever camera app the user picks can write to the uri.
            grantUriPermissionsToIntent(takePhotoIntent, photoURI);
            takePhotoIntent.putExtra("output", photoURI);
        } else {
            takePhotoIntent = new Intent("android.media.action.IMAGE_CAPTURE").putExtra("output", params.outputUri);
        }
        // An empty resolve list means no camera app is installed. Returning null then lets the
        // caller avoid starting an intent nobody can handle.
        final List<ResolveInfo> listCam = AppManager.application.getPackageManager().queryIntentActivities(takePhotoIntent, PackageManager.MATCH_DEFAULT_ONLY);
        final boolean isIntentSafe = listCam != null && listCam.size() > 0;
        if (isIntentSafe) {
            return takePhotoIntent;
        } else {
            return null;
        }
    }

    /**
     * An empty sourceUri means the image to crop is the current params.outputUri, for example a
     * fresh camera shot. A non-empty sourceUri is first copied into a private file and replaced by
     * that file's FileProvider uri. The method resets params.outputUri to a new crop destination.
     * If no activity resolves the final intent, it restores params.outputUri to the source image
     * before returning null.
     */
    public static Intent buildCropIntent(final String action, final ImagePicker params, String sourceUri) {
        final int width;
        final int height;
        if (params.showTip) {
            // Square output no larger than the shorter side of the source image.
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Because inJustDecodeBounds is set, only outWidth and outHeight are filled in and no
            // pixels are loaded. If decoding fails, both stay non-positive.
            LMBitmapHelper.decodeFile(params.outputUri.getPath(), options);
            final int shortSide = Math.min(options.outWidth, options.outHeight);
            // Example: a 1080x1920 source with outputWidth 720 gives shortSide 1080, so the output
            // is 720x720. An unreadable file gives shortSide at most 0, so 720 is used and then
            // capped by outputWidth.
            width = height = Math.min(shortSide <= 0 ? 720 : shortSide, params.outputWidth);
        } else {
            width = params.outputWidth;
            height = params.outputHeight;
        }
        if (!TextUtils.isEmpty(sourceUri)) {
            // Using the current millisecond as the name keeps each copied source from overwriting
            // an earlier copy in the PhotoCropper folder.
            final String name = System.currentTimeMillis() + ".jpg";
            final String filePath = MediaUtils.copyUriToFile(Uri.parse(sourceUri), name, "PhotoCropper", true);
            if (TextUtils.isEmpty(filePath)) {
                return null;
            }
            try {
                sourceUri =
                        FileProvider.getUriForFile(AppManager.application, SdkFacade.getChannel(), new File(filePath)).toString();
            } catch (final Exception e) {
                e.printStackTrace();
                FileLogger.logEvent("CropHelper", "buildCropIntent getUriForFile Exception = " + e);

                return null;
            }
        }
        // oldImg remembers the image being cropped before resetOutputUri replaces
        // params.outputUri. It is used as the crop input and as the value restored on failure.
        Uri oldImg = null;
        if (!TextUtils.isEmpty(sourceUri)) {
            oldImg = Uri.parse(sourceUri);
        } else {
            oldImg = params.outputUri;
        }
        params.resetOutputUri();
        // uri keeps the freshly reset destination, because saveImageToGallery in the branches
        // below may reassign params.outputUri again.
        final Uri uri = params.outputUri;
        FileLogger.logEvent("IMG_PICK", "buildCropIntent action = " + action + ", sourceUri = " + sourceUri + ", oldImg = " + oldImg + ", params.uri = " + params.outputUri + ", outWidth = " + width + ", outHeight = " + height + ", Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
        // With "return-data" false, the crop activity is asked to write into the "output" uri
        // rather than return a bitmap in the result. The other extras pass the aspect ratio, the
        // output size and the format taken from params.
        Intent intent = new Intent(action).putExtra("crop", "true").putExtra("scale", params.aspectLocked).putExtra("aspectX", params.aspectX).putExtra("aspectY", params.aspectY).putExtra("outputX", width).putExtra("outputY", height).putExtra("return-data", false).putExtra("outputFormat", params.compressFormat).putExtra("noFaceDetection", params.showCamera).putExtra("scaleUpIfNeeded", params.showGallery);
        Uri srcUri;
        if (Build.VERSION.SDK_INT >= 24) {
            // A PICK action replaces the intent built above, so none of the crop extras reach the
            // gallery picker. Only the grant flags, the output extra and the data set here are
            // carried.
            if (action.equals("android.intent.action.PICK")) {
                intent = new Intent("android.intent.action.PICK", null);
                try {
                    srcUri =
                            FileProvider.getUriForFile(AppManager.application, SdkFacade.getChannel(), new File(params.outputUri.getPath()));
                } catch (final Exception e) {
                    e.printStackTrace();
                    FileLogger.logEvent("CropHelper", "buildCropIntent getUriForFile 2 Exception = " + e);

                    return null;
                }
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(srcUri, "image/*");
                intent.putExtra("output", uri);
                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            } else if (!TextUtils.isEmpty(sourceUri)) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri resultUri = uri;
                // When MediaUtils.isAndroidR() holds, saveImageToGallery reassigns
                // params.outputUri, and that new uri, not uri, becomes the crop output.
                if (MediaUtils.isAndroidR()) {
                    params.saveImageToGallery();
                    resultUri = params.outputUri;
                }
                intent.putExtra("output", resultUri);
                intent.setDataAndType(Uri.parse(sourceUri), params.mimeType);
            } else {
                try {
                    srcUri =
                            FileProvider.getUriForFile(AppManager.application, SdkFacade.getChannel(), new File(oldImg.getPath()));
                } catch (final Exception e) {
                    e.printStackTrace();
                    FileLogger.logEvent("CropHelper", "buildCropIntent getUriForFile 3 Exception = " + e);

                    return null;
                }
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri resultUri = uri;
                if (MediaUtils.isAndroidR()) {
                    params.saveImageToGallery();
                    resultUri = params.outputUri;
                }
                intent.putExtra("output", resultUri);
                intent.setDataAndType(srcUri, params.mimeType);
            }
        } else if (TextUtils.isEmpty(sourceUri) && !action.equals("com.android.camera.action.CROP")) {
            intent = new Intent("android.intent.action.PICK", null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, params.mimeType);
        } else {
            intent.putExtra("output", uri);
            intent.setDataAndType(oldImg, params.mimeType);
        }
        // This grants only the copied source uri. A failure is printed but does not stop the
        // intent from being returned.
        if (!TextUtils.isEmpty(sourceUri)) {
            try {
                grantUriPermissionsToIntent(intent, Uri.parse(sourceUri));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        final List<ResolveInfo> listCam = AppManager.application.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        final boolean isIntentSafe = listCam.size() > 0;
        FileLogger.logEvent("IMG_PICK", "buildCropIntent isIntentSafe = " + isIntentSafe + ", params.uri = " + params.outputUri + ", oldImg = " + oldImg);
        // Every resolved activity is logged so the field logs show which crop or gallery apps
        // could have received the intent.
        for (int i = 0; i < listCam.size(); i++) {
            if (listCam.get(i) != null && listCam.get(i).activityInfo != null) {
                FileLogger.logEvent("IMG_PICK", "IntentActivities " + i + " " + listCam.get(i).activityInfo.toString());
            }
        }
        if (isIntentSafe) {
            return intent;
        } else {
            // Restoring oldImg undoes resetOutputUri, so params still points at the image the
            // caller had before this attempt.
            params.outputUri = oldImg;

            return null;
        }
    }

    /**
     * With showPreview, the pick goes through buildCropIntent, which also resets params.outputUri
     * and may return null. Otherwise a GET_CONTENT image request is built, which is never null.
     */
    public static Intent buildGalleryIntent(final ImagePicker params) {
        Intent pickPhotoIntent;
        if (params.showPreview) {
            FileLogger.logEvent("IMG_PICK", "buildGalleryIntent");
            pickPhotoIntent = buildCropIntent("android.intent.action.PICK", params, null);
        } else {
            pickPhotoIntent =
                    new Intent("android.intent.action.GET_CONTENT").setType("image/*").putExtra("output", params.outputUri);
        }

        return pickPhotoIntent;
    }

    /**
     * Example: an empty baseName and an empty outputPath give a uri under
     * MediaUtils.getStorageFile("PhotoCropper") ending in "image-<current millis>.jpg". The
     * timestamp keeps successive outputs distinct.
     */
    public static Uri createCropOutputUri(final String baseName, final String outputPath) {
        return Uri.fromFile(MediaUtils.getStorageFile(TextUtils.isEmpty(outputPath) ? "PhotoCropper" : outputPath)).buildUpon().appendPath(String.format("%s-%d.jpg", TextUtils.isEmpty(baseName) ? "image" : baseName, System.currentTimeMillis())).build();
    }

    /**
     * Builds the row for a MediaStore video insert. relative_path is only written from Android Q
     * on, where it places the file under DCIM/<package name>. All three date columns receive the
     * same time value, and _size is the file's current length.
     */
    public static ContentValues buildVideoContentValues(final Context context, final File file, final long time) {
        final ContentValues contentValues = new ContentValues();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put("relative_path", Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
        }
        contentValues.put("title", file.getName());
        contentValues.put("_display_name", file.getName());
        contentValues.put("mime_type", "video/mp4");
        contentValues.put("datetaken", time);
        contentValues.put("date_modified", time);
        contentValues.put("date_added", time);
        contentValues.put("_size", file.length());

        return contentValues;
    }

    /**
     * Grants read and write on uri to every package that can handle the intent, so the grant holds
     * whichever handler the user chooses. A null resolve list grants nothing, and entries without
     * an activity package name are skipped.
     */
    public static void grantUriPermissionsToIntent(Intent intent, Uri uri) {
        List<ResolveInfo> resInfoList =
                AppManager.application.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resInfoList == null) {
            return;
        }
        for (int i = 0; i < resInfoList.size(); i++) {
            ResolveInfo resolveInfo = resInfoList.get(i);
            if (resolveInfo.activityInfo != null && !TextUtils.isEmpty(resolveInfo.activityInfo.packageName)) {
                String packageName = resolveInfo.activityInfo.packageName;

                AppManager.application.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                FileLogger.logEvent("CropHelper", "CropHelper :: grantUriPermission() params: uri = [" + uri + "], packageName = [" + packageName + "]");
            }
        }
    }

    /**
     * resultCode 0 is RESULT_CANCELED and -1 is RESULT_OK; any other code is ignored. For 127 and
     * 129, a content outputUri is trusted as written, while a file uri must name a non-empty
     * existing file. In either case the result goes straight to onPhotoCropped. Otherwise the
     * returned data uri becomes getSmartFilePath for the next step. Request 128 continues with
     * getSmartFilePath null, and unknown codes return without action.
     */
    public static void handleCropResult(final ShareCallback cropHandler, final int requestCode, final int resultCode, final Intent data, final int from) {
        FileLogger.logEvent("IMG_PICK", "requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data + ", from = " + from);
        if (resultCode == 0) {
            cropHandler.onCancel();
        } else if (resultCode == -1) {
            final ImagePicker cropParams = cropHandler.getPresenter();
            if (cropParams == null) {
                cropHandler.showMessage("CropHandler's params MUST NOT be null!");
                return;
            }
            String getSmartFilePath = null;
            switch (requestCode) {
                case 127:
                case 129: {
                    boolean success = false;
                    if (cropParams.outputUri != null) {
                        final String scheme = cropParams.outputUri.getScheme();
                        if (!TextUtils.isEmpty(scheme)) {
                            if (scheme.startsWith("content")) {
                                success = true;
                            } else {
                                final File cropImgFile = new File(cropParams.outputUri.getPath());
                                success = cropImgFile.exists() && cropImgFile.length() > 0;
                            }
                        }
                    }
                    if (success) {
                        FileLogger.logEvent("IMG_PICK", "Photo cropped!");
                        onPhotoCropped(cropHandler, cropParams, null);
                        return;
                    }
                    // When the presenter's context is null, only the message is shown. Execution
                    // then breaks out of the switch and continues below with getSmartFilePath
                    // still null.
                    if (cropHandler.getPresenter().context != null) {
                        if (data != null && data.getData() != null) {
                            getSmartFilePath = data.getData().toString();
                            if (cropParams.outputUri == null) {
                                FileLogger.logEvent("IMG_PICK", "cropParams.uri == null");
                                return;
                            }
                            FileLogger.logEvent("IMG_PICK", "getSmartFilePath = " + getSmartFilePath + " getData=" + data.getData());
                        } else {
                            cropHandler.showMessage("Returned data is null " + data);
                            FileLogger.logEvent("IMG_PICK", "Returned data is null ");
                            return;
                        }
                    } else {
                        cropHandler.showMessage("CropHandler's context MUST NOT be null!");
                    }

                    break;
                }
                case 128:
                    break;
                default:
                    return;
            }
            // With autoRotate off, the in-app CropActivity handles the current outputUri instead
            // of a system crop.
            if (!cropParams.autoRotate) {
                CropActivity.launchPage(cropHandler.getActivity2(), cropParams.outputUri, from);
                return;
            }
            // With showPreview on, a system CROP intent is started under request 127, so its
            // result returns to this method. If no crop app resolves, onPhotoCropped is called
            // directly with the same path.
            if (cropParams.showPreview) {
                FileLogger.logEvent("IMG_PICK", "buildCropFromUriIntent sourceUri" + getSmartFilePath);
                final Intent cropIntent = buildCropIntent("com.android.camera.action.CROP", cropParams, getSmartFilePath);
                if (cropIntent != null) {
                    cropHandler.startActivityForResult2(cropIntent, 127);
                } else {
                    FileLogger.logEvent("IMG_PICK", "buildCropFromUriIntent null ");
                    onPhotoCropped(cropHandler, cropParams, getSmartFilePath);
                }
            } else {
                onPhotoCropped(cropHandler, cropParams, getSmartFilePath);
            }
        }
    }

    /**
     * This is the single entry point for results. A null handler or a null presenter ends it after
     * logging. Event 4000 is logged only for successful 128 or 129 results. Request 203 is the
     * result of CropImage's activity and carries a CropImage.ActivityResult parcel.
     */
    public static void onActivityResult(final int requestCode, final int resultCode, final Intent resultData, final ShareCallback cropHandler, final int from) {
        ViewUtils.appendAndSend(new StringBuilder("onActivityResult requestCode = ").append(requestCode)
                        .append(", resultCode = ")
                        .append(resultCode)
                        .append(", data = ")
                        .append(resultData)
                        .append(", cropHandler = ")
                        .append(cropHandler)
                        .append(", from = "),
                from, "IMG_PICK");

        if (cropHandler == null) {
            return;
        }

        if ((requestCode == 128
                || requestCode == 129)
                && resultCode == Activity.RESULT_OK) {
            AppUtils.reportError(4000, requestCode, "" + from);
        }

        final ImagePicker cropParams = cropHandler.getPresenter();
        if (cropParams == null) {
            FileLogger.logEvent("IMG_PICK", "cropParams == null" + ", from = " + from);
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 128) {
                handleCropResult(cropHandler, requestCode, resultCode, resultData, from);
            } else if (requestCode == 127) {
                handleCropResult(cropHandler, requestCode, resultCode, resultData, from);
            } else if (requestCode == 129) {
                if (resultData != null) {
                    // sourceUri is only overwritten when data was returned, so a result without
                    // data keeps any earlier sourceUri.
                    cropParams.sourceUri = resultData.getData();
                }
                if (cropParams.sourceUri == null) {
                    FileLogger.logEvent("IMG_PICK", "cropParams.sourceUri == null" + ", from = " + from);
                    return;
                }
                FileLogger.logEvent("IMG_PICK", "useSystemCrop = " + cropParams.autoRotate + ", from = " + from);
                // autoRotate chooses between the system crop path in handleCropResult and the
                // in-app CropActivity.
                if (cropParams.autoRotate) {
                    handleCropResult(cropHandler, requestCode, resultCode, resultData, from);
                } else {
                    CropActivity.launchPage(cropHandler.getActivity2(), cropParams.sourceUri, from);
                }
            } else if (requestCode == 203) {
                // sourceUri is cleared before the result is read, so a later pick starts without
                // the old source.
                cropParams.resetSourceUri();

                final CropImage.ActivityResult result = resultData == null ? null : resultData.getParcelableExtra(CropImage.ACTIVITY_RESULT);
                if (result != null) {
                    cropHandler.onFilePicked(result.uri);
                }
            }
        } else {
            // Any result other than OK lands here. For 127 with autoRotate on, the failed system
            // crop falls back to CropActivity on sourceUri and turns autoRotate off. It also
            // stores false under a preference key so the system crop is not chosen again.
            if (requestCode == 127) {
                if (!cropParams.autoRotate) {
                    cropParams.resetSourceUri();
                    FileLogger.logEvent("IMG_PICK", "self crop failed" + ", from = " + from);
                    return;
                }
                if (cropParams.sourceUri == null) {
                    FileLogger.logEvent("IMG_PICK", "cropParams.sourceUri == null" + ", from = " + from);

                    return;
                }
                CropActivity.launchPage(cropHandler.getActivity2(), cropParams.sourceUri, from);
                cropParams.autoRotate = false;
                final Preferences preferences = f0_2.k();
                // The 15-byte key is built at run time by XORing each byte with the two-byte mask
                // in turn. Index 0 uses mask[0], index 1 uses mask[1], index 2 uses mask[0] again,
                // and so on. The bytes are then read as UTF-8.
                final byte[] keyBytes = {120, 51, 104, 31, 126, 57, 126, 52, 104, 45, 82, 35, 127, 47, 125};
                final byte[] mask = {13, 64};
                for (int index = 0, maskIndex = 0; index < 15; index++, maskIndex++) {
                    if (maskIndex >= 2) {
                        maskIndex = 0;
                    }
                    keyBytes[index] ^= mask[maskIndex];
                }
                final String key = new String(keyBytes, StandardCharsets.UTF_8);
                // The false value is written both through the preferences editor and through
                // putCache.
                preferences.editor.putBoolean(key, false);
                preferences.putCache(key, Boolean.FALSE);
            }
            // Every non-OK result ends by clearing sourceUri. In the fallback path this happens
            // after launchPage has already received the uri.
            cropParams.resetSourceUri();
        }
    }

    public static void onPhotoCropped(final ShareCallback cropHandler, final ImagePicker cropParams, final String getSmartFilePath) {
        if (!cropParams.circleCrop) {
            boolean result = false;
            Uri cropUri = null;
            if (!TextUtils.isEmpty(getSmartFilePath)) {
                final Uri fromUri = Uri.parse("file://" + getSmartFilePath);
                cropUri = createCropOutputUri("", cropParams.outputPath);
                result = ImageCompressor.compressImage(fromUri, cropUri);
            }
            if (result) {
                FileLogger.logEvent("IMG_PICK", "onPhotoCropped compress false result true");
                cropHandler.onFilePicked(cropUri);
            } else {
                FileLogger.logEvent("IMG_PICK", "onPhotoCropped compress false result false");
                cropParams.circleCrop = false;
                cropHandler.onImagePicked(cropParams.outputUri);
            }
            return;
        }
        boolean result = false;
        Uri cropUri = null;
        if (cropParams.outputUri != null) {
            cropUri = createCropOutputUri("", cropParams.outputPath);
            result = ImageCompressor.compressImage(cropParams.outputUri, cropUri);
        }
        if (result) {
            FileLogger.logEvent("IMG_PICK", "onPhotoCropped compress true result true");
            cropHandler.onFilePicked(cropUri);
        } else {
            cropParams.circleCrop = false;
            FileLogger.logEvent("IMG_PICK", "onPhotoCropped compress true result false");
            cropHandler.onImagePicked(cropParams.outputUri);
        }
    }

    /**
     * Hands the picker's current sourceUri to CropActivity. The presenter is dereferenced without
     * a null check, so it must be set.
     */
    public static void sendSourceImage(ShareCallback cropHandler, final int from) {
        final ImagePicker cropParams = cropHandler.getPresenter();
        CropActivity.launchPage(cropHandler.getActivity2(), cropParams.sourceUri, from);
    }

    /**
     * Returns false if external storage is not mounted, if bm is null, or if writing the JPEG
     * fails. The bitmap is written at quality 100 to <external pictures
     * dir>/Avatar/avatar_pic/<millis>.jpg. It is then inserted into MediaStore and a media scan is
     * broadcast. A FileNotFoundException from the insert is only printed, so the method still
     * returns true once the file is written.
     */
    public static boolean saveAvatarBitmap(final Context context, final Bitmap bm) {
        final String sdCardStatus = Environment.getExternalStorageState();
        if (!sdCardStatus.equals(Environment.MEDIA_MOUNTED)) {

            return false;
        }
        if (bm == null) {

            return false;
        }
        final String path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + "Avatar";
        final File file = new File(path, "avatar_pic");
        boolean isSuccess = true;
        if (!file.exists()) {
            // mkdirs creates the whole chain, including Avatar and avatar_pic, when they are
            // absent.
            file.mkdirs();
        }
        final String fileName = System.currentTimeMillis() + ".jpg";
        final File f = new File(file, fileName);
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        if (!isSuccess) {

            return false;
        }
        try {
            if (f.exists() && !TextUtils.isEmpty(fileName)) {
                MediaStore.Images.Media.insertImage(AppManager.application.getContentResolver(), f.getAbsolutePath(), fileName, null);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        final Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(f));
        AppManager.application.sendBroadcast(intent);

        return true;
    }

    public static boolean saveAvatarBitmap(final Context context, final String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return false;
        }
        return saveAvatarBitmap(context, BitmapFactory.decodeFile(imagePath));
    }

    public static void saveAvatarBitmapAsync(final Context context, final String imagePath, final ResultCallback callback) {
        HandlerThreads.postPrimary(new Runnable() {
            @Override
            public void run() {
                boolean success = saveAvatarBitmap(context, imagePath);
                if (callback != null) {
                    callback.onResult(success ? 1 : 2, imagePath);
                }
            }
        });
    }

    public static void saveVideoToGallery(final Context appContext, final String srcPath, final ResultCallback callback) {
        HandlerThreads.postPrimary(new Runnable() {
            @Override
            public void run() {
                boolean success = true;

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    String destDirName = Environment.DIRECTORY_DCIM;
                    File dcimPath = Environment.getExternalStoragePublicDirectory(destDirName);
                    File srcFile = new File(srcPath);
                    File dir = new File(dcimPath, appContext.getPackageName());
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File destFile = new File(dcimPath, appContext.getPackageName() + File.separator + srcFile.getName());
                    FileInputStream in = null;
                    BufferedOutputStream out = null;
                    try {
                        in = new FileInputStream(srcFile);
                        out = new BufferedOutputStream(new FileOutputStream(destFile));
                        byte[] bytes = new byte[1024];
                        int len;
                        // read returns -1 at end of stream. Because the loop stops on any value of
                        // zero or less, exactly the bytes read are written, in 1024-byte chunks.
                        while ((len = in.read(bytes)) > 0) {

                            out.write(bytes, 0, len);
                        }
                        //scan file
                        MediaScannerConnection.scanFile(appContext,
                                new String[]{destFile.getAbsolutePath()},
                                new String[]{"video/*"},
                                MediaScanListener.INSTANCE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        success = false;
                    } finally {
                        try {
                            if (in != null) {
                                in.close();
                            }
                            if (out != null) {
                                out.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        ContentResolver contentResolver = appContext.getContentResolver();
                        File srcFile = new File(srcPath);
                        long currentTimeMillis = System.currentTimeMillis();
                        ContentValues contentValues = buildVideoContentValues(appContext, srcFile, currentTimeMillis);
                        Uri insertUri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);

                        // Inside this branch the SDK check already holds. The bytes are copied
                        // only when the app also targets Q or later; otherwise only the row is
                        // created.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && appContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
                            OutputStream outputStream = contentResolver.openOutputStream(insertUri);
                            Files.copy(srcFile.toPath(), outputStream);
                            outputStream.close();
                        }

                        // The same ContentValues object is reused so the update sets nothing but
                        // is_pending = 0, which makes the inserted video visible.
                        contentValues.clear();
                        contentValues.put("is_pending", 0);
                        appContext.getContentResolver().update(insertUri, contentValues, null, null);
                        appContext.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", insertUri));
                    } catch (Exception e) {
                        e.printStackTrace();
                        success = false;
                    }

                }

                callback.onResult(success ? 1 : 2, null);
            }
        });
    }

    /**
     * Shows the R.string.kdy toast using the application context.
     */
    public static void showToast() {
        ToastUtils.show(AppManager.application, R.string.kdy, 0);
    }

    /**
     * Lists the request codes that onActivityResult handles (127, 128, 129 and 203), so a caller
     * can decide whether to route a result here.
     */
    public static boolean isCropRequest(final int requestCode) {
        return requestCode == 129 ||
                requestCode == 128 ||
                requestCode == 127 ||
                requestCode == 203;
    }
}
