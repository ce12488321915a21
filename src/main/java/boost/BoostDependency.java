package boost;

// 助力控制器所依附的直播间
public interface BoostDependency {
}
