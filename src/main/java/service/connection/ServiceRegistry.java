/*
 * Keeps a shared map from service classes to their ServiceConnection objects, and builds a log
 * message from a 22-byte XOR-decoded string that it passes to ServiceLog.log.
 */
package service.connection;

import android.app.Service;
import android.content.ServiceConnection;

import androidx.annotation.NonNull;

import app.text.TextBuilder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class ServiceRegistry {
    /**
     * A static HashMap holds at most one connection per service class, and putting the same class
     * again replaces the earlier connection.
     */
    public static final Map<Class<? extends Service>, ServiceConnection> serviceConnections = new HashMap<>();

    public static void logUnbound(@NonNull Class<? extends Service> serviceClass) {
        StringBuilder builder = TextBuilder.newBuilderWith("");
        byte[] bytes = new byte[]{};
        // Init XOR-key
        byte[] key = new byte[]{-34, 22};
        for (int i = 0, j = 0; i < 22; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            bytes[i] = (byte) (bytes[i] ^ key[j]);
        }
        String str = new String(bytes, StandardCharsets.UTF_8);
        ServiceLog.log(builder.append(str).toString());
    }

}
