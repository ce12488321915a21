/*
 * Counts periodic TimerTask runs in the session's ZhiChiConfig; userInfoTimeTask picks which
 * counter advances, leaving the other untouched.
 */
package app.timer2;

import com.sobot.chat.utils.ZhiChiConfig;

import service.ChatSession;

import java.util.TimerTask;

/**
 * 定时器
 * 每次执行计数+1，计数超过 1800 时交给会话做超时处理
 */
public class SessionTimeoutTask extends TimerTask {
	public final ChatSession sessionManager;
	public SessionTimeoutTask(ChatSession sessionManager) {
		this.sessionManager = sessionManager;
	}

	@Override
	public void run() {
		ZhiChiConfig zhiChiConfig = this.sessionManager.zhiChiConfig;
		if (zhiChiConfig.userInfoTimeTask) {
			// The check comes before the increment, so onTimeout is called only once a counter has
			// reached 1801.
			if (zhiChiConfig.paseReplyTimeUserInfo > 1800) {
				this.sessionManager.onTimeout();
			} else {
				zhiChiConfig.paseReplyTimeUserInfo++;
			}
		} else if (zhiChiConfig.paseReplyTimeCustoms > 1800) {
			this.sessionManager.onTimeout();
		} else {
			zhiChiConfig.paseReplyTimeCustoms++;
		}
	}
}
