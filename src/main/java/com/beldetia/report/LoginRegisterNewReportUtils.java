package com.beldetia.report;

import app.stream.TrackEvent;

/**
 * Reports the steps of the login and register pages: the page (Position), the control (ButtonName)
 * and, for results, the code or detail the step ended with.
 */
public class LoginRegisterNewReportUtils {

    public static final String EVENT_NAME = "login_register_new";

    public enum Position {
        LOGIN_SPLASH,
        LOGIN_HOME,
        LOGIN_SWITCH,
        LOGIN_EMAIL,
        LOGIN_PHONE_PWD,
        LOGIN_PHONE_VERIFI,
        REGISTER_EMAIL,
        REGISTER_PHONE,
        REGISTER_PROFILE,
        REGISTER_RECOMMEND_FOLLOW
    }

    public enum ButtonName {
        EXPOSURE,
        ACTIVATE,
        ADD_PHOTO,
        CHANGE_RECOMMEND,
        CHOOSE_COUNTRY,
        ENTER_EMAIL,
        ENTER_NUMBER,
        JUMP_HOME,
        LOGIN,
        LOGIN_CUR_ACCOUNT,
        LOGIN_EMAIL_NEXT,
        LOGIN_EMAIL_NEXT_1,
        LOGIN_HELP,
        LOGIN_HOME_JUMP,
        LOGIN_NEXT,
        LOST_PWD,
        NEXT,
        OTHER_LOGIN_METHODS,
        PHONE_VERIFI_CODE,
        POLICY_AGREE,
        PWD,
        RE_EMAIL_CODE,
        SELECT_ANCHOR,
        SELECT_GENDER,
        SELECT_PHONE_VERIFI,
        SET_PWD,
        SET_PWD_NEXT,
        SET_PWD_NEXT_1,
        TERMS_PRIVACY,
        TURN_OFF_RECOMMEND,
        UPDATE_BIRTH,
        UPDATE_EMAIL,
        UPDATE_NAME
    }

    public enum OtherLogin {
        EMAIL("email"),
        FACEBOOK("facebook"),
        GOOGLE("google"),
        HUAWEI("huawei"),
        INSTAGRAM("instagram"),
        LINE("line"),
        TWITTER("twitter");

        public final String value;

        OtherLogin(String value) {
            this.value = value;
        }
    }

    public static void report(Position position, ButtonName buttonName) {
        track("show", position, buttonName, null);
    }

    public static void report(Position position, ButtonName buttonName, String result) {
        track("result", position, buttonName, result);
    }

    public static void reportClick(Position position, ButtonName buttonName) {
        track("click", position, buttonName, null);
    }

    public static void reportClick(Position position, ButtonName buttonName, String result) {
        track("click", position, buttonName, result);
    }

    public static void a(Position position, ButtonName buttonName) {
        reportClick(position, buttonName);
    }

    public static void b(Position position, ButtonName buttonName, String result) {
        reportResult(position, buttonName, result);
    }

    public static void reportResult(Position position, ButtonName buttonName, String result) {
        track("result", position, buttonName, result);
    }

    public static void reportButton(Position position, ButtonName buttonName, String result) {
        track("click", position, buttonName, result);
    }

    public static void reportFailure(Position position, ButtonName buttonName, String code) {
        track("fail", position, buttonName, code);
    }

    public static void reportOtherLogin(Position position, ButtonName buttonName, String method) {
        track("click", position, buttonName, method);
    }

    private static void track(String action, Position position, ButtonName buttonName, String result) {
        TrackEvent event = new TrackEvent(EVENT_NAME)
                .putString("action", action)
                .putString("position", position.name().toLowerCase())
                .putString("button_name", buttonName.name().toLowerCase());
        if (result != null) {
            event.putString("result", result);
        }
        event.track2();
    }
}
