/*
 * Runs a socket server as a process-wide singleton: start() creates a SocketServerTransport on a
 * port with this object as its callback, and each transport callback is re-posted onto a
 * main-looper Handler before it reaches the SocketServerListener. Heartbeats reported per client
 * address are counted in a map, and once the server starts or reports an error, a sweep repeats
 * every 10 seconds and disconnects any client whose count stayed at zero since the previous sweep.
 * close() posts its teardown to the same handler, after which further callbacks, heartbeats and
 * sweeps are dropped and getInstance() builds a fresh server.
 */
package com.system.wifi.manager.socket.server;

import android.os.Handler;
import android.os.Looper;

import com.system.util.AppLogger;
import com.system.wifi.manager.socket.PooledPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WIFI热点开启后侦听连接和数据
 */
public class SocketServer implements SocketServerCallback {
	SocketServerTransport socket;
    SocketServerListener listener;
	static SocketServer instance;
	
    /**
     * Heartbeats counted per client address since the last sweep; an address enters the map on its
     * first heartbeat, and only addresses in the map are ever checked by the sweep.
     */
    public Map<String, Integer> clientHeartbeats = new HashMap<String, Integer>();
    /**
     * Main-looper handler through which callbacks, heartbeat counts, sweeps and teardown run one
     * at a time; close() sets it to null, which turns every later post into a no-op.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guards against a second sweep loop, since both onServerStarted and onServerError call
     * startClientCheck and each loop reschedules itself.
     */
    private boolean clientCheckStarted;

    private void startClientCheck() {
        if (!clientCheckStarted) {
            clientCheckStarted = true;
            scheduleClientCheck();
        }
    }
	
	private SocketServer(){}
	
    /**
     * 单例模式
     */
    public static synchronized SocketServer getInstance(){
        // Lazy creation under the class lock; after close() clears instance, the next call creates
        // a new server with an empty heartbeat map and a fresh handler.
        if(null== instance){
            instance = new SocketServer();
        }
        return instance;
    }
    
   /**
    * 打开侦听的端口
    */
    public void start(int port, SocketServerListener listener){
    	// Set before listen() so that callbacks posted after listening find the listener.
    	this.listener = listener;
        socket = SocketServerTransport.create(port,this);
        socket.listen();
    }
    
    /**
     * 发送到客户端
     */
    public void sendToClient(String value,PooledPacket packet)
    {
    	// Sends are skipped before start() and after the posted teardown of close() has run.
    	if (null!=socket)
    	{
    		socket.send(value, packet);
    	}
    }
    
    /**
     * 关闭侦听
     */
    public void close(){
        AppLogger.logVerbose(this, "close");
        if (null!=handler)
        {
            // Teardown is posted rather than run directly, so it happens on the main thread after
            // any callbacks already queued on the handler.
            handler.post(new Runnable() {
                @Override
                public void run() {
                	if(null!=socket)
                	{
                		socket.shutdown();
                	}
                	socket = null;
                	listener = null;
                    if (null!=clientHeartbeats)
                    {
                    	clientHeartbeats.clear();
                    	clientHeartbeats = null;
                    }
                    // With handler null, the callbacks below and scheduleClientCheck stop posting;
                    // with clientHeartbeats null, a sweep already queued ends without
                    // rescheduling.
                    handler = null;
                    instance = null;
                }
            });
        }
    }
    
    /**
     * 发送广播包
     */
    public void broadcast(final PooledPacket packet){
    	if(null!=socket){
    		socket.broadcast(packet);
    	}
    }
    
