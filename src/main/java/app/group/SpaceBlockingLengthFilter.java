/*
 * Input filter for PhoneLoginActivity fields that rejects any insertion containing a space and
 * otherwise applies the usual maximum-length limit.
 */
package app.group;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import app.chat8.PhoneLoginActivity;

public class SpaceBlockingLengthFilter extends InputFilter.LengthFilter {
    public final PhoneLoginActivity owner;

    public SpaceBlockingLengthFilter(PhoneLoginActivity activity, int maxLength) {
        super(maxLength);
        this.owner = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Deletions arrive with an empty source, so they skip the scan and go straight to the
        // length check.
        if (!TextUtils.isEmpty(source)) {
            for (int i = start; i < end; i++) {
                if (32 == source.charAt(i)) {
                    // Returning "" drops the whole inserted range, not just the space, so pasting
                    // "ab c" inserts nothing at all.
                    return "";
                }
            }
        }
        return super.filter(source, start, end, dest, dstart, dend);
    }
}
