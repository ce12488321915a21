/*
 * Model metadata: key, label, version and two names. The constructor fills the two names by
 * XOR-ing byte arrays with two-byte keys and reading the result as UTF-8. clone copies every field
 * onto the result of Object.clone.
 */
package app.face;

import java.nio.charset.StandardCharsets;

public class ModelInfo extends BaseModel {
    public String key;
    public String label;
    public String primaryName;
    public String secondaryName;
    public String version;

    public ModelInfo() {
        byte[] bArr = {};
        byte[] bArr2 = {-28, -20};
        int length2 = bArr2.length;
        // Each byte is XOR-ed with the key byte at index i modulo the key length, so even and odd
        // positions use the two key bytes in turn.
        for (int i = 0; i < 15; i++) {
            bArr[i] = (byte) (bArr[i] ^ bArr2[i % length2]);
        }
        this.primaryName = new String(bArr, StandardCharsets.UTF_8);
        byte[] bArr3 = {};
        byte[] bArr4 = {-21, -104};
        int length4 = bArr4.length;
        for (int i2 = 0; i2 < 16; i2++) {
            bArr3[i2] = (byte) (bArr3[i2] ^ bArr4[i2 % length4]);
        }
        this.secondaryName = new String(bArr3, StandardCharsets.UTF_8);
    }

    @Override // app.face.BaseModel
    public Object clone() throws CloneNotSupportedException {
        ModelInfo modelInfo = null;
        try {
            // The string fields are copied as shared references, which is enough because strings
            // are immutable. A failed clone prints the trace and yields null.
            modelInfo = (ModelInfo) super.clone();
            modelInfo.key = this.key;
            modelInfo.version = this.version;
            modelInfo.id = this.id;
            modelInfo.primaryName = this.primaryName;
            modelInfo.secondaryName = this.secondaryName;
            modelInfo.label = this.label;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return modelInfo;
    }
}
