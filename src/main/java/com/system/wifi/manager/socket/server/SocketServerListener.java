/*
 * Receives SocketServer events; SocketServer invokes each method from runnables posted to its
 * main-looper handler.
 */
package com.system.wifi.manager.socket.server;

import com.system.wifi.manager.socket.PooledPacket;

public interface SocketServerListener
{
    void onClientConnected(final String client);
    void onClientDisconnected(final String client);
    void onServerStarted();
    void onServerStopped();
    void onServerError(final String error);
    void onPacket(final short t,final PooledPacket packet);
}
