/*
 * Mutable record for one detail item, with six string fields copied from a JSON object by
 * RemoteConfig.parse; matchesExpected compares expected with a value built at call time.
 */
package app.config2;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ConfigDetail {

    public String name;


    public String label;

    public String description;

    public String iconUrl;

    public String expected;


    public String extra;


    /**
     * Rebuilds a string on every call by XOR-ing local byte arrays and decoding them as UTF-8,
     * then returns whether expected equals it; a null expected gives false.
     */
    public boolean matchesExpected() {

        byte[] bArr = {-37};
        byte[] bArr2 = {-22, -87};
        int length = bArr.length;
        int length2 = bArr2.length;
        int i7 = 0;
        int i8 = 0;
        while (i7 < length) {
            if (i8 >= length2) {
                i8 = 0;
            }
            bArr[i7] = (byte) (bArr[i7] ^ bArr2[i8]);
            i7++;
            i8++;
        }
        Charset uTF_8 = StandardCharsets.UTF_8;
        String label = new String(bArr, uTF_8);

        return label.equals(this.expected);

    }


}
