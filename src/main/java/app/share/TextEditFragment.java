/*
 * Runs a dialog fragment where the user types a caption, picks one of seven colors and, on
 * confirm, turns the preview text into a bitmap sticker on the hosting EditorActivity. onResume
 * fills the editor either from a WrapText passed in the arguments under ARG_TEXT or from defaults,
 * then restores any text saved in onStop. Clicks only set the confirmed flag and dismiss; the real
 * work happens in onDestroyView, which creates or updates textItem, records saveMode and hands the
 * item to the activity's sticker view. selectedIndex, colors and the two view arrays stay
 * index-aligned, and selectColor keeps them in step.
 */
package app.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;

import strings.Decoders;
import codec.StringDecoder;
import app.listeners.InputLengthWatcher;
import app.main.EditorActivity;
import app.text3.ViewUtils;
import app.util3.ScreenUtils;
import widget.StickerView;

import com.beldetia.common.resource.LMBitmapHelper;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.obleno.recordlib.service.model.base.WrapBitmap;
import com.obleno.recordlib.service.model.base.WrapText;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Acts as the single click listener for the root view, the cancel and confirm buttons and all
 * seven color swatches, so every tap goes through onClick.
 */
public class TextEditFragment extends RecordDialogFragment implements View.OnClickListener {

    /**
     * Bundle key under which onResume looks for the WrapText to edit; the static block below
     * computes it once when the class loads.
     */
    public static final String ARG_TEXT;
    /**
     * Used with the one-argument EditText.setTextSize, which takes sp units, and also converted
     * via ScreenUtils.toSpPixels when an existing item is updated.
     */
    public float defaultTextSize = 40.005f;
    public View rootView;
    public EditText editText;
    public LMTextView previewView;

    /**
     * colorViews[i] and indicatorViews[i] belong to the same swatch and to colors[i]; only
     * indicatorViews is read later, by selectColor.
     */
    public View[] colorViews;
    public View[] indicatorViews;

    // true if user confirmed
    public boolean confirmed;

    public int[] colors;
    /**
     * Index into colors for the current pick; onDestroyView resets it to 0 so the next session
     * starts from the first color.
     */
    public int selectedIndex;

    /**
     * Non-null only while an existing item from the arguments is being edited; a null value at
     * dismissal means a new WrapText is created.
     */
    public WrapText textItem;
    /**
     * Set by onDestroyView: 2 means a new item was built, 1 means an existing one was updated, 0
     * means nothing was confirmed or the text was empty.
     */
    public int saveMode;/*0,1,2*/

    public String placeholderText;

    /**
     * onDestroyView casts this straight to EditorActivity, so any other implementation would fail
     * with ClassCastException.
     */
    public Callback2 callback;

    public View cancelButton;
    public View confirmButton;

    // string constants are XOR-decoded with a repeating key
    static {
        byte[] data = {};
        byte[] key = {117, 2};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            // The key index wraps after the last key byte, so with a two-byte key the data bytes
            // 0, 1, 2, 3 use key bytes 0, 1, 0, 1.
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        ARG_TEXT = new String(data, charset);
    }

