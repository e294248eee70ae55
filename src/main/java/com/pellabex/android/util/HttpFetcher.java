package com.pellabex.android.util;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Plain HTTP GET of a text answer from the ticket server.
 */
public final class HttpFetcher {

	/** Base URL of the ticket server for the calls whose URL the screens do not give. */
	public static final String BASE_URL = "http://www.ticketservice.example/";

	private String charset = "UTF-8";

	public final void setCharset(String charset) {
		this.charset = charset;
	}

	public final void setEncoding(String encoding) {
		setCharset(encoding);
	}

	/** Returns the trimmed body, or null on a network or server error. */
	public final String fetch(String url) {
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) return null;
			return EntityUtils.toString(response.getEntity(), this.charset).trim();
		} catch (Exception e) {
			return null;
		}
	}

	/** BASE_URL + "<service>.do?method=<method>" followed by the URL-encoded name/value pairs. */
	public static String url(String service, String method, String... pairs) {
		StringBuilder sb = new StringBuilder(BASE_URL).append(service).append(".do?method=").append(method);
		try {
			for (int i = 0; i + 1 < pairs.length; i += 2) {
				sb.append('&').append(pairs[i]).append('=')
						.append(URLEncoder.encode(pairs[i + 1] == null ? "" : pairs[i + 1], "UTF-8"));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}
}
