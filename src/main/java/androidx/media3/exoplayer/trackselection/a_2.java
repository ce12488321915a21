/*
 * The view listener of NewUpDrareLiaDialog's confirm dialog: it keeps the dialog, whether the live
 * is the user's own and the text to show. It shows the text; its button closes the confirm dialog,
 * and on the user's own live the dialog behind it too.
 */
package androidx.media3.exoplayer.trackselection;

import android.view.View;

import com.galvatix.video.chat.drarelia.NewUpDrareLiaDialog;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public final class a_2 implements Dialog2.OnViewCreatedListener {
    public final NewUpDrareLiaDialog dialog;
    public final boolean isSelfLive;
    public final String text;

    public a_2(NewUpDrareLiaDialog dialog, boolean isSelfLive, String text) {
        this.dialog = dialog;
        this.isSelfLive = isSelfLive;
        this.text = text;
    }

    @Override
    public void onViewCreated(final Dialog2 confirmDialog, View view) {
        ((LMTextView) view.findViewById(R.id.tv_content)).setAppText(text);
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                if (isSelfLive) {
                    dialog.dismiss();
                }
            }
        });
    }
}
