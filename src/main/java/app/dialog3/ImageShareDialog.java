/*
 * Shows a processed screenshot in a share dialog. showImage decodes the file on a background
 * thread, crops away the top bar height, scales down to at most 720px wide, optionally draws a
 * logo, and saves that version to get imagePath. It then rounds the corners into bitmap and posts
 * back to show the dialog. The save button passes imagePath to ShareDialogListener. Cancel or
 * dismiss drops bitmap and calls onDismiss once.
 */
package app.dialog3;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import app.async.AsyncExecutors;
import app.async.pool.ParamEncoder;
import app.chat.join.ImageWatcher;
import app.chat3.PaintFactory;
import app.res.ResourceProvider;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.widget.BitmapGuardImageView;

import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class ImageShareDialog implements DialogInterface.OnDismissListener, View.OnClickListener
{
  public Activity activity;
  public BitmapGuardImageView imageView;
  public Dialog2 dialog;
  public String imagePath;
  public Bitmap bitmap;
  public ShareDialogListener listener;
  public View container;
  public LMTextView textView;
  public ImageShareDialog(Activity paramActivity){
    this.activity = paramActivity;
    Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(paramActivity);
    // The dialog id is built by XORing these bytes with a two-byte key used in turn.
    byte[] idBytes = {27, -52, 58, -54, 45, -63, 27, -57, 39, -37, 27, -57, 41, -35, 45};
    byte[] idKey = {72, -81};
    for (int i = 0, k = 0; i < idBytes.length; i++, k++) {
      if (k >= idKey.length) {
        k = 0;
      }
      idBytes[i] ^= idKey[k];
    }
    builder.id = new String(idBytes, StandardCharsets.UTF_8);
    builder.setLayoutRes(R.layout.cni);
    builder.onCancelListener = new DialogDismissListener(this);
    Dialog2 localDialog2 = builder.build();
    this.dialog = localDialog2;
    this.imageView = ((BitmapGuardImageView)localDialog2.findViewById3(R.id.irx));
    this.textView = ((LMTextView)this.dialog.findViewById3(R.id.izd));
    this.container = this.dialog.findViewById3(R.id.atv);
    this.textView.setOnClickListener(this);
    this.container.setOnClickListener(this);
  }

  @SensorsDataInstrumented
  public void onClick(View paramView)
  {
    int i = paramView.getId();
    // Save dismisses first and then reports imagePath, which is still null if showImage has not
    // finished. Both branches end with the click being tracked.
    if (i == R.id.izd)
    {
      this.dialog.dismiss();
      if (this.listener != null)
        this.listener.onSaveClick(this.imagePath);
    }
    else if (i == R.id.atv) {
      this.dialog.dismiss();
    }

    SensorsDataAutoTrackHelper.trackViewOnClick(paramView);
  }

  public void onDismiss(DialogInterface paramDialogInterface)
  {
    // Dismissal notifies the listener only once per shown bitmap, because the field is nulled
    // before the call.
    if ((this.bitmap != null) && (!this.bitmap.isRecycled())) {
      this.bitmap = null;
      if (this.listener != null)
        this.listener.onDismiss();
    }
  }

  public void showImage(final String path)
  {
    // Read on the calling thread before the background task starts. The corner radius used later
    // is a quarter of this value, converted as dp.
    final float cornerSize = ResourceProvider.getInstance().getDimension2(R.dimen.zh);
    Runnable task = new Runnable() {
      public void run() {
        String localPath = path;
        String str = ImageWatcher.CLASS_NAME;
        BitmapFactory.Options options1 = new BitmapFactory.Options();
        // The first decode reads only the dimensions. A height of exactly 3840 selects
        // inSampleSize 2, which halves both sides; any other height is decoded at full size.
        options1.inJustDecodeBounds = true;
        LMBitmapHelper.decodeFile(localPath, options1);
        if (options1.outHeight == 3840) {
          options1.inSampleSize = 2;
          options1.inJustDecodeBounds = false;
        }
        else {
          options1.inJustDecodeBounds = false;
        }
        Bitmap source = LMBitmapHelper.decodeFile(localPath, options1);
        Bitmap logo = null;
        Bitmap cropped;
        if (source != null) {
          int navBarHeight = ScreenUtils.getNavBarHeight();
          // Rows covered by the top bar are skipped, and the height is capped at the usable screen
          // height. Example: a 1080 by 2340 source with a 100px bar and 2000 usable gives a
          // 2000-row crop, scaled by 720/1080 to 720 by 1333.
          int cropHeight = Math.min(ScreenUtils.getUsableHeight(), source.getHeight() - navBarHeight);
          Matrix matrix = new Matrix();
          float scale = 1.0F;
          if (source.getWidth() > 720.0F) {
            scale = 720.0F / source.getWidth();
          }
          matrix.postScale(scale, scale);
          // An empty crop or a zero width leaves cropped null, and the task then returns without
          // showing anything.
          if (cropHeight > 0 && source.getWidth() > 0) {
            cropped = Bitmap.createBitmap(source, 0, navBarHeight, source.getWidth(), cropHeight, matrix, false);
            byte[] firstBytes = {38, 121, 21, 108, 16, 106, 0, 56, 45, 125, 12, 127, 13, 108, 95};
            byte[] firstKey = {101, 24};
            for (int i = 0, k = 0; i < firstBytes.length; i++, k++) {
              if (k >= firstKey.length) {
                k = 0;
              }
              firstBytes[i] ^= firstKey[k];
            }
            new String(firstBytes, StandardCharsets.UTF_8);
            source.getHeight();
            byte[] secondBytes = {71, 33, 94, 100, 106, 37, 89, 48, 92, 54, 76, 100, 97, 33, 64, 35, 65, 48, 19};
            byte[] secondKey = {41, 68};
            for (int i = 0, k = 0; i < secondBytes.length; i++, k++) {
              if (k >= secondKey.length) {
                k = 0;
              }
              secondBytes[i] ^= secondKey[k];
            }
            new String(secondBytes, StandardCharsets.UTF_8);
            cropped.getHeight();
          }
          else {
            cropped = null;
          }
        }
        else {
          cropped = null;
        }
        if (cropped == null) {
          return;
        }
        if(!CommonsSDK.isWatermarkDisabled()){
          Bitmap logoSource = LMBitmapHelper.decodeResource(R.drawable.fcs);
          if (logoSource!=null){
            Matrix matrix = new Matrix();
            matrix.postScale(0.7f, 0.7f);
            logo = LMBitmapHelper.transformBitmap(logoSource, logoSource.getWidth(), logoSource.getHeight(), matrix, false);
          }
          if(logo!=null){
            // The logo is placed 10dp from the right edge. Its top is at four fifths of its own
            // height using integer division, so a 50px logo sits at y 40. It is drawn only if the
            // cropped bitmap is mutable.
            float localX = cropped.getWidth() - logo.getWidth() - ScreenUtils.dpToPixelsRounded(10);
            float localY = logo.getHeight()/5*4;
            if((cropped.isMutable()) && (!cropped.isRecycled())){
              new Canvas(cropped).drawBitmap(logo, localX, localY, new Paint());
            }
          }
        }
        System.currentTimeMillis();
        // The file is saved before corner rounding, so the saved image has square corners and
        // keeps the logo.
        ImageShareDialog.this.imagePath = ImageWatcher.saveBitmap(cropped, false);
        int i = ScreenUtils.dpToPixelsRounded(cornerSize / 4.0F);
        Bitmap rounded = LMBitmapHelper.createBitmap(Bitmap.Config.ARGB_8888, cropped.getWidth(), cropped.getHeight());
        Canvas localCanvas = new Canvas(rounded);
        float f4 = cropped.getWidth();
        float f3 = cropped.getHeight();
        RectF localRectF = new RectF(0.0F, 0.0F, f4, f3);
        Paint paint = PaintFactory.createPaint(true);
        float f2 = i;
        // The rounded rectangle sets the alpha mask. SRC_IN then draws the cropped image only
        // where that mask is opaque, which clips the corners.
        localCanvas.drawRoundRect(localRectF, f2, f2, paint);
        PorterDuff.Mode localMode = PorterDuff.Mode.SRC_IN;
        paint.setXfermode(new PorterDuffXfermode(localMode));
        localCanvas.drawBitmap(cropped, 0.0F, 0.0F, paint);
        ImageShareDialog.this.bitmap = rounded;
        Bitmap shownBitmap = ImageShareDialog.this.bitmap;
        ParamEncoder.forActivity(ImageShareDialog.this.activity).post(new Runnable() {
          public void run() {
            ImageShareDialog localImageShareDialog = ImageShareDialog.this;
            Bitmap localBitmap = localImageShareDialog.bitmap;
            // The task may finish after the activity has closed, so the dialog and toast are
            // skipped in that case.
            if ((localImageShareDialog.activity == null) || (localImageShareDialog.activity.isDestroyed()) || (localImageShareDialog.activity.isFinishing())) {
              return;
            }

            localImageShareDialog.imageView.setImageBitmap(localBitmap);
            localImageShareDialog.dialog.show();
            // Duration 0 is Toast.LENGTH_SHORT, and the toast is centered on screen.
            Toast toast = ToastUtils.makeHookedToast(localImageShareDialog.activity, ResourceProvider.getInstance().getString(R.string.aze), 0);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
          }
        });
      }
    };
    // The thread name is built by XORing these bytes with a two-byte key used in turn.
    byte[] nameBytes = {104, -67, 123, -88, 126, -82, 110, -117, 98, -88, 99, -77, 126, -88, 88, -88, 106, -88, 126, -81,
        105, -67, 121};
    byte[] nameKey = {11, -36};
    for (int i = 0, k = 0; i < nameBytes.length; i++, k++) {
      if (k >= nameKey.length) {
        k = 0;
      }
      nameBytes[i] ^= nameKey[k];
    }
    AsyncExecutors.startThread(task, new String(nameBytes, StandardCharsets.UTF_8), 10);
  }

  public static abstract interface ShareDialogListener
  {
    /**
     * Receives the saved file path, or null if no save has finished yet.
     */
    public abstract void onSaveClick(String paramString);

    public abstract void onDismiss();
  }
}
