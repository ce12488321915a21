/*
 * Plain holder for a record's sequence number, message and detail, whose toString joins the three
 * fields into one line of text.
 */
package app.data3;

import static app.ads.query.Logger2.decoder;

public class RecordInfo {
    public String detail;
    public String message;
    public int sequence;

    @Override
    public String toString() {
        StringBuilder append = new StringBuilder().append(decoder.decode(new byte[] {}, new byte[] {})).append(sequence).append(decoder.decode(new byte[] {}, new byte[] {})).append(message).append('\'').append(decoder.decode(new byte[] {}, new byte[] {}));
        return androidx.appcompat.view.menu.a_2.p(append, detail, '}');
    }
}
