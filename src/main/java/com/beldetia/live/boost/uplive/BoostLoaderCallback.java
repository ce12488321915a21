package com.beldetia.live.boost.uplive;

// 助力弹窗：接收 UpLiveSelviTecLoader 取到的一页数据
public interface BoostLoaderCallback {
    // success 为 false 时本页没有取到；canLoadMore 表示还有下一页
    void onPageLoaded(UpLiveSelviTecLoader loader, boolean success, boolean canLoadMore, boolean isRefresh);
}
