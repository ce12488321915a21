package app.provider;

import java.io.File;

import app.transform.Encoder;
import app.transform.ResourceDecoder;
import app.transform.ResourceEncoder;

/**
 * What loading one kind of resource needs: the decoders from the source data and from the cached file,
 * the encoder that caches the source and the one that caches the decoded resource.
 */
public interface LoadProvider<T, Z> {
    ResourceDecoder<File, Z> getFileDecoder();

    ResourceDecoder<T, Z> getStreamDecoder();

    Encoder<T> getStreamEncoder();

    ResourceEncoder<Z> getResourceEncoder();
}
