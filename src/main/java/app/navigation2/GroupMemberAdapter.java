/*
 * Lists groups as rows of avatar and account name. A row click forwards the content held by the
 * host ForwardMsgFragment to that group as a GroupMsg. Avatars load asynchronously through
 * CommonsSDK; results are posted to a handler made from the context and applied only if the row
 * still shows the same position and URL. The click builds the sender fields from UserManager, then
 * the fragment's msgType decides between an image download with a callback and an immediate
 * forwardMessage call for video.
 */
package app.navigation2;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.listeners.GroupImageLoadCallback;
import app.listeners.HostCallbackHolder;
import app.listeners.ImageSaveCallback;
import app.main.GameItem;
import app.dratanix.ui.NobilityManager;
import app.ads.query.RefreshLayoutHelper;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.share.ForwardMsgFragment;
import app.util.CryptoTables;
import app.text.TextBuilder;
import app.widget.ShapeImageView;

import com.beldetia.letter.data.UserInfo;
import app.chat.util.ChatUtils;
import com.beldetia.letter.message.rong.GroupMsg;
import com.beldetia.letter.message.rong.MessageJsonCodec;
import com.beldetia.letter.view.BO.GroupDetailBo;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.live.utils.classload.ImageUtils;
import com.beldetia.shortvideo.presenter.NormalVidInfo;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import io.rong.message.ImageMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 部落联系人列表 adapter
 */
public class GroupMemberAdapter extends BaseAdapter {

    public Context context;

    /**
     * Must actually be a HostCallbackHolder, because the row click casts it to reach the host
     * fragment; any other implementation throws ClassCastException.
     */
    public GroupListener listener;

    public List<GroupDetailBo> groups = new ArrayList<>();

    /**
     * Created from the context in the constructor; image callbacks post their view updates through
     * it.
     */
    public Handler handler;

