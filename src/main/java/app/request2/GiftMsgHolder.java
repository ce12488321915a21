/*
 * Mutable holder for one GiftMsgContent, null until a caller assigns one.
 */
package app.request2;

import com.app.immsg.msg.GiftMsgContent;

public class GiftMsgHolder {
	public GiftMsgContent content = null;
}
