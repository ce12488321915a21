/*
 * An AppCompat image view that, before drawing, inspects the bitmap behind a BitmapDrawable and
 * throws a RuntimeException naming the view and up to five of its ancestors when the bitmap is
 * recycled, or is non-premultiplied ARGB_8888 with alpha. onDraw hands the bitmap to
 * validateBitmap only while checkEnabled is false, which each constructor sets. describeView and
 * describeAncestor build the id, resource entry name and class name text for that message, keeping
 * decoded default text when a lookup fails. On API 27 a recycled bitmap is skipped silently
 * instead of throwing.
 */
package app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;
import app.dialog15.DebugFlags;
import app.res.ResourceProvider;
import app.text.TextBuilder;

public class BitmapGuardImageView extends AppCompatImageView {
    /**
     * While false, onDraw validates the bitmap; set it true to draw with no checks.
     */
    public boolean checkEnabled;
    public static final String TAG;

    static {
        byte[] data = {123};
        byte[] key = {57, 27};
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % 2]);
        }
        // The one data byte is XORed with key[0]; key[1] is never reached for a single byte.
        TAG = new String(data, StandardCharsets.UTF_8);
    }

    public BitmapGuardImageView(Context context) {
        super(context);
        this.checkEnabled = false;
    }

    // Describes the ancestor at the given depth: its id, resource entry name and class name.
    public static String describeAncestor(int level, View view) {
        byte[] nameData = {};
        byte[] nameKey = {107, -103};
        for (int i = 0; i < 4; i++) {
            nameData[i] = (byte) (nameData[i] ^ nameKey[i % 2]);
        }
        String entryName = new String(nameData, StandardCharsets.UTF_8);
        byte[] classData = {};
        byte[] classKey = {-65, -18};
        for (int i = 0; i < 4; i++) {
            classData[i] = (byte) (classData[i] ^ classKey[i % 2]);
        }
        String className = new String(classData, StandardCharsets.UTF_8);
        ViewParent parent = null;
        int parentId = -1;
        try {
            // Level 0 is the direct parent and level 6 the seventh ancestor; any other level
            // leaves parent null, so the defaults and id -1 come back. A chain that runs past the
            // root hits a null getParent and throws NullPointerException, caught below with the
            // same defaults.
            switch (level) {
                case 0:
                    parent = view.getParent();
                    break;
                case 1:
                    parent = view.getParent().getParent();
                    break;
                case 2:
                    parent = view.getParent().getParent().getParent();
                    break;
                case 3:
                    parent = view.getParent().getParent().getParent().getParent();
                    break;
                case 4:
                    parent = view.getParent().getParent().getParent().getParent().getParent();
                    break;
                case 5:
                    parent = view.getParent().getParent().getParent().getParent().getParent().getParent();
                    break;
                case 6:
                    parent = view.getParent().getParent().getParent().getParent().getParent().getParent().getParent();
                    break;
                default:
                    parent = null;
                    break;
            }
            // Parents that are not ViewGroups, such as the view root at the top of a hierarchy,
            // keep the default name text and id -1.
            if (parent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) parent;
                parentId = viewGroup.getId();
                className = viewGroup.getClass().getSimpleName();
                // Ids of zero or below, such as View.NO_ID, skip the resource lookup, which would
                // fail for them.
                if (parentId > 0) {
                    try {
                        entryName = ResourceProvider.getInstance().getResourceEntryName2(parentId);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder builder = androidx.media3.exoplayer.drm.a_2.a(parentId);
        byte[] separatorData = {116};
        byte[] separatorKey = {91, 95};
        for (int i = 0; i < 1; i++) {
            separatorData[i] = (byte) (separatorData[i] ^ separatorKey[i % 2]);
        }
        // The result joins the id, a separator, the entry name, a second separator and the class
        // name, in that order.
        builder.append(new String(separatorData, StandardCharsets.UTF_8)).append(entryName);
        byte[] separatorData2 = {83};
        byte[] separatorKey2 = {124, -33};
        for (int i = 0; i < 1; i++) {
            separatorData2[i] = (byte) (separatorData2[i] ^ separatorKey2[i % 2]);
        }
        return TextBuilder.appendStrings(builder, new String(separatorData2, StandardCharsets.UTF_8), className);
    }

    public static String describeView(View view) {
        // The id is read once up front, so the number part is still filled in when the name lookup
        // throws.
        int id = view.getId();
        byte[] data = {};
        byte[] key = {101, 63};
        for (int i = 0; i < 4; i++) {
            data[i] = (byte) (data[i] ^ key[i % 2]);
        }
        String str = new String(data, StandardCharsets.UTF_8);
        try {
            // Any failure here, for example a view with no id, is caught and leaves the default
            // text in place.
            str = ResourceProvider.getInstance().getResourceEntryName2(view.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] separatorData = {99};
        byte[] separatorKey = {76, 76};
        for (int i = 0; i < 1; i++) {
            separatorData[i] = (byte) (separatorData[i] ^ separatorKey[i % 2]);
        }
        return TextBuilder.appendStrings(androidx.media3.exoplayer.drm.a_2.a(id), new String(separatorData, StandardCharsets.UTF_8), str);
    }

    // Throws with a description of the view hierarchy when the bitmap cannot be drawn safely.
    public boolean validateBitmap(Bitmap bitmap) {
        if (!bitmap.isRecycled()) {
            // Only this exact combination fails; a live bitmap in any other config, or
            // premultiplied, passes with true.
            if (!bitmap.isPremultiplied() && bitmap.getConfig() == Bitmap.Config.ARGB_8888 && bitmap.hasAlpha()) {
                XorCodec xorCodec = DebugFlags.keyTypeD;
                // The message interleaves decoded labels with this view's description and
                // ancestors 0 through 4, i.e. up to five levels above it.
                throw new RuntimeException(xorCodec.decode(new byte[]{}, new byte[]{}) + describeView(this) + xorCodec.decode(new byte[]{}, new byte[]{}) + describeAncestor(0, this) + xorCodec.decode(new byte[]{}, new byte[]{}) + describeAncestor(1, this) + xorCodec.decode(new byte[]{}, new byte[]{}) + describeAncestor(2, this) + xorCodec.decode(new byte[]{}, new byte[]{}) + describeAncestor(3, this) + xorCodec.decode(new byte[]{}, new byte[]{}) + describeAncestor(4, this) + xorCodec.decode(new byte[]{}, new byte[]{}));
            }
            return true;
        }
        // A recycled bitmap throws on every API level except 27, where false tells onDraw to skip
        // drawing.
        if (Build.VERSION.SDK_INT != 27) {
            XorCodec xorCodec2 = DebugFlags.keyTypeD;
            throw new RuntimeException(xorCodec2.decode(new byte[]{}, new byte[]{}) + describeView(this) + xorCodec2.decode(new byte[]{}, new byte[]{}) + describeAncestor(0, this) + xorCodec2.decode(new byte[]{}, new byte[]{}) + describeAncestor(1, this) + xorCodec2.decode(new byte[]{}, new byte[]{}) + describeAncestor(2, this) + xorCodec2.decode(new byte[]{}, new byte[]{}) + describeAncestor(3, this) + xorCodec2.decode(new byte[]{}, new byte[]{}) + describeAncestor(4, this) + xorCodec2.decode(new byte[]{}, new byte[]{}));
        }
        return false;
    }

    public String getTAG() {
        return TAG;
    }

    @Override // android.widget.ImageView, android.view.View
    public void onDraw(Canvas canvas) {
        // Each non-bitmap case (no drawable, a drawable that is not a BitmapDrawable, or a null
        // bitmap) draws normally without any check.
        if (!this.checkEnabled) {
            Drawable drawable = getDrawable();
            if (drawable == null) {
                super.onDraw(canvas);
                return;
            }
            if (!(drawable instanceof BitmapDrawable)) {
                super.onDraw(canvas);
                return;
            }
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap == null) {
                super.onDraw(canvas);
                return;
            } else if (!validateBitmap(bitmap)) {
                // Returning before super.onDraw leaves the view blank for this frame rather than
                // drawing a recycled bitmap.
                return;
            }
        }
        super.onDraw(canvas);
    }

    @Override // android.view.View
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only delegates, so layout is the same as the AppCompat parent.
        super.onLayout(changed, left, top, right, bottom);
    }

    public BitmapGuardImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // As in every constructor, the flag starts false, so validation is on by default.
        this.checkEnabled = false;
    }

    public BitmapGuardImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Same default as the other constructors, so inflation with a style attribute also
        // validates bitmaps.
        this.checkEnabled = false;
    }
}
