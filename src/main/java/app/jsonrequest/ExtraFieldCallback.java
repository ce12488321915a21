/*
 * Result callback that files each incoming result into its owning ResponseBuilder's collector
 * under one fixed key, which also removes that key from the collector's pending list.
 */
package app.jsonrequest;

import app.media2.ResultCallback;

import java.nio.charset.StandardCharsets;

public class ExtraFieldCallback implements ResultCallback {
    public final ResponseBuilder owner;

    public ExtraFieldCallback(ResponseBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int type, Object result) {
        ResponseBuilder.Collector collector = owner.collector;
        // XOR-decode the obfuscated key
        byte[] _k_ = new byte[0];
        byte[] _d_ = new byte[]{(byte) 0xc8, (byte) 0xd6};
        for (int i = 0, l = 9, dl = _d_.length, j = 0; i < l; i++) {
            if (j >= dl) j = 0;
            _k_[i] = (byte) (_k_[i] ^ _d_[j++]);
        }
        // The type argument is ignored; only the result reaches putResult.
        collector.putResult(new String(_k_, StandardCharsets.UTF_8), result);
    }
}
