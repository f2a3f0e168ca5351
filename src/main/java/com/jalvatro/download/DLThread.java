/*
 * Downloads one DLNode over HTTP on its own thread, resuming at node.endPos and writing into
 * node.savePath. run checks the kill flag between stages: it creates the file, opens a ranged GET,
 * then copies 4096-byte chunks, saving the node after each chunk and reporting speed about once a
 * second. Every failure and normal end reports through sendStateBroadcast, which stores or deletes
 * the record and sends a local T2D_BCAST_STATE broadcast. kill, called from another thread, sets
 * volatile fields that run reads between steps and between chunks.
 */
package com.jalvatro.download;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.lanbetec.db.DownloadDatabase;
import com.system.util.ApplicationIshare;
import com.utils.DateUtil;
import com.utils.FileUtils;
import com.utils.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DLThread extends Thread {

	/**
	 * Used as both the connect and the read timeout.
	 */
	private static final int CONNECT_TIMEOUT_MS = 6000;
	private static final int SO_TIMEOUT = 6000;
	private static final int BUFFER_SIZE = 4096;
	private DLNode node;
	/**
	 * Written by kill on the caller's thread and read by run; volatile, so run sees the change
	 * without locking.
	 */
	private volatile boolean isKill ;
	
	private volatile int killState ;
	
	/**
	 * Kept as fields so closeResources can release whatever was open at the point where run
	 * stopped.
	 */
	private HttpURLConnection connection = null;
	private RandomAccessFile randomAccessFile = null;
	private BufferedInputStream bis = null;
	

	
	public DLThread(DLNode dlNode){
		Logger.info(DLConstants.LOG_TAG, "DLThread : new task"+ " name="+dlNode.name);
		node = dlNode;	
		isKill = false;
	}

	/**
	 * Blocking reads are not interrupted; the copy loop sees the flag only after the current read
	 * returns or times out, which takes up to 6 seconds.
	 */
	public void kill(int state){
		Logger.info(DLConstants.LOG_TAG, "DLThread : kill"+" -> state="+state);
		isKill = true;
		killState = state;
	}
	
	@Override
	public void run() {
		Logger.info(DLConstants.LOG_TAG, "DLThread : run -> name="+node.name);
		// A thread killed before its work begins only persists killState through updateDb, without
		// any broadcast.
		if(isKill){
			Logger.info(DLConstants.LOG_TAG, "DLThread : run -> RETURN!!(hasQuit=true) name="+node.name);
			updateDb();
			closeResources();
			return;
		}
		
		try{
			File file = new File(node.savePath);
			// An existing partial file is kept, so writing continues at endPos instead of starting
			// over.
			if(!file.exists()){
				file = FileUtils.createFile(node.savePath);
				if(file == null){
					Logger.info(DLConstants.LOG_TAG, "DLThread : run -> ERROR!! (create file err!!)");
					sendStateBroadcast(node, 6);
					closeResources();
					return;
				}
			}
		}catch(Exception e){
			Logger.info(DLConstants.LOG_TAG, "DLThread : run -> Exception! !info="+e.toString());
			sendStateBroadcast(node, 6);
			closeResources();
			return;
		}
		
		if(isKill){
			Logger.info(DLConstants.LOG_TAG, "DLThread : run -> RETURN!!(hasQuit=true) name="+node.name);
			updateDb();
			closeResources();
			return;
		}
		
		connection = null;
		randomAccessFile = null;
		bis = null;

		try {
			int rspCode;
			try {
				URL url = new URL(node.dlUrl);
				connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
				connection.setReadTimeout(CONNECT_TIMEOUT_MS);
				connection.setRequestMethod("GET");
				connection.setRequestProperty("Accept-Encoding", "identity");
				connection.setRequestProperty("Charset", "UTF-8");
				// The range starts at endPos; for example, endPos 1000 and size 5000 send
				// bytes=1000-5000.
				connection.setRequestProperty("Range", "bytes=" + node.endPos + "-" + node.size);
				rspCode = connection.getResponseCode();
			}catch(Exception e){
				Logger.info(DLConstants.LOG_TAG, "DLThread : run -> Exception! !info="+e.toString());
				sendStateBroadcast(node, 6);
				closeResources();
				return;
			}
			
			// Any other response code reports state 6, which also deletes the stored record.
			if (rspCode != 206 && rspCode != 200) {
				Logger.info(DLConstants.LOG_TAG, "DLThread : run -> Http req ERR!! rspCode="+rspCode);
				sendStateBroadcast(node, 6);
				closeResources();
				return;
			}
			
			if(isKill){
				Logger.info(DLConstants.LOG_TAG, "DLThread : run -> RETURN!!(hasQuit=true) name="+node.name);
				updateDb();
				closeResources();
				return;
			}		

			// 3: downloading, 5: finished, 6: failed
			sendStateBroadcast(node, 3);
			
			try{
				// Mode rwd writes file content through to the device on each write. seek keeps the
				// bytes before endPos and continues after them.
				randomAccessFile = new RandomAccessFile(node.savePath, "rwd");
				randomAccessFile.seek(node.endPos);
				bis = new BufferedInputStream(connection.getInputStream(), BUFFER_SIZE);
				byte[] buffer = new byte[BUFFER_SIZE];
				int readLenth;
				long perSecondReadLenth = 0;
				long lastCountTime = DateUtil.currentTimeMillis();
				long currentTime;
				while(!isKill){
					readLenth = bis.read(buffer, 0, BUFFER_SIZE);
					if(readLenth == -1)break;
					randomAccessFile.write(buffer, 0, readLenth);
					perSecondReadLenth += readLenth;
					node.endPos += readLenth;
					Logger.info(DLConstants.LOG_TAG, "DLThread : run -> readLenth="+readLenth);			
					

					// Saving after each write keeps the stored endPos at most one chunk behind the
					// file.
					DownloadDatabase.getInstance().saveNode(node);
					
					currentTime = DateUtil.currentTimeMillis();
					// during counts whole seconds since the last report, so under one second it is
					// 0 and bytes keep adding up. For example, 12288 bytes over 2.3 s gives during
					// 2 and a speed of 6144 bytes per second.
					int during = (int) ((currentTime - lastCountTime) / 1000);
					if(during > 0){
						sendProgressBroadcast(node, (int) (perSecondReadLenth / during));
						perSecondReadLenth = 0;
						lastCountTime = currentTime;
					}
				}
				
				// The loop also ends when a kill is seen, and killState is persisted here before
				// the state broadcast below.
				if (isKill){
					updateDb();
				}
				
			}catch(Exception e){
				Logger.info(DLConstants.LOG_TAG, "DLThread : run -> Http read data ERR!! info="+e.toString());
				sendStateBroadcast(node, 6);
				closeResources();
				return;
			}
			
			Logger.info(DLConstants.LOG_TAG, "DLThread : run -> ePos:" + node.endPos + "  filesize:" + node.size);
			// A stream that ended before endPos reached size counts as failed (state 6), not
			// finished.
			if(isKill){
				sendStateBroadcast(node, killState);
			}else if(node.endPos >= node.size){
				sendStateBroadcast(node, 5);
			}else{
				sendStateBroadcast(node, 6);
			}
		}catch(Exception e){
			Logger.info(DLConstants.LOG_TAG, "DLThread : run -> Exception! !info="+e.toString());
			sendStateBroadcast(node, 6);
			closeResources();
		}finally{
			closeResources();
		}
	}
	
	
	/**
	 * Releases the input stream, file and connection that run opened, skipping any still null.
	 * Exceptions are logged, not thrown.
	 */
	private void closeResources() {
		Logger.info(DLConstants.LOG_TAG, "DLThread : deinit ");
		try{
			if(null != bis)bis.close();
			if(null != randomAccessFile)randomAccessFile.close();
			if(null != connection){
				connection.disconnect();
				connection = null;
			}
		}catch(Exception e){
			e.printStackTrace();
			Logger.info(DLConstants.LOG_TAG, "DLThread : deinit -> Exception! !info="+e.toString());
		}
	}

	
	/**
	 * Called only on kill paths, where it persists killState without broadcasting.
	 */
	private void updateDb(){
		Logger.info(DLConstants.LOG_TAG, "DLThread : updateDb -> mKillType="+killState);
		// kill state 7 drops the stored record
		if(7 == killState){
			DownloadDatabase.getInstance().deleteByUrl(node.dlUrl);
		}else{
			node.state= killState;
			DownloadDatabase.getInstance().saveNode(node);
		}
	}
	
	/**
	 * Sets node.state and persists it, except states 6 and 7, which delete the record. The node is
	 * then broadcast in-process only, via LocalBroadcastManager.
	 */
	private void sendStateBroadcast(DLNode node, int state){
		Logger.info(DLConstants.LOG_TAG, "DLThread : sendBCastState -> T2D_BCAST_STATE name="+node.name+" state="+state);
		node.state= state;

		// a failed or removed download drops the stored record
		if(6 == state || 7 == state){
			DownloadDatabase.getInstance().deleteByUrl(node.dlUrl);
		}else{
			DownloadDatabase.getInstance().saveNode(node);
		}
		
		Intent t2uIntent = new Intent();
		Bundle t2uBundle = new Bundle();
		t2uBundle.putParcelable(DLConstants.EXTRAS_KEY_NODE, node);
		// DLManager's DLStateReceiver takes it on T2D and passes it on to the UI as D2U.
		t2uIntent.setAction(DLConstants.T2D_BCAST_STATE);
		t2uIntent.putExtras(t2uBundle);
		LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).sendBroadcast(t2uIntent);
	}
	
	/**
	 * Unlike state reports, progress writes nothing to the database. Being a LocalBroadcastManager
	 * broadcast, it reaches only receivers in this process.
	 */
	private void sendProgressBroadcast(DLNode node, int dlSpeed){
		Logger.info(DLConstants.LOG_TAG, "DLThread : sendBCastPro -> T2U_BCAST_PROCESS dlspeed="+dlSpeed);
		Intent t2uIntent = new Intent();
		Bundle t2uBundle = new Bundle();
		t2uBundle.putParcelable(DLConstants.EXTRAS_KEY_NODE, node);
		t2uBundle.putInt(DLConstants.EXTRAS_KEY_DLSPEED, dlSpeed);
		t2uIntent.setAction(DLConstants.T2U_BCAST_PROCESS);
		t2uIntent.putExtras(t2uBundle);
		LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).sendBroadcast(t2uIntent);
	}
	
}
