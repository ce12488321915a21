/*
 * Keeps a back stack of subscription pages and shows them one at a time in the host's container.
 * Each show method builds a page fragment, pushes it on fragmentStack, attaches its arguments in a
 * Bundle, and swaps it into the container through the host's fragment manager, using the first
 * PageAnim passed or ENTER when none is given. popFragment drops the top entry and swaps back the
 * page beneath it with the EXIT animation, or closes the host page once no pages remain. The top
 * of fragmentStack is meant to match the fragment last placed in the container, so every page
 * change here updates the stack and the container together.
 */
package anchor.subscription.nav;

import anchor.subscription.SubscribeNextRequest;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.beldetia.anchor.subscribe.AnchorSubscribeNextAction;
import com.beldetia.anchor.subscription.AnchorSubscriptionInterface;
import com.beldetia.anchor.subscription.bean.AnchorSubVipInfo;
import com.beldetia.anchor.subscription.fragment.AnchorSubscriptionHostDetailsFragment;
import com.beldetia.anchor.subscription.fragment.AnchorSubscriptionHostTabFragment;
import com.beldetia.anchor.subscription.fragment.AnchorSubscriptionPayFragment;
import com.beldetia.anchor.subscription.fragment.AnchorSubscriptionRecordListFragment;
import com.beldetia.anchor.subscription.fragment.AnchorSubscriptionRuleFragment;
import com.beldetia.anchor.subscription.fragment.AnchorSubscriptionUserTabFragment;
import com.beldetia.anchor.subscription.fragment.AnchorSubscriptionUserVipFragment;
import com.beldetia.anchor.subscription.fragment.tab.TabItem;
import com.beldetia.anchor.subscription.fragment.tab.TabsInfo;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.Stack;

import events.EventHub;
import app.res.ResourceProvider;
import app.util.CryptoTables;

/**
 * @Description : 订阅页面切换帮助类
 */
public class SubscriptionNavigator implements AnchorSubscriptionInterface {

  public final Host host;
  /**
   * Top entry is the page on screen; entries below are the pages popFragment returns to, in
   * reverse order of showing.
   */
  public Stack<Fragment> fragmentStack = new Stack();
  /**
   * unregisterEvents only unregisters it from EventHub when it is non-null, so leaving it null is
   * allowed.
   */
  public Object eventSubscriber;
  /** The action the pay page asks to run once the subscription goes through. */
  public SubscribeNextRequest nextRequest;

  public SubscriptionNavigator(Host host) {
    this.host = host;
  }

  /**
   * Going back: on an empty stack nothing happens, and if the pop removes the last page the host
   * closes instead of leaving an empty container. For example, with [details, pay] the pay page is
   * popped and the same details instance is put back with the EXIT animation.
   */
  public void popFragment() {
    if (fragmentStack.empty()) {
      return;
    }
    fragmentStack.pop();
    if (fragmentStack.empty()) {
      host.closePage();
      return;
    }
    Fragment needShowFragment = fragmentStack.peek();
    host
        .getPageFragmentManager()
        .beginTransaction()
        .setCustomAnimations(PageAnim.EXIT.enterAnim, PageAnim.EXIT.exitAnim)
        .replace(host.getContainerId(), needShowFragment)
        .commitAllowingStateLoss();
  }

  /**
   * Calling this with no subscriber set is a no-op, so it can run on every teardown.
   */
  public void unregisterEvents() {
    if (eventSubscriber != null) {
      EventHub.getInstance().unregister(eventSubscriber);
    }
  }

  @Override
  public void showHostDetails(PageAnim... pageAnims) {
    // Only the first varargs element is used and any further ones are ignored;
    // showHostDetails(PageAnim.EXIT) would slide in with the back animation.
    PageAnim animToUse = PageAnim.ENTER;
    if (pageAnims.length > 0) {
      animToUse = pageAnims[0];
    }
    Fragment fragment = new AnchorSubscriptionHostDetailsFragment(this);
    // Pushed before the transaction so the stack top already names this page when popFragment next
    // runs.
    fragmentStack.push(fragment);
    host
        .getPageFragmentManager()
        .beginTransaction()
        .setCustomAnimations(animToUse.enterAnim, animToUse.exitAnim)
        .replace(host.getContainerId(), fragment)
        .commitAllowingStateLoss();
  }

