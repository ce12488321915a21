/*
 * Reacts to the fragment's confirm dialog. On confirm, it builds an OptionDialogFragment whose two
 * string arguments use keys rebuilt at run time, binds a c0_2 listener to the fragment, and shows
 * the dialog in the child fragment manager. On dismiss, it copies the replay user into a fresh
 * UserProfile and opens a ReportDialogFragment for that user.
 */
package zalbero;

import android.os.Bundle;

import androidx.media3.common.c0_2;

import com.beldetia.user.fra.LiveRecordFragment;

import app.media.thumb.ConfirmDialogFragment;
import app.media.thumb.OptionDialogFragment;
import app.media.thumb.ReportDialogFragment;

import java.nio.charset.StandardCharsets;

import app.session.UserProfile;

public class LiveRecordDialogCallback implements ConfirmDialogFragment.ConfirmListener {
    public final LiveRecordFragment fragment;

    public LiveRecordDialogCallback(LiveRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        LiveRecordFragment recordFragment = fragment;

        OptionDialogFragment reportFragment = new OptionDialogFragment();
        Bundle args = new Bundle();
        // argument keys are stored XOR-masked
        byte[] firstKeyBytes = {18, 75, 0, 113, 17, 65, 10, 90, 16, 74};
        byte[] firstMask = {121, 46};
        int keyLen = 10;
        int si = 0;
        int xi = 0;
        // Each byte is XORed with the next mask byte, and the mask index wraps to 0 after its last
        // entry. With a two-byte mask, even positions use firstMask[0] and odd positions use
        // firstMask[1].
        while (si < keyLen) {
            if (xi >= firstMask.length) xi = 0;
            firstKeyBytes[si] ^= firstMask[xi];
            si++;
            xi++;
        }
        String firstKey = new String(firstKeyBytes, StandardCharsets.UTF_8);
        args.putString(firstKey, recordFragment.userId);

        byte[] secondKeyBytes = {80, -73, 66, -115, 77, -69, 95};
        byte[] secondMask = {59, -46};
        // The same wrapping XOR rebuilds the second key: of its 7 bytes, positions 0, 2, 4 and 6
        // use secondMask[0] and positions 1, 3 and 5 use secondMask[1].
        int rLen = 7;
        int ri = 0;
        int xj = 0;
        while (ri < rLen) {
            if (xj >= secondMask.length) xj = 0;
            secondKeyBytes[ri] ^= secondMask[xj];
            ri++;
            xj++;
        }
        String secondKey = new String(secondKeyBytes, StandardCharsets.UTF_8);
        // The second argument gets an empty value, while the first carries the fragment's userId.
        args.putString(secondKey, "");
        reportFragment.applyArguments(args);
        reportFragment.listener = new c0_2(recordFragment,
                18);
        reportFragment.showDialog(recordFragment.getChildFragmentManager(),
                ConfirmDialogFragment.class.getName());
    }

    @Override
    public void onDismissed() {
        LiveRecordFragment recordFragment = fragment;
        ReportDialogFragment reportFragment = new ReportDialogFragment(recordFragment.getContext());
        UserProfile profile = new UserProfile();
        // replayInfo must be set, because its fields are read directly.
        UserProfile replayUser = recordFragment.replayInfo;
        profile.nickname = replayUser.nickname;
        profile.avatar = replayUser.avatar;
        String uid = replayUser.userId;
        profile.userId = uid;
        profile.levelValue = replayUser.levelValue;
        // The replay uid is passed to setup twice, in the fourth and sixth places.
        reportFragment.setup(profile, false, "",
                uid, 1,
                uid, null, 0, "");
        reportFragment.showDialog(recordFragment.getChildFragmentManager(),
                ReportDialogFragment.class.getName());
    }
}
