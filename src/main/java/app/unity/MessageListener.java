/*
 * Receives bridge traffic once UnityMessenger has moved it onto its worker thread. There is one
 * method each for plain messages, reports and requests.
 */
package app.unity;

public interface MessageListener {
    void onMessage(BridgeMessage bridgeMessage);

    void onReport(BridgeReport bridgeReport);

    void onRequest(BridgeMessage bridgeMessage);
}
