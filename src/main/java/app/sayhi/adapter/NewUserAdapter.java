/*
 * Row delegate for a newly registered user, showing an avatar, a name and a follow button that is
 * enabled while is_verified is 0. A partial bind carrying payloadKey refreshes only that button.
 * Tapping the avatar passes the position to the fragment. Tapping the button reports an event,
 * then sends a say-hi through SayhiRequester. Its SayHiTypeCallback carries the fragment, item and
 * position, so the result is applied to that row. The listener must be the SayHiFragment whose
 * dataList backs the rows.
 */
package app.sayhi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.session.UserManager;
import app.view3.SayhiListener;
import app.widget.ShapeImageView;
import app.chat.util.ChatUtils;
import app.sayhi2.SayhiRequester;
import app.sayhi.listeners.SayHiTypeCallback;

import com.beldetia.live.activity.sayhi.bean.NewUserInfo;
import com.beldetia.live.activity.sayhi.fragment.SayHiFragment;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.recycler2.AdapterDelegate;

public class NewUserAdapter extends AdapterDelegate {

    /**
     * Token for partial updates that only refresh the follow button's enabled state.
     */
    public static final String payloadKey = xorDecode(
            new byte[]{35, -126, 62, -104, 61, -126, 35, -108, 49, -128, 53, -104, 35, -109, 49, -109, 37, -108},
            new byte[]{112, -57});
    public SayhiListener listener;

    @Override
    public void bind(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        ViewHolder myHolder = (ViewHolder) holder;
        NewUserInfo info = (NewUserInfo) item;

        myHolder.avatar.loadImage(info.getFace(), R.drawable.bzd);
        myHolder.nameText.setText(info.getUname());
        // An is_verified value of 0 enables the button, and any other value disables it.
        myHolder.followButton.setEnabled(info.getIs_verified() == 0);
    }

    @Override
    public void bindWithPayloads(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item, @NonNull List payloads) {
        ViewHolder myHolder = (ViewHolder) holder;
        NewUserInfo info = (NewUserInfo) item;

        // An empty payload list means a full rebind. Payloads other than payloadKey are ignored;
        // String.valueOf turns a null payload into "null".
        if (payloads.isEmpty()) {
            bind(myHolder, info);
        } else {
            for (Object payloadItem : payloads) {
                String payload = String.valueOf(payloadItem);
                if (payload.equals(payloadKey)) {
                    myHolder.followButton.setEnabled(info.getIs_verified() == 0);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.bcs, parent, false);
        return new ViewHolder(view);
    }

    // 按密钥循环异或后以 UTF-8 解码
    private static String xorDecode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }


    /**
     * Inner, so each tap reads the adapter's current listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageButton followButton;
        public TextView nameText;
        public ShapeImageView avatar;

        public ViewHolder(View itemView) {
            super(itemView);

            followButton = itemView.findViewById(R.id.ebp);
            nameText = itemView.findViewById(R.id.ebn);
            avatar = itemView.findViewById(R.id.ebm);

            followButton.setOnClickListener(this);
            avatar.setOnClickListener(this);

            itemView.setTag(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // Tracking runs before the early return, so every tap is tracked exactly once.
            if (listener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            // The position is -1 while the row is unbound. The button branch rejects that value,
            // and the avatar branch passes it on unchanged.
            int pos = getAdapterPosition();

            if (view == avatar) {
                ((SayHiFragment) listener).onAvatarClick(pos);
            } else if (view == followButton) {
                SayHiFragment fragment = (SayHiFragment) listener;
                // Checked against the fragment's dataList, which must list the same rows in the
                // same order as the adapter for pos to name the tapped user.
                if (pos < fragment.dataList.size() && pos != -1) {
                    Object data = fragment.dataList.get(pos);
                    if (data != null && data instanceof NewUserInfo) {
                        NewUserInfo info = (NewUserInfo) data;
                        // The event is reported before the request is sent, whatever the request's
                        // outcome. The byte codes are passed through as they stand.
                        ChatUtils.reportAppUsage((byte) 2, (byte) 2, (byte) 5, info.getUid(), fragment.source, UserManager.instance.getUserId(), 1);
                        // The whole info object is passed rather than only its uid. The callback
                        // also gets the raw list entry and its position.
                        SayhiRequester.getInstance().sendSayhi(fragment.source, info, new SayHiTypeCallback(fragment, data, pos));
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

    }
}
