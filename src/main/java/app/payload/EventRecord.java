/*
 * Maps one JSON object onto an EventRecord with thirteen public fields and renders part of it as
 * text. Eight member names come from CryptoTables.tableI.decode calls and five are plain literals.
 * fromJson reads every field in one pass and returns null instead of throwing. toString writes
 * only the first five text fields and firstNumber, and hands the tail of the text to TextBuilder.
 */
package app.payload;

import org.json.JSONObject;

import app.util.CryptoTables;
import app.text.TextBuilder;

public class EventRecord {
    public String firstText;
    public String secondText;
    public String thirdText;
    public long firstNumber;
    public long secondNumber;
    public String fourthText;
    public String fifthText;
    public String sixthText;
    public String note;
    public String code;
    public String status;
    public long endTime;
    public String extra;

    /**
     * Unlike the other parsers in this package, this one has no explicit null check: a null json
     * throws NullPointerException on the first optString, the catch below turns it into a null
     * result, and the caller sees the same outcome as for a null input elsewhere.
     */
    public static EventRecord fromJson(JSONObject json) {
        try {
            EventRecord eventRecord = new EventRecord();
            eventRecord.firstText = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{93, 86}));
            eventRecord.secondText = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            eventRecord.thirdText = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            eventRecord.firstNumber = json.optLong(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            eventRecord.fourthText = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            eventRecord.fifthText = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            eventRecord.secondNumber = json.optLong(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            eventRecord.sixthText = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            // These five members are looked up by literal names; absent ones leave empty strings,
            // and endTime stays 0.
            eventRecord.note = json.optString("note");
            eventRecord.code = json.optString("code");
            eventRecord.status = json.optString("status");
            eventRecord.endTime = json.optLong("endTime");
            eventRecord.extra = json.optString("extra");
            return eventRecord;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        // Each decoded label precedes a field value, and text values are followed by a single
        // quote; firstNumber is appended bare. The builder, fifthText, a closing quote and a
        // closing brace go to TextBuilder.appendAndClose, which produces the returned string, so
        // the last field is not appended here.
        return TextBuilder.appendAndClose(new StringBuilder().append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})).append(this.firstText).append('\'')
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})).append(this.secondText).append('\'')
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})).append(this.thirdText).append('\'')
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})).append(this.firstNumber)
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})).append(this.fourthText).append('\'')
                .append(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})), this.fifthText, '\'', '}');
    }
}
