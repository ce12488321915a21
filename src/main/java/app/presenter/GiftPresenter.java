package app.presenter;

/**
 * 礼物面板的数据提供者
 */
public interface GiftPresenter {

    /**
     * 面板当前选中的礼物
     */
    class Selection {
        public final String id;

        public Selection(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
