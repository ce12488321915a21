package treasure;

public interface RewardGoldCallback {
}