  @Override
  public void showHostTabs(int targetType, PageAnim... pageAnims) {
    PageAnim animToUse = PageAnim.ENTER;
    if (pageAnims.length > 0) {
      animToUse = pageAnims[0];
    }
    Fragment fragment = new AnchorSubscriptionHostTabFragment(this);
    fragmentStack.push(fragment);
    final Bundle args = new Bundle();
    ArrayList<TabItem> tabs = new ArrayList<>();
    // The host view gets three tabs with titles from string resources; only the third passes false
    // for the extra TabItem flag.
    tabs.add(
        new TabItem(ResourceProvider.getInstance().getString(R.string.vb),
            CryptoTables.tableL.decode(new byte[]{}, new byte[]{})));
    tabs.add(
        new TabItem(ResourceProvider.getInstance().getString(R.string.uv),
            CryptoTables.tableL.decode(new byte[]{}, new byte[]{})));
    tabs.add(
        new TabItem(ResourceProvider.getInstance().getString(R.string.ti),
            CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), false));
    // targetType is stored with the tab list, so the tab fragment reads both from the same
    // parcelable argument.
    TabsInfo tabsInfo = new TabsInfo(tabs, targetType);
    args.putParcelable(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), tabsInfo);
    fragment.setArguments(args);
    host
        .getPageFragmentManager()
        .beginTransaction()
        .setCustomAnimations(animToUse.enterAnim, animToUse.exitAnim)
        .replace(host.getContainerId(), fragment)
        .commitAllowingStateLoss();
  }

  @Override
  public void showRules(PageAnim... pageAnims) {
    PageAnim animToUse = PageAnim.ENTER;
    if (pageAnims.length > 0) {
      animToUse = pageAnims[0];
    }
    Fragment fragment = new AnchorSubscriptionRuleFragment(this);
    fragmentStack.push(fragment);
    host
        .getPageFragmentManager()
        .beginTransaction()
        .setCustomAnimations(animToUse.enterAnim, animToUse.exitAnim)
        .replace(host.getContainerId(), fragment)
        .commitAllowingStateLoss();
  }

  @Override
  public void showPay(String orientationId, String uid, String avatar, String desc,
      AnchorSubVipInfo vipInfo, boolean isFree, AnchorSubscribeNextAction nextAction, String from,
      PageAnim... pageAnims) {
    PageAnim animToUse = PageAnim.ENTER;
    if (pageAnims.length > 0) {
      animToUse = pageAnims[0];
    }
    Fragment fragment = new AnchorSubscriptionPayFragment(this);
    fragmentStack.push(fragment);
    // A null nextAction becomes NONE's value, so the int argument is always present for the pay
    // fragment.
    int action = AnchorSubscribeNextAction.NONE.getValue();
    if (nextAction != null) {
      action = nextAction.getValue();
    }
    // The receiving fragment must read each value back under the same decoded key; reordering or
    // changing a key here breaks that lookup.
    final Bundle args = new Bundle();
    args.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), orientationId);
    args.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), uid);
    args.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), avatar);
    args.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), desc);
    args.putParcelable(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), vipInfo);
    args.putBoolean(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), isFree);
    args.putInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), action);
    args.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), from);
    fragment.setArguments(args);
    host
        .getPageFragmentManager()
        .beginTransaction()
        .setCustomAnimations(animToUse.enterAnim, animToUse.exitAnim)
        .replace(host.getContainerId(), fragment)
        .commitAllowingStateLoss();
  }

  @Override
  public void showRecordList(PageAnim... pageAnims) {
    PageAnim animToUse = PageAnim.ENTER;
    if (pageAnims.length > 0) {
      animToUse = pageAnims[0];
    }
    Fragment fragment = new AnchorSubscriptionRecordListFragment(this);
    fragmentStack.push(fragment);
    host
        .getPageFragmentManager()
        .beginTransaction()
        .setCustomAnimations(animToUse.enterAnim, animToUse.exitAnim)
        .replace(host.getContainerId(), fragment)
        .commitAllowingStateLoss();
  }

  @Override
  public void showUserTabs(int targetType, PageAnim... pageAnims) {
    PageAnim animToUse = PageAnim.ENTER;
    if (pageAnims.length > 0) {
      animToUse = pageAnims[0];
    }
    Fragment fragment = new AnchorSubscriptionUserTabFragment(this);
    fragmentStack.push(fragment);
    final Bundle args = new Bundle();
    ArrayList<TabItem> tabs = new ArrayList<>();
    // The user view gets two tabs, each with an explicit flag and number, unlike the three host
    // tabs that omit the number.
    tabs.add(
        new TabItem(ResourceProvider.getInstance().getString(R.string.uv),
            CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), true, 2));
    tabs.add(
        new TabItem(ResourceProvider.getInstance().getString(R.string.ti),
            CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), false, 3));
    TabsInfo tabsInfo = new TabsInfo(tabs, targetType);
    args.putParcelable(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), tabsInfo);
    fragment.setArguments(args);
    host
        .getPageFragmentManager()
        .beginTransaction()
        .setCustomAnimations(animToUse.enterAnim, animToUse.exitAnim)
        .replace(host.getContainerId(), fragment)
        .commitAllowingStateLoss();
  }

  @Override
  public void showUserVip(String orientationId, String uid, String avatar, String desc,
      AnchorSubVipInfo vipInfo, boolean clearStack,String from, PageAnim... pageAnims) {
    PageAnim animToUse = PageAnim.ENTER;
    // Unlike the other show methods, an explicit null array is tolerated here and falls back to
    // ENTER.
    if (pageAnims != null && pageAnims.length > 0) {
      animToUse = pageAnims[0];
    }
    // Clearing first makes the VIP page the only entry, so a later popFragment closes the whole
    // page rather than returning to earlier ones.
    if (clearStack){
      fragmentStack.clear();
    }
    Fragment fragment = new AnchorSubscriptionUserVipFragment(this);
    fragmentStack.push(fragment);
    final Bundle args = new Bundle();
    args.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), orientationId);
    args.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), uid);
    args.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), avatar);
    args.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), desc);
    args.putString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}),from);
    args.putParcelable(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), vipInfo);
    fragment.setArguments(args);
    // commitAllowingStateLoss still commits after the activity has saved its state, at the cost
    // that this change may not survive a state restore.
    host
        .getPageFragmentManager()
        .beginTransaction()
        .setCustomAnimations(animToUse.enterAnim, animToUse.exitAnim)
        .replace(host.getContainerId(), fragment)
        .commitAllowingStateLoss();
  }
}
