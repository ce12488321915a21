/*
 * Abstract view model that holds the shared state of the VIP pages as LiveData: coin and package
 * lists, coin item selection, the banner, the selected and clicked rights, and the loading,
 * refreshing and empty flags. Adapter click listeners post into selectedRight and clickedRight.
 * The parse helpers turn JSON arrays into item lists. Rights entries are filtered by type on
 * restricted devices, and each one's image is preloaded.
 */
package com.beldetia.live.activity.vip.vm;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.beldetia.live.activity.vip.data.VipBaseInfo;
import com.beldetia.live.activity.vip.data.VipCoinRightsInfo;
import com.beldetia.live.activity.vip.data.VipRightsInfo;
import com.beldetia.live.utils.classload.ImageUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.model9.ConfigItem;
import app.model9.TokenChecker;
import app.model9.VipPanelData;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.DeviceChecks;

/*--------------------------------------------------
  FileName:  BaseVipViewModel
  Description:基础Vip页面ViewModel
--------------------------------------------------*/
public abstract class BaseVipViewModel extends ViewModel {

    public MutableLiveData<ArrayList<ConfigItem>> primaryCoinItems = new MutableLiveData<>();
    public MutableLiveData<ArrayList<ConfigItem>> secondaryCoinItems = new MutableLiveData<>();
    public MutableLiveData<ArrayList<VipPanelData>> primaryPackageItems = new MutableLiveData<>();
    public MutableLiveData<ArrayList<VipPanelData>> secondaryPackageItems = new MutableLiveData<>();

    public MutableLiveData<ConfigItem> selectedCoinItem = new MutableLiveData<>();
    public MutableLiveData<ConfigItem> pendingCoinItem = new MutableLiveData<>();

    public MutableLiveData<TokenChecker> currentBanner = new MutableLiveData<>();
    // 刷新Vip页数据
    public MutableLiveData<Object> refreshSignal = new MutableLiveData<>();

    // 选中的权益项目
    public MutableLiveData<VipRightsInfo> selectedRight = new MutableLiveData<>();
    // 点击的权益项目
    public MutableLiveData<VipRightsInfo> clickedRight = new MutableLiveData<>();

    // 正在加载指示
    public MutableLiveData<Boolean> loadingFlag = new MutableLiveData<>(false);
    // 刷新状态
    public MutableLiveData<Boolean> refreshingFlag = new MutableLiveData<>(false);
    // 空列表
    public MutableLiveData<Boolean> emptyFlag = new MutableLiveData<>(false);

    /**
     * 解析货币产品列表
     *
     * @param jsonArray json数据
     * @return 解析后的列表
     */
    public ArrayList<ConfigItem> parseCoinItems(JSONArray jsonArray) {
        ArrayList<ConfigItem> result = new ArrayList<>();
        // A null array gives an empty list, and entries that are not objects are skipped, so the
        // result may be shorter than the input.
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null) {
                    ConfigItem config = new ConfigItem(object);
                    // Each item starts out selected exactly when it reports itself active, so the
                    // initial selection comes from the parsed data.
                    config.selected = config.isActive();
                    result.add(config);
                }
            }
        }
        return result;
    }

    /**
     * 解析权益列表
     *
     * @param isSvip 是否是超级Vip的权益列表
     * @param json   权益数据
     * @return 权益列表
     */
    public ArrayList<VipBaseInfo> parseRightsInfos(boolean isSvip, JSONArray json) {
        ArrayList<VipBaseInfo> rights = new ArrayList<>();
        // Unlike parseCoinItems, this method uses json without a null check, so callers must pass
        // a non-null array.
        for (int i = 0; i < json.length(); i++) {
            JSONObject obj = json.optJSONObject(i);
            if (obj != null) {
                VipRightsInfo info;
                String type = obj.optString(decode(new byte[]{-61, 58}, new byte[]{-86, 94}));
                boolean isTypeNotRegular;
                if (!DeviceChecks.isUnrestricted()) {
                    // 受限时跳过这三种类型
                    boolean hidden;
                    // The hash picks a candidate case and equals confirms it, so a type whose hash
                    // collides but whose text differs is still kept.
                    switch (type.hashCode()) {
                        case 1599:
                            hidden = type.equals(decode(new byte[]{83, 23}, new byte[]{97, 38}));
                            break;
                        case 1600:
                            hidden = type.equals(decode(new byte[]{102, -13}, new byte[]{84, -63}));
                            break;
                        case 1602:
                            hidden = type.equals(decode(new byte[]{100, 113}, new byte[]{86, 69}));
                            break;
                        default:
                            hidden = false;
                            break;
                    }
                    // isTypeNotRegular being true means the entry is kept; on unrestricted devices
                    // every type is kept.
                    isTypeNotRegular = !hidden;
                } else {
                    isTypeNotRegular = true;
                }
                if (isTypeNotRegular) {
                    // Only entries whose type equals VipBaseInfo.rightsKey become
                    // VipCoinRightsInfo; both branches simply pass isSvip through as the flag.
                    if (TextUtils.equals(type, VipBaseInfo.rightsKey)) {
                        if (isSvip) {
                            info = new VipCoinRightsInfo(obj, true);
                        } else {
                            info = new VipCoinRightsInfo(obj, false);
                        }
                    } else {
                        info = new VipRightsInfo(obj, isSvip);
                    }
                    // The image at info.value is preloaded as soon as the entry is parsed, with -1
                    // passed for both sizes.
                    ImageUtils.preload(info.value, -1, -1, null);
                    rights.add(info);
                }
            }
        }
        return rights;
    }

    /**
     * 更新当前Banner
     */
    public void setCurrentBanner(TokenChecker data) {
        // postValue is applied later on the main thread, so getValue returns the last banner that
        // was applied, not one that is still pending.
        TokenChecker oldData = currentBanner.getValue();
        if (oldData != null) {
            // A banner with the same value as the current one is not posted again. data must be
            // non-null here, because its value is read.
            if (!TextUtils.equals(data.value, oldData.value)) {
                currentBanner.postValue(data);
            }
        } else {
            currentBanner.postValue(data);
        }
    }

    // XOR-decodes data with a repeating key into a UTF-8 string
    private static String decode(byte[] data, byte[] key) {
        // j wraps to 0 at the end of the key, so the key repeats: with 5 data bytes and a 2-byte
        // key, the key indices used are 0, 1, 0, 1, 0.
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            // Bytes are XORed in place, so the array passed in is changed; every call site passes
            // a fresh array literal.
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
