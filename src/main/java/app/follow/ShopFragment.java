/*
 * Runs a purchase screen where the user spends one of two currencies, chosen by the toggle, on a
 * purchase of 1 or 10 units. onCreateView inflates and wires the views once, then calls loadData,
 * which fetches the pair id, the item list and a message list. purchase checks the network, the
 * load state and the balance. It then starts the progress animator, arms a ten-second timeout and
 * sends a PagedRequest. Every network callback is re-posted through mainHandler before it touches
 * fields or views. timeoutTask, markFailed and stopAnimation share the failed and purchasing flags
 * to end a purchase on a response, an error or a timeout.
 */
package app.follow;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import app.widget.RetryImageView;
import app.widget.ShapeImageView;
import app.widget.TextHelper;

import app.session.UserManager;
import app.session.UserProfile;

import app.network.NetworkInfoProvider;

import com.beldetia.common.http.HttpManager;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.follow3.SimpleDialog;
import app.follow3.RecordDialog;
import app.follow3.MessageFlipper;
import app.follow3.ItemListView;

import app.live.ui2.UiUtils;

import app.ui4.DialogCallback;
import app.ui4.IndicatorAnimListener;
import app.ui4.OnDialogDismissListener;

import app.media2.ResultCallback;

import app.model14.ItemInfo;
import app.model14.Metric;

import app.net.request11.PairListRequest;
import app.net.request11.ProfileRequest;
import app.net.request11.PagedRequest;

import app.core3.AppManager;

