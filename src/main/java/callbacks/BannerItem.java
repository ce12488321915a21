/*
 * Defines what one banner entry supplies: its URL, image, text, payload, custom type and config.
 */
package callbacks;

import app.banner4.BannerConfig;

public interface BannerItem {
    String getUrl();

    String getDynamicImg();

    String getContent();

    Object getObject();

    int getCustomType();

    BannerConfig getThirthRechargeProgressBean();
}
