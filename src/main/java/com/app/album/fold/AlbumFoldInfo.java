package com.app.album.fold;

import java.util.List;

/**
 * One folder of the album: its id and name, how many files it holds and the items loaded for it.
 */
public class AlbumFoldInfo {

    private String folderId;
    private String folderName;
    private int fileCount;
    private List<Object> albumFileItemInfosList;

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getFileCount() {
        return fileCount;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public List<Object> getAlbumFileItemInfosList() {
        return albumFileItemInfosList;
    }

    public void setAlbumFileItemInfosList(List<Object> albumFileItemInfosList) {
        this.albumFileItemInfosList = albumFileItemInfosList;
    }
}
