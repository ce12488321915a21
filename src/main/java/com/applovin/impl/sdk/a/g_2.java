/*
 * Reports Open Measurement video events for one ad. It builds the session configuration and the
 * native session context, including verification script resources taken from the ad, and once a
 * session is supplied it creates the MediaEvents object that all playback callbacks go through.
 * Each playback method hands a label and a Runnable to the inherited a(String, Runnable), and
 * every Runnable reads the MediaEvents through the static accessor b, so a(AdSession) has to have
 * assigned it before any of them executes. Atomic flags let start and quartile events fire at most
 * once per instance, and make buffering start and finish alternate through one shared flag; the
 * other events fire on every call.
 */
package com.applovin.impl.sdk.a;

import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.applovin.impl.b.h_2;
import com.applovin.impl.b.k_2;
import com.applovin.impl.b.m_2;
import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.impl.sdk.v_2;
import com.iab.omid.library.applovin.adsession.AdSession;
import com.iab.omid.library.applovin.adsession.AdSessionConfiguration;
import com.iab.omid.library.applovin.adsession.AdSessionContext;
import com.iab.omid.library.applovin.adsession.CreativeType;
import com.iab.omid.library.applovin.adsession.ImpressionType;
import com.iab.omid.library.applovin.adsession.Owner;
import com.iab.omid.library.applovin.adsession.VerificationScriptResource;
import com.iab.omid.library.applovin.adsession.media.InteractionType;
import com.iab.omid.library.applovin.adsession.media.MediaEvents;
import com.iab.omid.library.applovin.adsession.media.Position;
import com.iab.omid.library.applovin.adsession.media.VastProperties;

import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Open Measurement session tracking for video ads.
 */
