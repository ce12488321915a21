/*
 * Header row delegate for a say-hi section. It shows an icon, an arrow whose angle reflects the
 * expanded state, and a title built from the type tip and two counts. A full bind sets all of
 * these and installs SayhiExpandClickListener. A partial bind carrying payloadKey only rewrites
 * the title, so the counts can change without rebinding the row.
 */
package app.sayhi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.RemoteImageView;

import com.beldetia.live.activity.sayhi.bean.SayhiTypeInfo;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.recycler2.AdapterDelegate;

public class SayhiTypeAdapter extends AdapterDelegate {

    /**
     * Token compared with the payloads of a partial update; only this value triggers the title
     * refresh.
     */
    public static final String payloadKey = xorDecode(
            new byte[]{116, -56, 126, -42, 111, -64, 120, -64, 105, -33, 110, -35, 98, -42, 105, -36, 106},
            new byte[]{39, -119});
    public SayhiTypeListener listener;

    @Override
    public void bind(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        ViewHolder myHolder = (ViewHolder) holder;
        SayhiTypeInfo info = (SayhiTypeInfo) item;

        myHolder.iconView.setSrcResIdAndShow(R.drawable.gjy);
        // A collapsed row points the arrow at 270 degrees and an expanded one at 180.
        if (info.isNoExpand()) {
            myHolder.arrowView.setRotation(270.f);
        } else {
            myHolder.arrowView.setRotation(180.f);
        }
        // The title joins the type tip, the invited count, a one-character separator and the area
        // count. With counts 3 and 10 it reads: tip, 3, separator, 10.
        myHolder.titleView.setText(info.getTypeTip() + info.getReguser_invited_count() + xorDecode(new byte[]{-107}, new byte[]{-70, -9}) + info.getArea_reguser_invite_count());

        // A new listener is made on every bind, so it refers to the holder now showing this item.
        SayhiExpandClickListener listener = new SayhiExpandClickListener(this, myHolder);
        myHolder.itemView.setOnClickListener(listener);
    }

    @Override
    public void bindWithPayloads(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item, @NonNull List payloads) {
        ViewHolder myHolder = (ViewHolder) holder;
        SayhiTypeInfo info = (SayhiTypeInfo) item;

        // No payloads means a full rebind. Otherwise each payload is compared as a string: unknown
        // payloads are ignored, and a null payload becomes "null".
        if (payloads.isEmpty()) {
            bind(myHolder, info);
        } else {
            for (Object payloadItem : payloads) {
                String payload = String.valueOf(payloadItem);
                if (payload.equals(payloadKey)) {
                    // Uses the same title format as the full bind.
                    myHolder.titleView.setText(info.getTypeTip() + info.getReguser_invited_count() + xorDecode(new byte[]{21}, new byte[]{58, -70}) + info.getArea_reguser_invite_count());
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.cng, parent, false);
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
     * Static and holding only view references. Storing itself as the item view's tag lets code
     * that has only the view find the holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RemoteImageView iconView;
        public RemoteImageView arrowView;
        public TextView titleView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.irp);
            arrowView = itemView.findViewById(R.id.iri);
            titleView = itemView.findViewById(R.id.irs);

            itemView.setTag(this);
        }
    }

    public interface SayhiTypeListener {
    }
}
