package app.json5;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;

import org.json.JSONObject;

public class PagingInfo {
    public int total;
    public int page;

    public static PagingInfo parse(JSONObject data) {
        PagingInfo pagingInfo = new PagingInfo();
        XorCodec codec = ChatUtils.keyDecoder;
        data.optInt(codec.decode(new byte[]{}, new byte[]{}));
        data.optInt(codec.decode(new byte[]{}, new byte[]{}));
        int page1 = data.optInt(codec.decode(new byte[]{}, new byte[]{}));
        pagingInfo.page = page1;
        pagingInfo.total = data.optInt(codec.decode(new byte[]{}, new byte[]{}));
        return pagingInfo;
    }
}
