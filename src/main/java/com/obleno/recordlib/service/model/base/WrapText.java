package com.obleno.recordlib.service.model.base;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A text sticker: the bitmap drawn from its text, colour and size. After an edit it stays centred
 * where it stood before. It is handed to the text editor in a bundle.
 */
public class WrapText extends WrapBitmap implements Parcelable {
    public static final Creator<WrapText> CREATOR = new Creator<WrapText>() {
        @Override
        public WrapText createFromParcel(Parcel in) {
            WrapText text = new WrapText(in.readString(), in.readInt(), in.readInt(),
                    (Bitmap) in.readParcelable(Bitmap.class.getClassLoader()));
            text.setLoc((Rect) in.readParcelable(Rect.class.getClassLoader()));
            text.touchLoc = in.readParcelable(Rect.class.getClassLoader());
            text.scale = in.readFloat();
            text.rotate = in.readFloat();
            text.lastRotate = in.readFloat();
            text.oldCenterX = in.readInt();
            text.oldCenterY = in.readInt();
            return text;
        }

        @Override
        public WrapText[] newArray(int size) {
            return new WrapText[size];
        }
    };

    public String text;
    public int color;
    public int size;
    public int oldCenterX;
    public int oldCenterY;

    public WrapText(String text, int color, int size, Bitmap bitmap) {
        super(bitmap);
        this.text = text;
        this.color = color;
        this.size = size;
    }

    @Override
    public WrapBitmap copy() {
        WrapText copy = new WrapText(text, color, size, bitmap);
        copyTo(copy);
        copy.oldCenterX = oldCenterX;
        copy.oldCenterY = oldCenterY;
        return copy;
    }

    @Override
    public boolean isFromText() {
        return true;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setOldCenterX(int oldCenterX) {
        this.oldCenterX = oldCenterX;
    }

    public void setOldCenterY(int oldCenterY) {
        this.oldCenterY = oldCenterY;
    }

    /**
     * Takes the redrawn bitmap and centres it where the old one stood.
     */
    public void updateBitmap(Bitmap bitmap) {
        setBitmap(bitmap);
        if (bitmap != null) {
            int left = oldCenterX - bitmap.getWidth() / 2;
            int top = oldCenterY - bitmap.getHeight() / 2;
            setLoc(new Rect(left, top, left + bitmap.getWidth(), top + bitmap.getHeight()));
        }
        setUpdate(false);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(color);
        dest.writeInt(size);
        dest.writeParcelable(bitmap, flags);
        dest.writeParcelable(loc, flags);
        dest.writeParcelable(touchLoc, flags);
        dest.writeFloat(scale);
        dest.writeFloat(rotate);
        dest.writeFloat(lastRotate);
        dest.writeInt(oldCenterX);
        dest.writeInt(oldCenterY);
    }
}
