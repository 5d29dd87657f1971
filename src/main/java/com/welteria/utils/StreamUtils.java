/*
 * Stream and string helpers. One reads a stream fully and decodes it as UTF-8; the other sorts
 * string pieces and joins them.
 */
package com.welteria.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;

public class StreamUtils {

	/** 读取为 UTF-8 文本，读取出错时返回已读到的部分 */
	public static String StreamToString(InputStream is) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		try {
			// Copies in 1024-byte chunks. The stream is closed only when reading reaches the end
			// normally.
			while ((len = is.read(buffer)) != -1)
				baos.write(buffer, 0, len);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new String(baos.toByteArray(), Charset.forName("UTF-8"));
	}

	/** key+value 串排序后拼接 */
	public static String StringSorting(ArrayList<String> list) {
		// Sorts the caller's list in place, in natural String order, before joining.
		Collections.sort(list);
		StringBuilder sb = new StringBuilder();
		for (String s : list)
			sb.append(s);
		return sb.toString();
	}
}
