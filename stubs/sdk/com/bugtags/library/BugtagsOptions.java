// Stand-in for Bugtags (com.bugtags.library.BugtagsOptions): options that nothing reads.
package com.bugtags.library;

public class BugtagsOptions {

    public static class Builder {
        /**
         * Setters here ignore their argument; the Bugtags builder records each setting.
         */
        public Builder trackingLocation(boolean on) {
            return this;
        }

        public Builder trackingCrashLog(boolean on) {
            return this;
        }

        public Builder trackingConsoleLog(boolean on) {
            return this;
        }

        public Builder trackingUserSteps(boolean on) {
            return this;
        }

        public Builder trackingNetworkURLFilter(String filter) {
            return this;
        }

        public BugtagsOptions build() {
            return new BugtagsOptions();
        }
    }
}
