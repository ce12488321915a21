package chart;

import android.graphics.Region;

/** One axis of the radar chart: its value, its two labels with their colours and sizes (sp), and the labels' touch region. */
public class RadarItem {
    public int id;
    public double value;
    public String title;
    public String subtitle;
    public int titleColor;
    public int subtitleColor;
    public float titleTextSize;
    public float subtitleTextSize;
    public Region region;
}
