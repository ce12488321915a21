/*
 * Handles the SayhiTypeInfo result for the row at position in the fragment's dataList, a list that
 * mixes SayhiTypeInfo headers with user items. On success it marks that row's user as verified and
 * redraws the row. For any valid position it then walks back to the nearest header and copies the
 * returned invite counts into it.
 */
package app.sayhi.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.live.activity.sayhi.bean.NewUserInfo;
import com.beldetia.live.activity.sayhi.bean.SayhiTypeInfo;
import com.beldetia.live.activity.sayhi.fragment.SayHiFragment;

import app.sayhi2.SayhiCallback;

import java.nio.charset.StandardCharsets;

public class SayHiTypeCallback implements SayhiCallback {

    public final SayHiFragment fragment;

    public final Object data;

    public final int position;

    public SayHiTypeCallback(SayHiFragment sayHiFragment, Object obj, int i) {
        this.fragment = sayHiFragment;
        this.data = obj;
        this.position = i;
    }

    @Override // app.sayhi2.SayhiCallback
    public void onResult(SayhiTypeInfo sayhiTypeInfo, boolean z) {
        SayhiTypeInfo sayhiTypeInfo2;
        if (z) {
            ((NewUserInfo) this.data).setIs_verified(1);
            RecyclerView.Adapter adapter = this.fragment.adapter;
            int i = this.position;
            byte[] bArr = {};
            byte[] bArr2 = {-113, 28};
            int length = bArr.length;
            int length2 = bArr2.length;
            int i2 = 0;
            // XOR the payload with the repeating key
            for (int i3 = 0; i3 < length; i3++) {
                if (i2 >= length2) {
                    i2 = 0;
                }
                bArr[i3] = (byte) (bArr[i3] ^ bArr2[i2]);
                i2++;
            }
            // Passing a payload asks the adapter to rebind only part of that row rather than all
            // of it.
            adapter.notifyItemChanged(i, new String(bArr, StandardCharsets.UTF_8));
        }
        SayHiFragment sayHiFragment = this.fragment;
        int i4 = this.position;
        // A position of -1 or past the end of dataList skips the header update, which otherwise
        // runs whether or not z was true.
        if (i4 >= sayHiFragment.dataList.size() || i4 == -1) {
            return;
        }
        // Walk back to the section header that owns this item
        while (true) {
            // Index 0 is never tested, so a header is found only at index 1 or later. For example,
            // with [header, user, header, user, user] and position 4, the walk checks 4 and 3 and
            // stops at header 2, but from position 1 it reaches 0 and returns.
            if (i4 <= 0) {
                sayhiTypeInfo2 = null;
                break;
            } else if (sayHiFragment.dataList.get(i4) instanceof SayhiTypeInfo) {
                sayhiTypeInfo2 = (SayhiTypeInfo) sayHiFragment.dataList.get(i4);
                break;
            } else {
                i4--;
            }
        }
        if (sayhiTypeInfo2 == null) {
            return;
        }
        // Only the two invite counts are copied, and the header's other fields keep their values.
        sayhiTypeInfo2.setReguser_invited_count(sayhiTypeInfo.getReguser_invited_count());
        sayhiTypeInfo2.setArea_reguser_invite_count(sayhiTypeInfo.getArea_reguser_invite_count());
        RecyclerView.Adapter adapter2 = sayHiFragment.adapter;
        byte[] bArr3 = {};
        byte[] bArr4 = {24, 16};
        int i5 = 0;
        int i6 = 0;
        while (i5 < 17) {
            if (i6 >= 2) {
                i6 = 0;
            }
            bArr3[i5] = (byte) (bArr3[i5] ^ bArr4[i6]);
            i5++;
            i6++;
        }
        adapter2.notifyItemChanged(i4, new String(bArr3, StandardCharsets.UTF_8));
    }
}
