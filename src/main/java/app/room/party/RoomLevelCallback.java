/*
 * Receives the outcome of a party start request and, on status 1 with a PartyStartResult, shows
 * the start message and then passes the room info and members to the presenter's view.
 */
package app.room.party;

import com.galvatix.video.chat.presenter.roomlevel.RoomLevelPresenter;

import app.model3.ParsedItem;

import app.payload.RoomMember;

import app.media2.ResultCallback;

import java.util.ArrayList;

public class RoomLevelCallback implements ResultCallback {

    public final RoomLevelPresenter presenter;

    public RoomLevelCallback(RoomLevelPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(int status, Object data) {
        // Any other status or data type is ignored; partyMsg and roomInfo may still be null when
        // handed to the view.
        if (status == 1 && data instanceof PartyStartRequest.PartyStartResult) {
            PartyStartRequest.PartyStartResult result = (PartyStartRequest.PartyStartResult) data;
            ParsedItem mMeetingRoomInfo = result.roomInfo;
            ArrayList<RoomMember> members = result.members;
            presenter.view.showPartyStart(result.partyMsg);
            presenter.view.setItems(mMeetingRoomInfo, members);
        }
    }
}
