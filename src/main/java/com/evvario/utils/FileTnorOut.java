/*
 * Saves and loads text as UTF-8 in the app's private files folder; a write replaces the whole
 * file.
 */
package com.evvario.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把文字存进应用私有目录下的文件，或读出来
 */
public class FileTnorOut {

	public static void writeToFile(String fileName, String content, Context context) {
		try (FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
			// Errors are only logged, so a failed write is not reported to the caller.
			out.write(content.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 文件不存在时返回 null
	 */
	public static String readFromFile(String fileName, Context context) {
		try (FileInputStream in = context.openFileInput(fileName)) {
			// Bytes are gathered before decoding, so a multibyte character split across two reads
			// stays whole.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			return bytes.toString("UTF-8");
		} catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
			// Other read errors also give null, the same as a missing file.
			e.printStackTrace();
			return null;
		}
	}
}
