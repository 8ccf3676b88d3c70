// Stand-in for the Hyphenate IM SDK (EMGroupManager): groups are not used, loading is a no-op.
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
    }
}
