/*
 * Builds request and response configurations, each as a fresh copy whose parent link points back
 * at the source object. Byte arrays are copied, so later changes to the source's arrays do not
 * reach the copy, while other references are shared. Each setter stores its copy in requestConfig
 * or responseConfig and returns this for chaining.
 */
package net.ixvevel;

import com.sobot.chat.core.a.a.i_2;

import java.util.Arrays;
import java.util.Objects;

public class ConfigBuilder {
    public String name;
    public Object extra;
    public Object requestConfig;
    public Object responseConfig;
    public Object builder;

    public ConfigBuilder(int mode) {
        // With mode 1, builder stays null; any other mode makes it refer to this instance.
        if (mode != 1) {
            this.builder = this;
        }
    }

    public ConfigBuilder setRequest(i_2 request) {
        // A null request throws NullPointerException before anything is stored.
        Objects.requireNonNull(request);
        i_2 configWrapper = new i_2();

        // The copy keeps the source in a.
        configWrapper.a = request;

        byte[] requestKey = request.b_5;
        if (requestKey != null) {
            configWrapper.b_5 = Arrays.copyOf(requestKey, requestKey.length);
        } else {
            configWrapper.b_5 = null;
        }
        configWrapper.c = request.c;

        byte[] requestPrivateKey = request.d;
        if (requestPrivateKey != null) {
            configWrapper.d = Arrays.copyOf(requestPrivateKey, requestPrivateKey.length);
        } else {
            configWrapper.d = null;
        }

        configWrapper.e = request.e;
        // f is copied only when e is positive, so e of 0 or less forces false.
        configWrapper.f = request.e <= 0 ? false : request.f;
        configWrapper.g = request.g;
        configWrapper.h = request.h;
        configWrapper.i = request.i;

        byte[] requestSalt = request.j;
        if (requestSalt != null) {
            configWrapper.j = Arrays.copyOf(requestSalt, requestSalt.length);
        } else {
            configWrapper.j = null;
        }

        configWrapper.k = request.k;
        configWrapper.l = request.l;

        byte[] requestIv = request.m;
        if (requestIv != null) {
            configWrapper.m = Arrays.copyOf(requestIv, requestIv.length);
        } else {
            configWrapper.m = null;
        }

        configWrapper.n = request.n;
        // o is copied only when n is positive, so n of 0 or less forces false.
        configWrapper.o = request.n > 0 ? request.o : false;
        configWrapper.p = request.p;
        configWrapper.q = request.q;

        this.requestConfig = configWrapper;
        return this;
    }

    public ConfigBuilder setResponse(ConfigOptions response) {
        // A null response throws NullPointerException and leaves responseConfig unchanged.
        Objects.requireNonNull(response);
        ConfigOptions configWrapper = new ConfigOptions();

        configWrapper.parent = response;

        byte[] incomingKey = response.key;
        if (incomingKey != null) {
            configWrapper.key = Arrays.copyOf(incomingKey, incomingKey.length);
        } else {
            configWrapper.key = null;
        }
        configWrapper.keyProvider = response.keyProvider;

        byte[] incomingSalt = response.salt;
        if (incomingSalt != null) {
            configWrapper.salt = Arrays.copyOf(incomingSalt, incomingSalt.length);
        } else {
            configWrapper.salt = null;
        }
        configWrapper.validator = response.validator;
        configWrapper.timeoutMillis = response.timeoutMillis;
        // enabled is recomputed from the source's isUsable, not copied. A source with enabled true
        // but timeoutMillis 0 yields a copy with enabled false.
        configWrapper.enabled = response.isUsable();

        this.responseConfig = configWrapper;
        return this;
    }
}
