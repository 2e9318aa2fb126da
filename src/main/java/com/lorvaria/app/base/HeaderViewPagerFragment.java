/*
 * Abstract BaseFragment subclass that is also typed as a HeaderScrollHelper scrollable container.
 */
package com.lorvaria.app.base;

import com.lorvaria.app.ui.fragment.BaseFragment;
import com.lzy.widget.HeaderScrollHelper;

public abstract class HeaderViewPagerFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer {
}
