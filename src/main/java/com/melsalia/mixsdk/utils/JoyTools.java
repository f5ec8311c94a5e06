/*
 * Static helpers that gather app and device data, read configuration from the APK's assets,
 * META-INF entries and manifest meta-data, and track an access-log switch. The config readers
 * differ on failure: some return null, others an empty or partial result. The switch lives in the
 * static field state. onCreateCalled clears it, onStopCalled flips it after three stops close
 * together, and getAccessLog reads it. getAccessLogState instead reads a flag from a text entry
 * inside the installed APK through getParams and getLogicChannelFile.
 */
package com.melsalia.mixsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class JoyTools {
	private static final String TAG = "JoyTools";
	private static final String FILEPREFIX = "joy_channel.txt";
	private static final String ACCESS_LOG_STATE = "access_log_state";
	/**
	 * Runtime switch that onCreateCalled resets and onStopCalled toggles; it is not persisted
	 * anywhere.
	 */
	private static boolean state = false;
	/**
	 * Time in seconds, not milliseconds, of the stop that opened the current 60-second window.
	 */
	private static long lastStopTime = 0;
	private static int stopCount = 0;

	/**
	 * 创建唯一event_id
	 */
	public static String buildEventUniqueID() {
		// The millisecond clock is followed by four random digits 0–9, so a clock reading of 123
		// could give "1237305"; IDs made in the same millisecond differ only in those four digits.
		StringBuilder uniqueID = new StringBuilder(String.valueOf(System.currentTimeMillis()));
		for (int i = 0; i < 4; i++) {
			int randomNum = (int) (Math.random() * 10);
			uniqueID.append(randomNum);
		}
		return uniqueID.toString();
	}

	public static Map collectDeviceInfo(Context ctx) {
		Map infos = new HashMap();
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null" : pi.versionName;
				String versionCode = pi.versionCode + "";
				infos.put("versionName", versionName);
				infos.put("versionCode", versionCode);
			}
			// Every declared field of Build is read with field.get(null), and the inner catch
			// skips a single unreadable field without losing the rest; if getPackageInfo throws,
			// control jumps past this loop and no Build fields are collected.
			Field[] fields = Build.class.getDeclaredFields();
			for (Field field : fields) {
				try {
					field.setAccessible(true);
					String key = field.getName();
					Object fieldValue = field.get(null);
					String value = fieldValue == null ? "null" : fieldValue.toString();
					infos.put(key, value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "an error occured when collect package info...");
			e.printStackTrace();
		}
		return infos;
	}

	public static boolean getAccessLog() {
		return state;
	}

	/**
	 * Reads the access_log_state entry of META-INF/joy_channel.txt in the APK; only a value equal
	 * to "true", ignoring case, gives true, and a missing file or key gives false.
	 */
	public static boolean getAccessLogState(Context context) {
		String accessLog = getParams(context, FILEPREFIX, ACCESS_LOG_STATE);
		if (accessLog == null) {
			return false;
		}
		return "true".equalsIgnoreCase(accessLog);
	}

	//  获取assets里面的文件内容
	public static String getAssetConfigs(Context ctx, String configFile) {
		String jsonString = "";
		InputStreamReader isr = null;
		BufferedReader br = null;
		try {
			isr = new InputStreamReader(ctx.getAssets().open(configFile));
			br = new BufferedReader(isr);
			String line = "";
			// Lines are joined with no separator, so a file "{\n}" yields "{}"; null is returned
			// only when opening or reading fails.
			while ((line = br.readLine()) != null) {
				jsonString += line;
			}
			return jsonString;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	public static Map getAssetDeveloperConfig(Context context, String filename) {
		Map map = new HashMap();
		ArrayList lines = null;
		try {
			InputStreamReader reader = new InputStreamReader(context.getAssets().open(filename), "UTF-8");
			lines = EncryptUtils.getDecryptedAesFileList(reader);
			// Each line from EncryptUtils.getDecryptedAesFileList is split at its first '=' only,
			// so "url=a=b" gives key "url" and value "a=b". A repeated key is logged and then
			// overwritten by the later line, empty values are logged and skipped, and lines
			// without '=' are logged as errors. An exception partway through returns the entries
			// read so far.
			for (Object line : lines) {
				String[] pieces = ((String) line).split("=", 2);
				String key = pieces[0];
				if (pieces.length > 1) {
					String value = pieces[1];
					if (map.containsKey(key)) {
						Log.w(TAG, "含有相同的键：" + key);
					}
					if (!"".equals(value)) {
						map.put(key, value);
						continue;
					}
					Log.e(TAG, key + " 的值为空");
					continue;
				}
				Log.e(TAG, "Properties 配置错误。");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}


	public static Map getAssetPropConfig(Context context, String configFile) {
		Properties prop = new Properties();
		try (InputStreamReader isr = new InputStreamReader(context.getAssets().open(configFile), "UTF-8")) {
			prop.load(isr);
			Map map = new HashMap();
			Set<Map.Entry<Object, Object>> entries = prop.entrySet();
			for (Map.Entry<Object, Object> entry : entries) {
				// Keys and values are trimmed; if two keys trim to the same text, only the first
				// one met in the entry set is kept. Any failure returns null rather than an empty
				// map.
				String key = entry.getKey().toString().trim();
				String value = entry.getValue().toString().trim();
				if (!map.containsKey(key)) {
					map.put(key, value);
				}
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getAssets(Context ctx, String configFile) {
		String result = "";
		// Unlike getAssetConfigs, a failure here gives "" or the text read so far, never null.
		try (BufferedReader br = new BufferedReader(new InputStreamReader(ctx.getAssets().open(configFile)))) {
			String line = "";
			while ((line = br.readLine()) != null) {
				result += line;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	private static HashMap getLogicChannelFile(Context context, String filename) {
		// sourceDir is the path of the installed APK, which is opened as a zip to look for the
		// entry META-INF/<filename>.
		String apkName = context.getApplicationInfo().sourceDir;
		String fileName = "META-INF/" + filename;
		ZipFile zipFile = null;

		try {
			zipFile = new ZipFile(apkName);
			Enumeration enumeration = zipFile.entries();
			ZipEntry zipEntry = null;
			String name = null;

			while (enumeration.hasMoreElements()) {
				zipEntry = (ZipEntry) enumeration.nextElement();
				name = zipEntry.getName();
				if (name.equals(fileName)) {
					break;
				}
				// no match yet: an exhausted search leaves name empty
				name = null;
			}

			// getSize() is -1 when the size is unknown and 0 for an empty entry; both skip reading
			// and fall through to return null.
			if (!TextUtils.isEmpty(name) && zipEntry.getSize() > 0L) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(zipFile.getInputStream(zipEntry)));
				HashMap hashMap = new HashMap();
				while ((name = reader.readLine()) != null) {
					// All spaces are removed before splitting at the first '=', so
					// "access_log_state = TRUE" gives key "access_log_state" and value "TRUE";
					// lines without '=' are dropped.
					String[] temp = name.replaceAll(" ", "").replace("\n", "").split("=", 2);
					if (temp != null && temp.length >= 2) {
						hashMap.put(temp[0], temp[1]);
					}
				}
				reader.close();
				int size = hashMap.size();
				// An entry with no usable lines also returns null, so callers only ever see null
				// or a non-empty map.
				if (size > 0) {
					return hashMap;
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	public static String getMetaData(Context context, String key) {
		try {
			// Without GET_META_DATA, metaData is null.
			ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (applicationInfo != null && applicationInfo.metaData != null && applicationInfo.metaData.containsKey(key)) {
				// Concatenating with "" turns any stored type into text; for example, an integer 5
				// becomes "5".
				return "" + applicationInfo.metaData.get(key);
			}
			Log.e(TAG, "The meta-data key is not exists." + key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Re-reads the whole APK entry on every call and returns the value whose key equals key, or
	 * null.
	 */
	private static String getParams(Context context, String fileName, String key) {
		HashMap map = getLogicChannelFile(context, fileName);
		if (map != null && map.size() > 0) {
			Iterator iterator = map.keySet().iterator();
			while (iterator.hasNext()) {
				String k = (String) iterator.next();
				if (key.equals(k)) {
					return (String) map.get(k);
				}
			}
		}
		return null;
	}

	// 判断系统当前网络是否可用
	public static boolean isNetworkAvailable(Context ctx) {
		try {
			ConnectivityManager conn = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = conn.getActiveNetworkInfo();
			// Any exception is reported as no network.
			return (info != null && info.isAvailable());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static void onCreateCalled(Context c) {
		state = false;
	}

	/**
	 * Counts stops inside a 60-second window that starts at the first stop; the third stop flips
	 * state and restarts the count at 1 without moving the window. Example: stops at seconds 1000,
	 * 1010 and 1020 give counts 1, 2 and 3 and flip state; stops at 1030 and 1040 give 2 and 3 and
	 * flip it back; a stop at 1060 or later opens a new window with count 1.
	 */
	public static void onStopCalled(Context c) {
		try {
			long nowSeconds = System.currentTimeMillis() / 1000;
			// lastStopTime starts at 0, so the very first stop always opens a new window.
			if (nowSeconds - lastStopTime >= 60) {
				stopCount = 1;
				lastStopTime = nowSeconds;
			} else {
				stopCount++;
			}
			if (stopCount >= 3) {
				stopCount = 1;
				state = !state;
				Log.w("JoyUtils", "接入完成度开关切换！" + state);
			}
		} catch (Exception ex) {
			Log.w("JoyUtils", "获取接入完成度日志状态出错！");
		}
	}
}
