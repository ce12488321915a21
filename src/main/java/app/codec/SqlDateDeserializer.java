/*
 * Converts a value that has already been read from JSON into a java.sql.Timestamp or a
 * java.sql.Date, depending on the timestamp flag. Dates, BigDecimals and other Numbers become
 * epoch milliseconds directly. A String goes through a chain of attempts: a fixed timestamp
 * layout, the lexer's scanner, the parser's DateFormat, and finally a plain long. Null and empty
 * strings give null, and any other type throws a JSONException.
 */
package app.codec;

import com.alibaba.fastjson.JSONException;

import com.alibaba.fastjson.util.TypeUtils;
import json2.JsonUtil;
import app.text3.ViewUtils;
import app.util4.JsonParser;
import app.util4.SeededCharTableAlt;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;

public class SqlDateDeserializer extends ChatListener {
    /**
     * Shared instance with timestamp left false, so deserialize yields java.sql.Date values.
     */
    public final static SqlDateDeserializer instance = new SqlDateDeserializer();

    /**
     * Shared instance whose deserialize yields Timestamp values.
     */
    public final static SqlDateDeserializer timestampInstance = new SqlDateDeserializer(true);

    /**
     * Chooses the branch in deserialize: true builds a Timestamp and false builds a java.sql.Date.
     */
    public boolean timestamp = false;

    public SqlDateDeserializer() {

    }

    @Override
    public int getFastMatchToken() {
        return 2;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T deserialize(JsonParser parser, Type type, Object fieldName, Object val) {
        if (timestamp) {
            long longVal;
            if (val == null) {
                return null;
            } else if (val instanceof java.util.Date) {
                longVal = ((java.util.Date) val).getTime();
                return (T) new Timestamp(longVal);
            } else if (val instanceof BigDecimal) {
                longVal = TypeUtils.longValue((BigDecimal) val);
                return (T) new Timestamp(longVal);
            } else if (val instanceof Number) {
                longVal = ((Number) val).longValue();
                return (T) new Timestamp(longVal);
            } else if (val instanceof String) {
                String strVal = (String) val;
                if (strVal.length() == 0) {
                    return null;
                }
                // The lexer is created before the try block so the finally block closes it on
                // every return or exception below.
                SeededCharTableAlt dateLexer = new SeededCharTableAlt(strVal, JsonUtil.DEFAULT_PARSER_FEATURE);
                try {
                    // Fast path for text laid out as yyyy-MM-dd HH:mm:ss followed by a dot and at
                    // least one fraction digit. Length above 19 makes charAt(19) valid. It applies
                    // only when the parser still holds the default pattern object, compared by
                    // reference, and that pattern's length differs from the text's length.
                    if (strVal.length() > 19
                            && strVal.charAt(4) == '-'
                            && strVal.charAt(7) == '-'
                            && strVal.charAt(10) == ' '
                            && strVal.charAt(13) == ':'
                            && strVal.charAt(16) == ':'
                            && strVal.charAt(19) == '.'
                            && parser.dateFormatPattern.length() != strVal.length()
                            && parser.dateFormatPattern == JsonUtil.DEFFAULT_DATE_FORMAT) {
                        Timestamp ts;
                        // Timestamp.valueOf keeps the fraction and throws IllegalArgumentException
                        // on malformed text; that exception propagates, and the lexer is still
                        // closed.
                        ts = Timestamp.valueOf(strVal);
                        return (T) ts;
                    }
                    if (dateLexer.scanDateTime(false)) {
                        longVal = dateLexer.calendar.getTimeInMillis();
                        return (T) new Timestamp(longVal);
                    }
                    // The parser's configured format is the next attempt, and a ParseException
                    // falls through to the numeric attempt.
                    DateFormat format = parser.getDateFormat();
                    try {
                        longVal = format.parse(strVal).getTime();
                        return (T) new Timestamp(longVal);
                    } catch (ParseException e) {
                        // skip
                    }
                    // The last resort reads the text as epoch milliseconds; a
                    // NumberFormatException is not caught and reaches the caller.
                    longVal = Long.parseLong(strVal);
                    return (T) new Timestamp(longVal);
                } finally {
                    dateLexer.close();
                }
            } else {
                throw new JSONException(decode(new byte[]{-99, -38, -97, -56, -120, -101, -120, -55, -97, -44, -97}, new byte[]{-19, -69}));
            }
        } else {
            if (val == null) {
                return null;
            }
            java.sql.Date sqlDate;
            if (val instanceof java.util.Date) {
                sqlDate = new java.sql.Date(((java.util.Date) val).getTime());
            } else if (val instanceof BigDecimal) {
                sqlDate = new java.sql.Date(TypeUtils.longValue((BigDecimal) val));
            } else if (val instanceof Number) {
                sqlDate = new java.sql.Date(((Number) val).longValue());
            } else if (val instanceof String) {
                String strVal = (String) val;
                if (strVal.length() == 0) {
                    return null;
                }
                SeededCharTableAlt dateLexer = new SeededCharTableAlt(strVal, JsonUtil.DEFAULT_PARSER_FEATURE);
                long longVal;
                try {
                    // This branch scans for a date only, with no time part.
                    if (dateLexer.scanDate()) {
                        longVal = dateLexer.calendar.getTimeInMillis();
                        return (T) new java.sql.Date(longVal);
                    }
                    DateFormat format = parser.getDateFormat();
                    try {
                        // On success sqlDate is set here and returned after the finally block has
                        // closed the lexer.
                        longVal = format.parse(strVal).getTime();
                        sqlDate = new java.sql.Date(longVal);
                    } catch (ParseException e) {
                        // If the format cannot parse the text, it is read as epoch milliseconds,
                        // and a non-numeric string throws NumberFormatException.
                        longVal = Long.parseLong(strVal);
                        return (T) new java.sql.Date(longVal);
                    }
                } finally {
                    dateLexer.close();
                }
            } else {
                // The exception message includes val appended to a fixed prefix.
                throw new JSONException(ViewUtils.buildNameValue(new StringBuilder(), decode(new byte[]{55, -97, 53, -115, 34, -34, 34, -116, 53, -111, 53, -34, 125, -34}, new byte[]{71, -2}), val));
            }

            return (T) sqlDate;
        }
    }

    public SqlDateDeserializer(boolean timestamp) {
        this.timestamp = true;
    }

    // Decodes a string masked by XOR with a repeating key.
    private static String decode(byte[] data, byte[] key) {
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
