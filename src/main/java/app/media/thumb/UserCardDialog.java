package app.media.thumb;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import account.AccountInfo;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.plusme.live.R;

/** A user's card: name and id, with the room and report type a report from it would carry. */
public class UserCardDialog extends LMDialogFragmentProxy {
    public static final String TAG = "UserCardDialog";

    public AccountInfo user;
    public boolean isAnchor;
    public String roomId;
    public String videoId;
    public int reportType;
    public String source;
    public Object extra;
    public int position;
    public String from;

    public UserCardDialog(Context context) {
        this.context = context;
    }

    public void initData(AccountInfo user, boolean isAnchor, String roomId, String videoId, int reportType,
                         String source, Object extra, int position, String from) {
        this.user = user;
        this.isAnchor = isAnchor;
        this.roomId = roomId;
        this.videoId = videoId;
        this.reportType = reportType;
        this.source = source;
        this.extra = extra;
        this.position = position;
        this.from = from;
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder<?> builder = new Dialog2.BaseBuilder<>(context);
        builder.tag = TAG;
        builder.setLayout(R.layout.user_card_dialog);
        builder.gravity = Gravity.BOTTOM;
        builder.setCanceledOnTouchOutside(true);
        return builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WindowHelper window = (WindowHelper) getWindow2();
        window.setSize(-1, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (user != null) {
            TextView nameView = findViewById2(R.id.user_card_name);
            TextView idView = findViewById2(R.id.user_card_id);
            nameView.setText(user.nickname);
            idView.setText(user.userId);
        }
    }
}
