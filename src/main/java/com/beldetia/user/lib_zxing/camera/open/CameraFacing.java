package com.beldetia.user.lib_zxing.camera.open;

// Which way a camera faces, in the order of Camera.CameraInfo's facing values
public enum CameraFacing {
    BACK,
    FRONT
}
