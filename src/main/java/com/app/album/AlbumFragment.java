/*
 * Runs the album picker screen: a pager with one AlbumFileFragment per page in the AlbumCreateInfo
 * from the arguments, tabs tied to the pager, and a header that fades in with the scroll offset.
 * Selection state lives in an AlbumSelectManagerViewModel scoped to the activity, and observers
 * bound to the view lifecycle react to its LiveData. The folder list and the preview are added as
 * child fragments on top, and back presses pop that child stack first. Confirming collects the
 * selected ImageUriInfo payloads, and images from the picker arrive through AlbumUriCallback; both
 * hand their lists to the host owner's presenter for upload. onCreate must run before
 * onCreateView, which reads createInfo and selectViewModel.
 */
package com.app.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.widget.RemoteImageView;


import app.album.task.AlbumDataObserver;
import app.album.task.AlbumPageChangeCallback;
import app.album.task.AlbumPreviewCallback;
import app.album.task.AlbumScrollObserver;
import app.album.task.AlbumTabConfigurator;
import app.album.task.MaxImageCountObserver;
import app.album.task.TabSelectedListener;

import app.crop2.CropHelper;

import app.res.ResourceProvider;

import app.dispatch2.AlbumFragmentListener;

import album.file.ui.AlbumFileItem;

import com.app.album.file.AlbumFileFragment;
import com.app.album.fold.AlbumFolderFragment;
import com.app.album.preview.AlbumPreviewFragment;
import com.beldetia.common.common.ImageUriInfo;
import com.beldetia.user.fra.BaseFra;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.hybridsquad.android.library.CropFrom;

/**
 * Acts as click handler for its own views, holder listener for every file page and select listener
 * for the folder list it opens.
 */
