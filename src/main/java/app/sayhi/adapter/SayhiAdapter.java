/*
 * Row delegate for a say-hi user, showing an avatar, a name, a say-hi button and a relation
 * button. A full bind sets both buttons' selected state from the item. A partial bind with
 * relationPayload or verifiedPayload refreshes just one button. The holder handles taps: it finds
 * the row in the fragment's dataList by adapter position. It then opens the avatar, sends a say-hi
 * through SayhiRequester, or changes the relation through HttpRequests. The last two get a
 * callback carrying the fragment and position.
 */
package app.sayhi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.view3.SayhiListener;
import app.widget.ShapeImageView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.live.activity.sayhi.bean.SayhiInfo;
import com.beldetia.live.activity.sayhi.fragment.RelationChangeCallback;
import com.beldetia.live.activity.sayhi.fragment.SayHiFragment;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.recycler2.AdapterDelegate;
import app.sayhi.SayhiSendRequest;
import app.sayhi.listeners.SayHiInviteCallback;
import app.sayhi2.SayhiClickCallback;
import app.sayhi2.SayhiRequester;
import app.dialog20.HttpRequests;

public class SayhiAdapter extends AdapterDelegate {

    /**
     * Payload tokens, compared as strings in bindWithPayloads; any other payload is ignored.
     */
    public static final String relationPayload = xorDecode(
            new byte[]{114, 100, 120, 122, 105, 108, 126, 99, 110, 105, 109, 106, 118, 122, 116, 118, 100, 119},
            new byte[]{33, 37});
    public static final String verifiedPayload = xorDecode(
            new byte[]{-101, -17, -122, -11, -123, -17, -101, -7, -119, -19, -115, -11, -101, -2, -119, -2, -99, -7},
            new byte[]{-56, -86});

    public SayhiListener listener;

    @Override
    public void bind(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        ViewHolder myHolder = (ViewHolder) holder;
        SayhiInfo info = (SayhiInfo) item;

        myHolder.avatar.loadImage(info.getFace(), R.drawable.bzd);
        myHolder.nameText.setText(info.getUname());
        // A value of 0 selects each button, and any other value deselects it.
        myHolder.verifyButton.setSelected(info.getIssayhi() == 0);
        myHolder.relationButton.setSelected(info.getRelation() == 0);
    }

    @Override
    public void bindWithPayloads(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item, @NonNull List payloads) {
        ViewHolder myHolder = (ViewHolder) holder;
        SayhiInfo info = (SayhiInfo) item;

        if (payloads.isEmpty()) {
            bind(myHolder, info);
        } else {
            for (Object payloadItem : payloads){
                String payload = String.valueOf(payloadItem);
                if (payload.equals(relationPayload)) {
                    // This refresh reads the item's current relation, so the item must be updated
                    // before the partial change is posted.
                    myHolder.relationButton.setSelected(info.getRelation() == 0);
                } else if (payload.equals(verifiedPayload)) {
                    // This payload sets the enabled state from is_verified, while the full bind
                    // sets the selected state from issayhi.
                    myHolder.verifyButton.setEnabled(info.getIs_verified() == 0);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.bcr, parent, false);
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
     * Inner, so it reads the adapter's listener at tap time. One handler serves three views, which
     * are told apart by identity.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public ImageButton relationButton;
        public ImageButton verifyButton;
        public TextView nameText;
        public ShapeImageView avatar;

        public ViewHolder(View itemView) {
            super(itemView);

            relationButton = itemView.findViewById(R.id.ebl);
            verifyButton = itemView.findViewById(R.id.ebr);
            nameText = itemView.findViewById(R.id.ebo);
            avatar = itemView.findViewById(R.id.ebk);

            relationButton.setOnClickListener(this);
            verifyButton.setOnClickListener(this);
            avatar.setOnClickListener(this);

            itemView.setTag(this);
        }

        @Override
        public void onClick(View view) {
            // Taps do nothing until a listener is set. The listener must be a SayHiFragment, since
            // every branch casts to it.
            if (listener == null){
                return;
            }

            // getAdapterPosition returns -1 while the row is not bound to a position.
            int pos = getAdapterPosition();

            if (view == avatar){
                ((SayHiFragment) listener).onAvatarClick(pos);
            } else if (view == verifyButton) {
                SayHiFragment fragment = (SayHiFragment) listener;
                // The position is checked against the fragment's dataList, which must hold the
                // same rows in the same order as the adapter for pos to name the tapped user.
                if (pos < fragment.dataList.size() && pos != -1) {
                    Object data = fragment.dataList.get(pos);
                    if (data instanceof SayhiInfo) {
                        String uid = ((SayhiInfo) data).getUid();
                        SayhiRequester requester = SayhiRequester.getInstance();
                        String source = fragment.source;
                        SayHiInviteCallback callback = new SayHiInviteCallback(fragment, pos, uid);
                        // SayhiClickCallback wraps the requester and a SayHiInviteCallback holding
                        // fragment, position and uid. The response is handed to that callback for
                        // this row.
                        SayhiSendRequest request = new SayhiSendRequest(source, uid, new SayhiClickCallback(requester, callback));
                        HttpManager.getInstance().execute(request);
                    }
                }
            } else if (view == relationButton) {
                SayHiFragment fragment = (SayHiFragment) listener;
                if (pos < fragment.dataList.size() && pos != -1) {
                    Object data = fragment.dataList.get(pos);
                    if (data instanceof SayhiInfo) {
                        SayhiInfo info = (SayhiInfo) data;
                        String uid = info.getUid();
                        // The current relation picks the direction: relation 0 passes true, any
                        // other value passes false. RelationChangeCallback gets the item itself as
                        // well as its position and uid.
                        HttpRequests.request(uid, info.getRelation() == 0, 0, 0, fragment.source,
                                new RelationChangeCallback(fragment, data, pos, uid));
                    }
                }
            }
        }

    }

}
