/*
 * Caches an ad's assets before it is handed on. These are an image media file, the ad HTML
 * (fetched from a URL when one is set), and a resource held in the video config of a creative.
 * Every caching method reads flags from ad3 and writes results back through it. run() picks the
 * order of these steps from ad3's flags and brackets them with c() and i(). It then records
 * timing, passes ad3 to a(ad3), and calls ad3.b() and a(). Each caching method returns at once
 * when b() is true.
 */
package com.applovin.impl.sdk.task;

import android.net.Uri;
import android.webkit.URLUtil;

import com.applovin.impl.b.a_2;
import com.applovin.impl.b.d_2;
import com.applovin.impl.b.i_2;
import com.applovin.impl.b.o_2;
import com.applovin.impl.sdk.e.c_2;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.impl.sdk.v_2;
import com.applovin.sdk.AppLovinAdLoadListener;

import decoding.StringDecoder;
import logutil.LogBuilders;
import textutil.TextBuilders;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

class AdCacheTask extends c_2 {
    /**
     * The same ad passed to super; caching results are written back onto it, so the caller sees
     * them on this object.
     */
    private final a_2 ad3;

    public AdCacheTask(a_2 ad, n_2 sdk, AppLovinAdLoadListener appLovinAdLoadListener) {
        // xorBytes works in place, but each call gets a fresh array literal, so no shared bytes
        // are altered.
        super(new String(xorBytes(new byte[]{}, new byte[]{-2, -123}), StandardCharsets.UTF_8), ad, sdk, appLovinAdLoadListener);
        ad3 = ad;
    }

    /**
     * Runs only when ad3.aV() holds and both aM() and aN() are non-null. The media file's URI goes
     * through a(...), and only a non-null result replaces it. On a null result the media file
     * keeps its remote URI and only a log entry is made.
     */
    private void cacheImage() {
        o_2 mediaFile;
        Uri cachedImageFileUri;
        if (b()) {
            return;
        }

        if (ad3.aV()) {
            if (ad3.aM() != null && (mediaFile = ad3.aN()) != null) {
                Uri mediaFileUri = mediaFile.b();

                if (mediaFileUri != null) {
                    cachedImageFileUri = a(mediaFileUri.toString(), Collections.emptyList(), false);
                    if (cachedImageFileUri != null) {
                        if (v_2.a()) {
                            d.b(c, new StringBuilder().append(new String(xorBytes(new byte[]{}, new byte[]{-120, -98}), StandardCharsets.UTF_8)).append(cachedImageFileUri).toString());
                        }

                        mediaFile.a(cachedImageFileUri);
                    } else {
                        if (v_2.a()) {
                            d.e(c, new StringBuilder().append(new String(xorBytes(new byte[]{}, new byte[]{-22, 80}), StandardCharsets.UTF_8)).append(mediaFile).toString());
                        }
                    }
                }
            }

            // Returning here keeps the logging below for the case where aV() is false.
            return;
        }
        if (v_2.a()) {
            d.b(c, new String(xorBytes(new byte[]{}, new byte[]{35, 94}), StandardCharsets.UTF_8));
        }
    }

