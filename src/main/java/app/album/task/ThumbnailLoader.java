/*
 * Loads a thumbnail for a media item off the main thread and posts it to an image view. On API 29
 * and newer it asks the content resolver for a 240 by 240 thumbnail. On older releases it tries
 * MediaStore micro thumbnails by item index, and if that yields nothing it queries the thumbnails
 * table to update the item's cover URI. If no bitmap results, it decodes one from the cover URI at
 * the holder's thumbnail size, and the main-thread step shows it only if the view's tag still
 * equals the item URI.
 */
package app.album.task;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Size;

import app.widget.RemoteImageView;

import com.app.album.AlbumViewModel;
import com.app.album.holder.BaseAlbumViewHolder;
import com.beldetia.common.resource.LMBitmapHelper;

import java.nio.charset.StandardCharsets;

import app.media2.MediaItem2;
import app.crypto.XorCodec;
import app.cos.net.CosClient;
import app.async.MainHandler;

/**
 * ThumbnailLoader 类用于异步加载视频的缩略图，并将其设置到指定的视图中。
 * 该类实现了 Runnable 接口，能够在后台线程中执行媒体操作。
 */
public class ThumbnailLoader implements Runnable {

    public final Context context; // 应用上下文
    public final MediaItem2 item; // 要加载缩略图的媒体项
    public final RemoteImageView imageView; // 远程图片视图

    /**
     * 构造函数
     *
     * @param context 应用上下文
     * @param item 要加载缩略图的媒体项
     * @param imageView 远程图片视图，用于显示缩略图
     */
    public ThumbnailLoader(Context context, MediaItem2 item, RemoteImageView imageView) {
        this.context = context;
        this.item = item;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        final Context context = this.context;
        final MediaItem2 item = this.item;
        String tag = AlbumViewModel.TAG;
        // Stays null whenever a lookup fails, which routes to the cover URI decode further down.
        Bitmap bitmap = null;

        // The outer catch logs the failure and uploads its stack trace, then falls through to the
        // fallback decode instead of aborting.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android Q (API 29) 及以上版本使用该方法加载缩略图
                bitmap = context.getContentResolver().loadThumbnail(item.uri, new Size(240, 240), null);
            } else {
                // Android Q 之前的版本使用该方法加载缩略图
                bitmap = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), item.index, MediaStore.Images.Thumbnails.MICRO_KIND, null);
                // The cursor query runs only when the micro thumbnail lookup returned no bitmap.
                if (bitmap == null) {
                    Cursor cursor = null;
                    try {
                        // 从 MediaStore 查询缩略图信息
                        XorCodec codec = CosClient.codec;
                        // The projection and selection strings are decoded at run time from byte
                        // arrays with the shared codec, and the item URI is appended to the
                        // selection.
                        String[] projection = new String[2];
                        projection[0] = codec.decode(new byte[]{}, new byte[]{95, -26});
                        projection[1] = codec.decode(new byte[]{}, new byte[]{});
                        cursor = context.getContentResolver().query(
                                MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                                projection,
                                codec.decode(new byte[]{}, new byte[]{}) + item.uri,
                                null, null);

                        if (cursor != null && cursor.moveToFirst()) {
                            // The item index also serves as the cursor column to read; an index of
                            // -1 skips the cover URI update.
                            if (item.index != -1) {
                                int thumbId = cursor.getInt(item.index); // 获取缩略图 ID
                                item.height = thumbId; // 保存查询到的缩略图 ID
                                // The thumbnail ID is appended to the external images content URI;
                                // for example, ID 57 yields that URI ending in /57.
                                item.coverUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, thumbId); // 更新封面 URI
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        StringBuilder builder = new StringBuilder();
                        byte[] data = {};
                        byte[] key = {30, 30};
                        for (int i = 0, j = 0; i < 42; i++, j++) {
                            if (j >= 2) {
                                j = 0;
                            }
                            data[i] ^= key[j];
                        }
                        AlbumLog.logDebug(AlbumViewModel.TAG,
                                builder.append(new String(data, StandardCharsets.UTF_8)).append(e).toString()); // 记录调试信息
                    } finally {
                        // Runs after both success and failure; if the query threw before
                        // assignment, closeCursor is passed null.
                        AlbumViewModel.closeCursor(cursor); // 关闭游标
                    }
                }

                XorCodec codec = CosClient.codec;
                // This message is built on every pre-Q load, but the tag is formatted only in
                // debug mode.
                AlbumLog.logDebug(AlbumViewModel.TAG,
                        codec.decode(new byte[]{}, new byte[]{-126, -44})
                                + codec.decode(new byte[]{}, new byte[]{})
                                + codec.decode(new byte[]{}, new byte[]{})
                                + codec.decode(new byte[]{}, new byte[]{})
                                + item.uri
                                + codec.decode(new byte[]{}, new byte[]{})
                                + item.coverUri
                                + codec.decode(new byte[]{}, new byte[]{}));
            }
        } catch (Exception e) {
            AlbumLog.logException(AlbumViewModel.TAG, e, true); // 记录异常
        }

        // 如果未获取到缩略图，则从封面 URI 生成缩略图
        final Bitmap finalThumb = bitmap == null
                ? LMBitmapHelper.decodeBitmap(this.item.coverUri, BaseAlbumViewHolder.thumbWidth, BaseAlbumViewHolder.thumbHeight)
                : bitmap;

        // 在主线程中设置 ImageView 的缩略图
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                // 确保更新的视图和媒体项一致
                if ((imageView.getTag() != null) && imageView.getTag().equals(item.uri) && finalThumb != null) {
                    imageView.setImageBitmap(finalThumb); // 设置缩略图
                }
            }
        });
    }
}
