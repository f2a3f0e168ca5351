/*
 * Turns free-text search input into SQL selection strings for media queries over the _data and
 * title columns, and tests file names against a log/tmp/cache filter. splitKeywords lowercases and
 * strips each space-separated token and escapes LIKE wildcards. buildWhereClause joins the tokens
 * with AND, treating tokens found in the static extension sets as extension searches, then passes
 * the result to buildSelection. buildSelection adds a mime_type-or-extension clause and drops
 * paths with a dot-prefixed segment. The extension sets are filled once in the static block and
 * only read afterwards.
 */
package com.system.file.service;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 分类组合查询
 *
 */
public class FileQueryBuilder {

	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static FileQueryBuilder instance = null;
	// 自定义排除名称筛选
	private String excludePattern = "((([^a-zA-Z])|\\b)log(([^a-zA-Z])|\\b))|"
			+ "((([^a-zA-Z])|\\b)tmp(([^a-zA-Z])|\\b))|"
			+ "((([^a-zA-Z])|\\b)cache(([^a-zA-Z])|\\b))";

	private FileQueryBuilder() {
	}

	public static FileQueryBuilder getInstance() {
		if (instance == null) {
			instance = new FileQueryBuilder();
		}
		return instance;
	}

	/**
	 * 支持的媒体格式
	 */
	private static String[] filetype = { "MP3", "M4A", "WAV", "AMR", "AWB", "WMA", "OGG", "OGA", "AAC", "AAC", "MKA",
			"MID", "MIDI", "XMF", "RTTTL", "SMF", "IMY", "RTX", "OTA", "MXMF", "MPEG", "MPG", "MP4", "M4V", "3GP",
			"3GPP", "3G2", "3GPP2", "MKV", "WEBM", "TS", "AVI", "WMV", "ASF", "JPG", "JPEG", "GIF", "PNG", "BMP", "WBMP",
			"WEBP", "M3U", "M3U", "PLS", "WPL", "M3U8", "M3U8", "M3U8", "FL", "TXT", "HTM", "HTML", "PDF", "DOC", "XLS",
			"PPT", "FLAC", "ZIP", "MPG", "MPEG" };

	/**
	 * 其他类型
	 */
	private static String[] extensions = { "ape", "mp2", "ac3", "dts", "mpeg4", "mpe", "mpg", "mts", "swf", "flv", "mov",
			"rm", "rmvb", "jpe", "jfif", "tif", "tiff", "exif", "svg", "ai", "psd", "cdr", "eps", "docx", "xls", "xlsx",
			"xlsm", "pps", "ppsx", "pptx", "wps", "et", "dps", "csv", "rtf", "txt", "chm", "umd", "epub", "caj", "pdf",
			"7z", "rar", "apk" };

	// 所有支持的扩展名
	private static Set<String> mediaExtensions = new HashSet<String>();
	/**
	 * The static block removes every filetype entry from this set, so txt, pdf, xls and mpg end up
	 * only in mediaExtensions.
	 */
	private static Set<String> otherExtensions = new HashSet<String>();

	static {
		for (int i = 0, leng = extensions.length; i < leng; i++) {
			otherExtensions.add(extensions[i].toLowerCase());
		}
		for (int i = 0, leng = filetype.length; i < leng; i++) {
			mediaExtensions.add(filetype[i].toLowerCase());
			otherExtensions.remove(filetype[i].toLowerCase());
		}
	}