    /**
     * 开始检测客户端是否还在线
     */
    final void scheduleClientCheck() {
        try {
        	if (null!=handler)
        	{
        		handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null!= clientHeartbeats ){
                        	List<String> temp = new ArrayList<String>();
                            for (String id : clientHeartbeats.keySet()) {
                                // Example: a client that sent 3 heartbeats has count 3, is reset
                                // to 0 here, and is disconnected at the next sweep 10 seconds
                                // later unless recordHeartbeat ran for it in between.
                                if (clientHeartbeats.get(id) == 0) {
                                	socket.disconnectClient(id);
                                	temp.add(id);
                                } 
                                else {
                                    clientHeartbeats.put(id, 0);
                                }
                            }
                            // Ids are collected and removed after the loop because removing from
                            // the map while iterating its key set would throw
                            // ConcurrentModificationException.
                            clientHeartbeats.keySet().removeAll(temp);
                            // Rescheduling from inside the runnable keeps one sweep pending at a
                            // time; the loop ends once close() nulls the map or the handler.
                            scheduleClientCheck();
                        }
                    }
                }, 10000);
			}
        } catch (Exception e) {
        	AppLogger.logError(this, e);
        }
    }
    
    
    @Override
    public void onServerStarted() {
        try {
        	if (null!=handler)
        	{
        		handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != listener) {
                            listener.onServerStarted();
                        }
                        // Starts the heartbeat sweep of the session.
                        startClientCheck();
                    }
                });
			}
        } catch (Exception e) {
        	AppLogger.logError(this, e);
        }
    }
    
    @Override
    public void onServerStopped() {
        try {
        	if (null!=handler)
        	{
        		handler.post(new Runnable() {
                    @Override
                    public void run() {
                    	if (null != listener) {
                    		listener.onServerStopped();
                    	}
                    }
                });
			}
        } catch (Exception e2) {
        	AppLogger.logError(this, e2);
        }
    }
    
	@Override
	public void onClientConnected(final String client){
		try {
			if (null!=handler)
			{
				handler.post(new Runnable() {
                    @Override
                    public void run() {
                    	if (null!=listener)
						{
                    		listener.onClientConnected(client);
						}
                    }
                });
			}
		} catch (Exception e) {
			AppLogger.logError(this, e);
		}
	}
	
	@Override
	public void onPacket(final short type,final PooledPacket packet) {
		try {
			if (null!=handler)
			{
				handler.post(new Runnable() {
                    @Override
                    public void run() {
                    	if (null!=listener)
						{
                    		listener.onPacket(type,packet);
						}
                    }
                });
			}
		} catch (Exception e) {
			AppLogger.logError(this, e);
		}
	}
	
	@Override
	public void recordHeartbeat(final String addr) {
		try {
			if (null!=handler)
			{
				handler.post(new Runnable() {
                    @Override
                    public void run() {
                    	// Counting runs on the main thread like the sweep, so an increment cannot
                    	// interleave with a reset to zero.
                    	if (null!=clientHeartbeats)
                        {
                             // An unknown address starts at 0, so its first heartbeat stores 1 and
                             // places it under the sweep.
                             int count = 0;
                             if (clientHeartbeats.containsKey(addr)) {
                                 count = clientHeartbeats.get(addr);
                             }
                             count++;
                             clientHeartbeats.put(addr, count);
                         }
                    }
                });
			}
		} catch (Exception e) {
			AppLogger.logError(this, e);
		}
	}
	
	@Override
    public void onClientDisconnected(final String client) {
		try {
			if (null!=handler)
			{
				handler.post(new Runnable() {
                    @Override
                    public void run() {
                    	if (null!=listener)
                        {
                            listener.onClientDisconnected(client);
                        }
                    }
                });
			}
		} catch (Exception e) {
			AppLogger.logError(this, e);
		}
	}
    
    @Override
    public void onServerError(final String errorMessage) {
    	try {
    		if (null!=handler)
			{
    			handler.post(new Runnable() {
                    @Override
                    public void run() {
                    	AppLogger.logDebug(this, "SocketServer  ="+errorMessage);
                        if (null!=listener)
                        {
                            listener.onServerError(errorMessage);
                        }
                        // An error also starts the sweep; clientCheckStarted keeps a loop that is
                        // already running from being doubled.
                        startClientCheck();
                    }
                });
			}
		} catch (Exception e) {
			AppLogger.logError(this, e);
		}
    }
}
