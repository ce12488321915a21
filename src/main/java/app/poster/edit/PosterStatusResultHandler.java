/*
 * Applies a status value returned by a request to the host page. It stores the value as the
 * profile's display name, matches it against three constants, sets host.posterStatus and the
 * status label, and then marks the page changed. Nothing happens unless host.canShowLoading()
 * returns true and host.profile is non-null.
 */
package app.poster.edit;

import app.media2.ResultCallback;
import app.room.callbacks.ProfileEditActivity;
import app.session.UserProfile;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class PosterStatusResultHandler implements ResultCallback {
    public final ProfileEditActivity host;

    public PosterStatusResultHandler(ProfileEditActivity host) {
        this.host = host;
    }

    @Override
    public void onResult(int result, Object result2) {
        String tag = ProfileEditActivity.LOG_TAG;
        if (this.host.canShowLoading()) {
            UserProfile profile = this.host.profile;
            if (profile != null) {
                // String.valueOf turns a null response into the text "null", so even a null result
                // overwrites the display name.
                profile.setDisplayName(String.valueOf(result2));
                String posterStatus = String.valueOf(result2);
                // -1 means no match. It stays -1 when the hash fits none of the cases or the
                // decoded constant differs, and then posterStatus and the label keep their old
                // values.
                int statusIndex = -1;
                // Hash first, then confirm with the decoded value
                switch (posterStatus.hashCode()) {
                    case 48: {
                        byte[] data = {-49};
                        byte[] key = {-1, 112};
                        for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                            if (keyIndex >= key.length) {
                                keyIndex = 0;
                            }
                            data[index] ^= key[keyIndex];
                        }
                        // equals is still needed after the hash switch because two different
                        // strings can have the same hash code.
                        if (posterStatus.equals(new String(data, StandardCharsets.UTF_8))) {
                            statusIndex = 1;
                        }
                        break;
                    }
                    case 49: {
                        byte[] data = {32};
                        byte[] key = {17, -16};
                        for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                            if (keyIndex >= key.length) {
                                keyIndex = 0;
                            }
                            data[index] ^= key[keyIndex];
                        }
                        if (posterStatus.equals(new String(data, StandardCharsets.UTF_8))) {
                            statusIndex = 0;
                        }
                        break;
                    }
                    case 1444: {
                        byte[] data = {-32, -115};
                        byte[] key = {-51, -68};
                        for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                            if (keyIndex >= key.length) {
                                keyIndex = 0;
                            }
                            data[index] ^= key[keyIndex];
                        }
                        if (posterStatus.equals(new String(data, StandardCharsets.UTF_8))) {
                            statusIndex = 2;
                        }
                        break;
                    }
                }
                // Index 0 maps to posterStatus 1, index 1 to 2 and index 2 to 3. For example, a
                // value that equals the case-49 constant gives statusIndex 0, so posterStatus
                // becomes 1 with the R.string.frk label.
                if (statusIndex == 0) {
                    this.host.posterStatus = 1;
                    this.host.genderText.setAppText(R.string.frk);
                } else if (statusIndex == 1) {
                    this.host.posterStatus = 2;
                    this.host.genderText.setAppText(R.string.cpq);
                } else if (statusIndex == 2) {
                    this.host.genderText.setAppText(R.string.isq);
                    this.host.posterStatus = 3;
                }
                // This call runs even when no status matched, because the display name above was
                // changed either way.
                this.host.markChanged();
            }
        }
    }
}
