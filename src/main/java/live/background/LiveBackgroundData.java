package live.background;

import app.payload.MetricValue;

public class LiveBackgroundData{
	public String url;
	public MetricValue imageFront;
	public MetricValue imageBack;
	public MetricValue imageOverlay;
	public MetricValue imageBlurred;
	
	public int offsetX;
	public int offsetY;
	public String title;
	public String subtitle;

	/** 1 sets the top and bottom images from their urls, 2 shows the image strips, 3 swaps the room cover. */
	public int type;
	/** Messages older than the last one applied are dropped. */
	public int sequence;
	public String topImageUrl;
	public String bottomImageUrl;
	public String coverUrl;
	public String topImage;
	public String bottomImage;
	public ImageInfo topImageInfo;
	public ImageInfo bottomImageInfo;

	/** An image strip: where to load it from, and its width to height ratio. */
	public static class ImageInfo {
		public String url;
		public float aspectRatio;
	}
}
