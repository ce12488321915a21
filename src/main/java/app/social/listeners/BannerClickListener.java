/*
 * On a banner offset change reported while the fragment is visible to the user, looks up the home
 * page entries under a key built from a byte array. It takes the entry at the given position and,
 * if that entry holds banner data with an item at the given index, reports a banner event with
 * that item's id and url. Each lookup step is guarded, so missing data does nothing.
 */
package app.social.listeners;

import app.banner.BannerView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.user.social.fragment.SubSocialFragment;
import com.galvatix.tasksystem.banner.BannerData;
import com.galvatix.tasksystem.banner.BannerItemData;

import app.cache4.PageEntry;

import callbacks.OffsetListener;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class BannerClickListener implements OffsetListener {
   public final SubSocialFragment fragment;

   public BannerClickListener(SubSocialFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onOffsetChanged(int position, int itemIndex) {
      if (this.fragment.userVisible) {
         byte[] encoded = new byte[]{(byte)37, (byte)61};
         byte[] key = new byte[]{(byte)18, (byte)12};
         int length = encoded.length;
         int keyLength = key.length;
         int index = 0;

         // XOR-decode the obfuscated string with the repeating key
         for(int keyIndex = 0; index < length; ++index) {
            int currentKey = keyIndex;
            // With two encoded bytes and a two-byte key, each byte uses its own key byte and no
            // wrap occurs.
            if (keyIndex >= keyLength) {
               currentKey = 0;
            }

            encoded[index] ^= key[currentKey];
            keyIndex = currentKey + 1;
         }

         Charset charset = StandardCharsets.UTF_8;
         ArrayList entries = HomePageDataMgr.Holder.INSTANCE.getEntries(HomePageDataMgr.DataType.HOME_PAGE, new String(encoded, charset));
         // A null or empty entry list stops here.
         if (entries != null && entries.size() > 0) {
            PageEntry entry = (PageEntry)entries.get(position);
            // Only entries whose payload is BannerData go on, and other entry types are ignored.
            if (entry != null && entry.payload != null && entry.payload instanceof BannerData) {
               BannerData banner = (BannerData)entry.payload;
               // The size check keeps itemIndex in range: with 3 banner items, index 3 is skipped
               // while index 2 is reported.
               if (banner.data != null && banner.data.size() > itemIndex && banner.data.get(itemIndex) != null) {
                  BannerView.reportBannerEvent(11, 1, ((BannerItemData)banner.data.get(itemIndex)).id, ((BannerItemData)banner.data.get(itemIndex)).url);
               }
            }
         }
      }

   }
}
