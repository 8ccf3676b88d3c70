// Stand-in for the Hyphenate IM SDK (EMTextMessageBody): toString() is txt:"<text>" as in the SDK.
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
