package app.account.bind;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.dialog9.SafeDialog;
import app.media2.ResultCallback;
import app.session.UserManager;
import social.login.AbstractSnsLogin;

import com.beldetia.user.account.social.presenter.util.SocialConst;
import com.beldetia.user.account.social.presenter.util.SocialNameUtil;
import com.beldetia.user.account.social.view.BO.SnsAccountBO;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Bottom dialog with unbind, change and close actions for an SNS account.
 */
public class SnsBindDialog extends SafeDialog {
    /**
     * Current Context
     */
    public Context mContext = null;

    /**
     * SNS account
     */
    public SnsAccountBO mSnsAccount = null;

    /**
     * Instance of SNS login logic controller
     */
    public AbstractSnsLogin mPresenter = null;

    /**
     * Callback
     */
    public ResultCallback callback = null;

    /**
     * Boolean flag indicating whether to hide the "Unbind" option
     */
    public boolean mHideUnban;

    /**
     * Unbind button
     */
    public ViewGroup btnUnbind = null;

    /**
     * Change button
     */
    public ViewGroup btnChange = null;

    /**
     * Close button
     */
    public ViewGroup btnClose = null;

    /**
     * Tip text view
     */
    public LMTextView tvTip = null;

    public SnsBindDialog(Context context, SnsAccountBO snsAccount, AbstractSnsLogin presenter, ResultCallback callback, boolean hideUnban) {
        super(context, R.style.no);

        // Validate parameters
        if (context == null || snsAccount == null || presenter == null) {
            return;
        }

        mContext = context;
        mSnsAccount = snsAccount;
        mPresenter = presenter;
        this.callback = callback;
        mHideUnban = hideUnban;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.aak);

        // Set properties for dialog window
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        params.x = 0;   // Set x coordinate
        params.y = 0;   // Set y coordinate
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);

        BindDialogClickListener listener = new BindDialogClickListener(this);

        // 1. Init the click event for unbind
        btnUnbind = (ViewGroup) findViewById(R.id.fas);
        btnUnbind.setOnClickListener(listener);
        if (mHideUnban) {
            btnUnbind.setVisibility(View.GONE);
        } else if (UserManager.INSTANCE.getCurrentUser().loginType.value == 108
                || !mSnsAccount.snsName.equals(SocialNameUtil.toSnsName("" + UserManager.INSTANCE.getCurrentUser().loginType.value))) {
            // Shown when the current binding type is 108 or differs from this account's SNS
            btnUnbind.setVisibility(View.VISIBLE);
        }

        // 2. Init the click event for change
        btnChange = (ViewGroup) findViewById(R.id.ffo);
        btnChange.setOnClickListener(listener);

        // 3. Init the tip text
        tvTip = (LMTextView) findViewById(R.id.lnd);
        if (!mSnsAccount.snsName.equals(SocialConst.SnsName.Phone.name)
                && !mSnsAccount.snsName.equals(SocialConst.SnsName.Email.name)) {
            btnChange.setVisibility(View.VISIBLE);
            String openId = mSnsAccount.openId;
            // XOR-decode the value the open id is compared against
            byte[] data = {-99};
            byte[] key = {-84, 15};
            int i = 0;
            int j = 0;
            while (i < 1) {
                if (j >= 2) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            if (openId.equals(new String(data, charset))) {
                tvTip.setAppText(R.string.iyr);
            } else {
                tvTip.setAppText(R.string.iys);
            }
        }

        // 4. Init the click event for close
        btnClose = (ViewGroup) findViewById(R.id.fgl);
        btnClose.setOnClickListener(listener);

        if (mContext != null && (mContext instanceof Activity)) {
            if (!((Activity) mContext).isFinishing() && !isShowing()) {
                show();
            }
        }
    }
}
