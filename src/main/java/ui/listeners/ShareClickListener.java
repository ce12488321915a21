/*
 * Opens a share dialog for the current topic and records a usage event. The dialog fragment is
 * created once and cached on the activity. Before each show it is reconfigured with share type
 * 224, source mode 0 and a GameItem whose share URL comes from the topic name. It is shown only
 * when the topic name is non-empty and the cached dialog isn't already added, while the usage
 * report is sent on every click.
 */
package ui.listeners;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import topic.TopicListActivity;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.main.GameItem;
import app.reporting.ReportHelper;
import app.share.ShareDialogFragment;

import java.nio.charset.StandardCharsets;

public class ShareClickListener implements android.view.View.OnClickListener {
    public final TopicListActivity holder;

    public ShareClickListener(TopicListActivity holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        TopicListActivity activity = holder;
        Fragment dialog = activity.dialogFragment;

        // The isAdded check keeps a second click from showing the same fragment while it is still
        // attached.
        if ((dialog == null || !dialog.isAdded()) && !TextUtils.isEmpty(activity.topicName)) {
            if (activity.dialogFragment == null) {
                activity.dialogFragment = ShareDialogFragment.newInstance(
                        223,
                        0, 21, 0);
            }
            ShareDialogFragment df = activity.dialogFragment;
            // These values are set on every show and override what newInstance was given.
            df.shareType = 224;
            df.sourceMode = 0;
            GameItem gameItem = new GameItem("");
            gameItem.jsonHolder.access_shareurl(activity.topicName, 2);
            activity.dialogFragment.content = gameItem;

            FragmentManager fm = activity.getSupportFragmentManager();
            byte[] tag = {};
            byte[] key = {-38, -3};
            for (int i = 0, j = 0; i < 11; i++, j++) {
                if (j >= key.length) j = 0;
                tag[i] = (byte) (tag[i] ^ key[j]);
            }
            activity.dialogFragment.show(fm, new String(tag, StandardCharsets.UTF_8));
        }

        // This report runs whether or not a dialog was shown and includes the activity's request
        // code.
        byte[] encoded = {43};
        XorCodec codec = ChatUtils.decoderE;
        ReportHelper.reportUsage(3, 302, codec.decode(encoded, new byte[]{}),
                codec.decode(new byte[]{-75}, new byte[]{-123, 88}), 0, holder.getRequestCode(),
                codec.decode(new byte[]{-96}, new byte[]{-112, -12}));
    }
}
