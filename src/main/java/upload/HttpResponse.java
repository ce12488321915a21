/*
 * Holds the outcome of one HTTP request: status code and message, timing, retry count, expected
 * and received byte counts, a tag, and the stream the body is written to. getBody and getText
 * return the body only after the received count reaches the expected total, and only when that
 * stream is a ByteArrayOutputStream held in memory. getText decodes those bytes into text. close
 * releases the stream, after which no body is available.
 */
package upload;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;
import app.text.TextBuilder;
import app.util.CryptoTables;

/**
 * The Class HttpResponse.
 */
public class HttpResponse {

	/** The url. */
	public String url;
	
	/** The code. */
	public int code;
	
	/** The message. */
	public String message;
	
	/** The elapsed. */
	public long elapsed;
	
	/** The retries. */
	public int retries;
	
	/** The total length. */
	public int totalLength;
	
	/** The received length. */
	public int receivedLength;
	
	/** The attachment. */
	public String tag;
	
	/** The output. */
	public OutputStream output;
	
	/**
	 * Close.
	 */
	public void close() {
		
		// Errors while closing are printed and swallowed. Setting output to null afterwards makes
		// a second close do nothing and makes getBody return null.
		if (null != output) {
			try {output.close();}
			catch (final IOException e) {e.printStackTrace();}
			catch (final Exception e) {e.printStackTrace();}
			catch (final Throwable e) {e.printStackTrace();}
			output = null;
		}
	}
	
	/**
	 * Gets the body.
	 *
	 * @return the body
	 */
	public byte[] getBody() {
		
		// The body is returned only when it is complete. For example, totalLength 100 with
		// receivedLength 60 gives null, and so does a zero or unknown total.
		if (0 >= totalLength) {return null;}
		if (receivedLength < totalLength) {return null;}
		if (null == output) {return null;}
		final Class<? extends OutputStream> cls; cls = output.getClass();
		// The check asks whether the stream's class is a supertype of ByteArrayOutputStream, so it
		// passes only for that exact class. A subclass or a file stream yields null.
		if (!cls.isAssignableFrom(ByteArrayOutputStream.class)) {return null;}
		final ByteArrayOutputStream baos;baos = (ByteArrayOutputStream) output;
		return baos.toByteArray();
	}
	
	/**
	 * Gets the text.
	 *
	 * @return the text
	 */
	public String getText() {
		final byte[] body;
		body = getBody();
		if (null == body || body.length <= 0) {return null;}
		String str = null;
		try {
			// The charset name is built from the byte arrays below and passed by name. If that
			// name is unsupported, the exception is caught and null is returned instead of an
			// exception.
			final byte[] data = new byte[]{};
			final byte[] key = new byte[]{(byte)0x1A,(byte)0xAF};
			for (int i = 0, j = 0; i < data.length; i++, j++) {if (j >= key.length) {j = 0;} data[i] ^= key[j];}
			final String k1 = new String(data, StandardCharsets.UTF_8);
            str = new String(body, k1);
		}
		catch (final UnsupportedEncodingException e) {e.printStackTrace();str = null;}
		catch (final Exception e) {e.printStackTrace();str = null;}
		catch (final Throwable e) {e.printStackTrace();str = null;}
		return str;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		final byte[] data = new byte[0];
		final XorCodec codec = CryptoTables.codec;
		// Each field is appended after a label produced by the shared codec, and message and url
		// are each followed by a closing quote.
		sb
		.append(codec.decode(data, new byte[0]))
		.append(elapsed)
		
		.append(codec.decode(new byte[0], new byte[0]))
		.append(code)
		
		.append(codec.decode(new byte[0], new byte[0]))
		.append(message)
		.append('\'')
		
		.append(codec.decode(new byte[0], new byte[0]))
		.append(retries)
		
		.append(codec.decode(new byte[0], new byte[0]))
		.append(totalLength)
		
		.append(codec.decode(new byte[0], new byte[0]))
		.append(receivedLength)
		
		.append(codec.decode(new byte[0], new byte[0]))
		.append(url)
		.append('\'')
		
		.append(codec.decode(new byte[0], new byte[0]))
		.append(output)
		
		.append(codec.decode(new byte[0], new byte[0]));
		
		// The buffer, the tag and the quote and brace characters go to TextBuilder.build, which
		// produces the returned text.
		return TextBuilder.build(sb, tag, '\'', '}');
	}
	
}
