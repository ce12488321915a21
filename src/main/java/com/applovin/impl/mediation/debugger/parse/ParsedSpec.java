/*
 * Splits an adapter spec string into three required parts and an optional fourth, normalizes each
 * part, and records whether the split gave an accepted count. The constructor does all the work
 * once, and the getters only return the stored results. equals and hashCode compare the validity
 * flag and the four parts, so two specs whose text differs only in padding, or in soft hyphens
 * versus spaces, compare equal.
 */
package com.applovin.impl.mediation.debugger.parse;

import java.nio.charset.StandardCharsets;

public class ParsedSpec {
    private final String rawSpec;

    private final String primary;

    private final String tertiary;
    private final String secondary;
    private final String extra;
    private final boolean valid;
    private final int rank;

    /**
     * Uses a rank of -1 when no rank is supplied.
     */
    public ParsedSpec(final String adapterSpec)
    {
        this(adapterSpec, -1);
    }

    public ParsedSpec(final String adapterSpec, final int rank)
    {
        this.rawSpec = adapterSpec;
        this.rank = rank;

        // The separator is rebuilt by XOR-ing each byte with the mask, cycling back to the mask's
        // start when it is shorter, and the result becomes the split pattern.
        byte[] separator = new byte[]{31};
        byte[] mask = new byte[]{51, 21};
        for (int i = 0, k = 0; i < separator.length; i++, k++)
        {
            if (k >= mask.length) k = 0;
            separator[i] ^= mask[k];
        }

        // String.split treats the separator as a regular expression and drops trailing empty
        // parts, so a spec ending in the separator yields fewer components.
        final String[] components = adapterSpec.split(new String(separator, StandardCharsets.UTF_8));

        // Any other count leaves every part empty instead of failing; for example, five components
        // give valid false and all four getters return empty strings.
        valid = components.length == 3 || components.length == 4;

        String extraPart = "";
        if (valid)
        {
            primary = cleanPart(components[0]);
            secondary = cleanPart(components[1]);
            tertiary = cleanPart(components[2]);

            // With exactly three components, extra stays empty.
            if (components.length == 4)
            {
                extraPart = cleanPart(components[3]);
            }
        }
        else
        {
            primary = "";
            secondary = "";
            tertiary = "";
        }
        extra = extraPart;
    }

    /**
     * Soft hyphens (U+00AD) become spaces before trimming, so one at either end is removed as
     * well; for example, a padded "b", soft hyphen, "c" becomes "b c".
     */
    private String cleanPart(String part)
    {
        return part.replace('\u00ad', ' ').trim();
    }

    public String getPrimary() {
        return primary;
    }

    /**
     * equals calls this on the other object, so a subclass can refuse equality and keep the
     * relation symmetric.
     */
    public boolean canEqual(Object other) {
        return other instanceof ParsedSpec;
    }

    public String getSecondary() {
        return secondary;
    }

    public String getTertiary() {
        return tertiary;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isValid() {
        return valid;
    }

    // Equality covers the validity flag and the parsed parts only, not the raw spec or rank
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ParsedSpec)) {
            return false;
        }
        ParsedSpec that = (ParsedSpec) other;
        if (!that.canEqual(this)) {
            return false;
        }
        if (isValid() != that.isValid()) {
            return false;
        }
        String thisPrimary = getPrimary();
        String thatPrimary = that.getPrimary();
        if (thisPrimary == null ? thatPrimary != null : !thisPrimary.equals(thatPrimary)) {
            return false;
        }
        String thisSecondary = getSecondary();
        String thatSecondary = that.getSecondary();
        if (thisSecondary == null ? thatSecondary != null : !thisSecondary.equals(thatSecondary)) {
            return false;
        }
        String thisTertiary = getTertiary();
        String thatTertiary = that.getTertiary();
        if (thisTertiary == null ? thatTertiary != null : !thisTertiary.equals(thatTertiary)) {
            return false;
        }
        String thisExtra = getExtra();
        String thatExtra = that.getExtra();
        if (thisExtra == null ? thatExtra != null : !thisExtra.equals(thatExtra)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the same fields equals compares, in the same order, so equal specs hash alike. The
        // values 79 and 97 stand for the two validity values, and 43 stands for a null part.
        final int prime = 59;
        int result = 1;
        result = result * prime + (isValid() ? 79 : 97);
        String thisPrimary = getPrimary();
        result = result * prime + (thisPrimary == null ? 43 : thisPrimary.hashCode());
        String thisSecondary = getSecondary();
        result = result * prime + (thisSecondary == null ? 43 : thisSecondary.hashCode());
        String thisTertiary = getTertiary();
        result = result * prime + (thisTertiary == null ? 43 : thisTertiary.hashCode());
        String thisExtra = getExtra();
        return result * prime + (thisExtra == null ? 43 : thisExtra.hashCode());
    }
}