    /**
     * The source HTML comes from aT() through a(url, I()) when aT() is non-null, and from aS()
     * otherwise. Only a string passing isValidString is processed further and stored with
     * ad3.a(html).
     */
    private void cacheHtml() {
        if (b()) {
            return;
        }

        String adHtml;

        if (ad3.aT() != null) {
            if (v_2.a()) {
                LogBuilders.appendAndLog(new StringBuilder().append(new String(xorBytes(new byte[]{}, new byte[]{104, -87}), StandardCharsets.UTF_8)).append(ad3.aT()), new String(xorBytes(new byte[]{}, new byte[]{112, -10}), StandardCharsets.UTF_8), d, c);
            }

            adHtml = a(ad3.aT().toString(), ad3.I());
        } else {
            adHtml = ad3.aS();
        }

        if (StringUtils.isValidString(adHtml)) {
            String cachedHtml = a(adHtml, ad3.I(), a);
            // The extra b.ao().a(...) pass runs only when both q() and isOpenMeasurementEnabled()
            // are true; otherwise the cached HTML is stored as is.
            String html = ad3.q() && ad3.isOpenMeasurementEnabled()
                    ? b.ao().a(cachedHtml)
                    : cachedHtml;
            ad3.a(html);

            if (v_2.a()) {
                d.b(c, new StringBuilder().append(new String(xorBytes(new byte[]{}, new byte[]{-73, -19}), StandardCharsets.UTF_8)).append(ad3.aS()).append(new String(xorBytes(new byte[]{}, new byte[]{52, 124}), StandardCharsets.UTF_8)).append(ad3.getAdIdNumber()).toString());
            }
        } else {
            if (v_2.a()) {
                d.b(c, new String(xorBytes(new byte[]{}, new byte[]{37, 103}), StandardCharsets.UTF_8));
            }
        }
    }

    @Override
    public void run() {
        super.run();

        // With f() true, the two caching groups run in an order chosen by l(). Otherwise all three
        // steps run in a fixed order and i() comes last.
        if (ad3.f()) {
            if (v_2.a()) {
                LogBuilders.appendAndLog(new StringBuilder().append(new String(xorBytes(new byte[]{}, new byte[]{-96, -11}), StandardCharsets.UTF_8)).append(a.getAdIdNumber()), new String(xorBytes(new byte[]{}, new byte[]{-127, 105}), StandardCharsets.UTF_8), d, c);
            }

            c();

            // When m() returns the same value at both checks, i() runs exactly once: before the
            // first group if m() is true, or between the two groups if it is false.
            if (ad3.m()) {
                i();
            }

            // If l() equals a_2.b_2.a, the createDelimiterSet/cacheHtml group runs first and
            // cacheImage second; any other value swaps them.
            if (ad3.l() == a_2.b_2.a) {
                createDelimiterSet();
                cacheHtml();
            } else {
                cacheImage();
            }

            if (!ad3.m()) {
                i();
            }

            if (ad3.l() == a_2.b_2.a) {
                cacheImage();
            } else {
                createDelimiterSet();
                cacheHtml();
            }
        } else {
            if (v_2.a()) {
                LogBuilders.appendAndLog(new StringBuilder().append(new String(xorBytes(new byte[]{}, new byte[]{73, -4}), StandardCharsets.UTF_8)).append(a.getAdIdNumber()), new String(xorBytes(new byte[]{}, new byte[]{-18, 80}), StandardCharsets.UTF_8), d, c);
            }

            c();
            createDelimiterSet();
            cacheImage();
            cacheHtml();

            i();
        }

        if (v_2.a()) {
            d.b(c, new StringBuilder().append(new String(xorBytes(new byte[]{}, new byte[]{-37, 17}), StandardCharsets.UTF_8)).append(ad3.getAdIdNumber()).toString());
        }

        // Elapsed time since the ad was created; for example, created at 1,000 ms with the clock
        // now at 1,250 ms gives 250.
        final long processingTime = System.currentTimeMillis() - ad3.getCreatedAtMillis();
        com.applovin.impl.sdk.d.d_2.a(ad3, b);
        com.applovin.impl.sdk.d.d_2.a(processingTime, ad3, b);
        a(ad3);

        ad3.b();
        // a() is the last call, after ad3.b(), so it sees every result already written to ad3.
        a();
    }

