/*
 * Lets the user choose tags for a group from a two-level list of categories and sub-tags, then
 * sends the choice in a submit request. onCreate reads a GroupDetailBo from the intent and sends a
 * tag-list request. The handler's 202 branch marks the group's current tags, builds
 * GroupTagAdapter and expands the first category holding a selection. A sub-tag tap in the adapter
 * updates the selected flags and passes the selected list to tagChangeListener, which writes it
 * into groupDetail and submits it. The handler's 201 branch restores the old tags on failure,
 * posts GroupTagChangedEvent and leaves, and finish returns groupDetail as the activity result.
 */
package app.chat8;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.widget.BitmapGuardImageView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.view.BO.GroupDetailBo;
import com.beldetia.letter.view.BO.GroupTagInfo;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.group.FinishClickListenerAlt;
import app.group.TagListMessageSender;
import app.group.TagSubmitMessageSender;

import app.chat.listener.GroupTagCategory;
import app.chat.listener.GroupTagRepository;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.live.room.BaseActivity;

import app.request13.GroupTagListRequest;
import app.request13.GroupSubmitRequest;

import zalbero.GroupTagChangedEvent;

import events.EventDispatcher;

import app.util3.ToastUtils;

public class GroupTagActivity
  extends BaseActivity
  implements View.OnClickListener
{
  /**
   * Intent extra key under which onCreate reads the GroupDetailBo; assigned once by the static
   * block below.
   */
  public static final String EXTRA_GROUP_DETAIL;
  public View loadingView;
  /**
   * Shared state: onCreate fills it, tagChangeListener overwrites its tags before submitting, the
   * handler restores them on failure, and finish returns it.
   */
  public GroupDetailBo groupDetail;
  /**
   * Tags that groupDetail held just before the last submit, kept so a failed submit can put them
   * back.
   */
  public List<GroupTagInfo> originalTags;
  public ExpandableListView tagListView;
  /**
   * Null until a 202 message arrives; the adapter gets the same list, so flags it changes are seen
   * here too.
   */
  public List<GroupTagCategory> tagGroups = null;
  public GroupTagAdapter.OnTagChangeListener tagChangeListener = new GroupTagAdapter.OnTagChangeListener()
  {
    @Override
    public void onSelectionChanged(List<GroupTagInfo> selectedTags)
    {
      List<GroupTagInfo> currentTags = GroupTagActivity.this.groupDetail.tags;
      // Both lists empty means nothing changed, so no request is sent and the loading view is not
      // shown.
      if (((currentTags == null) || (currentTags.size() == 0)) && (selectedTags.size() == 0)) {
        return;
      }
      // Nothing to submit when the selection equals the current tags
      if ((currentTags != null) && (currentTags.size() > 0) && (currentTags.size() == selectedTags.size()))
      {
        boolean unchanged = true;
        // The comparison goes position by position, so the same ids in another order count as a
        // change: current [5, 7] against selected [7, 5] differs at index 0 and is submitted.
        for (int i = 0; i < currentTags.size(); i++)
        {
          if (currentTags.get(i).tagId != selectedTags.get(i).tagId)
          {
            unchanged = false;
            break;
          }
        }
        if (unchanged) {
          return;
        }
      }
      GroupTagActivity.this.showLoading();
      // The old list is stashed before overwriting because the handler's failure path reads
      // originalTags to roll back.
      GroupTagActivity.this.originalTags = GroupTagActivity.this.groupDetail.tags;
      // The request is built from groupDetail, so the new tags must be in place before it is
      // created.
      GroupTagActivity.this.groupDetail.tags = selectedTags;
      TagSubmitMessageSender submitSender = new TagSubmitMessageSender(GroupTagActivity.this);
      GroupSubmitRequest submitRequest = new GroupSubmitRequest(GroupTagActivity.this.groupDetail, null, submitSender);
      HttpManager.getInstance().send(submitRequest);
    }
  };
  public Handler handler = new Handler()
  {
    @Override
    public void handleMessage(Message msg)
    {
      super.handleMessage(msg);
      // Messages arriving after destruction are dropped so no view or dialog is touched.
      if (GroupTagActivity.this.destroyed) {
        return;
      }
      if (msg.what == 201)
      {
        // Any arg1 other than 1 is treated as failure: the earlier tags come back and a toast is
        // shown.
        if (msg.arg1 != 1)
        {
          GroupTagActivity.this.groupDetail.tags = GroupTagActivity.this.originalTags;
          ToastUtils.showToast(GroupTagActivity.this, R.string.dgk, 1);
        }
        // The event is posted and the screen closed on success and failure alike.
        EventDispatcher.getDefault().post(new GroupTagChangedEvent());
        GroupTagActivity.this.dismissLoading();
        GroupTagActivity.this.loadingView.setVisibility(8);
        GroupTagActivity.this.onBackPressed();
      }
      else if (msg.what == 202)
      {
        // Only a message with arg1 1 and a List in obj is used; otherwise the loading view is just
        // hidden and the list gets no adapter.
        if ((msg.arg1 == 1) && (msg.obj != null) && ((msg.obj instanceof List)))
        {
          GroupTagActivity.this.tagGroups = ((List)msg.obj);
          // Also stored in the static GroupTagRepository.cachedTagGroups, so these objects, with
          // the flags set below, are reachable outside this activity.
          GroupTagRepository.groupTags = GroupTagActivity.this.tagGroups;
          if (GroupTagActivity.this.groupDetail != null) {
            if (GroupTagActivity.this.groupDetail.tags != null) {
              // Flags are set before the adapter is built so the first rows drawn already show the
              // current selection.
              GroupTagActivity.markSelectedTags(GroupTagActivity.this.tagGroups, GroupTagActivity.this.groupDetail.tags);
            }
          }
          GroupTagActivity.GroupTagAdapter adapter = new GroupTagActivity.GroupTagAdapter(GroupTagActivity.this, GroupTagActivity.this.groupDetail, GroupTagActivity.this.tagGroups);
          adapter.listener = GroupTagActivity.this.tagChangeListener;
          GroupTagActivity.this.tagListView.setAdapter(adapter);
          if (GroupTagActivity.this.tagGroups != null)
          {
            // Expand the first group that has a selected tag
            int i = 0;
            while (i < GroupTagActivity.this.tagGroups.size())
            {
              GroupTagInfo groupTag = GroupTagActivity.this.tagGroups.get(i).tagInfo;
              if ((groupTag != null) && (groupTag.selected))
              {
                GroupTagActivity.this.tagListView.expandGroup(i);
                break;
              }
              i += 1;
            }
          }
        }
        GroupTagActivity.this.dismissLoading();
        GroupTagActivity.this.loadingView.setVisibility(8);
      }
    }
  };
  
  static
  {
    // The key is built by XOR-ing each byte with a two-byte key used in turn (indices 0, 1, 0, 1
    // and so on) and reading the result as UTF-8.
    byte[] encoded = new byte[10];
    encoded[0] = -35;
    encoded[1] = -60;
    encoded[2] = -43;
    encoded[3] = -61;
    encoded[4] = -54;
    encoded[5] = -23;
    encoded[6] = -45;
    encoded[7] = -40;
    encoded[8] = -36;
    encoded[9] = -39;
    byte[] xorKey = new byte[2];
    xorKey[0] = -70;
    xorKey[1] = -74;
    int keyIndex = 0;
    for (int i = 0; i < encoded.length; i++)
    {
      if (keyIndex >= xorKey.length) {
        keyIndex = 0;
      }
      encoded[i] ^= xorKey[keyIndex];
      keyIndex++;
    }
    EXTRA_GROUP_DETAIL = new String(encoded, StandardCharsets.UTF_8);
  }
  
  /**
   * 标记已选标签：子标签出现在 selectedTags 中即选中，父标签在任一子标签选中时选中
   */
  public static void markSelectedTags(List<GroupTagCategory> tagGroups, List<GroupTagInfo> selectedTags)
  {
    // If either list is null, all flags are left as they were.
    if ((tagGroups != null) && (selectedTags != null))
    {
      for (GroupTagCategory category : tagGroups)
      {
        List<GroupTagInfo> subTags = category.subTags;
        GroupTagInfo parentTag = category.tagInfo;
        boolean selected = false;
        if (subTags != null)
        {
          for (GroupTagInfo subTag : subTags)
          {
            boolean foundSub = false;
            if (subTag != null)
            {
              Iterator<GroupTagInfo> selectedIterator = selectedTags.iterator();
              while (selectedIterator.hasNext())
              {
                // Matching is by tagId only, and every sub-tag is rewritten, so any sub-tag absent
                // from selectedTags is cleared; passing a single tag leaves only that tag selected
                // across all categories.
                if (selectedIterator.next().tagId == subTag.tagId)
                {
                  foundSub = true;
                  break;
                }
              }
            }
            subTag.selected = foundSub;
            selected |= foundSub;
          }
        }
        // The parent is true when any child matched: children 3 and 4 with selected ids [4] give
        // child 3 false, child 4 true and the parent true; a category with no sub-tag list gets
        // false.
        parentTag.selected = selected;
      }
    }
  }
  
  @Override
  public void finish()
  {
    Intent resultIntent = new Intent();
    // The result extra key is built with the same repeating two-byte XOR scheme, from its own
    // bytes and key.
    byte[] encoded = new byte[5];
    encoded[0] = 88;
    encoded[1] = -97;
    encoded[2] = 80;
    encoded[3] = -104;
    encoded[4] = 79;
    byte[] xorKey = new byte[2];
    xorKey[0] = 63;
    xorKey[1] = -19;
    int keyIndex = 0;
    for (int i = 0; i < encoded.length; i++)
    {
      if (keyIndex >= xorKey.length) {
        keyIndex = 0;
      }
      encoded[i] ^= xorKey[keyIndex];
      keyIndex++;
    }
    // groupDetail goes back as it stands: the new tags after a successful submit, the earlier ones
    // after a failed submit or when nothing was sent.
    resultIntent.putExtra(new String(encoded, StandardCharsets.UTF_8), this.groupDetail);
    List<GroupTagInfo> selectedTags = this.groupDetail.tags;
    // The results of these checks are not used
    if (((this.originalTags == null) || (this.originalTags.isEmpty())) && (selectedTags != null)) {
      selectedTags.isEmpty();
    }
    if ((this.originalTags != null) && (!this.originalTags.isEmpty()) && (selectedTags != null) && (!selectedTags.isEmpty()))
    {
      GroupTagInfo originalFirst = this.originalTags.get(0);
      GroupTagInfo selectedFirst = selectedTags.get(0);
      int originalId = originalFirst.tagId;
      int selectedId = selectedFirst.tagId;
    }
    // -1 is Activity.RESULT_OK, so every path that reaches finish returns this result with
    // groupDetail.
    setResult(-1, resultIntent);
    super.finish();
  }
  
  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {SensorsDataAutoTrackHelper.trackViewOnClick(v);}
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.av);
    // The handler's list branch checks this for null before marking tags.
    this.groupDetail = ((GroupDetailBo)getIntent().getParcelableExtra(EXTRA_GROUP_DETAIL));
    findViewById(R.id.jur);
    findViewById(R.id.fjm).setOnClickListener(new FinishClickListenerAlt(this));
    findViewById(R.id.jvy).setVisibility(8);
    LMTextView titleText = (LMTextView)findViewById(R.id.jvn);
    titleText.setAppText(R.string.fi);
    titleText.setVisibility(0);
    ((LMTextView)findViewById(R.id.jvu)).setVisibility(8);
    findViewById(R.id.inm).setClickable(false);
    this.tagListView = ((ExpandableListView)findViewById(R.id.dbh));
    // Removes the child indicator drawable; group rows draw their own arrow in getGroupView.
    this.tagListView.setChildIndicator(null);
    this.loadingView = findViewById(R.id.hvk);
    // The loading view stays visible until the handler handles a 201 or 202 message.
    this.loadingView.setVisibility(0);
    // tagListView stays empty until the handler gets a 202 message carrying the categories.
    GroupTagListRequest tagListRequest = new GroupTagListRequest(new TagListMessageSender(this));
    HttpManager.getInstance().send(tagListRequest);
  }
  
  @Override
  public void onDestroy() {super.onDestroy();}
  
  @Override
  public void onResume() {super.onResume();}
  
  @Override
  public void onStop() {super.onStop();}
  
  public static class ViewFinder
  {
    /**
     * Finds a child view and caches it in a SparseArray kept as the parent's tag.
     */
    public static <T extends View> T findCachedView(View view, int id)
    {
      // The parent's tag slot is taken by this cache, so it must hold nothing else; a tag of
      // another type makes this cast fail.
      SparseArray<View> cache = (SparseArray<View>)view.getTag();
      if (cache == null)
      {
        cache = new SparseArray<>();
        view.setTag(cache);
      }
      View child = cache.get(id);
      // A missing id is stored as null, which reads as absent, so it is looked up again on each
      // call.
      if (child == null)
      {
        child = view.findViewById(id);
        cache.put(id, child);
      }
      return (T) child;
    }
  }
  
  public static class GroupTagAdapter
    extends BaseExpandableListAdapter
    implements View.OnClickListener
  {
    public Context context;
    public List<GroupTagCategory> groups;
    /**
     * Set by the activity after construction; when null, taps still toggle flags but nothing is
     * submitted.
     */
    public GroupTagActivity.GroupTagAdapter.OnTagChangeListener listener;
    
    public interface OnTagChangeListener
    {
      void onSelectionChanged(List<GroupTagInfo> selectedTags);
    }
    
    /**
     * Only context and groups are kept; groupDetail is not stored.
     */
    public GroupTagAdapter(Context context, GroupDetailBo groupDetail, List<GroupTagCategory> groups)
    {
      this.context = context;
      this.groups = groups;
    }
    
    @Override
    public boolean hasStableIds() {return false;}
    
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {return false;}
    
    @Override
    @SensorsDataInstrumented
    public void onClick(View view)
    {
      int id = view.getId();
      // Only a tap on the sub-tag row (dbg) acts; the arrow (dbi) and any other view go straight
      // to analytics tracking.
      if ((id != R.id.dbi) && (id == R.id.dbg))
      {
        Object tag = view.getTag();
        if ((tag != null) && ((tag instanceof GroupTagInfo)))
        {
          GroupTagInfo tagInfo = (GroupTagInfo)tag;
          // Flipping the flag first lets the same tap both select and unselect.
          tagInfo.selected = !tagInfo.selected;
          if (tagInfo.selected)
          {
            ArrayList<GroupTagInfo> clickedTags = new ArrayList<>();
            clickedTags.add(tagInfo);
            // Selecting calls markSelectedTags with just this tag, which clears every other
            // sub-tag and sets only its parent: picking C while A and B were selected leaves only
            // C. Unselecting skips this, so only this tag turns false.
            GroupTagActivity.markSelectedTags(this.groups, clickedTags);
          }
          // Selected sub-tags are gathered in category order, then sub-tag order;
          // tagChangeListener compares this order against the group's current tags.
          ArrayList<GroupTagInfo> selectedTags = new ArrayList<>();
          if (this.groups != null)
          {
            for (GroupTagCategory category : this.groups)
            {
              List<GroupTagInfo> subTags = category.subTags;
              if (subTags != null)
              {
                for (GroupTagInfo subTag : subTags)
                {
                  if (subTag.selected) {
                    selectedTags.add(subTag);
                  }
                }
              }
            }
          }
          if (this.listener != null) {
            this.listener.onSelectionChanged(selectedTags);
          }
        }
      }
      SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    
    @Override
    public void onGroupCollapsed(int groupPosition) {super.onGroupCollapsed(groupPosition);}
    
    @Override
    public void onGroupExpanded(int groupPosition) {super.onGroupExpanded(groupPosition);}
    
    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
      GroupTagCategory category = this.groups.get(groupPosition);
      if (category != null)
      {
        List<GroupTagInfo> subTags = category.subTags;
        if (subTags != null) {
          return subTags.get(childPosition);
        }
      }
      return null;
    }
    
    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
      // The id is the tag name's hash, or 0 when the name is empty, so equal names give equal ids.
      GroupTagInfo tagInfo = this.groups.get(groupPosition).subTags.get(childPosition);
      int childId;
      if ((tagInfo != null) && (!TextUtils.isEmpty(tagInfo.tagName))) {
        childId = tagInfo.tagName.hashCode();
      } else {
        childId = 0;
      }
      return childId;
    }
    
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
      if (convertView == null) {
        convertView = LayoutInflater.from(this.context).inflate(R.layout.apm, null);
      }
      GroupTagInfo tagInfo = this.groups.get(groupPosition).subTags.get(childPosition);
      ((TextView)GroupTagActivity.ViewFinder.findCachedView(convertView, R.id.dbf)).setText(tagInfo.tagName);
      View itemView = GroupTagActivity.ViewFinder.findCachedView(convertView, R.id.dbg);
      // The row carries its GroupTagInfo as its tag so onClick can tell which tag was tapped; the
      // view cache lives on convertView's tag, not this one.
      itemView.setTag(tagInfo);
      itemView.setOnClickListener(this);
      ((BitmapGuardImageView)GroupTagActivity.ViewFinder.findCachedView(convertView, R.id.dbe)).setVisibility(tagInfo.selected ? 0 : 8);
      GroupTagActivity.ViewFinder.findCachedView(convertView, R.id.dbd).setVisibility(isLastChild ? 8 : 0);
      return convertView;
    }
    
    @Override
    public int getChildrenCount(int groupPosition)
    {
      GroupTagCategory category = this.groups.get(groupPosition);
      if (category != null)
      {
        List<GroupTagInfo> subTags = category.subTags;
        if (subTags != null) {
          return subTags.size();
        }
      }
      return 0;
    }
    
    @Override
    public Object getGroup(int groupPosition) {return this.groups.get(groupPosition);}
    
    @Override
    public int getGroupCount()
    {
      List<GroupTagCategory> groupList = this.groups;
      if (groupList != null) {
        return groupList.size();
      }
      return 0;
    }
    
    @Override
    public long getGroupId(int groupPosition)
    {
      GroupTagCategory category = this.groups.get(groupPosition);
      int groupId;
      // When the name is empty, the id falls back to the hash of the tagInfo object itself.
      if ((category != null) && (category.tagInfo != null) && (!TextUtils.isEmpty(category.tagInfo.tagName))) {
        groupId = category.tagInfo.tagName.hashCode();
      } else {
        groupId = this.groups.get(groupPosition).tagInfo.hashCode();
      }
      return groupId;
    }
    
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
      if (convertView == null) {
        convertView = LayoutInflater.from(this.context).inflate(R.layout.apn, null);
      }
      GroupTagCategory category = this.groups.get(groupPosition);
      ((TextView)GroupTagActivity.ViewFinder.findCachedView(convertView, R.id.dbj)).setText(category.tagInfo.tagName);
      AppCompatImageView arrowView = (BitmapGuardImageView)GroupTagActivity.ViewFinder.findCachedView(convertView, R.id.dbi);
      if (arrowView != null) {
        // The arrow image is reset from isExpanded on every bind, so recycled rows never keep a
        // stale state.
        arrowView.setImageResource(isExpanded ? R.drawable.cxx : R.drawable.cxv);
      }
      return convertView;
    }
  }
}
