/*
 * Routes share actions for a GameItem to several outlets: a lazily registered WxApi client kept in
 * shareClient, a VK share dialog for a bitmap, a PlusShare intent, the SdkFacade.impl entry
 * points, and in-app group chat messages that buildMessage assembles and ChatMessageManager sends.
 * Two fields hold state across calls: shareClient is created on demand by openEditor or isLoading
 * and torn down by reset or release, and authSession is created by startShare and read by
 * onActivityResult when the authorization activity returns. Work that touches views is posted to
 * MainHandler, while image loading and file cleanup go to HandlerThreads.postSecondary. Several
 * methods only test which Fragment subclass they were handed and toggle that fragment's loading or
 * overlay state.
 */
package app.share3;
import app.share4.ShareConstants;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.vksdk.SdkConfig;
import app.vksdk.SdkLauncher;

import app.session.UserInfo2;
import app.session.UserManager;

import app.dialog3.VideoPlayerDialog;
import app.dialog3.VideoShareDialog;

import com.app.immsg.msg.ShareVideoMsgContent;
import com.app.immsg.msg.base.BaseContent;
import com.beldetia.common.http.HttpManager;
import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.dynamic.view.fragment.DynamicPublishShareFragment;
import com.beldetia.dynamic.view.fragment.DynamicShareFragment;
import com.beldetia.dynamic.presenter.bo.FeedBO;
import com.beldetia.legionmodel.LegionBasicInfo;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.GroupMsg;
import com.beldetia.letter.view.BO.GroupDetailBo;
import com.beldetia.live.activity.uplivend.fragment.NewUpLiveEndFragment;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.live.utils.classload.ImageUtils;
import com.beldetia.shortvideo.presenter.PublishVidInfo;
import com.beldetia.shortvideo.presenter.VidInfo;
import com.beldetia.user.snsUtils.SnsBaseFragment;
import com.google.android.gms.plus.PlusShare;
import com.lorbenix.lmdialogcomponent.LMDialogFragment;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.live.imutil.IMManager;
import com.plusme.live.R;
import com.vk.sdk.api.model.VKApiPhoto;
import com.vk.sdk.api.model.VKPhotoArray;
import com.vk.sdk.api.photo.VKImageParameters;
import com.vk.sdk.api.photo.MeldeRixImage;
import com.vk.sdk.dialogs.VKShareDialog;

import app.share.QrShareFragment;
import app.share.ShareDialogFragment;
import app.share.ForwardMsgFragment;
import app.share.LivePrepareFragment;
import app.share.BaseFragmentConfig;
import app.share.ShareTabFragment;
import app.share.MessageTextProvider;

import app.main.GameItem;
import app.main.DetailActivity;
import app.main.LiveRoomActivity;

import app.live.room.LiveRoomFragment;
import app.request13.GroupDetailListRequest;

import app.crypto.XorCodec;
import app.util.CryptoTables;
import app.connection.FileLogger;
import app.core3.AppManager;
import app.host.SdkFacade;
import app.text.TextBuilder;
import app.crash.ViewUtils;
import app.res.ResourceProvider;
import app.util3.ToastUtils;
import app.util3.HandlerThreads;
import app.async.MainHandler;
import app.event.MessageBus;
import app.config.BuildFlags;
import app.task.banner.TaskManager;
import app.navigation.SuccessCallback;
import app.dratanix.ui.NobilityManager;
import app.ads.query.ChatMessageManager;
import app.ads.query.RefreshLayoutHelper;
import app.legion.ui.LegionGroupManager;
import app.media2.ResultCallback;
import app.session2.AccessToken2;
import com.beldetia.anchor.subscription.controller.impl.TokenCallback;
import app.session2.UniqueIdHolder;
import app.chat.join.ImageWatcher;
import app.support2.Preferences;
import errors.ErrorInfo;
import app.wxapi.WxApi;
import app.wxapi.WxApiHandler;
import app.wxapi.WxApiImpl;
import app.wxmessage.WxMessageRequest;
import app.wxmessage.WxImageObject;
import app.wxmessage.WxMediaMessage;
import app.wxmessage.WxWebpageObject;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.login.ui.LoginResultCallback;
public class ShareManager implements ShareHandler {

    /**
     * Created on first use by openEditor or isLoading, using ShareController.logTag as the app id,
     * and registered straight away. reset and release unregister it and set it back to null, so
     * the next use builds a new one. Every call site casts it to WxApiHandler, so any WxApi stored
     * here must also implement WxApiHandler.
     */
    public WxApi shareClient;
    /**
     * Null until the first startShare call, then reused. startShare replaces its listener on every
     * call. onActivityResult reads its callback and does nothing extra while the field is still
     * null.
     */
    public ResultDispatcher authSession;

    /**
     * Unregisters and drops the client so that the next openEditor or isLoading call builds a
     * fresh one. When no client exists the method does nothing, so calling it twice is harmless.
     */
    @Override
    public void reset() {
        WxApi client = this.shareClient;
        if (client != null) {
            ((WxApiHandler) client).unregisterApp();
            this.shareClient = null;
        }
    }

    /**
     * Queues a cleanup of saved images on the secondary handler thread, then unregisters the
     * client synchronously, the same way reset does. The file deletion runs later on that thread,
     * so it can still be in progress after release returns.
     */
    @Override
    public void release() {
        HandlerThreads.postSecondary(new Runnable() {
            @Override
            public void run() {
                // The emptiness test reads the directoryPath field, but the folder that gets
                // walked comes from getSaveDirectory(). If the field is empty, no files are
                // touched.
                if (!TextUtils.isEmpty(ImageWatcher.directoryPath)) {
                    String directoryPath = ImageWatcher.getSaveDirectory();
                    File directory = new File(directoryPath);
                    // File.listFiles() returns null for a path that is not a directory or cannot
                    // be read, which is why it is checked before the loop. The loop then calls
                    // listFiles() a second time and walks that new listing.
                    if (directory.isDirectory() && directory.exists() && directory.listFiles() != null) {
                        for (File file : directory.listFiles()) {
                            String path = file.getPath();
                            byte[] data = {};
                            byte[] key = {-10, -61};
                            int i = 0;
                            int j = 0;
                            while (i < 4) {
                                if (j >= 2) {
                                    j = 0;
                                }
                                data[i] ^= key[j];
                                i++;
                                j++;
                            }
                            // Only files with the expected suffix outside the album folder are removed
                            if (path.endsWith(new String(data, StandardCharsets.UTF_8)) && !path.contains(ImageWatcher.ALBUM_NAME)) {
                                byte[] data2 = {};
                                byte[] key2 = {-97, 79};
                                int i2 = 0;
                                int j2 = 0;
                                while (i2 < 21) {
                                    if (j2 >= 2) {
                                        j2 = 0;
                                    }
                                    data2[i2] ^= key2[j2];
                                    i2++;
                                    j2++;
                                }
                                new String(data2, StandardCharsets.UTF_8);
                                file.getAbsolutePath();
                                // The boolean returned by delete() is not checked and no exception
                                // is raised, so one file that cannot be removed does not stop the
                                // loop. That file stays on disk until a later release pass.
                                file.delete();
                            }
                        }
                    }
                }
            }
        });
        WxApi client = this.shareClient;
        if (client != null) {
            ((WxApiHandler) client).unregisterApp();
            this.shareClient = null;
        }
    }

    /**
     * Passes its arguments unchanged to SdkFacade.impl.openShare, adding the application context
     * from AppManager.application in front of them.
     */
    @Override
    public void showShareDialog(MessageTextProvider.EmptyPlaceholder placeholderView, Fragment fragment, GameItem gameItem, ShareHandler.ShareOption option, int kind, boolean featured) {
        Application application = AppManager.application;
        SdkFacade.impl.openShare(application, placeholderView, fragment, gameItem, option, kind, featured);
    }

