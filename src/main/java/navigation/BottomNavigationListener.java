package navigation;

// 底部导航栏的点击监听
public interface BottomNavigationListener extends NavigationListener {
}
