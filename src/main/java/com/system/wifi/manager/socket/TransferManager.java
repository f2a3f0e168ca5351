/*
 * Tracks the other members of a WiFi sharing room and the file transfers exchanged with them.
 * Protobuf packets from the SocketClient reach the on*Message methods, which update the shared
 * peers and transfers lists; outgoing packets are built with PooledPacket and dropped silently
 * when no socket client exists, so connect must run first. Incoming files enter the list as
 * unchecked items and are started one after another by scheduleNextDownload, while checked,
 * outgoing items advance through onDownloadProgress. A main-looper Handler batches the UI refresh
 * broadcasts. clearAll tears everything down and leaves the handler and both lists null.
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

import com.google.protobuf.InvalidProtocolBufferException;
import com.calsario.Md5Util;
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
import com.system.wifi.manager.socket.client.SocketClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TransferManager {

    /**
     * Poll budget for scheduleNextDownload. A pass that finds nothing to start or wait on lowers
     * retryCount from 4 to 3 and re-polls after a second, so one empty call leads to at most three
     * delayed re-polls, four empty passes in all. Any pass that finds a running or pending
     * incoming item resets the budget to 4.
     */
    private static final int MAX_RETRY_COUNT = 4;

    /**
     * Handler message codes. MSG_REFRESH_PROGRESS is merged by scheduleRefresh so that at most one
     * is pending at a time. MSG_REFRESH_LIST recomputes the busy flags before it broadcasts a list
     * refresh.
     */
    private static final int MSG_REFRESH_PROGRESS = 2555;
    private static final int MSG_REFRESH_LIST = 2556;

    private SocketClient socketClient;
    /**
     * Room members other than this device, kept unique by id in addPeer. The list is null between
     * clearAll and the next connect.
     */
    private List<ShareTicket> peers = null;
    /**
     * Transfers in both directions, newest first because every insert goes to index 0. The
     * extension field holds the sender id, mimeType the receiver id and contentHash the source
     * path or url. isChecked marks items this device sends. This list is null after clearAll.
     */
    private List<FileItem> transfers = null;
    /**
     * Reused by getTransfersSnapshot, so each call overwrites the contents that earlier callers
     * received.
     */
    private List<FileItem> transfersSnapshot = null;
    Handler handler = null;
    OperationCallback progressListener = null;
    /**
     * Cached results of updateTransferState. They let it detect the change from busy to idle and
     * they back isDownloading and isQueued.
     */
    private boolean downloading = false;
    private boolean queued = false;
    /**
     * Millisecond time of the last structural change to transfers, read by hasChangedSince.
     * clearAll resets it to 0.
     */
    private long lastChangeTime = 0;
    private int retryCount = MAX_RETRY_COUNT;

    public TransferManager() {
        peers = new ArrayList<>();
        transfers = new ArrayList<>();
        // The handler is bound to the main looper, so refresh messages and the retry runnables
        // posted by scheduleNextDownload run on the UI thread whichever thread posted them.
        handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_REFRESH_PROGRESS: {
                        ApplicationIshare.getInstance().sendTransferStartBroadcast();
                        break;
                    }
                    case MSG_REFRESH_LIST: {
                        updateTransferState();
                        ApplicationIshare.getInstance().sendFileListRefreshBroadcast();
                        break;
                    }
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Walks from the end of the list, where the oldest entries sit, and skips outgoing items. It
     * starts the oldest incoming item of type 0 unless an older incoming item is already
     * TYPE_LOCAL. For example, with [C type 0, B TYPE_LOCAL, A TYPE_REMOTE], A is skipped and B
     * stops the scan, so C waits. The method is synchronized on this, and its own posted retries
     * call it again.
     */
    final synchronized void scheduleNextDownload() {
        // transfers is null after clearAll. Retry runnables that were already posted can still
        // arrive because clearAll removes only the two message codes. They return here without
        // decrementing or re-posting, which ends the polling.
        if (!(transfers != null)) {
            return;
        }
        for (int i = transfers.size() - 1; i >= 0; --i) {
            FileItem item = transfers.get(i);
            if (item.isChecked()) {
                continue;
            }
            // An older incoming transfer is still running, so no second one is started.
            if (item.getFileType() == WifiConfig.TYPE_LOCAL) {
                retryCount = MAX_RETRY_COUNT;
                return;
            } else if (item.getFileType() == 0) {
                // Marking the item TYPE_LOCAL before handing it over means the next pass stops on
                // it instead of starting it again.
                item.setFileType(WifiConfig.TYPE_LOCAL);
                startDownloadTask(item);
                retryCount = MAX_RETRY_COUNT;
                return;
            }
        }
        // Reached only when no incoming item is pending or running. A null handler, as after
        // clearAll, also ends the polling.
        --retryCount;
        if (retryCount > 0 && handler != null) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    scheduleNextDownload();
                }

            }, 1000);
        }
    }

    /**
     * isDownloading becomes true when any checked, outgoing item has type 0 or TYPE_LOCAL.
     * isQueued becomes true under the same test applied to unchecked, incoming items. Completed
     * (TYPE_REMOTE) and cached items count toward neither flag.
     */
    final synchronized void updateTransferState() {
        boolean isDownloading = false;
        boolean isQueued = false;
        if (transfers != null && transfers.size() > 0) {
            for (FileItem item : transfers) {
                if (item.isChecked()) {
                    if (item.getFileType() == WifiConfig.TYPE_LOCAL) {
                        isDownloading = true;
                        break;
                    } else if (item.getFileType() == 0) {
                        isDownloading = true;
                        break;
                    }
                }
            }
            for (FileItem item : transfers) {
                if (!item.isChecked()) {
                    if (item.getFileType() == WifiConfig.TYPE_LOCAL) {
                        isQueued = true;
                        break;
                    } else if (item.getFileType() == 0) {
                        isQueued = true;
                        break;
                    }
                }
            }
        }
        // If there is currently no change in the state of the data is not refreshed, waste of resources
        if (!(isDownloading || (!isDownloading && isDownloading()) ||
                isQueued || (!isQueued && isQueued()))) {
            // The condition reduces to "all four of the new and cached flags are false". Idle
            // followed by idle stays quiet. Busy followed by idle still passes, so one more
            // broadcast reports that the list went idle, and the stored flags are then false.
            return;
        }

        this.downloading = isDownloading;
        this.queued = isQueued;

        //Refresh Transfer manger
        ApplicationIshare.getInstance().sendRecordLoadBroadcast();
    }

    private String getString(int resId) {
        return ApplicationIshare.getInstance().getString(resId);
    }

    /**
     * The name comes from the peer, so directories are stripped: "a/b/c.mp4" becomes "c.mp4". A
     * null name passes through as null.
     */
    private static String baseFileName(String name) {
        if (name == null) {
            return null;
        }
        return new File(name).getName();
    }

    /**
     * Announces this device to the whole room with a TYPE_ALL DeviceInfo holding its id as both
     * senderId and id, plus its nick, icon index and WiFi IP, with the verified flag 0. Receivers
     * accept it in addPeerFromInfo only if nick, ip and id are all non-blank. Any exception is
     * logged and not rethrown.
     */
    final void sendLocalIp() {
        try {
            String ip = ApplicationIshare.getInstance().getWifiIp();
            AppLogger.logDebug(this, "ip--------:" + ip);
            PooledPacket packet = PooledPacket.obtain();
            packet.startCommand(WifiConfig.MSG_TYPE_1);
            packet.write(DeviceInfo.newBuilder().setType(
                    WifiConfig.TYPE_ALL)
                    .setSenderId(DeviceProfile.getInstance().getIconConfig().getId())
                    .setNickName(DeviceProfile.getInstance().getIconConfig().getNick())
                    .setIcon(DeviceProfile.getInstance().getIconConfig().getIconIndex())
                    .setId(DeviceProfile.getInstance().getIconConfig().getId())
                    .setIp(ip).setVerifiedFlag(0)
                    .build().toByteArray());
            packet.finish();
            if (socketClient != null) {
                socketClient.sendPacket(packet);
            }
        } catch (Exception ex) {
            AppLogger.logError(this, ex);
        }
    }

    /**
     * The packet carries only the type and this device's id as sender, which is the shape
     * onPeerLeaveMessage parses. Failures are logged and not rethrown.
     */
    private void sendLogoutNotice() {
        try {
            PooledPacket packet = PooledPacket.obtain();
            packet.startCommand(WifiConfig.MSG_TYPE_3);
            packet.write(SocketMessage.newBuilder().setType(WifiConfig.TYPE_ALL).setSenderId(
                    DeviceProfile.getInstance().getIconConfig().getId()).build().toByteArray());
            packet.finish();
            if (socketClient != null) {
                socketClient.sendPacket(packet);
            }
        } catch (Exception ex) {
            AppLogger.logError(this, ex);
        }
    }

    /**
     * A parse failure is logged and leaves info null, so the packet is ignored. A TYPE_ALL
     * announcement from another device adds the peer and shows a toast, and this device's own echo
     * is skipped. Any other type counts as addressed and is added without a toast, and only when
     * the receiver id is this device.
     */
    final void onEnterRoomMessage(byte[] packet) {
        DeviceInfo info = null;
        try {
            info = DeviceInfo.parseFrom(packet);
        } catch (InvalidProtocolBufferException e) {
            AppLogger.logError(this, e);
        }
        if (info != null) {
            if (info.getType() == WifiConfig.TYPE_ALL) {
                String clientId = info.getSenderId();
                if (clientId != null &&
                        !clientId.equals(DeviceProfile.getInstance().getIconConfig().getId())) {
                    addPeerFromInfo(info, true);
                }
            } else {
                String to = info.getReceiverId();
                if (to != null) {
                    if (to.equals(DeviceProfile.getInstance().getIconConfig().getId())) {
                        addPeerFromInfo(info, false);
                    }
                }
            }
        }
    }

    /**
     * Reacts only to a TYPE_SHARED packet whose receiver is this device. It shows a 3-second toast
     * and then reports to roomCallback with an empty string.
     */
    final void onKickMessage(byte[] packet) {
        TypedName name = null;
        try {
            name = TypedName.parseFrom(packet);
        } catch (InvalidProtocolBufferException e) {
            AppLogger.logError(this, e);
        }
        if (name != null) {
            if (name.getType() == WifiConfig.TYPE_SHARED) {
                String sharedKey = name.getReceiverId();
                if (sharedKey != null) {
                    if (sharedKey.equals(DeviceProfile.getInstance().getIconConfig().getId())) {
                        ApplicationIshare.getInstance().sendDisplayBroadcast(getString(R.string.toast_kicked), 3000);
                        if (roomCallback != null) {
                            roomCallback.onResult("");
                        }
                    }
                }
            }
        }
    }

    /**
     * Packets from unknown ids and this device's own id are ignored. removePeer decides whether
     * the sender is dropped.
     */
    final void onPeerLeaveMessage(byte[] packet) {
        SocketMessage message = null;
        try {
            message = SocketMessage.parseFrom(packet);
        } catch (InvalidProtocolBufferException e) {
            AppLogger.logError(this, e);
        }
        if (message != null) {
            String id = message.getSenderId();
            if (id != null && !id.equals(DeviceProfile.getInstance().getIconConfig().getId())) {
                ShareTicket peer = findPeerById(id);
                if (peer != null) {
                    removePeer(peer);
                }
            }
        }
    }

    /**
     * Finds the transfer by the sender, receiver and path triple that sendCancelDownload writes.
     * An item in progress is removed, and if it is incoming its partial file is deleted, its
     * request cancelled and the next queued download started. A completed or cached item is
     * skipped. Any other item is simply removed.
     */
    final void onCancelDownloadMessage(byte[] packet) {
        SocketEvent request = null;
        try {
            request = SocketEvent.parseFrom(packet);
        } catch (InvalidProtocolBufferException e) {
            AppLogger.logError(this, e);
        }
        if (request != null) {
            String extension = request.getSenderId();
            String sourceKey = request.getReceiverId();
            String sourcePath = request.getPath();
            AppLogger.logDebug(this, "client_receive_cancel_downLoad: --sender:" + extension + "--receiver:" + sourceKey + "--fileDownLoadPath:" + sourcePath);
            if (extension != null && sourceKey != null && (sourcePath != null)) {
                // Every branch that removes an item breaks at once. That break is what stops the
                // for-each from throwing ConcurrentModificationException on its next step.
                for (FileItem item : transfers) {
                    AppLogger.logDebug(this, "client_item: --sender:" + item.getExtension() + "--receiver:" + item.getMimeType() + "--DownLoadPath:" + item.getContentHash());
                    if (extension.equals(item.getExtension()) && item.getMimeType().equals(sourceKey) && item.getContentHash().equals(sourcePath)) {
                        if (item.getFileType() == WifiConfig.TYPE_REMOTE) {
                            continue;
                        }
                        if (item.getFileType() == WifiConfig.TYPE_LOCAL) {
                            if (!item.isChecked()) {
                                File f = new File(item.getThumbnailPath());
                                if (f.exists()) {
                                    f.delete();
                                }
                                DownloadTaskManager.getInstance().cancelRequest(item.getContentHash());
                                transfers.remove(item);
                                scheduleNextDownload();
                            } else {
                                transfers.remove(item);
                            }
                            if (handler != null) {
                                handler.sendEmptyMessage(MSG_REFRESH_LIST);
                            }
                            break;
                        } else if (item.getFileType() == WifiConfig.TYPE_CACHED) {
                            continue;
                        } else {
                            transfers.remove(item);
                            if (handler != null) {
                                handler.sendEmptyMessage(MSG_REFRESH_LIST);
                            }
                            break;
                        }
                    }
                }
                // The timestamp is updated whenever all three ids are present, whether or not an
                // item matched.
                lastChangeTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * The peer reports that a transfer finished. The first matching item that is neither completed
     * nor cached is set to 100 and TYPE_REMOTE, and a forced refresh follows. Matching uses the
     * same triple as cancellation, and lastChangeTime is left alone.
     */
    final void onCompleteDownloadMessage(byte[] packet) {
        SocketCommand request = null;
        try {
            request = SocketCommand.parseFrom(packet);
        } catch (InvalidProtocolBufferException e) {
            AppLogger.logError(this, e);
        }
        if (request != null) {
            String extension = request.getSenderId();
            String sourceKey = request.getReceiverId();
            String sourcePath = request.getPath();
            AppLogger.logDebug(this, "client_receive_complete_downLoad: --sender:" + extension + "--receiver:" + sourceKey + "--fileDownLoadPath:" + sourcePath);
            if (extension != null && sourceKey != null && (sourcePath != null)) {
                for (FileItem item : transfers) {
                    if (extension.equals(item.getExtension()) && item.getMimeType().equals(sourceKey) && item.getContentHash().equals(sourcePath)) {
                        if (item.getFileType() == WifiConfig.TYPE_REMOTE) {
                            continue;
                        }
                        if (item.getFileType() == WifiConfig.TYPE_CACHED) {
                            continue;
                        } else {
                            item.setPriority(100);
                            item.setFileType(WifiConfig.TYPE_REMOTE);
                            scheduleRefresh(true);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * A peer offers a file to this device. This device's own echo and packets addressed to others
     * are ignored. The new incoming item records this device as receiver (mimeType, nick, icon)
     * and, if the sender is a known peer, the sender's id, label and rank. For an unknown sender
     * extension is left unset, so later cancel or complete messages, which compare extension,
     * cannot match the item. The file type is not set here, and scheduleNextDownload starts the
     * item only if it reads 0.
     */
    final void onStartDownloadMessage(byte[] packet) {
        SourceInfo request = null;
        try {
            request = SourceInfo.parseFrom(packet);
        } catch (InvalidProtocolBufferException e) {
            AppLogger.logError(this, e);
        }
        if (request != null) {
            String clientId = request.getSenderId();
            if (clientId != null) {
                String to = request.getReceiverId();
                if (to != null) {
                    if (clientId.equals(DeviceProfile.getInstance().getIconConfig().getId())) {
                        return;
                    }
                    if (to.equals(DeviceProfile.getInstance().getIconConfig().getId())) {
                        FileItem item = new FileItem();
                        item.setOwnerName(request.getPackageName());
                        item.setContentHash(request.getPath());
                        item.setSize(request.getSize());
                        item.setFileName(baseFileName(request.getFileName()));
                        item.setOrder(request.getOrder());
                        item.setChecked(false);
                        item.setSizeText(DeviceProfile.getInstance().getIconConfig().getNick());
                        item.setThumbnailRes(DeviceProfile.getInstance().getIconConfig().getIconIndex());
                        item.setMimeType(DeviceProfile.getInstance().getIconConfig().getId());
                        item.setNote(request.getNote());
                        ShareTicket peer = findPeerById(clientId);
                        if (peer != null) {
                            item.setFolderPath(peer.getLabel());
                            item.setIconRes(peer.getRank());
                            item.setExtension(peer.getId());
                        }
                        if (transfers != null) {
                            // Inserting at the head keeps the newest-first order that
                            // scheduleNextDownload depends on to pick the oldest item.
                            transfers.add(0, item);
                            lastChangeTime = System.currentTimeMillis();
                        }
                        if (handler != null) {
                            handler.sendEmptyMessage(MSG_REFRESH_LIST);
                        }
                        scheduleNextDownload();
                    }
                }
            }
        }
    }

    /**
     * An addressed notice from a known peer produces a 2-second toast naming that peer and a
     * 2-second vibration. An unknown sender returns early, before the vibration. Every path
     * returns true.
     */
    final boolean onPeerNotice(byte[] packet) {
        RoutedMessage message = null;
        try {
            message = RoutedMessage.parseFrom(packet);
        } catch (InvalidProtocolBufferException e) {
            AppLogger.logError(this, e);
        }
        if (message != null) {
            String from = message.getSenderId();
            String to = message.getReceiverId();
            if (from != null && to != null && to.equals(DeviceProfile.getInstance().getIconConfig().getId())) {
                if (!from.equals(DeviceProfile.getInstance().getIconConfig().getId())) {
                    ShareTicket peer = findPeerById(from);
                    if (peer != null) {
                        ApplicationIshare.getInstance().sendDisplayBroadcast(String.format(ApplicationIshare.getInstance().getString(R.string.electric_you), peer.getLabel()), 2000);
                    } else {// Find different person, do not see the tips
                        return true;
                    }
                    ApplicationIshare.getInstance().vibrate2(2000);
                }
            }
        }
        return true;
    }

    /**
     * Writes the fields that onStartDownloadMessage reads on the receiving side: path from
     * contentHash, order, file name, package name from ownerName, note and size, addressed to the
     * peer's id.
     */
    private void sendStartDownload(FileItem item, ShareTicket peer) {
        try {
            PooledPacket packet = PooledPacket.obtain();
            packet.startCommand(WifiConfig.MSG_TYPE_2);
            packet.write(SourceInfo.newBuilder().setType(WifiConfig.TYPE_SHARED)
                    .setSenderId(
                            DeviceProfile.getInstance().getIconConfig().getId())
                    .setReceiverId(peer.getId())
                    .setPath(item.getContentHash())
                    .setOrder(item.getOrder())
                    .setFileName(item.getFileName())
                    .setPackageName(item.getOwnerName())
                    .setNote(item.getNote())
                    .setSize(item.getSize()).build().toByteArray()
            );
            packet.finish();
            if (socketClient != null) {
                socketClient.sendPacket(packet);
            }
        } catch (Exception ex) {
            AppLogger.logError(this, ex);
        }
    }

    /**
     * An announcement with a blank nick, ip or id is dropped without notice. When isTip is set, a
     * 5-second toast shows the name in green and addTempFile records "enter_success". A verified
     * flag of exactly 1 marks the peer verified, and any other value does not.
     */
    private void addPeerFromInfo(DeviceInfo info, boolean isTip) {
        int icon = info.getIcon();
        String name = info.getNickName();
        String token = info.getIp();
        String id = info.getId();
        int verified = info.getVerifiedFlag();
        if (!(name == null || name.trim().length() == 0)) {
            if (!(token == null || token.trim().length() == 0)) {
                if (!(id == null || id.trim().length() == 0)) {
                    AppLogger.logInfo("enter_room", "id:" + id + "-----nick" + name + "-----ip:" + token);
                    if (isTip) {
                        ApplicationIshare.getInstance().sendDisplayBroadcast(String.format(getString(R.string.enter_group), "<font color='#5ab63a'>" + name + "</font>"), 5000);
                        ApplicationIshare.getInstance().addTempFile("enter_success");
                    }
                    ShareTicket peer = new ShareTicket();
                    peer.setId(id);
                    peer.setLabel(name);
                    peer.setRank(icon);
                    peer.setToken(token);
                    peer.setVerified(verified == 1);
                    addPeer(peer);
                }
            }
        }
    }

    /**
     * A forced call drops any pending progress message, broadcasts a device list refresh and
     * recomputes the busy flags synchronously. A normal call queues a progress message only if
     * none is pending, so a burst of progress events within 100 ms yields a single transfer-start
     * broadcast. Once clearAll has nulled the handler, both cases do nothing.
     */
    final void scheduleRefresh(boolean force) {
        if (handler != null) {
            if (force) {
                handler.removeMessages(MSG_REFRESH_PROGRESS);
                ApplicationIshare.getInstance().sendDeviceListRefreshBroadcast();
                updateTransferState();
            } else if (!handler.hasMessages(MSG_REFRESH_PROGRESS)) {
                handler.sendEmptyMessageDelayed(MSG_REFRESH_PROGRESS, 100);
            }
        }
    }

    /**
     * Builds an outgoing item: checked, this device as sender in extension, folderPath and
     * iconRes, the peer as receiver in mimeType, sizeText and thumbnailRes. contentHash becomes a
     * client url built from the local file path in thumbnailPath.
     */
    private void startLocalDownload(FileRecord record, ShareTicket peer) {
        FileItem item = record.toFileItem();
        item.setContentHash(DownloadUrls.buildClientUrl(item.getThumbnailPath()));
        item.setChecked(true);
        item.setExtension(DeviceProfile.getInstance().getIconConfig().getId());
        item.setFolderPath(DeviceProfile.getInstance().getIconConfig().getNick());
        item.setIconRes(DeviceProfile.getInstance().getIconConfig().getIconIndex());
        item.setSizeText(peer.getLabel());
        item.setThumbnailRes(peer.getRank());
        item.setMimeType(peer.getId());
        // The note is the MD5 of the current millisecond time joined to this device's id. Sends
        // made in different milliseconds therefore carry different notes.
        item.setNote(Md5Util.getStringMd5(System.currentTimeMillis() + DeviceProfile.getInstance().getIconConfig().getId()));
        if (transfers != null) {
            transfers.add(0, item);
        }
        lastChangeTime = System.currentTimeMillis();
        // The item is already in the list when the start packet goes out, so progress and
        // completion reports for it can be matched.
        sendStartDownload(item, peer);
    }

    /**
     * Interrupted all download, and save record
     */
    private void clearTransfers(WifiRecordManager recordManager) {
        // Walks backwards over every item. In-progress items become cached and their requests are
        // cancelled, and incoming ones also lose their partial files. Items of type 0 become
        // cached. Each non-null item is then recorded through recordManager if one is given,
        // whatever its type, before the list is dropped.
        if (transfers != null) {
            FileItem item;
            File f;
            for (int i = transfers.size() - 1; i >= 0; --i) {
                item = transfers.get(i);
                if (item == null) {
                    continue;
                }
                if (item.getFileType() == WifiConfig.TYPE_LOCAL) {
                    item.setFileType(WifiConfig.TYPE_CACHED);
                    if (!item.isChecked()) {
                        f = new File(item.getThumbnailPath());
                        if (f.exists()) {
                            f.delete();
                        }
                    }
                    DownloadTaskManager.getInstance().cancelRequest(item.getContentHash());
                } else if (item.getFileType() == 0) {
                    item.setFileType(WifiConfig.TYPE_CACHED);
                }
                if (recordManager != null) {
                    recordManager.addRecord(item);
                }
            }
            transfers.clear();
            transfers = null;
            lastChangeTime = System.currentTimeMillis();
        }
    }

    /**
     * A duplicate id leaves the existing entry unchanged, but USER_ENTER is still broadcast. Only
     * a new, verified peer has its id stored through ConnectsDBManager.
     */
    private void addPeer(ShareTicket peer) {
        if (peers != null) {
            boolean exists = false;
            for (ShareTicket item : peers) {
                if (item.getId().equals(peer.getId())) {
                    exists = true;
                }
            }
            if (!exists) {
                peers.add(peer);
                //NEW CONNECT... ADD ID TO LIST
                if (peer.isVerified()) {
                    ConnectsDBManager.getInstance().insertData(peer.getId());
                }
            }
        }
        Intent intent = new Intent();
        intent.setAction(WifiConfig.USER_ENTER);
        LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).sendBroadcast(intent);
    }

    /**
     * Linear search by id. Returns null for an unknown id or when the list is null.
     */
    private ShareTicket findPeerById(String id) {
        if (peers != null) {
            for (ShareTicket item : peers) {
                if (item.getId().equals(id)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Stops every transfer in which the departing peer is sender or receiver. Pending items become
     * cached. Running items become cached and have their requests cancelled, and incoming ones
     * also lose their partial files. Items stay in the list, and a forced refresh runs even when
     * nothing matched.
     */
    private void cancelTransfersOf(String id) {
        if (transfers != null) {
            for (FileItem item : transfers) {
                if (id.equals(item.getExtension())
                        || id.equals(item.getMimeType())) {
                    if (item.getFileType() == 0) {
                        item.setFileType(WifiConfig.TYPE_CACHED);
                    } else if (item.getFileType() == WifiConfig.TYPE_LOCAL) {
                        item.setFileType(WifiConfig.TYPE_CACHED);
                        if (!item.isChecked()) {
                            File f = new File(item.getThumbnailPath());
                            if (f.exists()) {
                                f.delete();
                            }
                        }
                        DownloadTaskManager.getInstance().cancelRequest(item.getContentHash());
                    }
                }
            }
        }
        scheduleRefresh(true);
    }

    /**
     * The token holds the ip announced in DeviceInfo (see addPeerFromInfo), so this maps the ip of
     * a progress report back to a peer. Returns the first match, or null if none.
     */
    private ShareTicket findPeerByIp(String token) {
        ShareTicket ret = null;
        Iterator<ShareTicket> iter = peers.iterator();
        while (iter.hasNext()) {
            ShareTicket peer = iter.next();
            if (token.equals(peer.getToken())) {
                ret = peer;
                break;
            }
        }
        return ret;
    }

    /**
     * A verified peer leaving only triggers roomCallback and stays in peers. An unverified peer
     * gets a leave toast, has its transfers stopped, is removed from the list, and USER_LOGOUT is
     * broadcast. removePeer is called only from onPeerLeaveMessage.
     */
    private void removePeer(ShareTicket peer) {
        if (peer != null) {
            if (peer.isVerified()) {
                //KICK VERIFIED USER
                if (roomCallback != null) {
                    roomCallback.onResult("");
                }
            } else {
                ApplicationIshare.getInstance().sendDisplayBroadcast(String.format(getString(R.string.leave_group), "<font color='#5ab63a'>" + peer.getLabel() + "</font>"), 3000);
                if (peers != null) {
                    cancelTransfersOf(peer.getId());
                    peers.remove(peer);
                }
                Intent intent = new Intent();
                intent.setAction(WifiConfig.USER_LOGOUT);
                LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).sendBroadcast(intent);
            }
        }
    }

    /**
     * Cancel download
     */
    private void sendCancelDownload(FileItem item) {
        // Sends the item's own sender, receiver and path triple, which is what
        // onCancelDownloadMessage matches on at the other end. Errors are logged and not rethrown.
        try {
            AppLogger.logDebug(this, "client_send_cancleDownload: --sender:" + item.getExtension() + "--receiver:" + item.getMimeType() + "--fileName:" + item.getContentHash());
            PooledPacket packet = PooledPacket.obtain();
            packet.startCommand(WifiConfig.MSG_TYPE_4);
            packet.write(SocketEvent.newBuilder().setType(
                    WifiConfig.TYPE_ALL).setSenderId(
                    item.getExtension()).setReceiverId(
                    item.getMimeType())
                    .setPath(item.getContentHash())
                    .build().toByteArray()
            );
            packet.finish();
            if (socketClient != null) {
                socketClient.sendPacket(packet);
            }
        } catch (Exception ex) {
            AppLogger.logError(this, ex);
        }
    }

    /**
     * Notifies that a download has finished
     */
    final void sendCompleteDownload(FileItem item) {
        // Called from the FINISH_PEOGRESS branch of the progress receiver. It sends the same
        // triple that onCompleteDownloadMessage matches, so the sender marks its copy of the item
        // completed.
        try {
            AppLogger.logDebug(this, "client_send_completeDownload: --sender:" + item.getExtension() + "--receiver:" + item.getMimeType() + "--fileName:" + item.getContentHash());
            PooledPacket packet = PooledPacket.obtain();
            packet.startCommand(WifiConfig.MSG_TYPE_6);
            packet.write(SocketCommand.newBuilder().setType(
                    WifiConfig.TYPE_ALL).setSenderId(
                    item.getExtension()).setReceiverId(
                    item.getMimeType()).setPath(
                    item.getContentHash()
            ).build().toByteArray());
            packet.finish();
            if (socketClient != null) {
                socketClient.sendPacket(packet);
            }
        } catch (Exception ex) {
            AppLogger.logError(this, ex);
        }
    }

    /**
     * contentHash holds the source path or url received in the start message. It is logged and the
     * item is queued with DownloadTaskManager.
     */
    private void startDownloadTask(FileItem item) {
        AppLogger.logDebug(this, item.getContentHash());
        DownloadTaskManager.getInstance().download(item);
    }

    /**
     * Sets only the selected flag on every item. It neither posts a refresh nor touches
     * lastChangeTime.
     */
    public void markAllRead() {
        if (transfers != null && transfers.size() > 0) {
            for (FileItem item : transfers) {
                item.setSelected(true);
            }
        }
    }

    /**
     * Called with an empty string when this device is kicked or when a verified peer leaves.
     * clearAll resets it to null.
     */
    ResultCallback roomCallback;
    BroadcastReceiver progressReceiver;

    /**
     * The action strings must match the senders' spelling exactly. CHANGE_PEOGRESS triggers the
     * delayed refresh and STRAT_PEOGRESS a forced one. FINISH_PEOGRESS unwraps the finished item
     * from the "storagePath" bundle and notifies the peer, then starts the next download and
     * forces a refresh. An unwrap failure skips only the notification.
     */
    public void registerProgressReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CHANGE_PEOGRESS");
        intentFilter.addAction("STRAT_PEOGRESS");
        intentFilter.addAction("FINISH_PEOGRESS");
        progressReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("CHANGE_PEOGRESS".equals(action)) {
                    scheduleRefresh(false);
                } else if ("STRAT_PEOGRESS".equals(action)) {
                    scheduleRefresh(true);
                } else if ("FINISH_PEOGRESS".equals(action)) {
                    Bundle b = intent.getBundleExtra("storagePath");
                    if (b != null) {
                        try {
                            FileItem item = (FileItem) MessageBundle.unwrapObject(b);
                            sendCompleteDownload(item);
                        } catch (Exception ex) {
                        }
                    }
                    scheduleNextDownload();
                    scheduleRefresh(true);
                }
            }
        };
        LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).registerReceiver(progressReceiver, intentFilter);

    }

    /**
     * Returns a copy, so callers may change it freely. It is empty while peers is null.
     */
    public List<ShareTicket> getPeers() {
        List<ShareTicket> ret = new ArrayList<ShareTicket>();
        if (peers != null) {
            ret.addAll(peers);
        }
        return ret;
    }

    /**
     * The same list object is returned every time, with its contents replaced. After clearAll it
     * is rebuilt and comes back empty.
     */
    public List<FileItem> getTransfersSnapshot() {
        if (transfersSnapshot == null) {
            transfersSnapshot = new ArrayList<>();
        }
        transfersSnapshot.clear();
        if (transfers != null) {
            transfersSnapshot.addAll(transfers);
        }
        return transfersSnapshot;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public boolean isQueued() {
        return queued;
    }

    /**
     * Uses a strict comparison: with lastChangeTime at 1000, hasChangedSince(1000) is false and
     * hasChangedSince(999) is true.
     */
    public boolean hasChangedSince(long since) {
        return lastChangeTime > since;
    }

    /**
     * Creates one outgoing transfer to one peer and then schedules a list refresh, which also
     * recomputes the busy flags.
     */
    public void startDownload(FileRecord record, final ShareTicket peer) {
        startLocalDownload(record, peer);

        if (handler != null) {
            handler.sendEmptyMessage(MSG_REFRESH_LIST);
        }
    }

    /**
     * Empties the peer list, or re-creates it after clearAll, before connecting.
     * ClientEventAdapter receives this instance, which lets socket events reach the on*Message
     * methods. Only the peer list is re-created here; transfers and the handler are not.
     */
    public void connect(String ip, OperationCallback listener) {
        this.progressListener = listener;
        if (peers != null) {
            peers.clear();
        } else {
            peers = new ArrayList<>();
        }
        socketClient = SocketClient.getInstance();
        socketClient.connect(ip, WifiConfig.port, new ClientEventAdapter(this));
    }

    /**
     * Applies a progress report for an outgoing file. The ip finds the peer, and then the first
     * checked item that is neither completed nor cached, is addressed to that peer, and whose path
     * ends with the source is updated. Only that one item is handled.
     */
    public void onDownloadProgress(String ip, String source, long progress) {
        ShareTicket peer = findPeerByIp(ip);
        if (peer == null) {
            return;
        }
        String peerId = peer.getId();
        if (transfers != null) {
            for (FileItem item : transfers) {
                if (item.isChecked()) {
                    if (item.getFileType() == WifiConfig.TYPE_REMOTE) {
                        continue;
                    } else if (item.getFileType() == WifiConfig.TYPE_CACHED) {
                        continue;
                    }
                    if (!item.getMimeType().equals(peerId)) {
                        continue;//different receiver
                    }
                    if (!item.getThumbnailPath().endsWith(source)) {
                        continue;//different source file
                    }
                    // A size of 0 returns before the division below, leaving the item as it is.
                    if (item.getSize() == 0) {
                        return;
                    }
                    long fileSize = item.getSize();
                    // Completion: the item is set to 100 and TYPE_REMOTE, the sent size is added
                    // to DataSwitchManager, and a forced refresh and an audio-state broadcast
                    // follow.
                    if (progress >= fileSize) {
                        item.setPriority(100);
                        item.setFileType(WifiConfig.TYPE_REMOTE);
                        SocketManager.getInstance().checkDeviceVersion(item);
                        scheduleRefresh(true);
                        DataSwitchManager.getInstance().addSendSize(fileSize);
                        ApplicationIshare.getInstance().sendAudioStateBroadcast();
                        break;
                    } else {
                        int priority = item.getPriority();
                        // The arithmetic stays in long until the cast, so large files do not
                        // overflow: 2,500,000 of 10,000,000 bytes gives 25.
                        int newPriority = (int) (progress * 100 / fileSize);
                        // A stored value of 0 always passes, so the first report, even at 0
                        // percent, moves the item from type 0 to TYPE_LOCAL. After that, only a
                        // change in percentage triggers a delayed refresh.
                        if (priority == 0 || priority != newPriority) {
                            item.setPriority(newPriority);
                            item.setFileType(WifiConfig.TYPE_LOCAL);
                            // Refresh delayed
                            scheduleRefresh(false);
                        }
                        break;
                    }

                }
            }
        }
    }

    /**
     * Acts only if the item is in the list by equals. For a completed item, the received file is
     * deleted only when it is incoming and deleteFile is set. For a running item the peer is told,
     * and an incoming one also loses its partial file and request before the next download starts.
     * A pending item only notifies the peer, and a cached item needs nothing more.
     */
    public void cancelTransfer(FileItem item, boolean deleteFile) {
        if (transfers != null) {
            if (transfers.contains(item)) {
                transfers.remove(item);
                lastChangeTime = System.currentTimeMillis();
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_REFRESH_LIST);
                }
                if (item.getFileType() == WifiConfig.TYPE_REMOTE) {
                    if (!item.isChecked() && deleteFile) {
                        File f = new File(item.getThumbnailPath());
                        if (f.exists()) {
                            f.delete();
                        }
                    }
                } else if (item.getFileType() == WifiConfig.TYPE_LOCAL) {
                    sendCancelDownload(item);
                    if (!item.isChecked()) {
                        File f = new File(item.getThumbnailPath());
                        if (f.exists()) {
                            f.delete();
                        }
                        DownloadTaskManager.getInstance().cancelRequest(item.getContentHash());
                        scheduleNextDownload();
                    }
                } else if (item.getFileType() != WifiConfig.TYPE_CACHED) {
                    sendCancelDownload(item);
                }
            }
        }
    }

    /**
     * Creates one outgoing item per peer, each with its own note. With no peers nothing is sent,
     * but the list refresh is still posted.
     */
    public void startDownloadFromAll(FileRecord record) {
        if (peers != null) {
            for (ShareTicket peer : peers) {
                startLocalDownload(record, peer);
            }
        }

        if (handler != null) {
            handler.sendEmptyMessage(MSG_REFRESH_LIST);
        }
    }

    /**
     * Resets the flags and callback first, then records and cancels all transfers before closing
     * the socket and unregistering the receiver. Pending refresh messages are removed before the
     * handler is dropped, so none fire afterwards. Posted retry runnables are not removed, and
     * they end at the null check in scheduleNextDownload.
     */
    public void clearAll(WifiRecordManager recordManager) {
        downloading = false;
        queued = false;
        roomCallback = null;
        clearTransfers(recordManager);
        AppLogger.logDebug(this, "clearAll");
        if (socketClient != null) {
            AppLogger.logDebug(this, "clear  client");
            socketClient.close();
            socketClient = null;
        }
        if (progressReceiver != null) {
            LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).unregisterReceiver(progressReceiver);
            progressReceiver = null;
        }
        if (transfersSnapshot != null) {
            transfersSnapshot.clear();
            transfersSnapshot = null;
        }
        if (peers != null) {
            peers.clear();
            peers = null;
        }
        if (handler != null) {
            handler.removeMessages(MSG_REFRESH_PROGRESS);
            handler.removeMessages(MSG_REFRESH_LIST);
            handler = null;
        }
        lastChangeTime = 0;
    }

    public void setRoomCallback(ResultCallback roomCallback) {
        this.roomCallback = roomCallback;
    }

    /**
     * Sends a TYPE_SHARED message from this device addressed to the peer's id, and a null peer
     * sends nothing. The local peers list is not changed here.
     */
    public void sendRemovePeer(ShareTicket peer) {
        if (peer != null) {
            try {
                PooledPacket packet = PooledPacket.obtain();
                packet.startCommand(WifiConfig.MSG_TYPE_7);
                packet.write(RoutedMessage.newBuilder().setType(
                        WifiConfig.TYPE_SHARED).setSenderId(
                        DeviceProfile.getInstance().getIconConfig().getId())
                        .setReceiverId(peer.getId())
                        .build().toByteArray()
                );
                packet.finish();
                if (socketClient != null) {
                    socketClient.sendPacket(packet);
                }
            } catch (Exception ex) {
                AppLogger.logError(this, ex);
            }
        }
    }

    /**
     * Sends only the leave notice. Peers, transfers and the socket stay as they are until clearAll
     * releases them.
     */
    public void logout() {
        sendLogoutNotice();
    }
}
