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
}
