/*
 * Reads four paging and status counters from one JSON object into a new PagingInfo, each under a
 * key decoded through the chat key decoder. A missing or non-numeric value becomes 0 through
 * optInt, so parsing never fails on absent fields.
 */
package app.json5;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;

import org.json.JSONObject;

public class PagingInfo {
    public int total;
    public int page;
    public int fansStatus;
    public int contributionStatus;

    public static PagingInfo parse(JSONObject data) {
        PagingInfo pagingInfo = new PagingInfo();
        XorCodec codec = ChatUtils.keyDecoder;
        pagingInfo.fansStatus = data.optInt(codec.decode(new byte[]{}, new byte[]{}));
        pagingInfo.contributionStatus = data.optInt(codec.decode(new byte[]{}, new byte[]{}));
        int page1 = data.optInt(codec.decode(new byte[]{}, new byte[]{}));
        pagingInfo.page = page1;
        pagingInfo.total = data.optInt(codec.decode(new byte[]{}, new byte[]{}));
        return pagingInfo;
    }
}
