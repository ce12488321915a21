/*
 * Turns the search box text into a query string for SongSearchFragment, then either clears the
 * result list or starts a song load. afterTextChanged splits the text on a pattern built by XOR at
 * runtime and rewrites each non-empty piece through a chain of replacements. It wraps the pieces
 * with strings decoded by ChatUtils.decoderE and stores the result in owner.query before calling
 * loadSongs(true, query). The other two TextWatcher callbacks are empty, so all work happens after
 * each edit has been applied to the Editable.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.chat.util.ChatUtils;
import app.crypto.Strings;
import app.crypto.XorCodec;
import app.share.SongSearchFragment;
import app.text.TextBuilder;

import java.nio.charset.StandardCharsets;

public class SearchWatcher implements TextWatcher {

    public final SongSearchFragment owner;

    public SearchWatcher(SongSearchFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = String.valueOf(s);
        // XOR-decoded split pattern
        byte[] salt = {-22, -22};
        byte[] key = {-54, -63};
        byte[] decodedSalt = (byte[])salt.clone();
        int keyLen = key.length;
        int keyIdx = 0;
        for (int i = 0; i < decodedSalt.length; i++) {
            if (keyIdx >= keyLen) keyIdx = 0;
            decodedSalt[i] ^= key[keyIdx++];
        }
        String[] parts = text.split(new String(decodedSalt, StandardCharsets.UTF_8));
        // split drops trailing empty strings, so text made only of pattern matches yields zero
        // parts. That case is treated like empty text: the songs are cleared and the adapter is
        // refreshed, with nothing loaded.
        if (TextUtils.isEmpty(s) || parts.length == 0) {
            owner.songs.clear();
            owner.adapter.notifyDataSetChanged();
            owner.adapter.refresh();
        } else {
            byte[] prefix = {};
            byte[] key2 = {39, -101};
            byte[] paddedPrefix = (byte[])prefix.clone();
            int key2Len = key2.length;
            keyIdx = 0;
            for (int i = 0; i < paddedPrefix.length; i++) {
                if (keyIdx >= key2Len) keyIdx = 0;
                paddedPrefix[i] ^= key2[keyIdx++];
            }
            StringBuilder sb = new StringBuilder(new String(paddedPrefix, StandardCharsets.UTF_8));
            int defaultType = SongSearchFragment.DEFAULT_TYPE;
            StringBuilder inner = new StringBuilder();
            // Empty parts, such as those between two adjacent matches, are skipped. Each remaining
            // part goes through nine replace calls in order, so each replacement sees the output
            // of the ones before it. The part is then appended twice through
            // TextBuilder.appendDecoded, followed by one more decoded string.
            for (int i = 0; i < parts.length; i++) {
                if (!TextUtils.isEmpty(parts[i])) {
                    String part = parts[i];
                    XorCodec codec = ChatUtils.decoderE;
                    part = part.replace(codec.decode(new byte[]{-52}, new byte[]{}),
                            codec.decode(new byte[]{}, new byte[]{}));
                    part = part.replace(codec.decode(new byte[]{}, new byte[]{}),
                            codec.decode(new byte[]{}, new byte[]{}));
                    part = part.replace(codec.decode(new byte[]{}, new byte[]{}),
                            codec.decode(new byte[]{}, new byte[]{}));
                    part = part.replace(codec.decode(new byte[]{}, new byte[]{}),
                            codec.decode(new byte[]{}, new byte[]{}));
                    part = part.replace(codec.decode(new byte[]{}, new byte[]{}),
                            codec.decode(new byte[]{}, new byte[]{}));
                    part = part.replace(codec.decode(new byte[]{}, new byte[]{}),
                            codec.decode(new byte[]{}, new byte[]{}));
                    part = part.replace(codec.decode(new byte[]{}, new byte[]{}),
                            codec.decode(new byte[]{}, new byte[]{}));
                    part = part.replace(codec.decode(new byte[]{}, new byte[]{}),
                            codec.decode(new byte[]{}, new byte[]{}));
                    part = part.replace(codec.decode(new byte[]{}, new byte[]{}),
                            codec.decode(new byte[]{}, new byte[]{}));
                    TextBuilder.appendDecoded(codec, new byte[]{}, new byte[]{}, inner, part);
                    TextBuilder.appendDecoded(codec, new byte[]{}, new byte[]{}, inner, part);
                    inner.append(codec.decode(new byte[]{}, new byte[]{}));

                    // The joining string is added after every non-empty part except one at the
                    // last index.
                    if (i + 1 < parts.length) {
                        inner.append(codec.decode(new byte[]{}, new byte[]{}));
                    }
                }
            }
            sb.append(inner.toString());

            // Uses the same XOR scheme for a one-byte suffix, so only key3[0] is applied.
            byte[] suffix = {-22};
            byte[] key3 = {-61, 65};
            byte[] paddedSuffix = (byte[])suffix.clone();
            int key3Len = key3.length;
            keyIdx = 0;
            for (int i = 0; i < paddedSuffix.length; i++) {
                if (keyIdx >= key3Len) keyIdx = 0;
                paddedSuffix[i] ^= key3[keyIdx++];
            }
            sb.append(new String(paddedSuffix, StandardCharsets.UTF_8));
            owner.query = sb.toString();
            // The adapter is refreshed before loadSongs(true, query) starts the search; an empty
            // query leaves the list as it was.
            if (!TextUtils.isEmpty(owner.query)) {
                owner.adapter.refresh();
                owner.loadSongs(true, owner.query);
            }
        }
    }
}
