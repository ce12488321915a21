// Small working replacement for the Tencent COS SDK's CosXmlServiceConfig (com.tencent.cos.xml), which no
// registry serves: the storage region, protocol, acceleration and bucket settings an upload is made with,
// built through its builder b_2 (the SDK's shrunk member names kept as the code calls them).
package com.tencent.cos.xml;

import android.text.TextUtils;

public class CosXmlServiceConfig {
    // region
    public final String e;
    // https
    public final boolean d;
    // accelerated endpoint
    public final boolean o;
    // host format, "${bucket}" and "${region}" filled in by the caller; none set: the default hosts
    public final String n;
    // the caller's strip-prefix setting, kept for the transfer service
    public final boolean p;

    CosXmlServiceConfig(b_2 builder) {
        e = builder.region;
        d = builder.https;
        o = builder.accelerate;
        n = null;
        p = builder.stripPrefix;
    }

    // The bucket's full name: "bucket-appId" when an app id is given.
    public String b(String bucket, String appId) {
        if (bucket == null || TextUtils.isEmpty(appId) || bucket.endsWith("-" + appId)) {
            return bucket;
        }
        return bucket + "-" + appId;
    }

    // The protocol a request for the bucket is made with.
    public String a(String bucket) {
        return d ? "https" : "http";
    }

    public static class b_2 {
        String region;
        boolean https;
        boolean accelerate;
        boolean stripPrefix;

        public b_2 e(String region) {
            this.region = region;
            return this;
        }

        public b_2 d(boolean https) {
            this.https = https;
            return this;
        }

        public b_2 c(boolean accelerate) {
            this.accelerate = accelerate;
            return this;
        }

        public b_2 b(boolean stripPrefix) {
            this.stripPrefix = stripPrefix;
            return this;
        }

        public CosXmlServiceConfig a() {
            return new CosXmlServiceConfig(this);
        }
    }
}
