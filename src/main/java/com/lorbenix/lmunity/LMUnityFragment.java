/*
 * Hosts the app-wide Unity player view inside an AndroidX fragment. onCreateView takes the player
 * held by the UnityBridge2 singleton, removes it from any earlier parent and returns it as the
 * fragment's root. onDestroyView clears the held view and asks the bridge to detach the player, so
 * the next view creation fetches it again. onStart resumes the player and onResume passes the host
 * activity to the bridge, while the analytics callbacks forward pause, resume, hidden,
 * view-created and visibility events to FragmentTrackHelper. Every lifecycle override also builds
 * two local strings from XOR-masked byte tables.
 */
package com.lorbenix.lmunity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.unity3d.player.UnityPlayer;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import app.unity.bridge.UnityBridge2;

/**
 * The fragment owns none of the Unity state; it borrows the bridge's single player, so only one
 * such fragment can show it at a time.
 */
public class LMUnityFragment extends Fragment {
    // View shown by this fragment; taken from the shared Unity player.
    public ViewGroup unityContainer;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Each byte is XORed in place with a key byte picked by $j, which resets to 0 once it
        // reaches the key's length. With a two-byte key, index 0 uses $k[0], index 1 uses $k[1]
        // and index 2 uses $k[0] again. The changed array is then read as UTF-8 into a local.
        byte[] $decrypt = {74, 23, 83, 20, 79, 14, 95};
        byte[] $k = {6, 90};
        int $i = 0, $j = 0;
        for (; $i < $decrypt.length; $i++, $j++) {
            if ($j >= $k.length) {
                $j = 0;
            }
            $decrypt[$i] ^= $k[$j];
        }
        String $rs = new String($decrypt, StandardCharsets.UTF_8);

        // The second table uses the same alternating-key loop with its own counters $i1 and $j1,
        // so it does not depend on where the first loop stopped.
        byte[] $decrypt1 = {-120, -43, -111, -42, -115, -52, -99, -57, -126, -54, -123, -33, -119, -35, -118, -52, -101, -39, -112, -52, -123, -37, -116};
        byte[] $k1 = {-60, -104};
        int $i1 = 0, $j1 = 0;
        for (; $i1 < $decrypt1.length; $i1++, $j1++) {
            if ($j1 >= $k1.length) {
                $j1 = 0;
            }
            $decrypt1[$i1] ^= $k1[$j1];
        }
        String $rs1 = new String($decrypt1, StandardCharsets.UTF_8);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same paired XOR decoding as in onAttach follows, with different tables and keys;
        // both results stay local to this method.
        byte[] $decrypt = {75, 64, 82, 67, 78, 89, 94};
        byte[] $k = {7, 13};
        int $i = 0, $j = 0;
        for (; $i < $decrypt.length; $i++, $j++) {
            if ($j >= $k.length) {
                $j = 0;
            }
            $decrypt[$i] ^= $k[$j];
        }
        String $rs = new String($decrypt, StandardCharsets.UTF_8);

        byte[] $decrypt1 = {-99, -94, -124, -95, -104, -69, -120, -80, -105, -67, -112, -88, -100, -86, -97, -69, -114, -84, -125, -86, -112, -69, -108};
        byte[] $k1 = {-47, -17};
        int $i1 = 0, $j1 = 0;
        for (; $i1 < $decrypt1.length; $i1++, $j1++) {
            if ($j1 >= $k1.length) {
                $j1 = 0;
            }
            $decrypt1[$i1] ^= $k1[$j1];
        }
        String $rs1 = new String($decrypt1, StandardCharsets.UTF_8);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view left from an earlier call is reused. Otherwise the field is filled from the
        // bridge. On first creation the bridge's player must be non-null, or the equals call below
        // throws NullPointerException.
        if (unityContainer != null) {
            ViewGroup parent = (ViewGroup) unityContainer.getParent();
            if (parent != null) {
                // A view can have only one parent. Returning one that is still attached would make
                // the fragment container's addView throw IllegalStateException, so it is removed
                // first.
                parent.removeView(unityContainer);
            }
        } else {
            unityContainer = UnityBridge2.getInstance().player;
        }

        // This is true only when the field already held a view other than the bridge's current
        // player, for example one assigned through the public field. After a fresh fetch on the
        // line above, the two are the same object and attachTo is skipped.
        if (!unityContainer.equals(UnityBridge2.getInstance().player)) {
            UnityBridge2.getInstance().attachTo(unityContainer, true);
        }

        byte[] $decrypt = {28, -87, 5, -86, 25, -80, 9};
        byte[] $k = {80, -28};
        int $i = 0, $j = 0;
        for (; $i < $decrypt.length; $i++, $j++) {
            if ($j >= $k.length) {
                $j = 0;
            }
            $decrypt[$i] ^= $k[$j];
        }
        String $rs = new String($decrypt, StandardCharsets.UTF_8);

