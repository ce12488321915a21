/*
 * Decoder that wraps a File source in FileData without reading it; width and height are ignored.
 */
package app.file.stream;

import app.resource.Resource;
import app.transform.ResourceDecoder;

import java.io.File;
import java.io.IOException;

public class FileLoaderFactory implements ResourceDecoder {

    @Override
    public Resource decode(Object source, int width, int height) throws IOException {
        // A source that is not a File throws ClassCastException here.
        File data = (File) source;
        return new FileData(data);
    }

    @Override
    public String getId() {
        return "";
    }
}
