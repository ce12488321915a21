package app.rendabex.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.app.immsg.bean.RendaBexUserData;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmviewcomponent.textview.LMTextView;

import app.widget.BitmapGuardImageView;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;

/**
 * The views and state of the PK result dialog: the two hosts' avatars, names and scores, the
 * punishment list, and the result hint. Its handler takes the answers of the list's requests:
 * message 2 is a default toggle that failed (the item has been flipped back), message 3 the answer
 * of a punishment pick, which ends the loading state and closes the dialog when it succeeded.
 */
public class PkRankViewHolder {
    public interface RankListener {
    }

    public interface Listener extends RankListener {
    }

    public Listener listener;
    public Context context;
    public Dialog2 dialog;
    public boolean loading;
    public String hostName;
    public String guestName;
    public RendaBexUserData hostData;
    public RendaBexUserData guestData;
    public int matchId;
    public int roundLimit;

    public RecyclerView rankList;
    public RecyclerView.Adapter<?> adapter;
    public View emptyView;
    public View footerView;
    public ShapeImageView iconView;
    public BitmapGuardImageView iconFrame;
    public LMTextView hintText;
    public ProgressBar progressBar;
    public LMTextView titleText;
    public RemoteImageView selfAvatar;
    public LMTextView nameText;
    public RemoteImageView rankAvatar;
    public LMTextView scoreText;
    public LMTextView rankText;
    public LMTextView countText;
    public View topDivider;
    public View bottomDivider;
    public View buttonView;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if (msg.what == 3) {
                loading = false;
                if (msg.arg1 == 1) {
                    dismissDialog();
                } else if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    public PkRankViewHolder(Context context, RendaBexUserData hostData, RendaBexUserData guestData, Listener listener) {
        this.context = context;
        this.hostData = hostData;
        this.guestData = guestData;
        this.hostName = hostData == null ? null : hostData.userId;
        this.guestName = guestData == null ? null : guestData.userId;
        this.listener = listener;
    }

    public void dismissDialog() {
        Dialog2 current = dialog;
        if (current != null && current.isShow()) {
            current.dismiss();
        }
    }
}
