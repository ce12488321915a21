package app.wishlist;

import com.galvatix.video.chat.presenter.wishlist.WishListPresenter;

import java.util.List;

/**
 * Wish-list work that a web page posts to the main thread. Kind 15: the page sent the room's wish
 * list, which the presenter shows.
 */
public class WishListUpdateTask implements Runnable {
    public final Object target;
    public final Object payload;
    public final int kind;

    public WishListUpdateTask(Object target, Object payload, int kind) {
        this.target = target;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 15: {
                WishListPresenter presenter = ((WishListPresenter.H5Callback) target).outer;
                presenter.updateWishList((List) payload);
                return;
            }
            default:
                return;
        }
    }
}
