/*
 * Builds one row of a mediation debugger list from an ad-unit info object held in field a. The
 * constructor stores that object and then precomputes the bold title span d and the detail span e.
 * Both depend on c(), which marks the row active whenever a.a() is anything other than a_2.a. The
 * detail text is stitched together from s() and t(), with an extra red line when a.a() is a_2.c.
 * The icon and accent color are resolved on demand from the info object and the stored Context.
 */
package com.applovin.impl.mediation.debugger.ui.b.a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.TextUtils;

import com.applovin.impl.mediation.debugger.ui.d.c_2;
import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.impl.sdk.utils.g_2;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class a_2
        extends c_2 {

    /**
     * Context used only to resolve the accent color in b().
     */
    private final Context o;
    private final com.applovin.impl.mediation.debugger.b.c.b_2 a;

    /**
     * The field assignments must precede q() and r(), because both call c(), which reads field a;
     * assigning a afterwards would make c() dereference null.
     */
    public a_2(com.applovin.impl.mediation.debugger.b.c.b_2 info, Context context) {
        super(c_2.b_2.d);

        this.a = info;
        this.o = context;
        this.d = q();
        this.e = r();
    }

    private SpannedString q() {
        // An active row gets a black title and an inactive one a gray title, so a row whose a.a()
        // equals a_2.a looks dimmed.
        int titleColor = c() ? Color.BLACK : Color.GRAY;

        return StringUtils.createSpannedString(a.i(), titleColor, 18, Typeface.BOLD);
    }

    private SpannedString r() {
        // Inactive rows carry no detail span at all, so e stays null for them.
        if (!c()) {
            return null;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(s());
        builder.append(new SpannableString(""));
        builder.append(t());

        // Only the a_2.c state adds a third, red line after the s() and t() parts.
        if (a.a() == com.applovin.impl.mediation.debugger.b.c.b_2.a_2.c) {
            builder.append(new SpannableString(""));

            // XOR-decode the text with a repeating key
            byte[] data = {};
            // The bytes are XORed with a two-byte key that repeats: index 0 uses -20, index 1 uses
            // 66, index 2 uses -20 again, and so on.
            byte[] key = {-20, 66};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            builder.append(StringUtils.createListItemDetailSpannedString(new String(data, StandardCharsets.UTF_8), Color.RED));
        }

        return new SpannedString(builder);
    }

    @Override
    public int a() {
        // An active row uses the fixed ps drawable; an inactive one takes the parent's g(), not
        // the override below.
        return c() ? R.drawable.ps : super.g();
    }

    @Override
    public int b() {
        // Resolves the az color resource against the Context given to the constructor.
        return g_2.a(R.color.az, o);
    }

    @Override
    public String toString() {
        XorCodec xorCodec = CryptoTables.tableI;
        // Joins the title span, the detail span and the info object with decoded separator text
        // between them.
        return xorCodec.decode(new byte[]{}, new byte[]{}) + d
                + xorCodec.decode(new byte[]{}, new byte[]{}) + e
                + xorCodec.decode(new byte[]{}, new byte[]{})
                + a + xorCodec.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public boolean c() {
        return a.a() != com.applovin.impl.mediation.debugger.b.c.b_2.a_2.a;
    }

    @Override
    public int g() {
        // A non-positive id from the info object means it supplied no icon, so the qq drawable is
        // used instead.
        int drawableId = a.o();

        if (drawableId <= 0) {
            return R.drawable.qq;
        }

        return drawableId;
    }

    /**
     * Builds the first detail part, chosen by a.d() and then by whether a.j() has text.
     */
    private SpannedString s() {
        if (a.d()) {
            // With a.j() present, the result is a gray decoded label followed by a.j() in black.
            if (!TextUtils.isEmpty(a.j())) {
                byte[] data = {};
                byte[] key = {-19, 75};
                for (int i = 0, k = 0; i < data.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                }
                SpannedString spannedString = StringUtils.createListItemDetailSubSpannedString(new String(data, StandardCharsets.UTF_8), Color.GRAY);
                SpannableStringBuilder builder = new SpannableStringBuilder(spannedString);
                builder.append(StringUtils.createListItemDetailSpannedString(a.j(), Color.BLACK));
                return new SpannedString(builder);
            }

            String message;

            // Without a.j(), a.e() picks which decoded black message is shown.
            if (a.e()) {
                byte[] data = {};
                byte[] key = {-6, -8};
                for (int i = 0, k = 0; i < data.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                }
                message = new String(data, StandardCharsets.UTF_8);
            } else {
                byte[] data = {};
                byte[] key = {-69, 48};
                for (int i = 0, k = 0; i < data.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                }
                message = new String(data, StandardCharsets.UTF_8);
            }

            return StringUtils.createListItemDetailSpannedString(message, Color.BLACK);
        }

        // When a.d() is false, the part becomes a decoded message in red.
        byte[] data = {};
        byte[] key = {-127, 42};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return StringUtils.createListItemDetailSpannedString(new String(data, StandardCharsets.UTF_8), Color.RED);
    }

    /**
     * Builds the second detail part with the same layout as s(), keyed on a.e() and a.k().
     */
    private SpannedString t() {
        if (a.e()) {
            if (!TextUtils.isEmpty(a.k())) {
                byte[] data = {};
                byte[] key = {103, 114};
                for (int i = 0, k = 0; i < data.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                }
                SpannedString spannedString = StringUtils.createListItemDetailSubSpannedString(new String(data, StandardCharsets.UTF_8), Color.GRAY);
                SpannableStringBuilder builder = new SpannableStringBuilder(spannedString);
                builder.append(StringUtils.createListItemDetailSpannedString(a.k(), Color.BLACK));

                // When a.f() holds, an orange label (rgb 255, 127, 0) and a.l() in black are added
                // after a.k().
                if (a.f()) {
                    byte[] extraData = {};
                    byte[] extraKey = {107, 64};
                    for (int i = 0, k = 0; i < extraData.length; i++, k++) {
                        if (k >= extraKey.length) {
                            k = 0;
                        }
                        extraData[i] ^= extraKey[k];
                    }
                    SpannedString additionedString = StringUtils.createListItemDetailSubSpannedString(new String(extraData, StandardCharsets.UTF_8), Color.rgb(255, 127, 0));
                    builder.append(additionedString);
                    builder.append(StringUtils.createListItemDetailSpannedString(a.l(), Color.BLACK));
                }

                return new SpannedString(builder);
            } else {
                // a.e() holds but a.k() is empty, so a decoded black message is returned.
                byte[] data = {};
                byte[] key = {-44, -114};
                for (int i = 0, k = 0; i < data.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                }
                String message = new String(data, StandardCharsets.UTF_8);
                return StringUtils.createListItemDetailSpannedString(message, Color.BLACK);
            }
        } else {
            // a.e() is false, so a decoded message is returned in red.
            byte[] data = {};
            byte[] key = {52, 53};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            String message = new String(data, StandardCharsets.UTF_8);

            return StringUtils.createListItemDetailSpannedString(message, Color.RED);
        }
    }

    public com.applovin.impl.mediation.debugger.b.c.b_2 f() {
        return a;
    }
}