public class AlbumFragment extends BaseFra implements View.OnClickListener, AlbumFragmentListener,
    AlbumFolderFragment.FolderSelectListener {

  /**
   * Bundle key under which onCreate reads the AlbumCreateInfo; it and TAG are assigned in the
   * static block at class load.
   */
  public static final String argInfoKey;
  public static final String TAG;
  /**
   * Assigned from outside; while null, the back press cannot reach the sheet, confirm uploads
   * nothing, and AlbumUriCallback drops picked images.
   */
  public AlbumHost host;

  public AlbumCreateInfo createInfo;

  public View headerView;
  public LMTextView folderTitle;
  public RemoteImageView folderArrow;

  public ViewPager2 viewPager;
  public TabLayout tabLayout;
  public View bottomBar;
  public LMTextView confirmButton;

  public AlbumSelectManagerViewModel selectViewModel;
  public AlbumImagePicker picker;
  public View lineView;

  /**
   * Both lists are filled in onCreateView, and fileFragments holds one fragment per entry of
   * pageInfos in the same order, so pager position i shows the page built from pageInfos index i.
   */
  public final List<AlbumPageInfo> pageInfos = new ArrayList<>();
  public final List<AlbumFileFragment> fileFragments = new ArrayList<>();

  /**
   * Read when the folder list opens, to pick the page info at this index in createInfo's list.
   */
  public int currentPageIndex = 0;

  /**
   * Fractions of scroll offset used by applyScrollOffset: the tabs fade in between collapseStart
   * and midpoint, and the header and line fade in between fadeStart and fadeEnd.
   */
  public float collapseStart = 0.2F;
  public float midpoint = 0.5F;
  public float fadeStart = 0.4F;
  public float fadeEnd = 0.6F;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The arguments must carry an AlbumCreateInfo under argInfoKey, or onCreateView fails on the
    // first use of createInfo.
    createInfo = (AlbumCreateInfo) getArguments().getSerializable(argInfoKey);
    // Scoped to the activity, so every fragment that asks the same activity's provider for this
    // class gets the same instance and selection state.
    selectViewModel = new ViewModelProvider(requireActivity())
        .get(AlbumSelectManagerViewModel.class);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View root = inflater.inflate(R.layout.akd, container, false);

    root.findViewById(R.id.drq).setOnClickListener(this);
    headerView = root.findViewById(R.id.jwj);
    lineView = root.findViewById(R.id.line);
    folderTitle = root.findViewById(R.id.jur);
    folderTitle.setOnClickListener(this);
    folderArrow = root.findViewById(R.id.dwd);
    folderArrow.setOnClickListener(this);
    viewPager = root.findViewById(R.id.lzo);
    // 预加载
    viewPager.setOffscreenPageLimit(1);
    // The pager saves no state of its own, so after recreation it does not restore old pages, and
    // the adapter serves the fragments built below.
    viewPager.setSaveEnabled(false);
    viewPager.registerOnPageChangeCallback(new AlbumPageChangeCallback(this));
    tabLayout = root.findViewById(R.id.jlp);
    pageInfos.addAll(createInfo.getAlbumPageInfoList());

    // Each page fragment gets this fragment as holderListener and its page info as its argument
    // before the adapter can ask for it.
    for (final AlbumPageInfo pageInfo : pageInfos) {
      AlbumFileFragment fragment = new AlbumFileFragment();
      fragment.holderListener = this;
      Bundle argList = new Bundle();
      argList.putSerializable(AlbumFileFragment.ARG_PAGE_INFO_KEY, pageInfo);
      fragment.setArguments(argList);
      fileFragments.add(fragment);
    }

    // Built on the child fragment manager and this fragment's lifecycle, so the pages belong to
    // this fragment and not to the activity.
    AlbumPagerAdapter fragmentStateAdapter = new AlbumPagerAdapter(getChildFragmentManager(),
        getLifecycle());
    viewPager.setAdapter(fragmentStateAdapter);
    // The adapter must already be set, because TabLayoutMediator.attach throws
    // IllegalStateException when the pager has no adapter.
    TabLayoutMediator mediator  = new TabLayoutMediator(tabLayout, viewPager,
        new AlbumTabConfigurator(this));
    mediator.attach();
    tabLayout.addOnTabSelectedListener(new TabSelectedListener(this));
    bottomBar = root.findViewById(R.id.eyu);
    bottomBar.setVisibility(createInfo.isShowBottom() ? View.VISIBLE : View.GONE);
    confirmButton = root.findViewById(R.id.kvw);
    // Starts the confirm label at a count of 0; updateSelectedCount rewrites it with the real
    // count later.
    confirmButton.setAppText(
        String.format(ResourceProvider.getInstance().getString(R.string.eji), 0));

    root.findViewById(R.id.kvx).setOnClickListener(this);
    confirmButton.setOnClickListener(this);

    // With offset 0, which is not above collapseStart, tabs, header and line all start GONE and no
    // alpha is changed.
    applyScrollOffset(0F);

    // Takes the fragment's mainHandler; each image the picker reports goes to AlbumUriCallback.
    picker = new AlbumImagePicker((AppCompatActivity) requireActivity(), mainHandler);
    picker.callback = new AlbumUriCallback(this);

    // Observers use the view lifecycle owner, so they stop when the view is destroyed and are
    // added again on the next onCreateView.
    selectViewModel.selectedLiveData.observe(getViewLifecycleOwner(),
            new AlbumDataObserver(this));
    selectViewModel.finishLiveData.observe(getViewLifecycleOwner(), new AlbumScrollObserver(this));
    selectViewModel.uriLiveData.observe(getViewLifecycleOwner(),
        new MaxImageCountObserver(this));

    return root;
  }

  /**
   * At or below collapseStart all three views are GONE. Above it they are first made INVISIBLE,
   * then the tabs are shown, and the header and line are shown only above fadeStart. Alphas ramp
   * linearly and are capped at 1. Example at 0.35: tabs visible with alpha
   * (0.35-0.2)/(0.5-0.2)=0.5, header still invisible. At 0.5: tab alpha 1, header and line alpha
   * (0.5-0.4)/(0.6-0.4)=0.5. The early return keeps calls made before the view exists harmless.
   */
  public void applyScrollOffset(float scrollOffset) {
    if (tabLayout == null || headerView == null) {
      return;
    }

    if (scrollOffset > collapseStart) {
      tabLayout.setVisibility(View.INVISIBLE);
      headerView.setVisibility(View.INVISIBLE);
      lineView.setVisibility(View.INVISIBLE);
    } else {
      tabLayout.setVisibility(View.GONE);
      headerView.setVisibility(View.GONE);
      lineView.setVisibility(View.GONE);
    }

    if (scrollOffset > collapseStart) {
      tabLayout.setVisibility(View.VISIBLE);
    }
    if (scrollOffset > fadeStart) {
      headerView.setVisibility(View.VISIBLE);
      lineView.setVisibility(View.VISIBLE);
    }

    if (scrollOffset >= collapseStart) {
      float tabAlpha = (scrollOffset - collapseStart) / (midpoint - collapseStart);
      tabAlpha = tabAlpha > 1F ? 1F : tabAlpha;
      tabLayout.setAlpha(tabAlpha);
    }

    if (scrollOffset >= fadeStart) {
      float headerAlpha = (scrollOffset - fadeStart) / (fadeEnd - fadeStart);
      headerAlpha = headerAlpha > 1F ? 1F : headerAlpha;
      headerView.setAlpha(headerAlpha);
      lineView.setAlpha(headerAlpha);
    }

  }

  /**
   * A child entry on the back stack, such as the folder list, is popped first; only with an empty
   * stack does the host's owner get sheet mode 2.
   */
  public void handleBack() {
    FragmentManager manager = getChildFragmentManager();
    if (manager.getBackStackEntryCount() > 0) {
      manager.popBackStack();
    } else if (host != null) {
      ((app.click2.AlbumFragmentListener) host).owner.setSheetMode(2);
    }
  }

  /**
   * Pops the child back stack only when a fragment with the decoded tag is present, so nothing is
   * popped while the folder list is closed.
   */
  public void removeFolderFragment() {
    FragmentManager fragmentManager = getChildFragmentManager();
    if (fragmentManager.findFragmentByTag(decode(new byte[] {}, new byte[] {49, 63})) != null) {
      getChildFragmentManager().popBackStack();
    }
  }

  /**
   * The confirm button is refreshed for every result, even a failed one, before the OK results are
   * handled.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    updateSelectedCount();
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == 10) {
        Intent result = new Intent();
        String resultKey = decode(new byte[] {}, new byte[] {-50, 70});
        result.putParcelableArrayListExtra(resultKey,
            data.getParcelableArrayListExtra(
            decode(new byte[] {}, new byte[] {-83, 16})));
      } else {
        // Any OK result other than request code 10 goes to CropHelper, with the picker as its
        // callback argument.
        CropHelper.onActivityResult(requestCode, resultCode, data, picker,
            CropFrom.CropFromUpLive.getCropFrom());
      }
    }
  }

  /**
   * Hands out the fragments built in onCreateView by position and never creates new ones, so the
   * item count always equals the size of fileFragments.
   */
  public class AlbumPagerAdapter extends FragmentStateAdapter {
    public AlbumPagerAdapter(@NonNull FragmentManager fragmentManager, Lifecycle lifecycle) {
      super(fragmentManager, lifecycle);
    }

    @NonNull
    @Override
    public Fragment createFragment(int i) {
      return fileFragments.get(i);
    }

    @Override
    public int getItemCount() {
      return fileFragments.size();
    }
  }

  /**
   * Keeps only selected items whose payload is an ImageUriInfo, in selection order; when none
   * qualify, or host is null, nothing is uploaded.
   */
  public final void confirmSelection() {
    if (host != null) {
      ArrayList<ImageUriInfo> uriList = new ArrayList<>();
      for (AlbumFileItem item : selectViewModel.selectedItems) {
        if (item.payload instanceof ImageUriInfo) {
          uriList.add((ImageUriInfo)item.payload);
        }
      }
      app.click2.AlbumFragmentListener hostImpl = (app.click2.AlbumFragmentListener) host;
      if (uriList.size() > 0) {
        hostImpl.owner.presenter.uploadImages(uriList);
      }
    }
  }

  /**
   * Dispatches on view id. The back button goes to handleBack, title and arrow toggle the folder
   * list, the preview button opens the preview, and the confirm button uploads. The tracking call
   * after the branches runs for every click.
   */
  @SensorsDataInstrumented
  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.drq) {
      handleBack();
    } else if (id == R.id.jur || id == R.id.dwd) {
      FragmentManager fragmentManager = getChildFragmentManager();
      // Whether a fragment sits in the ayi container decides between opening and closing the
      // folder list, and the arrow's selected state follows that choice.
      Fragment existFragment = fragmentManager.findFragmentById(R.id.ayi);
      if (existFragment == null) {
        folderArrow.setSelected(true);
        AlbumPageInfo info = createInfo.getAlbumPageInfoList().get(currentPageIndex);
        FragmentTransaction trans = getChildFragmentManager().beginTransaction();
        // Putting the folder list on the back stack is what lets handleBack and
        // removeFolderFragment close it with popBackStack.
        trans.addToBackStack(null);
        AlbumFolderFragment folderFragment = new AlbumFolderFragment();
        folderFragment.listener = this;
        Bundle argList = new Bundle();
        argList.putSerializable(AlbumFolderFragment.ARG_FOLD_PAGE_KEY, info);
        folderFragment.setArguments(argList);
        byte[] encodedTag = {};
        byte[] tagKey = {-24, 114};
        int i = 0;
        int keyIndex = 0;
        while (i < 19) {
          if (keyIndex >= 2) {
            keyIndex = 0;
          }
          encodedTag[i] ^= tagKey[keyIndex];
          i++;
          keyIndex++;
        }
        trans.add(R.id.ayi, folderFragment, new String(encodedTag, StandardCharsets.UTF_8));
        // Committing with state loss allowed avoids an exception after the state is saved, but the
        // change can be lost if the state is later restored.
        trans.commitAllowingStateLoss();
      } else {
        folderArrow.setSelected(false);
        removeFolderFragment();
      }
    } else if (id == R.id.kvx) {
      // The preview opens only with at least one selected item, and any preview already open is
      // removed first, so at most one is added by this click.
      if (selectViewModel.selectedItems.size() > 0) {
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment existFragment = fragmentManager.findFragmentByTag(AlbumPreviewFragment.TAG);
        if (existFragment != null) {
          getChildFragmentManager().beginTransaction().remove(existFragment).commitAllowingStateLoss();
        }
        AlbumPreviewCallback previewCallback = new AlbumPreviewCallback(this);
        AlbumPreviewFragment previewFragment = new AlbumPreviewFragment();
        previewFragment.callback = previewCallback;
        Bundle argList = new Bundle();
        // The preview always starts at the first item, index 0.
        argList.putInt(AlbumPreviewFragment.ARG_CURRENT_INDEX, 0);
        previewFragment.setArguments(argList);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.coz,
                previewFragment,
                AlbumPreviewFragment.TAG);
        transaction.commitAllowingStateLoss();
      }
    } else if (id == R.id.kvw) {
      confirmSelection();
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  /**
   * The background is chosen by zero versus non-zero selected items, and the label is the eji
   * string formatted with the count, for example 3 selected gives the string filled with 3.
   */
  public final void updateSelectedCount() {
    int selectedCount = selectViewModel.selectedItems.size();
    if (selectedCount == 0) {
      confirmButton.setBackgroundResource(R.drawable.ayi);
    } else {
      confirmButton.setBackgroundResource(R.drawable.ayl);
    }
    confirmButton.setAppText(ResourceProvider.getInstance()
            .getFormattedString(R.string.eji, selectedCount));
  }

  // XOR-decodes the bytes in place with a repeating key
  private static String decode(byte[] encoded, byte[] key) {
    // The key index wraps at the key length, so a 3-byte input with a 2-byte key uses key bytes 0,
    // 1, 0; the input array itself is changed.
    int keyIndex = 0;
    for (int i = 0; i < encoded.length; i++) {
      if (keyIndex >= key.length) {
        keyIndex = 0;
      }
      encoded[i] ^= key[keyIndex];
      keyIndex++;
    }
    return new String(encoded, StandardCharsets.UTF_8);
  }

  /**
   * Declares no members; the code casts host to app.click2.AlbumFragmentListener to reach its
   * owner.
   */
  public interface AlbumHost {
  }

  static {
    // Both constants are decoded once here, before any instance reads them.
    argInfoKey = decode(new byte[] {}, new byte[] {-1, 23});
    TAG = decode(new byte[] {}, new byte[] {-116, 39});
  }

}
