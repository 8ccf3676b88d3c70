// 替身：代替下拉刷新库的 ILoadingLayout（getLoadingLayoutProxy() 的结果），文字只是外观。
package com.handmark.pulltorefresh.library;

/**
 * Only one setter; the library's interface also sets pull, release and refreshing labels.
 */
public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);
}
