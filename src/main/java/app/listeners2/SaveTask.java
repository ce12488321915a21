package app.listeners2;

import java.nio.charset.StandardCharsets;

import app.ui8.WebDialog2;

public class SaveTask implements Runnable {
    public final WebDialog2 host;
    public SaveTask(WebDialog2 g){
        this.host = g;
    }
    @Override
    public void run() {
        if(!(host.isShowing() && host.started.get())){
            // XOR the bytes with the repeating key
            byte[] tagBytes = new byte[]{};
            byte[] tagKey = new byte[]{126, -119};
            int i = 0;
            int k = 0;
            while (i < 9) {
                if (k >= 2) {
                    k = 0;
                }
                tagBytes[i] ^= tagKey[k];
                i++;
                k++;
            }
            String tag = new String(tagBytes, StandardCharsets.UTF_8);
            StringBuilder builder = new StringBuilder();
            byte[] messageBytes = new byte[]{};
            byte[] messageKey = new byte[]{89, -71};
            int j = 0;
            int m = 0;
            while (j < 22) {
                if (m >= 2) {
                    m = 0;
                }
                messageBytes[j] ^= messageKey[m];
                j++;
                m++;
            }

            host.logMessage(tag, builder.append(new String(messageBytes, StandardCharsets.UTF_8)).append(host.url).toString());

            host.closeDialog();

        }
    }
}
