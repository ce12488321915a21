/*
 * Parses a batch of XML ad nodes into one ad object, then either queues that ad for caching or
 * reports a failure. run() takes the node list from the source `a`. For each node it picks one
 * child, reads metadata, two text values, two sets of tracking entries and three kinds of parsed
 * parts from it, and keeps the latest result of each across nodes. The builder joins these parts
 * with fields copied from the source, and m_2.a(build) decides between the two outcomes. Both
 * outcomes carry the listener `e`.
 */
package com.applovin.impl.sdk.e;

import com.applovin.impl.sdk.task.o_2;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdType;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.util.CryptoTables;

class t_2 extends a_2
{
    /**
     * Never called here directly; it is passed to the caching task on success and to the failure
     * report otherwise.
     */
    private final AppLovinAdLoadListener e;
    /**
     * Its b() list drives the parsing loop, its c() to f() values go into the builder, and it is
     * passed to every parsing helper and to the failure report.
     */
    private final com.applovin.impl.b.e_2 a;

    public t_2(final com.applovin.impl.b.e_2 adSource,
               final AppLovinAdLoadListener adLoadListener,
               final com.applovin.impl.sdk.n_2 sdk)
    {
        super(unscramble(new byte[]{}, new byte[]{30, -82}), sdk);
        this.e = adLoadListener;
        this.a = adSource;
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String unscramble(byte[] data, byte[] key)
    {
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // The key index wraps to 0, so a short key repeats over longer data; a zero-length key
        // with non-empty data would index key[0] and throw.
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void run()
    {
        if (com.applovin.impl.sdk.v_2.a()) {
            d.b(c, unscramble(new byte[]{}, new byte[]{-39, 10}));
        }

        // Used only as the starting capacity of the two sets; the loop below walks the same list.
        final int count = a.b().size();

        // Both are HashSets, so entries that are equal under k_2's equals are kept once even when
        // several nodes supply them.
        Set<com.applovin.impl.b.k_2> tracker = new HashSet<>(count);
        Set<com.applovin.impl.b.k_2> events = new HashSet<>(count);
        // Start values for accumulation: each parsing step gets the current value and stores what
        // it returns, so the builder receives the value left after the last node.
        com.applovin.impl.b.n_2 merger = null;
        com.applovin.impl.b.c_2 document = null;
        com.applovin.impl.b.d_2 creative = null;
        com.applovin.impl.b.j_2 meta = null;
        String flavor = "";
        String header = "";

        for (final com.applovin.impl.sdk.utils.s_2 xmlNode : a.b()) {
            // The child to read is chosen per node by the m_2.a test, so one batch may mix both
            // node shapes.
            String key = com.applovin.impl.b.m_2.a(xmlNode) ? unscramble(new byte[]{}, new byte[]{116, 92}) : unscramble(new byte[]{}, new byte[]{12, -128});
            com.applovin.impl.sdk.utils.s_2 node = xmlNode.c(key);

            if (node != null) {
                com.applovin.impl.sdk.utils.s_2 child = node.c(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                if (child != null) {
                    meta = com.applovin.impl.b.j_2.a(child, meta, b);
                }

                header = com.applovin.impl.b.m_2.a(node, CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), header);
                flavor = com.applovin.impl.b.m_2.a(node, CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), flavor);

                String withChildren1 = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
                List<com.applovin.impl.sdk.utils.s_2> children1 = node.a(withChildren1);
                // The tracker set is filled from two places: direct children of the node here, and
                // children of the nested node below.
                com.applovin.impl.b.m_2.a(children1, tracker, a, b);

                String child2 = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
                final com.applovin.impl.sdk.utils.s_2 xmlNode2 = node.b(child2);
                if (xmlNode2 != null) {
                    List<com.applovin.impl.sdk.utils.s_2> children2 = xmlNode2.a(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                    com.applovin.impl.b.m_2.a(children2, tracker, a, b);
                }

                String key1 = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
                com.applovin.impl.sdk.utils.s_2 xmlNode3 = node.c(key1);
                if (xmlNode3 != null) {
                    document = com.applovin.impl.b.c_2.a(xmlNode3, document, a, b);
                }

                String with2 = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
                List<com.applovin.impl.sdk.utils.s_2> list = node.a(with2);
                // Events go into their own set, separate from tracker, and reach the builder
                // through b(events).
                com.applovin.impl.b.m_2.a(list, events, a, b);

                String childB = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
                com.applovin.impl.sdk.utils.s_2 byte_array = node.b(childB);
                if (byte_array != null) {
                    // For each child: a b() match feeds merger; otherwise a two-level c() path
                    // feeds creative; a child with neither is logged and skipped.
                    for (com.applovin.impl.sdk.utils.s_2 constant : byte_array.d()) {
                        com.applovin.impl.sdk.utils.s_2 inline = constant.b(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                        if (inline != null) {
                            merger = com.applovin.impl.b.n_2.a(inline, merger, a, b);
                        } else {
                            inline = constant.c(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                            if (inline != null) {
                                inline = inline.c(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                                if (inline != null) {
                                    creative = com.applovin.impl.b.d_2.a(inline, creative, a, b);
                                }
                            } else if (com.applovin.impl.sdk.v_2.a()) {
                                d.e(c, CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + constant);
                            }
                        }
                    }
                }
            } else if (com.applovin.impl.sdk.v_2.a()) {
                // A node without the chosen child adds nothing to any collected value.
                d.e(c, unscramble(new byte[]{}, new byte[]{-67, -59}) + xmlNode);
            }
        }

        com.applovin.impl.b.a_2.a_3 spec = new com.applovin.impl.b.a_2.a_3();
        com.applovin.impl.b.a_2 build = spec.a(b)
                .a(a.c())
                .b(a.d())
                .a(a.e())
                .a(a.f())
                .a(header)
                .b(flavor)
                .a(meta)
                .a(merger)
                .a(creative)
                .a(document)
                .a(tracker)
                .a(document)
                .b(events)
                .a();

        // A null result means the built ad is accepted; any other value is the failure passed on
        // below.
        com.applovin.impl.b.f_2 validated = com.applovin.impl.b.m_2.a(build);

        if (validated == null) {
            if (com.applovin.impl.sdk.v_2.a()) {
                d.b(c, unscramble(new byte[]{}, new byte[]{-16, 96}) + build);
            }

            build.g().b();

            e_2 cacheTask = new e_2(build, b, e);
            // Default priority, kept for every ad type other than REGULAR and INCENTIVIZED, and
            // kept for all types when the br setting is off.
            o_2.a_2 queuePriority = o_2.a_2.h;

            // Example: with br on, a REGULAR ad is queued at f and an INCENTIVIZED ad at g.
            if (b.a(com.applovin.impl.sdk.c.b_2.br).booleanValue()) {
                if (build.getType() == AppLovinAdType.REGULAR) {
                    queuePriority = o_2.a_2.f;
                } else if (build.getType() == AppLovinAdType.INCENTIVIZED) {
                    queuePriority = o_2.a_2.g;
                }
            }

            b.V().a(cacheTask, queuePriority);
        } else {
            // Failure path: no caching task is queued; the source, listener and validation result
            // go to m_2.a with code -6.
            com.applovin.impl.b.m_2.a(a, e, validated, -6, b);
        }
    }
}
