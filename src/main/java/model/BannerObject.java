package model;

/**
 * An object that a live-room banner shows as one of its pages; the banner keeps it as the page's
 * original object.
 */
public interface BannerObject {
}
