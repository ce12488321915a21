/*
 * Records the ids of game items whose stored coordinates lie within 30 km of the last known device
 * location. Distance uses the haversine formula on a sphere with the WGS84 equatorial radius. One
 * shared instance lives in Holder, and each id is recorded at most once, so later calls with the
 * same id return false.
 */
package app.util;

import android.location.Location;

import kotlin.jvm.internal.DefaultConstructorMarker;
import app.location.LocationService;
import app.main.GameItem;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

// 附近游戏过滤器
public class NearbyFilter {
    public static class Holder {
        public static NearbyFilter instance = new NearbyFilter(null);
    }

    public NearbyFilter(DefaultConstructorMarker options) {}

    /**
     * 如果与当前位置的距离在 30 公里以内 则将该游戏id加入到附近的游戏中
     * */
    public ArrayList<String> nearbyIds = new ArrayList<>();
    public boolean addIfNearby(GameItem gameItem) {
        if (gameItem==null)
            return false;
        // A zero in either coordinate is treated as having no location.
        if (gameItem.score == 0||gameItem.weight == 0)
            return false;
        if (nearbyIds.contains(gameItem.gameId))
            return false;
        Location lastLocation = LocationService.instance.lastLocation();
        if (lastLocation != null) {
            // Despite the names, fastLongitude and radLat1 hold the device latitude, while the
            // item's score is used as its latitude and its weight as its longitude.
            double fastLongitude = lastLocation.getLatitude();
            double fastLatitude = lastLocation.getLongitude();
            double curLongitude = gameItem.weight;
            double curLatitude = gameItem.score;

            double radLat1 = (double) (fastLongitude * Math.PI / 180.0f);
            double radLat2 = (double) (curLatitude * Math.PI / 180.0f);
            double a = Math.sin((radLat1 - radLat2) / 2);

            double b = Math.sin( (fastLatitude - curLongitude) *Math.PI/180.0f/2);
            // s is the central angle in radians; multiplying by the radius gives metres. For
            // example, 0.004 rad × 6378137 ≈ 25513 m, which passes the 30000 m test.
            double s = 2 * Math.asin(Math.sqrt(Math.cos((double)radLat1)*Math.cos((double)radLat2)*b*b + a*a));
            s = s * 6378137.0f;// 取WGS84标准参考椭球中的地球长半径(单位:m)

            byte[] bs = {};
            byte[] key = {-94, -58};
            for (int i = 0, k = 0; i < 36; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                bs[i] ^= key[k];
            }
            System.out.println(new String(bs, StandardCharsets.UTF_8) + s);
            // 与当前位置距离不超过 30 公里
            if (s<=30000.0f) {
                nearbyIds.add(gameItem.gameId);
                return true;
            }
        }
        // With no known location, the id is not recorded, so the same item can be tried again
        // later.
        return false;
    }

}
