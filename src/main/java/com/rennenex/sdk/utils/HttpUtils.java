/*
 * Performs blocking HTTP requests over HttpURLConnection and returns whole response bodies as byte
 * arrays. Every request goes through openConnection2, which only creates the connection, so each
 * caller sets timeouts, method and headers before getInputStream or connect sends the request.
 * readStream drains each body and then closes the stream. An unexpected status code gives null, or
 * -1 for the length query, while network failures propagate as IOException.
 */
package com.rennenex.sdk.utils;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
	
	/**
	 * 打开指定地址的网络连接
	 * 
	 * @param urlstr
	 * @throws IOException
	 */
	public static HttpURLConnection openConnection2( String urlstr ) throws IOException{
		URL url = null;
		HttpURLConnection connetion = null;
		url = new URL(urlstr);
		// openConnection does not contact the server yet, so the request can still be configured
		// afterwards.
		connetion = (HttpURLConnection) url.openConnection();
		return connetion;
	}
	

	public static byte[] readStream( InputStream is ) throws IOException{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		// The body is copied in 1 KB chunks until read returns -1, so the whole of it ends up in
		// memory. The input stream is closed afterwards and must not be reused.
		while(-1 != (len = is.read(buffer))){
			baos.write(buffer, 0, len);
		}
		baos.close();
		is.close();
		
		return baos.toByteArray();
	}
	
	/**
	 * 从指定位置开始读取输入流
	 * 
	 * @param urlstr 
	 * @param offset	偏移
	 * @param entlen	结束位置
	 * @return	      null表示读取失败
	 * @throws IOException
	 */
	public static byte[] downloadRange( String urlstr , long offset , long entlen ) throws IOException{
		byte[] data = null;
		
		HttpURLConnection connection = null;
		InputStream is = null;
		
		connection = (HttpURLConnection)openConnection2( urlstr );
		connection.setConnectTimeout(30000);
		connection.setReadTimeout(30000);		
		connection.setDoOutput(false);
		connection.setDoInput(true);
		connection.setRequestMethod("GET");		
		connection.setInstanceFollowRedirects(true);//对于Location的转调有用		
		// HTTP byte ranges are inclusive, so offset 0 and entlen 1023 ask for 1024 bytes.
		connection.setRequestProperty("Range", new StringBuffer().append( "bytes=" ).append( offset ).append( "-" ).append( entlen ).toString());
				
		is = connection.getInputStream();
		// 206 is a partial response. 200 means the server ignored Range and sent the whole body,
		// which is returned as it is.
		if ( connection.getResponseCode() != 206 && connection.getResponseCode() != 200 ){
			is = null;
		}else{
			data = readStream( is );
			is = null;
		}
		
		return data;
	}
	
	
	public static byte[] postForm( String urlstr ,String params ) throws IOException{
		byte[] data = null;
		
		HttpURLConnection connection = null;
		InputStream is = null;
		
		connection = (HttpURLConnection)openConnection2( urlstr );
		
		
		connection.setConnectTimeout(30000);
		connection.setReadTimeout(30000);
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setRequestMethod("POST");
		connection.setUseCaches(false);
		connection.setInstanceFollowRedirects(true);//对于Location的转调有用		
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		connection.connect();
		
		DataOutputStream dos = new DataOutputStream( connection.getOutputStream() );
		// params must already be URL-encoded key=value pairs joined by &, and they are sent as
		// UTF-8 bytes.
		dos.write(params.getBytes("utf-8"));
		dos.flush();
		dos.close();		
		
		is = connection.getInputStream();
		// Only 200 counts as success here, unlike downloadRange, which also accepts 206.
		if ( connection.getResponseCode() != 200 ){
			is = null;
		}else{
			data = readStream( is );
			is = null;
		}
		
		return data;
	}
	
	public static byte[] httpGet( String urlstr ) throws IOException{
		byte[] data = null;
		
		HttpURLConnection connection = null;
		InputStream is = null;
		
		connection = (HttpURLConnection)openConnection2( urlstr );
		connection.setConnectTimeout(30000);
		connection.setReadTimeout(30000);
		connection.setRequestMethod("GET");
		
		is = connection.getInputStream();
		if ( connection.getResponseCode() != 200 ){
			is = null;
		}else{
			data = readStream( is );
			is = null;
		}
		
		return data;
	}
	
	public static long getRemoteFileLength( String urlstr ) throws IOException{
		long length = -1;
		
		HttpURLConnection connection = null;

		connection = (HttpURLConnection)openConnection2( urlstr );
		connection.setConnectTimeout(30000);
		connection.setReadTimeout(30000);
		connection.setDoOutput(false);
		connection.setDoInput(true);
		connection.setRequestMethod("GET");		
		connection.setInstanceFollowRedirects(true);//对于Location的转调有用
		// Asking only for byte 0 makes a range-aware server reply 206 with a Content-Range such as
		// "bytes 0-0/5000", whose part after the slash is the total length.
		connection.setRequestProperty("Range", new StringBuffer().append( "bytes=" ).append( 0 ).append( "-" ).append( "0" ).toString());				
		connection.connect();
		
		if ( connection.getResponseCode() == 206 || connection.getResponseCode() == 200 ){
			String contentRange = connection.getHeaderField("Content-Range");
			if ( !TextUtils.isEmpty(contentRange) ){
				String[] split = contentRange.split("/");
				if ( split != null && split.length == 2 ){
					// For "bytes 0-0/5000" this gives 5000. A 200 reply without Content-Range
					// leaves -1, and a non-numeric total makes Long.valueOf throw
					// NumberFormatException.
					length = Long.valueOf( split[1] );
				}
		    }
		}
		
		return length;
	}
}
