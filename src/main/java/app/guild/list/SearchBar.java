/*
 * Search input bar for the guild panel: a text field plus a clear button, inflated into this
 * RelativeLayout. Submitting with the keyboard's search action either shows a toast for empty text
 * or starts a keyword search through the panel's loader and hides the keyboard. Edits at the start
 * of the field and taps on the field both switch the panel into its search-result mode. The
 * listener is stored under an empty marker interface, but every use casts it to GuildPanel, so
 * only a GuildPanel or null may be set.
 */
package app.guild.list;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.aimode.ui.EmojiSendTarget;
import app.dialogs2.ChatRequestHelper;
import app.util3.ToastUtils;
import app.widget.BitmapGuardImageView;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class SearchBar extends RelativeLayout implements View.OnClickListener {
    public EditText inputField;
    public BitmapGuardImageView clearButton;
    /**
     * Must be a GuildPanel or null, because of the casts below; null turns off both searching and
     * mode switching.
     */
    public OnSearchListener searchListener;
    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
            // Only the search action is handled; any other action goes straight to return false.
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                CharSequence editableText = textView.getText();
                if(TextUtils.isEmpty(editableText)){
                    // Toast text for empty input, produced by XORing each byte with the two-byte
                    // key in turn and reading the result as UTF-8.
                    byte[] encrypted = new byte[] {
                            2, 126, 16, 105, 18, 115, 81, 120, 30, 117, 5, 126, 31, 111, 81, 118, 4, 104, 5, 59,
                            31, 116, 5, 59, 31, 110, 29, 119
                    };
                    byte[] key = new byte[] {113, 27};
                    byte[] decrypted = new byte[encrypted.length];
                    int j = 0;
                    for(int i = 0; i < encrypted.length; i++) {
                        if(j >= key.length) j = 0;
                        decrypted[i] = (byte)(encrypted[i] ^ key[j]);
                        j++;
                    }
                    ToastUtils.makeHookedToast(textView.getContext(), new String(decrypted, StandardCharsets.UTF_8), Toast.LENGTH_SHORT).show();
                }else {
                    if (searchListener != null) {
                        // Searches always start at page 1. A missing loader skips the request, but
                        // the keyboard is still hidden.
                        ChatRequestHelper searcherHelper = ((GuildPanel) searchListener).loader;
                        if (searcherHelper != null)
                            searcherHelper.search(editableText, 1);
                    }
                    View input = inputField;
                    try {
                        Context context = input.getContext();
                        // System service name for getSystemService, built with the same two-byte
                        // XOR. The lookup, cast and hide call sit in one try, so any failure is
                        // only printed.
                        byte[] encrypted = new byte[] {-47, -99, -56, -122, -52, -84, -43, -106, -52, -101, -41, -105};
                        byte[] key = new byte[] {-72, -13};
                        byte[] decrypted = new byte[encrypted.length];
                        int j = 0;
                        for(int i = 0; i < encrypted.length; i++) {
                            if(j >= key.length) j = 0;
                            decrypted[i] = (byte)(encrypted[i] ^ key[j]);
                            j++;
                        }
                        ((InputMethodManager) context.getSystemService(new String(decrypted, StandardCharsets.UTF_8)))
                                .hideSoftInputFromWindow(input.getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Returning false leaves the editor free to run its default handling for the action as
            // well.
            return false;
        }
    };
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int startIndex, int count, int after) {
            // start is the offset of the pending change, so any edit at offset 0, including the
            // first character typed into an empty field, switches the panel to search mode. Here
            // the clear button follows count, the number of characters about to be replaced.
            if(startIndex <= 0 && searchListener != null) ((GuildPanel)searchListener).switchToEndMode();
            if(clearButton != null) clearButton.setVisibility(count > 0 ? VISIBLE : INVISIBLE);
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Re-evaluated from the number of characters just inserted. Example: typing one
            // character gives 1 and shows the button; a pure deletion gives 0 and hides it.
            if(clearButton != null) clearButton.setVisibility(i2 > 0 ? VISIBLE : INVISIBLE);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.apt, this);
        inputField = findViewById(R.id.isx);
        clearButton = findViewById(R.id.ita);
        // The clear button routes through EmojiSendTarget with action code 15.
        clearButton.setOnClickListener(new EmojiSendTarget(this, 15));
        inputField.addTextChangedListener(textWatcher);
        inputField.setOnEditorActionListener(editorActionListener);
        inputField.setOnClickListener(this);
    }

    public void setOnSearchListener(SearchBar.OnSearchListener listener){
        this.searchListener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Tapping the field switches the panel to search mode before any text is typed; the click
        // is then reported to the Sensors Data auto-tracker.
        if(searchListener != null) {
            ((GuildPanel)searchListener).switchToEndMode();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Empty marker interface; the bar casts its listener to GuildPanel to reach the panel's
     * members.
     */
    public interface OnSearchListener {
    }
}