    /**
     * Empty in this implementation, so callers get no reaction to the start of a share.
     */
    @Override
    public void onShareStart(MessageTextProvider.EmptyPlaceholder placeholderView, MessageTextProvider.MessageSpec spec, String scene) {
    }

    /**
     * Fills a PublishVidInfo with publishType 3, the item's image path as the file path, its video
     * id, and a title built from the R.string.iim format and gameItem.title. It logs the path and
     * id, then starts fetchInfo. When info loads, and when fetchInfo reports an error code,
     * dismissDialog(fragment) is called, which for the handled fragment types switches their
     * loading or overlay views on.
     */
    @Override
    public void onItemClicked(GameItem gameItem, final Fragment fragment) {
        PublishVidInfo vidInfo = new PublishVidInfo();
        vidInfo.publishType = 3;
        vidInfo.filePath = gameItem.imagePath;
        vidInfo.videoId = gameItem.videoId;
        vidInfo.title = ResourceProvider.getInstance().getFormattedString(R.string.iim, gameItem.title);
        byte[] data = {};
        XorCodec codec = CryptoTables.codec;
        FileLogger.logEvent(codec.decode(data, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{}) + vidInfo.filePath + codec.decode(new byte[]{}, new byte[]{}) + vidInfo.videoId);
        // All view work inside these callbacks is posted to MainHandler, so it runs on the main
        // thread whichever thread fetchInfo reports on.
        vidInfo.fetchInfo(new VidInfo.Callback() {
            @Override
            public void onInfoLoaded(FeedBO feed) {
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ShareManager.this.dismissDialog(fragment);
                    }
                });
            }

            @Override
            public void onInfoFailure(String errorInfo) {
                byte[] data3 = {};
                byte[] key3 = {-90, -96};
                int i3 = 0;
                int j3 = 0;
                while (i3 < 5) {
                    if (j3 >= 2) {
                        j3 = 0;
                    }
                    data3[i3] ^= key3[j3];
                    i3++;
                    j3++;
                }
                String dataString3 = new String(data3, StandardCharsets.UTF_8);
                StringBuilder sb2 = new StringBuilder();
                byte[] data4 = {};
                byte[] key4 = {21, -23};
                int i4 = 0;
                int j4 = 0;
                while (i4 < 25) {
                    if (j4 >= 2) {
                        j4 = 0;
                    }
                    data4[i4] ^= key4[j4];
                    i4++;
                    j4++;
                }
                androidx.browser.trusted.e_2.b(sb2, new String(data4, StandardCharsets.UTF_8), errorInfo, dataString3);
            }

