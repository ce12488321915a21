/*
 * Gson model for an invite: the invite_code and share_link JSON keys map to the two fields, and
 * the constructor's first argument is not stored.
 */
package app.model.invite;

import com.google.gson.annotations.SerializedName;

public class InviteInfo {
    @SerializedName("invite_code")
    public String inviteCode;
    @SerializedName("share_link")
    public String shareLink;

    public InviteInfo(String cross, String invite, String share) {

        this.inviteCode = invite;
        this.shareLink = share;
    }
}
