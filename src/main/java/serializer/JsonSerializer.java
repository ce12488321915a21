package serializer;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.SerializeWriter;

// The serializer an ObjectSerializer writes through: fastjson's, over its writer.
public class JsonSerializer extends JSONSerializer {

    public JsonSerializer() {
        super();
    }

    public JsonSerializer(SerializeWriter out) {
        super(out);
    }
}
