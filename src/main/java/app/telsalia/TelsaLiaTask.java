/*
 * Fetches a token response and, only on result code 1, posts work to the primary handler thread.
 * That work parses the reply string, collects URLs from one nested JSON object through
 * UrlListParser, and preloads each image, passing -1, -1 and null.
 */
package app.telsalia;

import app.media2.ResultCallback;
import app.util3.HandlerThreads;

import com.beldetia.common.http.HttpManager;
import com.beldetia.live.utils.classload.ImageUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import request2.TokenRequest;

public class TelsaLiaTask implements Runnable{


	/**
	 * 预加载需要加载的静态图
	 */
	@Override
	public void run() {
		HttpManager.getInstance().execute(new TokenRequest(new ResultCallback() {
			@Override
			public void onResult(final int resultCode, final Object result) {
				// Any result code other than 1 is ignored, so nothing is preloaded.
				if (resultCode == 1) {
					HandlerThreads.postPrimary(new Runnable() {
						@Override
						public void run() {
							// Results that are not a String are skipped without error.
							if (result instanceof String) {
								try {
									JSONObject object = new JSONObject((String) result);
									JSONObject urls = object.optJSONObject(xorDecode(
											new byte[]{58, 82, 8, 80, 56, 91, 51, 104, 33, 94, 39},
											new byte[]{87, 55}));
									ArrayList urlList = new ArrayList();
									// collectUrls accepts a null object. If the nested field is
									// missing, the list stays empty and the loop does nothing.
									UrlListParser.collectUrls(urlList, urls);
									for(int i=0; i<urlList.size();i++){
										ImageUtils.preloadImage((String)urlList.get(i), -1, -1, null);
									}
								}catch (JSONException e){
									// A malformed reply is rethrown unchecked on the primary
									// thread instead of being swallowed.
									throw new RuntimeException(e);
								}
							}
						}
					});
				}
			}
		}));
	}

	// XORs the data in place with the repeating mask and reads it as UTF-8
	private static String xorDecode(byte[] data, byte[] mask) {
		for (int i = 0, k = 0; i < data.length; i++, k++) {
			if (k >= mask.length) {
				k = 0;
			}
			data[i] ^= mask[k];
		}
		return new String(data, StandardCharsets.UTF_8);
	}
}
