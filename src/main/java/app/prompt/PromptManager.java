package app.prompt;

import app.core3.AppManager;
import app.dialog3.CommonHelper;
import de.greenrobot.event.EventBus;
import app.home.tab.PlaceholderHolder;
import app.live.ui2.UiUtils;
import app.session.UserManager;
import app.support2.Preferences;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class PromptManager {
    public static PromptManager instance;
    public Preferences settings = Preferences.getInstance(AppManager.application);


    public static PromptManager getInstance() {
        if (instance == null) {
            synchronized (PromptManager.class) {
                if (instance == null) {
                    instance = new PromptManager();
                }
            }
        }
        return instance;
    }

    public void showPrompt(int type) {
        String token = UserManager.instance.getToken();

        if (type == 1) {
            Preferences dialog = Preferences.getInstance(AppManager.application);
            StringBuilder b = CommonHelper.newBuilderFor(dialog);
            // XOR-decode the embedded string
            byte[] xorKey = {0x6b, 0x15};
            byte[] enc = {};
            byte[] data = enc;
            for (int i1 = 0; i1 < 27; i1++) {
                data[i1] ^= xorKey[i1 % 2];
            }
            CommonHelper.appendAndSendFlag(b, new String(data, StandardCharsets.UTF_8), token, dialog, true);
            Preferences.getInstance(AppManager.application).setPromptShown(true, token);
        } else {
            if (isPromptDue()) {
                String force = UiUtils.formatDatePart(Calendar.getInstance(), 1, new StringBuilder(), "", 6);
                Preferences dialogg = Preferences.getInstance(AppManager.application);
                String tokenn = UserManager.instance.getToken();
                StringBuilder c = CommonHelper.newBuilderFor(dialogg);
                // XOR-decode the embedded string
                byte[] xorKey22 = {0x27, 0x48};
                byte[] encf = {};
                byte[] dataf = encf;
                for (int i2 = 0; i2 < 25; i2++) {
                    dataf[i2] ^= xorKey22[i2 % 2];
                }
                CommonHelper.appendAndCall(c, new String(dataf, StandardCharsets.UTF_8), tokenn, dialogg, force);
            } else {
                Preferences.getInstance(AppManager.application).setPromptShown(true, token);
            }
        }
        EventBus.getDefault().post(new PlaceholderHolder());
    }

    public final boolean isPromptDue() {
        long timeRemaining;
        long currentUnixTime = System.currentTimeMillis() / 1000;
        long accountCreationTime;
        try {
            accountCreationTime = Long.valueOf(UserManager.instance.getCurrentUser().createTime);
        } catch (Exception e) {
            accountCreationTime = 0L;
        }

        timeRemaining = TimeUnit.DAYS.toSeconds(30);

        if ((accountCreationTime + timeRemaining) >= currentUnixTime) {
            return settings.getInt(Preferences.KEY_PROMPT_COUNT, 0) <= 7;
        } else {
            return false;
        }
    }
}