            @Override
            public void onInfoError(VidInfo.ErrorCode errCode) {
                byte[] data3 = {};
                byte[] key3 = {-64, 19};
                int len3 = data3.length;
                int keyLen3 = key3.length;
                int i3 = 0;
                int j3 = 0;
                while (i3 < len3) {
                    if (j3 >= keyLen3) {
                        j3 = 0;
                    }
                    data3[i3] ^= key3[j3];
                    i3++;
                    j3++;
                }
                String dataString3 = new String(data3, StandardCharsets.UTF_8);
                StringBuilder sb2 = new StringBuilder();
                byte[] data4 = {};
                byte[] key4 = {-65, -118};
                int len4 = data4.length;
                int keyLen4 = key4.length;
                int i4 = 0;
                int j4 = 0;
                while (i4 < len4) {
                    if (j4 >= keyLen4) {
                        j4 = 0;
                    }
                    data4[i4] ^= key4[j4];
                    i4++;
                    j4++;
                }
                String dataString4 = new String(data4, StandardCharsets.UTF_8);
                FileLogger.logEvent(dataString3, sb2.append(dataString4).append(errCode.toString()).toString());
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ShareManager.this.dismissDialog(fragment);
                        FragmentActivity activity = fragment.getActivity();
                        byte[] data5 = {};
                        byte[] key5 = {121, -35};
                        int len5 = data5.length;
                        int keyLen5 = key5.length;
                        int i5 = 0;
                        int j5 = 0;
                        while (i5 < len5) {
                            if (j5 >= keyLen5) {
                                j5 = 0;
                            }
                            data5[i5] ^= key5[j5];
                            i5++;
                            j5++;
                        }
                        ToastUtils.showToastText(activity, new String(data5, StandardCharsets.UTF_8), 1);
                    }
                });
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onInfoDone() {
            }
        });
    }

    @Override
    public void shareBitmap(GameItem gameItem, Bitmap bitmap, FragmentManager fragmentManager, Fragment params, final MessageTextProvider.ResultCallback listener, String text, String scene) {
        VKPhotoArray photoArray = new VKPhotoArray();
        byte[] name = {};
        XorCodec codec = CryptoTables.codec;
        // The photo name ends with whole minutes since the epoch: 1,700,000,000,000 ms becomes
        // 1,700,000,000 s and then 28,333,333 min. Two shares in the same scene within the same
        // minute therefore get the same name.
        String photoName = codec.decode(name, new byte[]{}) + scene + codec.decode(new byte[]{}, new byte[]{})
                + System.currentTimeMillis() / 1000L / 60L;
        VKApiPhoto vkPhoto = new VKApiPhoto(photoName);
        photoArray.c.add(vkPhoto);
        try {
            com.vk.sdk.dialogs.g_2 vkBuilder = new com.vk.sdk.dialogs.g_2();
            vkBuilder.e = text;
            vkBuilder.d = photoArray;
            MeldeRixImage[] images = new MeldeRixImage[1];
            Object creator = MeldeRixImage.CREATOR;
            VKImageParameters imageParams = new VKImageParameters();
            imageParams.e = VKImageParameters.b_2.d;
            images[0] = new MeldeRixImage(bitmap, imageParams);
            vkBuilder.c = images;
            String localizedTitle = ResourceProvider.getInstance().getString(R.string.zo);
            String shareUrl = gameItem.shareUrl;
            vkBuilder.a = localizedTitle;
            vkBuilder.b = shareUrl;
            // Failure handler for the dialog. It reports onResult(false, 113) to the listener when
            // one was given, then sends the error message to ViewUtils. No success report is wired
            // here.
            vkBuilder.f = new com.vk.sdk.dialogs.g_2.a_2() {
                public void a(ErrorInfo error) {
                    MessageTextProvider.ResultCallback shareListener = listener;
                    if (shareListener != null) {
                        shareListener.onResult(false, 113);
                    }
                    byte[] data = {};
                    byte[] key2 = {44, -23};
                    int len2 = data.length;
                    int keyLen2 = key2.length;
                    int i2 = 0;
                    int j2 = 0;
                    while (i2 < len2) {
                        if (j2 >= keyLen2) {
                            j2 = 0;
                        }
                        data[i2] ^= key2[j2];
                        i2++;
                        j2++;
                    }
                    String dataString2 = new String(data, StandardCharsets.UTF_8);
                    StringBuilder sb = new StringBuilder();
                    byte[] data2 = {};
                    byte[] key3 = {-99, 73};
                    int len3 = data2.length;
                    int keyLen3 = key3.length;
                    int i3 = 0;
                    int j3 = 0;
                    while (i3 < len3) {
                        if (j3 >= keyLen3) {
                            j3 = 0;
                        }
                        data2[i3] ^= key3[j3];
                        i3++;
                        j3++;
                    }
                    String dataString3 = new String(data2, StandardCharsets.UTF_8);
                    ViewUtils.appendAndSendText(sb.append(dataString3), error.message, dataString2);
                }
            };
            String tagString = codec.decode(new byte[]{}, new byte[]{});
            new VKShareDialog(vkBuilder).show(fragmentManager, tagString);
        } catch (IllegalStateException e) {
            byte[] data4 = {};
            byte[] key5 = {97, -81};
            int i5 = 0;
            int j5 = 0;
            while (i5 < 5) {
                if (j5 >= 2) {
                    j5 = 0;
                }
                data4[i5] ^= key5[j5];
                i5++;
                j5++;
            }
            String dataString4 = new String(data4, StandardCharsets.UTF_8);
            StringBuilder sb2 = new StringBuilder();
            byte[] data5 = {};
            byte[] key6 = {17, 125};
            int i6 = 0;
            int j6 = 0;
            while (i6 < 38) {
                if (j6 >= 2) {
                    j6 = 0;
                }
                data5[i6] ^= key6[j6];
                i6++;
                j6++;
            }
            String dataString5 = new String(data5, StandardCharsets.UTF_8);
            FileLogger.logEvent(dataString4, sb2.append(dataString5).append(e.toString()).toString());
        }
    }

    @Override
    public void openEditor(final Fragment fragment, final GameItem shareItem, int flag, final String message, final String scene) {
        if (this.shareClient == null) {
            // The client is built with the activity's application context rather than the
            // activity, so the long-lived field does not keep the activity alive.
            Context applicationContext = fragment.getActivity().getApplicationContext();
            String appId = ShareController.logTag;
            WxApi client = new WxApiImpl(applicationContext, appId, false);
            this.shareClient = client;
            client.registerApp(ShareController.logTag);
        }
        if (!((WxApiHandler) this.shareClient).isWeChatValid()) {
            ToastUtils.showToast(fragment.getActivity(), R.string.jcl, 0);
            ShareHelper.dispatchFragment(fragment);
            byte[] data = {};
            byte[] key = {-7, -121};
            int i = 0;
            int j = 0;
            while (i < 5) {
                if (j >= 2) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            String dataString = new String(data, StandardCharsets.UTF_8);
            byte[] data2 = {};
            byte[] key2 = {56, -66};
            int i2 = 0;
            int j2 = 0;
            while (i2 < 32) {
                if (j2 >= 2) {
                    j2 = 0;
                }
                data2[i2] ^= key2[j2];
                i2++;
                j2++;
            }
            FileLogger.logEvent(dataString, new String(data2, StandardCharsets.UTF_8));
        } else if (flag == 0) {
            // On the flag 0 path, image loading is moved onto the secondary handler thread. The
            // result arrives through the listener below.
            HandlerThreads.postSecondary(new Runnable() {
                @Override
                public void run() {
                    String path = shareItem.imagePath;
                    ImageUtils.ImageLoadListener listener = new ImageUtils.ImageLoadListener() {
                        @Override
                        public void onLoadFailed(String imageUrl, View imageView, RefreshLayoutHelper failResult) {
                            ShareHelper.dispatchFragment(fragment);
                            byte[] data = {};
                            XorCodec codec = CryptoTables.codec;
                            String dataString = codec.decode(data, new byte[]{});
                            StringBuilder sb = new StringBuilder()
                                    .append(codec.decode(new byte[]{}, new byte[]{}));
                            String errorMessage;
                            if (failResult != null) {
                                Object reason = failResult.container;
                                if ((Throwable) reason != null) {
                                    errorMessage = ((Throwable) reason).toString();
                                } else {
                                    errorMessage = "";
                                }
                            } else {
                                errorMessage = "";
                            }
                            StringBuilder sb2 = sb.append(errorMessage);
                            FileLogger.logEvent(dataString,
                                    TextBuilder.newBuilderWithStrings(codec, new byte[]{}, new byte[]{}, sb2, imageUrl));
                        }

                        @Override
                        public void onLoadComplete(String imageUrl, View imageView, Bitmap bitmap) {
                            if (!fragment.isAdded()) {
                                byte[] data = {};
                                byte[] key = {-74, -37};
                                int i = 0;
                                int j = 0;
                                while (i < 5) {
                                    if (j >= 2) {
                                        j = 0;
                                    }
                                    data[i] ^= key[j];
                                    i++;
                                    j++;
                                }
                                String dataString = new String(data, StandardCharsets.UTF_8);
                                byte[] data2 = {};
                                byte[] key2 = {53, -47};
                                int i2 = 0;
                                int j2 = 0;
                                while (i2 < 51) {
                                    if (j2 >= 2) {
                                        j2 = 0;
                                    }
                                    data2[i2] ^= key2[j2];
                                    i2++;
                                    j2++;
                                }
                                FileLogger.logEvent(dataString, new String(data2, StandardCharsets.UTF_8));
                                return;
                            }
                            WxWebpageObject webpage = new WxWebpageObject();
                            webpage.webpageUrl = shareItem.shareUrl;
                            WxMediaMessage mediaMessage = new WxMediaMessage(webpage);
                            // With useCustomText set, scene and message are used as the
                            // description and title. Otherwise the title comes from R.string.zo
                            // and the URL is glued onto the scene with nothing between them: scene
                            // "abc" and shareUrl "u1" give "abcu1".
                            if (shareItem.useCustomText) {
                                mediaMessage.description = scene;
                                mediaMessage.title = message;
                            } else {
                                mediaMessage.description = scene + "" + shareItem.shareUrl;
                                mediaMessage.title = ResourceProvider.getInstance().getString(R.string.zo);
                            }
                            // The thumbnail is a scaled copy of the loaded bitmap, passed through
                            // ShareHelper.drawWatermark with true and an empty string.
                            mediaMessage.setThumbImage(ShareHelper.drawWatermark(LMBitmapHelper.createThumbnail(bitmap), true, ""));
                            WxMessageRequest sendReq = new WxMessageRequest();
                            // The transaction id is the current time in milliseconds as a string,
                            // so two requests built in the same millisecond share an id.
                            sendReq.transaction = String.valueOf(System.currentTimeMillis());
                            sendReq.message = mediaMessage;
                            // The client is read again at send time. If reset or release has
                            // cleared it since the load started, the request is dropped without
                            // any feedback.
                            WxApi client = ShareManager.this.shareClient;
                            if (client != null) {
                                ((WxApiHandler) client).sendRequest(sendReq);
                            }
                        }
                    };
                    String imageTag = ShareConstants.TAG;
                    CommonsSDK.loadImage(path, listener);
                }
            });
        } else {
            // This branch reads the image file on the calling thread. If no thumbnail can be made,
            // it returns without sending and without telling the user.
            Bitmap wxBitmap = LMBitmapHelper.loadBitmap(shareItem.imagePath);
            Bitmap thumb = LMBitmapHelper.createThumbnail(wxBitmap);
            if (thumb == null) {
                return;
            }
            WxImageObject imageObj = new WxImageObject(wxBitmap);
            WxMediaMessage msg = new WxMediaMessage(imageObj);
            msg.description = TextBuilder.newBuilderWithTwo(scene, "").append(shareItem.shareUrl).toString();
            msg.title = ResourceProvider.getInstance().getString(R.string.zo);
            msg.setThumbImage(thumb);
            WxMessageRequest req = new WxMessageRequest();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            ((WxApiHandler) this.shareClient).sendRequest(req);
        }
    }

    @Override
    public void uploadImage(Fragment param, String subject, Uri uri, String cancelId) {
    }

    @Override
    public void sendMessage(final GameItem gameItem, final Fragment fragment, final MessageTextProvider.MessageSpec spec, final String receiver, final int kind, final SuccessCallback callback) {
        if (gameItem == null) {
            byte[] data = {};
            byte[] key = {-93, 38};
            int len = data.length;
            int keyLen = key.length;
            int i = 0;
            int j = 0;
            while (i < len) {
                if (j >= keyLen) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            String dataString = new String(data, StandardCharsets.UTF_8);
            byte[] data2 = {};
            byte[] key2 = {-25, -88};
            int len2 = data2.length;
            int keyLen2 = key2.length;
            int i2 = 0;
            int j2 = 0;
            while (i2 < len2) {
                if (j2 >= keyLen2) {
                    j2 = 0;
                }
                data2[i2] ^= key2[j2];
                i2++;
                j2++;
            }
            FileLogger.logEvent(dataString, new String(data2, StandardCharsets.UTF_8));
            return;
        }
        byte[] file = {};
        byte[] key3 = {44, 99};
        int len3 = file.length;
        int keyLen3 = key3.length;
        int i3 = 0;
        int j3 = 0;
        while (i3 < len3) {
            if (j3 >= keyLen3) {
                j3 = 0;
            }
            file[i3] ^= key3[j3];
            i3++;
            j3++;
        }
        String fileString = new String(file, StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        byte[] data3 = {};
        byte[] key4 = {5, 108};
        int len4 = data3.length;
        int keyLen4 = key4.length;
        int i4 = 0;
        int j4 = 0;
        while (i4 < len4) {
            if (j4 >= keyLen4) {
                j4 = 0;
            }
            data3[i4] ^= key4[j4];
            i4++;
            j4++;
        }
        androidx.media3.common.f0_2.t(sb, new String(data3, StandardCharsets.UTF_8), kind, fileString);
        if (kind != 7 && kind != 9) {
            // Legion path. It acts only on code 1 with a LegionBasicInfo result. An empty groupId
            // shows R.string.gmt and logs; legion type 7 shows R.string.fxk; in both cases nothing
            // is sent. Any other result code is ignored without a toast.
            if (spec.channel == 121) {
                LegionGroupManager legionManager = LegionGroupManager.INSTANCE;
                LegionGroupManager.requestLegionInfo(new ResultCallback() {
                    @Override
                    public void onResult(int code, Object arg) {
                        if (code == 1 && arg != null && arg instanceof LegionBasicInfo) {
                            LegionBasicInfo legionInfo = (LegionBasicInfo) arg;
                            if (TextUtils.isEmpty(legionInfo.groupId)) {
                                MainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast(AppManager.application.getApplicationContext(), R.string.gmt, 2500);
                                        byte[] data = {};
                                        byte[] key = {72, -107};
                                        int len = data.length;
                                        int keyLen = key.length;
                                        int i = 0;
                                        int j = 0;
                                        while (i < len) {
                                            if (j >= keyLen) {
                                                j = 0;
                                            }
                                            data[i] ^= key[j];
                                            i++;
                                            j++;
                                        }
                                        String dataString = new String(data, StandardCharsets.UTF_8);
                                        byte[] data2 = {};
                                        byte[] key2 = {116, -80};
                                        int len2 = data2.length;
                                        int keyLen2 = key2.length;
                                        int i2 = 0;
                                        int j2 = 0;
                                        while (i2 < len2) {
                                            if (j2 >= keyLen2) {
                                                j2 = 0;
                                            }
                                            data2[i2] ^= key2[j2];
                                            i2++;
                                            j2++;
                                        }
                                        FileLogger.logEvent(dataString, new String(data2, StandardCharsets.UTF_8));
                                    }
                                });
                                return;
                            }
                            if (legionInfo.type == 7) {
                                MainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast(AppManager.application.getApplicationContext(), R.string.fxk, 2500);
                                    }
                                });
                                return;
                            }
                            // The message is sent with a fresh UserInfo of type 2. The follow-up
                            // below runs straight after sendMessage is called, without waiting for
                            // the send callback, so the toast can appear before delivery succeeds
                            // or fails.
                            final GroupMsg msg = ShareManager.buildMessage(ShareManager.this, gameItem, legionInfo, spec, kind);
                            UserInfo userInfo = new UserInfo();
                            userInfo.type = 2;
                            // onError and onSuccess build the same log line, made of msg.avatarUrl
                            // (the sender nickname as set by buildMessage) and msg.receiverId, so
                            // the outcome never reaches the user.
                            ChatMessageManager.getInstance().sendMessage(msg, userInfo, new IMManager.SendCallback() {
                                @Override
                                public void onError(Message message, RongIMClient.ErrorCode errCode) {
                                    byte[] data4 = {};
                                    XorCodec codec = CryptoTables.codec;
                                    String dataString4 = codec.decode(data4, new byte[]{});
                                    ViewUtils.appendAndSend(new StringBuilder()
                                            .append(codec.decode(new byte[]{}, new byte[]{})).append(msg.avatarUrl)
                                            .append(codec.decode(new byte[]{}, new byte[]{})).append(msg.receiverId)
                                            .append(codec.decode(new byte[]{}, new byte[]{})), kind, dataString4);
                                }

                                @Override
                                public void onSuccess(Message message) {
                                    byte[] data4 = {};
                                    XorCodec codec = CryptoTables.codec;
                                    String dataString4 = codec.decode(data4, new byte[]{});
                                    ViewUtils.appendAndSend(new StringBuilder()
                                            .append(codec.decode(new byte[]{}, new byte[]{})).append(msg.avatarUrl)
                                            .append(codec.decode(new byte[]{}, new byte[]{})).append(msg.receiverId)
                                            .append(codec.decode(new byte[]{}, new byte[]{})), kind, dataString4);
                                }

                                @Override
                                public void onProgress(int progress) {
                                }

                                @Override
                                public void onCanceled(int progress) {
                                }

                                @Override
                                public void onUploadUrl(String result) {
                                }

                                @Override
                                public void onMediaUrl(String result) {
                                }
                            });
                            // For kinds 0, 1, 3, 5 and 10 it posts a ShareVideoMsgContent marked
                            // as the user's own to MessageBus and shows R.string.jde for kind 10
                            // and R.string.jda for the others. Unlike the group path, the
                            // SuccessCallback is not called here.
                            if (kind == 0 || kind == 1 || kind == 3 || kind == 5 || kind == 10) {
                                MainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        UserInfo2 userInfo2 = UserManager.instance.getUserInfo3();
                                        BaseContent shareContent = new ShareVideoMsgContent(userInfo2.avatar, userInfo2.nickname, userInfo2.userId, "",
                                                ShareHelper.getKindCode(spec));
                                        shareContent.setIsMine(true);
                                        MessageBus.getDefault().post(shareContent);
                                        ToastUtils.showToast(AppManager.application.getApplicationContext(),
                                                kind == 10 ? R.string.jde : R.string.jda, 2500);
                                    }
                                });
                            }
                        }
                    }
                });
            } else {
                // Group path. It queues a GroupDetailListRequest for the current token on
                // HttpManager, and the callback below handles the list it returns.
                String token = UserManager.instance.getToken();
                ResultCallback groupsCallback = new ResultCallback() {
                    @Override
                    public void onResult(int code, Object arg) {
                        if (code == 1 && arg != null) {
                            List groups = (List) arg;
                            // With no groups, kind 4 returns silently; every other kind shows
                            // R.string.gmn and logs. In both cases the SuccessCallback is not
                            // called.
                            if (groups.isEmpty()) {
                                if (kind != 4) {
                                    MainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast(AppManager.application.getApplicationContext(), R.string.gmn, 2500);
                                            byte[] data4 = {};
                                            byte[] key4 = {-119, 48};
                                            int len4 = data4.length;
                                            int keyLen4 = key4.length;
                                            int i4 = 0;
                                            int j4 = 0;
                                            while (i4 < len4) {
                                                if (j4 >= keyLen4) {
                                                    j4 = 0;
                                                }
                                                data4[i4] ^= key4[j4];
                                                i4++;
                                                j4++;
                                            }
                                            String dataString4 = new String(data4, StandardCharsets.UTF_8);
                                            byte[] data5 = {};
                                            byte[] key5 = {-108, 0};
                                            int len5 = data5.length;
                                            int keyLen5 = key5.length;
                                            int i5 = 0;
                                            int j5 = 0;
                                            while (i5 < len5) {
                                                if (j5 >= keyLen5) {
                                                    j5 = 0;
                                                }
                                                data5[i5] ^= key5[j5];
                                                i5++;
                                                j5++;
                                            }
                                            FileLogger.logEvent(dataString4, new String(data5, StandardCharsets.UTF_8));
                                        }
                                    });
                                }
                                return;
                            }
                            // The raw list is cast element by element, so every entry must be a
                            // GroupDetailBo. The share time for each group is saved under the
                            // token and the group's localId before its message is sent, whether or
                            // not the send later succeeds.
                            for (GroupDetailBo groupBo : (List<GroupDetailBo>) groups) {
                                Preferences.getInstance(AppManager.application).saveGroupShareTime(UserManager.instance.getToken(),
                                        groupBo.getGroupInfo().localId, System.currentTimeMillis());
                                final GroupMsg msg = ShareManager.buildMessage(ShareManager.this, gameItem, groupBo, spec, kind);
                                ChatMessageManager.getInstance().sendMessage(msg, null, new IMManager.SendCallback() {
                                    @Override
                                    public void onError(Message message, RongIMClient.ErrorCode errCode) {
                                        byte[] data4 = {};
                                        XorCodec codec = CryptoTables.codec;
                                        String dataString4 = codec.decode(data4, new byte[]{});
                                        ViewUtils.appendAndSend(new StringBuilder()
                                                .append(codec.decode(new byte[]{}, new byte[]{})).append(msg.avatarUrl)
                                                .append(codec.decode(new byte[]{}, new byte[]{})).append(msg.receiverId)
                                                .append(codec.decode(new byte[]{}, new byte[]{})), kind, dataString4);
                                    }

                                    @Override
                                    public void onSuccess(Message message) {
                                        byte[] data4 = {};
                                        XorCodec codec = CryptoTables.codec;
                                        String dataString4 = codec.decode(data4, new byte[]{});
                                        ViewUtils.appendAndSend(new StringBuilder()
                                                .append(codec.decode(new byte[]{}, new byte[]{})).append(msg.avatarUrl)
                                                .append(codec.decode(new byte[]{}, new byte[]{})).append(msg.receiverId)
                                                .append(codec.decode(new byte[]{}, new byte[]{})), kind, dataString4);
                                    }

                                    @Override
                                    public void onProgress(int progress) {
                                    }

                                    @Override
                                    public void onCanceled(int progress) {
                                    }

                                    @Override
                                    public void onUploadUrl(String result) {
                                    }

                                    @Override
                                    public void onMediaUrl(String result) {
                                    }
                                });
                            }
                            // This follow-up runs once after all sends have been started, not once
                            // per group. Example: kind 5 with three groups sends three messages,
                            // skips reportShare, then shows one toast and calls onSuccess once.
                            // Kind 4 gets no toast and no onSuccess.
                            if (kind == 0 || kind == 1 || kind == 3 || kind == 5 || kind == 10 || kind == 51) {
                                if (kind != 5) {
                                    ShareHelper.reportShare(spec, 2, receiver);
                                }
                                MainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The ShareVideoMsgContent event is posted only for kind
                                        // 0, only when TaskManager reports isRetryCode(6), and
                                        // only with a non-null fragment.
                                        if (kind == 0 && TaskManager.getInstance().isRetryCode(6) && fragment != null) {
                                            UserInfo2 userInfo2 = UserManager.instance.getUserInfo3();
                                            BaseContent shareContent = new ShareVideoMsgContent(userInfo2.avatar, userInfo2.nickname, userInfo2.userId, "",
                                                    ShareHelper.getKindCode(spec));
                                            shareContent.setIsMine(true);
                                            MessageBus.getDefault().post(shareContent);
                                        }
                                        ToastUtils.showToast(AppManager.application.getApplicationContext(), R.string.jda, 2500);
                                        SuccessCallback successCallback = callback;
                                        if (successCallback != null) {
                                            successCallback.onSuccess();
                                        }
                                    }
                                });
                            }
                        } else if (code == 2) {
                            byte[] data4 = {};
                            XorCodec codec = CryptoTables.codec;
                            String dataString4 = codec.decode(data4, new byte[]{});
                            ViewUtils.appendAndSend(new StringBuilder()
                                    .append(codec.decode(new byte[]{}, new byte[]{})).append(UserManager.instance.getUserInfo3().nickname)
                                    .append(codec.decode(new byte[]{}, new byte[]{})), kind, dataString4);
                        }
                    }
                };
                GroupDetailListRequest groupDetailListRequest = new GroupDetailListRequest(token, groupsCallback);
                HttpManager.getInstance().enqueue(groupDetailListRequest);
            }
            return;
        }
        // A proxy holds a single type, so at most one of the two dismiss calls applies. Both run
        // before updateProgress replaces the screen content.
        boolean isDialog = fragment instanceof LMDialogFragment;
        if (isDialog) {
            LMDialogFragmentProxy proxy = ((LMDialogFragment) fragment).proxy;
            if (proxy instanceof VideoPlayerDialog) {
                ((VideoPlayerDialog) proxy).dismiss();
            }
        }
        if (isDialog) {
            LMDialogFragmentProxy proxy = ((LMDialogFragment) fragment).proxy;
            if (proxy instanceof VideoShareDialog) {
                ((VideoShareDialog) proxy).dismiss();
            }
        }
        updateProgress(gameItem, fragment, kind, 0);
    }

    @Override
    public void shareItem(final GameItem shareItem, Fragment fragment, GameItem legacyItem, final ShareHandler.ShareOption option, String customText, final String cancelId) {
        Uri imageUri = FileUris.pathToUri(shareItem.imagePath);
        byte[] prefix = {};
        byte[] key = {64, 15};
        int i = 0;
        int j = 0;
        while (i < 5) {
            if (j >= 2) {
                j = 0;
            }
            prefix[i] ^= key[j];
            i++;
            j++;
        }
        String prefixString = new String(prefix, StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        byte[] data = {};
        byte[] key2 = {-110, -25};
        int i2 = 0;
        int j2 = 0;
        while (i2 < 30) {
            if (j2 >= 2) {
                j2 = 0;
            }
            data[i2] ^= key2[j2];
            i2++;
            j2++;
        }
        String dataString = new String(data, StandardCharsets.UTF_8);
        FileLogger.logEvent(prefixString, sb.append(dataString).append(imageUri).toString());
        Application application = AppManager.application;
        SdkFacade.impl.shareLink(application, imageUri, fragment, legacyItem, option, customText, cancelId);
    }

    @Override
    public void saveImage(Fragment fragment, String message, String scene) {
    }

    @Override
    public boolean onShareStart2() {
        int channel = BuildFlags.channel;
        return true;
    }

    @Override
    public void prepareFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        if (fragment instanceof BaseFragmentConfig) {
            ((BaseFragmentConfig) fragment).setLoadingVisible(false);
        } else if (fragment instanceof LivePrepareFragment) {
            ((LivePrepareFragment) fragment).setLoadingVisible(false);
        } else if (fragment instanceof ShareDialogFragment) {
            ((ShareDialogFragment) fragment).showLoading(false);
        }
    }

    @Override
    public void dismissDialog(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        if (fragment instanceof BaseFragmentConfig) {
            ((BaseFragmentConfig) fragment).setLoadingVisible(true);
        } else if (fragment instanceof LivePrepareFragment) {
            ((LivePrepareFragment) fragment).setLoadingVisible(true);
        } else if (fragment instanceof LMDialogFragment) {
            LMDialogFragmentProxy proxy = ((LMDialogFragment) fragment).proxy;
            if (proxy instanceof VideoPlayerDialog) {
                ((VideoPlayerDialog) proxy).setOverlayVisible(true);
            }
        }
    }

    @Override
    public boolean canShare(Fragment fragment) {
        return fragment != null && (fragment instanceof NewUpLiveEndFragment);
    }

    @Override
    public String getAccessToken() {
        AccessToken2 current = AccessToken2.getCurrent();
        return current != null ? current.secret : "";
    }

    @Override
    public void shareToPlus(Fragment fragment, String text, String url, Uri uri) {
        byte[] data = {};
        XorCodec codec = CryptoTables.codec;
        String tag = codec.decode(data, new byte[]{});
        StringBuilder sb = new StringBuilder();
        TextBuilder.appendDecoded(codec,
                new byte[]{}, new byte[]{}, sb, url);
        FileLogger.logEvent(tag,
                sb.append(codec.decode(new byte[]{}, new byte[]{})).append(uri)
                .toString());
        Intent intent;
        if (uri != null) {
            FragmentActivity activity = fragment.getActivity();
            intent = new PlusShare.Builder(activity)
                    .setType(codec.decode(new byte[]{}, new byte[]{}))
                    .setText(text + "" + url).setStream(uri).setContentUrl(Uri.parse(url)).getIntent();
        } else {
            FragmentActivity activity = fragment.getActivity();
            intent = new PlusShare.Builder(activity)
                    .setType(codec.decode(new byte[]{}, new byte[]{}))
                    .setText(text).setContentUrl(Uri.parse(url)).getIntent();
        }
        try {
            fragment.getActivity().startActivityForResult(intent, 291);
        } catch (Exception e) {
            e.printStackTrace();
            byte[] data1 = {};
            byte[] key1 = {-116, 62};
            int len1 = data1.length;
            int keyLen1 = key1.length;
            int i1 = 0;
            int j1 = 0;
            while (i1 < len1) {
                if (j1 >= keyLen1) {
                    j1 = 0;
                }
                data1[i1] ^= key1[j1];
                i1++;
                j1++;
            }
            String dataString1 = new String(data1, StandardCharsets.UTF_8);
            StringBuilder sb1 = new StringBuilder();
            byte[] data2 = {};
            byte[] key2 = {16, 124};
            int len2 = data2.length;
            int keyLen2 = key2.length;
            int i2 = 0;
            int j2 = 0;
            while (i2 < len2) {
                if (j2 >= keyLen2) {
                    j2 = 0;
                }
                data2[i2] ^= key2[j2];
                i2++;
                j2++;
            }
            androidx.media3.common.f0_2.u(sb1, new String(data2, StandardCharsets.UTF_8), e, dataString1);
        }
    }

    @Override
    public boolean isSharing(Fragment fragment) {
        return fragment != null && (fragment instanceof LivePrepareFragment);
    }

    @Override
    public boolean isAttached(Fragment fragment) {
        return (fragment instanceof DynamicPublishShareFragment) || (fragment instanceof DynamicShareFragment);
    }

    @Override
    public boolean isVisible(Fragment fragment) {
        if (fragment != null && fragment instanceof LMDialogFragment) {
            LMDialogFragmentProxy proxy = ((LMDialogFragment) fragment).proxy;
            if (proxy instanceof VideoPlayerDialog || proxy instanceof VideoShareDialog) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean checkItem(GameItem shareItem, Fragment fragment) {
        if (TextUtils.isEmpty(shareItem.shareUrl) && fragment instanceof ShareTabFragment) {
            shareItem.jsonHolder.access_shareurl(ParsedUrl.normalize(((LiveRoomActivity) fragment.getActivity()).getStreamUrl()), 2);
            if (TextUtils.isEmpty(shareItem.shareUrl)) {
                ToastUtils.showToast(fragment.getActivity(), R.string.brs, 0);
                byte[] data = {};
                byte[] key = {83, -48};
                int i = 0;
                int j = 0;
                while (i < 5) {
                    if (j >= 2) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                    i++;
                    j++;
                }
                String dataString = new String(data, StandardCharsets.UTF_8);
                byte[] data2 = {};
                byte[] key2 = {-84, 70};
                int i2 = 0;
                int j2 = 0;
                while (i2 < 27) {
                    if (j2 >= 2) {
                        j2 = 0;
                    }
                    data2[i2] ^= key2[j2];
                    i2++;
                    j2++;
                }
                FileLogger.logEvent(dataString, new String(data2, StandardCharsets.UTF_8));
                return false;
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkFacade.impl.onActivityResult(requestCode, resultCode, data);
        ResultDispatcher dispatcher = this.authSession;
        if (dispatcher != null) {
            app.session2.ResultCallback<AccessToken2> callback = dispatcher.callback;
            Handler sdkHandler = SdkConfig.handler;
            if (requestCode == SdkLauncher.VKServiceType.Authorization.getOuterCode()) {
                if (resultCode == -1) {
                    callback.onResult(AccessToken2.getCurrent());
                } else if (resultCode == 0) {
                    callback.onError((ErrorInfo) UniqueIdHolder.findById(data != null ? data.getLongExtra(SdkConfig.EXTRA_ERROR_CODE, 0L) : 0L));
                }
            }
        }
    }

    @Override
    public void startShare(Activity activity, GameItem gameItem, final ShareHandler.ShareCallback callback) {
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            if (this.authSession == null) {
                this.authSession = new ResultDispatcher();
            }
            // A new listener replaces the previous one on each call, so only the latest caller is
            // served. Code 1 carries an AccessToken2 whose secret is passed to the presenter's
            // loadImageForShare with the bound config. The callback must be an
            // ActionCallbackBinding for that cast to work. Any other code is only logged.
            this.authSession.listener = new ResultCallback() {
                @Override
                public void onResult(int code, Object arg) {
                    if (code == 1) {
                        AccessToken2 accessToken = (AccessToken2) arg;
                        ShareHandler.ShareCallback shareCallback = callback;
                        if (shareCallback != null) {
                            String secret = accessToken.secret;
                            ActionCallbackBinding binding = (ActionCallbackBinding) shareCallback;
                            binding.presenter.loadImageForShare(binding.config, secret);
                        }
                    } else {
                        byte[] data3 = {};
                        byte[] key3 = {9, 49};
                        int len3 = data3.length;
                        int keyLen3 = key3.length;
                        int i3 = 0;
                        int j3 = 0;
                        while (i3 < len3) {
                            if (j3 >= keyLen3) {
                                j3 = 0;
                            }
                            data3[i3] ^= key3[j3];
                            i3++;
                            j3++;
                        }
                        String dataString3 = new String(data3, StandardCharsets.UTF_8);
                        byte[] data4 = {};
                        byte[] key4 = {31, -60};
                        int len4 = data4.length;
                        int keyLen4 = key4.length;
                        int i4 = 0;
                        int j4 = 0;
                        while (i4 < len4) {
                            if (j4 >= keyLen4) {
                                j4 = 0;
                            }
                            data4[i4] ^= key4[j4];
                            i4++;
                            j4++;
                        }
                        FileLogger.logEvent(dataString3, new String(data4, StandardCharsets.UTF_8));
                    }
                }
            };
            String[] defaultScopes = ResultDispatcher.strings;
            Handler sdkHandler = SdkConfig.handler;
            // Arrays.asList returns a fixed-size view, so it is copied into an ArrayList so that a
            // scope can be added. A null default list becomes an empty one.
            List<String> scopeList = Arrays.asList(defaultScopes == null ? new String[0] : defaultScopes);
            ArrayList<String> list = new ArrayList<>(scopeList);
            byte[] data3 = {};
            byte[] key3 = {-31, 86};
            int i3 = 0;
            int j3 = 0;
            while (i3 < 7) {
                if (j3 >= 2) {
                    j3 = 0;
                }
                data3[i3] ^= key3[j3];
                i3++;
                j3++;
            }
            // Make sure the required scope is always requested
            if (!list.contains(new String(data3, StandardCharsets.UTF_8))) {
                byte[] data4 = {};
                byte[] key4 = {-27, 36};
                int i4 = 0;
                int j4 = 0;
                while (i4 < 7) {
                    if (j4 >= 2) {
                        j4 = 0;
                    }
                    data4[i4] ^= key4[j4];
                    i4++;
                    j4++;
                }
                list.add(new String(data4, StandardCharsets.UTF_8));
            }
            // The finished list is stored in the shared SdkConfig.scopes and also sent as the
            // EXTRA_SCOPES extra of the launch intent. It replaces whatever scopes an earlier call
            // had stored.
            SdkConfig.scopes = list;
            String action = SdkLauncher.DEFAULT_ACTION;
            Context context = activity.getApplicationContext();
            SdkLauncher.VKServiceType serviceType = SdkLauncher.VKServiceType.Authorization;
            Intent loginIntent = SdkLauncher.createIntent(context, serviceType);
            loginIntent.putStringArrayListExtra(SdkLauncher.EXTRA_SCOPES, list);
            activity.startActivityForResult(loginIntent, serviceType.getOuterCode());
            return;
        }
        byte[] data = {};
        byte[] key = {121, 82};
        int i = 0;
        int j = 0;
        while (i < 5) {
            if (j >= 2) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        String dataString = new String(data, StandardCharsets.UTF_8);
        byte[] data2 = {};
        byte[] key2 = {99, 118};
        int i2 = 0;
        int j2 = 0;
        while (i2 < 24) {
            if (j2 >= 2) {
                j2 = 0;
            }
            data2[i2] ^= key2[j2];
            i2++;
            j2++;
        }
        FileLogger.logEvent(dataString, new String(data2, StandardCharsets.UTF_8));
    }

    @Override
    public Bitmap getBitmap(Fragment fragment) {
        if (fragment == null || !(fragment instanceof QrShareFragment)) {
            return null;
        }
        QrShareFragment qrShareFragment = (QrShareFragment) fragment;
        return qrShareFragment.qrBitmap;
    }

    @Override
    public Bitmap getShareBitmap(Fragment fragment) {
        if (fragment == null || !(fragment instanceof QrShareFragment)) {
            return null;
        }
        QrShareFragment qrShareFragment = (QrShareFragment) fragment;
        return qrShareFragment.qrBitmap;
    }

    @Override
    public void updateProgress(GameItem shareItem, Fragment fragment, int kind, int defaultSum) {
        if (fragment.getActivity() instanceof LiveRoomActivity) {
            LiveRoomActivity liveRoomActivity = (LiveRoomActivity) fragment.getActivity();
            // A new ForwardMsgFragment is kept in backFragment, and its container is made visible
            // (0 is View.VISIBLE) before the transaction. setStageEnabled(false) is called
            // afterwards. commitAllowingStateLoss does not throw after the state has been saved,
            // but the change can be lost if the activity is recreated.
            liveRoomActivity.backFragment = ForwardMsgFragment.newInstance(shareItem, kind, 0);
            liveRoomActivity.findViewById(R.id.fgy).setVisibility(0);
            liveRoomActivity.getSupportFragmentManager().beginTransaction().replace(R.id.fgy, liveRoomActivity.backFragment).commitAllowingStateLoss();
            liveRoomActivity.setStageEnabled(false);
        } else if (fragment instanceof ShareDialogFragment) {
            // A ShareDialogFragment outside a live room starts DetailActivity with the values 8
            // and 0.
            DetailActivity.start(fragment.getActivity(), shareItem, 8, 0);
        } else if (fragment.getParentFragment() != null && fragment.getParentFragment().getParentFragment() != null && (fragment.getParentFragment().getParentFragment() instanceof LiveRoomFragment)) {
            LiveRoomFragment liveFragment = (LiveRoomFragment) fragment.getParentFragment().getParentFragment();
            liveFragment.baseFra = ForwardMsgFragment.newInstance(shareItem, kind, 0);
            liveFragment.overlayContainer.findViewById(R.id.fgy).setVisibility(0);
            liveFragment.getChildFragmentManager().beginTransaction().replace(R.id.fgy, liveFragment.baseFra).commitAllowingStateLoss();
            liveFragment.setChatSdkFlag(false);
            liveFragment.setCanScrollState(false);
        } else if (fragment instanceof LMDialogFragment) {
            // Both branches make the same call, so defaultSum does not change the result here:
            // DetailActivity starts with 10 and 212 in either case.
            if (defaultSum != 232 && defaultSum != 234) {
                DetailActivity.start(fragment.getActivity(), shareItem, 10, 212);
            } else {
                DetailActivity.start(fragment.getActivity(), shareItem, 10, 212);
            }
        }
    }

    @Override
    public void bindSnsCallback(Fragment fragment, SnsBaseFragment.SnsCallback snsCallback) {
    }

    @Override
    public boolean isLoading() {
        if (this.shareClient == null) {
            Application application = AppManager.application;
            String appId = ShareController.logTag;
            WxApi client = new WxApiImpl(application, appId, false);
            this.shareClient = client;
            client.registerApp(ShareController.logTag);
        }
        return ((WxApiHandler) this.shareClient).isWeChatValid();
    }

    @Override
    public boolean isPaused(Fragment fragment) {
        return (fragment instanceof QrShareFragment) && BaseFragmentConfig.FromType.FROM_QR.equals(((QrShareFragment) fragment).sourceType);
    }

    @Override
    public boolean isEnabled() {
        Handler sdkHandler = SdkConfig.handler;
        AccessToken2 accessToken = AccessToken2.getCurrent();
        return accessToken != null && !accessToken.isExpired();
    }

    @Override
    public boolean isAlive(Fragment fragment) {
        return fragment != null && (fragment instanceof ShareTabFragment);
    }

    /**
     * Builds the chat message for one target group. A LegionBasicInfo fills the group fields and
     * status 2, and a GroupDetailBo fills the same fields from its group info and owner; any other
     * object leaves them unset. The sender fields come from the current user, and timestamp and
     * messageId share one millisecond reading. readState depends on type, and tag holds JSON.
     * spec.special replaces both with the output of manager.buildShareJson. manager is used only
     * for that call.
     */
    public static GroupMsg buildMessage(ShareManager manager, GameItem gameItem, Object group, MessageTextProvider.MessageSpec spec, int type) {
        GroupMsg message = new GroupMsg();
        message.title = UserManager.instance.getToken();
        if (group instanceof LegionBasicInfo) {
            LegionBasicInfo legionInfo = (LegionBasicInfo) group;
            message.summary = legionInfo.groupId;
            message.type = legionInfo.type;
            message.senderId = legionInfo.groupId;
            message.receiverId = legionInfo.ownerId;
            message.nickname = legionInfo.ownerName;
            message.status = 2;
        } else if (group instanceof GroupDetailBo) {
            GroupDetailBo groupInfo = (GroupDetailBo) group;
            message.summary = groupInfo.getGroupInfo().groupId;
            message.type = groupInfo.type;
            message.senderId = groupInfo.getGroupInfo().groupId;
            UserInfo owner = groupInfo.owner;
            message.receiverId = owner.uid;
            message.nickname = owner.nickname;
        }
        message.content = spec.content;
        // avatarUrl holds the sender's nickname, and remotePath holds the avatar. For type 51
        // avatarUrl is later replaced by spec.sender.userId.
        message.avatarUrl = UserManager.instance.getUserInfo3().nickname;
        message.localPath = UserManager.instance.getCurrentUser().gender;
        // The gender string is stored as text in localPath and parsed into direction.
        message.direction = app.util.BackgroundHelper.SafeParser.parseInt(UserManager.instance.getCurrentUser().gender);
        message.mediaType = UserManager.instance.getCurrentUser().age;
        message.remotePath = UserManager.instance.getUserInfo3().avatar;
        long time = System.currentTimeMillis();
        message.timestamp = time;
        message.messageId = String.valueOf(time);
        // readState by type: 10 gives 1048624 and 51 gives 1048627. Types 0 and 3 give 1048633
        // when gameItem.isPrivate(), and otherwise 1048589 and 1048585. Type 1 gives 1048588, 4
        // gives 1048587 and 5 gives 1048597. Any other type, such as 2, falls through the switch
        // and leaves readState at its default.
        if (type != 10) {
            if (type != 51) {
                switch (type) {
                    case 0:
                        if (gameItem.isPrivate()) {
                            message.readState = 1048633;
                            break;
                        } else {
                            message.readState = 1048589;
                            break;
                        }
                    case 1:
                        message.readState = 1048588;
                        break;
                    case 3:
                        if (gameItem.isPrivate()) {
                            message.readState = 1048633;
                            break;
                        } else {
                            message.readState = 1048585;
                            break;
                        }
                    case 4:
                        message.readState = 1048587;
                        break;
                    case 5:
                        message.readState = 1048597;
                        break;
                }
            } else {
                message.readState = 1048627;
                message.avatarUrl = spec.sender.userId;
            }
        } else {
            message.readState = 1048624;
        }
        // Type 10 reuses spec.rawJson unchanged as the tag. Every other type gets a newly built
        // JSON object.
        if (type == 10) {
            message.tag = spec.rawJson;
        } else {
            JSONObject jo = new JSONObject();
            // Type 51 stores five entries: the vid, image path, title, the current user's nickname
            // and spec.content.
            if (type == 51) {
                try {
                    byte[] cryptoTag = {};
                    byte[] key = {-119, 65};
                    XorCodec codec = CryptoTables.codec;
                    jo.put(codec.decode(cryptoTag, key), gameItem.vid);
                    jo.put(codec.decode(new byte[]{}, new byte[]{}), gameItem.imagePath);
                    jo.put(codec.decode(new byte[]{}, new byte[]{}), gameItem.title);
                    jo.put(codec.decode(new byte[]{},
                            new byte[]{}), UserManager.instance.getUserInfo3().nickname);
                    jo.put(codec.decode(new byte[]{}, new byte[]{}),
                            spec.content);
                } catch (JSONException e) {
                    byte[] scoped = {};
                    XorCodec codec = CryptoTables.codec;
                    codec.decode(scoped, new byte[]{});
                    e.toString();
                    FileLogger.logEvent(codec.decode(new byte[]{}, new byte[]{}),
                            codec.decode(new byte[]{}, new byte[]{}) + e.toString());
                }
            } else {
                try {
                    // The second value of spec.customText is preferred when it is non-empty. With
                    // a missing customText, or an empty second value, the image path is used
                    // instead.
                    String imagePath = gameItem.imagePath;
                    String shareSpellItem = spec.customText != null && !TextUtils.isEmpty((String) spec.customText.second)
                            ? (String) spec.customText.second : imagePath;
                    byte[] vtag2 = {};
                    byte[] key8 = {-20, -70};
                    XorCodec codec = CryptoTables.codec;
                    jo.put(codec.decode(vtag2, key8), gameItem.vid);
                    jo.put(codec.decode(new byte[]{}, new byte[]{}), imagePath);
                    jo.put(codec.decode(new byte[]{}, new byte[]{}), shareSpellItem);
                    jo.put(codec.decode(new byte[]{}, new byte[]{}), spec.content);
                    jo.put(codec.decode(new byte[]{}, new byte[]{}), gameItem.groupId);
                    // A zero item timestamp is replaced by the current time in whole seconds:
                    // 1,700,000,000,000 ms becomes 1,700,000,000.
                    if (gameItem.timestamp == 0L) {
                        jo.put(codec.decode(new byte[]{},
                                new byte[]{}), System.currentTimeMillis() / 1000L);
                    } else {
                        jo.put(codec.decode(new byte[]{},
                                new byte[]{}), gameItem.timestamp);
                    }
                    // The extra fields depend on type. Types 3 and 4 add the token and the user's
                    // nickname. Types 0 and 1 add uid and title. Type 5 adds uid, title and
                    // iconName. Any other type adds nothing.
                    if (type != 3 && type != 4 && type != 51) {
                        if (type != 0 && type != 1) {
                            if (type == 5) {
                                jo.put(codec.decode(new byte[]{}, new byte[]{}), gameItem.uid);
                                byte[] etag4 = {-11, -78, -18, -87, -45, -68, -16, -72};
                                jo.put(codec.decode(etag4, new byte[]{}), gameItem.title);
                                byte[] stag = {-67, -72, -81, -76, -92, -126, -71, -78};
                                jo.put(codec.decode(stag, new byte[]{}), gameItem.iconName);
                            }
                        } else {
                            jo.put(codec.decode(new byte[]{}, new byte[]{}), gameItem.uid);
                            byte[] etag = {-70, -109, -95, -120, -100, -99, -65, -103};
                            jo.put(codec.decode(etag, new byte[]{}), gameItem.title);
                        }
                    } else {
                        jo.put(codec.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
                        byte[] etag2 = {11, 16, 16, 11, 45, 30, 14, 26};
                        jo.put(codec.decode(etag2, new byte[]{}), UserManager.instance.getUserInfo3().nickname);
                    }
                } catch (JSONException e2) {
                    byte[] scoped2 = {};
                    XorCodec codec = CryptoTables.codec;
                    codec.decode(scoped2, new byte[]{});
                    e2.toString();
                    FileLogger.logEvent(codec.decode(new byte[]{}, new byte[]{}),
                            codec.decode(new byte[]{}, new byte[]{}) + e2.toString());
                }
            }
            message.tag = jo.toString();
        }
        // When spec.special is set, it overrides everything chosen above: readState becomes
        // 1048653 with useExtra and 1048652 without, and the tag is rebuilt by buildShareJson.
        if (spec.special) {
            boolean useExtra = spec.useExtra;
            if (useExtra) {
                message.readState = 1048653;
            } else {
                message.readState = 1048652;
            }
            message.tag = manager.buildShareJson(gameItem, useExtra, spec.extra);
        }
        byte[] dtag = {};
        XorCodec codec = CryptoTables.codec;
        FileLogger.logEvent(codec.decode(dtag, new byte[]{}),
                codec.decode(new byte[]{},
                new byte[]{}) + message.tag);
        // length holds the sender's nobility level from NobilityManager, and jsonData is copied
        // from the current user.
        message.length = NobilityManager.getInstance().getNobilityLevel(codec.decode(new byte[]{}, new byte[]{}));
        message.jsonData = UserManager.instance.getCurrentUser().jsonData;
        return message;
    }

    /**
     * Serializes seven item fields into JSON: the title under two different keys, plus ownerId,
     * imagePath, nickname, roomKey and uid. With useExtra it adds extraData and the extra
     * argument, making nine entries. A JSONException is printed and the method returns an empty
     * string, which buildMessage then stores as the tag.
     */
    public final String buildShareJson(GameItem gameItem, boolean useExtra, String extra) {
        try {
            JSONObject jo = new JSONObject();
            byte[] stag = {};
            byte[] key = {-102, -60};
            XorCodec codec = CryptoTables.codec;
            jo.put(codec.decode(stag, key), gameItem.title);
            jo.put(codec.decode(new byte[]{}, new byte[]{}), gameItem.ownerId);
            jo.put(codec.decode(new byte[]{},
                    new byte[]{}), gameItem.title);
            jo.put(codec.decode(new byte[]{}, new byte[]{}),
                    gameItem.imagePath);
            jo.put(codec.decode(new byte[]{}, new byte[]{}),
                    gameItem.nickname);
            jo.put(codec.decode(new byte[]{}, new byte[]{}), gameItem.roomKey);
            jo.put(codec.decode(new byte[]{}, new byte[]{}), gameItem.uid);
            if (useExtra) {
                jo.put(codec.decode(new byte[]{},
                        new byte[]{}), gameItem.extraData);
                jo.put(codec.decode(new byte[]{}, new byte[]{}), extra);
            }
            return jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String encodeBitmap(Bitmap bitmap) {
        String className = ImageWatcher.CLASS_NAME;
        System.currentTimeMillis();
        return ImageWatcher.saveBitmap(bitmap, true);
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void onDestroy() {
    }
}
