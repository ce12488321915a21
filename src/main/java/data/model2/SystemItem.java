/*
 * Queue entry with priority 1 and rank -4. Its userId decodes from fixed bytes, so every instance
 * shares one buildKey key.
 */
package data.model2;

import java.nio.charset.StandardCharsets;

public class SystemItem extends QueueItem {
	public SystemItem() {
		super();
		priority = 1;
		byte[] id = {82, 48};
		byte[] idKey = {127, 3};
		for (int i = 0, k = 0; i < id.length; i++, k++) {
			if (k >= idKey.length) {
				k = 0;
			}
			id[i] ^= idKey[k];
		}
		super.userInfo.userId = new String(id, StandardCharsets.UTF_8);
		super.userInfo.rank = -4;
	}
}
