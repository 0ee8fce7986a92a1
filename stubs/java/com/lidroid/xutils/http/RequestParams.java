package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for xUtils 2 RequestParams: body fields, sent form-urlencoded, or multipart once a file is added. */
public class RequestParams {
	/**
	 * Holds body fields only; xUtils's RequestParams also takes query-string parameters and
	 * headers, which have no counterpart here.
	 */
	private final List<Object[]> params = new ArrayList<Object[]>();
	private final String boundary = "xutils" + System.nanoTime();
	private boolean multipart;

	public void addBodyParameter(String name, String value) {
		params.add(new Object[] { name, value == null ? "" : value });
	}

	public void addBodyParameter(String name, File file) {
		params.add(new Object[] { name, file });
		multipart = true;
	}

	public String getContentType() {
		return multipart ? "multipart/form-data; boundary=" + boundary
				: "application/x-www-form-urlencoded; charset=UTF-8";
	}

	public byte[] getBody() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Object[] p : params) {
			String name = (String) p[0];
			if (!multipart) {
				String field = URLEncoder.encode(name, "UTF-8") + "=" + URLEncoder.encode((String) p[1], "UTF-8");
				out.write(((out.size() > 0 ? "&" : "") + field).getBytes("UTF-8"));
			} else if (p[1] instanceof File) {
				File file = (File) p[1];
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\""
						+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				InputStream in = new FileInputStream(file);
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) != -1;)
					out.write(buf, 0, n);
				in.close();
				out.write("\r\n".getBytes("UTF-8"));
			} else {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name
						+ "\"\r\n\r\n" + p[1] + "\r\n").getBytes("UTF-8"));
			}
		}
		if (multipart)
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}
}
