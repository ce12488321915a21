/*
 * Groups static decode helpers, each of which forwards to one of several shared XorCodec
 * instances. It also lazily creates one process-wide SocketHolder whose UDP socket is bound to a
 * system-chosen port and has address reuse enabled. The class implements the upload, result,
 * loading and app-state callback interfaces. Callers must handle a null result from getInstance,
 * which means the socket could not be set up.
 */
package app.cos.net;

import app.crypto.XorCodec;
import app.cos.request.BaseCosRequest;
import app.cos.request.ResponseHolder;
import app.media2.ResultCallback;
import app.timing.LoadingCallback;
import app.timing.AppState;
import upload.callback2.UploadCallback;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;

import java.net.DatagramSocket;

public class CosClient implements UploadCallback, ResultCallback, LoadingCallback, AppState {

    public static int counter = 1;

    /**
     * The helpers below do not use the codec whose letter matches their name: decryptD uses
     * decoderE, decryptE uses decoderF, decryptF uses decoderJ, decryptG uses decoderK, and
     * decrypt uses decoderD.
     */
    public static final XorCodec decoderD = new XorCodec();
    public static final XorCodec decoderE = new XorCodec();
    public static final XorCodec decoderF = new XorCodec();
    public static final XorCodec decoderG = new XorCodec();
    public static final XorCodec decoderH = new XorCodec();
    public static final XorCodec decoderJ = new XorCodec();
    public static final XorCodec decoderK = new XorCodec();
    public static final XorCodec codec = new XorCodec();
    public static final XorCodec decoder = new XorCodec();

    public CosClient(Object o) {}

    @Override
    public void onNetworkState(boolean networkState) {}

    public static String decryptD(byte[] data, byte[] key) {
        return decoderE.decode(data, key);
    }

    public static String decryptE(byte[] data, byte[] key) {
        return decoderF.decode(data, key);
    }

    public static String decryptF(byte[] data, byte[] key) {
        return decoderJ.decode(data, key);
    }

    public static String decryptG(byte[] data, byte[] key) {
        return decoderK.decode(data, key);
    }

    /**
     * Goes through decryptD, so the decoding is done by decoderE.
     */
    public static String decodeD(byte[] data, byte[] key) {
        return decryptD(data, key);
    }

    public static String decrypt(byte[] data, byte[] key) {
        return decoderD.decode(data, key);
    }

    /**
     * Declared volatile so that a thread reading it outside the lock in getInstance sees a fully
     * built holder and not a partly constructed one.
     */
    public static volatile app.cos.net.SocketHolder instance;

    /**
     * Uses double-checked locking, so the holder is built at most once. It returns null when the
     * socket cannot be opened or address reuse cannot be set. In that case instance stays null,
     * and a later call tries again.
     */
    public static app.cos.net.SocketHolder getInstance() {
        if (instance == null) {
            synchronized (CosClient.class) {
                if (instance == null) {
                    app.cos.net.SocketHolder score = new app.cos.net.SocketHolder();
                    boolean socketOk = false;
                    // A freshly constructed holder is always unset, so this always tries to open a
                    // socket. Port 0 asks the system for any free port.
                    if (score.isUnset()) {
                        try {
                            score.socket = new DatagramSocket(0);
                            socketOk = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!socketOk) {
                        return null;
                    }
                    boolean reuseOk = false;
                    if (!score.isUnset()) {
                        reuseOk = true;
                        try {
                            score.socket.setReuseAddress(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            reuseOk = false;
                        }
                    } else {
                        reuseOk = false;
                    }
                    // If setting reuse fails, the socket that was just opened is closed before
                    // returning, so no unowned socket is left behind.
                    if (!reuseOk) {
                        if (score.socket != null) {
                            score.socket.close();
                            score.socket = null;
                        }
                        return null;
                    }
                    // Published only after both steps succeed, so other threads never observe a
                    // holder without a configured socket.
                    instance = score;
                }
            }
        }
        return instance;
    }

    public CosClient() {}

    @Override
    public void onSuccess(BaseCosRequest request, ResponseHolder result) {

    }

    @Override
    public void onFailure(BaseCosRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {

    }

    @Override
    public void onResult(int resId, Object data) {

    }
}
