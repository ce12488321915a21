package navigation;

// 顶部导航栏的点击监听
public interface OnTopNavigationClickListener {
}