        byte[] $decrypt1 = {85, 74, 76, 73, 80, 83, 64, 88, 95, 85, 88, 64, 84, 66, 87, 83, 70, 68, 75, 66, 88, 83, 92, 81, 80, 66, 78};
        byte[] $k1 = {25, 7};
        int $i1 = 0, $j1 = 0;
        for (; $i1 < $decrypt1.length; $i1++, $j1++) {
            if ($j1 >= $k1.length) {
                $j1 = 0;
            }
            $decrypt1[$i1] ^= $k1[$j1];
        }
        String $rs1 = new String($decrypt1, StandardCharsets.UTF_8);

        // The shared player itself, or the view previously stored in the field, becomes the
        // fragment's root view.
        return unityContainer;
    }

    @Override
    public void onDestroy() {
        // The local decoding runs before super.onDestroy, so it happens while the fragment is
        // still in its pre-destroy state.
        byte[] $decrypt = {7, -121, 30, -124, 2, -98, 18};
        byte[] $k = {75, -54};
        int $i = 0, $j = 0;
        for (; $i < $decrypt.length; $i++, $j++) {
            if ($j >= $k.length) {
                $j = 0;
            }
            $decrypt[$i] ^= $k[$j];
        }
        String $rs = new String($decrypt, StandardCharsets.UTF_8);

        byte[] $decrypt1 = {-102, -30, -125, -31, -97, -5, -113, -16, -112, -3, -105, -24, -101, -22, -104, -5, -119, -21, -109, -4, -126, -3, -103, -10};
        byte[] $k1 = {-42, -81};
        int $i1 = 0, $j1 = 0;
        for (; $i1 < $decrypt1.length; $i1++, $j1++) {
            if ($j1 >= $k1.length) {
                $j1 = 0;
            }
            $decrypt1[$i1] ^= $k1[$j1];
        }
        String $rs1 = new String($decrypt1, StandardCharsets.UTF_8);

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The two XOR-decoded locals here are built before any teardown of the Unity view.
        byte[] $decrypt = {-113, 4, -106, 7, -118, 29, -102};
        byte[] $k = {-61, 73};
        int $i = 0, $j = 0;
        for (; $i < $decrypt.length; $i++, $j++) {
            if ($j >= $k.length) {
                $j = 0;
            }
            $decrypt[$i] ^= $k[$j];
        }
        String $rs = new String($decrypt, StandardCharsets.UTF_8);

        byte[] $decrypt1 = {89, -86, 64, -87, 92, -77, 76, -72, 83, -75, 84, -96, 88, -94, 91, -77, 74, -93, 80, -76, 65, -75, 90, -66, 67, -82, 80, -80};
        byte[] $k1 = {21, -25};
        int $i1 = 0, $j1 = 0;
        for (; $i1 < $decrypt1.length; $i1++, $j1++) {
            if ($j1 >= $k1.length) {
                $j1 = 0;
            }
            $decrypt1[$i1] ^= $k1[$j1];
        }
        String $rs1 = new String($decrypt1, StandardCharsets.UTF_8);

        // Clearing the field makes the next onCreateView take the null branch and fetch the player
        // from the bridge again, instead of reusing a view the bridge has detached.
        unityContainer = null;
        // The bridge is told to detach its player before super.onDestroyView, while the fragment's
        // view hierarchy still exists.
        UnityBridge2.getInstance().detachPlayer(false);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // The same XOR decoding pattern runs here, ahead of super.onDetach.
        byte[] $decrypt = {-60, 71, -35, 68, -63, 94, -47};
        byte[] $k = {-120, 10};
        int $i = 0, $j = 0;
        for (; $i < $decrypt.length; $i++, $j++) {
            if ($j >= $k.length) {
                $j = 0;
            }
            $decrypt[$i] ^= $k[$j];
        }
        String $rs = new String($decrypt, StandardCharsets.UTF_8);

        byte[] $decrypt1 = {-90, -1, -65, -4, -93, -26, -77, -19, -84, -32, -85, -11, -89, -9, -92, -26, -75, -10, -81, -26, -85, -15, -94};
        byte[] $k1 = {-22, -78};
        int $i1 = 0, $j1 = 0;
        for (; $i1 < $decrypt1.length; $i1++, $j1++) {
            if ($j1 >= $k1.length) {
                $j1 = 0;
            }
            $decrypt1[$i1] ^= $k1[$j1];
        }
        String $rs1 = new String($decrypt1, StandardCharsets.UTF_8);

        super.onDetach();
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        // This throws NullPointerException before super.onPause if the bridge singleton is
        // unavailable, so pausing without a bridge fails early.
        Objects.requireNonNull(UnityBridge2.getInstance());
        super.onPause();
        byte[] $decrypt = {-30, 30, -5, 29, -25, 7, -9};
        byte[] $k = {-82, 83};
        int $i = 0, $j = 0;
        for (; $i < $decrypt.length; $i++, $j++) {
            if ($j >= $k.length) {
                $j = 0;
            }
            $decrypt[$i] ^= $k[$j];
        }
        String $rs = new String($decrypt, StandardCharsets.UTF_8);

        byte[] $decrypt1 = {-10, -118, -17, -119, -13, -109, -29, -104, -4, -107, -5, -128, -9, -126, -12, -109, -27, -105, -5, -110, -23, -126};
        byte[] $k1 = {-70, -57};
        int $i1 = 0, $j1 = 0;
        for (; $i1 < $decrypt1.length; $i1++, $j1++) {
            if ($j1 >= $k1.length) {
                $j1 = 0;
            }
            $decrypt1[$i1] ^= $k1[$j1];
        }
        String $rs1 = new String($decrypt1, StandardCharsets.UTF_8);

        // Analytics are told about the pause last, after the framework pause and the local
        // decoding.
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        // The framework resume runs first, then the decoding, then the bridge call and analytics
        // tracking in that order.
        super.onResume();
        byte[] $decrypt = {-12, 70, -19, 69, -15, 95, -31};
        byte[] $k = {-72, 11};
        int $i = 0, $j = 0;
        for (; $i < $decrypt.length; $i++, $j++) {
            if ($j >= $k.length) {
                $j = 0;
            }
            $decrypt[$i] ^= $k[$j];
        }
        String $rs = new String($decrypt, StandardCharsets.UTF_8);

        byte[] $decrypt1 = {86, -81, 79, -84, 83, -74, 67, -67, 92, -80, 91, -91, 87, -89, 84, -74, 69, -80, 95, -79, 79, -81, 95};
        byte[] $k1 = {26, -30};
        int $i1 = 0, $j1 = 0;
        for (; $i1 < $decrypt1.length; $i1++, $j1++) {
            if ($j1 >= $k1.length) {
                $j1 = 0;
            }
            $decrypt1[$i1] ^= $k1[$j1];
        }
        String $rs1 = new String($decrypt1, StandardCharsets.UTF_8);

        // getActivity may return null if the fragment is not attached; that value is passed to the
        // bridge unchanged.
        UnityBridge2.getInstance().onActivityResumed(getActivity());
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The same pattern of two XOR-masked tables, each with its own two-byte key.
        byte[] $decrypt = {22, -45, 15, -48, 19, -54, 3};
        byte[] $k = {90, -98};
        int $i = 0, $j = 0;
        for (; $i < $decrypt.length; $i++, $j++) {
            if ($j >= $k.length) {
                $j = 0;
            }
            $decrypt[$i] ^= $k[$j];
        }
        String $rs = new String($decrypt, StandardCharsets.UTF_8);

        byte[] $decrypt1 = {-103, -56, -128, -53, -100, -47, -116, -38, -109, -41, -108, -62, -104, -64, -101, -47, -118, -42, -127, -60, -121, -47};
        byte[] $k1 = {-43, -123};
        int $i1 = 0, $j1 = 0;
        for (; $i1 < $decrypt1.length; $i1++, $j1++) {
            if ($j1 >= $k1.length) {
                $j1 = 0;
            }
            $decrypt1[$i1] ^= $k1[$j1];
        }
        String $rs1 = new String($decrypt1, StandardCharsets.UTF_8);

        // The player is read from the bridge rather than from unityContainer, so it is resumed
        // even if the field has been cleared or points elsewhere.
        UnityBridge2 bridge = UnityBridge2.getInstance();
        getActivity();
        UnityPlayer player = bridge.player;
        // Resume runs only when the bridge currently holds a player; a null player is skipped
        // without error.
        if (player != null) {
            player.resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // After super.onStop, only the two local decodings run; the Unity player is not touched
        // here.
        byte[] $decrypt = {104, -75, 113, -74, 109, -84, 125};
        byte[] $k = {36, -8};
        int $i = 0, $j = 0;
        for (; $i < $decrypt.length; $i++, $j++) {
            if ($j >= $k.length) {
                $j = 0;
            }
            $decrypt[$i] ^= $k[$j];
        }
        String $rs = new String($decrypt, StandardCharsets.UTF_8);

        byte[] $decrypt1 = {2, 65, 27, 66, 7, 88, 23, 83, 8, 94, 15, 75, 3, 73, 0, 88, 17, 95, 26, 67, 30};
        byte[] $k1 = {78, 12};
        int $i1 = 0, $j1 = 0;
        for (; $i1 < $decrypt1.length; $i1++, $j1++) {
            if ($j1 >= $k1.length) {
                $j1 = 0;
            }
            $decrypt1[$i1] ^= $k1[$j1];
        }
        String $rs1 = new String($decrypt1, StandardCharsets.UTF_8);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide changes go to the analytics helper after the framework has handled them.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The helper receives the same view and saved state, after the superclass call.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The user-visible hint is recorded for analytics after the framework stores it.
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
