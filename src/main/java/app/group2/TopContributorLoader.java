/*
 * Paging data source for the top contributor list. load builds the request URL from the base URL
 * and a decoded suffix, and puts three parameters: the stored keyword and the fixed values "1" and
 * "10". Their keys are decoded by the shared codec. It then applies the common parameters and
 * sends the request through HttpManager, and the answer is routed by TopContributorCallback.
 */
package app.group2;

import android.os.Handler;

import com.beldetia.common.http.HttpManager;
import com.galvatix.video.chat.request.param.RequestTopContributeList;

import app.share3.AppConstants;
import app.crypto.XorCodec;
import app.session.LiveApi;
import paging.DataLoader;
import paging.ResultCallback;
import app.text.TextBuilder;
import app.util.CryptoTables;

public class TopContributorLoader implements DataLoader<RequestTopContributeList.Result> {
    public String keyword;

    public TopContributorLoader(String str) {
        this.keyword = str;
    }

    @Override // paging.DataLoader
    public void load(boolean refresh, String str, Handler handler, ResultCallback<RequestTopContributeList.Result> resultCallback) {
        TopContributorCallback topContributorCallback = new TopContributorCallback(this, handler, resultCallback, refresh);
        int liveState = LiveApi.state;
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.getBaseUrl());
        byte[] data = new byte[0];
        XorCodec xorCodec = CryptoTables.codec;
        // The request URL is the text returned by TextBuilder.appendDecoded, which is given the
        // codec, the byte arrays and the builder that already holds the base URL.
        String url = TextBuilder.appendDecoded(xorCodec, data, new byte[]{-73, 65}, sb);
        RequestTopContributeList requestTopContributeList = new RequestTopContributeList(url, topContributorCallback);
        requestTopContributeList.params.put(xorCodec.decode(new byte[0], new byte[0]), this.keyword);
        requestTopContributeList.params.put(xorCodec.decode(new byte[0], new byte[0]), "1");
        requestTopContributeList.params.put(xorCodec.decode(new byte[0], new byte[0]), "10");
        // Common parameters are applied after the three request-specific puts and before the
        // request is handed to HttpManager.
        requestTopContributeList.executeWithCommonParams();
        HttpManager.getInstance().send(requestTopContributeList);
    }
}
