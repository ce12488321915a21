/*
 * Holds loosely typed references for a live session. The constructor builds a per-instance tag
 * from a decoded prefix, the object's identity hash code and a decoded suffix. getTrack exposes
 * the owner's secondary effect facade.
 */
package app.live.engine;

import effect.runtime.EffectController;
import effect.runtime.EffectFacade;

import java.nio.charset.StandardCharsets;

public class LiveSession {

    public String tag;
    public Object observer;

    public Object owner;

    public Object cache;

    public Object handler;
    public Object callback;
    public boolean debug;

    public LiveSession() {
        // 按密钥循环异或解码
        byte[] prefix = {};
        byte[] prefixKey = {61, -59};
        for (int i = 0, k = 0; i < prefix.length; i++, k++) {
            if (k >= prefixKey.length) k = 0;
            prefix[i] ^= prefixKey[k];
        }
        // System.identityHashCode keeps the tag tied to this object even if hashCode is
        // overridden, though identity hashes can still coincide.
        String byType = new String(prefix, StandardCharsets.UTF_8) + System.identityHashCode(this);
        byte[] suffix = {31};
        byte[] suffixKey = {54, -107};
        for (int i = 0, k = 0; i < suffix.length; i++, k++) {
            if (k >= suffixKey.length) k = 0;
            suffix[i] ^= suffixKey[k];
        }
        tag = byType + new String(suffix, StandardCharsets.UTF_8);
    }

    public EffectFacade getTrack() {
        // A non-null owner must be an EffectController or the cast throws. A null owner yields
        // null.
        return owner != null ? ((EffectController) owner).secondaryFacade : null;
    }
}
