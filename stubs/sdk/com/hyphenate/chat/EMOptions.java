// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat.EMOptions): the SDK options; the app keeps
// the defaults.
package com.hyphenate.chat;

public class EMOptions {
}
