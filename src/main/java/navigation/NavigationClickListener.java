package navigation;

// 首页顶部导航按钮的点击监听, 由宿主页面实现
public interface NavigationClickListener extends OnTopNavigationClickListener {
}
