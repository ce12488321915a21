package com.telriren.android.shell.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns an error text into the code and message that the black box code callback reports; the
 * code is the first number in the text.
 */
public class BlackBoxCodeTask extends BaseTask {

    private static final Pattern CODE_PATTERN = Pattern.compile("-?\\d+");

    public CommandEntry parseStatusCode(String errorMessage) {
        if (errorMessage == null) {
            return null;
        }
        Matcher matcher = CODE_PATTERN.matcher(errorMessage);
        if (!matcher.find()) {
            return null;
        }
        try {
            return new CommandEntry(Integer.parseInt(matcher.group()), errorMessage);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
