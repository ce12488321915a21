package editcallbacks;

import java.nio.charset.StandardCharsets;

import com.plusme.live.R;

import app.media2.ResultCallback;
import app.room.callbacks.ProfileEditActivity;

/**
 * Takes the gender code that the choice dialog reports, keeps it in the edited profile, shows its
 * label and marks the profile as changed. The cancel button reports nothing.
 */
public class AvatarOptionCallback implements ResultCallback {
    public final ProfileEditActivity activity;

    public AvatarOptionCallback(ProfileEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Object data) {
        if (resultCode != 1 || !(data instanceof String)) {
            return;
        }
        String gender = (String) data;
        activity.profile.gender = gender;
        // the same codes that loadProfile compares the profile's gender with
        if (gender.equals(xor(new byte[]{-111}, new byte[]{-96, 25}))) {
            activity.genderText.setAppText(R.string.frk);
        } else if (gender.equals(xor(new byte[]{110}, new byte[]{94, -61}))) {
            activity.genderText.setAppText(R.string.cpq);
        } else {
            activity.genderText.setAppText(R.string.isq);
        }
        activity.markChanged();
    }

    // XORs data in place with the repeating key and reads the result as UTF-8.
    private static String xor(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