    /**
     * Always hides the soft keyboard after the parent class's first-visible handling.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        hideKeyboard();
    }

    public interface Callback2 {

    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Toggles the soft input through the system service whose name is the decoded string,
        // using HIDE_NOT_ALWAYS.
        if (id == R.id.imq) {
            Context context = getContext();
            byte[] data = {};
            byte[] key = {1, 4};
            int i = 0;
            int k = 0;
            while (i < 12) {
                if (k >= 2) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            ((InputMethodManager) context.getSystemService(new String(data, charset))).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else if (id == R.id.dpc) {
            // Cancel leaves confirmed false, so onDestroyView records saveMode 0 and builds no new
            // item.
            super.onFirstVisible();
            hideKeyboard();
        } else if (id == R.id.dso) {
            // The flag must be set before the dialog closes, because onDestroyView reads it to
            // decide whether to save.
            confirmed = true;
            super.onFirstVisible();
            hideKeyboard();
        } else if (id == R.id.ine) {
            // Each swatch id maps to a fixed slot, so this order must match colors and the view
            // arrays filled in onCreateView.
            selectColor(0);
        } else if (id == R.id.imp) {
            selectColor(1);
        } else if (id == R.id.inf) {
            selectColor(2);
        } else if (id == R.id.imc) {
            selectColor(3);
        } else if (id == R.id.iln) {
            selectColor(4);
        } else if (id == R.id.imn) {
            selectColor(5);
        } else if (id == R.id.iml) {
            selectColor(6);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.anp, container, false);
        // 7 colors
        StringDecoder decoder = Decoders.decoder;
        // Parsed again each time the view is created; Color.parseColor throws
        // IllegalArgumentException on any string it cannot read.
        colors = new int[]{
                Color.parseColor(decoder.decode(new byte[]{}, new byte[]{})),
                Color.parseColor(decoder.decode(new byte[]{}, new byte[]{})),
                Color.parseColor(decoder.decode(new byte[]{}, new byte[]{})),
                Color.parseColor(decoder.decode(new byte[]{}, new byte[]{})),
                Color.parseColor(decoder.decode(new byte[]{}, new byte[]{})),
                Color.parseColor(decoder.decode(new byte[]{}, new byte[]{})),
                Color.parseColor(decoder.decode(new byte[]{}, new byte[]{}))};

        editText = rootView.findViewById(R.id.bvp);
        cancelButton = rootView.findViewById(R.id.dpc);
        confirmButton = rootView.findViewById(R.id.dso);

        previewView = rootView.findViewById(R.id.kjo);

        // The watcher gets the fragment itself, so it can reach the fragment's public fields.
        editText.addTextChangedListener(new InputLengthWatcher(this));

        colorViews = new View[7];
        indicatorViews = new View[7];

        colorViews[0] = rootView.findViewById(R.id.avj);
        indicatorViews[0] = rootView.findViewById(R.id.ltt);
        colorViews[1] = rootView.findViewById(R.id.avi);
        indicatorViews[1] = rootView.findViewById(R.id.lts);
        colorViews[2] = rootView.findViewById(R.id.avk);
        indicatorViews[2] = rootView.findViewById(R.id.ltu);
        colorViews[3] = rootView.findViewById(R.id.avf);
        indicatorViews[3] = rootView.findViewById(R.id.ltp);
        colorViews[4] = rootView.findViewById(R.id.ave);
        indicatorViews[4] = rootView.findViewById(R.id.lto);
        colorViews[5] = rootView.findViewById(R.id.avh);
        indicatorViews[5] = rootView.findViewById(R.id.ltr);
        colorViews[6] = rootView.findViewById(R.id.avg);
        indicatorViews[6] = rootView.findViewById(R.id.ltq);

        rootView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        rootView.findViewById(R.id.ine).setOnClickListener(this);
        rootView.findViewById(R.id.imp).setOnClickListener(this);
        rootView.findViewById(R.id.inf).setOnClickListener(this);
        rootView.findViewById(R.id.imc).setOnClickListener(this);
        rootView.findViewById(R.id.iln).setOnClickListener(this);
        rootView.findViewById(R.id.imn).setOnClickListener(this);
        rootView.findViewById(R.id.iml).setOnClickListener(this);

        // Watches the root view's bottom edge to switch the cursor on and off (see
        // KeyboardLayoutListener).
        rootView.addOnLayoutChangeListener(new KeyboardLayoutListener());

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Text is trimmed by ViewUtils.trimToken first, so input that trims to empty counts as
        // empty and saves nothing.
        String content = ViewUtils.trimToken(editText);
        if (confirmed && !TextUtils.isEmpty(content)) {
            WrapBitmap current = textItem;
            if (current == null) {
                // The constructor arguments are evaluated before the assignment, so captureBitmap
                // still sees a null textItem and returns the plain snapshot.
                textItem = new WrapText(content, colors[selectedIndex],
                        (int) editText.getTextSize(), captureBitmap());
                saveMode = 2;
            } else {
                saveMode = 1;
                // Marks the item so the callback branch below refreshes its bitmap and redraws the
                // overlay.
                current.setUpdate(true);
                textItem.setText(content);
                textItem.setColor(colors[selectedIndex]);
                textItem.setSize(ScreenUtils.toSpPixels(defaultTextSize));
                // captureBitmap runs before setBitmap, so it still reads the old bitmap and
                // location to record the previous centre.
                textItem.setBitmap(captureBitmap());
            }
        } else {
            saveMode = 0;
        }

        if (null != callback) {
            WrapText item = textItem;
            int mode = saveMode;
            EditorActivity activity = (EditorActivity) callback;
            // Skips all handoff if the activity is going away, or if there is no item or its text
            // is empty.
            if (!activity.isDestroyed() && !activity.isFinishing() && item != null && !TextUtils.isEmpty(item.getText())) {
                // A new item (mode 2) needs a position first; modes 0 and 1 both take the else
                // branch and re-add the existing item.
                if (mode != 0 && mode != 1) {
                    if (mode == 2 && activity.stickerView != null) {
                        // centre the new text inside the preview area
                        int offsetX = activity.previewImage.getWidth() / 2 - item.getBitmap().getWidth() / 2;
                        int left = activity.previewImage.getLeft() + offsetX;
                        int offsetY = activity.previewImage.getHeight() / 2 - item.getBitmap().getHeight() / 2;
                        int top = activity.previewImage.getTop() + offsetY;
                        item.setLoc(new Rect(left, top, item.getBitmap().getWidth() + left, item.getBitmap().getHeight() + top));
                        activity.stickerView.addSticker(item);
                    }
                } else {
                    StickerView stickerView = activity.stickerView;
                    if (stickerView != null) {
                        stickerView.addSticker(item);
                    }
                    // Only items changed in this session are re-rendered; the overlay is
                    // invalidated so the new bitmap is drawn.
                    if (item.isUpdate()) {
                        item.updateBitmap(item.getBitmap());
                        activity.overlayView.invalidate();
                    }
                }
            }
        }
        // Clears per-session state so the next showing begins empty, apart from any savedText set
        // in onStop.
        selectedIndex = 0;
        textItem = null;
        editText.setText("");
        ((EditorActivity) getActivity()).overlayContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Snapshots previewView through its drawing cache and also stores the current item's old
     * centre before its bitmap is replaced.
     */
    public final Bitmap captureBitmap() {
        previewView.setDrawingCacheEnabled(true);
        // The cache is passed to LMBitmapHelper.g before the cache is destroyed on the next line,
        // so the returned bitmap comes from that call.
        Bitmap bitmap = LMBitmapHelper.g(previewView.getDrawingCache());
        previewView.destroyDrawingCache();
        previewView.setDrawingCacheEnabled(false);

        // With no item being edited, or no location or bitmap on it, the snapshot is returned
        // unchanged.
        if (null == textItem) {
            return bitmap;
        }
        Rect loc = textItem.getLoc();
        if (loc == null || null == textItem.getBitmap()) {
            return bitmap;
        }
        // Example: loc.left 100 and a bitmap width of 200 give an old centre X of 100 + 100 = 200.
        textItem.setOldCenterX(loc.left + textItem.getBitmap().getWidth() / 2);
        textItem.setOldCenterY(loc.top + textItem.getBitmap().getHeight() / 2);

        StringDecoder decoder = Decoders.decoder;
        decoder.decode(new byte[]{}, new byte[]{});

        decoder.decode(new byte[]{}, new byte[]{});

        decoder.decode(new byte[]{}, new byte[]{});

        decoder.decode(new byte[]{}, new byte[]{});

        decoder.decode(new byte[]{}, new byte[]{});

        textItem.getBitmap().getWidth();
        return bitmap;
    }

