/*
 * Lists collected chat messages. Each item's content is Base64 text that is decoded and parsed
 * into a BaseMsg. The message's readState selects the layout: an image thumbnail, text with
 * tappable attachment links, or plain text. Tapping an item opens CollectResultActivity with the
 * item as an extra, using the callback's host context. A long press records the row in
 * selectedIndex, and each holder adds one context-menu entry. dataList starts empty and is read on
 * every count and bind.
 */
package com.beldetia.letter.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chat3.PaintFactory;
import app.chat8.CollectResultActivity;
import app.codec.Codecs;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.dialog6.AppServiceImpl;
import app.group.MsgCollectCallback;
import app.live.room.BaseActivity;
import app.res.ResourceProvider;
import app.text.TextBuilder;
import app.ui13.ChatAdapter;
import app.ui13.ChatMessage;
import app.util.AppUtils;
import app.util3.ScreenUtils;
import app.widget.ShapeImageView;
import app.widget.TextHelper;

import com.beldetia.letter.message.LetterMsgCollectListMessage;
import com.beldetia.letter.message.rong.BaseMsg;
import com.beldetia.letter.message.rong.MessageJsonCodec;
import com.im.imlogic.utils.Base64Utils;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgCollectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {


    /**
     * This interface declares no methods. onClick casts the callback to MsgCollectCallback, so
     * clicks only work when the object passed in has that type.
     */
    public interface CollectCallback{}

    /**
     * Marked volatile so that a newly assigned list reference is seen by other threads.
     * getItemCount and onBindViewHolder read whatever list is current at the moment.
     */
    public volatile List<LetterMsgCollectListMessage.MsgCollectResult> dataList = null;
    public CollectCallback callback;
    public Activity activity = null;
    /**
     * Holds the layout position of the last long-pressed row, read at press time so it stays
     * correct after rows move.
     */
    public int selectedIndex;

    public MsgCollectListAdapter(Activity activity, CollectCallback callback) {

        this.activity = activity;
        this.callback = callback;
        dataList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false gives the row the parent's layout params,
        // while leaving RecyclerView to attach the view itself.
        View root=LayoutInflater.from(activity).inflate(R.layout.avy, parent,false);
        MsgCollectViewHolder holder = new MsgCollectViewHolder(root);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LetterMsgCollectListMessage.MsgCollectResult item = dataList.get(position);
        MsgCollectViewHolder viewHolder = (MsgCollectViewHolder)holder;
        // Puts the item on the container so onClick can read it back from the clicked view.
        viewHolder.itemContainer.setTag(item);
        // Decodes the Base64 content to bytes, turns it into a String with the platform default
        // charset, then parses it. When parsing gives null, no listeners are set and no time is
        // shown for this row.
        BaseMsg msg = MessageJsonCodec.parseMsg(new String(Base64Utils.decode(item.getContent())));
        if(msg != null) {
            viewHolder.itemContainer.setOnClickListener(this);
            // Groups readState values by layout: 68, 5 and 1048581 show an image; 2 shows text
            // with attachment links; 1 and 1048577 show plain text. Any other value only gets the
            // time and the long-press listener.
            switch (msg.readState){
                case 68:
                case 5:
                case 1048581:{
                    String pic = "";
                    int width = 0;
                    int height = 0;
                    String tagData = msg.tag;
                    // With a missing or empty tag, pic stays as an empty string and width and
                    // height stay 0.
                    if (!TextUtils.isEmpty(tagData)) {
                        try {
                            JSONObject jsonObject = new JSONObject(tagData);
                            XorCodec codec = Codecs.XOR;
                            // The JSON keys are produced at runtime by Codecs.XOR. The picture URL
                            // is taken from the first of two keys that is present. Width and
                            // height fall back to 0 through optInt.
                            if (jsonObject.has(codec.decode(new byte[]{}, new byte[]{-123, -83}))) {
                                pic = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
                            } else if (jsonObject.has(codec.decode(new byte[]{}, new byte[]{}))) {
                                pic = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
                            }
                            width = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
                            height = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    viewHolder.textLayout.setVisibility(View.GONE);
                    viewHolder.thumbnailImage.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams lp = viewHolder.thumbnailImage.getLayoutParams();
                    // Landscape or square images get a fixed height of 100dp and a width scaled by
                    // the aspect ratio. For example, 400×200 gives a width of 2 × 100dp, with the
                    // dp conversion rounded.
                    if(width >= height) {
                        lp.width =  (int) (width / (float) height * ScreenUtils.dpToPixelsRounded(100));
                        lp.height = ScreenUtils.dpToPixelsRounded(100);
                        viewHolder.thumbnailImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else {
                        // Portrait images get a fixed 80×100dp box, and center-crop fills it.
                        lp.width = ScreenUtils.dpToPixelsRounded(80);
                        lp.height = ScreenUtils.dpToPixelsRounded(100);
                        viewHolder.thumbnailImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                    viewHolder.thumbnailImage.showImage(pic, R.drawable.bza);
                    // The 1048581 variant labels the row with receiverId instead of nickname. Both
                    // labels go through the ekb format string, as in the text branches.
                    if(msg.readState == 1048581) {
                        viewHolder.nameText.setText(ResourceProvider.getInstance().getFormattedString(R.string.ekb, TextBuilder.appendStrings(new StringBuilder(),msg.receiverId, "")));
                    } else {
                        viewHolder.nameText.setText(ResourceProvider.getInstance().getFormattedString(R.string.ekb, TextBuilder.appendStrings(new StringBuilder(),msg.nickname, "")));
                    }
                    break;
                }
                case 2:{
                    // Attachments are parsed from extraData. A null or empty result hides the
                    // attachment area below.
                    List<ChatMessage.RoomResponse> list = ChatMessage.parseRoomResponses(msg.extraData);
                    PaintFactory.setTextFromBuilder(new StringBuilder(),msg.content, "", viewHolder.contentText);
                    viewHolder.textLayout.setVisibility(View.VISIBLE);
                    viewHolder.thumbnailImage.setVisibility(View.GONE);
                    viewHolder.nameText.setText(ResourceProvider.getInstance().getFormattedString(R.string.ekb, TextBuilder.appendStrings(new StringBuilder(),msg.nickname, "")));
                    if(list != null && list.size() > 0) {
                        // Clears views left over from an item this recycled holder showed before,
                        // so that links don't pile up across binds.
                        viewHolder.attachmentLayout.removeAllViews();
                        viewHolder.attachmentLayout.setVisibility(View.VISIBLE);
                        int size = list.size();
                        for(int i=0;i<size;i++) {
                            ChatMessage.RoomResponse rr = list.get(i);
                            if(null!=rr) {
                                View attachItem = LayoutInflater.from(activity).inflate(R.layout.byl, null);
                                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                // The 8dp bottom margin is added only when there is more than one
                                // attachment, so a single link has no trailing gap.
                                if (size > 1) {
                                    llp.bottomMargin = ScreenUtils.dpToPixelsRounded(8);
                                }
                                viewHolder.attachmentLayout.addView(attachItem, i, llp);
                                LMTextView otherInfoText = (LMTextView) attachItem.findViewById(R.id.jbg);
                                // Paint.setFlags replaces every paint flag, which drops
                                // anti-aliasing, so the next line turns it back on.
                                otherInfoText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                                otherInfoText.getPaint().setAntiAlias(true);
                                // Known types equal to getMode2(12) show the fixed jhs text, other
                                // known types show the response's own label, and unknown types
                                // show the emz text.
                                if (ChatAdapter.isKnownType(rr.type)) {
                                    if(rr.type == ((AppServiceImpl) AppManager.service).getMode2(12)){
                                        TextHelper.setTextFromResource(R.string.jhs, otherInfoText);
                                    } else {
                                        otherInfoText.setText(rr.label);
                                    }
                                } else {
                                    TextHelper.setTextFromResource(R.string.emz, otherInfoText);
                                }
                                // The response is stored on the view, and the click listener reads
                                // it back from the tag instead of capturing it.
                                otherInfoText.setTag(rr);
                                otherInfoText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        Object object = v.getTag();
                                        if(object != null && object instanceof ChatMessage.RoomResponse) {
                                            ChatMessage.RoomResponse rr = (ChatMessage.RoomResponse)object;
                                            AppManager.service.handleResponseClick(activity, rr, rr);
                                        }
                                        // The analytics click is recorded on every tap, even when
                                        // the tag is not a response.
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                            }
                        }
                    } else{
                        viewHolder.attachmentLayout.removeAllViews();
                        viewHolder.attachmentLayout.setVisibility(View.GONE);
                    }
                    break;
                }
                case 1048577:
                case 1:{
                    // Plain-text rows clear attachment views that a recycled holder may still
                    // hold.
                    viewHolder.attachmentLayout.removeAllViews();
                    PaintFactory.setTextFromBuilder(new StringBuilder(),msg.content, "", viewHolder.contentText);
                    viewHolder.textLayout.setVisibility(View.VISIBLE);
                    viewHolder.thumbnailImage.setVisibility(View.GONE);
                    // The 1048577 variant shows receiverId, and other plain-text rows show the
                    // nickname.
                    if(msg.readState == 1048577) {
                        viewHolder.nameText.setText(ResourceProvider.getInstance().getFormattedString(R.string.ekb, TextBuilder.appendStrings(new StringBuilder(),msg.receiverId, "")));
                    } else {
                        viewHolder.nameText.setText(ResourceProvider.getInstance().getFormattedString(R.string.ekb, TextBuilder.appendStrings(new StringBuilder(),msg.nickname, "")));
                    }
                    break;
                }
                default:{
                    break;
                }
            }
            // The time comes from the item's addtime through AppUtils.formatDate.
            viewHolder.timeText.setText(AppUtils.formatDate(item.getAddtime()));

            // A new listener is set on each bind. It returns false so the long press is not
            // consumed and the context menu from the holder can still open.
            viewHolder.itemContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(v.getId() == R.id.ins) {
                        LetterMsgCollectListMessage.MsgCollectResult result = (LetterMsgCollectListMessage.MsgCollectResult)v.getTag();
                        // Record the long press position
                        selectedIndex = holder.getLayoutPosition();
                    }
                    return false;
                }
            });
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only clicks on the item container open the result screen; the analytics call at the end
        // runs for every click.
        if(view.getId() == R.id.ins) {
            LetterMsgCollectListMessage.MsgCollectResult result = (LetterMsgCollectListMessage.MsgCollectResult) view.getTag();
            MsgCollectCallback collectCallback = (MsgCollectCallback) this.callback;
            byte[] firstBytes = {};
            byte[] firstKey = {89, -79};
            int firstIndex = 0;
            int firstKeyIndex = 0;
            // XOR-decode
            while (firstIndex < 10) {
                if (firstKeyIndex >= 2) {
                    firstKeyIndex = 0;
                }
                firstBytes[firstIndex] ^= firstKey[firstKeyIndex];
                firstIndex++;
                firstKeyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(firstBytes, charset);
            byte[] secondBytes = {};
            byte[] secondKey = {-119, 3};
            int secondIndex = 0;
            int secondKeyIndex = 0;
            // XOR-decode
            while (secondIndex < 9) {
                if (secondKeyIndex >= 2) {
                    secondKeyIndex = 0;
                }
                secondBytes[secondIndex] ^= secondKey[secondKeyIndex];
                secondIndex++;
                secondKeyIndex++;
            }
            Charset secondCharset = StandardCharsets.UTF_8;
            new String(secondBytes, secondCharset);
            Objects.toString(result);
            // The host context comes from the callback. If it is null, no screen is opened.
            Context context = collectCallback.host;
            String extraKey = CollectResultActivity.extraKey;
            if (context != null) {
                // The intent is built through BaseActivity.createIntent, and the collected item is
                // passed under CollectResultActivity.extraKey.
                Intent intent = BaseActivity.createIntent(context, CollectResultActivity.class);
                intent.putExtra(CollectResultActivity.extraKey, result);
                context.startActivity(intent);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        holder.itemView.setOnLongClickListener(null);
        holder.itemView.setOnClickListener(null);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up each child view once, when the holder is created, and registers itself to build the
     * row's context menu.
     */
    public class MsgCollectViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener{

        public TextView timeText;
        public LMTextView contentText;
        public TextView nameText;
        public LinearLayout attachmentLayout;
        public LinearLayout textLayout;
        public ShapeImageView thumbnailImage;
        public View itemContainer;

        public MsgCollectViewHolder(View itemView) {
            super(itemView);
            itemContainer = itemView.findViewById(R.id.ins);
            contentText = (LMTextView) itemView.findViewById(R.id.bgk);
            thumbnailImage = (ShapeImageView) itemView.findViewById(R.id.bgg);
            nameText = (TextView)itemView.findViewById(R.id.dwt);
            timeText = (TextView) itemView.findViewById(R.id.bfa);
            textLayout = (LinearLayout) itemView.findViewById(R.id.bgl);
            attachmentLayout =(LinearLayout) itemView.findViewById(R.id.aln);
            itemView.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {

            // Adds one entry with item id 1 and the bsf label each time the menu opens.
            contextMenu.add(Menu.NONE, 1, Menu.NONE,
                    R.string.bsf);

        }
    }
}
