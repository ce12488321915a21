/*
 * Shows a bottom-style popup window for one image file, with save, cancel and detail buttons. The
 * optional scanning constructor decodes QR codes from the image on a background thread, stores
 * them in results, and then on the main thread shows the detail button only when exactly one code
 * was found. Save either copies the file byte for byte or re-encodes it as JPEG, depending on
 * expectedTag, into a timestamped file under the app's external pictures directory, and then hands
 * the file to notifyGallery. Detail starts XZ with the single code's text, and a release above a
 * referenced view dismisses the popup.
 */
package app.share2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.beldetia.common.resource.LMBitmapHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

import app.ui5.XZ;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.util.CryptoTables;
import app.text.TextBuilder;
import app.net.http.HttpClient2;
import app.ui7.SafePopupWindow;
import app.res.ResourceProvider;

import app.tools.BitmapLoader;
import app.dialog20.DialogHelper;
import app.helper.ResourceHelper;

/**
 * Popup built entirely in code from a layout looked up by name; both constructors call initView
 * before doing anything else, so the button fields are set before any listener or background task
 * can touch them.
 */
@SuppressLint("ViewConstructor")
public class ImageSharePopup extends SafePopupWindow {
    public Button cancelButton;
    public Button saveButton;
    /**
     * Holds the application context, not the Activity passed in, so toasts, dialogs and the detail
     * activity launch all run against the application context.
     */
    public Context context;
    public View contentView;
    /**
     * Compared in the save branch to decide between a raw file copy and a bitmap re-encode.
     */
    public String expectedTag;
    /**
     * Source file for saving and scanning; when it is empty, initView attaches no click listeners
     * at all.
     */
    public String imagePath;
    /**
     * Written once by the scan thread and read by the main-thread callback and the detail click;
     * it stays null when scanning was not requested, is still running, or found nothing.
     */
    public Result[] results;
    public Button detailButton;
    /**
     * Variant without QR scanning: results stays null, so a detail click only hides the detail
     * button.
     */
    public ImageSharePopup(final Activity context, String image, String expected) {
        super(context);
        imagePath = image;
        expectedTag = expected;
        this.context = context.getApplicationContext();
        initView();
    }

