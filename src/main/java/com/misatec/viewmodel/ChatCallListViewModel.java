/*
 * Holds the network result channels for a chat-call list screen and sends join and leave requests
 * through the shared HttpManager. Each request method builds a request object from an opcode and a
 * message, points the request's liveData at its own result field, and then sends it. setCallId
 * only stores the id; neither request method reads it.
 */
package com.misatec.viewmodel;

import androidx.lifecycle.ViewModel;

import app.session.ApiClient;

import com.beldetia.common.http.HttpManager;
import com.beldetia.network.NetworkLiveData;

import app.net.request7.IdTokenRequest;
import app.net.request7.ReportRequest;

import app.guard.ResultInfo;

public class ChatCallListViewModel extends ViewModel {
    public NetworkLiveData<ResultInfo> joinResult = new NetworkLiveData<>();
    public NetworkLiveData<ResultInfo> leaveResult = new NetworkLiveData<>();
    public NetworkLiveData<ResultInfo> callStatus = new NetworkLiveData<>();
    public NetworkLiveData<ResultInfo> hangupResult = new NetworkLiveData<>();
    public NetworkLiveData<ResultInfo> inviteList = new NetworkLiveData<>();
    public NetworkLiveData<ResultInfo> muteResult = new NetworkLiveData<>();
    public String callId;
    public void setCallId(String id) {
        this.callId = id;
    }

    public void requestJoin(int opcode, String message) {
        ApiClient.BaseRequest request = new IdTokenRequest(opcode, message);
        // Set before send so the reply to this request is tied to joinResult and not to another
        // channel.
        request.liveData = joinResult;
        HttpManager.getInstance().send(request);
    }

    public void requestLeave(int opcode, String message) {
        ApiClient.BaseRequest request = new ReportRequest(opcode, message);
        // Leave replies are routed to leaveResult the same way, using a ReportRequest instead of
        // an IdTokenRequest.
        request.liveData = leaveResult;
        HttpManager.getInstance().send(request);
    }
}
