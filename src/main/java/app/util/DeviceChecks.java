package app.util;

import android.os.Build;
import android.text.TextUtils;

import com.beldetia.common.util.NetworkUtil;
import com.beldetia.live.utils.CommonsSDK;

import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.media2.MediaUtils;
import app.service.provider.ProviderFacade;
import app.text.StringUtils2;

import java.nio.charset.StandardCharsets;

// Each lookup key is kept XOR-encoded and decoded in place just before it is read.
public class DeviceChecks {
    public static final String firstText;
    public static final String secondText;
    public static final String TAG;
    public static final String tag;
    public static final String label;
    public static final String value;
    public static final String filterCode;
    public static final XorCodec XOR_UTF8 = new XorCodec();
    static {
        byte[] bArr = {};
        XorCodec xorCodec = ChatUtils.decoderB;
        TAG = xorCodec.decode(bArr, new byte[]{});
        tag = xorCodec.decode(new byte[]{}, new byte[]{});
        label = xorCodec.decode(new byte[]{}, new byte[]{});
        value = xorCodec.decode(new byte[]{}, new byte[]{});
        filterCode = xorCodec.decode(new byte[]{}, new byte[]{});
        xorCodec.decode(new byte[]{}, new byte[]{});
        xorCodec.decode(new byte[]{}, new byte[]{});
        xorCodec.decode(new byte[]{}, new byte[]{});
        xorCodec.decode(new byte[]{}, new byte[]{});

        firstText = xorCodec.decode(new byte[]{}, new byte[]{});
        secondText = xorCodec.decode(new byte[]{}, new byte[]{});

        xorCodec.decode(new byte[]{}, new byte[]{});
    }
    public static boolean isSafeEnvironment() {
        byte[] bytes1 = {};
        byte[] key1 = {82, 1};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {72, 62};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 1);
        return result == 1 && !isFlagU0() && CommonsSDK.isAvailable();
    }
    public static boolean isAboveSdk22Flagged() {
        if (Build.VERSION.SDK_INT <= 22) {
            return false;
        }

        byte[] bytes1 = {};
        byte[] key1 = {30, 5};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-101, 104};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 0);

        return result == 1;
    }

    public static String getNamedSettingB() {
        byte[] bytes1 = {};
        byte[] key1 = {9, -57};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-5, -87};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        return StringUtils2.getString(val1, val2, "");
    }

    public static String getNamedSettingC() {
        byte[] bytes1 = {};
        byte[] key1 = {-39, 47};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {11, 67};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        return StringUtils2.getString(val1, val2, "");

    }
    public static int getCodeE() {
        byte[] bytes1 = {};
        byte[] key1 = {112, -20};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {41, 118};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 0);
        return result;
    }

    public static boolean isFlagD() {
        byte[] bytes1 = {};
        byte[] key1 = {95, -86};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-33, -126};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 1);
        return result == 1;
    }

    public static long getLongValueF() {
        byte[] bytes1 = {};
        byte[] key1 = {-41, 79};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-45, 31};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        long result = StringUtils2.getLong(val1, val2, 0L);
        return result;
    }
    public static String getNamedSettingG() {
        byte[] bytes1 = {};
        byte[] key1 = {31, 32};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {4, 125};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        return StringUtils2.getString(val1, val2, "");
    }

    public static boolean isFlagH() {
        byte[] bytes1 = {};
        byte[] key1 = {68, 6};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-38, 33};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 0);
        return result == 1;
    }

    public static boolean isFlagI() {
        byte[] bytes1 = {};
        byte[] key1 = {27, -82};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-100, 2};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 0);
        return result == 1;
    }

    public static boolean isFlagJ() {
        byte[] bytes1 = {};
        byte[] key1 = {46, 19};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {3, 20};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 1);
        return result == 1;
    }

    public static boolean isFlagK() {
        byte[] bytes1 = {};
        byte[] key1 = {-128, 71};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {77, -101};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        boolean result = StringUtils2.getBoolean(val1, val2, false);
        return result;
    }

    public static boolean isFlagL() {
        byte[] bytes1 = {};
        byte[] key1 = {76, -92};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-25, 127};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 0);
        return result == 1;
    }

    public static boolean isFlagM() {
        byte[] bytes1 = {};
        byte[] key1 = {79, 31};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-66, -51};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 0);
        return result == 1;
    }

    public static boolean isFlagN() {
        byte[] bytes1 = {};
        byte[] key1 = {90, -120};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-59, -48};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 0);
        return 1 == result;
    }

    public static boolean isFlagO() {
        byte[] bytes1 = {};
        byte[] key1 = {93, -20};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-95, -43};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 0);
        return result == 1;
    }

    public static boolean isFlagP() {
        byte[] bytes1 = {};
        byte[] key1 = {40, -112};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {72, 68};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 0);
        return result == 1;
    }

    public static boolean isFlagQ() {
        byte[] bytes1 = {};
        byte[] key1 = {-50, -101};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-62, -104};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 0);
        return result == 1;
    }

    public static boolean isFlagR() {
        return isTrustedDevice() && CommonsSDK.enabled;
    }

    public static boolean isFlagS() {
        byte[] bytes1 = {};
        byte[] key1 = {-13, -84};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {37, 70};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 0);
        return result == 1;
    }

    public static boolean isFlagT() {
        byte[] bytes1 = {};
        byte[] key1 = {93, -54};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-67, 127};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 1);
        return result == 1;
    }

    public static boolean isFlagU() {
        byte[] bytes1 = {};
        byte[] key1 = {22, 111};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {55, 96};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 1);
        return result == 1;
    }

    public static boolean isFlagV() {
        byte[] bytes1 = {};
        byte[] key1 = {54, 2};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {27, -8};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 1);
        return result == 1;
    }

    public static boolean isFlagW() {
        if (!isFlagX()) {
            return false;
        }

        byte[] bytes1 = {};
        byte[] key1 = {-16, -57};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-43, 97};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 0);

        return result == 1;
    }

    public static boolean isFlagX() {
        byte[] bytes1 = {};
        byte[] key1 = {5, -14};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {59, 2};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 0);
        return result == 1;
    }

    public static boolean isFlagY() {
        byte[] bytes1 = {};
        byte[] key1 = {-114, 65};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-8, 37};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 0);
        return result == 1;
    }

    public static boolean isTrustedDevice() {
        if (!CommonsSDK.isAvailable() || isFlagU0()) {
            return false;
        }

        if (ProviderFacade.getTypeCode() != 64) {
            return false;
        }

        if (!MediaUtils.supportsOpenGLES3(AppManager.application)) {
            return false;
        }

        byte[] bytes1 = {};
        byte[] key1 = {89, -105};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {41, -39};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 0);

        return result == 1;
    }

    public static String getSettingA() {
        byte[] bytes1 = {};
        byte[] key1 = {-68, -66};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {99, -29};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        return StringUtils2.getString(val1, val2, "");
    }

    public static boolean isFlagA0() {
        byte[] bytes1 = {};
        byte[] key1 = {33, -105};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-15, -57};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 0);
        return result == 1;
    }

    public static String getSettingB() {
        byte[] bytes1 = {};
        byte[] key1 = {-76, -5};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-78, -36};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        return StringUtils2.getString(val1, val2, "");
    }

    public static boolean isFlagB0() {
        byte[] bytes1 = {};
        byte[] key1 = {68, 106};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-83, 16};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 1);
        return result == 1;
    }

    public static String getSettingC() {
        byte[] bytes1 = {};
        byte[] key1 = {-79, -88};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-102, 118};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        return StringUtils2.getString(val1, val2, "");
    }

    public static boolean isFlagC0() {
        byte[] bytes1 = {};
        byte[] key1 = {-101, -8};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-50, -60};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 0);
        return result == 1;
    }

    public static boolean isKeyMatched() {
        XorCodec xorCodec = ChatUtils.decoderB;
        String val1 = StringUtils2.getString(xorCodec.decode(new byte[]{}, new byte[]{}),
                xorCodec.decode(new byte[]{}, new byte[]{}),
                xorCodec.decode(new byte[]{}, new byte[]{}));

        return val1.equals(xorCodec.decode(new byte[]{}, new byte[]{}));
    }

    public static boolean isFlagD0() {
        byte[] bytes1 = {};
        byte[] key1 = {56, 86};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-90, -88};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 0);
        return result == 1;
    }

    public static String getSettingE() {
        byte[] bytes1 = {};
        byte[] key1 = {-92, -30};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-24, 126};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        return StringUtils2.getString(val1, val2, "");
    }

    public static boolean isDoubleCheckPassed() {
        XorCodec xorCodec = ChatUtils.decoderB;
        if (StringUtils2.getInt(xorCodec.decode(new byte[]{}, new byte[]{}), xorCodec.decode(new byte[]{}, new byte[]{}), 0) != 1) {
            return false;
        }

        return StringUtils2.getInt(xorCodec.decode(new byte[]{}, new byte[]{}), xorCodec.decode(new byte[]{}, new byte[]{}), 0) == 1;
    }

    public static int getCodeF() {
        byte[] bytes1 = {};
        byte[] key1 = {-128, 49};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {64, 19};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 10);
        return result;
    }

    public static boolean isFlagF0() {
        byte[] bytes1 = {};
        byte[] key1 = {19, 26};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-119, -35};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 0);
        return result == 1;
    }

    public static int getCodeG() {
        byte[] bytes1 = {};
        byte[] key1 = {40, -15};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-118, -128};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 10);
        return result;
    }

    public static boolean isFlagG0() {
        byte[] bytes1 = {};
        byte[] key1 = {63, 45};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {32, -67};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 0);
        return result == 1;
    }

    public static int getCodeH() {
        byte[] bytes1 = {};
        byte[] key1 = {-93, -31};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-100, -120};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 10);
        return result;
    }

    public static boolean isFlagH0() {
        byte[] bytes1 = {};
        byte[] key1 = {-1, 104};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {14, -38};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 0);
        return result == 1;
    }

    public static int getCodeI() {
        byte[] bytes1 = {};
        byte[] key1 = {117, -110};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {106, 18};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 0);
        return result;
    }

    public static boolean isFlagI0() {
        byte[] bytes1 = {};
        byte[] key1 = {29, 74};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-49, -127};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 1);
        return result == 1;
    }

    public static int getLimitJ() {
        byte[] bytes1 = {};
        byte[] key1 = {-22, 120};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-103, 85};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 60);
        return Math.max(result, 0);
    }

    public static boolean isFlagJ0() {
        byte[] bytes1 = {};
        byte[] key1 = {-1, -68};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-15, -56};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 0);
        return result == 1;
    }

    public static String getSettingK() {
        byte[] bytes1 = {};
        byte[] key1 = {-71, -55};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-8, -88};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        return StringUtils2.getString(val1, val2, "");
    }

    public static boolean isFlagK0() {
        byte[] bytes1 = {};
        byte[] key1 = {-77, -46};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {9, 46};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 0);
        return result == 1;
    }

    public static String getSettingL() {
        byte[] bytes1 = {};
        byte[] key1 = {86, -121};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {98, -46};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        return StringUtils2.getString(val1, val2, "");
    }

    public static boolean isFlagL0() {
        byte[] bytes1 = {};
        byte[] key1 = {-46, 19};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {58, -77};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 0);
        return result == 1;
    }

    public static String getSettingM() {
        byte[] bytes1 = {};
        byte[] key1 = {104, -97};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-78, -61};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        return StringUtils2.getString(val1, val2, "");
    }

    public static boolean isFlagM0() {
        byte[] bytes1 = {};
        byte[] key1 = {37, 81};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-79, -81};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 0);
        return result == 1;
    }

    public static boolean isRootedOrEmulator() {
        byte[] bytes1 = {};
        byte[] key1 = {10, 63};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-60, -57};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 1);

        return result == 1 && !isFlagU0() && CommonsSDK.isAvailable();
    }

    public static boolean isFlagN0() {
        byte[] bytes1 = {};
        byte[] key1 = {33, 107};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {4, 95};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 1);

        return result == 1;
    }

    public static String getSettingO() {
        byte[] bytes1 = {};
        byte[] key1 = {-57, -52};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-69, -60};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        return StringUtils2.getString(val1, val2, "");
    }

    public static boolean isFlagO0() {
        byte[] bytes1 = {};
        byte[] key1 = {92, -88};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-110, -48};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 0);
        return result == 1;
    }

    public static String getSettingP() {
        byte[] bytes1 = {};
        byte[] key1 = {46, 32};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-19, 30};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        return StringUtils2.getString(val1, val2, "");
    }

    public static boolean isFlagP0() {
        byte[] bytes1 = {};
        byte[] key1 = {-39, 23};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-30, -6};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 0);
        return result == 1;
    }

    public static String getSettingQ() {
        byte[] bytes1 = {};
        byte[] key1 = {41, 100};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {21, 70};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        return StringUtils2.getString(val1, val2, "");
    }

    public static boolean isFlagQ0() {
        byte[] bytes1 = {};
        byte[] key1 = {-115, -55};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {104, 122};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 0);
        return result == 1;
    }

    public static int getCodeR() {
        byte[] bytes1 = {};
        byte[] key1 = {45, 42};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {124, -46};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 3);
        return result;
    }

    public static boolean isFlagR0() {
        byte[] bytes1 = {};
        byte[] key1 = {-7, -92};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-32, 41};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 0);
        return result == 1;
    }

    public static int getCodeS() {
        byte[] bytes1 = {};
        byte[] key1 = {87, 75};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-107, -57};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 60);
        return result;
    }

    public static boolean isFlagS0() {
        byte[] bytes1 = {};
        byte[] key1 = {108, 31};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {110, 8};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 1);

        return 1 == result;
    }

    public static int getCodeT() {
        byte[] bytes1 = {};
        byte[] key1 = {-55, 115};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {87, -116};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 5);
        return result;
    }

    public static boolean isFlagT0() {
        byte[] bytes1 = {};
        byte[] key1 = {64, -91};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {17, 114};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 1);
        return result == 1;
    }

    public static String getSettingU() {
        byte[] bytes1 = {};
        byte[] key1 = {-62, -86};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-6, -73};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        return StringUtils2.getString(val1, val2, "");
    }

    public static boolean isFlagU0() {
        byte[] bytes1 = {};
        byte[] key1 = {0, -120};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-113, 10};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 0);
        return result == 1;
    }

    public static String[] getSplitValuesV() {
        XorCodec xorCodec = ChatUtils.decoderB;
        String val2 = StringUtils2.getString(xorCodec.decode(new byte[]{}, new byte[]{}),
                xorCodec.decode(new byte[]{}, new byte[]{}), "");

        if (TextUtils.isEmpty(val2)) {
            return null;
        } else {
            String[] seperated = val2.split(xorCodec.decode(new byte[]{}, new byte[]{}));
            return seperated;
        }
    }

    public static boolean isFlagV0() {
        byte[] bytes1 = {};
        byte[] key1 = {62, 115};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-18, -4};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 1);

        return result == 1;
    }

    public static String[] getSplitValuesW() {
        XorCodec xorCodec = ChatUtils.decoderB;
        String val2 = StringUtils2.getString(xorCodec.decode(new byte[]{}, new byte[]{}),
                xorCodec.decode(new byte[]{}, new byte[]{}), "");

        if (TextUtils.isEmpty(val2)) {
            return null;
        } else {
            String[] seperated = val2.split(xorCodec.decode(new byte[]{}, new byte[]{}));
            return seperated;
        }
    }

    public static boolean isFlagW0() {
        byte[] bytes1 = {};
        byte[] key1 = {94, -52};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-43, 80};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 1);

        return result == 1;
    }

    public static int getCodeX() {
        byte[] bytes1 = {};
        byte[] key1 = {102, -81};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-56, -22};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, -1);
        return result;
    }

    public static boolean isFlagX0() {
        if (Build.VERSION.SDK_INT <= 22) {
            return false;
        }

        byte[] bytes1 = {};
        byte[] key1 = {-81, 41};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {83, -32};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 0);

        return result == 1;
    }

    public static int getCodeY() {
        byte[] bytes1 = {};
        byte[] key1 = {53, 89};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-99, -11};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, -1);
        return result;
    }

    public static boolean isFlagY0() {
        byte[] bytes1 = {};
        byte[] key1 = {-75, -9};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {11, 13};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 1);

        return result == 1;
    }

    public static boolean isFlagZ() {
        byte[] bytes1 = {};
        byte[] key1 = {75, -81};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {-64, -25};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 0);
        return result == 1;
    }

    public static boolean isFlagZ0() {
        byte[] bytes1 = {};
        byte[] key1 = {12, 28};
        for (int i = 0, j = 0; i < bytes1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            bytes1[i] ^= key1[j];
        }
        String val1 = new String(bytes1, StandardCharsets.UTF_8);
        byte[] bytes2 = {};
        byte[] key2 = {26, 78};
        for (int i = 0, j = 0; i < bytes2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            bytes2[i] ^= key2[j];
        }
        String val2 = new String(bytes2, StandardCharsets.UTF_8);
        int result = StringUtils2.getInt(val1, val2, 0);
        return result == 1;
    }

    // Remote switches read by name from the config section below; a missing value gives the default.
    public static final String CONFIG_SECTION = "device_checks";

    public static int query(String section, String key, int defaultValue) {
        return StringUtils2.getInt(section, key, defaultValue);
    }

    private static boolean isSwitchOn(String key, int defaultValue) {
        return query(CONFIG_SECTION, key, defaultValue) == 1;
    }

    private static String[] getValues(String key) {
        String values = StringUtils2.getString(CONFIG_SECTION, key, "");
        return TextUtils.isEmpty(values) ? null : values.split(",");
    }

    public static boolean isFeatureEnabled() {
        return isSwitchOn("feature_enabled", 0);
    }

    public static boolean isEnabled() {
        return isSwitchOn("enabled", 0);
    }

    public static boolean isSupported() {
        return isSwitchOn("supported", 0);
    }

    public static boolean isSubscriptionEnabled() {
        return isSwitchOn("subscription_enabled", 0);
    }

    public static boolean isTipEnabled() {
        return isSwitchOn("tip_enabled", 0);
    }

    public static boolean isServiceEntryEnabled() {
        return isSwitchOn("service_entry_enabled", 0);
    }

    public static boolean isLetterSettingEnabled() {
        return isSwitchOn("letter_setting_enabled", 0);
    }

    public static boolean shouldShowLevel() {
        return isSwitchOn("should_show_level", 0);
    }

    public static boolean isPreviewMode() {
        return isSwitchOn("preview_mode", 0);
    }

    public static boolean isConnectable() {
        return isSwitchOn("connectable", 0);
    }

    public static boolean isCheckEnabled() {
        return isSwitchOn("check_enabled", 0);
    }

    public static boolean isReportDisabled() {
        return isSwitchOn("report_disabled", 0);
    }

    public static boolean isVipInfoEnabled() {
        return isSwitchOn("vip_info_enabled", 0);
    }

    public static boolean isLevelIconEnabled() {
        return isSwitchOn("level_icon_enabled", 0);
    }

    public static boolean isRankEnabled() {
        return isSwitchOn("rank_enabled", 0);
    }

    public static boolean isHintFeatureEnabled() {
        return isSwitchOn("hint_feature_enabled", 0);
    }

    public static boolean isFeatureOn() {
        return isSwitchOn("feature_on", 0);
    }

    public static boolean isIdVisible() {
        return isSwitchOn("id_visible", 0);
    }

    public static boolean isRankTagEnabled() {
        return isSwitchOn("rank_tag_enabled", 0);
    }

    public static boolean isSmsEnabled() {
        return isSwitchOn("sms_enabled", 0);
    }

    public static boolean isRankingEnabled() {
        return isSwitchOn("ranking_enabled", 0);
    }

    public static boolean isHelpEntryEnabled() {
        return isSwitchOn("help_entry_enabled", 0);
    }

    public static boolean isHelpEntrySupported() {
        return isSwitchOn("help_entry_supported", 0);
    }

    public static boolean isDialogEntryEnabled() {
        return isSwitchOn("dialog_entry_enabled", 0);
    }

    public static boolean isShopEntryEnabled() {
        return isSwitchOn("shop_entry_enabled", 0);
    }

    public static boolean isReportBlockEnabled() {
        return isSwitchOn("report_block_enabled", 0);
    }

    public static boolean isPrivacyEntryEnabled() {
        return isSwitchOn("privacy_entry_enabled", 0);
    }

    public static boolean isQualified() {
        return isSwitchOn("qualified", 0);
    }

    public static boolean isRankingTabEnabled() {
        return isSwitchOn("ranking_tab_enabled", 0);
    }

    public static boolean isControllerEnabled() {
        return isSwitchOn("controller_enabled", 0);
    }

    public static boolean isFaceTrackEnabled() {
        return isSwitchOn("face_track_enabled", 0);
    }

    public static boolean isRestrictedDevice() {
        return isSwitchOn("restricted_device", 0);
    }

    public static boolean isHelpEnabled() {
        return isSwitchOn("help_enabled", 0);
    }

    public static boolean isFollowTabEnabled() {
        return isSwitchOn("follow_tab_enabled", 0);
    }

    public static boolean isExtraSettingEnabled() {
        return isSwitchOn("extra_setting_enabled", 0);
    }

    public static boolean isGoldTabFirst() {
        return isSwitchOn("gold_tab_first", 0);
    }

    public static boolean isChatCallEnabled() {
        return isSwitchOn("chat_call_enabled", 0);
    }

    public static boolean isRestricted() {
        return isSwitchOn("restricted", 0);
    }

    public static boolean isSdkSupported() {
        return isSwitchOn("sdk_supported", 0);
    }

    public static boolean isExtraRankTabEnabled() {
        return isSwitchOn("extra_rank_tab_enabled", 0);
    }

    public static boolean isTextureAllowed() {
        return isSwitchOn("texture_allowed", 0);
    }

    public static boolean isQuickToolEnabled() {
        return isSwitchOn("quick_tool_enabled", 0);
    }

    public static boolean isCategoryToolEnabled() {
        return isSwitchOn("category_tool_enabled", 0);
    }

    public static boolean isSideToolEnabled() {
        return isSwitchOn("side_tool_enabled", 0);
    }

    public static boolean isExtraToolEnabled() {
        return isSwitchOn("extra_tool_enabled", 0);
    }

    public static boolean isSyncBannerEnabled() {
        return isSwitchOn("sync_banner_enabled", 0);
    }

    public static boolean isFlagC() {
        return isSwitchOn("flag_c", 0);
    }

    public static boolean shouldHideLiveSpinner() {
        return isSwitchOn("should_hide_live_spinner", 0);
    }

    public static boolean useAltTradePath() {
        return isSwitchOn("use_alt_trade_path", 0);
    }

    public static boolean isPopularTabEnabled() {
        return isSwitchOn("popular_tab_enabled", 0);
    }

    public static boolean isAnimationDisabled() {
        return isSwitchOn("animation_disabled", 0);
    }

    public static boolean isLauncherEnabled() {
        return isSwitchOn("launcher_enabled", 0);
    }

    public static boolean isChatCallSupported() {
        return isSwitchOn("chat_call_supported", 0);
    }

    public static boolean isReady() {
        return isSwitchOn("ready", 0);
    }

    public static boolean canShowFloating() {
        return isSwitchOn("can_show_floating", 0);
    }

    public static boolean isTextureSupported() {
        return isSwitchOn("texture_supported", 0);
    }

    public static boolean isLiteMode() {
        return isSwitchOn("lite_mode", 0);
    }

    public static boolean canLogout() {
        return isSwitchOn("can_logout", 1);
    }

    public static boolean isCallEnabled() {
        return isSwitchOn("call_enabled", 1);
    }

    public static boolean isVideoMessageEnabled() {
        return isSwitchOn("video_message_enabled", 1);
    }

    public static boolean isShareEnabled() {
        return isSwitchOn("share_enabled", 1);
    }

    public static boolean isBridgeEnabled() {
        return isSwitchOn("bridge_enabled", 1);
    }

    public static boolean isUnrestricted() {
        return !isRestricted();
    }

    public static int getCode() {
        return query(CONFIG_SECTION, "code", 0);
    }

    public static int getMinNotifyLevel() {
        return query(CONFIG_SECTION, "min_notify_level", 0);
    }

    public static int getMinLevel() {
        return query(CONFIG_SECTION, "min_level", 3);
    }

    public static int getScreenType() {
        return query(CONFIG_SECTION, "screen_type", 0);
    }

    public static int getCheckState() {
        return query(CONFIG_SECTION, "check_state", 0);
    }

    public static int getPrimaryStatus() {
        return query(CONFIG_SECTION, "primary_status", 0);
    }

    public static int getSecondaryStatus() {
        return query(CONFIG_SECTION, "secondary_status", 0);
    }

    public static boolean isPrimaryFeatureEnabled() {
        return getPrimaryStatus() == 1;
    }

    public static boolean isSecondaryFeatureEnabled() {
        return getSecondaryStatus() == 1;
    }

    public static int checkStatus() {
        return query(CONFIG_SECTION, "check_status", 0);
    }

    public static int getDefaultLeft() {
        return query(CONFIG_SECTION, "default_left", 0);
    }

    public static int getDefaultTop() {
        return query(CONFIG_SECTION, "default_top", 0);
    }

    public static int getDefaultRight() {
        return query(CONFIG_SECTION, "default_right", 0);
    }

    public static int getDefaultBottom() {
        return query(CONFIG_SECTION, "default_bottom", 0);
    }

    public static int getDefaultSmoothing() {
        return query(CONFIG_SECTION, "default_smoothing", 0);
    }

    public static int getDefaultWhitening() {
        return query(CONFIG_SECTION, "default_whitening", 0);
    }

    public static int getDefaultRuddy() {
        return query(CONFIG_SECTION, "default_ruddy", 0);
    }

    public static int getDefaultSlimming() {
        return query(CONFIG_SECTION, "default_slimming", 0);
    }

    public static long getRefreshInterval() {
        return StringUtils2.getLong(CONFIG_SECTION, "refresh_interval", 0L);
    }

    public static String getNamedSetting() {
        return StringUtils2.getString(CONFIG_SECTION, "named_setting", "");
    }

    public static String getWhitelistPageUrl() {
        return StringUtils2.getString(CONFIG_SECTION, "whitelist_page_url", "");
    }

    public static String getRegularPageUrl() {
        return StringUtils2.getString(CONFIG_SECTION, "regular_page_url", "");
    }

    public static String getWhitelistHost() {
        return StringUtils2.getString(CONFIG_SECTION, "whitelist_host", "");
    }

    public static String getDefaultHost() {
        return StringUtils2.getString(CONFIG_SECTION, "default_host", "");
    }

    public static String getConfigValue() {
        return StringUtils2.getString(CONFIG_SECTION, "config_value", "");
    }

    public static String getUserTabUrl() {
        return StringUtils2.getString(CONFIG_SECTION, "user_tab_url", "");
    }

    public static String getSettingUrl() {
        return StringUtils2.getString(CONFIG_SECTION, "setting_url", "");
    }

    public static String getConfigUrl() {
        return StringUtils2.getString(CONFIG_SECTION, "config_url", "");
    }

    public static String getCheckInUrl() {
        return StringUtils2.getString(CONFIG_SECTION, "check_in_url", "");
    }

    public static String getDailyTaskImageUrl() {
        return StringUtils2.getString(CONFIG_SECTION, "daily_task_image_url", "");
    }

    public static String getImageUrl() {
        return StringUtils2.getString(CONFIG_SECTION, "image_url", "");
    }

    public static String[] getRecentVisitorFaces() {
        return getValues("recent_visitor_faces");
    }

    public static String[] getRecentVisitorTags() {
        return getValues("recent_visitor_tags");
    }

    public static String[] getPrimaryValues() {
        return getValues("primary_values");
    }

    public static String[] getSecondaryValues() {
        return getValues("secondary_values");
    }

    public static boolean isWifiNetwork() {
        return NetworkUtil.getNetworkType(AppManager.application) == NetworkUtil.TYPE_WIFI;
    }

    public static boolean isMobileNetwork() {
        return NetworkUtil.getNetworkType(AppManager.application) == NetworkUtil.TYPE_MOBILE;
    }
}
