/*
 * Queue entry holding a StringPool service. Priority 5 sorts it ahead of lower-priority entries,
 * and its rank -15 plus a decoded userId form its key.
 */
package data.model2;

import app.util4.StringPool;

import java.nio.charset.StandardCharsets;

public class ServiceItem extends QueueItem {

	public StringPool service;

	public ServiceItem(StringPool ep) {
		super();
		priority = 5;
		byte[] id = {};
		byte[] idKey = {77, -6};
		for (int i = 0, k = 0; i < 3; i++, k++) {
			if (k >= 2) {
				k = 0;
			}
			id[i] ^= idKey[k];
		}
		super.userInfo.userId = new String(id, StandardCharsets.UTF_8);
		super.userInfo.rank = -15;
		this.service = ep;
	}
}
