/*
 * Builds the entries of a function panel for styles 0, 11, 20, 21 and 22 and appends them to a
 * host that must be a SectionPanel. Each entry is either a PanelItem that carries an already
 * inflated view, or a LayoutPanelItem that only records a layout resource. The view returned by
 * one ViewUtils.bindAndInflate call is passed into the next call, and the last view of a chain
 * goes into an explicit createItem. The category, runtime feature flags, account state and an ad
 * map decide which optional entries are added.
 */
package app.live.panel2;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;

import app.config9.AccountManager2;
import ad.template.Ad;
import app.im.bridge.ViewUtils;
import remote.config.ConfigLoader;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.util.CryptoTables;
import app.util.DeviceChecks;

import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class LayoutItemFactory {
   /**
    * Equals the style value handled by case 0 of populateItems.
    */
   public static final int NONE = 0;

   static {
      byte[] bytes = {};
      byte[] key = {-17, -34};
      int length = bytes.length;
      int keyLength = key.length;
      int index = 0;
      int keyIndex = 0;
      while (index < length) {
         if (keyIndex >= keyLength) {
            keyIndex = 0;
         }
         bytes[index] ^= key[keyIndex];
         index++;
         keyIndex++;
      }
      Charset charset = StandardCharsets.UTF_8;
      new String(bytes, charset);
   }

   // Fills the panel with the items of the given style; each ViewUtils call adds the given view as an item and inflates the next layout.
   public static void populateItems(int style, PanelHost host, int category, boolean isSearcherRtl, boolean isGemActivity, int groupIncomeType, HashMap<String, Ad> adMap) {
      SystemClock.elapsedRealtime();
      LayoutInflater inflater;
      PanelItem item;
      LayoutInflater inflater1;
      SectionPanel panel;
      View wrapper;
      View tag;
      View functionLayoutItem;
      View adLayout;
      XorCodec codec;
      Charset charset;
      // Unknown styles reach default and add nothing. The host is cast to SectionPanel only inside
      // a matched case, so a host of another type throws only for a known style.
      switch (style) {
         case 0: {
            // The layout is inflated with the application context and a null parent, so layout_
            // attributes on each XML root are not applied at this point.
            inflater = LayoutInflater.from(AppManager.application);
            tag = inflater.inflate(R.layout.asd, null);
            codec = CryptoTables.stringDecoder;
            tag.setTag(codec.decode(new byte[]{}, new byte[]{}));

            // Example: createItem(22, 1, 1, true, tag) gives column 22, sortOrder 1, span 1,
            // visible true and type 1.
            item = createItem(22, 1, 1, true, tag);
            panel = (SectionPanel) host;
            panel.addItem(item);

            tag = inflater.inflate(R.layout.arr, null);
            tag.findViewById(R.id.nm);
            tag.setTag(codec.decode(new byte[]{}, new byte[]{}));
            // The arr view becomes the entry with column 1, sortOrder 2 and span 1. The freshly
            // inflated arw view comes back and is added by the next call as column 28.
            tag = ViewUtils.bindAndInflate(1, 2, 1, true, tag, panel, inflater, R.layout.arw, null);
            tag = ViewUtils.bindAndInflate(28, 4, 1, true, tag, panel, inflater, R.layout.bei, null);
            tag.setTag(codec.decode(new byte[]{}, new byte[]{}));
            tag = ViewUtils.bindAndInflate(30, 5, 1, true, tag, panel, inflater, R.layout.baq, null);
            tag.setTag(codec.decode(new byte[]{}, new byte[]{}));
            tag = ViewUtils.bindAndInflate(31, 6, 1, true, tag, panel, inflater, R.layout.arp, null);
            tag.setTag(codec.decode(new byte[]{}, new byte[]{}));
            tag = ViewUtils.bindAndInflate(19, 7, 1, true, tag, panel, inflater, R.layout.aqw, null);
            // The entries passed as 214 and 217 share sortOrder 8, so PanelItem.compareTo treats
            // them as equal.
            tag = ViewUtils.bindAndInflate(214, 8, 1, true, tag, panel, inflater, R.layout.azc, null);
            tag = ViewUtils.bindAndInflate(217, 8, 1, true, tag, panel, inflater, R.layout.bbf, null);
            // The bbf view returned by the last chained call is added here as column 52. Without
            // this call it would never reach the panel.
            item = createItem(52, 1, 3, true, tag);
            panel.addItem(item);
            // With category 8, span 3 gets column 47 at sortOrder 2 and column 103 at sortOrder 6,
            // and column 17 is left out. With any other category, column 17 fills sortOrder 5
            // instead.
            if (category == 8) {
               functionLayoutItem = inflater.inflate(R.layout.asp, null);
               item = createItem(47, 2, 3, true, functionLayoutItem);
               panel.addItem(item);
            }

            functionLayoutItem = inflater.inflate(R.layout.aso, null);
            tag = ViewUtils.bindAndInflate(43, 3, 3, true, functionLayoutItem, panel, inflater, R.layout.asb, null);
            item = createItem(14, 4, 3, true, tag);
            panel.addItem(item);
            if (category != 8) {
               functionLayoutItem = inflater.inflate(R.layout.asz, null);
               item = createItem(17, 5, 3, true, functionLayoutItem);
               panel.addItem(item);
            }

            if (category == 8) {
               functionLayoutItem = inflater.inflate(R.layout.atc, null);
               functionLayoutItem.setTag(codec.decode(new byte[]{}, new byte[]{}));

               item = createItem(103, 6, 3, true, functionLayoutItem);
               panel.addItem(item);
            }

            // When isSearcherRtl is true, columns 5, 10 and 9 are added here as a chain in spans 1
            // and 3. When it is false, the same columns appear below as span 4 layout items,
            // together with column 55. Either way each of these columns is added once.
            if (isSearcherRtl) {
               inflater1 = LayoutInflater.from(AppManager.application);
               tag = inflater1.inflate(R.layout.arn, null);
               tag = ViewUtils.bindAndInflate(5, 1, 1, true, tag, panel, inflater1, R.layout.asr, null);
               tag = ViewUtils.bindAndInflate(10, 1, 3, true, tag, panel, inflater1, R.layout.arl, null);
               item = createItem(9, 2, 3, true, tag);
               panel.addItem(item);
            }

            inflater1 = LayoutInflater.from(AppManager.application);
            // Most entries from here on are LayoutPanelItems whose view stays null. The fifth
            // argument becomes item.type, and sortOrder values repeat across types; for example,
            // column 57 (type 1) and column 54 (type 2) both use sortOrder 1.
            item = createLayoutItem(57, 1, 4, true, 1, R.layout.arq);
            panel.addItem(item);
            // Each flag check adds only its own entry. A skipped entry leaves a gap in the
            // sortOrder sequence and does not shift the entries after it.
            if (DeviceChecks.isQuickToolEnabled()) {
               item = createLayoutItem(53, 2, 4, true, 1, R.layout.ast);
               panel.addItem(item);
            }

            if (ConfigLoader.isEnabled()) {
               item = createLayoutItem(215, 3, 4, true, 1, R.layout.aqk);
               panel.addItem(item);
            }

            if (!isSearcherRtl) {
               item = createLayoutItem(9, 4, 4, true, 1, R.layout.ark);
               panel.addItem(item);
            }

            item = createLayoutItem(38, 5, 4, true, 1, R.layout.atr);
            panel.addItem(item);
            item = createLayoutItem(56, 6, 4, true, 1, R.layout.bdv);
            panel.addItem(item);
            if (!isSearcherRtl) {
               item = createLayoutItem(55, 7, 4, true, 1, R.layout.aru);
               panel.addItem(item);
            }

            item = createLayoutItem(42, 8, 4, true, 1, R.layout.arv);
            panel.addItem(item);
            item = createLayoutItem(39, 9, 4, true, 1, R.layout.asm);
            panel.addItem(item);
            item = createLayoutItem(41, 10, 4, true, 1, R.layout.ata);
            panel.addItem(item);
            if (category == 8 && DeviceChecks.isCategoryToolEnabled()) {
               item = createLayoutItem(48, 11, 4, true, 1, R.layout.azh);
               panel.addItem(item);
            }

            item = createLayoutItem(51, 12, 4, true, 1, R.layout.asx);
            panel.addItem(item);
            item = createLayoutItem(60, 0, 4, true, 2, R.layout.ase);
            panel.addItem(item);
            item = createLayoutItem(54, 1, 4, true, 2, R.layout.aqx);
            panel.addItem(item);
            if (DeviceChecks.isSideToolEnabled()) {
               item = createLayoutItem(216, 2, 4, true, 2, R.layout.asc);
               panel.addItem(item);
            }

            item = createLayoutItem(49, 3, 4, true, 1, R.layout.ats);
            panel.addItem(item);
            if (!isSearcherRtl) {
               item = createLayoutItem(5, 4, 4, true, 4, R.layout.aro);
               panel.addItem(item);
            }

            // Column 12 is built from an already inflated view through createItemOfType with type
            // 2, not as a layout item.
            item = createItemOfType(12, 5, 4, true, 2, inflater1.inflate(R.layout.atq, null));
            panel.addItem(item);
            if (!isSearcherRtl) {
               item = createLayoutItem(10, 6, 4, true, 2, R.layout.asq);
               panel.addItem(item);
            }

            item = createLayoutItem(46, 7, 4, true, 2, R.layout.asl);
            panel.addItem(item);
            item = createLayoutItem(34, 8, 4, true, 2, R.layout.asf);
            panel.addItem(item);
            item = createLayoutItem(7, 9, 4, true, 2, R.layout.asi);
            panel.addItem(item);
            item = createLayoutItem(2, 10, 4, true, 2, R.layout.arm);
            panel.addItem(item);
            item = createLayoutItem(32, 11, 4, true, 2, R.layout.are);
            panel.addItem(item);
            item = createLayoutItem(205, 12, 4, true, 2, R.layout.awn);
            panel.addItem(item);
            // Each ad becomes column id+500 with sortOrder id+13. The id is the ad's parsed
            // numeric id, or the count of ads added so far when it does not parse. HashMap
            // iteration order is unspecified, so these fallback numbers depend on that order.
            // Example: ids "3" then "x" give columns 503 and 501 and sortOrders 16 and 14.
            if (adMap != null) {
               int index = 0;
               for (Ad ad : adMap.values()) {
                  Integer id = index;
                  try {
                     id = Integer.parseInt(ad.id);
                  } catch (Exception e) {
                     // a non-numeric id keeps the running index
                  }

                  // Ids above 100 are skipped and do not advance the count; negative ids pass this
                  // check. Kept ids up to 26 sort before the column 40 entry, id 27 ties with it,
                  // and higher ids sort after it.
                  if (id > 100) {
                     continue;
                  }

                  View v = inflater1.inflate(R.layout.arh, null);
                  item = createItemOfType(id + 500, id + 13, 4, true, 2, v);
                  panel.addItem(item);
                  ++index;
               }
            }

            item = createLayoutItem(40, 40, 4, true, 2, R.layout.ask);
            panel.addItem(item);
            // Column 29 needs isGemActivity and a groupIncomeType other than 2. A groupIncomeType
            // of 2 also drops column 6 further down.
            if (isGemActivity && groupIncomeType != 2) {
               View v = inflater1.inflate(R.layout.arg, null);
               item = createItemOfType(29, 41, 4, true, 2, v);
               panel.addItem(item);
            }

            item = createLayoutItem(213, 0, 4, true, 3, R.layout.azd);
            panel.addItem(item);
            item = createLayoutItem(4, 1, 4, true, 3, R.layout.asu);
            panel.addItem(item);
            item = createLayoutItem(20, 2, 4, true, 3, R.layout.asv);
            panel.addItem(item);
            // Column 45 is added only when the account manager reports an active account and the
            // category is 8.
            if (AccountManager2.getInstance().isActive() && category == 8) {
               View v = inflater1.inflate(R.layout.azg, null);
               byte[] tagBytes = {};
               byte[] tagKey = {-60, -61};
               int index = 0;
               int keyIndex = 0;
               while (index < 15) {
                  if (keyIndex >= 2) {
                     keyIndex = 0;
                  }
                  tagBytes[index] ^= tagKey[keyIndex];
                  index++;
                  keyIndex++;
               }
               charset = StandardCharsets.UTF_8;
               v.setTag(new String(tagBytes, charset));
               item = createItemOfType(45, 3, 4, true, 3, v);
               panel.addItem(item);
            }

            item = createItemOfType(50, 4, 4, true, 3, inflater1.inflate(R.layout.azi, null));
            panel.addItem(item);
            if (groupIncomeType != 2) {
               item = createLayoutItem(6, 5, 4, true, 3, R.layout.asn);
               panel.addItem(item);
            }

            item = createLayoutItem(44, 6, 4, true, 3, R.layout.aze);
            panel.addItem(item);
            item = createLayoutItem(13, 7, 4, true, 3, R.layout.ass);
            panel.addItem(item);
            item = createLayoutItem(18, 8, 4, true, 3, R.layout.arf);
            panel.addItem(item);
            item = createLayoutItem(16, 9, 4, true, 3, R.layout.asg);
            panel.addItem(item);
            item = createLayoutItem(58, 10, 4, true, 3, R.layout.bfk);
            panel.addItem(item);
            // Column 59 is the last entry of this style, at sortOrder 11, and is added only when
            // the extra tool check passes.
            if (DeviceChecks.isExtraToolEnabled()) {
               item = createLayoutItem(59, 11, 4, true, 3, R.layout.ash);
               panel.addItem(item);
            }

            break;
         }
         // Style 21 fills span 1 only. Worked order: column 5 at sortOrder 1, then chained columns
         // 32, 36, 31, 22 and 10 at sortOrders 3 to 7, and finally the aty view as column 37 at
         // sortOrder 2. Column 37 therefore sorts second even though it is added last.
         case 21: {
            inflater = LayoutInflater.from(AppManager.application);
            tag = inflater.inflate(R.layout.axg, null);
            item = createItem(5, 1, 1, true, tag);
            panel = (SectionPanel) host;
            panel.addItem(item);
            functionLayoutItem = ViewUtils.bindAndInflate(32, 3, 1, true, inflater.inflate(R.layout.arx, null), panel, inflater, R.layout.axh, null);
            adLayout = ViewUtils.bindAndInflate(36, 4, 1, true, functionLayoutItem, panel, inflater, R.layout.baq, null);
            byte[] tagBytes = {};
            byte[] tagKey = {7, -21};
            int index = 0;
            int keyIndex = 0;
            while (index < 27) {
               if (keyIndex >= 2) {
                  keyIndex = 0;
               }
               tagBytes[index] ^= tagKey[keyIndex];
               index++;
               keyIndex++;
            }
            charset = StandardCharsets.UTF_8;
            adLayout.setTag(new String(tagBytes, charset));

            wrapper = ViewUtils.bindAndInflate(31, 5, 1, true, adLayout, panel, inflater, R.layout.asd, null);
            byte[] wrapperBytes = {};
            byte[] wrapperKey = {-100, -27};
            index = 0;
            keyIndex = 0;
            while (index < 20) {
               if (keyIndex >= 2) {
                  keyIndex = 0;
               }
               wrapperBytes[index] ^= wrapperKey[keyIndex];
               index++;
               keyIndex++;
            }
            charset = StandardCharsets.UTF_8;
            wrapper.setTag(new String(wrapperBytes, charset));
            functionLayoutItem = ViewUtils.bindAndInflate(22, 6, 1, true, wrapper, panel, inflater, R.layout.ary, null);
            functionLayoutItem = ViewUtils.bindAndInflate(10, 7, 1, true, functionLayoutItem, panel, inflater, R.layout.aty, null);
            item = createItem(37, 2, 1, true, functionLayoutItem);
            panel.addItem(item);
            break;
         }
         // Style 20 adds header column 111 in span 2, then a chain that switches from span 3 to
         // span 4 at column 207. The atp view closes the chain as column 204 at sortOrder 20.
         case 20: {
            inflater = LayoutInflater.from(AppManager.application);
            tag = inflater.inflate(R.layout.ard, null);
            item = createItem(111, 1, 2, true, tag);
            panel = (SectionPanel) host;
            panel.addItem(item);
            tag = inflater.inflate(R.layout.aqz, null);
            tag = ViewUtils.bindAndInflate(203, 1, 3, true, tag, panel, inflater, R.layout.are, null);
            tag = ViewUtils.bindAndInflate(32, 2, 3, true, tag, panel, inflater, R.layout.aqy, null);
            tag = ViewUtils.bindAndInflate(200, 4, 3, true, tag, panel, inflater, R.layout.ara, null);
            tag = ViewUtils.bindAndInflate(201, 5, 3, true, tag, panel, inflater, R.layout.bfj, null);
            tag = ViewUtils.bindAndInflate(127, 6, 3, true, tag, panel, inflater, R.layout.bfj, null);
            tag = ViewUtils.bindAndInflate(119, 7, 3, true, tag, panel, inflater, R.layout.arb, null);
            tag = ViewUtils.bindAndInflate(202, 8, 3, true, tag, panel, inflater, R.layout.atk, null);
            tag = ViewUtils.bindAndInflate(207, 10, 4, true, tag, panel, inflater, R.layout.atp, null);
            item = createItem(204, 20, 4, true, tag);
            panel.addItem(item);
            if (ConfigLoader.isEnabled()) {
               // In this style column 215 carries an inflated view, while style 0 adds the same
               // column as a layout item.
               item = createItem(215, 30, 4, true, inflater.inflate(R.layout.aqk, null));
               panel.addItem(item);
            }
            break;
         }
         // Style 22 is the smallest style: column 5, then column 31 carrying the baq view, then
         // column 10 holding the ary view returned by the chain, all in span 1.
         case 22: {
            inflater = LayoutInflater.from(AppManager.application);
            tag = inflater.inflate(R.layout.axg, null);
            item = createItem(5, 1, 1, true, tag);
            panel = (SectionPanel) host;
            panel.addItem(item);
            functionLayoutItem = inflater.inflate(R.layout.baq, null);
            adLayout = ViewUtils.bindAndInflate(31, 2, 1, true, functionLayoutItem, panel, inflater, R.layout.ary, null);
            item = createItem(10, 3, 1, true, adLayout);
            panel.addItem(item);
            break;
         }
         // Style 11 starts with header column 111, using the aub layout rather than the one used
         // by style 20. Two chains follow: one in span 3 from column 101 on, and one that moves to
         // span 4 and ends with column 124.
         case 11: {
            inflater = LayoutInflater.from(AppManager.application);
            tag = inflater.inflate(R.layout.aub, null);
            item = createItem(111, 1, 2, true, tag);
            panel = (SectionPanel) host;
            panel.addItem(item);
            tag = inflater.inflate(R.layout.bfi, null);
            tag = ViewUtils.bindAndInflate(101, 10, 3, true, tag, panel, inflater, R.layout.asz, null);
            tag = ViewUtils.bindAndInflate(17, 11, 3, true, tag, panel, inflater, R.layout.bei, null);
            tag = ViewUtils.bindAndInflate(30, 12, 3, true, tag, panel, inflater, R.layout.asw, null);
            tag = ViewUtils.bindAndInflate(33, 14, 3, true, tag, panel, inflater, R.layout.bbf, null);
            tag = ViewUtils.bindAndInflate(52, 15, 3, true, tag, panel, inflater, R.layout.bfj, null);
            tag = ViewUtils.bindAndInflate(127, 16, 3, true, tag, panel, inflater, R.layout.bfj, null);
            tag = ViewUtils.bindAndInflate(119, 17, 3, true, tag, panel, inflater, R.layout.atm, null);
            tag = ViewUtils.bindAndInflate(109, 20, 3, true, tag, panel, inflater, R.layout.beh, null);
            item = createItem(114, 30, 3, true, tag);
            // Columns 114 and 123 are the only entries this method creates with enabled set to
            // false; every other entry keeps the field default of true.
            item.enabled = false;
            panel.addItem(item);
            item = createItem(123, 31, 3, true, inflater.inflate(R.layout.bfl, null));
            item.enabled = false;
            panel.addItem(item);
            tag = inflater.inflate(R.layout.bfh, null);
            tag = ViewUtils.bindAndInflate(120, 32, 3, true, tag, panel, inflater, R.layout.bfg, null);
            tag = ViewUtils.bindAndInflate(121, 33, 3, true, tag, panel, inflater, R.layout.atc, null);
            tag = ViewUtils.bindAndInflate(103, 40, 3, true, tag, panel, inflater, R.layout.ati, null);
            tag = ViewUtils.bindAndInflate(102, 50, 3, true, tag, panel, inflater, R.layout.art, null);
            // The span changes from 3 to 4 here. Column 1040 gets span 4 and sortOrder 10 but
            // carries the art view returned by the previous call.
            tag = ViewUtils.bindAndInflate(1040, 10, 4, true, tag, panel, inflater, R.layout.bar, null);
            tag = ViewUtils.bindAndInflate(61, 13, 4, true, tag, panel, inflater, R.layout.ato, null);
            tag = ViewUtils.bindAndInflate(107, 20, 4, true, tag, panel, inflater, R.layout.atg, null);
            tag = ViewUtils.bindAndInflate(117, 30, 4, true, tag, panel, inflater, R.layout.ate, null);
            tag = ViewUtils.bindAndInflate(118, 31, 4, true, tag, panel, inflater, R.layout.atl, null);
            tag = ViewUtils.bindAndInflate(126, 32, 4, true, tag, panel, inflater, R.layout.ath, null);
            tag = ViewUtils.bindAndInflate(106, 40, 4, true, tag, panel, inflater, R.layout.atf, null);
            tag = ViewUtils.bindAndInflate(115, 50, 4, true, tag, panel, inflater, R.layout.ars, null);
            tag = ViewUtils.bindAndInflate(211, 60, 4, true, tag, panel, inflater, R.layout.bfk, null);
            item = createItem(124, 61, 4, true, tag);
            panel.addItem(item);
            // Column 125 is added at sortOrder 62, after column 124, only when the extra tool
            // check passes.
            if (DeviceChecks.isExtraToolEnabled()) {
               item = createItem(125, 62, 4, true, inflater.inflate(R.layout.ash, null));
               panel.addItem(item);
            }
            break;
         }
         // Any other style leaves the host untouched and never casts it.
         default:
            break;
      }

   }

   /**
    * Copies the arguments onto a new PanelItem; the first argument is stored in column. enabled
    * and throttleClicks keep their defaults of true and false.
    */
   public static PanelItem createItemOfType(int id, int sortOrder, int span, boolean value, int type, View view) {
      PanelItem item = new PanelItem();
      item.column = id;
      item.sortOrder = sortOrder;
      item.span = span;
      item.visible = value;
      item.view = view;
      item.type = type;
      return item;
   }

   /**
    * Fixes the type at 1; for example, createItem(37, 2, 1, true, v) is the same as
    * createItemOfType(37, 2, 1, true, 1, v).
    */
   public static PanelItem createItem(int id, int sortOrder, int span, boolean value, View view) {
      return createItemOfType(id, sortOrder, span, value, 1, view);
   }

   /**
    * No view is set here, so item.view stays null for these entries, and layoutRes records which
    * layout belongs to the entry.
    */
   public static PanelItem createLayoutItem(int id, int sortOrder, int span, boolean value, int type, @LayoutRes int layoutRes) {
      LayoutPanelItem item = new LayoutPanelItem();
      item.column = id;
      item.sortOrder = sortOrder;
      item.span = span;
      item.visible = value;
      item.type = type;
      item.layoutRes = layoutRes;
      return item;
   }

}
