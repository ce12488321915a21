package com.im.imlogic.uploader;

import java.io.File;

/**
 * 一次文件上传的参数、进度和各阶段的时间
 */
public class IMUploaderContext {
    public String mUserID;
    public String mAppID;
    public String mAppKey;
    public String mServiceName;
    public String mFileType;
    public String mFileSuffix;
    public String mLocalFileName;
    public String mLocalFileMD5;
    /**
     * 上传结束后删除本地文件（压缩后的临时图片）
     */
    public boolean mDeleteOnDone;
    public long mFileSize;
    public long mCompleted;
    public String mTransmitError;
    public IMUploadTokenModel mUploadModel;
    public IMUploadListener mListener;
    public long mBeginQueryTokenTimestamp;
    public long mEndQueryTokenTimestamp;
    public long mBeginUploadTimestamp;
    public long mEndUploadTimestamp;
    public long mBeginUploadDataTimestamp;
    public long mEndUploadDataTimestamp;

    public boolean invalid() {
        return mLocalFileName == null || mLocalFileName.isEmpty() || mListener == null;
    }

    public boolean isCompleted() {
        return mFileSize > 0 && mCompleted >= mFileSize;
    }

    public void callbackProgress() {
        if (mListener != null) {
            mListener.onIMUploadProgress(this);
        }
    }

    public void callbackSuccessed() {
        deleteIfNeeded();
        if (mListener != null) {
            mListener.onIMUploadSuccessed(this);
        }
    }

    public void callbackFailed(int errorCode, String errorMessage, int retryCount, String requestUrl) {
        deleteIfNeeded();
        if (mListener != null) {
            mListener.onIMUploadFailed(this, errorCode, errorMessage, retryCount, requestUrl);
        }
    }

    public final void deleteIfNeeded() {
        if (mDeleteOnDone && mLocalFileName != null) {
            new File(mLocalFileName).delete();
        }
    }
}
