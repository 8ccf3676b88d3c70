// Stand-in for the Hyphenate IM SDK (EMMessageBody): base of the message bodies.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
