/*
 * Stateless static helpers for emptiness checks, MD5 hex digests, dates, whole-stream reading,
 * conversion of JSON and database cursors into DataMaps and lists, file and directory handling,
 * and running a command. readObject, writeObject and runCommand print their exceptions instead of
 * throwing, while readStream, saveStream and parseDate pass them to the caller.
 */
package com.brivonex.mobile.cache;

import android.database.Cursor;

import com.brivonex.mobile.data.result.error.DataMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Array;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 通用工具：空值判断、日期、摘要、JSON 与游标转换、文件读写
 */
public class CollectionUtils {

	/**
	 * null, "" and empty collections, maps, arrays and DataMaps are empty. Text is not trimmed.
	 */
	public static boolean isEmpty(Object obj) {
		if (obj == null) {
			return true;
		} else if (obj instanceof CharSequence) {
			return ((CharSequence) obj).length() == 0;
		} else if (obj instanceof Collection) {
			return ((Collection) obj).isEmpty();
		} else if (obj instanceof Map) {
			return ((Map) obj).isEmpty();
		} else if (obj instanceof DataMap) {
			return ((DataMap) obj).getMap().isEmpty();
		} else if (obj.getClass().isArray()) {
			// Array.getLength also handles primitive arrays, so new int[0] counts as empty, which
			// a cast to Object[] could not check.
			return Array.getLength(obj) == 0;
		}
		// Any other object, such as the number 0 or Boolean false, is not empty.
		return false;
	}

	/**
	 * Empty, or text that is only white space.
	 */
	public static boolean isBlank(Object obj) {
		// isEmpty runs first, so null never reaches toString; a string such as " \t" is non-empty
		// but trims to length 0, so it is blank.
		return isEmpty(obj) || obj.toString().trim().length() == 0;
	}

	/**
	 * 32 lower-case hex digits of the MD5 of the UTF-8 bytes.
	 */
	public static String md5(String text) {
		StringBuilder result = new StringBuilder();
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			for (byte b : digest) {
				// Masking with 0xff turns a signed byte such as -1 into 255, so it prints as "ff";
				// the 16 digest bytes give two digits each.
				result.append(String.format("%02x", b & 0xff));
			}
		} catch (Exception e) {
			// If anything throws, for example on a null text, the error is printed and whatever
			// was built so far, here the empty string, is returned.
			e.printStackTrace();
		}
		return result.toString();
	}

	public static String formatDate(Date date, String pattern) {
		// SimpleDateFormat is not thread-safe, so a new one per call lets any thread use these
		// helpers; the default locale and time zone apply.
		return new SimpleDateFormat(pattern).format(date);
	}

	public static Date parseDate(String text, String pattern) throws ParseException {
		// parse reads from the start of the text and may stop before its end, so trailing
		// characters do not always cause an error.
		return new SimpleDateFormat(pattern).parse(text);
	}

	public static String readStream(InputStream is) throws IOException {
		return readStream(is, "UTF-8");
	}

	/**
	 * Reads the stream to its end; the stream is left open.
	 */
	public static String readStream(InputStream is, String encoding) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = is.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		// Bytes are decoded only once all are read, so a multi-byte character split across two
		// 4096-byte reads still decodes whole.
		return out.toString(encoding);
	}

	/**
	 * Nested objects become DataMaps, arrays Lists, and JSON null becomes null.
	 */
	public static DataMap toDataMap(JSONObject json) throws JSONException {
		DataMap map = new DataMap();
		for (Iterator keys = json.keys(); keys.hasNext();) {
			String key = (String) keys.next();
			// For a present key, json.get gives JSONObject.NULL rather than null, and toValue maps
			// it to null.
			map.put(key, toValue(json.get(key)));
		}
		return map;
	}

	private static Object toValue(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			return toDataMap((JSONObject) value);
		} else if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List list = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				list.add(toValue(array.get(i)));
			}
			return list;
		} else if (value == JSONObject.NULL) {
			return null;
		}
		return value;
	}

	/**
	 * One DataMap per row, keyed by column name, values as text. The cursor is closed.
	 */
	public static List toList(Cursor cursor) {
		List list = new ArrayList();
		try {
			// Rows are read from the cursor's current position onward, so a cursor already moved
			// forward yields only the remaining rows.
			while (cursor.moveToNext()) {
				DataMap row = new DataMap();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					row.put(cursor.getColumnName(i), cursor.getString(i));
				}
				list.add(row);
			}
		} finally {
			// The cursor is closed even if reading a row throws.
			cursor.close();
		}
		return list;
	}

	/**
	 * Null when the file is missing or cannot be read.
	 */
	public static Object readObject(String path) {
		if (!fileExists(path)) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(path));
			return in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
		}
	}

	public static void writeObject(Object obj, String path) {
		ObjectOutputStream out = null;
		try {
			// FileOutputStream creates or truncates the file before anything is written.
			out = new ObjectOutputStream(new FileOutputStream(path));
			out.writeObject(obj);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Writes the stream to the file; the stream is left open.
	 */
	public static void saveStream(InputStream is, String fileName) throws IOException {
		// The file is created or truncated before the first read, and it is closed even when
		// reading the stream throws.
		FileOutputStream out = new FileOutputStream(fileName);
		try {
			byte[] buffer = new byte[4096];
			int count;
			while ((count = is.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			out.close();
		}
	}

	public static boolean fileExists(String path) {
		return new File(path).exists();
	}

	public static void deleteFile(String path) {
		new File(path).delete();
	}

	/**
	 * 删除目录下的全部文件和子目录，保留目录本身
	 */
	public static void clearDirectory(String path) {
		// listFiles returns null when the path is not a readable directory, and then nothing is
		// deleted.
		File[] files = new File(path).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					// A subdirectory is emptied first because File.delete removes only empty
					// directories; for a/b/c.txt, c.txt goes before b.
					clearDirectory(file.getPath());
				}
				file.delete();
			}
		}
	}

	public static void deleteDir(String path) {
		clearDirectory(path);
		// Runs after clearDirectory, since the directory can only be removed once it is empty.
		new File(path).delete();
	}

	/**
	 * Runs the command and waits for it; failures are only printed.
	 */
	public static void runCommand(String[] command) {
		try {
			// waitFor blocks the calling thread until the process exits; its exit code is ignored.
			Runtime.getRuntime().exec(command).waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
