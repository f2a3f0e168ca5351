package com.system;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import phone.PhoneDownloadManager;
import servers.FolderServer;

/**
 * Installs the downloads area's stand-ins into the phone: the phone's download manager, and the
 * servers the app fetches from. Unless the settings ad.hosts and time.url name other servers, one
 * FolderServer (once per process) serves src/test/resources/dl-server, which holds the ad config,
 * and those settings point the ad hosts and the network time at it. An empty setting is one not given.
 */
public class DlInstall {

	private static FolderServer server;

	public static void install(Application app) {
		for (String key : new String[] { "ad.hosts", "time.url" })
			if ("".equals(System.getProperty(key)))
				System.clearProperty(key);
		if (server == null && (System.getProperty("ad.hosts") == null || System.getProperty("time.url") == null)) {
			try {
				server = FolderServer.serve(new File(DlInstall.class.getResource("/dl-server").toURI()));
			} catch (IOException | URISyntaxException e) {
				throw new IllegalStateException(e);
			}
			if (System.getProperty("ad.hosts") == null)
				System.setProperty("ad.hosts", server.url());
			if (System.getProperty("time.url") == null)
				System.setProperty("time.url", server.url() + "/");
		}
		ShadowContextImpl context = Shadow.extract(app.getBaseContext());
		context.setSystemService(Context.DOWNLOAD_SERVICE, new PhoneDownloadManager(app));
	}
}
