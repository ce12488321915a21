package serializer;

import java.io.IOException;
import java.lang.reflect.Type;

// Writes one object of a given type as JSON through the serializer.
public interface ObjectSerializer {

    void write(JsonSerializer serializer, Object object, Type fieldType, int features) throws IOException;
}
