package app.letter.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.data.LegionRewardBoxGiftInfo;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;

import app.content.MainThreadTask;
import app.media2.ResultCallback;
import app.request13.PairListRequest;
import app.widget.RemoteImageView;

/** The reward box gift dialog; its list result is handled on {@link #handler}. */
public class GiftDialog extends LMDialogFragmentProxy {
    public static final String TAG = "GiftDialog";
    public static final String KEY_STATUS = "status";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_FROM_ID = "fromId";
    public static final String KEY_TO_ID = "toId";
    public static final String KEY_GIFT_ID = "giftId";
    public static final String KEY_GIFT_NAME = "giftName";
    public static final String KEY_GIFT_ICON = "giftIcon";

    public final Handler handler = new Handler(Looper.getMainLooper());

    public View listContainer;
    public RecyclerView listView;
    public ImageView emptyIcon;
    public TextView emptyText;
    public ItemAdapter itemAdapter;

    public static GiftDialog newInstance(int status, String userId, String fromId, String toId, LegionRewardBoxGiftInfo giftInfo) {
        GiftDialog dialog = new GiftDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_STATUS, status);
        bundle.putString(KEY_USER_ID, userId);
        bundle.putString(KEY_FROM_ID, fromId);
        bundle.putString(KEY_TO_ID, toId);
        if (giftInfo != null) {
            bundle.putString(KEY_GIFT_ID, giftInfo.giftId);
            bundle.putString(KEY_GIFT_NAME, giftInfo.giftName);
            bundle.putString(KEY_GIFT_ICON, giftInfo.giftIcon);
        }
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        builder.setLayoutRes(R.layout.dialog_gift_reward_box);
        builder.id = TAG;
        builder.gravity = Gravity.CENTER;
        return builder.build();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Bundle args = getDialogArguments();
        if (args == null) {
            args = new Bundle();
        }
        RemoteImageView giftIcon = findViewById2(R.id.gift_reward_icon);
        TextView giftName = findViewById2(R.id.gift_reward_name);
        String name = args.getString(KEY_GIFT_NAME);
        if (TextUtils.isEmpty(name)) {
            giftIcon.setVisibility(View.GONE);
            giftName.setVisibility(View.GONE);
        } else {
            giftIcon.displayImage(args.getString(KEY_GIFT_ICON), -1);
            giftName.setText(name);
        }
        listContainer = findViewById2(R.id.gift_reward_list_container);
        listView = findViewById2(R.id.gift_reward_list);
        emptyIcon = findViewById2(R.id.gift_reward_empty_icon);
        emptyText = findViewById2(R.id.gift_reward_empty_text);
        itemAdapter = new ItemAdapter(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(itemAdapter);
        HttpManager.getInstance().execute(new PairListRequest(args.getString(KEY_USER_ID), args.getString(KEY_FROM_ID),
                args.getString(KEY_TO_ID), new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                handler.post(new MainThreadTask(GiftDialog.this, code, data, 2));
            }
        }));
    }
}
