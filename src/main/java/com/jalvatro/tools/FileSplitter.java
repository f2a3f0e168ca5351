package com.jalvatro.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileSplitter {

	/**
	 * Expects directory, source name and prefix. Writes 1 MiB pieces named prefix + number +
	 * ".db".
	 */
	public static void splitFile(String[] args) throws IOException {
		if (args.length < 3) {
			System.out.println("args length error!!");
			return;
		}
		String scrPath = args[0];
		String scrName = args[1];
		String objName = args[2];
		if (scrPath == null || scrPath.length() == 0) {
			System.out.println("scrPath error!!");
			return;
		}
		if (scrName == null || scrName.length() == 0) {
			System.out.println("scrName error!!");
			return;
		}
		if (objName == null || objName.length() == 0) {
			System.out.println("objName error!!");
			return;
		}

		byte[] buf = new byte[1024];
		File file = new File(scrPath + File.separator + scrName);
		// The first piece is numbered with the count of pieces: a 3 MiB file gives 3, and 2.5 MiB
		// also 3; each later piece is one lower, so the last is 1.
		int tmpFileSize = (int) (file.length() / CHUNK_SIZE + (file.length() % CHUNK_SIZE > 0 ? 1 : 0));
		int tmpReadBuffSize;
		FileInputStream fis = new FileInputStream(file);
		FileOutputStream fos = null;
		File newFile;
		try {
		while (tmpFileSize > 0) {
			newFile = new File(scrPath + File.separator + objName + tmpFileSize + ".db");
			fos = new FileOutputStream(newFile);
			// 1024 reads of 1024 bytes fill one piece. A short read, including -1, ends the split.
			for (int i = 0; i < CHUNK_SIZE / buf.length; i++) {
				tmpReadBuffSize = fis.read(buf);
				// read() returns -1 at end of file
				if (tmpReadBuffSize > 0) {
					fos.write(buf, 0, tmpReadBuffSize);
				}
				if (tmpReadBuffSize < buf.length) {
					fis.close();
					fos.close();
					return;
				}
			}
			fos.close();
			tmpFileSize--;
		}
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} finally {
				fis.close();
			}
		}
	}

	private static final int CHUNK_SIZE = 1024 * 1024;
}

// vim: set ts=4 sw=4:
