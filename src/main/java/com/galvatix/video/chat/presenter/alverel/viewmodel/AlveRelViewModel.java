/*
 * Exposes two NetworkLiveData channels for ranking results and sends the rank request. fetchRank
 * builds an AlveRelInfoRequest from a user id and a live id, attaches rankLiveData to it as its
 * liveData, and hands the request to the shared HttpManager instance. The fields are public so
 * that views can observe them directly.
 */
package com.galvatix.video.chat.presenter.alverel.viewmodel;

import androidx.lifecycle.ViewModel;

import app.session.ApiClient;
import app.alverel.request.AlveRelInfoRequest;

import com.beldetia.common.http.HttpManager;
import com.beldetia.network.NetworkLiveData;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.guard.ResultInfo;

public class AlveRelViewModel extends ViewModel {

    /**
     * The only channel that fetchRank attaches to a request.
     */
    public NetworkLiveData<ResultInfo> rankLiveData = new NetworkLiveData<>();
    public NetworkLiveData<ResultInfo> configLiveData = new NetworkLiveData<>();

    // XOR-decodes two strings whose results are not used
    static {
        // The array has one byte, so the loop runs once and uses only firstMask[0].
        byte[] firstBytes = {-86};
        byte[] firstMask = {-103, 37};
        int firstLength = firstBytes.length;
        int firstMaskLength = firstMask.length;
        int firstIndex = 0;
        int firstMaskIndex = 0;
        while (firstIndex < firstLength) {
            if (firstMaskIndex >= firstMaskLength) {
                firstMaskIndex = 0;
            }
            firstBytes[firstIndex] ^= firstMask[firstMaskIndex];
            firstIndex++;
            firstMaskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(firstBytes, charset);
        byte[] secondBytes = {};
        byte[] secondMask = {-89, 89};
        int secondLength = secondBytes.length;
        int secondMaskLength = secondMask.length;
        int secondIndex = 0;
        int secondMaskIndex = 0;
        while (secondIndex < secondLength) {
            if (secondMaskIndex >= secondMaskLength) {
                secondMaskIndex = 0;
            }
            secondBytes[secondIndex] ^= secondMask[secondMaskIndex];
            secondIndex++;
            secondMaskIndex++;
        }
        Charset secondCharset = StandardCharsets.UTF_8;
        new String(secondBytes, secondCharset);
    }

    /**
     * Nothing is returned; the request carries rankLiveData as its target, which is the only link
     * between this call and that field in this class.
     */
    public void fetchRank(String userId, String liveId) {
        ApiClient.BaseRequest alveRelInfoRequest = new AlveRelInfoRequest(userId, liveId);
        // Must be assigned before send, because the request object is handed over as it stands at
        // that point.
        alveRelInfoRequest.liveData = rankLiveData;
        HttpManager.getInstance().send(alveRelInfoRequest);
    }

}
