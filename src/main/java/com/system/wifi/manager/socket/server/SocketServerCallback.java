package com.system.wifi.manager.socket.server;

import com.system.wifi.manager.socket.PooledPacket;

/**
 * What SocketServerTransport reports, from its own threads. A client is named by its IP address.
 */
public interface SocketServerCallback
{
    void onServerStarted();
    void onServerStopped();
    void onClientConnected(final String client);
    void onPacket(final short type, final PooledPacket packet);
    void recordHeartbeat(final String addr);
    void onClientDisconnected(final String client);
    void onServerError(final String errorMessage);
}