    /**
     * Hides the soft input for the activity's decor-view window, using the system service named by
     * the decoded string.
     */
    public final void hideKeyboard() {
        Context context = getContext();
        byte[] data = {};
        byte[] key = {-65, -125};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        ((InputMethodManager) context.getSystemService(new String(data, charset))).hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Hides the keyboard whenever the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    /**
     * Each resume resets confirmed, loads either the argument item or defaults, shows the keyboard
     * and finally reapplies text saved in onStop.
     */
    @Override
    public void onResume() {
        super.onResume();

        byte[] firstData = {};
        byte[] firstKey = {-99, -26};
        int firstLength = firstData.length;
        int firstKeyLength = firstKey.length;
        int i = 0;
        int k = 0;
        while (i < firstLength) {
            if (k >= firstKeyLength) {
                k = 0;
            }
            firstData[i] ^= firstKey[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(firstData, charset);

        byte[] secondData = {};
        byte[] secondKey = {54, -54};
        int secondLength = secondData.length;
        int secondKeyLength = secondKey.length;
        int j = 0;
        int m = 0;
        while (j < secondLength) {
            if (m >= secondKeyLength) {
                m = 0;
            }
            secondData[j] ^= secondKey[m];
            j++;
            m++;
        }
        new String(secondData, charset);

        // The edit field takes focus before the keyboard is requested below.
        editText.setFocusable(true);
        editText.requestFocus();
        confirmed = false;
        Bundle bundle = getArguments();
        WrapText argText;
        // The argument is used only when it exists and has non-empty text; otherwise the defaults
        // branch runs.
        if (bundle != null
                && (argText = bundle.getParcelable(ARG_TEXT)) != null
                && !TextUtils.isEmpty(argText.getText())) {
            editText.setText(argText.getText());
            editText.setTextSize(ScreenUtils.toScaledDensityPixels(argText.getSize()));
            editText.setSelection(editText.getText().length());

            int color = argText.getColor();
            int index = -1;
            // Linear search for an exact ARGB match; the first equal entry wins.
            for (int n = 0; n < colors.length; n++) {
                if (color == colors[n]) {
                    index = n;
                    break;
                }
            }
            // With no match selectedIndex keeps its earlier value and the indicators are left as
            // they were.
            if (index != -1) {
                selectColor(index);
            }
            // Keeping the argument here makes onDestroyView update it in place (saveMode 1)
            // instead of creating a new one.
            textItem = argText;
        } else {
            editText.setText("");
            selectedIndex = 0;
            editText.setTextColor(colors[0]);
            previewView.setTextColor(colors[selectedIndex]);
            editText.setTextSize(defaultTextSize);
            selectColor(0);
        }

        // Requests the soft keyboard for editText after the content is in place.
        Context context = getContext();
        byte[] serviceData = {};
        byte[] serviceKey = {-116, 54};
        int p = 0;
        int q = 0;
        while (p < 12) {
            if (q >= 2) {
                q = 0;
            }
            serviceData[p] ^= serviceKey[q];
            p++;
            q++;
        }
        ((InputMethodManager) context.getSystemService(new String(serviceData, charset))).showSoftInput(editText, 0);
        editText.performClick();
        // Text stored by onStop wins over the argument text, and its color index is reapplied
        // through selectColor.
        if (savedText != null) {
            editText.setText(savedText);
            editText.setSelection(editText.getText().length());
            selectColor(savedColorIndex);
        }
    }

    /**
     * Filled by onStop and read at the end of onResume so typed text survives the fragment being
     * stopped.
     */
    public String savedText;
    public int savedColorIndex;

    @Override
    public void onStop() {
        super.onStop();
        // Guards against onStop running before onCreateView has set editText.
        if (editText != null) {
            savedText = editText.getText().toString();
            savedColorIndex = selectedIndex;
        }
    }

    /**
     * Valid indexes are 0 to 6; anything else throws ArrayIndexOutOfBoundsException when colors or
     * the indicator array is read.
     */
    public final void selectColor(/*[0,7)*/int index) {
        selectedIndex = index;

        int count = indicatorViews.length;

        // Exactly one indicator is visible afterwards; INVISIBLE keeps the others' layout space so
        // the row does not shift.
        for (int i = 0; i < count; i++) {
            if (i == index) {
                indicatorViews[i].setVisibility(View.VISIBLE);
            } else {
                indicatorViews[i].setVisibility(View.INVISIBLE);
            }
        }
        // The edit field and the preview are colored together so the captured bitmap matches what
        // the user sees.
        editText.setTextColor(colors[selectedIndex]);
        previewView.setTextColor(colors[selectedIndex]);
    }

    /**
     * Reacts to large changes in the root view's height by toggling the text cursor.
     */
    public class KeyboardLayoutListener implements View.OnLayoutChangeListener {

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Zero bottoms are ignored so the first layout does not trigger. Example: oldBottom
            // 1800 and bottom 1000 give a rise of 800 > 100, so the cursor is shown.
            if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > 100) {

                byte[] firstData = {};
                byte[] firstKey = {-68, -1};
                int firstLength = firstData.length;
                int firstKeyLength = firstKey.length;
                int i = 0;
                int k = 0;
                while (i < firstLength) {
                    if (k >= firstKeyLength) {
                        k = 0;
                    }
                    firstData[i] ^= firstKey[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                new String(firstData, charset);

                byte[] secondData = {};
                byte[] secondKey = {13, -3};
                int secondLength = secondData.length;
                int secondKeyLength = secondKey.length;
                int j = 0;
                int m = 0;
                while (j < secondLength) {
                    if (m >= secondKeyLength) {
                        m = 0;
                    }
                    secondData[j] ^= secondKey[m];
                    j++;
                    m++;
                }
                new String(secondData, charset);

                if (editText != null) {
                    editText.setCursorVisible(true);
                }

            } else if (oldBottom != 0
                    && bottom != 0 && bottom - oldBottom > 100) {
                byte[] firstData = {};
                byte[] firstKey = {75, -81};
                int firstLength = firstData.length;
                int firstKeyLength = firstKey.length;
                int i = 0;
                int k = 0;
                while (i < firstLength) {
                    if (k >= firstKeyLength) {
                        k = 0;
                    }
                    firstData[i] ^= firstKey[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                new String(firstData, charset);

                byte[] secondData = {};
                byte[] secondKey = {115, -111};
                int secondLength = secondData.length;
                int secondKeyLength = secondKey.length;
                int j = 0;
                int m = 0;
                while (j < secondLength) {
                    if (m >= secondKeyLength) {
                        m = 0;
                    }
                    secondData[j] ^= secondKey[m];
                    j++;
                    m++;
                }
                new String(secondData, charset);

                // A drop of the bottom edge by more than 100 px, the reverse of the case above,
                // hides the cursor.
                if (editText != null) {
                    editText.setCursorVisible(false);
                }
            }
        }
    }
}
