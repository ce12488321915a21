/*
 * Serializes a JSONP-style call: the function name, then its parameters inside parentheses, each
 * parameter written through the serializer. A prefix string is emitted first when the
 * BrowserSecure feature is set, either in the per-call features or on the writer.
 */
package json2;

import serializer.JsonSerializer;
import serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.SerializeWriter;

import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class JSONPObject implements ObjectSerializer {
    public final List<Object> parameters = new ArrayList<Object>();
    public String function;

    public JSONPObject() {
    }

    public JSONPObject(String function) {
        this.function = function;
    }

    @Override
    public void write(JsonSerializer serializer, Object object, Type fieldType, int features) throws IOException {
        SerializeWriter out = serializer.out;
        int securityFeatures = SerializerFeature.BrowserSecure.mask;
        if ((features & securityFeatures) != 0 || out.isEnabled(securityFeatures)) {
            out.write(SECURITY_PREFIX);
        }
        out.write(function);
        // Codes 40, 44 and 41 are the characters '(', ',' and ')'; commas go only between
        // parameters, so an empty list gives the name followed by ().
        out.write(40);
        for (int i = 0; i < parameters.size(); ++i) {
            if (i != 0) {
                out.write(44);
            }
            serializer.write(parameters.get(i));
        }
        out.write(41);
    }

    @Override
    public String toString() {
        return JsonUtil.toJSONString(this);
    }

    /**
     * Filled once by the static block below, by XORing a byte table with a repeating mask.
     */
    public static String SECURITY_PREFIX;

    static {
        byte[] data = {88, -48, 93, -43};
        byte[] mask = {119, -6};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            data[i] ^= mask[j];
        }
        SECURITY_PREFIX = new String(data, StandardCharsets.UTF_8);
    }

}
