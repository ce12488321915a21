/*
 * Maps Android layout resource ids to generated data-binding classes for sixteen layouts, and maps
 * tag strings back to resource ids. The layoutIds table turns a resource id into a local case
 * number from 1 to 16. The single-view getDataBinder switches on that number, checks the root
 * view's tag against an expected string, and then builds the matching binding or throws.
 * getLayoutId does the reverse lookup through InnerLayoutIdLookup, convertBrIdToString reads names
 * from InnerBrLookup, and collectDependencies supplies one further mapper for the data binding
 * runtime to consult.
 */
package com.app.livesdk;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util.CryptoTables;

import com.app.livesdk.databinding.DialogRendaBexSelectMethodBindingImpl;
import com.app.livesdk.databinding.DialogResultGarriTiaBindingImpl;
import com.app.livesdk.databinding.FragmentDefaultLuckyTurntableLayoutBindingImpl;
import com.app.livesdk.databinding.FragmentGarriTiaBindingImpl;
import com.app.livesdk.databinding.FragmentGarriTiaH5BindingImpl;
import com.app.livesdk.databinding.FragmentSupremeLuckyTurntableLayoutBindingImpl;
import com.app.livesdk.databinding.ItemNewUserRecommendBindingImpl;
import com.app.livesdk.databinding.ItemRendaBexPunishLayoutBindingImpl;
import com.app.livesdk.databinding.ItemRecommendForYouBindingImpl;
import com.app.livesdk.databinding.LayoutTurnplateViewBindingImpl;
import com.app.livesdk.databinding.GarriTiaFipperViewBindingImpl;
import com.app.livesdk.databinding.GarriTiaGiftItemBindingImpl;
import com.app.livesdk.databinding.GarriTiaResultMutliGiftItemBindingImpl;
import com.app.livesdk.databinding.GarriTiaResultSingleGiftItemBindingImpl;
import com.app.livesdk.databinding.GarriTiaSendViewBindingImpl;
import com.app.livesdk.databinding.RecommentForyouFragmentBindingImpl;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Resource id to local case number. SparseIntArray.get returns 0 for an absent key, which is why
   * both getDataBinder overloads test for a value greater than 0 and treat 0 as an unknown layout.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(16);

  static {
    // Each resource id needs a matching case in the single-view switch and a matching entry in
    // InnerLayoutIdLookup. Adding a layout without all three leaves the lookups out of step.
    layoutIds.put(R.layout.ya, 1);
    layoutIds.put(R.layout.zn, 2);
    layoutIds.put(R.layout.ala, 3);
    layoutIds.put(R.layout.amk, 4);
    layoutIds.put(R.layout.aml, 5);
    layoutIds.put(R.layout.ane, 6);
    layoutIds.put(R.layout.ban, 7);
    layoutIds.put(R.layout.bbo, 8);
    layoutIds.put(R.layout.bcc, 9);
    layoutIds.put(R.layout.brs, 10);
    layoutIds.put(R.layout.cdc, 11);
    layoutIds.put(R.layout.cdd, 12);
    layoutIds.put(R.layout.cde, 13);
    layoutIds.put(R.layout.cdf, 14);
    layoutIds.put(R.layout.cdg, 15);
    layoutIds.put(R.layout.cmm, 16);
  }

  /**
   * Returns a one-element list holding the mapper from the data binding base adapters library, so
   * the runtime also asks that mapper for layouts this class does not know.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Returns a new binding for a known layout whose root tag matches, null for a layout id not in
   * layoutIds, and throws for a known layout with a missing or wrong tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // An unregistered layout id gives 0 here, skips the whole block and reaches the final return
    // null rather than throwing.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read once and reused by every case. A null tag on a known layout throws a
      // RuntimeException instead of returning null, so callers can tell a bad view from an unknown
      // layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}));
      }
      switch(localizedLayoutId) {
        // Every case has the same shape: the expected string's equals decides the match, so a tag
        // that is not an equal String never matches, and a mismatch throws
        // IllegalArgumentException with the tag appended to the message. For example, R.layout.bcc
        // maps to 9, so a view whose tag matches case 9's string yields
        // ItemRecommendForYouBindingImpl.
        case  1: {
          if (CryptoTables.decodeViaL(new byte[]{}, new byte[]{}).equals(tag)) {
            return new DialogRendaBexSelectMethodBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}) + tag);
        }
        case  2: {
          if (CryptoTables.decodeViaL(new byte[]{}, new byte[]{}).equals(tag)) {
            return new DialogResultGarriTiaBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}) + tag);
        }
        case  3: {
          if (CryptoTables.decodeViaL(new byte[]{}, new byte[]{}).equals(tag)) {
            return new FragmentDefaultLuckyTurntableLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}) + tag);
        }
        case  4: {
          if (CryptoTables.decodeViaL(new byte[]{}, new byte[]{}).equals(tag)) {
            return new FragmentGarriTiaBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}) + tag);
        }
        case  5: {
          if (CryptoTables.decodeViaL(new byte[]{}, new byte[]{}).equals(tag)) {
            return new FragmentGarriTiaH5BindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}) + tag);
        }
        case  6: {
          if (CryptoTables.decodeViaL(new byte[]{}, new byte[]{}).equals(tag)) {
            return new FragmentSupremeLuckyTurntableLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}) + tag);
        }
        case  7: {
          if (CryptoTables.decodeViaL(new byte[]{}, new byte[]{}).equals(tag)) {
            return new ItemNewUserRecommendBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}) + tag);
        }
        case  8: {
          if (CryptoTables.decodeViaL(new byte[]{}, new byte[]{}).equals(tag)) {
            return new ItemRendaBexPunishLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}) + tag);
        }
        case  9: {
          if (CryptoTables.decodeViaL(new byte[]{}, new byte[]{}).equals(tag)) {
            return new ItemRecommendForYouBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}) + tag);
        }
        case  10: {
          if (CryptoTables.decodeViaL(new byte[]{}, new byte[]{}).equals(tag)) {
            return new LayoutTurnplateViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}) + tag);
        }
        case  11: {
          if (CryptoTables.decodeViaL(new byte[]{}, new byte[]{}).equals(tag)) {
            return new GarriTiaFipperViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}) + tag);
        }
        case  12: {
          if (CryptoTables.decodeViaL(new byte[]{}, new byte[]{}).equals(tag)) {
            return new GarriTiaGiftItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}) + tag);
        }
        case  13: {
          if (CryptoTables.decodeViaL(new byte[]{}, new byte[]{}).equals(tag)) {
            return new GarriTiaResultMutliGiftItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}) + tag);
        }
        case  14: {
          if (CryptoTables.decodeViaL(new byte[]{}, new byte[]{}).equals(tag)) {
            return new GarriTiaResultSingleGiftItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}) + tag);
        }
        case  15: {
          if (CryptoTables.decodeViaL(new byte[]{}, new byte[]{}).equals(tag)) {
            return new GarriTiaSendViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}) + tag);
        }
        case  16: {
          if (CryptoTables.decodeViaL(new byte[]{}, new byte[]{}).equals(tag)) {
            return new RecommentForyouFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}) + tag);
        }
      }
    }
    return null;
  }

  /**
   * Handles layouts whose binding spans several root views. A null or empty array returns null
   * before any lookup, and only the tag of views[0] is examined.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Reading views[0] is reached only after the empty-array guard above, so the index is always
      // in range here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // XOR-decode the error message with a repeating key
        byte[] message = {};
        // The loop modifies message in place. keyIndex wraps to 0 on reaching the key length, so
        // byte i is combined with key[i % 2] for this two-byte key.
        byte[] key = {57, 21};
        int messageLength = message.length;
        int keyLength = key.length;
        int messageIndex = 0;
        int keyIndex = 0;
        while (messageIndex < messageLength) {
          if (keyIndex >= keyLength) {
            keyIndex = 0;
          }
          message[messageIndex] ^= key[keyIndex];
          messageIndex++;
          keyIndex++;
        }
        // The resulting bytes are read as UTF-8 to form the exception text.
        Charset charset = StandardCharsets.UTF_8;
        throw new RuntimeException(new String(message, charset));
      }
    }
    // A known layout whose first view has a non-null tag also ends here, as does any layout id
    // missing from layoutIds.
    return null;
  }

  /**
   * Returns the resource id registered for a tag string, or 0 when the tag is null or has no
   * entry. 0 is the no-match value, matching what layoutIds.get yields for unknown keys.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Touching InnerLayoutIdLookup here triggers its static initializer on first use, so the
    // sixteen entries are built lazily on the first non-null tag.
    Integer tmpVal = InnerLayoutIdLookup.layoutIdsByName.get(tag);
    // Unboxing happens only after the null check, so an unknown tag returns 0 instead of throwing
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name stored for a binding id, or null when localId has no entry. SparseArray.get
   * returns null for any key other than the eight from 0 to 7.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.brNames.get(localId);
    return tmpVal;
  }

  /**
   * Holds eight names keyed 0 to 7. As a nested class, its static block runs only when
   * convertBrIdToString first reads brNames, not when the outer class loads.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> brNames = new SparseArray<String>(8);

    static {
      brNames.put(0, CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
      brNames.put(1, CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
      brNames.put(2, CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
      brNames.put(3, CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
      brNames.put(4, CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
      brNames.put(5, CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
      brNames.put(6, CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
      brNames.put(7, CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
    }
  }

  /**
   * Inverse of layoutIds, keyed by tag string instead of case number, with sixteen puts that pair
   * each string with one of the same resource ids. If two keys came out equal, HashMap.put would
   * keep only the later resource id for that string.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> layoutIdsByName = new HashMap<String, Integer>(16);

    static {
      layoutIdsByName.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), R.layout.ya);
      layoutIdsByName.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), R.layout.zn);
      layoutIdsByName.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), R.layout.ala);
      layoutIdsByName.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), R.layout.amk);
      layoutIdsByName.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), R.layout.aml);
      layoutIdsByName.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), R.layout.ane);
      layoutIdsByName.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), R.layout.ban);
      layoutIdsByName.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), R.layout.bbo);
      layoutIdsByName.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), R.layout.bcc);
      layoutIdsByName.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), R.layout.brs);
      layoutIdsByName.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), R.layout.cdc);
      layoutIdsByName.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), R.layout.cdd);
      layoutIdsByName.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), R.layout.cde);
      layoutIdsByName.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), R.layout.cdf);
      layoutIdsByName.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), R.layout.cdg);
      layoutIdsByName.put(CryptoTables.decodeViaL(new byte[]{}, new byte[]{}), R.layout.cmm);
    }
  }
}
