/*
 * Row delegate for a single "view more" item in the say-hi list. It inflates the row and binds
 * nothing from the item. A tap on the row goes to the fragment behind the listener, which must be
 * a SayHiCppCallback.
 */
package app.sayhi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.live.activity.sayhi.bean.ViewMoreInfo;
import com.beldetia.live.activity.sayhi.fragment.SayHiFragment;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.recycler2.AdapterDelegate;
import app.sayhi.listeners.SayHiCppCallback;

import java.nio.charset.StandardCharsets;

public class MoreAdapter extends AdapterDelegate {

    public MoreListener listener;

    static {
        xorDecode(new byte[]{18, 14, 24, 16, 9, 6, 30, 6, 15, 25, 8, 27, 4, 16, 15, 26, 12}, new byte[]{65, 79});
    }

    @Override
    public void bind(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        ViewHolder myHolder = (ViewHolder) holder;
        ViewMoreInfo info = (ViewMoreInfo) item;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.ctl, parent, false);
        return new ViewHolder(view);
    }

    // 按密钥循环异或后以 UTF-8 解码
    private static String xorDecode(byte[] data, byte[] key) {
        // The data array is overwritten with the decoded bytes, so the same array cannot be
        // decoded twice.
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
     * Inner rather than static, so the click handler reads the adapter's listener at tap time
     * rather than when the holder was built.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        public ViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // With no listener the tap is only tracked.
                    if (listener != null){
                        SayHiFragment fragment = ((SayHiCppCallback) listener).fragment;
                        int type = SayHiFragment.TYPE;
                        fragment.onViewMoreClick();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }

    }

    /**
     * Marker type with no methods. The click handler casts it to SayHiCppCallback to reach the
     * fragment.
     */
    public interface MoreListener {

    }
}
