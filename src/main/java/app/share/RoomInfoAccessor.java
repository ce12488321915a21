/*
 * Declares one typed accessor for each field of a record, extending PropertyObject. Each method
 * takes a value of its field's type plus an int mode and returns the same type, so a single
 * signature shape serves every field. Without a body, what mode selects is decided by the
 * implementation. The fields cover the owner, covers, counters, location, level and experience,
 * shop entry, programme, and share and title text.
 */
package app.share;

import app.session.UserProfile;

import com.dotwater.propertydynimic.data.PropertyObject;

import java.util.List;

public interface RoomInfoAccessor extends PropertyObject {
    /**
     * Identifiers such as userid and vid are declared as String, not as numbers.
     */
    String access_userid(String value, int mode);

    String access_vid(String value, int mode);

    String access_liveflag(String value, int mode);

    String access_smallcover(String value, int mode);

    String access_smallsource(String value, int mode);

    String access_distance(String value, int mode);

    String access_area(String value, int mode);

    /**
     * Counters such as likenum, sharenum, watchnumber, playnumber and voicenumber are int, so an
     * implementation must fit them in 32 bits.
     */
    int access_likenum(int value, int mode);

    int access_sharenum(int value, int mode);

    String access_uname(String value, int mode);

    String access_countryCode(String value, int mode);

    String access_sex(String value, int mode);

    String access_c(String value, int mode);

    int access_status(int value, int mode);

    String access_uface(String value, int mode);

    String access_gzip_msgfile(String value, int mode);

    int access_watchnumber(int value, int mode);

    int access_playnumber(int value, int mode);

    int access_voicenumber(int value, int mode);

    String access_d(String value, int mode);

    /**
     * niceuser is the only list-typed accessor, and it carries UserProfile objects.
     */
    List<UserProfile> access_niceuser(List<UserProfile> value, int mode);

    /**
     * vtime, level, cur_exp and next_exp are the only long accessors. lat and lnt are the only
     * double ones, and the remaining numeric fields are int.
     */
    long access_vtime(long value, int mode);

    String access_topicid(String value, int mode);

    String access_topic(String value, int mode);

    String access_info(String value, int mode);

    String access_shareVideoUrl(String value, int mode);

    int access_vtype(int value, int mode);

    String access_announcement_live(String value, int mode);

    long access_level(long value, int mode);

    long access_cur_exp(long value, int mode);

    long access_next_exp(long value, int mode);

    int access_isParticipant(int value, int mode);

    int access_gscreen(int value, int mode);

    String access_rankgame_id(String value, int mode);

    String access_videosource(String value, int mode);

    int access_istop(int value, int mode);

    int access_chatSystem(int value, int mode);

    /**
     * Shop fields appear under two spellings, shopIcon and shop_icon, and shopEntryDec and
     * shop_entry_dec. Each spelling is a separate method that an implementation must provide.
     */
    int access_shopType(int value, int mode);

    String access_shopIcon(String value, int mode);

    int access_shopOrH5(int value, int mode);

    String access_shopEntryDec(String value, int mode);

    int access_shopMsgInterval(int value, int mode);

    double access_lat(double value, int mode);

    double access_lnt(double value, int mode);

    String access_shop_app_android_url(String value, int mode);

    String access_shop_h5_android_url(String value, int mode);

    String access_videocapture(String value, int mode);

    String access_shop_icon(String value, int mode);

    String access_shop_entry_dec(String value, int mode);

    /**
     * Fields named like flags, such as hasSendCastleGift, isTCLine, is_subscribe, is_verified and
     * ispvt, are declared int rather than boolean.
     */
    int access_hasSendCastleGift(int value, int mode);

    int access_isTCLine(int value, int mode);

    String access_TCRoomId(String value, int mode);

    int access_playMode(int value, int mode);

    String access_addr(String value, int mode);

    String access_hot_label_v2(String value, int mode);

    String access_hot_label_capture(String value, int mode);

    int access_is_subscribe(int value, int mode);

    int access_server_agent(int value, int mode);

    int access_is_verified(int value, int mode);

    String access_impression(String value, int mode);

    String access_idscore(String value, int mode);

    int access_room_type(int value, int mode);

    String access_room_type_text(String value, int mode);

    int access_is_vidcon(int value, int mode);

    String access_programme_name(String value, int mode);

    int access_programme_simulate(int value, int mode);

    int access_tag_id(int value, int mode);

    String access_programme_border(String value, int mode);

    int access_programme_id(int value, int mode);

    String access_shareurl(String value, int mode);

    String access_worn_badge(String value, int mode);

    int access_roomstate(int value, int mode);

    int access_ispvt(int value, int mode);

    int access_shareuv(int value, int mode);

    int access_livebptype(int value, int mode);

    int access_coin_task(int value, int mode);

    String access_sdkstreamid(String value, int mode);

    int access_heat(int value, int mode);

    String access_union_room(String value, int mode);

    int access_charades(int value, int mode);

    int access_expire_time(int value, int mode);

    int access_trivia(int value, int mode);

    int access_videolength(int value, int mode);

    int access_subtype(int value, int mode);

    int access_isOfficalLive(int value, int mode);

    String access_tqavtype(String value, int mode);

    /**
     * The accessors from title through secondaryExtra all take and return String.
     */
    String access_title(String value, int mode);

    String access_displayName(String value, int mode);

    String access_subtitle(String value, int mode);

    String access_primaryExtra(String value, int mode);

    String access_secondaryExtra(String value, int mode);
}
