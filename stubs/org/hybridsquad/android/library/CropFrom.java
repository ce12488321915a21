// Small working replacement for the crop library's CropFrom (org.hybridsquad.android.library), which no
// registry serves: the screens a crop is started from, each with the code handed through the crop flow.
package org.hybridsquad.android.library;

public enum CropFrom {
    CropFromEditAttrib(1),
    CropFromGroupEdit(2),
    CropFromUpLive(3),
    CropFromUpLivePrepare(4),
    CropFromUploadCover(5),
    CropFromUserAppeal(6);

    private final int cropFrom;

    CropFrom(int cropFrom) {
        this.cropFrom = cropFrom;
    }

    public int getCropFrom() {
        return cropFrom;
    }
}
