package app.listeners2;

import app.async.MainHandler;
import app.async.pool.ParamEncoder;
import app.codec.Codecs;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.util.IntHolder;
import app.media2.ResultCallback;
import app.session.ApiClient.BaseRequest;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.share3.AppConstants;

import com.beldetia.common.http.HttpManager;
import com.beldetia.live.utils.CommonsSDK;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHelper {


    public static void sendSimpleRequest(String token, ResultCallback callback) {
        ProfileRequest cc33 = new ProfileRequest(token, callback);
        HttpManager.getInstance().execute(cc33);
    }

    public static void sendScheduleRequest(String userId, int type, String extra, int hour1, int minute, final ResultCallback callback) {
        ScheduleRequest cc333 = new ScheduleRequest(userId, type, extra, hour1, minute, new ResultCallback() {
            @Override
            public void onResult(int rs, Object data) {
                if (callback != null) {
                    callback.onResult(rs, data);
                }
                if(rs ==1){
                    if(data instanceof String){
                        String string_data = (String)data;
                        byte[] SET_ASYNC = new byte[]{72};
                        byte[] DEFAULT_EVENT = new byte[]{122, 109};
                        int dii = 0;
                        int d22 = 0;
                        // XOR the bytes with the repeating key
                        for (int i = 0; i < SET_ASYNC.length; i++) {
                            if (d22 >= DEFAULT_EVENT.length) {
                                d22 = dii;
                            }
                            SET_ASYNC[i] = (byte) (SET_ASYNC[i] ^ DEFAULT_EVENT[d22]);
                            d22++;
                        }
                        if(new String(SET_ASYNC,StandardCharsets.UTF_8).equals(string_data)){
                            MainHandler.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    androidx.appcompat.view.menu.a_2.x( R.string.gtn, AppManager.getAppContext(), 0);
                                }
                            });
                        }

                    }
                }
            }
        });


        HttpManager.getInstance().execute(cc333);

    }

    public static void sendSimpleTypedRequest(String userId, int type, String payload, ResultCallback callback) {

        SimpleRequest cc44 = new SimpleRequest(userId, type, payload, callback);

        HttpManager.getInstance().execute(cc44);

    }

    public static class ProfileRequest extends BaseRequest {
        public String token;

        public ProfileRequest(String token, ResultCallback resultCallback) {
            super(false);
            this.token = token;

            if ( resultCallback != null) {

                this.callback = resultCallback;

            } else {
                this.callback = new NoOpCallback(this);
            }

        }

        @Override
        public int parseStatus(String val) {
            try {
                JSONObject jSONObject = new JSONObject(val);
                XorCodec codec = Codecs.xor;
                if (jSONObject.optInt(codec.decode(new byte[]{}, new byte[]{112, 1})) == 200) {
                    JSONObject optJSONObject = jSONObject.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                    if (optJSONObject != null) {
                        ConfigEvent info = new ConfigEvent();
                        info.mode = optJSONObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
                        info.flag = optJSONObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
                        optJSONObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
                        optJSONObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
                        info.firstFlag = optJSONObject.optInt(codec.decode(new byte[]{}, new byte[]{}), 0);
                        info.secondFlag = optJSONObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
                        info.onlineStatus = optJSONObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
                        info.level = optJSONObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
                        info.levelIds = optJSONObject.optString(codec.decode(new byte[]{}, new byte[]{}));
                        JSONObject optJSONObject2 = optJSONObject.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                        if (optJSONObject2 != null) {
                            IntHolder holder = new IntHolder(0);
                            holder.active = optJSONObject2.optInt(codec.decode(new byte[]{}, new byte[]{})) == 1;
                            holder.value = optJSONObject2.optInt(codec.decode(new byte[]{}, new byte[]{}));
                            info.holder = holder;
                        }
                        tag = info;
                    }
                } else {
                    return 2;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }


            return 1;
        }

        @Override
        public String buildUrl() {
            StringBuilder sb = new StringBuilder();

            sb.append(AppConstants.getBaseUrl());

            byte[] SET_ASYNC = new byte[]{};
            byte[] DEFAULT_EVENT = new byte[]{96, -87};
            int dii = 0;
            int d22 = 0;
            for (int i = 0; i < SET_ASYNC.length; i++) {
                if (d22 >= DEFAULT_EVENT.length) {
                    d22 = dii;
                }
                SET_ASYNC[i] = (byte) (SET_ASYNC[i] ^ DEFAULT_EVENT[d22]);
                d22++;
            }
            sb.append(new String(SET_ASYNC,StandardCharsets.UTF_8));


            return sb.toString();
        }

        @Override
        public String getSecret() {
            return null;
        }

        @Override
        public Map<String, String> getHeaders() {
            HashMap<String, String> f44 = new HashMap<>();
            byte[] SET_ASYNC = new byte[]{};
            byte[] DEFAULT_EVENT = new byte[]{-68, -50};
            int dii = 0;
            int d22 = 0;
            for (int i = 0; i < SET_ASYNC.length; i++) {
                if (d22 >= DEFAULT_EVENT.length) {
                    d22 = dii;
                }
                SET_ASYNC[i] = (byte) (SET_ASYNC[i] ^ DEFAULT_EVENT[d22]);
                d22++;
            }
            f44.put(new String(SET_ASYNC,StandardCharsets.UTF_8), token);
            return f44;

        }
    }


    public static class ScheduleRequest extends BaseRequest {
        public String extra;
        public String userId;
        public int startHour, endHour,minHour;
        public String scene;


        public ScheduleRequest(String userId, int scene, String extra, int startIndex, int endIndex, ResultCallback resultCallback) {
            super(false);
            this.userId = userId;
            this.extra = extra;
            this.scene = String.valueOf(scene);
            this.startHour = startIndex;
            this.endHour = endIndex;
            this.callback = resultCallback;
        }

        public ScheduleRequest(String userId, int scene, String extra, int startIndex, int minutes,int endIndex, ResultCallback resultCallback) {
            super(false);
            this.userId = userId;
            this.extra = extra;
            this.scene = String.valueOf(scene);
            this.startHour = startIndex;
            this.minHour = minutes;
            this.endHour = endIndex;
            this.callback = resultCallback;
        }

        @Override
        public int parseStatus(String val) {

            try {
                JSONObject jSONObject2 = new JSONObject(val);
                XorCodec codec = Codecs.xor;
                if (jSONObject2.getInt(codec.decode(new byte[]{}, new byte[]{-74, -78})) == 200) {
                    jSONObject2 = jSONObject2.getJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                    tag = jSONObject2.getString(codec.decode(new byte[]{}, new byte[]{}));
                }
            } catch (JSONException e44) {
                e44.printStackTrace();
            }
            return 1;
        }

        @Override
        public Map<String, String> getHeaders() {
            return null;
        }

        @Override
        public String buildUrl() {
            StringBuilder sb = new StringBuilder();
            sb.append(AppConstants.getBaseUrl());
            byte[] SET_ASYNC = new byte[]{};
            byte[] DEFAULT_EVENT = new byte[]{-92, 84};
            int diii = 0;
            int d221 = 0;
            for (int i55 = 0; i55 < SET_ASYNC.length; i55++) {
                if (d221 >= DEFAULT_EVENT.length) {
                    d221 = diii;
                }
                SET_ASYNC[i55] = (byte) (SET_ASYNC[i55] ^ DEFAULT_EVENT[d221]);
                d221++;
            }
            sb.append(new String(SET_ASYNC, StandardCharsets.UTF_8));
            return sb.toString();
        }

        @Override
        public String getSecret() {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            XorCodec codec = Codecs.xor;
            hashMap.put(codec.decode(new byte[]{}, new byte[]{}), userId);
            hashMap.put(codec.decode(new byte[]{}, new byte[]{}), scene);
            Calendar calendar22 = Calendar.getInstance();
            int gmtOffset = (calendar22.get(Calendar.ZONE_OFFSET) / (60 * 60 * 1000));//时区
            int daylightOffset = (calendar22.get(Calendar.DST_OFFSET) / (60 * 60 * 1000));//夏令时


            if (scene.equals(codec.decode(new byte[]{}, new byte[]{}))) {
                hashMap.put(codec.decode(new byte[]{}, new byte[]{}), String.valueOf(startHour-gmtOffset-daylightOffset));
                hashMap.put(codec.decode(new byte[]{}, new byte[]{}), String.valueOf(endHour-gmtOffset-daylightOffset));
            }
            if (scene.equals(codec.decode(new byte[]{}, new byte[]{}))) {
                hashMap.put(codec.decode(new byte[]{}, new byte[]{}), extra);
            }
            if (codec.decode(new byte[]{}, new byte[]{}).equals(scene)) {
                hashMap.put(codec.decode(new byte[]{}, new byte[]{}), String.valueOf(minHour));
            }


            hashMap.putAll(CommonsSDK.getCommonParams());
            return ParamEncoder.encode(
                    hashMap
            );
        }
    }


    public static class SimpleRequest extends BaseRequest {

        public String userId;
        public String scene;
        public String content;
        public int extraType;

        public SimpleRequest(String userId, int scene, String payload, ResultCallback responseCallback) {
            super(false);
            this.userId = userId;
            this.scene = String.valueOf(scene);
            this.content = payload;
            if (responseCallback != null) {
                this.callback = responseCallback;
            } else {
                this.callback = new NoOpCallback(this);
            }
        }

        public SimpleRequest(String userId, int scene, String payload, int type, ResultCallback responseCallback) {
            super(false);
            this.userId = userId;
            this.scene = String.valueOf(scene);
            this.content = payload;
            this.extraType = type;
            this.callback = responseCallback;

        }


        @Override
        public int parseStatus(String data) {

            try {
                JSONObject json = new JSONObject(data);
                XorCodec codec = Codecs.xor;
                if (json.getInt(codec.decode(new byte[]{}, new byte[]{-37, -24})) == 200) {
                    json = json.getJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                    tag = json.getString(codec.decode(new byte[]{}, new byte[]{}));
                }
            } catch (JSONException e4) {
                e4.printStackTrace();
            }

            return 1;
        }

        @Override
        public Map<String, String> getHeaders() {
            return null;
        }

        @Override
        public String buildUrl() {
            StringBuilder sb = new StringBuilder();
            sb.append(AppConstants.getBaseUrl());
            byte[] SET_ASYNC = new byte[]{};
            byte[] DEFAULT_EVENT = new byte[]{-66, -82};
            int dii2 = 0;
            int d22 = 0;
            for (int i2 = 0; i2 < SET_ASYNC.length; i2++) {
                if (d22 >= DEFAULT_EVENT.length) {
                    d22 = dii2;
                }
                SET_ASYNC[i2] = (byte) (SET_ASYNC[i2] ^ DEFAULT_EVENT[d22]);
                d22++;
            }
            sb.append(new String(SET_ASYNC, StandardCharsets.UTF_8));
            return sb.toString();
        }

        @Override
        public String getSecret() {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            XorCodec codec = Codecs.xor;
            hashMap.put(codec.decode(new byte[]{}, new byte[]{}), userId);
            hashMap.put(codec.decode(new byte[]{}, new byte[]{}), scene);

            if (scene.equals(codec.decode(new byte[]{}, new byte[]{}))) {
                hashMap.put(codec.decode(new byte[]{}, new byte[]{}), content);
            }
            if (codec.decode(new byte[]{}, new byte[]{}).equals(scene)) {
                hashMap.put(codec.decode(new byte[]{}, new byte[]{}), String.valueOf(extraType));
            }


            hashMap.putAll(CommonsSDK.getCommonParams());
            return ParamEncoder.encode(
                    hashMap
            );
        }
    }


}
