package com.beldetia.common.captcha;

import java.io.Serializable;

// What a captcha check is shown for: the url of the request that asked for it, or the key
// of a login step with the step's source
public class CaptchaInfo implements Serializable {

    public String url;

    public String extra;

    public int source;

    public CaptchaInfo(String url) {
        this.url = url;
    }

    public CaptchaInfo(String extra, int source) {
        this.extra = extra;
        this.source = source;
    }

    public String getUrl() {
        return url;
    }

    public String getExtra() {
        return extra;
    }

    public int getSource() {
        return source;
    }
}
