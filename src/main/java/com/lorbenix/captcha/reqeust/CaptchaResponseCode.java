package com.lorbenix.captcha.reqeust;

import org.json.JSONObject;

// The outcome of a captcha verification, with the server's status and risk verdict
public enum CaptchaResponseCode {
    Success,
    TimesLimitExceeded,
    Failed,
    Unknown;

    public enum RiskLevel {
        PASS,
        REVIEW,
        REJECT,
        UNKNOWN
    }

    public int status;

    public RiskLevel riskLevel = RiskLevel.UNKNOWN;

    public int getStatus() {
        return status;
    }

    public RiskLevel getRiskLevel() {
        return riskLevel;
    }

    // A passed check carries the risk verdict of its data; a refused one tells a spent quota
    // (HTTP 429) from a plain failure.
    public static CaptchaResponseCode parse(int status, JSONObject json, boolean passed) {
        CaptchaResponseCode code;
        if (passed) {
            code = Success;
            JSONObject data = json.optJSONObject("data");
            String level = (data != null ? data : json).optString("riskLevel");
            code.riskLevel = RiskLevel.UNKNOWN;
            for (RiskLevel value : RiskLevel.values()) {
                if (value.name().equalsIgnoreCase(level)) {
                    code.riskLevel = value;
                }
            }
        } else {
            code = status == 429 ? TimesLimitExceeded : Failed;
        }
        code.status = status;
        return code;
    }
}
