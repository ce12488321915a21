/*
 * Handles a tap on a PK video list item by opening the live room with extra arguments and then
 * reporting a stats event. A ShareResultCallback of kind 0 is registered with this listener as
 * owner, so a later event removes the video from this fragment's channel in the home page cache.
 * The callback's id is passed into the launch, and the event name is rebuilt from a byte array
 * before reporting.
 */
package app.social.listeners;

import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.beldetia.user.social.fragment.PKVideoListFra;

import app.main.GameItem;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.live.room.LiveRoomFragment;

import app.util.StatsReporter;

import app.lifecycle.observers.ObserverRegistry;

public class PKVideoItemListener implements AbsRecyclerViewAdapter.OnItemSelectedListener {
   public final PKVideoListFra fragment;

   public PKVideoItemListener(PKVideoListFra fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onItemSelected(GameItem item, Bitmap cover, int position) {
      // Kind 0 makes the callback cast its owner back to this class, so the owner passed must be
      // this listener.
      int callbackId = ObserverRegistry.ObserverRegistryHolder.INSTANCE.register(this.fragment, new ShareResultCallback(this, 0));
      FragmentActivity activity = this.fragment.getActivity();
      LiveRoomFragment.launchLiveRoom(activity, item, this.fragment.dataLoader, cover, this.fragment.channelId, -1, "", 0, position, "", 105, 105, 0, null, null, callbackId);
      byte flag = this.fragment.tracker.getFlag(item, (byte)0);
      StatsReporter tracker = this.fragment.tracker;
      byte[] encoded = new byte[]{(byte)50, (byte)240, (byte)52, (byte)210, (byte)6, (byte)222, (byte)13, (byte)247, (byte)11, (byte)200, (byte)22, (byte)253, (byte)16, (byte)218};
      byte[] key = new byte[]{(byte)98, (byte)187};
      int length = encoded.length;
      int keyLength = key.length;
      int index = 0;

      // XOR-decode the obfuscated string with the repeating key
      for(int keyIndex = 0; index < length; ++index) {
         int currentKey = keyIndex;
         // The index wraps to 0 at the key length, so the two-byte key gives key[0] to even
         // positions and key[1] to odd ones.
         if (keyIndex >= keyLength) {
            currentKey = 0;
         }

         encoded[index] ^= key[currentKey];
         keyIndex = currentKey + 1;
      }

      Charset charset = StandardCharsets.UTF_8;
      // The position key is the channel id as text plus the tapped index.
      tracker.report(new String(encoded, charset), 105, item.gameId, item.gameKey, StatsReporter.buildKey(this.fragment.channelId + "", position), (byte)1, StatsReporter.getMeta1(item), StatsReporter.getMeta2(item), flag, item.subType, (byte)2);
   }
}
