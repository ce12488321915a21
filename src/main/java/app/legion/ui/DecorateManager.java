package app.legion.ui;

import android.text.TextUtils;

import app.session.ApiClient;

import com.beldetia.common.http.HttpManager;
import com.beldetia.legionmodel.LegionBasicInfo;
import com.beldetia.legionmodel.LegionDecorateModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import legion.request.DecorateListRequest;

/**
 * The current legion's decorations. A refresh of one type reloads the legion's list and replaces
 * the kept decorations of that type with the loaded ones.
 */
public class DecorateManager {
    public static class Holder {
        public static final DecorateManager INSTANCE = new DecorateManager();
    }

    public final List<LegionDecorateModel> decorations = new ArrayList<>();

    public void refresh(int type) {
        LegionBasicInfo info = LegionGroupManager.legionInfo;
        if (info == null || TextUtils.isEmpty(info.legionId)) {
            return;
        }
        ApiClient.BaseRequest request = new DecorateListRequest(info.legionId);
        request.callback = (code, data) -> {
            if (code == 1 && data instanceof DecorateListRequest.DecorateResult) {
                replace(type, ((DecorateListRequest.DecorateResult) data).items);
            }
        };
        HttpManager.getInstance().send(request);
    }

    public synchronized void replace(int type, List<LegionDecorateModel> loaded) {
        Iterator<LegionDecorateModel> iterator = decorations.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().type == type) {
                iterator.remove();
            }
        }
        if (loaded != null) {
            for (LegionDecorateModel model : loaded) {
                if (model.type == type) {
                    decorations.add(model);
                }
            }
        }
    }

    public synchronized List<LegionDecorateModel> getDecorations(int type) {
        List<LegionDecorateModel> result = new ArrayList<>();
        for (LegionDecorateModel model : decorations) {
            if (model.type == type) {
                result.add(model);
            }
        }
        return result;
    }
}
