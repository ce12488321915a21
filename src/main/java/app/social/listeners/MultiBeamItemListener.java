/*
 * Handles a tap on a multi-beam list item by opening the live room for it and then sending a stats
 * event. It first registers a callback against the fragment to get an id. It then passes that id,
 * the fragment's video list and its channel into the room launch. Finally it rebuilds an event
 * name from a byte array and reports it with the item's ids and list position.
 */
package app.social.listeners;

import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.beldetia.user.social.fragment.MultiBeamListFra;

import app.main.GameItem;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.live.room.LiveRoomFragment;

import app.homefeed.callbacks.CallbackDispatcher;

import app.util.StatsReporter;

import app.lifecycle.observers.ObserverRegistry;

public class MultiBeamItemListener implements AbsRecyclerViewAdapter.OnItemSelectedListener {
   public final MultiBeamListFra fragment;

   public MultiBeamItemListener(MultiBeamListFra fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onItemSelected(GameItem item, Bitmap cover, int position) {
      // The returned id goes into the launch below, so registration must come before the room
      // opens.
      int callbackId = ObserverRegistry.ObserverRegistryHolder.INSTANCE.register(this.fragment, new CallbackDispatcher(this, 3));
      FragmentActivity activity = this.fragment.getActivity();
      LiveRoomFragment.startLiveRoomForResult(activity, item, this.fragment.dataLoader, cover, this.fragment.channelId, -1, 102, 102, -1, callbackId);
      byte flag = this.fragment.tracker.getFlag(item, (byte)0);
      StatsReporter tracker = this.fragment.tracker;
      byte[] encoded = new byte[]{(byte)250, (byte)85, (byte)219, (byte)84, (byte)222, (byte)98, (byte)210, (byte)65, (byte)218, (byte)108, (byte)222, (byte)83, (byte)195, (byte)102, (byte)197, (byte)65};
      byte[] key = new byte[]{(byte)183, (byte)32};
      int length = encoded.length;
      int keyLength = key.length;
      int index = 0;

      // XOR-decode the obfuscated string with the repeating key
      for(int keyIndex = 0; index < length; ++index) {
         int currentKey = keyIndex;
         // The key index wraps to 0 once it reaches the key length, so with this two-byte key even
         // positions use key[0] and odd positions use key[1].
         if (keyIndex >= keyLength) {
            currentKey = 0;
         }

         encoded[index] ^= key[currentKey];
         keyIndex = currentKey + 1;
      }

      Charset charset = StandardCharsets.UTF_8;
      // The position key joins the channel id as text with the tapped index, and the flag read
      // before decoding is passed through unchanged.
      tracker.report(new String(encoded, charset), 102, item.gameId, item.gameKey, StatsReporter.buildKey(this.fragment.channelId + "", position), (byte)2, StatsReporter.getMeta1(item), StatsReporter.getMeta2(item), flag, item.subType, (byte)2);
   }
}
