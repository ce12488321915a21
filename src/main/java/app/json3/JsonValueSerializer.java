package app.json3;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;

import java.io.IOException;
import java.lang.reflect.Type;

import springfox.documentation.spring.web.json.Json;

/**
 * Writes the raw value() string of a springfox Json directly into the output.
 */
public class JsonValueSerializer implements ObjectSerializer {
	public static final JsonValueSerializer INSTANCE = new JsonValueSerializer();

	@Override
	public void write(JSONSerializer writer, Object object, Object fieldName,
			Type fieldType, int features) throws IOException {
		Json json = (Json) object;
		writer.out.write(json.value());
	}
}
