/*
 * Holds the descriptive fields of a source item and renders them as one string.
 */
package anchor.subscription;

import app.text.TextBuilder;

import app.util.CryptoTables;

public class ItemSummary {

    public int sourceType;
    public int sourceId;
    public String sourceName;
    public String sourceUrl;
    public String sourceTag;
    public String sourceExtra;

    @Override
    public String toString() {
        // The label fragments come from tableL decoding, and the string fields are wrapped in
        // single quotes; null fields appear as "null" through StringBuilder. The builder,
        // sourceExtra, a quote character and a closing brace are passed to
        // TextBuilder.appendChars, and its String result is returned.
        return TextBuilder.appendChars(
                new StringBuilder(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}))
                        .append(sourceType)
                        .append(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}))
                        .append(sourceId)
                        .append(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}))
                        .append(sourceName)
                        .append('\'')
                        .append(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}))
                        .append(sourceUrl)
                        .append('\'')
                        .append(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}))
                        .append(sourceTag)
                        .append('\'')
                        .append(CryptoTables.tableL.decode(new byte[] {}, new byte[] {})),
                sourceExtra, '\'', '}');
    }
}
