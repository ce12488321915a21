package app.json3;

import b2.i0_2;
import b2.t0_2;

import java.io.IOException;
import java.lang.reflect.Type;

import springfox.documentation.spring.web.json.Json;

/**
 * Writes the raw value() string of a springfox Json directly into the output.
 */
public class JsonValueSerializer implements t0_2 {
	public static final JsonValueSerializer INSTANCE = new JsonValueSerializer();

	@Override
	public void c(i0_2 writer, Object object, Object fieldName,
			Type fieldType, int features) throws IOException {
		Json json = (Json) object;
		writer.j.write(json.value());
	}
}