    /**
     * Same set-up as the three-argument constructor; when qrscan is true it also starts a worker
     * thread that decodes QR codes from imagePath and updates the detail button.
     */
    public ImageSharePopup(final Activity context, String image, String expected, boolean qrscan) {
        super(context);
        imagePath = image;
        expectedTag = expected;
        this.context = context.getApplicationContext();
        initView();
        if (qrscan) {
            // Decoding runs off the main thread because it reads and samples the whole image file.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String code = imagePath;
                    Map<DecodeHintType, Object> hints = new HashMap<>();
                    // This charset hint is only passed to the first, HybridBinarizer attempt; the
                    // fallback call passes null hints.
                    hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
                    Result[] decoded = null;
                    try {
                        QRCodeMultiReader reader = new QRCodeMultiReader();
                        final Bitmap qrcodeBitmap;
                        RGBLuminanceSource source;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A bounds-only decode fills outWidth and outHeight without allocating
                        // pixels, so the sample size can be chosen before the real decode.
                        options.inJustDecodeBounds = true;
                        LMBitmapHelper.decodeFile(code, options);
                        int w = options.outWidth;
                        int h = options.outHeight;
                        int sampleSize;
                        // Landscape images are scaled against 800 and portrait ones against 480,
                        // truncating the ratio: 2000x1000 gives 2000/800 = 2.5, so 2; 1000x1500
                        // gives 1500/480 = 3.125, so 3. Square images and anything within bounds,
                        // such as 600x500, fall through to 1.
                        if (w > h && w > 800) {
                            sampleSize = (int) (w / 800F);
                        } else if (w < h && h > 480) {
                            sampleSize = (int) (h / 480F);
                        } else {
                            sampleSize = 1;
                        }
                        // Keeps the sample size at least 1 before it is handed to the full decode.
                        options.inSampleSize = (sampleSize > 0 ? sampleSize : 1);
                        options.inJustDecodeBounds = false;
                        qrcodeBitmap = LMBitmapHelper.decodeFile(code, options);
                        // Pixels are copied row by row with the bitmap width as stride, matching
                        // the width and height given to RGBLuminanceSource.
                        int[] pixels = new int[qrcodeBitmap.getWidth() * qrcodeBitmap.getHeight()];
                        qrcodeBitmap.getPixels(pixels, 0, qrcodeBitmap.getWidth(), 0, 0, qrcodeBitmap.getWidth(), qrcodeBitmap.getHeight());
                        source = new RGBLuminanceSource(qrcodeBitmap.getWidth(), qrcodeBitmap.getHeight(), pixels);
                        // The hybrid binarizer is tried first; any exception from that attempt
                        // triggers a second try with GlobalHistogramBinarizer on the same
                        // luminance source.
                        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
                        try {
                            decoded = reader.decodeMultiple(binaryBitmap, hints);
                        } catch (Exception e) {
                            // fall back to another binarizer
                            binaryBitmap = new BinaryBitmap(new GlobalHistogramBinarizer(source));
                            try {
                            	// Only NotFoundException is swallowed here, leaving decoded null;
                            	// other exceptions from this attempt propagate to the outer catch.
                            	decoded = reader.decodeMultiple(binaryBitmap, null);
                            } catch (NotFoundException nfe) {
                                // no code found with either binarizer
                            }
                        }
                    } catch (Exception e) {
                        // Any failure in sizing, decoding or reading the bitmap ends here and
                        // leaves decoded null, so no UI update is posted.
                        e.printStackTrace();
                    }
                    // Published to the field so that both the posted runnable and later detail
                    // clicks see the same array.
                    results = decoded;
                    if (results != null) {
                        // View visibility is changed through a main-thread post because this code
                        // runs on the worker thread.
                        HttpClient2.postToMain(new Runnable() {
                            @Override
                            public void run() {
                                // Exactly one code makes the detail button visible; two or more
                                // codes hide it, since detail only handles a single result.
                                if (results.length == 1) {
                                    String qrcode = results[0].getText();
                                    detailButton.setVisibility(View.VISIBLE);
                                } else {
                                    detailButton.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Shared by all three buttons: the popup is dismissed first, then the clicked view is matched
     * against saveButton and detailButton, so cancel does nothing beyond the dismiss and the
     * tracking call.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    dismiss();

                    if (v == saveButton) {
                        CryptoTables.tableF.decode(new byte[]{}, new byte[]{});
                        String path = imagePath;
                        // A match takes the raw-copy path, which keeps the original file bytes;
                        // any other tag decodes the image and writes it again as JPEG.
                        if (expectedTag.equals(CryptoTables.tableF.decode(new byte[]{}, new byte[]{}))) {
                            path = imagePath;
                            // External storage must be mounted before anything is written;
                            // otherwise a message dialog is shown instead.
                            if (!isSdCardMounted()) {
                                byte[] data = {};
                                byte[] key = {-64, 112};
                                int index = 0;
                                int keyIndex = 0;
                                while (index < 22) {
                                    if (keyIndex >= 2) {
                                        keyIndex = 0;
                                    }
                                    data[index] ^= key[keyIndex];
                                    index++;
                                    keyIndex++;
                                }
                                DialogHelper.showMessage(context, ResourceHelper.getString(context, new String(data, StandardCharsets.UTF_8)));
                            } else if (!TextUtils.isEmpty(path)) {
                                // The target directory is the app-specific external pictures
                                // directory plus a separator, extended by appendDecoded and then
                                // joined with a further child name; it is created on demand.
                                StringBuilder dirBuilder = new StringBuilder()
                                        .append(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES))
                                        .append(File.separator);
                                File dir = new File(TextBuilder.appendDecoded(CryptoTables.tableF, new byte[]{}, new byte[]{}, dirBuilder),
                                        CryptoTables.tableF.decode(new byte[]{}, new byte[]{}));
                                if (!dir.exists()) {
                                    dir.mkdirs();
                                }
                                // The name starts with the current time in milliseconds, so saves
                                // made in different milliseconds get distinct files in the same
                                // directory.
                                String fileName = TextBuilder.appendDecoded(CryptoTables.tableF, new byte[]{}, new byte[]{},
                                        new StringBuilder().append(System.currentTimeMillis()));
                                File file = new File(dir, fileName);

                                FileChannel in = null, out = null;
                                FileInputStream inStream = null;
                                FileOutputStream outStream = null;
                                File f2 = new File(path);
                                try {
                                    // The input file and the output file are both opened before
                                    // the channels are taken, so a missing source fails before any
                                    // copy begins.
                                    inStream  = new FileInputStream(f2);
                                    outStream = new FileOutputStream(file);
                                    in = inStream.getChannel();
                                    out = outStream.getChannel();
                                    // Copies from position 0 for the source's full size straight
                                    // into the output channel.
                                    in.transferTo(0, in.size(), out);
                                } catch (IOException e) {
                                    byte[] data = {};
                                    byte[] key = {47, -53};
                                    int keyIndex = 0;
                                    int index = 0;
                                    while (index < 14) {
                                        if (keyIndex >= 2) {
                                            keyIndex = 0;
                                        }
                                        data[index] ^= key[keyIndex];
                                        index++;
                                        keyIndex++;
                                    }
                                    DialogHelper.showMessage(context, ResourceHelper.getString(context, new String(data, StandardCharsets.UTF_8)));
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        if (inStream != null) inStream.close();
                                        if (in != null) in.close();
                                        if (outStream != null) outStream.close();
                                        if (out != null) out.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Called even after a failed copy; notifyGallery itself only
                                // inserts into the media store when the file exists and the name
                                // is non-empty.
                                notifyGallery(file, fileName);
                            } else {
                                byte[] data = {};
                                byte[] key = {102, -95};
                                int index = 0;
                                int keyIndex = 0;
                                while (index < 18) {
                                    if (keyIndex >= 2) {
                                        keyIndex = 0;
                                    }
                                    data[index] ^= key[keyIndex];
                                    index++;
                                    keyIndex++;
                                }
                                DialogHelper.showMessage(context, ResourceHelper.getString(context, new String(data, StandardCharsets.UTF_8)));
                            }
                        } else {
                            path = imagePath;
                            // The bitmap is loaded before the storage check, and the null check
                            // below it reports a failed load.
                            Bitmap bitmap = BitmapLoader.load(path, context, true);
                            if (!isSdCardMounted()) {
                                byte[] data = {};
                                byte[] key = {39, -3};
                                int index = 0;
                                int keyIndex = 0;
                                while (index < 22) {
                                    if (keyIndex >= 2) {
                                        keyIndex = 0;
                                    }
                                    data[index] ^= key[keyIndex];
                                    index++;
                                    keyIndex++;
                                }
                                DialogHelper.showMessage(context, ResourceHelper.getString(context, new String(data, StandardCharsets.UTF_8)));
                            } else if (bitmap == null) {
                                byte[] data = {};
                                byte[] key = {4, -113};
                                int index = 0;
                                int keyIndex = 0;
                                while (index < 18) {
                                    if (keyIndex >= 2) {
                                        keyIndex = 0;
                                    }
                                    data[index] ^= key[keyIndex];
                                    index++;
                                    keyIndex++;
                                }
                                DialogHelper.showMessage(context, ResourceHelper.getString(context, new String(data, StandardCharsets.UTF_8)));
                             } else {
                                 // Same directory and timestamped naming as the raw-copy branch,
                                 // so both save modes write to one folder.
                                 StringBuilder dirBuilder = new StringBuilder()
                                         .append(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES))
                                         .append(File.separator);
                                 File dir = new File(TextBuilder.appendDecoded(CryptoTables.tableF, new byte[]{}, new byte[]{}, dirBuilder),
                                         CryptoTables.tableF.decode(new byte[]{}, new byte[]{}));
                                 if (!dir.exists()) {
                                     dir.mkdirs();
                                 }
                                 String fileName = TextBuilder.appendDecoded(CryptoTables.tableF, new byte[]{}, new byte[]{},
                                         new StringBuilder().append(System.currentTimeMillis()));
                                 File file = new File(dir, fileName);

                                 FileOutputStream fos = null;
                                 try {
                                     fos = new FileOutputStream(file);
                                     // JPEG at quality 100, the highest setting, so the re-encode
                                     // loses as little detail as the format allows.
                                     bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                     fos.flush();
                                     fos.close();
                                 } catch (FileNotFoundException e) {
                                     byte[] data = {};
                                     byte[] key = {-55, -108};
                                     int index = 0;
                                     int keyIndex = 0;
                                     while (index < 21) {
                                         if (keyIndex >= 2) {
                                             keyIndex = 0;
                                         }
                                         data[index] ^= key[keyIndex];
                                         index++;
                                         keyIndex++;
                                     }
                                     DialogHelper.showMessage(context, ResourceHelper.getString(context, new String(data, StandardCharsets.UTF_8)));
                                     e.printStackTrace();
                                 } catch (IOException e) {
                                     byte[] data = {};
                                     byte[] key = {-45, -121};
                                     int index = 0;
                                     int keyIndex = 0;
                                     while (index < 14) {
                                         if (keyIndex >= 2) {
                                             keyIndex = 0;
                                         }
                                         data[index] ^= key[keyIndex];
                                         index++;
                                         keyIndex++;
                                     }
                                     DialogHelper.showMessage(context, ResourceHelper.getString(context, new String(data, StandardCharsets.UTF_8)));
                                     e.printStackTrace();
                                 } catch (Exception e) {
                                     byte[] data = {};
                                     byte[] key = {105, -22};
                                     int index = 0;
                                     int keyIndex = 0;
                                     while (index < 14) {
                                         if (keyIndex >= 2) {
                                             keyIndex = 0;
                                         }
                                         data[index] ^= key[keyIndex];
                                         index++;
                                         keyIndex++;
                                     }
                                     DialogHelper.showMessage(context, ResourceHelper.getString(context, new String(data, StandardCharsets.UTF_8)));
                                     e.printStackTrace();
                                 }

                                 // Runs after every write attempt in this branch, including failed
                                 // ones, as in the raw-copy path.
                                 notifyGallery(file, fileName);
                            }
                        }
                    }
                    Button btncancel;
                    btncancel = cancelButton;
                    Button btndetail;
                    btndetail = detailButton;
                    // The detail click reads the stored scan results; the scan may still be
                    // running at this point.
                    if (v == btndetail) {
                        // Only a single decoded code is forwarded, matching the visibility rule
                        // applied when the scan finishes.
                        if (results != null && results.length == 1) {
                            Context ctx = context;
                            Intent i = new Intent(ctx, XZ.class);
                            byte[] data = {};
                            byte[] key = {-109, -128};
                            int length = data.length;
                            int keyLength = key.length;
                            int index = 0;
                            int keyIndex = 0;
                            while (index < length) {
                                if (keyIndex >= keyLength) {
                                    keyIndex = 0;
                                }
                                data[index] ^= key[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            i.putExtra(new String(data, StandardCharsets.UTF_8), results[0].getText());
                            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which Android requires
                            // when an activity is started from a non-Activity context such as the
                            // application context used here.
                            i.addFlags(268435456);
                            // The decoded QR text travels to XZ as the one string extra on the
                            // intent.
                            context.startActivity(i);
                        } else {
                            // With no results or several of them, the button is hidden so it is
                            // not offered again.
                            detailButton.setVisibility(View.GONE);
                        }
                    }
                    // Runs at the end of every click, for all three buttons, after the click has
                    // been handled.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            };

    /**
     * Both save branches call this before writing; a false result leads to a message dialog
     * instead of a file.
     */
    public boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();
        // XOR-decode the state to compare against
        byte[] data = {};
        byte[] key = {-24, -40};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        // The ternary returns the same value that equals already produces.
        return state.equals(new String(data, StandardCharsets.UTF_8)) ? true : false;
    }


    /**
     * Registers a saved image in the system gallery, sends a broadcast carrying the file's URI,
     * and then shows a toast naming the saved path.
     */
    public void notifyGallery(File file, String name) {
        try {
            // Insertion is skipped for a missing file or an empty name, so the failed-save paths
            // that still call this do not add empty entries.
            if(file.exists() && !TextUtils.isEmpty(name)) {
                // insertImage is given the absolute path with the name as title and no
                // description; a FileNotFoundException is only logged, and the broadcast and toast
                // still follow.
                MediaStore.Images.Media.insertImage(this.context.getContentResolver() , file.getAbsolutePath() , name , null);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        byte[] actionData = {};
        byte[] actionKey = {-44, -128};
        int actionIndex = 0;
        int actionKeyIndex = 0;
        while (actionIndex < 45) {
            if (actionKeyIndex >= 2) {
                actionKeyIndex = 0;
            }
            actionData[actionIndex] ^= actionKey[actionKeyIndex];
            actionIndex++;
            actionKeyIndex++;
        }
        final String action = new String(actionData, StandardCharsets.UTF_8);
        Intent intent = new Intent(action);
        // Uri.fromFile gives a file-scheme URI for the saved file as the broadcast's data.
        intent.setData(Uri.fromFile(file));
        this.context.sendBroadcast(intent);
        byte[] textData = {};
        byte[] textKey = {-123, 25};
        int textIndex = 0;
        int textKeyIndex = 0;
        while (textIndex < 29) {
            if (textKeyIndex >= 2) {
                textKeyIndex = 0;
            }
            textData[textIndex] ^= textKey[textKeyIndex];
            textIndex++;
            textKeyIndex++;
        }
        // The toast text is a string resource looked up by name followed by the file's absolute
        // path.
        String text = new StringBuilder().append(ResourceHelper.getString(this.context, new String(textData, StandardCharsets.UTF_8))).append("").append(file.getAbsolutePath()).toString();
        final String dd = text;
        byte[] resourceData = {};
        byte[] resourceKey = {-35, 44};
        int resourceIndex = 0;
        int resourceKeyIndex = 0;
        while (resourceIndex < 20) {
            if (resourceKeyIndex >= 2) {
                resourceKeyIndex = 0;
            }
            resourceData[resourceIndex] ^= resourceKey[resourceKeyIndex];
            resourceIndex++;
            resourceKeyIndex++;
        }
        // The toast is shown with a duration of 1000 and a drawable resolved by name through
        // ResourceHelper.
        ResourceHelper.makeToast(this.context, dd, 1000, ResourceHelper.getDrawableId(this.context, new String(resourceData, StandardCharsets.UTF_8))).show();
    }

    /**
     * Builds the popup: it inflates the layout, finds and labels the three buttons, and sets the
     * size, focus, animation, background and touch handling. Both constructors run it before the
     * scan thread is started.
     */
    public final void initView() {
        // The inflater comes from a system service named by a decoded string, and the layout id is
        // resolved by name at runtime rather than through a generated R constant.
        contentView = ((LayoutInflater) context.getSystemService(CryptoTables.tableF.decode(new byte[]{}, new byte[]{}))).inflate(ResourceHelper.getIdentifier(this.context, CryptoTables.tableF.decode(new byte[]{}, new byte[]{}), CryptoTables.tableF.decode(new byte[]{}, new byte[]{})), null);
        saveButton = (Button) contentView.findViewById(ResourceHelper.getIdentifier(this.context, CryptoTables.tableF.decode(new byte[]{}, new byte[]{}), CryptoTables.tableF.decode(new byte[]{}, new byte[]{})));
        saveButton.setText(ResourceHelper.getString(this.context, CryptoTables.tableF.decode(new byte[]{}, new byte[]{})));
        cancelButton = (Button) contentView.findViewById(ResourceHelper.getIdentifier(this.context, CryptoTables.tableF.decode(new byte[]{}, new byte[]{}), CryptoTables.tableF.decode(new byte[]{}, new byte[]{})));
        cancelButton.setText(ResourceHelper.getString(this.context, CryptoTables.tableF.decode(new byte[]{}, new byte[]{})));
        detailButton = (Button) contentView.findViewById(ResourceHelper.getIdentifier(context, CryptoTables.tableF.decode(new byte[]{}, new byte[]{}), CryptoTables.tableF.decode(new byte[]{}, new byte[]{})));
        detailButton.setText(ResourceHelper.getString(this.context, CryptoTables.tableF.decode(new byte[]{}, new byte[]{})));
        // The inflated view becomes the popup's content, so layout changes take effect here
        // without touching the constructors.
        setContentView(contentView);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the popup spans the full width and is
        // only as tall as its content.
        setWidth(-1);
        setHeight(-2);
        // Focusable lets the popup take touch and key input, including dismissal by back press.
        setFocusable(true);
        setAnimationStyle(ResourceHelper.getIdentifier(this.context, CryptoTables.tableF.decode(new byte[]{}, new byte[]{}), CryptoTables.tableF.decode(new byte[]{}, new byte[]{})));
        // -1342177280 is the ARGB value 0xB0000000, a translucent black behind the buttons.
        setBackgroundDrawable(new ColorDrawable(-1342177280));

        // dismiss when released above the referenced view
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                byte[] groupData = {14, 44};
                byte[] groupKey = {103, 72};
                int groupLength = groupData.length;
                int groupKeyLength = groupKey.length;
                int groupIndex = 0;
                int groupKeyIndex = 0;
                while (groupIndex < groupLength) {
                    if (groupKeyIndex >= groupKeyLength) {
                        groupKeyIndex = 0;
                    }
                    groupData[groupIndex] ^= groupKey[groupKeyIndex];
                    groupIndex++;
                    groupKeyIndex++;
                }
                String group = new String(groupData, StandardCharsets.UTF_8);
                byte[] entryData = {};
                byte[] entryKey = {-113, 127};
                int entryLength = entryData.length;
                int entryKeyLength = entryKey.length;
                int entryIndex = 0;
                int entryKeyIndex = 0;
                while (entryIndex < entryLength) {
                    if (entryKeyIndex >= entryKeyLength) {
                        entryKeyIndex = 0;
                    }
                    entryData[entryIndex] ^= entryKey[entryKeyIndex];
                    entryIndex++;
                    entryKeyIndex++;
                }

                // The referenced view's top edge, relative to its parent, serves as the boundary
                // for the touch listener; the view is found by an identifier resolved from the two
                // strings built above.
                int height = contentView.findViewById(ResourceHelper.getIdentifier(context, group, new String(entryData, StandardCharsets.UTF_8))).getTop();

                // getY is relative to contentView, the view this listener is attached to, so it is
                // compared against the top edge in the same frame.
                int y = (int)event.getY();
                // Only a release is checked, so a press that starts below the boundary but ends
                // above it still dismisses the popup.
                if( event.getAction() == MotionEvent.ACTION_UP) {
                    if( y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the content view, including moves and
                // presses that do not dismiss.
                return true;
            }
        });

        // Button colours and click listeners are applied only when an image path is present; with
        // an empty path the buttons keep their layout defaults and do nothing when pressed.
        if (!TextUtils.isEmpty(imagePath)) {
            saveButton.setTextColor(ResourceProvider.getInstance().getColor(ResourceHelper.getIdentifier(this.context, CryptoTables.tableF.decode(new byte[]{}, new byte[]{}), CryptoTables.tableF.decode(new byte[]{}, new byte[]{}))));
            cancelButton.setTextColor(ResourceProvider.getInstance().getColor(ResourceHelper.getIdentifier(this.context, CryptoTables.tableF.decode(new byte[]{}, new byte[]{}), CryptoTables.tableF.decode(new byte[]{}, new byte[]{}))));
            detailButton.setTextColor(ResourceProvider.getInstance().getColor(ResourceHelper.getIdentifier(this.context, CryptoTables.tableF.decode(new byte[]{}, new byte[]{}), CryptoTables.tableF.decode(new byte[]{}, new byte[]{}))));
            // All three buttons share clickListener, which tells them apart by comparing the
            // clicked view to the fields.
            cancelButton.setOnClickListener(clickListener);
            saveButton.setOnClickListener(clickListener);
            detailButton.setOnClickListener(clickListener);
        }
    }

}
