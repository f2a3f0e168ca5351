/*
 * Runs the hotspot side of a file-sharing group. It keeps a list of joined peer devices and a
 * newest-first list of transfer tasks. It encodes protobuf messages into pooled packets that go to
 * one client socket, found by the device's token, or to every client. The on* methods take raw
 * bytes of incoming join, leave, offer, cancel, complete and ping messages; start gives the socket
 * server a ServerEventHandler built around this manager. Each FileItem carries its state: checked
 * means this device sends the file, unchecked means it receives it; fileType is 0 when not
 * started, TYPE_LOCAL while running, TYPE_REMOTE when finished, and TYPE_CACHED when abandoned;
 * priority holds a percentage. A main-looper Handler throttles the UI broadcasts, and close
 * releases everything, leaving tasks, devices and handler null.
 */
package com.system.wifi.manager.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.calsario.Md5Util;
import com.system.R;
import com.system.db.ConnectsDBManager;
import com.system.download.manager.DownloadTaskManager;
import com.system.download.manager.DownloadUrls;
import com.system.file.manager.DeviceProfile;
import com.system.util.AppLogger;
import com.system.util.ApplicationIshare;
import com.system.util.DataSwitchManager;
import com.system.util.MessageBundle;
import com.system.util.OperationCallback;
import com.system.util.ResultCallback;
import com.system.wifi.dao.FileItem;
import com.system.wifi.dao.FileRecord;
import com.system.wifi.dao.ShareTicket;
import com.system.wifi.manager.WifiConfig;
import com.system.wifi.manager.WifiRecordManager;
import com.system.wifi.manager.socket.server.SocketServer;
import com.system.wifi.manager.socket.server.SocketServerListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ServerSocketManager {
    /**
     * Handler message code that sends the transfer-start broadcast when delivered;
     * scheduleUpdate(false) queues at most one at a time, 100 ms ahead.
     */
    private static final int MSG_CHECK_QUEUE = 1555;
    /**
     * Handler message code that recomputes the transfer flags through refreshStatus and then sends
     * the file-list refresh broadcast on the main thread.
     */
    private static final int MSG_REFRESH_UI = 1556;
    /**
     * Serves two purposes: it is the retry budget of processQueue and the most devices addDevice
     * will hold.
     */
    private static final int RETRY_LIMIT = 4;

    /**
     * Peers that joined through onUserEnter, matched by id or by token (their IP). Set to null by
     * close.
     */
    private List<ShareTicket> devices = null;
    /**
     * Incoming and outgoing transfers, with new items always inserted at index 0, so the oldest
     * item sits at the end. Set to null by clearTasks during close.
     */
    private List<FileItem> tasks = null;
    /**
     * Reused by getTasks, which refills it on every call, so callers share one list whose contents
     * change under them.
     */
    private List<FileItem> taskSnapshot = null;

    SocketServer server;
    private SocketServerListener serverListener = null;

    OperationCallback host = null;
    ResultCallback listener;

    /**
     * Registered by registerReceiver4 and unregistered by close.
     */
    private BroadcastReceiver progressReceiver = null;

    private Handler handler = null;

    /**
     * Remaining processQueue attempts. It is reset to RETRY_LIMIT whenever a pending incoming item
     * is found or one is already running.
     */
    private int retryCount = RETRY_LIMIT;
    /**
     * Cached results of the last refreshStatus pass that broadcast a change; isDownloading and
     * isUploading return these values.
     */
    private boolean downloadActive = false;
    private boolean uploadActive = false;
    /**
     * Wall-clock millis of the last change to the task list, compared by hasChangedSince. Reset to
     * 0 by close.
     */
    private long lastChangeTime = 0;

    public ServerSocketManager() {
        devices = new ArrayList<ShareTicket>();
        tasks = new ArrayList<FileItem>();

        // Bound to the main looper, so both message codes and the delayed processQueue retries run
        // on the UI thread, whichever thread posted them.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_CHECK_QUEUE) {
                    ApplicationIshare.getInstance().sendTransferStartBroadcast();
                } else if (msg.what == MSG_REFRESH_UI) {
                    refreshStatus();
                    ApplicationIshare.getInstance().sendFileListRefreshBroadcast();
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Broadcasts a MSG_TYPE_3 SocketMessage with this device's own id as sender, the same layout
     * sendDeviceRemoved uses for a departing peer. Failures are logged and not rethrown.
     */
    private void sendLogoutNotice() {
        try {
            PooledPacket packet = PooledPacket.obtain();
            packet.startCommand(WifiConfig.MSG_TYPE_3);
            SocketMessage msg = SocketMessage.newBuilder().setType(WifiConfig.TYPE_ALL).setSenderId(DeviceProfile.getInstance().getIconConfig().getId()).build();
            packet.write(msg.toByteArray());
            packet.finish();
            if (server != null) {
                server.broadcast(packet);
            }
        } catch (Exception e) {
            AppLogger.logError(this,e);
        }
    }

    // Starts the newest pending incoming download; retries a few times while nothing is pending.
    final synchronized void processQueue() {
        if (tasks == null) {
            return;
        }
        // Counting down from the end visits the oldest item first, because items are inserted at
        // index 0.
        for (int i = tasks.size() - 1; i >= 0; i--) {
            FileItem item = tasks.get(i);
            // Only unchecked items, which this device receives, are considered here; outgoing
            // items are driven by the peer.
            if (!item.isChecked()) {
                // An incoming item already in TYPE_LOCAL is downloading, so the method stops. This
                // keeps one incoming download at a time: for tasks [A(0), B(LOCAL)], B is seen
                // first and A waits.
                if (item.getFileType() == WifiConfig.TYPE_LOCAL) {
                    retryCount = RETRY_LIMIT;
                    return;
                }
                if (item.getFileType() == 0) {
                    // The state is set to TYPE_LOCAL before the download starts, so a later scan
                    // sees it as running and does not start it twice.
                    item.setFileType(WifiConfig.TYPE_LOCAL);
                    startDownloadTask(item);
                    retryCount = RETRY_LIMIT;
                    return;
                }
            }
        }
        // Nothing pending was found. Starting from 4, the calls leave 3, 2 and 1 and post a retry
        // each second, and the call that reaches 0 stops: four attempts in all. Once the budget is
        // spent, later calls take it below zero and do not retry until an item is found.
        retryCount--;
        if (retryCount > 0 && handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    processQueue();
                }
            }, 1000);
        }
    }

    /**
     * Derives two flags from the task list. One is set when any outgoing (checked) item is
     * unstarted or running; the other when any incoming item is. It broadcasts only when a flag is
     * true now or was true before.
     */
    final synchronized void refreshStatus() {
        boolean downloadCopying = false;
        boolean uploading = false;
        if (tasks != null && tasks.size() > 0) {
            for (FileItem fileItem : tasks) {
                if (fileItem.isChecked()) {
                    if (fileItem.getFileType() == WifiConfig.TYPE_LOCAL) {
                        downloadCopying = true;
                        break;
                    }
                    if (fileItem.getFileType() == 0) {
                        downloadCopying = true;
                        break;
                    }
                }
            }
            for (FileItem fileItem : tasks) {
                if (!fileItem.isChecked()) {
                    if (fileItem.getFileType() == WifiConfig.TYPE_LOCAL) {
                        uploading = true;
                        break;
                    }
                    if (fileItem.getFileType() == 0) {
                        uploading = true;
                        break;
                    }
                }
            }
        }
        // An idle-to-idle pass sends nothing. If downloadActive was true and no outgoing item is
        // active any more, the condition holds, both flags are stored as false, and one
        // record-load broadcast reports the change.
        if (downloadCopying || !downloadCopying && isDownloading() ||
                uploading || !uploading && isUploading()) {
            downloadActive = downloadCopying;
            uploadActive = uploading;
            ApplicationIshare.getInstance().sendRecordLoadBroadcast();
        }
    }

    /**
     * Sends a MSG_TYPE_1 DeviceInfo that describes data, with data's token in the IP field,
     * addressed to receiver id and written only to the client socket keyed by token.
     */
    private void sendUserInfo(ShareTicket data, String id, String token) {
        try {
            PooledPacket packet = PooledPacket.obtain();
            packet.startCommand(WifiConfig.MSG_TYPE_1);
            DeviceInfo dev = DeviceInfo.newBuilder().setType(WifiConfig.TYPE_SHARED).setReceiverId(id).setId(data.getId()).setNickName(data.getLabel())
                    .setIcon(data.getRank()).setIp(data.getToken()).setVerifiedFlag(data.isVerified() ? 1 : 0).build();
            packet.write(dev.toByteArray());
            packet.finish();
            if (server != null) {
                server.sendToClient(token, packet);
            }
        } catch (Exception e) {
            AppLogger.logError(this,e);
        }
    }

    /**
     * When immediate, the pending start broadcast is dropped and the device-list broadcast and
     * status refresh run at once. Otherwise, a burst of progress calls within 100 ms produces a
     * single MSG_CHECK_QUEUE delivery.
     */
    final void scheduleUpdate(boolean immediate) {
        if (handler != null) {
            if (immediate) {
                handler.removeMessages(MSG_CHECK_QUEUE);
                ApplicationIshare.getInstance().sendDeviceListRefreshBroadcast();
                refreshStatus();
            } else if (!handler.hasMessages(MSG_CHECK_QUEUE)) {
                handler.sendEmptyMessageDelayed(MSG_CHECK_QUEUE, 100);
            }
        }
    }

    /**
     * The peer cancelled a transfer. The item is matched on sender id in extension, receiver id in
     * mimeType and path in contentHash. Every path returns true, including parse failure and
     * missing fields.
     */
    final boolean onCancelDownload(byte[] message) {
        SocketEvent msg = null;
        try {
            msg = SocketEvent.parseFrom(message);
        } catch (InvalidProtocolBufferException e1) {
            AppLogger.logError(this,e1);
        }
        if (msg != null) {
            String sender = msg.getSenderId();
            String receiver = msg.getReceiverId();
            String fileDownLoadPath = msg.getPath();
            AppLogger.logDebug(this,"server_receive_cancel_downLoad: --sender:" + sender + "--receiver:" + receiver
                    + "--fileDownLoadPath:" + fileDownLoadPath);
            if (sender == null || receiver == null || fileDownLoadPath == null) {
                return true;
            }
            for (FileItem item : tasks) {
                AppLogger.logDebug(this,"FileRecode: --item:" + item.getExtension() + "--receiver:" +
                        item.getMimeType() + "--DownLoadPath:" + item.getContentHash());
                if (sender.equals(item.getExtension()) && item.getMimeType().equals(receiver)
                        && item.getContentHash().equals(fileDownLoadPath)) {
                    // Finished (TYPE_REMOTE) and abandoned (TYPE_CACHED) items stay in the list,
                    // and the search goes on to the next match.
                    if (item.getFileType() == WifiConfig.TYPE_REMOTE) {
                        continue;
                    }
                    if (item.getFileType() == WifiConfig.TYPE_LOCAL) {
                        // A running incoming download loses its partial file and its
                        // DownloadTaskManager request, and processQueue then starts the next
                        // pending item.
                        if (!item.isChecked()) {
                            final File file = new File(item.getThumbnailPath());
                            if (file.exists()) {
                                file.delete();
                            }
                            DownloadTaskManager.getInstance().cancelRequest(item.getContentHash());
                            tasks.remove(item);
                            processQueue();
                        } else {
                            tasks.remove(item);
                        }
                        if (handler != null) {
                            handler.sendEmptyMessage(MSG_REFRESH_UI);
                        }
                        // Leaving the loop right after remove keeps the for-each iterator from
                        // being advanced over the modified list, which would throw
                        // ConcurrentModificationException.
                        break;
                    }
                    if (item.getFileType() == WifiConfig.TYPE_CACHED) {
                        continue;
                    }
                    // An unstarted item of either direction is simply dropped from the list.
                    tasks.remove(item);
                    if (handler != null) {
                        handler.sendEmptyMessage(MSG_REFRESH_UI);
                    }
                    break;
                }
            }
            // Updated even when no item matched, so hasChangedSince reports a change after every
            // well-formed cancel.
            lastChangeTime = System.currentTimeMillis();
        }
        return true;
    }

    /**
     * The peer confirmed a transfer. The first matching item that is neither TYPE_REMOTE nor
     * TYPE_CACHED is marked TYPE_REMOTE at 100 percent, and the UI is refreshed immediately.
     * Matching uses the same three fields as onCancelDownload.
     */
    final boolean onCompleteDownload(byte[] message) {
        SocketCommand msg = null;
        try {
            msg = SocketCommand.parseFrom(message);
        } catch (InvalidProtocolBufferException e1) {
            AppLogger.logError(this,e1);
        }
        if (msg != null) {
            String sender = msg.getSenderId();
            String receiver = msg.getReceiverId();
            String fileDownLoadPath = msg.getPath();
            AppLogger.logDebug(this,"server_receive_complete_downLoad: --sender:" + sender + "--receiver:" + receiver
                    + "--fileDownLoadPath:" + fileDownLoadPath);
            if (sender == null || receiver == null || fileDownLoadPath == null) {
                return true;
            }
            for (FileItem item : tasks) {
                AppLogger.logDebug(this,"FileRecode: --item:" + item.getExtension() + "--receiver:" +
                        item.getMimeType() + "--DownLoadPath:" + item.getContentHash());
                if (sender.equals(item.getExtension()) && item.getMimeType().equals(receiver)
                        && item.getContentHash().equals(fileDownLoadPath)) {
                    if (item.getFileType() == WifiConfig.TYPE_REMOTE) {
                        continue;
                    }
                    if (item.getFileType() == WifiConfig.TYPE_CACHED) {
                        continue;
                    }
                    item.setPriority(100);
                    item.setFileType(WifiConfig.TYPE_REMOTE);
                    scheduleUpdate(true);
                    break;
                }
            }
        }
        return true;
    }

    /**
     * Handles the RoutedMessage that sendPing emits. It shows a 2000 ms notice naming the sender
     * and vibrates, but only when the message is addressed to this device and the sender is in
     * devices.
     */
    final boolean onToastMessage(byte[] message) {
        RoutedMessage msg = null;
        try {
            msg = RoutedMessage.parseFrom(message);
        } catch (InvalidProtocolBufferException e) {
            AppLogger.logError(this,e);
        }
        if (msg != null) {
            String sender = msg.getSenderId();
            String receiver = msg.getReceiverId();
            if (sender == null || receiver == null) {
                return true;
            }
            if (receiver.equals(DeviceProfile.getInstance().getIconConfig().getId())) {
                ShareTicket rcd = findDeviceById(sender);
                if (rcd != null) {
                    ApplicationIshare.getInstance().sendDisplayBroadcast(String.format(ApplicationIshare.getInstance().getString(R.string.electric_you),
                                    rcd.getLabel()),
                            2000);
                    ApplicationIshare.getInstance().vibrate2(2000);
                }
            }
        }
        return true;
    }

    /**
     * Only TYPE_ALL DeviceInfo messages register a device. The result is addDevice's value, which
     * is false when the group is full; every other path returns true.
     */
    final boolean onUserEnter(byte[] message) {
        DeviceInfo msg = null;
        try {
            msg = DeviceInfo.parseFrom(message);
        } catch (InvalidProtocolBufferException e1) {
            AppLogger.logError(this,e1);
        }
        if (msg != null) {
            if (msg.getType() == WifiConfig.TYPE_ALL) {
                int iconId = msg.getIcon();
                String nick = msg.getNickName();
                String ip = msg.getIp();
                String id = msg.getId();
                ApplicationIshare.getInstance().sendDisplayBroadcast(
                        String.format(getString(R.string.enter_group),
                                "<font color='#5ab63a'>" + htmlText(nick) + "</font>"), 5000);
                ShareTicket data = new ShareTicket();
                data.setLabel(nick);
                data.setRank(iconId);
                data.setToken(ip);
                data.setId(id);
                AppLogger.logDebug(this,"user: ---nick:" + nick + "----ip:" + ip);
                ApplicationIshare.getInstance().addTempFile("enter_success");
                return addDevice(data);
            }
        }
        return true;
    }

    final boolean onUserExit(byte[] message) {
        SocketMessage msg = null;
        try {
            msg = SocketMessage.parseFrom(message);
        } catch (InvalidProtocolBufferException e1) {
            AppLogger.logError(this,e1);
        }
        if (msg != null) {
            // The senderId field carries a device id, as written by sendLogoutNotice and
            // sendDeviceRemoved.
            ShareTicket curRcd = findDeviceById(msg.getSenderId());
            if (curRcd != null) {
                String nick = curRcd.getLabel();
                ApplicationIshare.getInstance().sendDisplayBroadcast(
                        String.format(getString(R.string.leave_group),
                                "<font color='#5ab63a'>" + htmlText(nick) + "</font>"), 3000);
                // Also moves the peer's pending and running tasks to TYPE_CACHED and broadcasts
                // USER_LOGOUT locally.
                removeDevice(curRcd);
            }
        }
        return true;
    }

    /**
     * Accepts a SourceInfo offer addressed to this device as a new unchecked item. Its receiver
     * fields are filled from this device's profile, and its sender fields from the offering device
     * when that device is in devices; otherwise those fields stay unset.
     */
    final boolean onFileOffer(byte[] message) {
        SourceInfo msg = null;
        try {
            msg = SourceInfo.parseFrom(message);
        } catch (InvalidProtocolBufferException e1) {
            AppLogger.logError(this,e1);
        }
        if (msg != null) {
            String receiver = msg.getReceiverId();
            if (receiver == null) {
                return true;
            }
            if (receiver.equals(DeviceProfile.getInstance().getIconConfig().getId())) {
                FileItem item = new FileItem();
                item.setOwnerName(msg.getPackageName());
                item.setContentHash(msg.getPath());
                item.setSize(msg.getSize());
                item.setFileName(msg.getFileName());
                item.setOrder(msg.getOrder());
                item.setChecked(false);
                item.setSizeText(DeviceProfile.getInstance().getIconConfig().getNick());
                item.setThumbnailRes(DeviceProfile.getInstance().getIconConfig().getIconIndex());
                item.setMimeType(DeviceProfile.getInstance().getIconConfig().getId());
                item.setNote(msg.getNote());
                ShareTicket device = findDeviceById(msg.getSenderId());
                if (device != null) {
                    item.setFolderPath(device.getLabel());
                    item.setIconRes(device.getRank());
                    item.setExtension(device.getId());
                }
                // Inserted at the front and then handed to processQueue, which starts it only if
                // no other incoming download is running.
                tasks.add(0, item);
                lastChangeTime = System.currentTimeMillis();
                processQueue();
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_REFRESH_UI);
                }
            }
        }
        return true;
    }

    /**
     * Sends the MSG_TYPE_2 SourceInfo offer, the layout onFileOffer reads, to the target's socket.
     * It returns true even when sending fails or the server is null.
     */
    private boolean sendDownloadRequest(FileItem item, ShareTicket device) {
        try {
            PooledPacket packet = PooledPacket.obtain();
            packet.startCommand(WifiConfig.MSG_TYPE_2);
            SourceInfo info = SourceInfo.newBuilder().setType(WifiConfig.TYPE_SHARED).setSenderId(DeviceProfile.getInstance().getIconConfig().getId())
                    .setReceiverId(device.getId()).setPath(item.getContentHash()).setOrder(item.getOrder())
                    .setFileName(item.getFileName()).setPackageName(item.getOwnerName()).setSize(item.getSize()).build();
            packet.write(info.toByteArray());
            packet.finish();
            if (server != null) {
                server.sendToClient(device.getToken(), packet);
            }
        } catch (Exception e) {
            AppLogger.logError(this,e);
        }
        return true;
    }

    /**
     * Builds an outgoing item for one peer. contentHash becomes the client URL derived from the
     * local path, and the sender fields come from this device and the receiver fields from the
     * peer. The item is listed before the offer is sent.
     */
    private void startDownload(FileRecord record, ShareTicket device) {
        FileItem item = record.toFileItem();
        item.setContentHash(DownloadUrls.buildClientUrl(item.getThumbnailPath()));
        item.setChecked(true);
        item.setFolderPath(DeviceProfile.getInstance().getIconConfig().getNick());
        item.setIconRes(DeviceProfile.getInstance().getIconConfig().getIconIndex());
        item.setExtension(DeviceProfile.getInstance().getIconConfig().getId());
        item.setSizeText(device.getLabel());
        item.setThumbnailRes(device.getRank());
        item.setMimeType(device.getId());

        // The note is the MD5 of the current millis followed by this device's id, so offers made
        // in the same millisecond to several peers share a note.
        item.setNote(Md5Util.getStringMd5(System.currentTimeMillis() + DeviceProfile.getInstance().getIconConfig().getId()));
        if (tasks != null) {
            tasks.add(0, item);
        }
        lastChangeTime = System.currentTimeMillis();
        sendDownloadRequest(item, device);
    }

    /**
     * Does nothing unless the exact item is still listed. A finished incoming file is deleted only
     * when withFile is true; a running or unstarted item of either direction first notifies the
     * peer; a TYPE_CACHED item is only dropped.
     */
    public void removeTask(FileItem item, boolean withFile) {
        if (tasks.contains(item)) {
            tasks.remove(item);
            lastChangeTime = System.currentTimeMillis();
            if (handler != null) {
                handler.sendEmptyMessage(MSG_REFRESH_UI);
            }
            if (item.getFileType() == WifiConfig.TYPE_REMOTE) {
                if (!item.isChecked() && withFile) {
                    File file = new File(item.getThumbnailPath());
                    if (file.exists()) {
                        file.delete();
                    }
                }
            } else if (item.getFileType() == WifiConfig.TYPE_LOCAL) {
                sendCancelDownload(item);
                // A running incoming download loses its partial file and request, and the next
                // pending item is started.
                if (!item.isChecked()) {
                    File file = new File(item.getThumbnailPath());
                    if (file.exists()) {
                        file.delete();
                    }
                    DownloadTaskManager.getInstance().cancelRequest(item.getContentHash());
                    processQueue();
                }
            } else if (item.getFileType() != WifiConfig.TYPE_CACHED) {
                sendCancelDownload(item);
            }
        }
    }

    /**
     * Runs during close. Running items become TYPE_CACHED, with partial incoming files deleted and
     * requests cancelled, and unstarted items become TYPE_CACHED. Every non-null item, finished
     * ones included, is recorded through rw when one is given.
     */
    private void clearTasks(WifiRecordManager rw) {
        if (tasks != null) {
            for (int i = tasks.size() - 1; i >= 0; i--) {
                FileItem item = tasks.get(i);
                if (item != null) {
                    if (item.getFileType() == WifiConfig.TYPE_LOCAL) {
                        item.setFileType(WifiConfig.TYPE_CACHED);
                        if (!item.isChecked()) {
                            File file = new File(item.getThumbnailPath());
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        DownloadTaskManager.getInstance().cancelRequest(item.getContentHash());
                    } else if (item.getFileType() == 0) {
                        item.setFileType(WifiConfig.TYPE_CACHED);
                    }
                    if (rw != null) {
                        rw.addRecord(item);
                    }
                }
            }
            tasks.clear();
            tasks = null;
        }
        lastChangeTime = System.currentTimeMillis();
    }

    /**
     * Linear search by id that returns null when no device matches; a null id never matches.
     */
    private ShareTicket findDeviceById(String id) {
        ShareTicket rcd;
        Iterator<ShareTicket> i = devices.iterator();
        while (i.hasNext()) {
            rcd = i.next();
            if (rcd.getId().equals(id)) {
                return rcd;
            }
        }
        return null;
    }

    /**
     * Every item whose sender or receiver is this device moves to TYPE_CACHED if unstarted or
     * running, and stays in the list. Finished items are untouched. The UI then refreshes
     * immediately.
     */
    private void cancelTasksFor(String deviceId) {
        if (tasks != null) {
            for (int i = tasks.size() - 1; i >= 0; i--) {
                FileItem item = tasks.get(i);
                if (item != null) {
                    if (deviceId.equals(item.getExtension()) || deviceId.equals(item.getMimeType())) {
                        if (item.getFileType() == 0) {
                            item.setFileType(WifiConfig.TYPE_CACHED);
                        } else if (item.getFileType() == WifiConfig.TYPE_LOCAL) {
                            item.setFileType(WifiConfig.TYPE_CACHED);
                            if (!item.isChecked()) {
                                File file = new File(item.getThumbnailPath());
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                            DownloadTaskManager.getInstance().cancelRequest(item.getContentHash());
                        }
                    }
                }
            }
        }
        scheduleUpdate(true);
    }

    /**
     * Finds a device by its token, which holds the IP it joined with.
     */
    final ShareTicket findDeviceByIp(String ip) {
        if (devices != null) {
            ShareTicket rcd;
            Iterator<ShareTicket> i = devices.iterator();
            while (i.hasNext()) {
                rcd = i.next();
                if (ip.equals(rcd.getToken())) {
                    return rcd;
                }
            }
        }
        return null;
    }

    /**
     * Sends the USER_LOGOUT local broadcast even when devices is already null.
     */
    final void removeDevice(ShareTicket rcd) {
        if (devices != null) {
            devices.remove(rcd);
            cancelTasksFor(rcd.getId());
        }
        Intent intent = new Intent();
        intent.setAction(WifiConfig.USER_LOGOUT);
        LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).sendBroadcast(intent);
    }

    private String getString(int id) {
        return ApplicationIshare.getInstance().getString(id);
    }

    /**
     * Maps null to an empty string before escaping, so a missing nickname displays as blank.
     */
    private static String htmlText(String text) {
        return text == null ? "" : TextUtils.htmlEncode(text);
    }

    /**
     * Broadcasts the removed peer's id in the MSG_TYPE_3 layout that onUserExit reads.
     */
    final void sendDeviceRemoved(ShareTicket rcd) {
        try {
            PooledPacket packet = PooledPacket.obtain();
            packet.startCommand(WifiConfig.MSG_TYPE_3);
            SocketMessage msg = SocketMessage.newBuilder().setType(WifiConfig.TYPE_ALL).setSenderId(rcd.getId()).build();
            packet.write(msg.toByteArray());
            packet.finish();
            if (server != null) {
                server.broadcast(packet);
            }
        } catch (Exception e) {
            AppLogger.logError(this,e);
        }
    }

    // Sends this device and every known device to the newcomer; at most four devices are accepted.
    private synchronized boolean addDevice(ShareTicket data) {
        // The newcomer receives this device's own entry first, with the hotspot IP as its address.
        ShareTicket self = new ShareTicket();
        self.setVerified(true);
        self.setId(DeviceProfile.getInstance().getIconConfig().getId());
        self.setRank(DeviceProfile.getInstance().getIconConfig().getIconIndex());
        self.setLabel(DeviceProfile.getInstance().getIconConfig().getNick());
        self.setToken(ApplicationIshare.getInstance().getHotspotIp());
        sendUserInfo(self, data.getId(), data.getToken());
        boolean reEnter = false;
        // A device already listed under the newcomer's id is not sent back to it and marks the
        // join as a re-entry, which is accepted without another capacity check.
        for (ShareTicket device : devices) {
            if (device.getId().equals(data.getId())) {
                reEnter = true;
                continue;
            }
            sendUserInfo(device, data.getId(), data.getToken());
        }
        if (!reEnter) {
            // With four devices already listed, a fifth new id is sent MSG_TYPE_5 and the method
            // returns false. It has still received the entries of this device and all four peers.
            if (devices.size() >= RETRY_LIMIT) {
                sendRejectNotice(data);
            } else {
                devices.add(data);
                ConnectsDBManager.getInstance().insertData(data.getId());
                reEnter = true;
            }
        }
        Intent intent = new Intent();
        intent.setAction(WifiConfig.USER_ENTER);
        LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).sendBroadcast(intent);
        return reEnter;
    }

    /**
     * Sends the MSG_TYPE_5 refusal only to the rejected client's socket.
     */
    private void sendRejectNotice(ShareTicket data) {
        try {
            PooledPacket packet = PooledPacket.obtain();
            packet.startCommand(WifiConfig.MSG_TYPE_5);
            TypedName msg = TypedName.newBuilder().setType(WifiConfig.TYPE_SHARED).setReceiverId(data.getId()).setSenderId(DeviceProfile.getInstance().getIconConfig().getId()).build();
            packet.write(msg.toByteArray());
            packet.finish();
            if (server != null) {
                server.sendToClient(data.getToken(), packet);
            }
        } catch (Exception e) {
            AppLogger.logError(this,e);
        }
    }

    private void startDownloadTask(FileItem item) {
        AppLogger.logDebug(this,item.getContentHash());
        DownloadTaskManager.getInstance().download(item);
    }

    /**
     * Sends a MSG_TYPE_4 SocketEvent to the other party: the receiver (mimeType) for outgoing
     * items, the sender (extension) for incoming ones. Nothing is sent when that device is no
     * longer listed.
     */
    private void sendCancelDownload(FileItem item) {
        try {
            AppLogger.logDebug(this,"server_send_cancleDownload: --sender:" + item.getExtension() + "--receiver:"
                    + item.getMimeType() + "--fileName:" + item.getContentHash());
            PooledPacket packet = PooledPacket.obtain();
            packet.startCommand(WifiConfig.MSG_TYPE_4);
            SocketEvent info = SocketEvent.newBuilder().setType(WifiConfig.TYPE_ALL).setSenderId(item.getExtension())
                    .setReceiverId(item.getMimeType()).setPath(item.getContentHash()).build();
            packet.write(info.toByteArray());
            packet.finish();
            ShareTicket device = null;
            device = findDeviceById(item.isChecked() ? item.getMimeType() : item.getExtension());
            if (device != null && server != null) {
                server.sendToClient(device.getToken(), packet);
            }
        } catch (Exception e) {
            AppLogger.logError(this,e);
        }
    }

    /**
     * Tells the offering device, found through extension, that the file arrived, using the fields
     * onCompleteDownload matches on.
     */
    final void sendCompleteDownload(FileItem item) {
        try {
            AppLogger.logDebug(this,"server_send_completeDownload: --sender:" + item.getExtension() + "--receiver:"
                    + item.getMimeType() + "--fileName:" + item.getContentHash());
            PooledPacket packet = PooledPacket.obtain();
            packet.startCommand(WifiConfig.MSG_TYPE_6);
            SocketCommand msg = SocketCommand.newBuilder().setType(WifiConfig.TYPE_ALL).setSenderId(item.getExtension())
                    .setReceiverId(item.getMimeType()).setPath(item.getContentHash()).build();
            packet.write(msg.toByteArray());
            packet.finish();
            ShareTicket device = findDeviceById(item.getExtension());
            if (device != null && server != null) {
                server.sendToClient(device.getToken(), packet);
            }
        } catch (Exception e) {
            AppLogger.logError(this,e);
        }
    }

    /**
     * Sets the selected flag on every task; it has no effect on an empty or null list.
     */
    public void markAllRead() {
        if (tasks != null && tasks.size() > 0) {
            for (FileItem item : tasks) {
                item.setSelected(true);
            }
            return;
        }
    }

    public void registerReceiver4() {
        IntentFilter filter = new IntentFilter();
        // These action strings must match the broadcaster's spelling exactly.
        filter.addAction("CHANGE_PEOGRESS");
        filter.addAction("STRAT_PEOGRESS");
        filter.addAction("FINISH_PEOGRESS");
        progressReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("CHANGE_PEOGRESS".equals(action)) {
                    // Progress ticks only queue the throttled start broadcast, while start and
                    // finish refresh at once.
                    scheduleUpdate(false);
                } else if ("STRAT_PEOGRESS".equals(action)) {
                    scheduleUpdate(true);
                } else if ("FINISH_PEOGRESS".equals(action)) {
                    // On finish, the sender is notified when the bundle unwraps to a FileItem, and
                    // unwrap errors are ignored. The next pending download is started either way.
                    Bundle bundle = intent.getBundleExtra("storagePath");
                    if (bundle != null) {
                        try {
                            FileItem item = (FileItem) MessageBundle.unwrapObject(bundle);
                            sendCompleteDownload(item);
                        } catch (Exception e) {
                        }
                    }
                    processQueue();
                    scheduleUpdate(true);
                }
            }
        };
        LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).registerReceiver(progressReceiver,
                filter);
    }


    /**
     * Returns a fresh copy, which is empty after close.
     */
    public List<ShareTicket> getDevices() {
        List<ShareTicket> temp = new ArrayList<ShareTicket>();
        if (devices != null) {
            temp.addAll(devices);
        }
        return temp;
    }

    public List<FileItem> getTasks() {
        if (taskSnapshot == null) {
            taskSnapshot = new ArrayList<FileItem>();
        }
        taskSnapshot.clear();
        if (tasks != null && tasks.size() > 0) {
            taskSnapshot.addAll(tasks);
        }
        return taskSnapshot;
    }

    /**
     * Reflects the last refreshStatus pass, not the task list at this moment.
     */
    public boolean isDownloading() {
        return downloadActive;
    }

    public boolean isUploading() {
        return uploadActive;
    }

    /**
     * Callers pass the time of their last read; for example, after a change at 5000 ms,
     * hasChangedSince(4000) is true and hasChangedSince(5000) is false.
     */
    public boolean hasChangedSince(long timestamp) {
        return lastChangeTime > timestamp;
    }

    public void addDownload(FileRecord record, ShareTicket targetDevice) {
        startDownload(record, targetDevice);
        if (handler != null) {
            handler.sendEmptyMessage(MSG_REFRESH_UI);
        }
    }

    /**
     * Progress for an outgoing transfer, given as the peer's IP, a file name and bytes sent. The
     * first checked, still active item addressed to that peer whose local path ends with fileName
     * is updated. An item with size 0 is left unchanged.
     */
    public void updateProgress(String ip, String fileName, long size) {
        ShareTicket targetDevice = findDeviceByIp(ip);
        if (targetDevice != null) {
            String targetId = targetDevice.getId();
            for (FileItem fileItem : tasks) {
                if (fileItem.isChecked() && fileItem.getFileType() != WifiConfig.TYPE_REMOTE &&
                        fileItem.getFileType() != WifiConfig.TYPE_CACHED &&
                        fileItem.getMimeType().equals(targetId) && fileItem.getThumbnailPath().endsWith(fileName)) {
                    long fileSize = fileItem.getSize();
                    if (fileSize == 0) {
                    } else if (size >= fileSize) {
                        fileItem.setPriority(100);
                        fileItem.setFileType(WifiConfig.TYPE_REMOTE);
                        SocketManager.getInstance().checkDeviceVersion(fileItem);
                        scheduleUpdate(true);
                        DataSwitchManager.getInstance().addSendSize(fileSize);
                        ApplicationIshare.getInstance().sendAudioStateBroadcast();
                    } else {
                        // Long arithmetic before the cast, for example 2,500,000 of 10,000,000
                        // bytes gives 25. A repeat of a nonzero percentage returns without marking
                        // the item or scheduling a refresh, while the first report at 0 percent is
                        // always written.
                        int newProgress = (int) (100L * size / fileSize);
                        int currentProgress = fileItem.getPriority();
                        if (currentProgress != 0 && currentProgress == newProgress) {
                            break;
                        }
                        fileItem.setPriority(newProgress);
                        fileItem.setFileType(WifiConfig.TYPE_LOCAL);
                        scheduleUpdate(false);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Creates one outgoing item and one offer per joined device. The refresh message is sent even
     * when no device is listed.
     */
    public void broadcastDownload(FileRecord record) {
        if (devices != null && devices.size() > 0) {
            if (devices != null) {
                for (ShareTicket device : devices) {
                    startDownload(record, device);
                }
            }
        }
        if (handler != null) {
            handler.sendEmptyMessage(MSG_REFRESH_UI);
        }
    }

    /**
     * Uses the shared SocketServer on WifiConfig.port. Until this runs, server is null and every
     * send in this class is skipped.
     */
    public void start(OperationCallback host) {
        this.host = host;
        server = SocketServer.getInstance();
        serverListener = new ServerEventHandler(this);
        server.start(WifiConfig.port, serverListener);
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    /**
     * Sends a MSG_TYPE_7 RoutedMessage to one device; the receiving side handles it the way
     * onToastMessage does.
     */
    public void sendPing(ShareTicket targetDevice) {
        try {
            if (targetDevice != null && server != null) {
                PooledPacket packet = PooledPacket.obtain();
                packet.startCommand(WifiConfig.MSG_TYPE_7);
                RoutedMessage msg = RoutedMessage.newBuilder().setType(WifiConfig.TYPE_SHARED)
                        .setSenderId(DeviceProfile.getInstance().getIconConfig().getId()).setReceiverId(targetDevice.getId()).build();
                packet.write(msg.toByteArray());
                packet.finish();
                server.sendToClient(targetDevice.getToken(), packet);
            }
        } catch (Exception e) {
            AppLogger.logError(this,e);
        }
    }

    /**
     * Tasks are recorded and cleared first, and the progress receiver is removed before the server
     * closes, so no finish broadcast reaches a half-closed manager. Pending handler messages are
     * dropped before the handler reference is cleared.
     */
    public void close(WifiRecordManager rw) {
        listener = null;
        downloadActive = false;
        uploadActive = false;
        clearTasks(rw);
        if (progressReceiver != null) {
            LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).unregisterReceiver(progressReceiver);
            progressReceiver = null;
        }
        if (server != null) {
            server.close();
            server = null;
        }
        if (devices != null) {
            devices.clear();
            devices = null;
        }
        if (taskSnapshot != null) {
            taskSnapshot.clear();
            taskSnapshot = null;
        }
        host = null;
        serverListener = null;
        if (handler != null) {
            handler.removeMessages(MSG_CHECK_QUEUE);
            handler.removeMessages(MSG_REFRESH_UI);
            handler = null;
        }
        lastChangeTime = 0;
    }

    /**
     * Announces this device's departure to all clients without closing the server or clearing any
     * lists.
     */
    public void logout() {
        sendLogoutNotice();
    }
}
