/*
 * The view listener of NewUpDrareLiaDialog's confirm dialog: it keeps the dialog, whether the live
 * is the user's own and the text to show. Its interface and method come with LMDialogConfig's
 * viewListener, which is not in the tree yet.
 */
package androidx.media3.exoplayer.trackselection;

import com.galvatix.video.chat.drarelia.NewUpDrareLiaDialog;

public final class a_2 {
    public final NewUpDrareLiaDialog dialog;
    public final boolean isSelfLive;
    public final String text;

    public a_2(NewUpDrareLiaDialog dialog, boolean isSelfLive, String text) {
        this.dialog = dialog;
        this.isSelfLive = isSelfLive;
        this.text = text;
    }
}
