/*
 * Wraps an already-open BufferedSource as an OkHttp ResponseBody, returning the media type, length
 * and source exactly as given to the constructor, without reading or buffering anything itself.
 */
package http.client;

import okhttp3.ResponseBody;
import okhttp3.MediaType;

import okio.BufferedSource;

import org.jetbrains.annotations.NotNull;

public final class RealResponseBody extends ResponseBody {
  public final MediaType mediaType;
  /**
   * Returned unchanged by contentLength; under the ResponseBody convention, -1 means the length is
   * unknown.
   */
  public final long length;
  public final BufferedSource bodySource;

  public RealResponseBody(final MediaType mediaType, final long length, final BufferedSource bodySource) {
    this.mediaType = mediaType;
    this.length = length;
    this.bodySource = bodySource;
  }

  @Override
  public long contentLength() {
    return length;
  }

  @Override
  public MediaType contentType() {
    return mediaType;
  }

  @NotNull
  @Override
  public BufferedSource source() {
    return bodySource;
  }
}
