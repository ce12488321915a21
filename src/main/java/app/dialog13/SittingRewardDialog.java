package app.dialog13;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.dialog9.SafeDialog;

import com.app.immsg.msg.SittingRewardMsgContent;
import com.plusme.live.R;

import java.util.List;

/**
 * Shows the reward a viewer got for staying in a room: the coins and each reward of the message;
 * the listener hears when it closes.
 */
public class SittingRewardDialog extends SafeDialog {
    public SittingRewardMsgContent content;
    public DialogInterface.OnDismissListener listener;

    public SittingRewardDialog(Context context) {
        super(context);
    }

    public static SittingRewardDialog create(Context context) {
        return new SittingRewardDialog(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sitting_reward);
        TextView coinView = findViewById(R.id.sitting_reward_coin);
        TextView listView = findViewById(R.id.sitting_reward_list);
        if (content != null) {
            coinView.setText(String.valueOf(content.getRewardCoin()));
            StringBuilder builder = new StringBuilder();
            List<SittingRewardMsgContent.RewardBean> rewards = content.getRewardBeanList();
            if (rewards != null) {
                for (SittingRewardMsgContent.RewardBean reward : rewards) {
                    if (builder.length() > 0) {
                        builder.append('\n');
                    }
                    builder.append(reward.title).append(" x").append(reward.count);
                }
            }
            listView.setText(builder);
        }
        findViewById(R.id.sitting_reward_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setOnDismissListener(listener);
    }
}