    public GroupMemberAdapter(Context context, GroupListener listener) {
        this.context = context;
        this.listener = listener;
        handler = ParamEncoder.newHandler(context);
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the GroupDetailBo, so read groups directly to
        // get the item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder = null;
        View view = convertView;
        // A recycled view is reused only when its tag is a ViewHolder2; otherwise a fresh row is
        // inflated.
        if (view != null && view.getTag() instanceof ViewHolder2) {
            holder = (ViewHolder2) view.getTag();
        } else {
            holder = new ViewHolder2();
            view = LayoutInflater.from(context).inflate(R.layout.ayd, null);
            holder.label = (LMTextView) view.findViewById(R.id.fgx);
            holder.icon = (ShapeImageView) view.findViewById(R.id.fgw);
            view.setTag(holder);
        }
        UserInfo userInfo = groups.get(position).getUserInfo();
        // The position tag lets a late avatar result tell whether this icon has since been rebound
        // to another row.
        holder.icon.setTag(Integer.valueOf(position));
        // An empty avatar URL shows the placeholder at once. A non-empty one starts an async load
        // whose callback captures this userInfo, position and holder.
        if (TextUtils.isEmpty(userInfo.avatarUrl)) {
            holder.icon.setImageResource(R.drawable.bzb);
        } else {
            CommonsSDK.loadImage(userInfo.avatarUrl, new ImageLoadCallback(userInfo, position, holder));
        }
        holder.label.setAppText(userInfo.account);
        // A new listener is set on each bind and captures this position, so it reads the group
        // from groups at click time.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GroupDetailBo group = groups.get(position);
                ForwardMsgFragment fragment = ((HostCallbackHolder) listener).host;
                // The selector is closed before the message is built, so it closes even for an
                // msgType that sends nothing.
                fragment.dismissSelector();
                GroupMsg msg = new GroupMsg();
                msg.senderUid = UserManager.instance.getUid();
                msg.targetId = group.getUserInfo().uid;
                msg.senderName = UserManager.instance.getAccount().nickname;
                msg.senderAvatar = UserManager.instance.getAccount().avatar;
                msg.senderLevel = (int) UserManager.instance.getAccount().levelValue;
                msg.senderBadge = UserManager.instance.getAccount().badge;
                msg.senderGender = UserManager.instance.getLoginInfo().gender;
                // The same current time fills timestamp and, as a string, msgUid.
                msg.msgUid = String.valueOf(msg.timestamp = System.currentTimeMillis());
                msg.groupId = group.groupId;
                msg.groupUid = group.getUserInfo().uid;
                UserInfo groupInfo = group.userInfo;
                msg.groupAccount = groupInfo.account;
                msg.groupAvatar = groupInfo.avatarUrl;
                NobilityManager nobilityManager = NobilityManager.getInstance();
                XorCodec decoder = CryptoTables.tableL;
                // The noble level is looked up with a decoded key, using the shared decoder that
                // also builds the content strings below.
                msg.nobleLevel = nobilityManager.getNobilityLevel(decoder.decode(new byte[]{87, -86}, new byte[]{}));
                msg.senderFrame = UserManager.instance.getAccount().avatarFrame;
                int shareType = fragment.msgType;
                switch (shareType) {
                    case 6:
                    case 8: {
                        // Types 6 and 8 share one path and differ only in msgType.
                        if (shareType == 6) {
                            msg.msgType = 1048592;
                        } else {
                            msg.msgType = 1048595;
                        }
                        // The remote URL is a decoded prefix joined to the fragment's media URL;
                        // it is set on the ImageMessage and downloaded.
                        String remoteUrl = decoder.decode(new byte[]{}, new byte[]{}) + fragment.msgContent.mediaUrl;
                        StringBuilder builder = new StringBuilder()
                                .append(decoder.decode(new byte[]{}, new byte[]{}))
                                .append(ResourceProvider.getInstance().getString(R.string.dul));
                        msg.content = TextBuilder.appendDecoded(decoder, new byte[]{62}, new byte[]{}, builder);
                        ImageMessage message = new ImageMessage();
                        message.setRemoteUri(Uri.parse(remoteUrl));
                        // This branch does not call forwardMessage; msg and the ImageMessage go to
                        // GroupImageLoadCallback together with the download.
                        CommonsSDK.downloadImage(remoteUrl, new GroupImageLoadCallback(fragment, msg, message));
                        break;
                    }
                    case 7: {
                        msg.msgType = 1048593;
                        StringBuilder builder = new StringBuilder()
                                .append(decoder.decode(new byte[]{}, new byte[]{}))
                                .append(ResourceProvider.getInstance().getString(R.string.kpd));
                        msg.content = TextBuilder.appendDecoded(decoder, new byte[]{-64}, new byte[]{-99, -51}, builder);
                        NormalVidInfo vidInfo = new NormalVidInfo();
                        vidInfo.type = 3;
                        GameItem item = fragment.msgContent;
                        vidInfo.videoUrl = item.mediaUrl;
                        vidInfo.coverUrl = item.coverUrl;
                        String previewUrl = item.previewUrl;
                        // previewUrl must be non-null here. It is copied only when it ends with
                        // the decoded suffix; otherwise vidInfo's previewUrl is left unset.
                        if (previewUrl.endsWith(decoder.decode(new byte[]{}, new byte[]{}))) {
                            vidInfo.previewUrl = previewUrl;
                        }
                        // The result is divided by 1000 with integer division, so 65400 becomes
                        // 65.
                        vidInfo.duration = fragment.getAudioDuration(fragment.msgContent.mediaUrl) / 1000;
                        msg.extra = MessageJsonCodec.encodeVideoInfo(vidInfo);
                        fragment.forwardMessage(msg);
                        break;
                    }
                    case 9: {
                        // Case 9 uses the same msgType as case 7 but takes the item's videoUrl
                        // instead of mediaUrl and sets no preview.
                        msg.msgType = 1048593;
                        StringBuilder builder = new StringBuilder()
                                .append(decoder.decode(new byte[]{}, new byte[]{}))
                                .append(ResourceProvider.getInstance().getString(R.string.kpd));
                        msg.content = TextBuilder.appendDecoded(decoder, new byte[]{-17}, new byte[]{-78, -74}, builder);
                        NormalVidInfo vidInfo = new NormalVidInfo();
                        vidInfo.type = 3;
                        GameItem item = fragment.msgContent;
                        String videoUrl = vidInfo.videoUrl = item.videoUrl;
                        vidInfo.coverUrl = item.coverUrl;
                        vidInfo.duration = fragment.getAudioDuration(videoUrl) / 1000;
                        msg.extra = MessageJsonCodec.encodeVideoInfo(vidInfo);
                        fragment.forwardMessage(msg);
                        break;
                    }
                    case 10: {
                        msg.msgType = 1048592;
                        StringBuilder builder = new StringBuilder()
                                .append(decoder.decode(new byte[]{}, new byte[]{}))
                                .append(ResourceProvider.getInstance().getString(R.string.dul));
                        msg.content = TextBuilder.appendDecoded(decoder, new byte[]{-78}, new byte[]{-17, 34}, builder);
                        // Unlike types 6 and 8, no remote URI is set on this ImageMessage here;
                        // the media URL is downloaded with ImageSaveCallback.
                        ImageMessage message = new ImageMessage();
                        String mediaUrl = fragment.msgContent.mediaUrl;
                        CommonsSDK.downloadImage(mediaUrl, new ImageSaveCallback(fragment, message, msg));
                        break;
                    }
                    // Any other msgType sends nothing.
                    default:
                        break;
                }
            }
        });
        return view;
    }

    /*加载部落头像回调*/
    class ImageLoadCallback implements ImageUtils.ImageLoadListener {
        private ViewHolder2 holder;

        private UserInfo userInfo;

        private int position;

        public ImageLoadCallback(UserInfo info, int position, ViewHolder2 holder) {
            this.userInfo = info;
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onLoadFailed(String s, View view, RefreshLayoutHelper reason) {
            // Failure posts the placeholder through the handler; the reason is not inspected.
            handler.post(new SetPlaceholderTask());
        }

        @Override
        public void onLoadComplete(String url, View view, final Bitmap bitmap) {
            // The bitmap is handed to the handler rather than set here, so the view is touched
            // from that handler's thread.
            handler.post(new SetBitmapTask(url, bitmap));
        }

        private class SetPlaceholderTask implements Runnable {

            @Override
            public void run() {
                holder.icon.setImageResource(R.drawable.bzb);
            }
        }

        private class SetBitmapTask implements Runnable {

            private String url;

            private Bitmap bitmap;

            public SetBitmapTask(String url, Bitmap bitmap) {
                this.url = url;
                this.bitmap = bitmap;
            }

            @Override
            public void run() {
                // Both checks must pass: the URL must still be this user's avatar, and the icon's
                // tag must still be this position. If row 3's view was rebound to row 7 before the
                // load finished, the tag is 7 and the bitmap is dropped.
                if (TextUtils.equals(userInfo.avatarUrl, url)) {
                    if (position == (Integer) holder.icon.getTag()) {
                        holder.icon.setImageBitmap(bitmap);
                    }
                }
            }
        }
    }

    public interface GroupListener {
    }

    /**
     * 部落列表自定义viewHolder
     */
    public static class ViewHolder2 {
        public LMTextView label;

        /**
         * Its tag holds the bound position for the async avatar checks.
         */
        public ShapeImageView icon;
    }


}
