/*
 * Saves and loads objects with Java serialization, one object per file. Both methods resolve paths
 * through getFile, and both log failures instead of throwing: cacheObject just returns, and
 * readObject returns null.
 */
package com.my.utils;

import com.my.base.BaseApp;
import com.my.base.Constans;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象序列化缓存
 */
public class ObjectCacheUtils {

	/**
	 * Paths under the fixed data directory are placed in this installation's own data directory.
	 */
	private static File getFile(String path) {
		if (path.startsWith(Constans.DATA_DIR) && BaseApp.getInstance() != null) {
			// The part of the path after the DATA_DIR prefix is placed under the app's dataDir;
			// when there is no application instance, the path is used as given.
			return new File(BaseApp.getInstance().getApplicationInfo().dataDir, path.substring(Constans.DATA_DIR.length()));
		}
		return new File(path);
	}

	public static void cacheObject(String path, Object object) {
		ObjectOutputStream out = null;
		try {
			File file = getFile(path);
			file.getParentFile().mkdirs();
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(object);
		} catch (Exception e) {
			LogUtil.e("cacheObject " + path + " : " + e);
		} finally {
			try {
				if (out != null) out.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * @return 缓存的对象，没有或读取失败返回null
	 */
	public static Object readObject(String path) {
		ObjectInputStream in = null;
		try {
			File file = getFile(path);
			// A missing file returns null without logging, which is the same result a read failure
			// gives.
			if (!file.exists()) return null;
			in = new ObjectInputStream(new FileInputStream(file));
			return in.readObject();
		} catch (Exception e) {
			LogUtil.e("readObject " + path + " : " + e);
			return null;
		} finally {
			try {
				if (in != null) in.close();
			} catch (Exception e) {
			}
		}
	}
}