import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import ui.statusbar.StatusBarHelper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopFragment extends BaseFra implements View.OnClickListener, DialogCallback {
    public ShapeImageView buttonRecharge, buttonExchange, toggleIcon, iconA, iconB, iconC;
    public ConstraintLayout oneButton, tenButton;
    public TextView balanceText, titleText, subtitleText;
    public View rootView;
    public ValueAnimator progressAnimator;
    public MessageFlipper messageBanner;
    public ItemListView rewardList;
    public List<ItemInfo> itemList = new ArrayList<>();
    /**
     * Items returned by the last successful purchase. The list is cleared when a new purchase
     * starts and on the 5010012 error branch.
     */
    public List<ItemInfo> pendingItems;
    /**
     * Selects which user value purchase checks against and which value the balance text shows.
     * Only the toggle view changes it.
     */
    public MemberLevel currency = MemberLevel.GOLD;
    /**
     * Stays -1 until loadData succeeds, and is sent with every PagedRequest.
     */
    public int pairId = -1;
    public int offset = 0;
    public int quantity = 1;
    /**
     * Set only by a successful loadData. While false, purchase stops with status -1.
     */
    public boolean loaded = false;
    public boolean failed = false;
    /**
     * The progress animator counts from animStart to animRepeat * 8, which is 0 to 16 with these
     * defaults.
     */
    public int animStart = 0, animRepeat = 2;
    public boolean purchasing = false;
    public static final int DEFAULT_CODE = 0;

    /**
     * Posted with a 10000 ms delay when a purchase request goes out, and removed when its response
     * arrives. If no response arrives first, it ends the purchase through markFailed.
     */
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            markFailed(ShopFragment.this);
        }
    };

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.gdc) {
            // Opens SimpleDialog in the child fragment manager. The tag string is built from the
            // XOR loop below.
            LMDialogFragmentProxy dialog = new SimpleDialog();
            FragmentManager fragmentManager = getChildFragmentManager();
            byte[] encoded = {};
            byte[] key = {-27, 40};
            int index = 0;
            int keyIndex = 0;
            // Each byte is XORed with the key byte at the same position. keyIndex wraps to 0 when
            // it reaches the key length, so the key repeats over longer input.
            while (index < encoded.length) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            dialog.show(fragmentManager, new String(encoded, StandardCharsets.UTF_8));
        } else if (view.getId() == R.id.gcr) {
            LMDialogFragmentProxy dialog = new RecordDialog();
            FragmentManager fragmentManager = getChildFragmentManager();
            byte[] encoded = {};
            byte[] key = {-116, -23};
            int index = 0;
            int keyIndex = 0;
            while (index < encoded.length) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            dialog.show(fragmentManager, new String(encoded, StandardCharsets.UTF_8));
        } else if (view.getId() == R.id.gcq) {
            // The single and ten buttons differ only in the count passed to purchase.
            purchase(1);
        } else if (view.getId() == R.id.gcp) {
            purchase(10);
        } else if (view.getId() == R.id.gdh) {
            // Toggle currency between GOLD and DIAMOND
            if (currency == MemberLevel.GOLD) {
                currency = MemberLevel.DIAMOND;
            } else {
                currency = MemberLevel.GOLD;
            }
            // After the flip, the three icons, the toggle icon, the balance text and both header
            // texts are redrawn for the new currency. GOLD formats age2 through TextHelper, as
            // refreshBalance does.
            if (currency == MemberLevel.GOLD) {
                toggleIcon.setImageResource(R.drawable.fed);
                iconA.setImageResource(R.drawable.bvb);
                iconB.setImageResource(R.drawable.bvb);
                iconC.setImageResource(R.drawable.bvb);
                TextHelper.setBuilderTextView(new StringBuilder(), UserManager.instance.getCurrentUser().age2, "", balanceText);
                byte[] titleBytes = {-31, -102};
                byte[] titleKey = {-44, -86};
                int titleIndex = 0;
                int titleKeyIndex = 0;
                while (titleIndex < 2) {
                    if (titleKeyIndex >= 2) {
                        titleKeyIndex = 0;
                    }
                    titleBytes[titleIndex] ^= titleKey[titleKeyIndex];
                    titleIndex++;
                    titleKeyIndex++;
                }
                titleText.setText(new String(titleBytes, StandardCharsets.UTF_8));
                byte[] subtitleBytes = {};
                byte[] subtitleKey = {-27, -67};
                int subtitleIndex = 0;
                int subtitleKeyIndex = 0;
                while (subtitleIndex < 3) {
                    if (subtitleKeyIndex >= 2) {
                        subtitleKeyIndex = 0;
                    }
                    subtitleBytes[subtitleIndex] ^= subtitleKey[subtitleKeyIndex];
                    subtitleIndex++;
                    subtitleKeyIndex++;
                }
                subtitleText.setText(new String(subtitleBytes, StandardCharsets.UTF_8));
            } else {
                toggleIcon.setImageResource(R.drawable.feb);
                iconA.setImageResource(R.drawable.dpm);
                iconB.setImageResource(R.drawable.dpm);
                iconC.setImageResource(R.drawable.dpm);
                balanceText.setText("" + UserManager.instance.getCurrentUser().getBalanceText());
                byte[] titleBytes = {};
                byte[] titleKey = {81, -5};
                int titleIndex = 0;
                int titleKeyIndex = 0;
                while (titleIndex < 3) {
                    if (titleKeyIndex >= 2) {
                        titleKeyIndex = 0;
                    }
                    titleBytes[titleIndex] ^= titleKey[titleKeyIndex];
                    titleIndex++;
                    titleKeyIndex++;
                }
                titleText.setText(new String(titleBytes, StandardCharsets.UTF_8));
                byte[] subtitleBytes = {};
                byte[] subtitleKey = {-125, 75};
                int subtitleIndex = 0;
                int subtitleKeyIndex = 0;
                while (subtitleIndex < 4) {
                    if (subtitleKeyIndex >= 2) {
                        subtitleKeyIndex = 0;
                    }
                    subtitleBytes[subtitleIndex] ^= subtitleKey[subtitleKeyIndex];
                    subtitleIndex++;
                    subtitleKeyIndex++;
                }
                subtitleText.setText(new String(subtitleBytes, StandardCharsets.UTF_8));
            }
        }
        // Runs after every branch, including clicks on ids this method does not handle.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Sends two independent requests whose results can arrive in either order: the pair id and
     * item list, and the message list for the banner.
     */
    public final void loadData() {
        PairListRequest request = new PairListRequest(UserManager.instance.getToken(), new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // hideLoading runs before the result is checked, so the loading state
                        // clears on failure too.
                        hideLoading();
                        // On failure, loaded and pairId keep their previous values. Before the
                        // first success, purchase therefore returns status -1.
                        if (code == 1 && data instanceof Pair) {
                            loaded = true;
                            failed = false;
                            Pair<Integer, List<ItemInfo>> result = (Pair<Integer, List<ItemInfo>>) data;
                            pairId = result.first;
                            // The server list replaces itemList outright and is handed to
                            // rewardList as it is.
                            itemList = result.second;
                            rewardList.setVisibility(View.VISIBLE);
                            rewardList.setViewData(itemList);
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().submit(request);
        ProfileRequest profileRequest = new ProfileRequest(new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only List data reaches the banner. The result code is not checked, and
                        // any other data type is ignored.
                        if (data instanceof List) {
                            messageBanner.setMessageList((List) data);
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().submit(profileRequest);
    }

    /**
     * Takes the number of units, 1 or 10. It validates, then sends one PagedRequest whose callback
     * updates the profile or ends the purchase.
     */
    public final void purchase(int count) {
        // Check network availability
        NetworkInfoProvider.NetworkInfo2 networkInfo = NetworkInfoProvider.getInstance().getNetworkInfo(false);
        // A null network info counts as unavailable, so the toast is shown and nothing else
        // happens.
        boolean isNetworkUnavailable = networkInfo == null || !networkInfo.isAvailable();
        if (isNetworkUnavailable) {
            ToastUtils.showToast(attachedActivity, R.string.ggm, Toast.LENGTH_SHORT);
            return;
        }
        // Status 1 means proceed; -1 means not loaded; -3 means a purchase is already flagged; -2
        // means GOLD is short; 0 means the other currency is short. For example, count 10 in GOLD
        // needs 10 * 50 = 500; with age2 at 400, status becomes -2. In the other currency it needs
        // 10 * 175 = 1750 of balance.
        int status;
        if (!loaded) {
            status = -1;
        } else if (purchasing) {
            status = -3;
        } else if (currency == MemberLevel.GOLD) {
            if (count * 50 > UserManager.instance.getCurrentUser().age2) {
                status = -2;
            } else {
                status = 1;
            }
        } else if (count * 175 > UserManager.instance.getCurrentUser().balance) {
            status = 0;
        } else {
            status = 1;
        }
        // Statuses -1 and -3 return silently. Status -2 shows the input dialog and then the toast,
        // and status 0 shows only the toast.
        if (status != 1) {
            if (status == -2 || status == 0) {
                if (status == -2) {
                    FragmentManager fragmentManager = getParentFragmentManager();
                    OnDialogDismissListener dismissListener = new OnDialogDismissListener(this);
                    byte[] encoded = {};
                    byte[] key = {122, -95};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < 11) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        encoded[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    AppManager.service.showInputDialog(attachedActivity, fragmentManager, dismissListener, new String(encoded, StandardCharsets.UTF_8));
                }
                ToastUtils.showToast(attachedActivity, R.string.btp, Toast.LENGTH_SHORT);
            }
            return;
        }
        // Clearing the old items and resetting offset and failed before the request keeps results
        // from an earlier purchase from mixing with this one.
        if (pendingItems != null) {
            pendingItems.clear();
        }
        offset = 0;
        quantity = count;
        failed = false;
        if (progressAnimator != null) {
            progressAnimator.start();
        }
        // Armed before the request is submitted, so a response can always remove it.
        mainHandler.postDelayed(timeoutTask, 10000L);
        PagedRequest pagedRequest = new PagedRequest(pairId, currency.getIntValue(), count, new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The timeout is removed first, so a late markFailed cannot follow a
                        // response that was already handled.
                        mainHandler.removeCallbacks(timeoutTask);
                        if (code == 1 && data instanceof Pair) {
                            Pair<Metric, List<ItemInfo>> result = (Pair<Metric, List<ItemInfo>>) data;
                            Metric metric = result.first;
                            List<ItemInfo> items = result.second;
                            // A code-1 result with a null or empty item list is handled as a
                            // failure.
                            if (items != null && items.size() != 0) {
                                // The profile from clone gets metric.limit as age2, metric.count
                                // as count and metric.ratio as balance. It is then saved, and
                                // refreshBalance redraws the text for the current currency.
                                UserProfile profile = UserManager.instance.getCurrentUser().clone();
                                profile.age2 = metric.limit;
                                profile.count = metric.count;
                                profile.balance = metric.ratio;
                                UserManager.instance.saveUser(profile);
                                refreshBalance(ShopFragment.this);
                                pendingItems = items;
                            } else {
                                markFailed(ShopFragment.this);
                            }
                        } else if (data instanceof String) {
                            try {
                                JSONObject json = new JSONObject((String) data);
                                byte[] encoded = {};
                                byte[] key = {69, -125};
                                int index = 0;
                                int keyIndex = 0;
                                while (index < 6) {
                                    if (keyIndex >= 2) {
                                        keyIndex = 0;
                                    }
                                    encoded[index] ^= key[keyIndex];
                                    index++;
                                    keyIndex++;
                                }
                                int errorCode = json.optInt(new String(encoded, StandardCharsets.UTF_8));
                                // 5010009 shows the same toast as a short balance in purchase.
                                // 5010012 clears the pending state, stops the animation, shows a
                                // toast and reloads through loadData. Any other code ends in
                                // markFailed.
                                if (errorCode == 5010009) {
                                    ToastUtils.showToast(attachedActivity, R.string.btp, Toast.LENGTH_SHORT);
                                } else if (errorCode == 5010012) {
                                    failed = true;
                                    if (pendingItems != null) {
                                        pendingItems.clear();
                                    }
                                    offset = 0;
                                    stopAnimation();
                                    ToastUtils.showToast(attachedActivity, R.string.fta, Toast.LENGTH_SHORT);
                                    loadData();
                                } else {
                                    markFailed(ShopFragment.this);
                                }
                            } catch (JSONException e) {
                                markFailed(ShopFragment.this);
                            }
                        } else {
                            // Reached for a null result, or for a Pair that arrived without code
                            // 1.
                            markFailed(ShopFragment.this);
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().submit(pagedRequest);
    }

    /**
     * Ends the animator rather than cancelling it, clears purchasing so purchase can run again,
     * and sets the list position to -1.
     */
    public final void stopAnimation() {
        if (progressAnimator != null) {
            progressAnimator.end();
        }
        purchasing = false;
        rewardList.setPosition(-1);
    }

    /**
     * Static and takes the fragment explicitly. It is shared by timeoutTask and the response error
     * paths, and sets failed before stopping the animation and showing the toast.
     */
    public static void markFailed(ShopFragment shopFragment) {
        shopFragment.failed = true;
        shopFragment.stopAnimation();
        ToastUtils.showToast(shopFragment.attachedActivity, R.string.fsy, Toast.LENGTH_SHORT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is cached, so a second call returns the same view without wiring listeners or
        // calling loadData again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.cci, container, false);
            // The top padding equals the status bar height, which keeps the content below the
            // status bar.
            rootView.setPadding(0, StatusBarHelper.getStatusBarHeight(getActivity()), 0, 0);

            buttonRecharge = rootView.findViewById(R.id.gcr);
            buttonExchange = rootView.findViewById(R.id.gdc);
            balanceText = rootView.findViewById(R.id.gkg);
            oneButton = rootView.findViewById(R.id.gcq);
            tenButton = rootView.findViewById(R.id.gcp);
            toggleIcon = rootView.findViewById(R.id.gdh);
            iconA = rootView.findViewById(R.id.fzg);
            iconB = rootView.findViewById(R.id.fyt);
            iconC = rootView.findViewById(R.id.fyv);

            RetryImageView retryImage = rootView.findViewById(R.id.gcn);
            retryImage.loadResource(R.drawable.fdv);

            messageBanner = rootView.findViewById(R.id.gdf);
            titleText = rootView.findViewById(R.id.gkc);
            subtitleText = rootView.findViewById(R.id.gkf);
            rewardList = rootView.findViewById(R.id.gdj);

            // currency starts as GOLD, so the first balance text shows age2, formatted as in
            // refreshBalance's GOLD branch.
            TextHelper.setBuilderTextView(new StringBuilder(), UserManager.instance.getCurrentUser().age2, "", balanceText);
            byte[] titleBytes = {36, -33};
            byte[] titleKey = {17, -17};
            int titleIndex = 0;
            int titleKeyIndex = 0;
            while (titleIndex < 2) {
                if (titleKeyIndex >= 2) {
                    titleKeyIndex = 0;
                }
                titleBytes[titleIndex] ^= titleKey[titleKeyIndex];
                titleIndex++;
                titleKeyIndex++;
            }
            titleText.setText(new String(titleBytes, StandardCharsets.UTF_8));
            byte[] subtitleBytes = {};
            byte[] subtitleKey = {18, 40};
            int subtitleIndex = 0;
            int subtitleKeyIndex = 0;
            while (subtitleIndex < 3) {
                if (subtitleKeyIndex >= 2) {
                    subtitleKeyIndex = 0;
                }
                subtitleBytes[subtitleIndex] ^= subtitleKey[subtitleKeyIndex];
                subtitleIndex++;
                subtitleKeyIndex++;
            }
            subtitleText.setText(new String(subtitleBytes, StandardCharsets.UTF_8));

            buttonRecharge.setOnClickListener(this);
            buttonExchange.setOnClickListener(this);
            oneButton.setOnClickListener(this);
            tenButton.setOnClickListener(this);
            toggleIcon.setOnClickListener(this);

            // Counts 0 to 16 over 1500 ms with a linear interpolator. IndicatorAnimListener gets
            // each update, and AppConfig receives the animator's lifecycle events, each holding
            // this fragment.
            progressAnimator = ValueAnimator.ofInt(animStart, animRepeat * 8).setDuration(1500L);
            UiUtils.setLinearInterpolator(progressAnimator);
            progressAnimator.addUpdateListener(new IndicatorAnimListener(this));
            progressAnimator.addListener(new AppConfig(this));

            // Called only after every view field is assigned, because the callbacks write to
            // rewardList and messageBanner.
            loadData();

            ShapeImageView recordBg = rootView.findViewById(R.id.gdd);
            recordBg.loadDrawableResource(R.drawable.feu);
            // On screens with density above 3.0, the background's top margin becomes 78 dp
            // converted to rounded pixels.
            if (ScreenUtils.displayMetrics.density > 3.0f) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recordBg.getLayoutParams();
                layoutParams.topMargin = ScreenUtils.dpToPixelsRounded(78.0f);
                recordBg.setLayoutParams(layoutParams);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, including timeoutTask and
        // queued result runnables, so none runs after destroy.
        mainHandler.removeCallbacksAndMessages(null);
        if (messageBanner != null && messageBanner.flipper != null) {
            messageBanner.flipper.stopFlipping();
        }
        // failed is set before stopAnimation, which ends the animator and clears purchasing.
        failed = true;
        stopAnimation();
    }

    /**
     * Static form of the balance redraw, used after a successful purchase. It picks the value
     * shown according to the fragment's current currency.
     */
    public static void refreshBalance(ShopFragment shopFragment) {
        if (shopFragment.currency == MemberLevel.GOLD) {
            TextHelper.setBuilderTextView(new StringBuilder(), UserManager.instance.getCurrentUser().age2, "", shopFragment.balanceText);
        } else {
            shopFragment.balanceText.setText("" + UserManager.instance.getCurrentUser().getBalanceText());
        }
    }
}
