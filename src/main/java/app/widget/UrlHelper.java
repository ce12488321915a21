/*
 * Builds endpoint URLs by appending fixed decoded path suffixes to UrlConfig.getBaseUrl(). The
 * base is read on every call, so a changed base URL takes effect at once. buildUrl adds a
 * caller-supplied part straight after the API URL with no separator, so the part must carry any
 * slash it needs.
 */
package app.widget;

import app.checklist.UrlConfig;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class UrlHelper
{
	static
	{
		decode(new byte[]{-38, 118, -35},new byte[]{-104, 52});
	}

	// XORs the data with the repeating key and reads the result as UTF-8
	private static String decode(byte[] data, byte[] key)
	{
		int keyIndex = 0;
		for (int i = 0; i < data.length; i++, keyIndex++)
		{
			if (keyIndex >= key.length)
			{
				keyIndex = 0;
			}
			data[i] ^= key[keyIndex];
		}
		Charset charset = StandardCharsets.UTF_8;
		return new String(data, charset);
	}

	public static String getServerUrl()
	{
		// Each call decodes a new literal array, so the in-place XOR never runs twice on the same
		// bytes.
		return UrlConfig.getBaseUrl() + decode(new byte[]{-21, 84, -83, 78, -95, 95, -88, 90, -21, 84, -83, 78, -95, 23, -89, 84, -85, 77, -96, 74, -95, 75, -21},new byte[]{-60, 56});
	}

	public static String getApiUrl()
	{
		return UrlConfig.getBaseUrl() + decode(new byte[]{46, 99, 104, 121, 100, 104, 109, 109, 46, 108, 109, 96, 116, 107, 115, 106, 114, 32, 96, 97, 101, 125, 110, 102, 101, 32},new byte[]{1, 15});
	}

    public static String buildUrl(String part)
    {
        return getApiUrl() + part;
    }

    public static String getWebUrl()
    {
        return UrlConfig.getWebBaseUrl();
    }

    public static String getHost()
    {
        return UrlConfig.getHost();
    }

    // A path on the server becomes its full address; an address stays as it is
    public static String resolve(String path)
    {
        if (path == null || path.contains("://"))
        {
            return path;
        }
        return getHost() + (path.startsWith("/") ? path.substring(1) : path);
    }

    public static String asString(String text)
    {
        return text == null ? "" : text;
    }

    // Fetches an image into the disk cache so that it shows at once later
    public static void preload(String url)
    {
        if (url == null || url.isEmpty() || !Fresco.hasBeenInitialized())
        {
            return;
        }
        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(resolve(url)), null);
    }
}
