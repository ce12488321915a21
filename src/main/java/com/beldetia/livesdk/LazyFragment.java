/*
 * Defers the subclass's loadData until the fragment is resumed while visible, then runs it once
 * per view lifetime.
 */
package com.beldetia.livesdk;

import com.beldetia.user.fra.BaseFra;

public abstract class LazyFragment extends BaseFra {

  public boolean  dataLoaded = false;

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    dataLoaded = false;
  }

  @Override
  public void onResume() {
    super.onResume();
    if (!dataLoaded) {
      // A hidden fragment leaves dataLoaded false, so loading is tried again at the next resume.
      if (!isHidden()) {
          loadData();
        dataLoaded = true;
      }
    }

  }

  public abstract void loadData();
}
