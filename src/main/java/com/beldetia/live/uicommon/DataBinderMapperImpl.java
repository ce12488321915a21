/*
 * Connects the app's layout resources to their generated binding classes so the data binding
 * framework can build a binding for an inflated view. A layout resource id is first translated
 * through INTERNAL_LAYOUT_ID_LOOKUP into a local code from 1 to 24. getDataBinder then switches on
 * that code, checks that the root view's tag matches the expected decoded string, and constructs
 * the matching BindingImpl. getLayoutId goes the other way, turning a tag string into a resource
 * id through LayoutIdMap, and convertBrIdToString reads BrIdNames. All three tables are filled by
 * static initializers when their class is loaded, and collectDependencies names the other mappers
 * the framework also consults.
 */
package com.beldetia.live.uicommon;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.chat11.CommonHelpers;

import com.beldetia.live.uicommon.databinding.ActivityCreateOrModifyLegionLayoutBindingImpl;
import com.beldetia.live.uicommon.databinding.ActivityFragmentContainerLayoutBindingImpl;
import com.beldetia.live.uicommon.databinding.ActivityLegionDetailsLayoutBindingImpl;
import com.beldetia.live.uicommon.databinding.ActivityLegionMembersListLayoutBindingImpl;
import com.beldetia.live.uicommon.databinding.ActivityLegionSearchLayoutBindingImpl;
import com.beldetia.live.uicommon.databinding.ActivityPreparationLegionLayoutBindingImpl;
import com.beldetia.live.uicommon.databinding.ActivityWarehouseLegionLayoutBindingImpl;
import com.beldetia.live.uicommon.databinding.DialogFragmentLegionShareBindingImpl;
import com.beldetia.live.uicommon.databinding.FragmentLegionHomeDetailsLayoutBindingImpl;
import com.beldetia.live.uicommon.databinding.FragmentLegionRankingsLayoutBindingImpl;
import com.beldetia.live.uicommon.databinding.FragmentLegionRankingsListLayoutBindingImpl;
import com.beldetia.live.uicommon.databinding.FragmentLegionSuggestedLayoutBindingImpl;
import com.beldetia.live.uicommon.databinding.FragmentLegionSuggestedListLayoutBindingImpl;
import com.beldetia.live.uicommon.databinding.FragmentPowerSquareLayoutBindingImpl;
import com.beldetia.live.uicommon.databinding.ItemLegionMemberListBindingImpl;
import com.beldetia.live.uicommon.databinding.ItemLegionMembersInviteLayoutBindingImpl;
import com.beldetia.live.uicommon.databinding.ItemLegionMembersLayoutBindingImpl;
import com.beldetia.live.uicommon.databinding.ItemLegionRankListLayoutBindingImpl;
import com.beldetia.live.uicommon.databinding.ItemLegionSearchListLayoutBindingImpl;
import com.beldetia.live.uicommon.databinding.ItemLegionWarehouseLayoutBindingImpl;
import com.beldetia.live.uicommon.databinding.ItemPreparationLegionListLayoutBindingImpl;
import com.beldetia.live.uicommon.databinding.ItemRecommendationListLayoutBindingImpl;
import com.beldetia.live.uicommon.databinding.ListLoadMoreLayoutBindingImpl;
import com.beldetia.live.uicommon.databinding.PopLegionMenuLayoutBindingImpl;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local codes run from 1 to 24 and are all positive. This matters because SparseIntArray.get
   * returns 0 for a missing key, and getDataBinder reads 0 as "not one of this module's layouts".
   * Each value must be unique and must match exactly one switch case.
   */
  private static final int LAYOUT_ACTIVITYCREATEORMODIFYLEGIONLAYOUT = 1;

  private static final int LAYOUT_ACTIVITYFRAGMENTCONTAINERLAYOUT = 2;

  private static final int LAYOUT_ACTIVITYLEGIONDETAILSLAYOUT = 3;

  private static final int LAYOUT_ACTIVITYLEGIONMEMBERSLISTLAYOUT = 4;

  private static final int LAYOUT_ACTIVITYLEGIONSEARCHLAYOUT = 5;

  private static final int LAYOUT_ACTIVITYPREPARATIONLEGIONLAYOUT = 6;

  private static final int LAYOUT_ACTIVITYWAREHOUSELEGIONLAYOUT = 7;

  private static final int LAYOUT_DIALOGFRAGMENTLEGIONSHARE = 8;

  private static final int LAYOUT_FRAGMENTLEGIONHOMEDETAILSLAYOUT = 9;

  private static final int LAYOUT_FRAGMENTLEGIONRANKINGSLAYOUT = 10;

  private static final int LAYOUT_FRAGMENTLEGIONRANKINGSLISTLAYOUT = 11;

  private static final int LAYOUT_FRAGMENTLEGIONSUGGESTEDLAYOUT = 12;

  private static final int LAYOUT_FRAGMENTLEGIONSUGGESTEDLISTLAYOUT = 13;

  private static final int LAYOUT_FRAGMENTPOWERSQUARELAYOUT = 14;

  private static final int LAYOUT_ITEMLEGIONMEMBERLIST = 15;

  private static final int LAYOUT_ITEMLEGIONMEMBERSINVITELAYOUT = 16;

  private static final int LAYOUT_ITEMLEGIONMEMBERSLAYOUT = 17;

  private static final int LAYOUT_ITEMLEGIONRANKLISTLAYOUT = 18;

  private static final int LAYOUT_ITEMLEGIONSEARCHLISTLAYOUT = 19;

  private static final int LAYOUT_ITEMLEGIONWAREHOUSELAYOUT = 20;

  private static final int LAYOUT_ITEMPREPARATIONLEGIONLISTLAYOUT = 21;

  private static final int LAYOUT_ITEMRECOMMENDATIONLISTLAYOUT = 22;

  private static final int LAYOUT_LISTLOADMORELAYOUT = 23;

  private static final int LAYOUT_POPLEGIONMENULAYOUT = 24;

  /**
   * The keys are R.layout resource ids and the values are the local codes above. Its capacity of
   * 24 equals the number of entries put in the static block. The field is public and mutable, so
   * anything that writes to it changes how every later lookup resolves.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(24);

  static {
    // This block runs once, when the class loads. Adding a layout takes four matching edits: a put
    // here, a new LAYOUT_ constant, a switch case in getDataBinder, and an entry in
    // LayoutIdMap.idByName.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dj, LAYOUT_ACTIVITYCREATEORMODIFYLEGIONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dz, LAYOUT_ACTIVITYFRAGMENTCONTAINERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ey, LAYOUT_ACTIVITYLEGIONDETAILSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ez, LAYOUT_ACTIVITYLEGIONMEMBERSLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fa, LAYOUT_ACTIVITYLEGIONSEARCHLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gg, LAYOUT_ACTIVITYPREPARATIONLEGIONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hf, LAYOUT_ACTIVITYWAREHOUSELEGIONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.te, LAYOUT_DIALOGFRAGMENTLEGIONSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ama, LAYOUT_FRAGMENTLEGIONHOMEDETAILSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.amb, LAYOUT_FRAGMENTLEGIONRANKINGSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.amc, LAYOUT_FRAGMENTLEGIONRANKINGSLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ame, LAYOUT_FRAGMENTLEGIONSUGGESTEDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.amf, LAYOUT_FRAGMENTLEGIONSUGGESTEDLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.amy, LAYOUT_FRAGMENTPOWERSQUARELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.azm, LAYOUT_ITEMLEGIONMEMBERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.azn, LAYOUT_ITEMLEGIONMEMBERSINVITELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.azo, LAYOUT_ITEMLEGIONMEMBERSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.azp, LAYOUT_ITEMLEGIONRANKLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.azr, LAYOUT_ITEMLEGIONSEARCHLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.azs, LAYOUT_ITEMLEGIONWAREHOUSELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bbv, LAYOUT_ITEMPREPARATIONLEGIONLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bcg, LAYOUT_ITEMRECOMMENDATIONLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bzk, LAYOUT_LISTLOADMORELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cla, LAYOUT_POPLEGIONMENULAYOUT);
  }

  /**
   * Returns a new list on every call, holding two mappers: the androidx base adapters mapper and
   * the com.app.livesdk mapper. Through these, layouts from those modules can be resolved
   * alongside this module's own.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.app.livesdk.DataBinderMapperImpl());
    return result;
  }

  /**
   * Looks the BR id up in BrIdNames.namesById. Only ids 0 to 8 are filled, and SparseArray.get
   * returns null for any other id.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return BrIdNames.namesById.get(localId);
  }

  /**
   * Three outcomes are possible. An id missing from the lookup falls through to null. A mapped id
   * with a null tag throws RuntimeException. A mapped id whose tag fails its case's string check
   * throws IllegalArgumentException. Only a tag that passes the check produces a binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // As an example, layoutId R.layout.azp maps to 18, which selects the
    // LAYOUT_ITEMLEGIONRANKLISTLAYOUT case and builds an ItemLegionRankListLayoutBindingImpl. An
    // id that is not in the table yields 0 and skips the whole block.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read from the root view passed in. The binding can only be created when the
      // inflated layout has set this tag.
      final Object tag = view.getTag();
      // Rejecting a null tag before the switch means each case can later compare the tag without a
      // null check of its own.
      if(tag == null) {
        final byte[] strKey = {};
        throw new RuntimeException(ChatUtils.decodeWithKeyE(strKey, new byte[]{}));
      }
      // Each of the 24 cases follows the same pattern: decode the expected tag, compare it with
      // the view's tag, then either throw or return the binding class for that layout.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCREATEORMODIFYLEGIONLAYOUT: {
          final byte[] strKey = {};
          final byte[] strLayka = {};
          // equals is called on the decoded String with the tag as its argument. A tag that is not
          // a String therefore never matches and always leads to the exception.
          if (!ChatUtils.decodeWithKeyE(strKey, strLayka).equals(tag)) {
            // The exception message is assembled by CommonHelpers.appendXorText from a fresh
            // StringBuilder and the mismatching tag, so the message carries the tag that failed.
            throw new IllegalArgumentException(CommonHelpers.appendXorText(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
          }
          // The binding is constructed only after the tag check passes. A view that fails the
          // check never produces a binding object.
          return new ActivityCreateOrModifyLegionLayoutBindingImpl(bindingComponent, view);
        }
        case  LAYOUT_ACTIVITYFRAGMENTCONTAINERLAYOUT: {
          final byte[] strKey = {};
          final byte[] strLayka = {};
          if (!ChatUtils.decodeWithKeyE(strKey, strLayka).equals(tag)) {
            throw new IllegalArgumentException(CommonHelpers.appendXorText(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
          }
          return new ActivityFragmentContainerLayoutBindingImpl(bindingComponent, view);
        }
        case  LAYOUT_ACTIVITYLEGIONDETAILSLAYOUT: {
          final byte[] strKey = {};
          final byte[] strLayka = {};
          if (!ChatUtils.decodeWithKeyE(strKey, strLayka).equals(tag)) {
            throw new IllegalArgumentException(CommonHelpers.appendXorText(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
          }
          return new ActivityLegionDetailsLayoutBindingImpl(bindingComponent, view);
        }
        case  LAYOUT_ACTIVITYLEGIONMEMBERSLISTLAYOUT: {
          final byte[] strKey = {};
          final byte[] strLayka = {};
          if (!ChatUtils.decodeWithKeyE(strKey, strLayka).equals(tag)) {
            throw new IllegalArgumentException(CommonHelpers.appendXorText(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
          }
          return new ActivityLegionMembersListLayoutBindingImpl(bindingComponent, view);
        }
        case  LAYOUT_ACTIVITYLEGIONSEARCHLAYOUT: {
          final byte[] strKey = {};
          final byte[] strLayka = {};
          if (!ChatUtils.decodeWithKeyE(strKey, strLayka).equals(tag)) {
            throw new IllegalArgumentException(CommonHelpers.appendXorText(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
          }
          return new ActivityLegionSearchLayoutBindingImpl(bindingComponent, view);
        }
        case  LAYOUT_ACTIVITYPREPARATIONLEGIONLAYOUT: {
          final byte[] strKey = {};
          final byte[] strLayka = {};
          if (!ChatUtils.decodeWithKeyE(strKey, strLayka).equals(tag)) {
            throw new IllegalArgumentException(CommonHelpers.appendXorText(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
          }
          return new ActivityPreparationLegionLayoutBindingImpl(bindingComponent, view);
        }
        case  LAYOUT_ACTIVITYWAREHOUSELEGIONLAYOUT: {
          final byte[] strKey = {};
          final byte[] strLayka = {};
          if (!ChatUtils.decodeWithKeyE(strKey, strLayka).equals(tag)) {
            throw new IllegalArgumentException(CommonHelpers.appendXorText(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
          }
          return new ActivityWarehouseLegionLayoutBindingImpl(bindingComponent, view);
        }
        case  LAYOUT_DIALOGFRAGMENTLEGIONSHARE: {
          final byte[] strKey = {};
          final byte[] strLayka = {};
          if (!ChatUtils.decodeWithKeyE(strKey, strLayka).equals(tag)) {
            throw new IllegalArgumentException(CommonHelpers.appendXorText(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
          }
          return new DialogFragmentLegionShareBindingImpl(bindingComponent, view);
        }
        case  LAYOUT_FRAGMENTLEGIONHOMEDETAILSLAYOUT: {
          final byte[] strKey = {};
          final byte[] strLayka = {};
          if (!ChatUtils.decodeWithKeyE(strKey, strLayka).equals(tag)) {
            throw new IllegalArgumentException(CommonHelpers.appendXorText(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
          }
          return new FragmentLegionHomeDetailsLayoutBindingImpl(bindingComponent, view);
        }
        case  LAYOUT_FRAGMENTLEGIONRANKINGSLAYOUT: {
          final byte[] strKey = {};
          final byte[] strLayka = {};
          if (!ChatUtils.decodeWithKeyE(strKey, strLayka).equals(tag)) {
            throw new IllegalArgumentException(CommonHelpers.appendXorText(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
          }
          return new FragmentLegionRankingsLayoutBindingImpl(bindingComponent, view);
        }
        case  LAYOUT_FRAGMENTLEGIONRANKINGSLISTLAYOUT: {
          final byte[] strKey = {};
          final byte[] strLayka = {};
          if (!ChatUtils.decodeWithKeyE(strKey, strLayka).equals(tag)) {
            throw new IllegalArgumentException(CommonHelpers.appendXorText(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
          }
          return new FragmentLegionRankingsListLayoutBindingImpl(bindingComponent, view);
        }
        case  LAYOUT_FRAGMENTLEGIONSUGGESTEDLAYOUT: {
          final byte[] strKey = {};
          final byte[] strLayka = {};
          if (!ChatUtils.decodeWithKeyE(strKey, strLayka).equals(tag)) {
            throw new IllegalArgumentException(CommonHelpers.appendXorText(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
          }
          return new FragmentLegionSuggestedLayoutBindingImpl(bindingComponent, view);
        }
        case  LAYOUT_FRAGMENTLEGIONSUGGESTEDLISTLAYOUT: {
          final byte[] strKey = {};
          final byte[] strLayka = {};
          if (!ChatUtils.decodeWithKeyE(strKey, strLayka).equals(tag)) {
            throw new IllegalArgumentException(CommonHelpers.appendXorText(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
          }
          return new FragmentLegionSuggestedListLayoutBindingImpl(bindingComponent, view);
        }
        case  LAYOUT_FRAGMENTPOWERSQUARELAYOUT: {
          final byte[] strKey = {};
          final byte[] strLayka = {};
          if (!ChatUtils.decodeWithKeyE(strKey, strLayka).equals(tag)) {
            throw new IllegalArgumentException(CommonHelpers.appendXorText(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
          }
          return new FragmentPowerSquareLayoutBindingImpl(bindingComponent, view);
        }
        case  LAYOUT_ITEMLEGIONMEMBERLIST: {
          final byte[] strKey = {};
          final byte[] strLayka = {};
          if (!ChatUtils.decodeWithKeyE(strKey, strLayka).equals(tag)) {
            throw new IllegalArgumentException(CommonHelpers.appendXorText(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
          }
          return new ItemLegionMemberListBindingImpl(bindingComponent, view);
        }
        case  LAYOUT_ITEMLEGIONMEMBERSINVITELAYOUT: {
          final byte[] strKey = {};
          final byte[] strLayka = {};
          if (!ChatUtils.decodeWithKeyE(strKey, strLayka).equals(tag)) {
            throw new IllegalArgumentException(CommonHelpers.appendXorText(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
          }
          return new ItemLegionMembersInviteLayoutBindingImpl(bindingComponent, view);
        }
        case  LAYOUT_ITEMLEGIONMEMBERSLAYOUT: {
          final byte[] strKey = {};
          final byte[] strLayka = {};
          if (!ChatUtils.decodeWithKeyE(strKey, strLayka).equals(tag)) {
            throw new IllegalArgumentException(CommonHelpers.appendXorText(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
          }
          return new ItemLegionMembersLayoutBindingImpl(bindingComponent, view);
        }
        case  LAYOUT_ITEMLEGIONRANKLISTLAYOUT: {
          final byte[] strKey = {};
          final byte[] strLayka = {};
          if (!ChatUtils.decodeWithKeyE(strKey, strLayka).equals(tag)) {
            throw new IllegalArgumentException(CommonHelpers.appendXorText(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
          }
          return new ItemLegionRankListLayoutBindingImpl(bindingComponent, view);
        }
        case  LAYOUT_ITEMLEGIONSEARCHLISTLAYOUT: {
          final byte[] strKey = {};
          final byte[] strLayka = {};
          if (!ChatUtils.decodeWithKeyE(strKey, strLayka).equals(tag)) {
            throw new IllegalArgumentException(CommonHelpers.appendXorText(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
          }
          return new ItemLegionSearchListLayoutBindingImpl(bindingComponent, view);
        }
        case  LAYOUT_ITEMLEGIONWAREHOUSELAYOUT: {
          final byte[] strKey = {};
          final byte[] strLayka = {};
          if (!ChatUtils.decodeWithKeyE(strKey, strLayka).equals(tag)) {
            throw new IllegalArgumentException(CommonHelpers.appendXorText(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
          }
          return new ItemLegionWarehouseLayoutBindingImpl(bindingComponent, view);
        }
        case  LAYOUT_ITEMPREPARATIONLEGIONLISTLAYOUT: {
          final byte[] strKey = {};
          final byte[] strLayka = {};
          if (!ChatUtils.decodeWithKeyE(strKey, strLayka).equals(tag)) {
            throw new IllegalArgumentException(CommonHelpers.appendXorText(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
          }
          return new ItemPreparationLegionListLayoutBindingImpl(bindingComponent, view);
        }
        case  LAYOUT_ITEMRECOMMENDATIONLISTLAYOUT: {
          final byte[] strKey = {};
          final byte[] strLayka = {};
          if (!ChatUtils.decodeWithKeyE(strKey, strLayka).equals(tag)) {
            throw new IllegalArgumentException(CommonHelpers.appendXorText(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
          }
          return new ItemRecommendationListLayoutBindingImpl(bindingComponent, view);
        }
        case  LAYOUT_LISTLOADMORELAYOUT: {
          final byte[] strKey = {};
          final byte[] strLayka = {};
          if (!ChatUtils.decodeWithKeyE(strKey, strLayka).equals(tag)) {
            throw new IllegalArgumentException(CommonHelpers.appendXorText(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
          }
          return new ListLoadMoreLayoutBindingImpl(bindingComponent, view);
        }
        case  LAYOUT_POPLEGIONMENULAYOUT: {
          final byte[] strKey = {};
          final byte[] strLayka = {};
          if (!ChatUtils.decodeWithKeyE(strKey, strLayka).equals(tag)) {
            throw new IllegalArgumentException(CommonHelpers.appendXorText(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
          }
          return new PopLegionMenuLayoutBindingImpl(bindingComponent, view);
        }
      }
    }
    // Null here means the id is not one of this module's layouts. The caller can then try other
    // mappers, such as those returned by collectDependencies.
    return null;
  }

  /**
   * Reverse lookup from a tag string to a layout resource id. Both a null tag and a tag not in
   * LayoutIdMap return 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdMap.idByName.get(tag);
    // Checking tmpVal for null before unboxing prevents a NullPointerException when the tag is
    // unknown.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * This overload handles layouts given as an array of root views. A null or empty array returns
   * null straight away. When the layout is mapped, only the first view's tag is examined, and a
   * null tag throws. Every path that does not throw ends in null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if (views == null || views.length == 0) {
      return null;
    }
    // Uses the same resource id to local code translation as the single-view overload, with 0
    // again meaning the layout is not mapped here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is consulted. Tags on the remaining views in the array have no effect on the
      // result.
      final Object tag = views[0].getTag();
      if(tag == null) {
        final byte[] strKey = {3, 118};
        final byte[] str = {};
        final int strLen = str.length;
        final int keyLen = strKey.length;
        // repeating-key XOR decode of the message bytes
        for (int i = 0, j = 0; i < strLen; ++i, ++j) {
          // The key index wraps back to 0 when it reaches the key length. For example, with keyLen
          // 2, i = 0 uses strKey[0], i = 1 uses strKey[1], and i = 2 resets j and uses strKey[0]
          // again.
          if (j >= keyLen) {
            j = 0;
          }
          // The XOR is applied in place, overwriting str. The array literal is created fresh each
          // time this branch runs, so decoding never sees bytes left over from an earlier call.
          str[i] ^= strKey[j];
        }
        //noinspection ConstantConditions
        throw new RuntimeException(new String(str, StandardCharsets.UTF_8));
      }
    }
    // Reached both when the layout is not mapped and when it is mapped with a non-null tag.
    return null;
  }

  /**
   * Holds the names for BR ids 0 to 8, which convertBrIdToString returns. The names are decoded
   * once, in the static block, the first time the class is loaded.
   */
  public static class BrIdNames {
    public static final SparseArray<String> namesById = new SparseArray<String>(9);

    static {
      final byte[] strKey = {};
      // A single codec, taken from ChatUtils.decoderE, is reused for all nine entries, and each
      // decode call is given its own key and data arrays.
      final XorCodec codec = ChatUtils.decoderE;
      namesById.put(0, codec.decode(strKey,
          new byte[]{}));
      namesById.put(1, codec.decode(new byte[]{},
          new byte[]{}));
      namesById.put(2, codec.decode(new byte[]{},
          new byte[]{}));
      namesById.put(3, codec.decode(new byte[]{},
          new byte[]{}));
      namesById.put(4, codec.decode(new byte[]{},
          new byte[]{}));
      namesById.put(5, codec.decode(new byte[]{},
          new byte[]{}));
      namesById.put(6, codec.decode(new byte[]{},
          new byte[]{}));
      namesById.put(7, codec.decode(new byte[]{},
          new byte[]{}));
      namesById.put(8, codec.decode(new byte[]{},
          new byte[]{}));
    }
  }

  public static class LayoutIdMap {
    /**
     * Maps tag strings to the same 24 layout resource ids listed in INTERNAL_LAYOUT_ID_LOOKUP, and
     * in the same order. Because this is a HashMap, if two keys decode to equal strings the later
     * put replaces the earlier one.
     */
    public static final HashMap<String, Integer> idByName = new HashMap<String, Integer>(24);

    static {
      // Each key is produced by ChatUtils.decodeWithKeyE when the class loads. getLayoutId finds a
      // layout only when its tag string is exactly equal to one of these decoded keys.
      idByName.put(ChatUtils.decodeWithKeyE(new byte[]{},
          new byte[]{}),R.layout.dj);
      idByName.put(ChatUtils.decodeWithKeyE(new byte[]{},
          new byte[]{}),R.layout.dz);
      idByName.put(ChatUtils.decodeWithKeyE(new byte[]{},
          new byte[]{}),R.layout.ey);
      idByName.put(ChatUtils.decodeWithKeyE(new byte[]{},
          new byte[]{}),R.layout.ez);
      idByName.put(ChatUtils.decodeWithKeyE(new byte[]{},
          new byte[]{}),R.layout.fa);
      idByName.put(ChatUtils.decodeWithKeyE(new byte[]{},
          new byte[]{}),R.layout.gg);
      idByName.put(ChatUtils.decodeWithKeyE(new byte[]{},
          new byte[]{}),R.layout.hf);
      idByName.put(ChatUtils.decodeWithKeyE(new byte[]{},
          new byte[]{}),R.layout.te);
      idByName.put(ChatUtils.decodeWithKeyE(new byte[]{},
          new byte[]{}),R.layout.ama);
      idByName.put(ChatUtils.decodeWithKeyE(new byte[]{},
          new byte[]{}),R.layout.amb);
      idByName.put(ChatUtils.decodeWithKeyE(new byte[]{},
          new byte[]{}),R.layout.amc);
      idByName.put(ChatUtils.decodeWithKeyE(new byte[]{},
          new byte[]{}),R.layout.ame);
      idByName.put(ChatUtils.decodeWithKeyE(new byte[]{},
          new byte[]{}),R.layout.amf);
      idByName.put(ChatUtils.decodeWithKeyE(new byte[]{},
          new byte[]{}),R.layout.amy);
      idByName.put(ChatUtils.decodeWithKeyE(new byte[]{},
          new byte[]{}),R.layout.azm);
      idByName.put(ChatUtils.decodeWithKeyE(new byte[]{},
          new byte[]{}),R.layout.azn);
      idByName.put(ChatUtils.decodeWithKeyE(new byte[]{},
          new byte[]{}),R.layout.azo);
      idByName.put(ChatUtils.decodeWithKeyE(new byte[]{},
          new byte[]{}),R.layout.azp);
      idByName.put(ChatUtils.decodeWithKeyE(new byte[]{},
          new byte[]{}),R.layout.azr);
      idByName.put(ChatUtils.decodeWithKeyE(new byte[]{},
          new byte[]{}),R.layout.azs);
      idByName.put(ChatUtils.decodeWithKeyE(new byte[]{},
          new byte[]{}),R.layout.bbv);
      idByName.put(ChatUtils.decodeWithKeyE(new byte[]{},
          new byte[]{}),R.layout.bcg);
      idByName.put(ChatUtils.decodeWithKeyE(new byte[]{},
          new byte[]{}),R.layout.bzk);
      idByName.put(ChatUtils.decodeWithKeyE(new byte[]{},
          new byte[]{}),R.layout.cla);
    }
  }
}
