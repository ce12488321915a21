package http.client;

import okio.BufferedSource;

import org.jetbrains.annotations.NotNull;

public final class RealResponseBody extends ProbeResponseBody {
  public final ProbeMediaType mediaType;
  public final long length;
  public final BufferedSource bodySource;

  public RealResponseBody(final ProbeMediaType mediaType, final long length, final BufferedSource bodySource) {
    this.mediaType = mediaType;
    this.length = length;
    this.bodySource = bodySource;
  }

  @Override
  public long contentLength() {
    return length;
  }

  @Override
  public ProbeMediaType contentType() {
    return mediaType;
  }

  @NotNull
  @Override
  public BufferedSource source() {
    return bodySource;
  }
}
