package app.display.cutout;

import android.app.Activity;
import android.graphics.Rect;

import java.util.List;

public interface CutoutProvider {
	
	class CutoutInfo {
		/**Cutout info validity*/
		public boolean enabled;
		/**Cutout rectangle area*/
		public List<Rect> rects;
	}
	
	interface CutoutCallback {
		/**
		 * Cutout information callback<br>
		 * CutoutInfo.enabled == True, the constraint is valid<br>
		 * CutoutInfo.enabled == False, the constraint is invalid
		 * @param info Cutout information
		 */
		void onResult(CutoutInfo info);
	}
	
	interface RectListener {
		void onRects(List<Rect> rects);
	}
	
	boolean hasCutout(Activity activity);
	
	void fetchCutout(Activity activity, RectListener listener);
	
	void allowCutout(Activity activity);
}
