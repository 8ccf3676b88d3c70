// Stand-in for the Hyphenate IM SDK (com.hyphenate.EMConnectionListener): the connection to the IM
// server; onDisconnected tells why (EMError).
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
