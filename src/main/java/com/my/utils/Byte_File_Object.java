/*
 * Converts between files, byte arrays and Java-serialized objects with plain java.io streams. The
 * file methods swallow I/O errors, while the object methods let serialization exceptions reach the
 * caller.
 */
package com.my.utils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Byte_File_Object {

	/**
	 * 从文件转成二进制
	 * 
	 * @param f
	 * @return
	 */
	public static byte[] getBytesFromFile(File f) {
		if (f == null) {
			return null;
		}
		try {
			FileInputStream stream = new FileInputStream(f);
			ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
			byte[] b = new byte[1000];
			int n;
			// Copies in 1000-byte chunks until read returns -1 at end of file; an IOException
			// along the way makes the method return null.
			while ((n = stream.read(b)) != -1)
				out.write(b, 0, n);
			stream.close();
			out.close();
			return out.toByteArray();
		} catch (IOException e) {
		}
		return null;
	}

	/**
	 * 数组转文件
	 * 
	 * @param b
	 * @param outputFile
	 * @return
	 */
	public static File getFileFromBytes(byte[] b, String outputFile) {
		BufferedOutputStream stream = null;
		File file = null;
		try {
			file = new File(outputFile);
			FileOutputStream fstream = new FileOutputStream(file);
			stream = new BufferedOutputStream(fstream);
			stream.write(b);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null)
				try {
					// Closing the buffered stream flushes it and closes the underlying
					// FileOutputStream.
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		// The File is returned even when opening or writing failed, so callers cannot tell success
		// from this value.
		return file;
	}

	/**
	 * byte数组转obj
	 * 
	 * @param objBytes
	 * @return
	 * @throws Exception
	 */
	public static Object getObjectFromBytes(byte[] objBytes) throws Exception {
		// Null or empty input gives null without opening a stream; malformed bytes make
		// ObjectInputStream throw.
		if (objBytes == null || objBytes.length == 0) {
			return null;
		}
		ByteArrayInputStream bi = new ByteArrayInputStream(objBytes);
		ObjectInputStream oi = new ObjectInputStream(bi);
		return oi.readObject();
	}

	/**
	 * ojb转byte数组
	 * 
	 * @param obj
	 * @return
	 * @throws Exception
	 */
	public static byte[] getBytesFromObject(Serializable obj) throws Exception {
		if (obj == null) {
			return null;
		}
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ObjectOutputStream oo = new ObjectOutputStream(bo);
		oo.writeObject(obj);
		return bo.toByteArray();
	}
}
