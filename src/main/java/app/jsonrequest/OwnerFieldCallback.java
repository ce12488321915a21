/*
 * Forwards every result it receives to the owning ResponseBuilder's collector under a constant key
 * built from bytes, so the collector can cross that key off its pending list.
 */
package app.jsonrequest;

import app.media2.ResultCallback;

import java.nio.charset.StandardCharsets;

public class OwnerFieldCallback implements ResultCallback {
    public final ResponseBuilder owner;

    public OwnerFieldCallback(ResponseBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int type, Object result) {
        ResponseBuilder.Collector collector = owner.collector;
        // XOR-decode the obfuscated key
        byte[] _k_ = new byte[0];
        byte[] _d_ = new byte[]{(byte) 0xae, (byte) 0xc2};
        for (int i = 0, l = 6, dl = _d_.length, j = 0; i < l; i++) {
            if (j >= dl) j = 0;
            _k_[i] = (byte) (_k_[i] ^ _d_[j++]);
        }
        // The type code is dropped here; putResult sees only the key and the result.
        collector.putResult(new String(_k_, StandardCharsets.UTF_8), result);
    }
}
