/*
 * A vertical form panel that inflates its layout into itself and exposes three text fields for
 * email, phone and address. Each String getter reads its field back trimmed through
 * ViewUtils.trimToken. Only the address field gets a length watcher, built with a limit of 200.
 */
package app.verify;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.util.ViewUtil;
import app.text3.ViewUtils;

import com.plusme.live.R;

public class ContactInfoView extends LinearLayout {

    public Context context;

    public View rootView;

    public EditText emailEdit;

    public EditText phoneEdit;

    public EditText addressEdit;

    public ContactInfoView(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this as the parent attaches the layout directly, so rootView is this same
        // view and the lookups below search its children.
        rootView=LayoutInflater.from(this.context).inflate(R.layout.bho, this);
        emailEdit = (EditText) rootView.findViewById(R.id.brc);
        phoneEdit = (EditText) rootView.findViewById(R.id.hjb);
        addressEdit = (EditText) rootView.findViewById(R.id.ex);
        addressEdit.addTextChangedListener(new ViewUtil.EmojiSafeLengthWatcher(200));
    }

    public String getEmail() {
        return ViewUtils.trimToken(emailEdit);
    }

    public String getPhone() {
        return ViewUtils.trimToken(phoneEdit);
    }

    public String getAddress() {
        return ViewUtils.trimToken(addressEdit);
    }

    /**
     * These getters return the live EditText fields themselves rather than their text, so callers
     * can change them directly.
     */
    public EditText getEmailEdit() {
        return emailEdit;
    }

    public EditText getPhoneEdit() {
        return phoneEdit;
    }

    public EditText getAddressEdit() {
        return addressEdit;
    }
}
