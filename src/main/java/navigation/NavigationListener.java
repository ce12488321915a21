package navigation;

// 导航栏的点击监听, 由宿主页面实现
public interface NavigationListener {
}
