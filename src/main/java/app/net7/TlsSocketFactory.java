/*
 * SSLSocketFactory wrapper that sends all socket creation to a delegate factory. The constructor
 * gets an SSLContext for a protocol name decoded from bytes, attaches an Android SSLSessionCache
 * for the given Context through reflection, and takes the context's socket factory. If any step
 * throws, it falls back to the platform default factory. Each createSocket overload asks the
 * delegate for a socket and passes it through enableSessionTickets before returning it.
 */
package app.net7;

import android.content.Context;
import android.net.SSLSessionCache;

import app.connection.FileLogger;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {
    /**
     * Delegate for every override below. The constructor assigns it either from the configured
     * SSLContext or from SSLSocketFactory.getDefault() when any exception occurs.
     */
    public SSLSocketFactory factory;

    public TlsSocketFactory(Context context) {
        byte[] data = new byte[0];
        byte[] key = new byte[]{-49, -38};
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        // The decoded text from this first loop is built and then discarded, so it has no effect
        // on the factory.
        new String(data, StandardCharsets.UTF_8);
        try {
            byte[] data2 = new byte[0];
            byte[] key2 = new byte[]{61, 117};
            for (int i2 = 0; i2 < data2.length; i2++) {
                data2[i2] = (byte) (data2[i2] ^ key2[i2 % key2.length]);
            }
            // The protocol name passed to SSLContext.getInstance comes from the second XOR loop,
            // which uses its own two-byte key.
            SSLContext sslContext = SSLContext.getInstance(new String(data2, StandardCharsets.UTF_8));
            // The cache is attached before getSocketFactory is called. initSessionCache catches
            // its own reflection failures, so a missing method leaves the context without the
            // cache and does not cause the fallback.
            initSessionCache(new SSLSessionCache(context), sslContext);
            this.factory = sslContext.getSocketFactory();
        } catch (Exception unused) {
            // Any exception from getInstance, the cache setup or getSocketFactory lands here, for
            // example an unsupported protocol name, so the wrapper keeps working with the default
            // factory.
            this.factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
    }

    // Calls a hidden SSLSessionCache method reflectively to attach the cache to the context
    public final void initSessionCache(SSLSessionCache sessionCache, SSLContext sslContext) {
        // getMethod finds only public methods, including inherited ones, on the cache's runtime
        // class.
        Class<?> cls = sessionCache.getClass();
        try {
            byte[] data = new byte[0];
            byte[] key = new byte[]{71, 9};
            for (int i = 0; i < 7; i++) {
                data[i] = (byte) (data[i] ^ key[i % key.length]);
            }
            // The cache is both the receiver and the first argument, and the context is the
            // second, which matches a method taking (SSLSessionCache, SSLContext). A failed
            // lookup, access or invocation is passed to FileLogger.printStackIfDebug and otherwise
            // ignored.
            cls.getMethod(new String(data, StandardCharsets.UTF_8), SSLSessionCache.class, SSLContext.class).invoke(sessionCache, sessionCache, sslContext);
        } catch (NoSuchMethodException e) {
            FileLogger.printStackIfDebug(e);
        } catch (InvocationTargetException e) {
            FileLogger.printStackIfDebug(e);
        } catch (IllegalAccessException e) {
            FileLogger.printStackIfDebug(e);
        }
    }

    // Calls a hidden boolean setter on SSL sockets reflectively, passing true
    public final Socket enableSessionTickets(Socket socket) {
        // Sockets that are not SSLSocket instances are returned untouched.
        if (socket instanceof SSLSocket) {
            Class<?> cls = socket.getClass();
            try {
                byte[] data = new byte[0];
                byte[] key = new byte[]{71, 33};
                for (int i = 0; i < 20; i++) {
                    data[i] = (byte) (data[i] ^ key[i % key.length]);
                }
                // The setter is looked up on the socket's runtime class with a primitive boolean
                // parameter. Each of the four reflection failures is printed and swallowed, so
                // socket creation still succeeds without the setting.
                cls.getMethod(new String(data, StandardCharsets.UTF_8), Boolean.TYPE).invoke(socket, Boolean.TRUE);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // Returns the same instance it received, which lets each createSocket overload pass it
        // straight back.
        return socket;
    }

    @Override // javax.net.ssl.SSLSocketFactory, javax.net.SocketFactory
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layered variant that wraps an existing socket for the given host and port. autoClose is
        // passed through unchanged, and the wrapped result also goes through the setter.
        Socket created = this.factory.createSocket(socket, host, port, autoClose);
        enableSessionTickets(created);
        return created;
    }

    @Override // javax.net.ssl.SSLSocketFactory
    public String[] getDefaultCipherSuites() {
        // Cipher suite lists come straight from the delegate without filtering.
        return this.factory.getDefaultCipherSuites();
    }

    @Override // javax.net.ssl.SSLSocketFactory
    public String[] getSupportedCipherSuites() {
        return this.factory.getSupportedCipherSuites();
    }

    @Override // javax.net.SocketFactory
    public Socket createSocket(String host, int port) throws IOException {
        // Each plain overload below follows the same order: create through the delegate, apply the
        // setter, then return.
        Socket created = this.factory.createSocket(host, port);
        enableSessionTickets(created);
        return created;
    }

    @Override // javax.net.SocketFactory
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        Socket created = this.factory.createSocket(host, port, localHost, localPort);
        enableSessionTickets(created);
        return created;
    }

    @Override // javax.net.SocketFactory
    public Socket createSocket(InetAddress address, int port) throws IOException {
        Socket created = this.factory.createSocket(address, port);
        enableSessionTickets(created);
        return created;
    }

    @Override // javax.net.SocketFactory
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket created = this.factory.createSocket(address, port, localAddress, localPort);
        enableSessionTickets(created);
        return created;
    }
}
