/*
 * Lists one directory and turns each visible entry into a FileEntry with name, path, size,
 * modification time, a type index and a sort key stored in mimeType. Directories and files are
 * collected separately. Each set is sorted by the first character of that key with
 * FirstCharComparator, and files are appended after directories. A lazily created singleton holds
 * the TextCleaner used to build keys.
 */
package com.system.file.manager;

import com.system.file.dao.FileEntry;
import com.system.util.ApplicationIshare;
import com.system.util.AppLogger;
import com.system.util.FileUtil;
import com.system.util.MimeUtils;
import com.system.util.TextCleaner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * 文件扫描
 */
public class FileScanner {
	private static final String TAG = FileScanner.class.getSimpleName();
	private static FileScanner instance;
	TextCleaner pinyinHelper = null;

	private FileScanner() {
		pinyinHelper = TextCleaner.getInstance();
	}

	public static FileScanner getInstance() {
		if (instance == null) {
			instance = new FileScanner();
		}
		return instance;
	}

	public ArrayList<FileEntry> scanDirectory(String folderPath) {

		ArrayList<FileEntry> fileEntries = new ArrayList<FileEntry>();
		ArrayList<FileEntry> tempList = new ArrayList<FileEntry>();// 保存临时数据
		// Returns an empty list without scanning when external storage is unmounted and the cache
		// path differs from the root path.
		if (!FileUtil.isExternalStorageMounted()
				&& !FileUtil.cachePath.equalsIgnoreCase(FileUtil.rootDirectoryPath)) {
			AppLogger.logDebug("ExploreFileManager", "没有内存卡");
		} else {
			File file = new File(folderPath);
			File[] files = file.listFiles();
			// 当目录不可读时
			if (files == null) {
				AppLogger.logDebug("ExploreFileManager", "目录只读");
				return fileEntries;
			}
			for (File fileCounter : files) {

				if (fileCounter == null) {
					continue;
				}

				FileEntry fileEntry = new FileEntry();
				// Hidden entries and zero-length files are skipped; empty directories are kept.
				if (!FileUtil.isVisibleFile(fileCounter) || (fileCounter.length() == 0 && !fileCounter.isDirectory())) {
					continue;
				}
				fileEntry.setTime(new Date(fileCounter.lastModified()));

				String name = fileCounter.getName();
				AppLogger.logDebug(TAG, "name=" + name + ",filePath=" + fileCounter.getAbsolutePath());
				if (name == null || name.trim().length() == 0) {
					name = FileUtil.getFileNameFromPath(fileCounter.getAbsolutePath());
				}
				fileEntry.setFileName(name);

				
				if (name != null && name.trim().length() > 0) {

					// A first char at or above 127, which covers every non-ASCII character, yields
					// the key ":"; other names get the TextCleaner output, lowercased.
					if (name.charAt(0) >= 127) {
						fileEntry.setMimeType(":");
					} else {
						fileEntry.setMimeType((pinyinHelper.copyChars(name.trim())).toLowerCase());
					}

				} else {
					fileEntry.setMimeType(":");
				}
				if (fileEntry.getMimeType() != null && fileEntry.getMimeType().trim().length() > 0) {
					
					long firstChar = fileEntry.getMimeType().charAt(0);
					
					// Keys not starting with ':', a to z or 1 to 9 collapse to "~", and '0' falls
					// there too. Sorting by char code then puts digits (49-57) first, ':' (58)
					// next, then letters, then '~' (126) last.
					if (firstChar != ':' && (firstChar < 'a' || firstChar > 'z')
							&& (firstChar < '1' || firstChar > '9')) {
						fileEntry.setMimeType("~");
					}
				}
				fileEntry.setPath(fileCounter.getAbsolutePath());
				fileEntry.setSize(fileCounter.length());
				if (fileCounter.isDirectory()) {
					File subfile = new File(fileCounter.getAbsolutePath());

					if (subfile.listFiles() != null) {
						fileEntry.setLimit(subfile.listFiles().length);
					}
					// Directories get type index 6 and a child count in limit; the count stays
					// unset when the listing returns null.
					fileEntry.setIndex(6);
					fileEntries.add(fileEntry);
				} else {
					String extension = FileUtil.getLowerCaseExtension(fileCounter.getName());

					String mimeTypeCode = MimeUtils.getMimeType(extension.toLowerCase());
					int fileTypeCode = FileUtil.getFileTypeCode(mimeTypeCode);
					// 获取包的描述
					if (fileTypeCode == 1) {
						fileEntry.setSubcategory(ApplicationIshare.getInstance().getApkPackageName(
								fileEntry.getPath()));
					}
					fileEntry.setIndex(fileTypeCode);

					if (fileCounter.length() != 0) {
						tempList.add(fileEntry);
					}
				}
			}
			// 文件夹在前，文件在后
			FirstCharComparator cmp = new FirstCharComparator();
			// Collections.sort is stable, so entries whose keys share a first char keep their
			// listFiles order.
			Collections.sort(fileEntries, cmp);
			Collections.sort(tempList, cmp);
			if (!tempList.isEmpty()) {
				fileEntries.addAll(tempList);
			}

		}

		return fileEntries;
	}
}
