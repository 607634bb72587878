/*
 * Performs blocking HTTP GET and POST calls with 30-second connect and read timeouts, and hands
 * the status code and response stream to a caller-supplied delegate. Each call opens its own
 * connection and disconnects it in finally. Any exception raised along the way goes to the
 * delegate's Error method instead of Success.
 */
package com.jaltalin.thirdsdk;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SCHttp {
	private static SCHttp s_instance = null;
	public static SCHttp sharedInstance() {
        if (s_instance == null) {
        	s_instance = new SCHttp();
        }
        return s_instance;
    }
	
	/**
	 * Blocks the calling thread until the response arrives; Android rejects network calls made on
	 * the main thread.
	 */
	public void HttpGet(String strUrl, SCHttpDelegate delegate) {
		HttpURLConnection nConn = null;
		try {
			URL url = new URL(strUrl);
			nConn = (HttpURLConnection) url.openConnection();
			nConn.setReadTimeout(30 * 1000);
			nConn.setConnectTimeout(30 * 1000);
			nConn.setDoInput(true);
			nConn.setDoOutput(false);
			nConn.setRequestMethod("GET");
			nConn.setRequestProperty("Accept-Charset", "utf-8");
			
			int nRlt = nConn.getResponseCode();
			// For status 400 and above, HttpURLConnection throws here, so such responses reach
			// Error rather than Success.
			InputStream inputstream = nConn.getInputStream();
			
			// The delegate must read the stream before returning, since it is closed right after
			// Success and the connection is then disconnected.
			if(delegate != null)
				delegate.Success(nRlt, inputstream);
			
			inputstream.close();
		} catch (Exception e) {
			if(delegate != null)
				delegate.Error(e);
			e.printStackTrace();
		} finally {
			if (nConn != null)
				nConn.disconnect();
		}
	}
	
	public void HttpPost(String strUrl, String msg, SCHttpDelegate delegate)
	{
		HttpURLConnection nConn = null;
		try {
			// Encoding first makes Content-Length the UTF-8 byte count rather than the character
			// count; for example, two Chinese characters give 6 bytes. A null msg throws here,
			// before any connection opens, and goes to Error.
			byte[] bytes = msg.getBytes("utf-8");
			
			URL url = new URL(strUrl);
			nConn = (HttpURLConnection) url.openConnection();
			nConn.setReadTimeout(30 * 1000);
			nConn.setConnectTimeout(30 * 1000);
			nConn.setDoInput(true);
			nConn.setDoOutput(true);
			nConn.setRequestMethod("POST");
			// Post 请求不能使用缓存
			nConn.setUseCaches(false);
			
			nConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8"); 
			nConn.setRequestProperty("Content-Length", String.valueOf(bytes.length)); 
			nConn.setRequestProperty("Accept-Charset", "utf-8");

			// 写数据到服务器
			OutputStream output = nConn.getOutputStream();
			output.write(bytes, 0, bytes.length);
			output.flush();
			output.close();
			
			int nRlt = nConn.getResponseCode();
			InputStream inputstream = nConn.getInputStream();
			
			if(delegate != null)
				delegate.Success(nRlt, inputstream);
			
			inputstream.close();
		} catch (Exception e) {
			if(delegate != null)
				delegate.Error(e);
			e.printStackTrace();
		} finally {
			if (nConn != null)
				nConn.disconnect();
		}
	}
}
