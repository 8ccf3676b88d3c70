// Stand-in for EaseUI (com.hyphenate.easeui.EaseConstant): only the base of the app's Constant.
package com.hyphenate.easeui;

public class EaseConstant {
}
