package app.verify;

import com.dotwater.propertydynimic.data.PropertyObject;

/** An anchor's verification application, read from its JSON object: mode 1 reads a property, with value as its default. */
public interface ApplyInfo extends PropertyObject {
    String access_t_status(String value, int mode);

    String access_v_status(String value, int mode);

    String access_talent_anchor_level(String value, int mode);

    String access_verified_anchor_level(String value, int mode);

    String access_tuid(String value, int mode);

    String access_full_name(String value, int mode);

    String access_email(String value, int mode);

    String access_phone(String value, int mode);

    String access_address(String value, int mode);

    String access_remark(String value, int mode);

    String access_social_pic(String value, int mode);

    String access_t_video_url(String value, int mode);

    String access_apply_type(String value, int mode);
}
