/*
 * Computes MD5 digests of a file's bytes or of a string's UTF-8 bytes; both paths share one digest
 * factory and one hex encoder.
 */
package com.obnolia.playmate.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要, 结果为小写十六进制
 */
public class MD5Util {

	public static String getFileMD5String(File file) throws IOException {
		MessageDigest digest = newDigest();
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int len;
			// Reads 8 KB at a time, so a large file is never held in memory whole; only the len
			// bytes read are hashed.
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
		} finally {
			// The finally block closes the stream even when a read throws.
			in.close();
		}
		return toHex(digest.digest());
	}

	public static String getMD5String(String text) {
		return toHex(newDigest().digest(text.getBytes(StandardCharsets.UTF_8)));
	}

	private static MessageDigest newDigest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// b & 0xff turns the signed byte into 0..255, so -1 prints as ff.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
