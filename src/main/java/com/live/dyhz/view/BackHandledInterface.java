/*
 * Lets a fragment register itself as the selected one for back-event handling.
 */
package com.live.dyhz.view;

import com.live.dyhz.fragment.BaseFragment;

public interface BackHandledInterface {

    /**
     * 如果Fragment⽗类需要对back事件做处理，那么需要传递selected fragment
     */
    void setSelectedFragment(BaseFragment selectedFragment);
}
