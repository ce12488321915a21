/*
 * Plain status holder defaulting to an empty message and status 0; message may be null.
 */
package app.model.invite;

import androidx.annotation.Nullable;

public class StatusMessage {
    @Nullable
    public String message = "";
    public int status = 0;
}
