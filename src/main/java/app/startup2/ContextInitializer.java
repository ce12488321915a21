package app.startup2;

import android.content.Context;

import app.host.SdkFacade;
import app.tasks.TimedTask;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ContextInitializer extends TimedTask {

    public final Context applicationContext;

    public ContextInitializer(Context context) {
        // XOR with a repeating key; the result is discarded
        byte[] data = {};
        byte[] key = {0, 97};
        int index = 0;
        int keyIndex = 0;
        while (index < 19) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        this.applicationContext = context;
    }

    @Override
    public void execute() {
        Context context = this.applicationContext;
        SdkFacade.impl.init(context);
    }
}
