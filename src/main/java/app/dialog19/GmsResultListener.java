/*
 * Result and task listener for the phone verification screen. As a ResultCallback, it maps result
 * codes to actions: 1 closes the screen with a transition; 1001, 1002 and 1003 start requests 102,
 * 101 and 103; any other code is ignored. As a Play services task listener, it only writes log
 * lines. The failure line includes the exception, and the success line is built from bytes.
 */
package app.dialog19;

import androidx.annotation.NonNull;

import app.connection.FileLogger;
import app.login.PhoneVerifyActivity;
import app.media2.ResultCallback;
import app.util.CryptoTables;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class GmsResultListener implements OnFailureListener, ResultCallback, OnSuccessListener<Void> {
    public final PhoneVerifyActivity presenter;

    public GmsResultListener(PhoneVerifyActivity phoneVerifyActivity) {
        this.presenter = phoneVerifyActivity;
    }

    @Override
    public void onResult(int resultCode, Object data) {
        // Every request is started with false as the second argument, whichever of the three codes
        // arrived.
        if (resultCode != 1) {
            if (resultCode == 1001) {
                this.presenter.startRequest(102, false);
            } else if (resultCode == 1002) {
                this.presenter.startRequest(101, false);
            } else if (resultCode == 1003) {
                this.presenter.startRequest(103, false);
            }
        } else {
            this.presenter.finishWithTransition();
        }
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        // The exception is appended through its toString, between a prefix and a suffix taken from
        // CryptoTables.tableI, under a tag from the same table.
        FileLogger.logEvent(CryptoTables.tableI.decode(new byte[]{56, -106}, new byte[0]), CryptoTables.tableI.decode(new byte[0], new byte[0]) + e + CryptoTables.tableI.decode(new byte[0], new byte[0]));
    }

    @Override
    public void onSuccess(Void result) {
        byte[] tagBytes = {-1, 89};
        byte[] tagKey = {-67, 16};
        int i = 0;
        int keyIndex = 0;
        // The tag and the message use the same XOR scheme with separate two-byte keys; the tag
        // spans 2 bytes and the message spans 28.
        while (i < 2) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            tagBytes[i] ^= tagKey[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String tag = new String(tagBytes, charset);
        byte[] messageBytes = {};
        byte[] messageKey = {37, 20};
        int j = 0;
        int messageKeyIndex = 0;
        while (j < 28) {
            if (messageKeyIndex >= 2) {
                messageKeyIndex = 0;
            }
            messageBytes[j] ^= messageKey[messageKeyIndex];
            j++;
            messageKeyIndex++;
        }
        Charset messageCharset = StandardCharsets.UTF_8;
        FileLogger.logEvent(tag, new String(messageBytes, messageCharset));
    }
}
