/*
 * Builds Fresco image request builders for a URI. Each builder turns on local thumbnail previews
 * and progressive rendering, uses a FallbackImageDecoder for that URI and turns off preview-frame
 * decoding. createRequest is the shorthand for a non-animated request. Builders are returned
 * unbuilt, so callers can add settings first.
 */
package app.widget;

import android.net.Uri;

import app.core3.AppManager;
import app.dialog6.AppServiceImpl;

import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageRequestFactory
{
	public static ImageRequestBuilder createRequest(Uri uri, ResizeOptions resize)
	{
		return createRequestWithStaticFlag(uri, false, resize);
	}

	public static ImageRequestBuilder createRequestWithStaticFlag(Uri uri, boolean animated, ResizeOptions resize)
	{
		ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri)
				.setLocalThumbnailPreviewsEnabled(true)
				.setProgressiveRenderingEnabled(true);
		// Static decoding is forced only when animation was not requested and the app service asks
		// for it, so animated=true always leaves it off.
		requestBuilder.setImageDecodeOptions(ImageDecodeOptions.newBuilder()
				.setCustomImageDecoder(new FallbackImageDecoder(uri))
				.setDecodePreviewFrame(false)
				.setForceStaticImage(!animated && AppManager.service.shouldForceStaticImage())
				.build());
		// Auto-rotation is enabled only when the service, cast to AppServiceImpl, reports large
		// memory.
		if (((AppServiceImpl) AppManager.service).isHighMemoryDevice())
		{
			requestBuilder.setAutoRotateEnabled(true);
		}
		// A null resize leaves the builder without resize options.
		if (resize != null)
		{
			requestBuilder.setResizeOptions(resize);
		}
		return requestBuilder;
	}
}
