/*
 * Implements FeatureProvider.FeatureFactory by returning fixed concrete types: a SettingsMenu
 * view, a MyAttributeFragmentNew fragment and a UserCardDialog. It also supplies a title decoded
 * from bytes and a list of two payload arrays. Each factory method builds a new object on every
 * call, so callers own what they receive and nothing is cached or shared between calls.
 */
package app.bootstrap.modules;

import android.app.Activity;
import android.content.Context;

import app.ad.slot.AbstractSlotLoader;

import app.anchor.UserCardDialog;

import app.click4.SettingsMenu;

import app.service.provider.FeatureProvider;

import com.beldetia.live.Fragment.MyAttributeFragmentNew;
import com.beldetia.user.dialog.AnchorBaseDialog;
import com.beldetia.user.personal.fragment.MyAttributeBaseFragment;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FragmentFactoryProvider implements FeatureProvider.FeatureFactory {
    @Override // app.service.provider.FeatureProvider.FeatureFactory
    public AbstractSlotLoader createView(Context context, int type) {
        // type goes straight to the SettingsMenu constructor, and its meaning is defined there.
        return new SettingsMenu(context, type);
    }

    @Override // app.service.provider.FeatureProvider.FeatureFactory
    public String getTitle() {
        // XOR-decodes the title
        byte[] data = {};
        // Bytes are XORed in place while the key index wraps at keyLength, so a three-byte input
        // uses key bytes 0, 1, 0. The result is read as UTF-8.
        byte[] key = {-35, 51};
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
        return new String(data, charset);
    }

    @Override // app.service.provider.FeatureProvider.FeatureFactory
    public List<byte[]> getPayloads() {
        // Builds a new list with two new arrays on every call, so a caller can change what it gets
        // without affecting later calls.
        ArrayList arrayList = new ArrayList();
        arrayList.add(new byte[]{});
        arrayList.add(new byte[]{});
        return arrayList;
    }

    @Override // app.service.provider.FeatureProvider.FeatureFactory
    public MyAttributeBaseFragment createFragment() {
        return new MyAttributeFragmentNew();
    }

    @Override // app.service.provider.FeatureProvider.FeatureFactory
    public AnchorBaseDialog createDialog(Activity activity) {
        // A new dialog is created for the given activity each time.
        return new UserCardDialog(activity);
    }
}
