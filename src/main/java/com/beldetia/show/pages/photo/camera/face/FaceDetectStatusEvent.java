package com.beldetia.show.pages.photo.camera.face;

/**
 * 人脸检测状态事件：贴纸渲染时检测到人脸与否变化时发出。
 */
public class FaceDetectStatusEvent {
    public boolean isFaceDetected;
}