    /**
     * Acts only when aU() holds, aO() is non-null and its b() config is non-null. It needs the
     * config's URI to pass URLUtil.isValidUrl or its HTML string to pass isValidString. Type b
     * caches the URI target through c(...). Type d produces HTML through a(...). Type c only logs,
     * and any other type does nothing.
     */
    private void createDelimiterSet() {
        if (b()) {
            return;
        }

        if (ad3.aU()) {
            d_2 vastCreative = ad3.aO();
            if (vastCreative != null) {
                i_2 videoConfig = vastCreative.b();
                if (videoConfig == null) {
                    if (v_2.a()) {
                        d.e(c, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }

                    return;
                }

                Uri uri = videoConfig.b();
                // A null URI becomes an empty string, so the URL and string checks below need no
                // null check of their own.
                String vastResourceUrlString = uri != null ? uri.toString() : "";
                String htmlString = videoConfig.c();

                // Processing stops only if both checks fail; for example, a null URI with valid
                // HTML still continues.
                if (!URLUtil.isValidUrl(vastResourceUrlString) && !StringUtils.isValidString(htmlString)) {
                    if (v_2.a()) {
                        d.d(c, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }

                    return;
                }

                i_2.a_2 type = videoConfig.a();

                if (type == i_2.a_2.b) {
                    if (v_2.a()) {
                        StringBuilder builder = new StringBuilder();
                        TextBuilders.appendDecoded(new byte[]{}, new byte[]{}, builder, vastResourceUrlString);
                        d.b(c, builder.append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString());
                    }

                    Uri fileUri = c(vastResourceUrlString, Collections.emptyList(), false);

                    // On failure the config keeps its remote URI and ad3.a(true) is not called.
                    if (fileUri != null) {
                        videoConfig.a(fileUri);
                        ad3.a(true);
                    } else {
                        if (v_2.a()) {
                            d.e(c, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                    }
                } else if (type == i_2.a_2.d) {
                    // A URL string passing isValidString causes HTML to be fetched with b(url) and
                    // used in place of the config's own HTML. An empty fetch result stops
                    // processing without changing the config.
                    if (StringUtils.isValidString(vastResourceUrlString)) {
                        if (v_2.a()) {
                            StringBuilder builder = new StringBuilder();
                            TextBuilders.appendDecoded(new byte[]{}, new byte[]{}, builder, vastResourceUrlString);
                            d.b(c, builder.append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString());
                        }

                        htmlString = b(vastResourceUrlString);

                        if (!StringUtils.isValidString(htmlString)) {
                            if (v_2.a()) {
                                d.e(c, StringDecoder.decode(new byte[]{}, new byte[]{}) + vastResourceUrlString);
                            }

                            return;
                        } else {
                            if (v_2.a()) {
                                d.b(c, StringDecoder.decode(new byte[]{}, new byte[]{}));
                            }
                        }
                    } else {
                        if (v_2.a()) {
                            d.b(c, StringDecoder.decode(new byte[]{}, new byte[]{}) + htmlString);
                        }
                    }

                    // Reached with either the fetched or the config's own HTML; the output of
                    // a(...) replaces the config's HTML and ad3.a(true) is set.
                    videoConfig.a(a(htmlString, Collections.emptyList(), ad3));
                    ad3.a(true);
                } else if (type == i_2.a_2.c) {
                    if (v_2.a()) {
                        d.b(c, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                }
            } else {
                if (v_2.a()) {
                    d.b(c, StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        } else {
            if (v_2.a()) {
                d.b(c, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    // XORs the data in place with the repeating key and returns it.
    private static byte[] xorBytes(byte[] p, byte[] k) {
        int l = p.length;
        int kl = k.length;
        // j restarts at 0 once it reaches the key length; with a 2-byte key, data bytes use key
        // indices 0, 1, 0, 1 and so on. Empty data returns unchanged, while non-empty data needs a
        // non-empty key.
        for (int i = 0, j = 0; i < l; i++, j++) {
            if (j >= kl) j = 0;
            p[i] = (byte) (p[i] ^ k[j]);
        }
        return p;
    }

    @Override
    public void h() {
        ad3.g().e();
        super.h();
    }

    @Override
    public void i() {
        ad3.g().c();
        super.i();
    }
}