public class g_2
    extends b_2
{

    /**
     * Buffering state shared by l and m: true between an emitted buffer start and its matching
     * buffer finish.
     */
    private final AtomicBoolean j;
    /**
     * Set once the first quartile event has been queued; nothing resets it.
     */
    private final AtomicBoolean n;
    /**
     * Set once the midpoint event has been queued; nothing resets it.
     */
    private final AtomicBoolean o;
    /**
     * Assigned only in a(AdSession); stays null if that call never happened or createMediaEvents
     * threw.
     */
    private MediaEvents k;
    /**
     * Set once the start event has been queued, so later calls to a(float, boolean) do nothing.
     */
    private final AtomicBoolean m;
    /**
     * Set once the third quartile event has been queued; nothing resets it.
     */
    private final AtomicBoolean p;
    /**
     * Built once in the constructor from the ad's skip value and later passed to loaded in c.
     */
    private final VastProperties l;
    /**
     * The ad this tracker reports on; the same object is also handed to the superclass
     * constructor.
     */
    private final com.applovin.impl.b.a_2 i;

    /**
     * Skippability is decided once here, and nothing later replaces l.
     */
    public g_2(com.applovin.impl.b.a_2 i)
    {
        super(i);
        j = new AtomicBoolean();
        m = new AtomicBoolean();
        n = new AtomicBoolean();
        o = new AtomicBoolean();
        p = new AtomicBoolean();
        this.i = i;
        // The same value feeds both the -1 check and, widened to float, the skip offset: for a
        // value of 5 the properties become skippable with offset 5.0, autoplay true and standalone
        // position.
        float f = i.i();
        // A value of -1 marks media that cannot be skipped
        l = i.i() == -1L ? VastProperties.createVastPropertiesForNonSkippableMedia(true, Position.STANDALONE)
                : VastProperties.createVastPropertiesForSkippableMedia(f, true, Position.STANDALONE);
    }

    /**
     * Static accessor that lets the anonymous Runnable in c reach l.
     */
    public static VastProperties a(g_2 tracker)
    {
        return tracker.l;
    }

    /**
     * Static accessor used by every playback Runnable; it returns null until a(AdSession) has
     * assigned k.
     */
    public static MediaEvents b(g_2 tracker)
    {
        return tracker.k;
    }

    /**
     * Builds the session configuration, or returns null when the library throws, so callers never
     * see the exception.
     */
    @Override
    @Nullable
    public AdSessionConfiguration a()
    {
        AdSessionConfiguration adsessionconfiguration;
        try
        {
            // Video creative, impressions counted when rendering begins, impression and media
            // events both owned natively, and the final false leaves verification scripts
            // unisolated.
            adsessionconfiguration = AdSessionConfiguration.createAdSessionConfiguration(CreativeType.VIDEO, ImpressionType.BEGIN_TO_RENDER, Owner.NATIVE, Owner.NATIVE, false);
        }
        catch (Throwable throwable)
        {
            // The failure is always swallowed; it is only logged when v_2.a() returns true.
            if (v_2.a())
            {
                v_2 logger = this.c;
                String tag = this.d;
                byte[] bs = {66, 62, 109, 51, 97, 59, 36, 43, 107, 127, 103, 45, 97, 62, 112, 58, 36, 62, 96, 127, 119,
                        58, 119, 44, 109, 48, 106, 127, 103, 48, 106, 57, 109, 56, 113, 45, 101, 43, 109, 48, 106};
                byte[] key = {4, 95};
                int length = bs.length;
                int keyLength = key.length;
                int index = 0;
                int keyIndex = 0;
                // The message bytes are XORed in place with the two-byte key, with keyIndex
                // wrapping to 0 once it reaches keyLength, and the result is read as UTF-8 text.
                while (index < length)
                {
                    if (keyIndex >= keyLength)
                    {
                        keyIndex = 0;
                    }
                    bs[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                logger.b(tag, new String(bs, charset), throwable);
            }
            adsessionconfiguration = null;
        }
        return adsessionconfiguration;
    }

    /**
     * Collects one verification resource per parseable matching script URL of each verification
     * entry and reports unusable entries through m_2.a with an error code. It returns null when
     * there is no measurement script content or the context cannot be created.
     */
    @Override
    @Nullable
    public AdSessionContext a(@Nullable WebView webview)
    {
        // Requires the ad to carry verification data; the loop below reads it without a null
        // check.
        assert i.aW() != null;
        // Resources from every usable entry build up in this one list, which is passed to the
        // context below.
        ArrayList<VerificationScriptResource> resources = new ArrayList<>();
        for (com.applovin.impl.b.b_2 verification : i.aW().a())
        {
            List<h_2> scripts = verification.b();
            Set<k_2> events;
            com.applovin.impl.b.f_2 errorCode;
            // An entry with no scripts at all is reported with code f_2.d and adds nothing.
            if (scripts.isEmpty())
            {
                events = verification.d();
                errorCode = com.applovin.impl.b.f_2.d;
            } else
            {
                List<h_2> matchingScripts = new ArrayList<>();
                for (h_2 script : scripts)
                {
                    // The comparison text is rebuilt from a fresh array on every pass, because the
                    // loop below changes bs in place.
                    byte[] bs = {127, 80, 121, 89};
                    byte[] key = {16, 61};
                    int length = bs.length;
                    int keyLength = key.length;
                    int index = 0;
                    int keyIndex = 0;
                    while (index < length)
                    {
                        if (keyIndex >= keyLength)
                        {
                            keyIndex = 0;
                        }
                        bs[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    // Only scripts whose a() equals this fixed text, ignoring case, are kept; the
                    // others are dropped silently unless none match.
                    if (new String(bs, charset).equalsIgnoreCase(script.a()))
                    {
                        matchingScripts.add(script);
                    }
                }
                if (!matchingScripts.isEmpty())
                {
                    List<URL> urls = new ArrayList<>();
                    for (h_2 script : matchingScripts)
                    {
                        // A malformed URL is logged and skipped, so one bad script does not drop
                        // the other matching scripts of the same entry.
                        try
                        {
                            String s = script.b();
                            urls.add(new URL(s));
                        }
                        catch (Throwable throwable)
                        {
                            if (v_2.a())
                            {
                                v_2 logger = this.c;
                                String tag = this.d;
                                byte[] bs = {97, 11, 78, 6, 66, 14, 7, 30, 72, 74, 87, 11, 85, 25, 66, 74, 109, 11, 81,
                                        11, 116, 9, 85, 3, 87, 30, 7, 24, 66, 25, 72, 31, 85, 9, 66, 74, 82, 24, 75};
                                byte[] key = {39, 106};
                                int length = bs.length;
                                int keyLength = key.length;
                                int index = 0;
                                int keyIndex = 0;
                                while (index < length)
                                {
                                    if (keyIndex >= keyLength)
                                    {
                                        keyIndex = 0;
                                    }
                                    bs[index] ^= key[keyIndex];
                                    index++;
                                    keyIndex++;
                                }
                                Charset charset = StandardCharsets.UTF_8;
                                logger.b(tag, new String(bs, charset), throwable);
                            }
                        }
                    }
                    // An empty list here means every matching script had a URL that failed to
                    // parse.
                    if (!urls.isEmpty())
                    {
                        String parameters = verification.c();
                        String vendorKey = verification.a();
                        // Resources are added when parameters are absent or a vendor key is
                        // present. With parameters p and vendor key v each resource carries both,
                        // and with no parameters it carries only the URL. Parameters without a
                        // vendor key fall through to the error report below.
                        if (!StringUtils.isValidString(parameters) || StringUtils.isValidString(vendorKey))
                        {
                            for (URL url : urls)
                            {
                                resources.add(StringUtils.isValidString(parameters)
                                        ? VerificationScriptResource.createVerificationScriptResourceWithParameters(vendorKey, url, parameters)
                                        : VerificationScriptResource.createVerificationScriptResourceWithoutParameters(url));
                            }
                            // Skips the error reports further down, because this entry produced
                            // resources.
                            continue;
                        }
                    }
                    // Reached when no matching URL parsed, or when parameters came without a
                    // vendor key; both cases are reported with f_2.d.
                    m_2.a(verification.d(), com.applovin.impl.b.f_2.d, b);
                    // Continuing here keeps the shared f_2.c report below, which covers entries
                    // with no matching script, from also being sent.
                    continue;
                }
                // Scripts exist but none matched the fixed text, so this case is reported with
                // f_2.c instead.
                events = verification.d();
                errorCode = com.applovin.impl.b.f_2.c;
            }
            // Shared report for the two cases above, passing b along with the entry's events and
            // the chosen code.
            m_2.a(events, errorCode, b);
        }

        // A context cannot be made without this script content, so on the early return below the
        // resources gathered above are discarded.
        String scriptContent = b.ao().e();
        boolean empty = TextUtils.isEmpty(scriptContent);
        AdSessionContext context = null;
        if (empty)
        {
            if (v_2.a())
            {
                v_2 logger = this.c;
                String tag = this.d;
                byte[] bs = {-82, -102, -110, -102, -73, -104, -106, -110, -108, -113, -60, -88, -96, -80, -60, -104,
                        -117, -107, -112, -98, -118, -113, -60, -107, -117, -113, -60, -105, -117, -102, -128, -98,
                        -128, -37, -105, -114, -121, -104, -127, -120, -105, -99, -111, -105, -120, -126};
                byte[] key = {-28, -5};
                int length = bs.length;
                int keyLength = key.length;
                int index = 0;
                int keyIndex = 0;
                while (index < length)
                {
                    if (keyIndex >= keyLength)
                    {
                        keyIndex = 0;
                    }
                    bs[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                logger.e(tag, new String(bs, charset));
            }
            return null;
        }
        try
        {
            // The first argument and the script both come from b.ao(), the resources from the
            // loop, and the content URL and custom reference data from the ad.
            context = AdSessionContext.createNativeAdSessionContext(b.ao().d(), scriptContent, resources, i.getOpenMeasurementContentUrl(), i.getOpenMeasurementCustomReferenceData());
        }
        catch (Throwable throwable)
        {
            if (v_2.a())
            {
                v_2 logger = this.c;
                String tag = this.d;
                byte[] bs = {-52, -98, -29, -109, -17, -101, -86, -117, -27, -33, -23, -115, -17, -98, -2, -102, -86,
                        -98, -18, -33, -7, -102, -7, -116, -29, -112, -28, -33, -23, -112, -28, -117, -17, -121, -2};
                byte[] key = {-118, -1};
                int length = bs.length;
                int keyLength = key.length;
                int index = 0;
                int keyIndex = 0;
                while (index < length)
                {
                    if (keyIndex >= keyLength)
                    {
                        keyIndex = 0;
                    }
                    bs[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                logger.b(tag, new String(bs, charset), throwable);
            }
        }
        // Null here means creation threw; the throwable was only logged.
        return context;
    }

    /**
     * Queues a click interaction on every call; no flag limits repeats.
     */
    public void o()
    {
        byte[] bs = {64, 9, 85, 24, 95, 91, 87, 23, 93, 24, 95, 30, 80};
        byte[] key = {52, 123};
        int length = bs.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length)
        {
            if (keyIndex >= keyLength)
            {
                keyIndex = 0;
            }
            bs[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The label built above goes with the Runnable to the inherited a(String, Runnable), the
        // same pattern every event method in this class follows.
        a(new String(bs, charset), new Runnable() {

            @Override
            public void run()
            {
                g_2.b(g_2.this).adUserInteraction(InteractionType.CLICK);
            }
        });
    }

    public void m()
    {
        // Emits buffer finish only when a buffer start was emitted and not yet finished, clearing
        // the flag atomically so two concurrent callers cannot both emit it; a finish with no
        // earlier start is ignored.
        if (j.compareAndSet(true, false))
        {
            byte[] bs = {-22, 55, -18, 36, -19, 48, -88, 36, -31, 44, -31, 49, -32, 39, -20};
            byte[] key = {-120, 66};
            int length = bs.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length)
            {
                if (keyIndex >= keyLength)
                {
                    keyIndex = 0;
                }
                bs[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            a(new String(bs, charset), new Runnable() {

                @Override
                public void run()
                {
                    g_2.b(g_2.this).bufferFinish();
                }
            });
        }
    }

    public void l()
    {
        // Emits buffer start only when not already buffering: calling l twice in a row emits one
        // start, and m must run before another start can be emitted.
        if (j.compareAndSet(false, true))
        {
            byte[] bs = {-120, -40, -116, -53, -113, -33, -54, -34, -98, -52, -104, -39, -113, -55};
            byte[] key = {-22, -83};
            int length = bs.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length)
            {
                if (keyIndex >= keyLength)
                {
                    keyIndex = 0;
                }
                bs[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            a(new String(bs, charset), new Runnable() {

                @Override
                public void run()
                {
                    g_2.b(g_2.this).bufferStart();
                }
            });
        }
    }

    /**
     * Queues completion on every call, with no guard against repeats.
     */
    public void i()
    {
        byte[] bs = {20, 49, 1, 32, 11, 99, 3, 44, 13, 51, 12, 38, 20, 38, 4};
        byte[] key = {96, 67};
        int length = bs.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length)
        {
            if (keyIndex >= keyLength)
            {
                keyIndex = 0;
            }
            bs[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        a(new String(bs, charset), new Runnable() {

            @Override
            public void run()
            {
                g_2.b(g_2.this).complete();
            }
        });
    }

    public void f()
    {
        // compareAndSet lets only the first caller through, even across threads, so the first
        // quartile is reported once per tracker.
        if (n.compareAndSet(false, true))
        {
            byte[] bs = {-32, -33, -11, -50, -1, -115, -14, -60, -26, -34, -32, -115, -27, -40, -11, -33, -32, -60, -8,
                    -56};
            byte[] key = {-108, -83};
            int length = bs.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length)
            {
                if (keyIndex >= keyLength)
                {
                    keyIndex = 0;
                }
                bs[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            a(new String(bs, charset), new Runnable() {

                @Override
                public void run()
                {
                    g_2.b(g_2.this).firstQuartile();
                }
            });
        }
    }

    public void g()
    {
        // The same once-only guard as the first quartile, using its own flag o.
        if (o.compareAndSet(false, true))
        {
            byte[] bs = {-111, -128, -124, -111, -114, -46, -120, -101, -127, -126, -118, -101, -117, -122};
            byte[] key = {-27, -14};
            int length = bs.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length)
            {
                if (keyIndex >= keyLength)
                {
                    keyIndex = 0;
                }
                bs[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            a(new String(bs, charset), new Runnable() {

                @Override
                public void run()
                {
                    g_2.b(g_2.this).midpoint();
                }
            });
        }
    }

    /**
     * Pause keeps no state, so repeated pauses, or a pause with no later resume, are all
     * forwarded.
     */
    public void j()
    {
        byte[] bs = {82, -102, 71, -117, 77, -56, 86, -119, 83, -101, 67, -116};
        byte[] key = {38, -24};
        int length = bs.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length)
        {
            if (keyIndex >= keyLength)
            {
                keyIndex = 0;
            }
            bs[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        a(new String(bs, charset), new Runnable() {

            @Override
            public void run()
            {
                g_2.b(g_2.this).pause();
            }
        });
    }

    /**
     * Forwards resume on every call; nothing checks that a pause came first.
     */
    public void k()
    {
        byte[] bs = {67, 70, 86, 87, 92, 20, 69, 81, 68, 65, 90, 81, 83};
        byte[] key = {55, 52};
        int length = bs.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length)
        {
            if (keyIndex >= keyLength)
            {
                keyIndex = 0;
            }
            bs[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        a(new String(bs, charset), new Runnable() {

            @Override
            public void run()
            {
                g_2.b(g_2.this).resume();
            }
        });
    }

    /**
     * Queues a skip on every call, whatever skip value the constructor received.
     */
    public void n()
    {
        byte[] bs = {102, 1, 115, 16, 121, 83, 97, 24, 123, 3, 98, 22, 118};
        byte[] key = {18, 115};
        int length = bs.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length)
        {
            if (keyIndex >= keyLength)
            {
                keyIndex = 0;
            }
            bs[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        a(new String(bs, charset), new Runnable() {

            @Override
            public void run()
            {
                g_2.b(g_2.this).skipped();
            }
        });
    }

    /**
     * Only the first call emits start, and later calls with other values are ignored. For example,
     * a(30.0f, true) queues start(30.0, 0.0), because muted maps to volume 0 and unmuted to 1.
     */
    public void a(final float duration, final boolean muted)
    {
        if (m.compareAndSet(false, true))
        {
            byte[] bs = {-117, 55, -98, 38, -108, 101, -116, 49, -98, 55, -117, 32, -101};
            byte[] key = {-1, 69};
            int length = bs.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length)
            {
                if (keyIndex >= keyLength)
                {
                    keyIndex = 0;
                }
                bs[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            a(new String(bs, charset), new Runnable() {

                @Override
                public void run()
                {
                    g_2.b(g_2.this).start(duration, muted ? 0.0F : 1.0F);
                }
            });
        }
    }

    public void h()
    {
        // The once-only guard for the third quartile, using flag p.
        if (p.compareAndSet(false, true))
        {
            byte[] bs = {-98, 102, -117, 119, -127, 52, -98, 124, -125, 102, -114, 52, -101, 97, -117, 102, -98, 125,
                    -122, 113};
            byte[] key = {-22, 20};
            int length = bs.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length)
            {
                if (keyIndex >= keyLength)
                {
                    keyIndex = 0;
                }
                bs[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            a(new String(bs, charset), new Runnable() {

                @Override
                public void run()
                {
                    g_2.b(g_2.this).thirdQuartile();
                }
            });
        }
    }

    /**
     * Volume changes are not deduplicated: each call queues volumeChange with 0 for muted and 1
     * otherwise, even when the state did not change.
     */
    public void a(final boolean muted)
    {
        byte[] bs = {31, -128, 10, -111, 0, -46, 29, -99, 7, -121, 6, -105, 75, -111, 3, -109, 5, -107, 14, -106};
        byte[] key = {107, -14};
        int length = bs.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length)
        {
            if (keyIndex >= keyLength)
            {
                keyIndex = 0;
            }
            bs[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        a(new String(bs, charset), new Runnable() {

            @Override
            public void run()
            {
                g_2.b(g_2.this).volumeChange(muted ? 0.0F : 1.0F);
            }
        });
    }

    /**
     * Creates the MediaEvents that every queued playback Runnable reads through b, so it must
     * succeed before they run; on failure k keeps its previous value and the error is only logged.
     */
    @Override
    public void a(AdSession adsession)
    {
        try
        {
            k = MediaEvents.createMediaEvents(adsession);
        }
        catch (Throwable throwable)
        {
            if (v_2.a())
            {
                v_2 logger = this.c;
                String tag = this.d;
                byte[] bs = {-67, 49, -110, 60, -98, 52, -37, 36, -108, 112, -104, 34, -98, 49, -113, 53, -37, 61, -98,
                        52, -110, 49, -37, 53, -115, 53, -107, 36, -120};
                byte[] key = {-5, 80};
                int length = bs.length;
                int keyLength = key.length;
                int index = 0;
                int keyIndex = 0;
                while (index < length)
                {
                    if (keyIndex >= keyLength)
                    {
                        keyIndex = 0;
                    }
                    bs[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                logger.b(tag, new String(bs, charset), throwable);
            }
        }
    }

    /**
     * Reports the ad as loaded, passing the VastProperties built in the constructor to loaded on
     * the inherited field g.
     */
    @Override
    public void c()
    {
        byte[] bs = {-98, 17, -117, 0, -127, 67, -122, 12, -117, 7, -113, 7};
        byte[] key = {-22, 99};
        int length = bs.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length)
        {
            if (keyIndex >= keyLength)
            {
                keyIndex = 0;
            }
            bs[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        a(new String(bs, charset), new Runnable() {

            @Override
            public void run()
            {
                g_2.this.g.loaded(g_2.a(g_2.this));
            }
        });
    }
}
