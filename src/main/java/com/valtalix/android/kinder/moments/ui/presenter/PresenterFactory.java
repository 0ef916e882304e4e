/*
 * Builds a fresh recycler presenter for a moment type code, returning a new instance on every
 * call.
 */
package com.valtalix.android.kinder.moments.ui.presenter;

import com.valtalix.android.kinder.widget.recycler.RecyclerPresenter;

public class PresenterFactory
{
  public static RecyclerPresenter createPresenter(int momentType)
  {
    switch (momentType)
    {
    // Though listed first, default runs only when no case matches, so 0, 6 or -1 get
    // TypeInvalidPresenter.
    default: 
      return new TypeInvalidPresenter();
    case 1: 
      return new TypeImageSinglePresenter();
    case 2: 
      return new TypeImageDoublePresenter();
    case 3: 
      return new TypeImageMultiPresenter();
    case 4: 
      return new TypeVideoAutoPresenter();
    case 5: 
      return new TypeKwaiSyncPresenter();
    }
  }
}