	/**
	 * 组合查询语句
	 * 
	 * @param hasExtension
	 *            false - add the "mime_type" condition
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public String buildSelection(String filter, String fullpathColumnName, String nameColumnName, boolean hasExtension) {
		StringBuilder wherePart = new StringBuilder(filter);
		if (!hasExtension) {
			if (otherExtensions.size() > 0) {
				// Produces, for example, " AND ((mime_type NOT NULL) OR (_data LIKE '%.apk') OR
				// ...)", so a row passes if it has a MIME type or its path ends in one of the
				// other extensions; the OR terms follow HashSet order, which is not fixed.
				wherePart.append(" AND ((").append("mime_type").append(" NOT NULL)");
				Iterator<String> it = otherExtensions.iterator();
				while (it.hasNext()) {
					String extension = it.next();
					wherePart.append(" OR (" + fullpathColumnName + " LIKE '%." + extension + "')");
				}
				wherePart.append(")");
			} else {
				wherePart.append(" AND (").append("mime_type").append(" NOT NULL)");
			}

		}
		// Added in every case: rejects any path containing "/.", such as /sdcard/.cache/a.jpg.
		wherePart.append(" AND (" + fullpathColumnName + " NOT LIKE '%/.%')");

		return wherePart.toString();
	}

	/**
	 * 关键字分切
	 * 
	 * @param originalText
	 */
	public String[] splitKeywords(String originalText) {
		if (originalText != null) {
			originalText = originalText.trim();
		}
		if (TextUtils.isEmpty(originalText)) {
			return null;
		}

		// Splitting on a single space leaves empty tokens for runs of spaces; buildWhereClause
		// skips them.
		String[] keywords = originalText.split(" ");
		int count = keywords.length;
		String[] newKeywords = new String[count];
		for (int i = 0; i < count; i++) {
			// Removes brackets, parentheses, quotes and . , ? !, then escapes backslash before %
			// and _ so the added backslashes are not doubled; e.g. "Log_2.TXT" becomes log\_2txt.
			newKeywords[i] = keywords[i].trim().toLowerCase()
					.replaceAll("[\\[\\]\\(\\)\"'.,?!]", "").trim().replace("\\", "\\\\").replace("%", "\\%")
					.replace("_", "\\_");

		}

		return newKeywords;
	}

	/**
	 * 是否支持的文件类型
	 * 
	 * @param extension
	 */
	public boolean isKnownExtension(String extension) {
		return otherExtensions.contains(extension) || mediaExtensions.contains(extension);
	}

	/**
	 * 自定义排除名称筛选
	 * 
	 * @param name
	 */
	public boolean isExcludedName(String name) {
		boolean match = false;
		if (name == null || name.trim().length() == 0) {
			return true;
		}
		name = name.toLowerCase();
		// Log, tmp or cache match only with a non-letter or word boundary on each side:
		// "app_log.txt" and "tmp2" match, "catalog" does not. A null or blank name counts as
		// excluded.
		Pattern p = Pattern.compile(excludePattern);
		Matcher m = p.matcher(name);
		if (m.find()) {
			match = true;
		}
		return match;

	}

	/**
	 * 创建查询Where 查询语句
	 * 
	 * @param keywords
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public String buildWhereClause(String[] keywords) {
		boolean hasKnownExtension = false;

		List<String> keywordsList = new ArrayList<String>();
		for (String keyword : keywords) {
			if (!TextUtils.isEmpty(keyword)) {
				keywordsList.add(keyword);
			}
		}
		int count = keywordsList.size();
		if (count == 0) {
			return null;
		}
		StringBuilder sbWhere = new StringBuilder();

		sbWhere.append("(");
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				sbWhere.append(" AND ");
			}
			sbWhere.append('(');
			String original = keywordsList.get(i);
			String pattern = original;
			// "mp3" matches paths ending in .mp3, or titles containing mp3 whose path ends in a
			// two- to five-character extension, since each _ in LIKE stands for one character.
			if (isKnownExtension(original)) {
				sbWhere.append("(_data LIKE '%." + pattern + "' ESCAPE '\\')");
				sbWhere.append(" OR (title LIKE '%" + pattern + "%'");
				sbWhere.append(" AND (_data LIKE '%.__'");
				sbWhere.append(" OR _data LIKE '%.___'");
				sbWhere.append(" OR _data LIKE '%.____'");
				sbWhere.append(" OR _data LIKE '%._____')");
				sbWhere.append(")");
				hasKnownExtension = true;
			} else {
				sbWhere.append("title LIKE '%" + pattern + "%' ESCAPE '\\'");
			}

			sbWhere.append(')');
		}
		sbWhere.append(")");
		return buildSelection(sbWhere.toString(), "_data", "title", hasKnownExtension);
	}
}
