/*
 * Reports a screen cutout's rectangles and lets an activity draw into it, through one
 * CutoutProvider chosen once when the helper is built. On API 28 and above the standard provider
 * is used; on API 26–27 the choice depends on the device brand from DeviceInfo; otherwise there is
 * no provider. checkCutout always answers through the callback, which receives a CutoutInfo with
 * enabled set only when the provider returned at least one rectangle.
 */
package app.display.cutout;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;

import java.util.List;

import device.DeviceInfo;
import providers.BlankBrandCutout;
import providers.FallbackCutout;
import providers.OppoCutout;
import providers.StandardCutout;
import providers.VivoCutout;

public class CutoutHelper {
	
	public final CutoutProvider provider;
	
	public static final CutoutHelper INSTANCE = new CutoutHelper();
	
	/**
	 * Because provider is final, every branch here must assign it exactly once.
	 */
	public CutoutHelper() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			provider = new StandardCutout();
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if("".equals(DeviceInfo.get().brand)) {
				provider = new BlankBrandCutout();
			} //oppo
			else if("oppo".equals(DeviceInfo.get().brand)) {
				provider = new OppoCutout();
			} //vivo
			else if("vivo".equals(DeviceInfo.get().brand)) {
				provider = new VivoCutout();
			}
			else if("".equals(DeviceInfo.get().brand)) {
				provider = new FallbackCutout();
			}else {
				// An unmatched brand leaves no provider, so checkCutout reports no cutout and
				// allowCutout does nothing.
				provider = null;
			}
		} else{
			provider = null;
		}
	}
	
	/**
	 * Get current cutout info
	 * @param activity Context，Recommend Activity
	 * @param callback Cutout info callback
	 */
	public void checkCutout(Activity activity, CutoutProvider.CutoutCallback callback) {
		final CutoutProvider.CutoutInfo info = new CutoutProvider.CutoutInfo();
		// With no provider, or no cutout, the callback runs at once with enabled false and rects
		// null.
		if(provider==null||!provider.hasCutout(activity)) {
			callback.onResult(info);
			return;
		}
		provider.fetchCutout(activity, new CutoutProvider.RectListener() {
			public void onRects(List<Rect> rects) {
				// A null or empty list leaves info at its defaults, so the callback still fires,
				// just with enabled false.
				if(rects!=null&&rects.size()>0) {
					info.enabled = true;
					info.rects = rects;
				}
				callback.onResult(info);
			}
		});
	}
	
	public void allowCutout(Activity activity) {
		if(provider!=null) provider.allowCutout(activity);
	}
}
