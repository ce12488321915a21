/*
 * Reports the outcome of a say-hi request: the type info that came back and whether the request
 * succeeded.
 */
package app.sayhi2;

import com.beldetia.live.activity.sayhi.bean.SayhiTypeInfo;

public interface SayhiCallback {
   void onResult(SayhiTypeInfo typeInfo, boolean success);
}
