/*
 * Builds the pages of a fragment pager from party tags. The constructor fills the tag list before
 * any page is shown: first a fixed "all" entry with id -1, then one entry for each object in the
 * JSON array kept in Preferences. getCount, getPageTitle and getItem all read that list by
 * position. getItem makes the "all" fragment for id -1 and, for any other id, a common fragment
 * that gets its tag as an argument. instantiateItem and destroyItem keep tabFragments in step with
 * the pages that currently exist.
 */
package com.beldetia.user.patry.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.beldetia.user.fra.HomeTabBaseFragment;
import com.beldetia.user.patry.LabelSubPartyAllFragment;
import com.beldetia.user.patry.LabelSubPartyCommonFragment;
import com.galvatix.video.chat.drarelia.UpDrareLiaDataTag;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

import app.core3.AppManager;
import app.res.ResourceProvider;
import app.support2.Preferences;
import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LabelPartySubAdapter extends FragmentStatePagerAdapter {
    /**
     * Keyed by page position. instantiateItem fills an entry and destroyItem sets it back to null,
     * so get(position) gives null for a page that is not currently created.
     */
    public final SparseArray<HomeTabBaseFragment> tabFragments=new SparseArray<>();
    /**
     * Holds the pages in order: index 0 is the "all" entry, then the parsed tags in the order of
     * the JSON array.
     */
    public final List<UpDrareLiaDataTag> tags=new ArrayList<>();
    public LabelPartySubAdapter(@NonNull FragmentManager fm) {
        super(fm);
        tags.clear();
        // The first tab (id -1) shows all parties
        UpDrareLiaDataTag tagTemp=new UpDrareLiaDataTag();
        tagTemp.tagId=-1;
        tagTemp.label= ResourceProvider.getInstance().getString(R.string.dzc);
        tags.add(tagTemp);
        // The preference is read only here, so this adapter instance does not see later changes to
        // the stored JSON.
        String tagString= Preferences.getInstance(AppManager.application).getPartyTagsJson();
        // With no stored JSON only the "all" tab exists, and getCount returns 1.
        if(TextUtils.isEmpty(tagString))return;
        // A JSONException from a malformed string or an element that is not an object stops the
        // loop. Tags added before it stay, so if the third element fails, getCount returns 3: the
        // "all" entry plus two tags.
        try {
            JSONArray array=new JSONArray(tagString);
            if(array.length()>0){
                UpDrareLiaDataTag tag;
                JSONObject item;
                for(int i=0;i<array.length();i++){
                    item=array.getJSONObject(i);
                    if(item==null)continue;
                    tag=new UpDrareLiaDataTag();
                    byte[] bytes={};
                    byte[] keyBytes={-98,-83};
                    // Field names come from AppUtils.xorDecoder.decode. A missing field gives
                    // optInt's 0 or optString's empty string instead of an exception.
                    tag.tagId=item.optInt(AppUtils.xorDecoder.decode(bytes, keyBytes));
                    byte[] bytes1={};
                    byte[] keyBytes1={};
                    tag.label=item.optString(AppUtils.xorDecoder.decode(bytes1, keyBytes1));
                    byte[] bytes_level={};
                    byte[] keyBytes_level={};
                    tag.level=item.optInt(AppUtils.xorDecoder.decode(bytes_level, keyBytes_level));
                    byte[] bytes_sequence={};
                    byte[] keyBytes_sequence={};
                    tag.sequence=item.optInt(AppUtils.xorDecoder.decode(bytes_sequence, keyBytes_sequence));
                    byte[] bytes_width={};
                    byte[] keyBytes_width={};                         tag.width=item.optInt(AppUtils.xorDecoder.decode(bytes_width, keyBytes_width));
                    byte[] bytes_height={};
                    byte[] keyBytes_height={};
                    tag.height=item.optInt(AppUtils.xorDecoder.decode(bytes_height, keyBytes_height));
                    byte[] bytes_extraInfo={};
                    byte[] keyBytes_extraInfo={};
                    JSONObject extraInfoJson=item.optJSONObject(AppUtils.xorDecoder.decode(bytes_extraInfo, keyBytes_extraInfo));
                    // optJSONObject returns null when the field is absent or is not an object, and
                    // then the nested fields are skipped.
                    if(extraInfoJson!=null){
                        UpDrareLiaDataTag.ExtraInfo extraInfo=new UpDrareLiaDataTag.ExtraInfo();
                        byte[] bytes_name={};
                        byte[] keyBytes_name={};
                        extraInfo.name=extraInfoJson.optString(AppUtils.xorDecoder.decode(bytes_name, keyBytes_name));
                        byte[] bytes_subtitle={};
                        byte[] keyBytes_subtitle={};
                        extraInfo.subtitle=extraInfoJson.optString(AppUtils.xorDecoder.decode(bytes_subtitle, keyBytes_subtitle));
                        byte[] bytes_url={};
                        byte[] keyBytes_url={};
                        extraInfo.url=extraInfoJson.optString(AppUtils.xorDecoder.decode(bytes_url, keyBytes_url));
                        byte[] bytes_icon={};
                        byte[] keyBytes_icon={};
                        extraInfo.icon=extraInfoJson.optString(AppUtils.xorDecoder.decode(bytes_icon, keyBytes_icon));
                    }

                    tags.add(tag);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        // Clearing the slot stops a fragment that the pager has removed from being handed out
        // through tabFragments.
        tabFragments.put(position,null);
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @NonNull @Override
    public Fragment getItem(int position) {
        UpDrareLiaDataTag tag=tags.get(position);
        Fragment fragment;
        // Only the "all" entry has id -1, and its fragment gets no arguments.
        if(tag.tagId==-1){
            fragment=new LabelSubPartyAllFragment();
        }else{
            fragment=new LabelSubPartyCommonFragment();
            Bundle bundle=new Bundle();
            bundle.putParcelable(LabelSubPartyCommonFragment.ARG_TAG_DATA, tag);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Nullable @Override
    public CharSequence getPageTitle(int position) {
        return tags.get(position).label;
    }

    @NonNull @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The superclass may return a restored fragment without calling getItem. Either way, only
        // HomeTabBaseFragment instances are recorded.
        Object obj=super.instantiateItem(container, position);
        if(obj instanceof HomeTabBaseFragment){
            tabFragments.append(position,(HomeTabBaseFragment) obj);
        }
        return obj;
    }
}
