/*
 * Declares the operations a caller uses to read, filter and refresh a paged list of video-call
 * users.
 */
package app.vcall.ui2;

import com.galvatix.video.chat.vcall.host.VCallUser;

import java.util.List;

public interface VCallUserManager {
    List<VCallUser> getUsers();

    boolean hasMore();

    boolean isUserBlocked(VCallUser vCallUser);

    boolean isUserMuted(VCallUser vCallUser);

    void refresh();

    void setLoading(boolean z);
}
