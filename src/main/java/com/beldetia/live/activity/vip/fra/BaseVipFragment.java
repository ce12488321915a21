/*
 * Shared base for the VIP tab fragments. It holds the view model that subclasses obtain, plus two
 * class-wide type strings, each built at class load by XORing a byte array with a repeating
 * two-byte key. Subclasses pass one of these strings to their adapters to pick the tier they show.
 */
package com.beldetia.live.activity.vip.fra;

import com.beldetia.live.activity.vip.fra.adapter.VipRightAdapter;
import com.beldetia.live.activity.vip.vm.LiveMeVipViewModel;
import com.beldetia.user.fra.BaseFra;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class BaseVipFragment extends BaseFra implements VipRightAdapter.RightActionListener {
    public static String normalVipType;
    public static String goldVipType;
    /**
     * Stays null until a subclass assigns it in onCreateView.
     */
    public LiveMeVipViewModel viewModel;

    // XOR-decodes the obfuscated constants
    static {
        byte[] data = {};
        byte[] key = {5, -128};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        normalVipType = new String(data, charset);
        byte[] data2 = {};
        byte[] key2 = {126, -47};
        int length2 = data2.length;
        int keyLength2 = key2.length;
        int index2 = 0;
        int keyIndex2 = 0;
        while (index2 < length2) {
            if (keyIndex2 >= keyLength2) {
                keyIndex2 = 0;
            }
            data2[index2] ^= key2[keyIndex2];
            index2++;
            keyIndex2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        goldVipType = new String(data2, charset2);
    }

    @Override
    public void onRightAction() {
        // Skips the signal if an action arrives before onCreateView has obtained the view model.
        if (viewModel != null) {
            // postValue hands the null value to the main thread, so this may be called from any
            // thread.
            viewModel.refreshSignal.postValue(null);
        }
    }
}
