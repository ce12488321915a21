/*
 * Receives incoming message contents, keeps a seat-ordered list of user ids in step with layout
 * switches, joins and leaves, and forwards each recognised message to every registered Listener.
 * onContent tests the type in a fixed order and handles only the first match. Scene switches run
 * applySceneData before listeners are told, so userIds and sceneData already show the new layout
 * when callbacks run. Manager and forbid messages reach listeners only when their target id equals
 * the current user's token. Other content types are ignored.
 */
package app.vcall.net;

import android.text.TextUtils;

import app.event2.ContentListener;
import app.session.UserManager;
import app.util.CryptoTables;
import app.vcall.ui.NineBeamHostControl;
import ad.template.Ad;

import com.app.immsg.msg.AdminForbidMsgContent;
import com.app.immsg.msg.LiveStatMsgContent;
import com.app.immsg.msg.ManagerMsgContent;
import com.app.immsg.msg.MultiBeamEndUserMsgContent;
import com.app.immsg.msg.MultiBeamJoinMsgContent;
import com.app.immsg.msg.MultiBeamSwitchSceneLayoutMsgContent;
import com.app.immsg.msg.RendaBexEndMsgContent;
import com.app.immsg.msg.RendaBexSuccessMsgContent;
import com.app.immsg.msg.TeamPKEndContent;
import com.app.immsg.msg.TeamPKOneUserQuitContent;
import com.app.immsg.msg.TeamPKStartContent;
import com.app.immsg.msg.base.BaseContent;
import com.beldetia.vcall.dimensutils.Beam9DimensUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public class BeamMsgDispatcher implements ContentListener {

    /**
     * Dispatch loops re-read size on each pass, so a callback that adds or removes listeners
     * changes which later entries get called.
     */
    public ArrayList<Listener> listeners = new ArrayList<>();
    /**
     * The index is the seat. An empty string marks a free seat, and applySceneData reorders the
     * entries when the scene position changes.
     */
    public ArrayList<String> userIds = new ArrayList<>();
    public boolean enabled;
    public Ad sceneData = null;

    @Override
    public void onContent(BaseContent content) {
        // Multi-beam scene layout switch
        if (content instanceof MultiBeamSwitchSceneLayoutMsgContent) {
            MultiBeamSwitchSceneLayoutMsgContent sceneMsg = (MultiBeamSwitchSceneLayoutMsgContent) content;
            applySceneData(sceneMsg.getDynamicSceneData());
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onSceneLayoutSwitch(sceneMsg);
            }
            return;
        }

        // Multi-beam user leave
        if (content instanceof MultiBeamEndUserMsgContent) {
            MultiBeamEndUserMsgContent endMsg = (MultiBeamEndUserMsgContent) content;
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onBeamEndUser(endMsg.getEndUserId());
            }
            // The seat is blanked rather than removed so other users keep their indices. Only the
            // first matching entry is cleared.
            int idx = userIds.indexOf(endMsg.getEndUserId());
            if (idx >= 0) {
                userIds.set(idx, "");
            }
            return;
        }

        // Multi-beam user join
        if (content instanceof MultiBeamJoinMsgContent) {
            MultiBeamJoinMsgContent joinMsg = (MultiBeamJoinMsgContent) content;
            int index = joinMsg.getIndex();
            // With no scene yet this is -1, which skips the seat update below. Listeners are still
            // notified.
            int position = sceneData != null ? sceneData.position : -1;
            int selectedSlot = NineBeamHostControl.DEFAULT_INDEX;
            // Works on a copy padded to the nine-seat maximum, so userIds itself does not grow
            // here.
            ArrayList<String> slots = new ArrayList<>(userIds);
            if (slots.size() < Beam9DimensUtils.NineBeamMode.NINE_MODE.getMaxNum()) {
                int size = slots.size();
                for (int i = 0; i < Beam9DimensUtils.NineBeamMode.NINE_MODE.getMaxNum() - size; i++) {
                    slots.add("");
                }
            }
            // Empty slots hold their own position so it can be looked up after reordering
            for (int i = 0; i < slots.size(); i++) {
                if (TextUtils.isEmpty(slots.get(i))) {
                    slots.set(i, "" + i);
                }
            }
            // The entry at the scene position is moved to the default position. The entry then
            // found at the joining index is parsed back to an original seat number, and the uid is
            // written into that seat. An occupied entry holds a user id that parseSlot turns into
            // -1, so nothing is written.
            if (position >= 0 && position < slots.size()) {
                String moved = slots.remove(position);
                slots.add(Beam9DimensUtils.defaultPosition, moved);
                if (index >= 0 && index < slots.size()) {
                    int target = parseSlot(slots.get(index));
                    // Only seats already present in userIds can be filled; a seat beyond its
                    // current length is not added.
                    if (target >= 0 && target < userIds.size()) {
                        userIds.set(target, joinMsg.getUid());
                    }
                }
            }
            for (int i = 0; i < listeners.size(); i++) {
                Listener l = listeners.get(i);
                // Listeners get the message's own index, and the geometry floats are truncated to
                // int. Y is passed before X.
                l.onBeamJoin(joinMsg.getIndex(), (int) joinMsg.getInterviewY(),
                        (int) joinMsg.getInterviewX(), (int) joinMsg.getInterviewWidth(),
                        (int) joinMsg.getInterviewHeight(), (int) joinMsg.getStreamWidth(),
                        (int) joinMsg.getStreamHeight(), joinMsg.getUid(),
                        joinMsg.getNickName(), joinMsg.getLevel(), joinMsg.getFaceUrl(),
                        joinMsg.getStart_TS(), joinMsg.getIsCameraOpen(),
                        joinMsg.getBeamBorder(), joinMsg.getBeamWave(),
                        joinMsg.getAccompanyPrivilege());
            }
            return;
        }

        // PK Game Success
        if (content instanceof RendaBexSuccessMsgContent) {
            RendaBexSuccessMsgContent pkMsg = (RendaBexSuccessMsgContent) content;
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onRendaBexSuccess(pkMsg);
            }
            return;
        }

        // PK Game End
        if (content instanceof RendaBexEndMsgContent) {
            RendaBexEndMsgContent endPk = (RendaBexEndMsgContent) content;
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onRendaBexEnd(endPk);
            }
            return;
        }

        // Team PK Start
        if (content instanceof TeamPKStartContent) {
            TeamPKStartContent teamStart = (TeamPKStartContent) content;
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onTeamPKStart(teamStart);
            }
            return;
        }

        // Team PK User Quit
        if (content instanceof TeamPKOneUserQuitContent) {
            TeamPKOneUserQuitContent quitMsg = (TeamPKOneUserQuitContent) content;
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onTeamPKUserQuit(quitMsg);
            }
            return;
        }

        // Team PK End
        if (content instanceof TeamPKEndContent) {
            TeamPKEndContent teamEnd = (TeamPKEndContent) content;
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onTeamPKEnd(teamEnd);
            }
            return;
        }

        // Manager change
        if (content instanceof ManagerMsgContent) {
            ManagerMsgContent mgrMsg = (ManagerMsgContent) content;
            CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
            CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
            mgrMsg.getHostName();
            CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
            mgrMsg.getHostUid();
            CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
            mgrMsg.getAdminName();
            CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
            mgrMsg.getAdminUid();
            CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
            Objects.toString(mgrMsg.getCommonData());
            // The admin uid is the user the change applies to, compared below with the current
            // user's token.
            String targetUid = mgrMsg.getAdminUid();
            mgrMsg.getVideoId();

            // case 1 = grant manager, case 2 = revoke manager
            switch (mgrMsg.getType()) {
                case 1:
                    // Only the matching user is notified. A grant passes the super flag through,
                    // while a revoke always reports false.
                    if (TextUtils.equals(targetUid, UserManager.instance.getToken())) {
                        for (int i = 0; i < listeners.size(); i++) {
                            listeners.get(i).onManagerChanged(true, mgrMsg.getIsSuper());
                        }
                    }
                    break;
                case 2:
                    if (TextUtils.equals(targetUid, UserManager.instance.getToken())
                            && TextUtils.equals(targetUid, UserManager.instance.getToken())) {
                        for (int i = 0; i < listeners.size(); i++) {
                            listeners.get(i).onManagerChanged(false, false);
                        }
                    }
                    break;
            }
            return;
        }

        // Admin forbidden
        if (content instanceof AdminForbidMsgContent) {
            AdminForbidMsgContent forbidMsg = (AdminForbidMsgContent) content;
            String forbidUid = forbidMsg.getForbidUid();
            forbidMsg.getVid();

            // case 1 = forbidden applied, case 2 = forbidden lifted
            switch (forbidMsg.getType()) {
                case 1:
                    if (TextUtils.equals(forbidUid, UserManager.instance.getToken())) {
                        for (int i = 0; i < listeners.size(); i++) {
                            listeners.get(i).onForbidden(true);
                        }
                    }
                    break;
                case 2:
                    if (TextUtils.equals(forbidUid, UserManager.instance.getToken())) {
                        for (int i = 0; i < listeners.size(); i++) {
                            listeners.get(i).onForbidden(false);
                        }
                    }
                    break;
            }
            return;
        }

        // Live stat
        if (content instanceof LiveStatMsgContent) {
            LiveStatMsgContent statMsg = (LiveStatMsgContent) content;
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onLiveStat(statMsg);
            }
        }
    }

    /**
     * Returns -1 for any non-numeric text, including null, since Integer.parseInt raises
     * NumberFormatException for both.
     */
    private static int parseSlot(String slot) {
        try {
            return Integer.parseInt(slot);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Compares by reference, not equals, and removes every occurrence of that listener.
     */
    public void removeListener(Listener listener) {
        Iterator<Listener> iter = listeners.iterator();
        while (iter.hasNext()) {
            if (iter.next() == listener) {
                iter.remove();
            }
        }
    }

    /**
     * Example: with no earlier scene the old position is 0. New position 3 with userIds [a,b,c,d]
     * removes a to give [b,c,d], then inserts it to give [b,c,d,a]. data must be non-null, since
     * its fields are read outside the try.
     */
    public void applySceneData(Ad data) {
        int oldPosition = 0;
        if (sceneData != null) {
            oldPosition = sceneData.position;
        }
        int newPosition = data.position;

        // Pads with free seats up to elementCount. The list never shrinks here.
        if (data.elementCount > userIds.size()) {
            int additionalCount = data.elementCount - userIds.size();
            for (int i = 0; i < additionalCount; i++) {
                userIds.add("");
            }
        }

        // An exception during the move is ignored, and sceneData is still replaced afterwards.
        try {
            if (oldPosition != newPosition && newPosition <= userIds.size()) {
                String removedId = userIds.remove(oldPosition);
                userIds.add(newPosition, removedId);
            }
        } catch (Exception e) {
            // no-op
        }

        // Stored even when no move happened, so the next call's old position is this call's new
        // one.
        sceneData = data;
    }

    /**
     * Callbacks run on whatever thread calls onContent, since the dispatcher does no thread
     * switching.
     */
    public interface Listener {
        void onForbidden(boolean isForbidden);

        void onTeamPKStart(TeamPKStartContent teamPKStartContent);

        void onRendaBexEnd(RendaBexEndMsgContent rendaBexEndMsgContent);

        void onBeamJoin(int index, int interviewY, int interviewX, int interviewWidth,
                        int interviewHeight, int streamWidth, int streamHeight, String uid,
                        String nickName, int level, String faceUrl, long startTs,
                        int isCameraOpen, String beamBorder, String beamWave,
                        String accompanyPrivilege);

        void onLiveStat(LiveStatMsgContent content);

        void onBeamEndUser(String endUserId);

        void onTeamPKEnd(TeamPKEndContent teamPKEndContent);

        void onSceneLayoutSwitch(MultiBeamSwitchSceneLayoutMsgContent content);

        void onManagerChanged(boolean isManager, boolean isSuper);

        void onRendaBexSuccess(RendaBexSuccessMsgContent content);

        void onTeamPKUserQuit(TeamPKOneUserQuitContent teamPKOneUserQuitContent);
    }
}
