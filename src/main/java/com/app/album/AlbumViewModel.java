/*
 * Loads photos and videos from the device MediaStore into lists for an album picker. loadFolders
 * scans image and video rows once and groups them into AlbumFoldInfo entries, with a combined
 * entry at the head of the list. loadAlbumFiles, queryVideos and queryImages each fetch one page
 * of items, optionally narrowed to one folder. Each query takes one of two paths: a Bundle of
 * query arguments (when MediaUtils.isAndroidR() or the SDK is R or newer), or a plain selection
 * plus a sort string that carries the page size and offset. Selection strings, column names and
 * Bundle keys all come from CosClient.decryptF, and every cursor is released through closeCursor
 * in a finally block.
 */
package com.app.album;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.app.album.fold.AlbumFoldInfo;
import com.beldetia.common.common.ImageUriInfo;
import com.plusme.live.R;

import app.cos.net.CosClient;
import app.core3.AppManager;
import app.album.task.AlbumLog;
import app.media2.MediaItem2;
import app.media2.MediaUtils;
import app.res.ResourceProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumViewModel extends ViewModel {

    /**
     * Resolved once at class load; queryVideos uses it as the selection when no folder is chosen,
     * and it is also the selection of its pre-R query.
     */
    public static final String videoSelection = CosClient.decryptF(new byte[]{}, new byte[]{});
    public static final String fileSelection;
    public static final String folderFileSelection;

    /**
     * Mutable static set from a string resource in the static block; loadFolders uses it as the
     * id, the name and the map key of the combined folder entry.
     */
    public static String allFolderName;

    public static final String TAG = "AlbumViewModel";
    /**
     * Bound, in this order, as the two arguments of videoSelection when queryVideos has no folder,
     * and on every pre-R video query.
     */
    public static final String[] videoSelectionArgs;

    /**
     * Empty arrays, set in the static block and passed as the projection of the file, image and
     * video queries.
     */
    public static final String[] fileProjection;
    public static final String[] imageProjection;
    public static final String[] videoProjection;

    /**
     * Used by loadAlbumFiles as the arguments of fileSelection when no folder is selected.
     */
    public static final String[] defaultFileArgs;

    /**
     * Its fifth slot starts as an empty string and is overwritten by loadAlbumFiles with the
     * selected folder name before each folder query, so the shared array holds the most recent
     * folder name.
     */
    public static final String[] folderFileArgs;

    /**
     * Holds the same four values as defaultFileArgs but is a separate array; it is used by
     * loadFolders and by the pre-R path of loadAlbumFiles.
     */
    public static final String[] fileArgs;

    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds this ViewModel; onCleared drops everything queued on it.
     */
    public final Handler handler = new Handler();
    /**
     * Volatile so that a flag set in onCleared on the main thread is visible to other threads that
     * read it.
     */
    public volatile boolean cleared;

    static {
        // The results of the calls that are not assigned are not kept.
        CosClient.decryptF(new byte[]{}, new byte[]{});
        fileSelection = CosClient.decryptF(new byte[]{}, new byte[]{});
        folderFileSelection = CosClient.decryptF(new byte[]{}, new byte[]{});
        CosClient.decryptF(new byte[]{}, new byte[]{});
        // Read from resources when the class loads, so the combined folder keeps the name that was
        // current at that moment.
        allFolderName = ResourceProvider.getInstance()
                .getString(R.string.iek);
        // Two fixed values that become the bound arguments of videoSelection; their order must
        // match the placeholders of that selection.
        videoSelectionArgs = new String[]{
                String.valueOf(6000),
                String.valueOf(600000)
        };
        fileProjection = new String[]{};
        imageProjection = new String[]{};
        videoProjection = new String[]{};
        CosClient.decryptF(new byte[]{}, new byte[]{});
        CosClient.decryptF(new byte[]{}, new byte[]{});
        CosClient.decryptF(new byte[]{}, new byte[]{});
        String.valueOf(1);
        String.valueOf(3);
        defaultFileArgs = new String[]{String.valueOf(1),
                String.valueOf(3),
                String.valueOf(6000),
                String.valueOf(600000)};
        // The fifth element is a placeholder that loadAlbumFiles fills with the folder name, so
        // folderFileSelection must expect exactly five arguments.
        folderFileArgs = new String[]{String.valueOf(1),
                String.valueOf(3),
                String.valueOf(6000),
                String.valueOf(600000),
                ""};
        fileArgs = new String[]{String.valueOf(1),
                String.valueOf(3),
                String.valueOf(6000),
                String.valueOf(600000)};
    }

    public AlbumViewModel() {
        new MutableLiveData<>();
        new MutableLiveData<>();
        new MutableLiveData<>();
        cleared = false;
    }

    /**
     * Accepts null, so callers can pass a cursor that was never opened; an exception from close is
     * printed and swallowed so that it cannot replace the result or the error of the finally block
     * that calls it.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns one list whose first element is the combined folder, followed by one AlbumFoldInfo
     * per distinct folder key, in the order each key is first met in the cursor. If the cursor is
     * null or an exception is thrown, the list built so far is returned, which is at least the
     * combined folder.
     */
    @NonNull
    public static List<AlbumFoldInfo> loadFolders(@NonNull Context context) {
        Uri url;
        Cursor cursor = null;
        List<AlbumFoldInfo> albumFolderInfos = new ArrayList<>();
        HashMap<String, AlbumFoldInfo> folderMap = new HashMap<>();
        // The combined entry is put into folderMap under allFolderName as well as into the result
        // list. A row whose folder key equals allFolderName is therefore counted into this same
        // entry, once as its folder and once as the total.
        AlbumFoldInfo allAlbumFolderInfo = new AlbumFoldInfo();
        allAlbumFolderInfo.setAlbumFileItemInfosList(new ArrayList<>());
        allAlbumFolderInfo.setFolderId(allFolderName);
        allAlbumFolderInfo.setFolderName(allFolderName);
        folderMap.put(allFolderName, allAlbumFolderInfo);
        albumFolderInfos.add(allAlbumFolderInfo);
        try {

            String sortByOrder = CosClient.decryptF(new byte[]{}, new byte[]{});

            String ImagesTABLE_NAME = CosClient.decryptF(new byte[]{}, new byte[]{});
            // The volume name passed here comes from decryptF; the resulting Files URI covers both
            // images and videos, which the loop then tells apart by type.
            url = MediaStore.Files.getContentUri(ImagesTABLE_NAME);
            // On this branch the selection, its arguments and the sort order go into a Bundle, and
            // the query uses the application's ContentResolver rather than the one from the
            // context argument.
            if (MediaUtils.isAndroidR()) {
                Bundle queryArgs = new Bundle();
                queryArgs.putString(CosClient.decryptF(new byte[]{}, new byte[]{}), fileSelection);
                queryArgs.putStringArray(CosClient.decryptF(new byte[]{}, new byte[]{}), fileArgs);
                queryArgs.putString(CosClient.decryptF(new byte[]{}, new byte[]{}), sortByOrder);

                cursor = AppManager.getApplication().getContentResolver().query(url,
                        fileProjection, queryArgs, null);

            } else {
                // This branch passes the same fileSelection, fileArgs and sort order through the
                // five-argument query on the caller's context.
                cursor = context.getContentResolver().query(
                        url,
                        fileProjection,
                        fileSelection,
                        fileArgs,
                        sortByOrder);
            }
            // With no cursor, the result holds only the empty combined folder, whose count is 0.
            if (cursor == null) {
                return albumFolderInfos;
            }
            int idCol = cursor.getColumnIndex(CosClient.decryptF(new byte[]{}, new byte[]{}));
            int folderCol = cursor.getColumnIndex(CosClient.decryptF(new byte[]{}, new byte[]{}));
            int widthCol = cursor.getColumnIndex(CosClient.decryptF(new byte[]{}, new byte[]{}));
            int displayNameCol = cursor.getColumnIndex(CosClient.decryptF(new byte[]{}, new byte[]{}));
            int titleCol = cursor.getColumnIndex(CosClient.decryptF(new byte[]{}, new byte[]{}));
            int durationCol = cursor.getColumnIndex(CosClient.decryptF(new byte[]{}, new byte[]{}));
            int createDataCol = cursor.getColumnIndex(CosClient.decryptF(new byte[]{}, new byte[]{}));
            int createTimeCol = cursor.getColumnIndex(CosClient.decryptF(new byte[]{}, new byte[]{}));
            int fileSizeCol = cursor.getColumnIndex(CosClient.decryptF(new byte[]{}, new byte[]{}));
            int modifyLastTimeCol = cursor.getColumnIndex(CosClient.decryptF(new byte[]{}, new byte[]{}));
            int mediaTypeCol = cursor.getColumnIndex(CosClient.decryptF(new byte[]{}, new byte[]{}));
            // Each column index is -1 when the cursor lacks that column, and each optional read
            // below is guarded by that check. idCol is read without a check.
            while (cursor.moveToNext()) {
                int sourceType = -1;
                if (mediaTypeCol != -1) {
                    sourceType = cursor.getInt(mediaTypeCol);
                }
                // A type value of 1 builds an ImageUriInfo and a value of 3 builds a MediaItem2.
                // Rows with any other value, or with no type column (sourceType stays -1), are
                // skipped and counted nowhere.
                if (sourceType == 1) {
                    ImageUriInfo imageUriInfo = new ImageUriInfo();
                    int imageId = cursor.getInt(idCol);
                    imageUriInfo.setId(imageId);

                    if (MediaUtils.isAndroidQ()) {
                        if (displayNameCol != -1) {

                            imageUriInfo.fileName = cursor.getString(displayNameCol);
                        }
                    } else {
                        if (titleCol != -1) {
                            String filePath = cursor.getString(titleCol);
                            imageUriInfo.fileName = filePath;

                        }
                    }
                    // The item URI is rebuilt from the row id on the Images collection, whatever
                    // Files URI was queried.
                    Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageUriInfo.getId());

                    imageUriInfo.setUri(contentUri);

                    if (createDataCol != -1) {
                        imageUriInfo.title = cursor.getString(createDataCol);
                    }
                    if (createTimeCol != -1) {
                        imageUriInfo.folderName = cursor.getString(createTimeCol);
                    }
                    if (fileSizeCol != -1) {
                        imageUriInfo.modifyLastTime = cursor.getLong(fileSizeCol);
                    }
                    if (modifyLastTimeCol != -1) {
                        imageUriInfo.createdTime = cursor.getLong(modifyLastTimeCol);
                    }
                    if (folderCol != -1) {
                        String size = cursor.getString(folderCol);
                        imageUriInfo.setSize(size);
                    }
                    if (widthCol != -1) {
                        imageUriInfo.setWidth(cursor.getString(widthCol));
                    }

                    // Images are grouped by folderName, which is read through createTimeCol; if
                    // that column is absent the key is null, and HashMap puts all such rows under
                    // one null-keyed folder.
                    AlbumFoldInfo albumFolderInfo = folderMap.get(imageUriInfo.folderName);
                    if (albumFolderInfo == null) {
                        albumFolderInfo = new AlbumFoldInfo();
                        folderMap.put(imageUriInfo.folderName, albumFolderInfo);
                        ArrayList<Object> mediaItemInfos = new ArrayList<>();
                        albumFolderInfo.setAlbumFileItemInfosList(mediaItemInfos);
                        mediaItemInfos.add(imageUriInfo);
                        albumFolderInfos.add(albumFolderInfo);
                    }

                    // Id and name are rewritten with the same key on every row of the folder, so
                    // both always equal the grouping key.
                    albumFolderInfo.setFolderId(imageUriInfo.folderName);

                    albumFolderInfo.setFolderName(imageUriInfo.folderName);
                    // Counts grow per row, but a folder's item list only ever holds the first item
                    // seen for it. For example, three images in folder A then one video in B give
                    // A a count of 3 with one item, B a count of 1 with one item, and a combined
                    // count of 4.
                    albumFolderInfo.setFileCount(albumFolderInfo.getFileCount() + 1);

                    allAlbumFolderInfo.setFileCount(allAlbumFolderInfo.getFileCount() + 1);
                    // The combined count reaches 1 only on the first image or video accepted, so
                    // the combined list holds just that single item.
                    if (allAlbumFolderInfo.getFileCount() == 1) {
                        allAlbumFolderInfo.getAlbumFileItemInfosList().add(imageUriInfo);
                    }
                } else if (sourceType == 3) {
                    // The video branch mirrors the image branch, but the id is kept through
                    // setIndex and the URI is built on the Video collection.
                    MediaItem2 albumFileItemInfo = new MediaItem2();
                    albumFileItemInfo.setIndex(cursor.getInt(idCol));
                    if (MediaUtils.isAndroidQ()) {
                        if (displayNameCol != -1) {
                            String data = cursor.getString(displayNameCol);
                        }
                    } else {
                        if (titleCol != -1) {
                            String data = cursor.getString(titleCol);
                        }
                    }
                    Uri CONTENT_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

                    // getIndex must return the id set just above for this URI to point at the
                    // right video.
                    albumFileItemInfo.setUri(ContentUris.withAppendedId(CONTENT_URI, albumFileItemInfo.getIndex())
                    );

                    if (createDataCol != -1) {
                        String filePath = cursor.getString(createDataCol);
                    }
                    if (createTimeCol != -1) {
                        albumFileItemInfo.title = cursor.getString(createTimeCol);
                    }
                    if (fileSizeCol != -1) {
                        albumFileItemInfo.createdTime = cursor.getLong(fileSizeCol);
                    }
                    if (modifyLastTimeCol != -1) {
                        cursor.getLong(modifyLastTimeCol);
                    }

                    if (folderCol != -1) {
                        albumFileItemInfo.setType(cursor.getInt(folderCol));
                    }

                    if (widthCol != -1) {
                        albumFileItemInfo.setWidth(cursor.getInt(widthCol));
                    }

                    if (durationCol != -1) {
                        albumFileItemInfo.setDuration(cursor.getLong(durationCol));
                    }

                    // Videos are grouped by title, which is read through the same createTimeCol
                    // that fills folderName for images. An image and a video with the same value
                    // therefore land in one shared folder.
                    AlbumFoldInfo albumFolderInfo = folderMap.get(albumFileItemInfo.title);
                    if (albumFolderInfo == null) {
                        albumFolderInfo = new AlbumFoldInfo();
                        folderMap.put(albumFileItemInfo.title, albumFolderInfo);

                        ArrayList<Object> mediaItemInfos = new ArrayList<>();
                        albumFolderInfo.setAlbumFileItemInfosList(mediaItemInfos);
                        mediaItemInfos.add(albumFileItemInfo);
                        albumFolderInfos.add(albumFolderInfo);
                    }
                    albumFolderInfo.setFolderId(albumFileItemInfo.title);

                    albumFolderInfo.setFolderName(albumFileItemInfo.title);
                    albumFolderInfo.setFileCount(albumFolderInfo.getFileCount() + 1);
                    allAlbumFolderInfo.setFileCount(allAlbumFolderInfo.getFileCount() + 1);
                    if (allAlbumFolderInfo.getFileCount() == 1) {
                        allAlbumFolderInfo.getAlbumFileItemInfosList().add(albumFileItemInfo);
                    }
                }

            }
        } catch (Exception e) {
            // Any exception inside the loop stops the scan; the third argument is passed through
            // to AlbumLog, and the partially filled folder list is still returned after the cursor
            // is closed.
            AlbumLog.logException(TAG, e, true);
        } finally {
            closeCursor(cursor);
        }
        return albumFolderInfos;
    }
    /**
     * Returns one page of mixed ImageUriInfo and MediaItem2 objects. offset is the number of rows
     * to skip and currentFileCount is the page size. When the selected folder has a non-empty
     * name, rows are also filtered in Java against that name after the query.
     */
    @NonNull
    public static ArrayList<Object> loadAlbumFiles(@NonNull Context context,
                                                   @Nullable AlbumFoldInfo selectedAlbumFolderInfo,
                                                   String sortKey, int offset, int currentFileCount) {

        ArrayList<Object> albumFileItemInfos = new ArrayList<>();
        String currentSelectedFolderId = null;
        Cursor cursor = null;
        // A null folder, or one whose name is null or empty, means no folder filter: the Java
        // check below then adds every image and video row.
        if (selectedAlbumFolderInfo != null) {
            currentSelectedFolderId = selectedAlbumFolderInfo.getFolderName();
        }

        try {
            String selection = "";
            String[] selectionArgs= null;
            if(!TextUtils.isEmpty(currentSelectedFolderId)){
                selection = folderFileSelection;
                selectionArgs =folderFileArgs ;
                // This writes into the static folderFileArgs array itself rather than a copy, so
                // the folder name stays in that array after the call returns.
                selectionArgs[4] = currentSelectedFolderId;
            }else{
                selection = fileSelection;
                selectionArgs = defaultFileArgs;

            }

            Uri queryUri = MediaStore.Files.getContentUri(CosClient.decryptF(new byte[]{}, new byte[]{}));
            // Offset and page size go into the Bundle as separate integers on this branch. Both
            // are passed unchanged, so a zero page size is handed to the provider as is.
            if (MediaUtils.isAndroidR()) {
                Bundle queryArgs = new Bundle();
                queryArgs.putString(CosClient.decryptF(new byte[]{}, new byte[]{}), selection);
                queryArgs.putStringArray(CosClient.decryptF(new byte[]{}, new byte[]{}), selectionArgs);
                queryArgs.putString(CosClient.decryptF(new byte[]{}, new byte[]{}), sortKey);
                queryArgs.putInt(CosClient.decryptF(new byte[]{}, new byte[]{}), offset);
                queryArgs.putInt(CosClient.decryptF(new byte[]{}, new byte[]{}), currentFileCount);

                cursor = AppManager.getApplication().getContentResolver().query(queryUri,
                        fileProjection, queryArgs, null);

            } else {
                // This branch always uses fileSelection and fileArgs, so any folder narrowing here
                // comes only from the Java check in the loop. The sort string is sortKey, a
                // decrypted piece, the page size, another piece, then the offset. For example, a
                // page size of 30 and an offset of 60 give sortKey + piece + "30" + piece + "60".
                cursor = context.getContentResolver().query(
                        queryUri,
                        fileProjection,
                        fileSelection,
                        fileArgs,
                        sortKey + CosClient.decryptF(new byte[]{}, new byte[]{}) + currentFileCount + CosClient.decryptF(new byte[]{}, new byte[]{}) + offset);
            }
            // A null cursor yields an empty page rather than null, matching the @NonNull contract.
            if (cursor == null) {
                return albumFileItemInfos;
            }
            int idCol = cursor.getColumnIndex(CosClient.decryptF(new byte[]{}, new byte[]{}));
            int folderCol = cursor.getColumnIndex(CosClient.decryptF(new byte[]{}, new byte[]{}));
            int widthCol = cursor.getColumnIndex(CosClient.decryptF(new byte[]{}, new byte[]{}));
            int displayNameCol = cursor.getColumnIndex(CosClient.decryptF(new byte[]{}, new byte[]{}));
            int titleCol = cursor.getColumnIndex(CosClient.decryptF(new byte[]{}, new byte[]{}));
            int durationCol = cursor.getColumnIndex(CosClient.decryptF(new byte[]{}, new byte[]{}));
            int createDataCol = cursor.getColumnIndex(CosClient.decryptF(new byte[]{}, new byte[]{}));
            int createTimeCol = cursor.getColumnIndex(CosClient.decryptF(new byte[]{}, new byte[]{}));
            int fileSizeCol = cursor.getColumnIndex(CosClient.decryptF(new byte[]{}, new byte[]{}));
            int modifyLastTimeCol = cursor.getColumnIndex(CosClient.decryptF(new byte[]{}, new byte[]{}));
            int mediaTypeCol = cursor.getColumnIndex(CosClient.decryptF(new byte[]{}, new byte[]{}));
            // Column lookups and type dispatch match loadFolders, so the same row becomes the same
            // kind of object in both methods.
            while (cursor.moveToNext()) {
                int sourceType = -1;
                if (mediaTypeCol != -1) {
                    sourceType = cursor.getInt(mediaTypeCol);
                }
                if (sourceType == 1) {
                    ImageUriInfo imageUriInfo = new ImageUriInfo();
                    int imageId = cursor.getInt(idCol);
                    imageUriInfo.setId(imageId);

                    if (MediaUtils.isAndroidQ()) {
                        if (displayNameCol != -1) {

                            imageUriInfo.fileName = cursor.getString(displayNameCol);
                        }
                    } else {
                        if (titleCol != -1) {
                            String filePath = cursor.getString(titleCol);
                            imageUriInfo.fileName = filePath;

                        }
                    }
                    Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageUriInfo.getId());
                    imageUriInfo.setUri(contentUri);

                    if (createDataCol != -1) {
                        imageUriInfo.title = cursor.getString(createDataCol);
                    }
                    if (createTimeCol != -1) {
                        imageUriInfo.folderName = cursor.getString(createTimeCol);
                    }
                    if (fileSizeCol != -1) {
                        imageUriInfo.modifyLastTime = cursor.getLong(fileSizeCol);
                    }
                    if (modifyLastTimeCol != -1) {
                        imageUriInfo.createdTime = cursor.getLong(modifyLastTimeCol);
                    }

                    if (folderCol != -1) {
                        String size = cursor.getString(folderCol);
                        imageUriInfo.setSize(size);
                    }
                    if (widthCol != -1) {
                        imageUriInfo.setWidth(cursor.getString(widthCol));
                    }
                    // Images are matched on folderName, the same key loadFolders groups them by,
                    // so a folder taken from loadFolders selects the same images here.
                    if(TextUtils.isEmpty(currentSelectedFolderId)){
                        albumFileItemInfos.add(imageUriInfo);
                    }else{
                        if(currentSelectedFolderId.equals(imageUriInfo.folderName)){
                            albumFileItemInfos.add(imageUriInfo);
                        }
                    }

                } else if (sourceType == 3) {
                    // Only id, URI, title, created time, type, width and duration are stored on
                    // the video item; the other values read in this branch are not kept.
                    MediaItem2 mediaItemInfo = new MediaItem2();
                    mediaItemInfo.setIndex(cursor.getInt(idCol));
                    if (MediaUtils.isAndroidQ()) {
                        if (displayNameCol != -1) {
                            String data = cursor.getString(displayNameCol);
                        }
                    } else {
                        if (titleCol != -1) {
                            String data = cursor.getString(titleCol);
                        }
                    }
                    Uri CONTENT_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    mediaItemInfo.setUri(ContentUris.withAppendedId(CONTENT_URI, mediaItemInfo.getIndex())
                    );
                    if (createDataCol != -1) {
                        String filePath = cursor.getString(createDataCol);
                    }
                    if (createTimeCol != -1) {
                       String title = cursor.getString(createTimeCol);
                        mediaItemInfo.title = title;
                    }
                    if (fileSizeCol != -1) {
                        mediaItemInfo.createdTime = cursor.getLong(fileSizeCol);
                    }
                    if (modifyLastTimeCol != -1) {
                        long modifyLastTime = cursor.getLong(modifyLastTimeCol);
                    }

                    if (folderCol != -1) {
                        int mediaType = cursor.getInt(folderCol);
                        mediaItemInfo.setType(mediaType);
                    }

                    if (widthCol != -1) {

                        int width = cursor.getInt(widthCol);
                        mediaItemInfo.setWidth(width);
                    }
                    if (durationCol != -1) {
                        long duration = cursor.getLong(durationCol);
                        mediaItemInfo.setDuration(duration);
                    }


                    // Videos are matched on title, the key loadFolders uses to group them.
                    if(TextUtils.isEmpty(currentSelectedFolderId)){
                        albumFileItemInfos.add(mediaItemInfo);
                    }else{
                        if(currentSelectedFolderId.equals(mediaItemInfo.title)){
                            albumFileItemInfos.add(mediaItemInfo);
                        }
                    }
                }

            }
        } catch (Exception e) {
            // On failure the items collected before the exception are returned, so a page may be
            // shorter than currentFileCount.
            AlbumLog.logException(TAG, e, true);
        } finally {
            closeCursor(cursor);
        }
        return albumFileItemInfos;
    }



    /**
     * Returns one page of MediaItem2 objects from the Video collection, filling a thumbnail bitmap
     * or a cover URI for each. Like loadAlbumFiles, it filters by folder name again in Java after
     * the query.
     */
    public static ArrayList<MediaItem2> queryVideos(@NonNull Context context,
                                                    @Nullable AlbumFoldInfo selectedAlbumFolderInfo,
                                                    String sortKey, int offset,
                                                    int currentFileCount) {
        ArrayList<MediaItem2> mediaItemInfos = new ArrayList<>();
        Cursor cursor = null;
        String currentSelectedFolderId = null;
        if (selectedAlbumFolderInfo != null) {
            currentSelectedFolderId = selectedAlbumFolderInfo.getFolderName();
        }
        try {
            String selection = "";
            String[] selectionArgs= null;
            // The folder branch is taken whenever the name is non-null, even when it is empty. The
            // Java filter below treats an empty name as no filter, so in that case only the query
            // itself narrows the rows.
            if(selectedAlbumFolderInfo!= null && selectedAlbumFolderInfo.getFolderName()!=null){
                selection = CosClient.decryptF(new byte[]{}, new byte[]{});
                selectionArgs = new String[]{
                        String.valueOf(6000),
                        String.valueOf(600000),
                        selectedAlbumFolderInfo.getFolderName()
                };
            }else{
                // videoSelectionArgs is the shared static array; this method only reads it.
                selection = videoSelection;
                selectionArgs = videoSelectionArgs;
            }

            // Unlike loadFolders, this method tests the SDK level directly and always uses the
            // resolver of the context passed in.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Bundle queryArgs = new Bundle();
                queryArgs.putString(CosClient.decryptF(new byte[]{}, new byte[]{}), selection);
                queryArgs.putStringArray(CosClient.decryptF(new byte[]{}, new byte[]{}), selectionArgs);
                queryArgs.putString(CosClient.decryptF(new byte[]{}, new byte[]{}), sortKey);
                queryArgs.putInt(CosClient.decryptF(new byte[]{}, new byte[]{}), offset);
                queryArgs.putInt(CosClient.decryptF(new byte[]{}, new byte[]{}), currentFileCount);

                cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        videoProjection, queryArgs, null);

            } else {
                // The pre-R branch ignores the selection chosen above and always queries with
                // videoSelection and videoSelectionArgs. The page size and offset are appended to
                // the sort key in the same order as in loadAlbumFiles.
                cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        videoProjection, videoSelection, videoSelectionArgs,
                        sortKey + CosClient.decryptF(new byte[]{}, new byte[]{}) + currentFileCount + CosClient.decryptF(new byte[]{}, new byte[]{}) + offset);
            }
            if (cursor == null) {
                return mediaItemInfos;
            }

            int idCol = cursor.getColumnIndex(CosClient.decryptF(new byte[]{}, new byte[]{}));
            int durationCol = cursor.getColumnIndex(CosClient.decryptF(new byte[]{}, new byte[]{}));
            int mediaTypeCol = cursor.getColumnIndex(CosClient.decryptF(new byte[]{}, new byte[]{}));
            int widthCol = cursor.getColumnIndex(CosClient.decryptF(new byte[]{}, new byte[]{}));
            int titleCol = cursor.getColumnIndex(CosClient.decryptF(new byte[]{}, new byte[]{}));
            // The five column indexes are used without a -1 check. Any exception raised while
            // reading a row lands in the outer catch, which ends the whole page early.
            while (cursor.moveToNext()) {
                MediaItem2 mediaItemInfo = new MediaItem2();
                mediaItemInfo.setIndex(cursor.getInt(idCol));
                mediaItemInfo.setDuration(cursor.getLong(durationCol));
                mediaItemInfo.setType(cursor.getInt(mediaTypeCol));
                mediaItemInfo.setWidth(cursor.getInt(widthCol));


                mediaItemInfo.setUri(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaItemInfo.getIndex())
                );

                mediaItemInfo.setTitle(cursor.getString(titleCol));
                // From Q on, a thumbnail of at most 240 by 240 is decoded for each row. Anything
                // this throws is caught only by the outer catch, so one failing thumbnail stops
                // the page at the items already added.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Size thumbnailSize = new Size(240, 240);
                    // The null third argument passes no CancellationSignal, so the decode cannot
                    // be cancelled from here.
                    Bitmap thumb = context.getContentResolver().loadThumbnail(
                            mediaItemInfo.getUri(), thumbnailSize, null);
                    if (thumb != null) {
                        mediaItemInfo.setThumbnail(thumb);
                    } else {
                        mediaItemInfo.setThumbnail(null);
                    }
                } else {

                    // Before Q, the older Thumbnails API is asked for a MICRO_KIND bitmap keyed by
                    // the row id.
                    Bitmap videoBitmap = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), mediaItemInfo.getIndex(), MediaStore.Video.Thumbnails.MICRO_KIND, null);
                    // When no bitmap comes back, a thumbnail row is looked up instead, using a
                    // decrypted selection prefix joined with the video URI string. Its id is
                    // stored both through setHeight and as the id in the cover URI, which is built
                    // on the Video media collection.
                    if(videoBitmap == null){
                        String projection[] = {};

                        Cursor cursor1 =null;
                        try {
                          cursor1 = context.getContentResolver()
                                    .query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                                            projection,
                                            CosClient.decryptF(new byte[]{}, new byte[]{}) + mediaItemInfo.getUri(), null, null);

                            if (cursor1 != null) {
                                if (cursor1.moveToFirst()) {
                                    int thumbIdCol = cursor1.getColumnIndex(CosClient.decryptF(new byte[]{},
                                            new byte[]{}));
                                    if(thumbIdCol != -1){
                                        int thumbId = cursor1.getInt(thumbIdCol);
                                        mediaItemInfo.setHeight(thumbId);
                                        Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,thumbId);
                                        mediaItemInfo.setCoverUri(uri);
                                    }
                                }
                            }
                        }catch (Exception e){
                            // This inner catch keeps a failed thumbnail lookup from ending the
                            // page; the video is still added, just without a cover.
                            e.printStackTrace();
                            AlbumLog.logDebug(TAG , CosClient.decryptF(new byte[]{}, new byte[]{})+e);
                        }finally {
                            closeCursor(cursor1);
                        }
                    }else{
                        mediaItemInfo.setThumbnail(videoBitmap);
                    }

                    // Logged only on the pre-Q branch. At this point height holds the thumbnail
                    // id, if one was found.
                    AlbumLog.logDebugDetail(CosClient.decryptF(new byte[]{}, new byte[]{}),
                            CosClient.decryptF(new byte[]{}, new byte[]{})+mediaItemInfo.getWidth()
                                    +CosClient.decryptF(new byte[]{}, new byte[]{})+mediaItemInfo.getHeight()
                                    +CosClient.decryptF(new byte[]{}, new byte[]{})+mediaItemInfo.getDuration()
                                    +CosClient.decryptF(new byte[]{}, new byte[]{})+mediaItemInfo.getUri()
                                    +CosClient.decryptF(new byte[]{}, new byte[]{})+mediaItemInfo.getCoverUri()
                                    +CosClient.decryptF(new byte[]{}, new byte[]{})+mediaItemInfo.getType());
                }

                // The title read from titleCol is the key compared here, the same value that
                // setTitle stored above.
                if(TextUtils.isEmpty(currentSelectedFolderId)){
                    mediaItemInfos.add(mediaItemInfo);
                }else{
                    if(currentSelectedFolderId.equals(mediaItemInfo.title)){
                        mediaItemInfos.add(mediaItemInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AlbumLog.logDebug(TAG , CosClient.decryptF(new byte[]{}, new byte[]{})+e);
        } finally {
            closeCursor(cursor);
        }
        return mediaItemInfos;
    }

    /**
     * Returns one page of ImageUriInfo objects from the Images collection. bucketId is passed
     * where the other methods pass a sort key, and offset and currentFileCount are the skip count
     * and page size. No Java filtering follows the query.
     */
    public static ArrayList<ImageUriInfo> queryImages(@NonNull Context context,
                                                      @Nullable AlbumFoldInfo albumFolderInfo,
                                                      String bucketId, int offset, int currentFileCount) {
        ArrayList<ImageUriInfo> mediaItemInfos = new ArrayList<>();
        Cursor cursor = null;
        String whereArgs = null;
        String whereBucketId[] = null;
        // With a folder whose name is non-null, a one-argument selection is bound to that name;
        // otherwise selection and arguments both stay null and the query covers every image.
        if (albumFolderInfo != null && albumFolderInfo.getFolderName() != null) {
            whereArgs = CosClient.decryptF(new byte[]{}, new byte[]{});
            whereBucketId = new String[]{albumFolderInfo.getFolderName()};
        }
        try {
            // The Bundle keys come from decryptF. The selection and its arguments are stored even
            // when null, and a null selection leaves the query unfiltered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Bundle queryArgs = new Bundle();
                queryArgs.putString(CosClient.decryptF(new byte[]{}, new byte[]{}), bucketId);
                queryArgs.putInt(CosClient.decryptF(new byte[]{}, new byte[]{}), offset);
                queryArgs.putInt(CosClient.decryptF(new byte[]{-101, 104, -98, 116, -107, 111, -98, 60, -117, 115, -97, 116, -125, 43, -101, 116, -99, 43, -106, 111, -105, 111, -114}, new byte[]{}), currentFileCount);
                queryArgs.putString(CosClient.decryptF(new byte[]{}, new byte[]{}), whereArgs);
                queryArgs.putStringArray(CosClient.decryptF(new byte[]{}, new byte[]{}), whereBucketId);

                cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        imageProjection, queryArgs, null);

            } else {
                // The sort string is built as bucketId, a decrypted piece, the page size, another
                // piece, then the offset. A null bucketId becomes the text "null" in that string.
                cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        imageProjection, whereArgs, whereBucketId,
                        bucketId + CosClient.decryptF(new byte[]{}, new byte[]{}) + currentFileCount + CosClient.decryptF(new byte[]{}, new byte[]{}) + offset);
            }
            if (cursor == null) {
                return mediaItemInfos;
            }
            int idCol = cursor.getColumnIndex(CosClient.decryptF(new byte[]{}, new byte[]{}));
            int folderCol = cursor.getColumnIndex(CosClient.decryptF(new byte[]{}, new byte[]{}));
            int widthCol = cursor.getColumnIndex(CosClient.decryptF(new byte[]{}, new byte[]{}));
            int displayNameCol = cursor.getColumnIndex(CosClient.decryptF(new byte[]{}, new byte[]{}));
            int titleCol = cursor.getColumnIndex(CosClient.decryptF(new byte[]{}, new byte[]{}));
            int durationCol = cursor.getColumnIndex(CosClient.decryptF(new byte[]{}, new byte[]{}));
            int createDataCol = cursor.getColumnIndex(CosClient.decryptF(new byte[]{}, new byte[]{}));
            int createTimeCol = cursor.getColumnIndex(CosClient.decryptF(new byte[]{}, new byte[]{}));
            int fileSizeCol = cursor.getColumnIndex(CosClient.decryptF(new byte[]{}, new byte[]{}));
            // The column handles fill different fields than in loadFolders: durationCol fills
            // title, createDataCol fills folderName, createTimeCol fills modifyLastTime and
            // fileSizeCol fills createdTime.
            while (cursor.moveToNext()) {
                ImageUriInfo albumFileItemInfo = new ImageUriInfo();
                int selectedAlbumFolderFileId = cursor.getInt(idCol);
                albumFileItemInfo.setId(selectedAlbumFolderFileId);

                if (MediaUtils.isAndroidQ()) {
                    if (displayNameCol != -1) {

                        albumFileItemInfo.fileName = cursor.getString(displayNameCol);
                    }
                } else {
                    if (titleCol != -1) {
                        String filePath = cursor.getString(titleCol);
                        albumFileItemInfo.fileName = filePath;
                    }
                }
                Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, albumFileItemInfo.getId());
                albumFileItemInfo.setUri(contentUri);

                if (durationCol != -1) {
                    albumFileItemInfo.title = cursor.getString(durationCol);
                }
                if (createDataCol != -1) {
                    albumFileItemInfo.folderName = cursor.getString(createDataCol);
                }
                if (createTimeCol != -1) {
                    albumFileItemInfo.modifyLastTime = cursor.getLong(createTimeCol);
                }
                if (fileSizeCol != -1) {
                    albumFileItemInfo.createdTime = cursor.getLong(fileSizeCol);
                }

                if (folderCol != -1) {
                    albumFileItemInfo.setSize(cursor.getString(folderCol));
                }
                if (widthCol != -1) {
                    albumFileItemInfo.setWidth(cursor.getString(widthCol));
                }
                // Every row is added, with no type check, because the query runs on the Images
                // collection only.
                mediaItemInfos.add(albumFileItemInfo);
            }
        } catch (Exception e) {
            // The exception is printed and logged at debug level, and the rows already read are
            // returned.
            e.printStackTrace();
            AlbumLog.logDebug(TAG , CosClient.decryptF(new byte[]{}, new byte[]{})+e);
        } finally {
            closeCursor(cursor);
        }
        return mediaItemInfos;
    }

    /**
     * Runs when the owning scope clears the ViewModel; the static loaders keep no reference to the
     * instance, so this only affects the flag and the handler.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        // Setting the flag before draining the handler lets code that checks cleared skip work
        // once the queue is emptied.
        cleared = true;
        // A null token removes every pending callback and message posted to this handler, not just
        // those posted with a particular token.
        handler.removeCallbacksAndMessages(null);
    }
}
