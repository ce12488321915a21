/*
 * Turns the date string from the birthday picker into year, month and day, checks them, and writes
 * the outcome back to the profile screen. The owner's birthdayValid flag is set before the
 * birthday is stored and before updateSubmitEnabled runs, so the submit state sees the new flag.
 * An invalid date also shows a tip. Cancelling the picker does nothing.
 */
package app.login.listener;

import com.plusme.live.R;

import app.dialog6.TextValidator;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.login.ui.ProfileSetupActivity;

import app.chat.join.DatePickerDialog2;

import app.res.ResourceProvider;

public class BirthSelectCallback implements DatePickerDialog2.DateSelectListener {

    public final ProfileSetupActivity owner;

    public BirthSelectCallback(ProfileSetupActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSelected(String birthday) {
        // XOR each byte with the repeating key
        byte[] encoded = {-71};
        byte[] key = {-108, -27};
        int index = 0;
        int keyIndex = 0;
        // The loop runs once for the single encoded byte, so only the first key byte is used; the
        // decoded result is the separator handed to split below.
        while (index < 1) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // String.split reads its argument as a regular expression, so the decoded separator is
        // matched as a pattern, not as literal text.
        String[] dateParts = birthday.split(new String(encoded, charset));
        // Input that does not split into exactly three parts is ignored, and the flag, birthday
        // and submit state keep their old values.
        if (dateParts.length == 3) {
            int selectedYear = Integer.parseInt(dateParts[0]);
            int selectedMonth = Integer.parseInt(dateParts[1]);
            int selectedDay = Integer.parseInt(dateParts[2]);
            if (TextValidator.isValidDate(selectedYear, selectedMonth, selectedDay)) {
                owner.birthdayValid = true;
            } else {
                owner.birthdayValid = false;
                owner.showTip(ResourceProvider.getInstance().getString(R.string.btn));
            }
            // The birthday is stored whether or not it passed validation; only the flag and the
            // tip differ between the two cases.
            owner.setBirthday(Integer.parseInt(dateParts[0]), Integer.parseInt(dateParts[1]),
                    Integer.parseInt(dateParts[2]));
            owner.updateSubmitEnabled();
        }
    }

    @Override
    public void onCancelled() {

    }
}
