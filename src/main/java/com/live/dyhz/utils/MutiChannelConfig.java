/*
 * Determines the distribution channel. The first time a version name is seen (none saved, or a
 * different one), it scans the installed APK for a META-INF entry whose name contains "channel_".
 * It then caches the derived channel and the version name in the "channel" preferences file. Later
 * calls for the same version read the cached value. If nothing usable is found, the result is
 * DEFAULT_CHANNEL.
 */
package com.live.dyhz.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

//渠道配置
public class MutiChannelConfig {
	/**
	 * Returned when the APK has no matching entry or no channel has been cached.
	 */
	public static final String DEFAULT_CHANNEL = "apk.360.cn";// 默认渠道
	public static final String Channel_File = "channel";
	public static final String Channel = "channel";
	public static final String Version = "version";

	public static String getChannel(Context mContext) {
		String ChannelString;
		// Also true on first launch, since the saved version defaults to "".
		if (isNewVersion(mContext)) {
			ChannelString = getChannelFromMeta(mContext);
			saveChannel(mContext, ChannelString);
		} else {
			ChannelString = getCachChannel(mContext);
		}
		return ChannelString;
	}

	public static String getChannelFromMeta(Context mContext) {
		// 从apk包中获取
		ApplicationInfo appinfo = mContext.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		// META-INF 下名称含有该标记的条目即为渠道文件
		String key = "channel_";
		String ret = "";
		ZipFile zipfile = null;
		try {
			// sourceDir is the installed APK, which is opened as a zip archive.
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				// The first matching entry wins, and the loop stops there.
				if (entryName.startsWith("META-INF")) {
					if (entryName.contains(key)) {
						ret = entryName;
						break;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// "META-INF/channel_abc" splits on "_" into ["META-INF/channel", "abc"], and the substring
		// after the first "_" is "abc". "META-INF/channel_a_b" gives "a_b". An empty ret splits to
		// [""], length 1, so the default is used.
		String[] split = ret.split("_");
		
		String channel;
		if (split != null && split.length >= 2) {
			channel = ret.substring(split[0].length() + 1);
		} else {
			channel = DEFAULT_CHANNEL;
		}

		return channel;
	}

	public static void saveChannel(Context mContext, String channel) {
		SharedPreferences mSettinsSP = mContext.getSharedPreferences(Channel_File, Context.MODE_PRIVATE);
		SharedPreferences.Editor mSettinsEd = mSettinsSP.edit();
		mSettinsEd.putString(Version, AppUtils.getVersionName(mContext));
		mSettinsEd.putString(Channel, channel);
		// commit writes synchronously, so the next isNewVersion call sees the new version.
		mSettinsEd.commit();
	}

	private static boolean isNewVersion(Context mContext) {
		SharedPreferences mSettinsSP = mContext.getSharedPreferences(Channel_File, Context.MODE_PRIVATE);
		String currentVersion = AppUtils.getVersionName(mContext);
		String savedVersion = mSettinsSP.getString(Version, "");
		if (savedVersion.equals(currentVersion)) {
			return false;
		}
		return true;
	}

	private static String getCachChannel(Context mContext) {
		SharedPreferences mSettinsSP = mContext.getSharedPreferences(Channel_File, Context.MODE_PRIVATE);
		String channel = mSettinsSP.getString(Channel, DEFAULT_CHANNEL);
		return channel;
	}
}
