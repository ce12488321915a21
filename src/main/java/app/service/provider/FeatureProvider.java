/*
 * Holds one FeatureFactory built reflectively from FragmentFactoryProvider when the class
 * initializes, and exposes its title through getName. If that fails, instance stays null and
 * getName throws NullPointerException.
 */
package app.service.provider;

import android.app.Activity;
import android.content.Context;

import com.beldetia.user.dialog.AnchorBaseDialog;
import com.beldetia.user.personal.fragment.MyAttributeBaseFragment;

import app.ad.slot.AbstractSlotLoader;
import app.bootstrap.modules.FragmentFactoryProvider;

import java.util.List;

public class FeatureProvider {
    public static FeatureFactory instance;

    public interface FeatureFactory {
        AbstractSlotLoader createView(Context context, int i);

        AnchorBaseDialog createDialog(Activity activity);

        MyAttributeBaseFragment createFragment();

        List<byte[]> getPayloads();

        String getTitle();
    }

    public static String getName() {
        return instance.getTitle();
    }

    static {
        try {
            // Needs an accessible no-arg constructor, and FragmentFactoryProvider must implement
            // FeatureFactory.
            instance = (FeatureFactory) FragmentFactoryProvider.class.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
