/*
 * Splits a URL string into scheme, host, port and path, and can rebuild a URL from them. The
 * constructor parses through java.net.URL and then URI. On null, empty or unparseable input the
 * fields stay reset: null strings and port 0. buildUrl refuses to build when no host was found.
 * Otherwise it joins a scheme prefix, the host, the port when it is not the default, and the path.
 */
package upload;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The Class ParsedUrl.
 */
public class ParsedUrl {
	
	/** The scheme. */
	public String scheme;
	
	/** The host. */
	public String host;
	
	/** The port. */
	public int port;
	
	/** The path. */
	public String path;
	
	/**
	 * Instantiates a new parsed url.
	 *
	 * @param url the url
	 */
	public ParsedUrl(final String url) {
		
		this.scheme = null;
		this.host = null;
		this.port = 0;
		this.path = null;
		
		if (null == url) {return;}
		if (url.isEmpty()) {return;}
		
		URI uri = null;
		try {uri = new URL(url).toURI();}
		catch (final MalformedURLException e) {e.printStackTrace(); uri = null;}
		catch (final URISyntaxException e) {e.printStackTrace(); uri = null;}
		catch (final Exception e) {e.printStackTrace(); uri = null;}
		catch (final Throwable e) {e.printStackTrace(); uri = null;}
		
		// Parse failures are printed and leave the fields as reset above, so callers detect them
		// through isHostMissing.
		if (null == uri) {return;}
		
		this.scheme = uri.getScheme();
		this.host = uri.getHost();
		// URI.getPort returns -1 when the URL names no port. So port is -1 for input without a
		// port, but 0 after a failed parse.
		this.port = uri.getPort();
		this.path = uri.getPath();
		
		final byte[] data = new byte[]{(byte)0xF0,(byte)0x54};
		final byte[] key = new byte[]{(byte)0xAC,(byte)0x6B};
		for (int i = 0, j = 0; i < 2; i++, j++) {if (j >= 2) {j = 0;} data[i] ^= key[j];}
		final String k1 = new String(data, StandardCharsets.UTF_8);
		url.split(k1);
	}
	
	/**
	 * Builds the url.
	 *
	 * @param defScheme the def scheme
	 * @param auth the auth
	 * @return the string
	 */
	public String buildUrl(final boolean defScheme, final boolean auth) {
		
		if (isHostMissing()) {return null;}

		final StringBuilder sb; sb = new StringBuilder();
		
		boolean test = false;
		// The scheme is compared case-insensitively against a fixed name, and the result picks
		// which of the two prefixes below starts the URL.
		if (null != this.scheme) {
			final byte[] data = new byte[]{};
			final byte[] key = new byte[]{(byte)0x6B,(byte)0x0F};
			for (int i = 0, j = 0; i < 5; i++, j++) {if (j >= 2) {j = 0;} data[i] ^= key[j];}
			final String k2 = new String(data, StandardCharsets.UTF_8);
			if (k2.equalsIgnoreCase(this.scheme)) {test = true;}
		}
		
		if (test) {
			final byte[] data = new byte[]{};
			final byte[] key = new byte[]{(byte)0xFF,(byte)0x2F};
			for (int i = 0, j = 0; i < data.length; i++, j++) {if (j >= key.length) {j = 0;} data[i] ^= key[j];}
			final String k1 = new String(data, StandardCharsets.UTF_8);
			sb.append(k1);
		}
		else {
			final byte[] data = new byte[]{};
			final byte[] key = new byte[]{(byte)0xDC,(byte)0xCA};
			for (int i = 0, j = 0; i < data.length; i++, j++) {if (j >= key.length) {j = 0;} data[i] ^= key[j];}
			final String k2 = new String(data, StandardCharsets.UTF_8);
			sb.append(k2);
		}
		
		sb.append(this.host);
		
		// The port is written only when it is positive and not 80. For example, 8080 gives
		// host:8080, while -1 (no port given) or 80 leaves it off.
		if (0 < this.port && 80 != this.port) {
			sb.append(':');
			sb.append(this.port + "");
		}
		
		if (null != this.path) {
			sb.append(this.path);
		}
		
		if (!auth) {
			return sb.toString();
		}
		
		return sb.toString();
	}
	
	/**
	 * Checks if is host missing.
	 *
	 * @return true, if is host missing
	 */
	public boolean isHostMissing() {return null == this.host || this.host.isEmpty();}
}
