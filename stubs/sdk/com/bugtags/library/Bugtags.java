// Stand-in for Bugtags (com.bugtags.library.Bugtags): bug reports are not sent, no-op.
package com.bugtags.library;

import android.app.Activity;

public class Bugtags {
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
