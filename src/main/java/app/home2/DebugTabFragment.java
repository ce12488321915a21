/*
 * A debug tab page that inflates a fixed layout and writes a log event at each lifecycle step it
 * overrides, all under one tag. Every log text, and the tag itself, is built at run time by decode
 * from a byte array and a short key. The instance hashCode is added to most messages so that lines
 * from one fragment can be matched between onCreate, setUserVisibleHint and onDestroy.
 */
package app.home2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.connection.FileLogger;

import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class DebugTabFragment extends BaseFra {
    /**
     * Built once when the class loads, then reused as the log tag for every event this fragment
     * writes.
     */
    public static final String TAG = decode(new byte[]{-31, -89, -21}, new byte[]{-93, -19}, StandardCharsets.UTF_8);

    /** XOR-decodes the data bytes in place with the repeating key. */
    private static String decode(byte[] data, byte[] key, Charset charset) {
        // The key index j runs beside i and wraps to 0 when it reaches the key length. With a
        // three-byte array and a two-byte key, j takes 0, 1, 0.
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        // The data array itself is changed by the loop, so each call site passes a fresh array
        // literal.
        return new String(data, charset);
    }

    public static DebugTabFragment newInstance(int pageid) {
        // Logs the given page id and returns a new fragment with no arguments bundle set.
        FileLogger.logEvent(TAG, decode(new byte[]{-48, 50, -61, 30, -39, 36, -61, 54, -39, 52, -46, 123, -105, 37, -46, 54, -60, 56, -39, 119, -118, 119}, new byte[]{-73, 87}, StandardCharsets.UTF_8) + pageid);
        DebugTabFragment fragment = new DebugTabFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The saved state is joined into the message by string concatenation, so a first creation
        // with no saved state logs the word null.
        FileLogger.logEvent(TAG, decode(new byte[]{-57, 55, -21, 43, -51, 56, -36, 60, -124, 121, -37, 56, -34, 60, -52, 16, -58, 42, -36, 56, -58, 58, -51, 10, -36, 56, -36, 60, -120, 100, -120}, new byte[]{-88, 89}, StandardCharsets.UTF_8) + savedInstanceState + decode(new byte[]{101, 47, 33, 110, 58, 103, 105, 50, 105}, new byte[]{73, 15}, StandardCharsets.UTF_8) + hashCode());
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        contentView = inflater.inflate(R.layout.aha, container, false);
        return contentView;
    }

    @Override
    public void onDestroy() {
        // Logs before super.onDestroy so the message is written while the instance is still fully
        // alive.
        FileLogger.logEvent(TAG, decode(new byte[]{93, 110, 118, 101, 65, 116, 64, 111, 75, 32, 30, 32, 90, 97, 65, 104, 18, 61, 18}, new byte[]{50, 0}, StandardCharsets.UTF_8) + hashCode());
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs after the base call, so the logged flag is the value the base class has just
        // received.
        FileLogger.logEvent(TAG, decode(new byte[]{97, 124, 102, 76, 97, 124, 96, 79, 123, 106, 123, 123, 126, 124, 90, 112, 124, 109, 62, 57, 123, 106, 68, 112, 97, 112, 112, 117, 119, 77, 125, 76, 97, 124, 96, 57, 47, 57}, new byte[]{18, 25}, StandardCharsets.UTF_8) + isVisibleToUser + decode(new byte[]{-128, -40, -60, -103, -33, -112, -116, -59, -116}, new byte[]{-84, -8}, StandardCharsets.UTF_8) + hashCode());
    }
}
