/*
 * Sends HTTP GET and POST requests through one shared, lazily built Apache HttpClient and returns
 * the response body as a stream or a trimmed string. GET calls run getText or getStream, then
 * openStream, then executeGet. POST calls run postText, then postStream, then executePost. The two
 * execute methods add fixed browser-like headers, treat any non-200 status as a failure, and retry
 * once on a backup host when the URL uses one of two known hosts. The stream methods unwrap gzip
 * bodies, and when a Context is given, DNS and timeout failures are reported as analytics events.
 * openUrlStream takes a separate path that does not use the shared client.
 */
package com.allavel.common;

import android.content.Context;

import com.allavel.common.util.CommonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * All members are static, so the class is used without instances and every caller shares the same
 * client.
 */
public final class HttpHelper {
	/**
	 * Built on the first getClient call and reused by every request from every thread; the
	 * NullPointerException handlers set it back to null so the next getClient call builds a new
	 * one.
	 */
	private static HttpClient client = null;
	/**
	 * Log tag passed to every Logger.log call in this class.
	 */
	private static String tag = "KSHttpClient";
	
	
	/**
	 * 取得 指定url地址 http get请求后返回的实体, 失败时改用备用域名重试一次
	 */
	private static HttpEntity executeGet(final Context context,String url,boolean backup) {
		// Returns the unread entity of a 200 response, or null when url is null, when the request
		// fails and no backup host applies, or when the backup attempt also fails. The recursive
		// call passes backup as true, which blocks further retries, so at most two hosts are
		// tried.
		HttpGet get = null;
		HttpResponse response = null;
		HttpEntity httpEntity = null;
		
		try {
			if(url!=null){
				// HttpGet parses the string as a URI, and a raw caret is not allowed there, so
				// each one is percent-encoded first: "q=a^b" becomes "q=a%5eb".
				url = url.replaceAll("\\^", "%5e");
				get = new HttpGet(url);
				Logger.log(tag, url);
				get.addHeader("Connection", "Keep-Alive");
				get.addHeader("Referer", "w.video-host.example");
				get.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/534.24 (KHTML, like Gecko) Chrome/11.0.696.60 Safari/534.24");
				get.addHeader("Accept", "*/*");
				get.addHeader("Accept-Encoding", "gzip,deflate,sdch");
				get.addHeader("Accept-Language", "zh-CN,zh;q=0.8");
				get.addHeader("Accept-Charset", "GBK,utf-8;q=0.7,*;q=0.3");
				
				// If execute throws NullPointerException, the shared client is discarded and
				// rebuilt and the same request is sent once more; a second exception goes to the
				// catch blocks below.
				try {
					response = getClient().execute(get);
				} catch (NullPointerException e) {
					client = null;
					response = getClient().execute(get);
				}
				
				// Consuming the entity returns the pooled connection before the throw. The
				// RuntimeException is caught by the catch-all below, so a status such as 404 also
				// triggers the backup retry, but it reports no analytics event.
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					if (response.getEntity() != null) {
						response.getEntity().consumeContent();
					}
					throw new RuntimeException("请求失败");
				}
				
				// The content is handed back unread; the caller's stream holds the pooled
				// connection until it is read to the end or closed.
				HttpEntity entity = response.getEntity();
				if(entity!=null){
					httpEntity = entity;
				}
			}
		} catch (UnknownHostException e) {
			// DNS failure: the host path is reported as an event only when a Context was supplied,
			// and then the same backup logic used by every catch block runs.
			e.printStackTrace();
			if(context!=null){
				String hostPath = CommonUtil.getHostPath(url);
				ActivityLifecycleUtil.onEvent(context,"UnknownHostException",hostPath);
			}
			
			Logger.log(tag, "快手失败 = "+url);
			if(!backup){
				if(url.contains("http://w.video-host.example")){
					String backupUrl = url.replace("http://w.video-host.example", "http://bakw.video-host.example");
					Logger.log(tag, "失败时取备用域名 url = "+backupUrl);
					
					httpEntity = executeGet(context,backupUrl,true);
				}else if(url.contains("http://solr.video-host.example")){
					String backupUrl = url.replace("http://solr.video-host.example", "http://baksolr.video-host.example");
					Logger.log(tag, "失败时取备用域名 url = "+backupUrl);
					
					httpEntity = executeGet(context,backupUrl,true);
				}
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			if(context!=null){
				String hostPath = CommonUtil.getHostPath(url);
				ActivityLifecycleUtil.onEvent(context,"SocketTimeoutException",hostPath);
			}
			
			Logger.log(tag, "快手失败 = "+url);
			if(!backup){
				if(url.contains("http://w.video-host.example")){
					String backupUrl = url.replace("http://w.video-host.example", "http://bakw.video-host.example");
					Logger.log(tag, "失败时取备用域名 url = "+backupUrl);
					
					httpEntity = executeGet(context,backupUrl,true);
				}else if(url.contains("http://solr.video-host.example")){
					String backupUrl = url.replace("http://solr.video-host.example", "http://baksolr.video-host.example");
					Logger.log(tag, "失败时取备用域名 url = "+backupUrl);
					
					httpEntity = executeGet(context,backupUrl,true);
				}
			}
		} catch(ConnectionPoolTimeoutException e){
			// ConnectionPoolTimeoutException is a subclass of ConnectTimeoutException, so this
			// catch must come before that one or it would be unreachable. The trailing "1" in the
			// event name separates waiting for a pooled connection (the 10 s limit set in
			// getClient) from a TCP connect timeout.
			e.printStackTrace();
			if(context!=null){
				String hostPath = CommonUtil.getHostPath(url);
				ActivityLifecycleUtil.onEvent(context,"ConnectTimeoutException1",hostPath);
			}
			
			Logger.log(tag, "快手失败 = "+url);
			if(!backup){
				if(url.contains("http://w.video-host.example")){
					String backupUrl = url.replace("http://w.video-host.example", "http://bakw.video-host.example");
					Logger.log(tag, "失败时取备用域名 url = "+backupUrl);
					
					httpEntity = executeGet(context,backupUrl,true);
				}else if(url.contains("http://solr.video-host.example")){
					String backupUrl = url.replace("http://solr.video-host.example", "http://baksolr.video-host.example");
					Logger.log(tag, "失败时取备用域名 url = "+backupUrl);
					
					httpEntity = executeGet(context,backupUrl,true);
				}
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			if(context!=null){
				String hostPath = CommonUtil.getHostPath(url);
				ActivityLifecycleUtil.onEvent(context,"ConnectTimeoutException",hostPath);
			}
			
			Logger.log(tag, "快手失败 = "+url);
			if(!backup){
				if(url.contains("http://w.video-host.example")){
					String backupUrl = url.replace("http://w.video-host.example", "http://bakw.video-host.example");
					Logger.log(tag, "失败时取备用域名 url = "+backupUrl);
					
					httpEntity = executeGet(context,backupUrl,true);
				}else if(url.contains("http://solr.video-host.example")){
					String backupUrl = url.replace("http://solr.video-host.example", "http://baksolr.video-host.example");
					Logger.log(tag, "失败时取备用域名 url = "+backupUrl);
					
					httpEntity = executeGet(context,backupUrl,true);
				}
			}
		} catch (Exception e) {
			// The catch-all receives the non-200 RuntimeException and any other error; it only
			// logs and retries, with no analytics event.
			e.printStackTrace();
			
			Logger.log(tag, "快手失败 = "+url);
			if(!backup){
				if(url.contains("http://w.video-host.example")){
					String backupUrl = url.replace("http://w.video-host.example", "http://bakw.video-host.example");
					Logger.log(tag, "失败时取备用域名 url = "+backupUrl);
					
					httpEntity = executeGet(context,backupUrl,true);
				}else if(url.contains("http://solr.video-host.example")){
					String backupUrl = url.replace("http://solr.video-host.example", "http://baksolr.video-host.example");
					Logger.log(tag, "失败时取备用域名 url = "+backupUrl);
					
					httpEntity = executeGet(context,backupUrl,true);
				}
			}
		}
		
		return httpEntity;
	}

	/**
	 * 取得 指定url地址 http post请求后返回的实体, 失败时改用备用域名重试一次
	 */
	private static HttpEntity executePost(final Context context,final String url, String post,boolean backup) {
		// Follows the same flow as executeGet, but it sends the post string as a UTF-8 body and
		// resends that same body on the backup host. It performs no null check on url and no caret
		// escaping. The variable named get holds an HttpPost.
		HttpPost get = null;
		StringEntity httpEntity = null;
		HttpResponse response = null;
		HttpEntity resultEntity = null;
		
		try {
			httpEntity = new StringEntity(post,HTTP.UTF_8);
			get = new HttpPost(url);
			Logger.log(tag, url);
			get.addHeader("Connection", "Keep-Alive");
			get.addHeader("Referer", "w.video-host.example");
			get.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/534.24 (KHTML, like Gecko) Chrome/11.0.696.60 Safari/534.24");
			get.addHeader("Accept", "*/*");
			get.addHeader("Accept-Encoding", "gzip,deflate,sdch");
			get.addHeader("Accept-Language", "zh-CN,zh;q=0.8");
			get.addHeader("Accept-Charset", "GBK,utf-8;q=0.7,*;q=0.3");

			get.setEntity(httpEntity);
			
			try {
				// As in executeGet, a NullPointerException here resets the shared client and the
				// POST is sent once more on a new client.
				response = getClient().execute(get);
			} catch (NullPointerException e) {
				client = null;
				response = getClient().execute(get);
			}
			
			// A non-200 status releases the connection and falls to the catch-all, which still
			// tries the backup host.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				if (response.getEntity() != null) {
					response.getEntity().consumeContent();
				}
				throw new RuntimeException("请求失败");
			}

			// Hands the entity back unread, as executeGet does; postStream wraps and returns its
			// content.
			HttpEntity entity = response.getEntity();
			if(entity!=null){
				resultEntity = entity;
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
			
			if(context!=null){
				String hostPath = CommonUtil.getHostPath(url);
				ActivityLifecycleUtil.onEvent(context,"UnknownHostException",hostPath);
			}
			
			Logger.log(tag, "快手失败 = "+url);
			if(!backup){
				if(url.contains("http://w.video-host.example")){
					String backupUrl = url.replace("http://w.video-host.example", "http://bakw.video-host.example");
					Logger.log(tag, "失败时取备用域名 url = "+backupUrl);
					
					resultEntity = executePost(context,backupUrl,post,true);
				}else if(url.contains("http://solr.video-host.example")){
					String backupUrl = url.replace("http://solr.video-host.example", "http://baksolr.video-host.example");
					Logger.log(tag, "失败时取备用域名 url = "+backupUrl);
					
					resultEntity = executePost(context,backupUrl,post,true);
				}
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			
			if(context!=null){
				String hostPath = CommonUtil.getHostPath(url);
				ActivityLifecycleUtil.onEvent(context,"SocketTimeoutException",hostPath);
			}
			
			Logger.log(tag, "快手失败 = "+url);
			if(!backup){
				if(url.contains("http://w.video-host.example")){
					String backupUrl = url.replace("http://w.video-host.example", "http://bakw.video-host.example");
					Logger.log(tag, "失败时取备用域名 url = "+backupUrl);
					
					resultEntity = executePost(context,backupUrl,post,true);
				}else if(url.contains("http://solr.video-host.example")){
					String backupUrl = url.replace("http://solr.video-host.example", "http://baksolr.video-host.example");
					Logger.log(tag, "失败时取备用域名 url = "+backupUrl);
					
					resultEntity = executePost(context,backupUrl,post,true);
				}
			}
		}catch (ConnectionPoolTimeoutException e) {
			// Must stay ahead of the ConnectTimeoutException catch for the same subclass reason as
			// in executeGet.
			e.printStackTrace();
			
			if(context!=null){
				String hostPath = CommonUtil.getHostPath(url);
				ActivityLifecycleUtil.onEvent(context,"ConnectTimeoutException1",hostPath);
			}
			
			Logger.log(tag, "快手失败 = "+url);
			if(!backup){
				if(url.contains("http://w.video-host.example")){
					String backupUrl = url.replace("http://w.video-host.example", "http://bakw.video-host.example");
					Logger.log(tag, "失败时取备用域名 url = "+backupUrl);
					
					resultEntity = executePost(context,backupUrl,post,true);
				}else if(url.contains("http://solr.video-host.example")){
					String backupUrl = url.replace("http://solr.video-host.example", "http://baksolr.video-host.example");
					Logger.log(tag, "失败时取备用域名 url = "+backupUrl);
					
					resultEntity = executePost(context,backupUrl,post,true);
				}
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			
			if(context!=null){
				String hostPath = CommonUtil.getHostPath(url);
				ActivityLifecycleUtil.onEvent(context,"ConnectTimeoutException",hostPath);
			}
			
			Logger.log(tag, "快手失败 = "+url);
			if(!backup){
				if(url.contains("http://w.video-host.example")){
					String backupUrl = url.replace("http://w.video-host.example", "http://bakw.video-host.example");
					Logger.log(tag, "失败时取备用域名 url = "+backupUrl);
					
					resultEntity = executePost(context,backupUrl,post,true);
				}else if(url.contains("http://solr.video-host.example")){
					String backupUrl = url.replace("http://solr.video-host.example", "http://baksolr.video-host.example");
					Logger.log(tag, "失败时取备用域名 url = "+backupUrl);
					
					resultEntity = executePost(context,backupUrl,post,true);
				}
			}
		} catch (Exception e) {
			// The catch-all also covers errors from building the request entity and the non-200
			// case, and it reports no event.
			e.printStackTrace();
			
			Logger.log(tag, "快手失败 = "+url);
			if(!backup){
				if(url.contains("http://w.video-host.example")){
					String backupUrl = url.replace("http://w.video-host.example", "http://bakw.video-host.example");
					Logger.log(tag, "失败时取备用域名 url = "+backupUrl);
					
					resultEntity = executePost(context,backupUrl,post,true);
				}else if(url.contains("http://solr.video-host.example")){
					String backupUrl = url.replace("http://solr.video-host.example", "http://baksolr.video-host.example");
					Logger.log(tag, "失败时取备用域名 url = "+backupUrl);
					
					resultEntity = executePost(context,backupUrl,post,true);
				}
			}
		}
		
		return resultEntity;
	}
	
	/**
	 * Synchronized, so concurrent first calls build only one client. The per-route cap of 1000 is
	 * above the total cap of 100, so at most 100 connections exist and a single host may use all
	 * of them. Threads wait up to 10 s to lease a connection, and connect and read timeouts are 20
	 * s each.
	 */
	public synchronized static HttpClient getClient() {
		if (client == null) {
			HttpParams params = new BasicHttpParams();
			
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);  // UTF-8
			
			// With expect-continue, a request that has a body asks the server to confirm with a
			// 100 status before the body is sent.
			HttpProtocolParams.setUseExpectContinue(params, true);
			ConnManagerParams.setTimeout(params, 10000);   // http 取联接池中联接的最长时间
			
			ConnPerRouteBean connPerRoute = new ConnPerRouteBean(1000);
			ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);   //设置每个路由的最大连接数
			
			ConnManagerParams.setMaxTotalConnections(params, 100);   // 最大连接总数
			
			HttpConnectionParams.setConnectionTimeout(params, 20000);   // TCP 连接超时
			HttpConnectionParams.setSoTimeout(params, 20000);           // 读取内容时超时
			
			// Default plain and SSL socket factories serve ports 80 and 443. The thread-safe
			// manager lets all threads share the one pool behind the client.
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80)); // http 80端口 socket
			schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443)); // https 443端口 ssl socket
			ClientConnectionManager connManager = new ThreadSafeClientConnManager(params,schemeRegistry); // 多线程联接管理
	
			client = new DefaultHttpClient(connManager, params); // 生成 client 对象
		}
		
		return client;
	}

	/**
	 * 取得 指定url地址 http post请求后返回的输入流
	 */
	private static InputStream postStream(final Context context,final String url, String post) {
		// Returns the POST response body, decompressed only when Content-Encoding is exactly
		// "gzip"; other encodings, such as the deflate advertised in Accept-Encoding, are returned
		// raw. Any IOException while opening the content gives null.
		InputStream result = null;
		GZIPInputStream gin = null;
		try {
			HttpEntity entity = executePost(context,url,post,false);
			InputStream input = (entity == null) ? null : entity.getContent();
			// 为了支持HttpClient GZIP
			if (entity != null && entity.getContentEncoding() != null && entity.getContentEncoding().getValue() != null
					&& "gzip".equals(entity.getContentEncoding().getValue())) {
				// The GZIPInputStream constructor reads the gzip header at once, so a body that is
				// not valid gzip throws IOException here and the method returns null.
				gin = new GZIPInputStream(input);
			}
	
			result = (gin == null) ? input : gin;
		} catch (IOException e) {
			e.printStackTrace();
			result = null;
		}
	
		return result;
	}

	/**
	 * 取得 指定url地址 http get请求后返回的输入流
	 */
	public static InputStream openStream(final Context context,final String url) {
		// GET counterpart of postStream, with the same gzip rule and the same null results; the
		// caller reads the returned stream and is responsible for closing it.
		InputStream result = null;
		GZIPInputStream gin = null;
		
		try {
			HttpEntity entity = executeGet(context,url,false);
			InputStream input = (entity == null) ? null : entity.getContent();
			// 为了支持HttpClient GZIP
			if (entity != null && entity.getContentEncoding() != null && entity.getContentEncoding().getValue() != null
					&& "gzip".equals(entity.getContentEncoding().getValue())) {
				gin = new GZIPInputStream(input);
			}
	
			result = (gin == null) ? input : gin;
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	public static InputStream getStream(final String url) {
		// No Context is passed, so no analytics events are sent, but the backup host retry still
		// applies.
		return openStream(null, url);
	}

	public static String getText(final Context context, final String url) {
		// Reads the whole body through CommonUtil.readStream and trims surrounding whitespace, so
		// a body of "  ok\n" gives "ok". The result is null when no stream was returned or when
		// reading throws.
		String result = null;
		
		try {
			InputStream input = openStream(context, url);
			if (input != null) {
				result = CommonUtil.readStream(input).trim();   // 文件
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		return result;
	}

	public static String getText(final String url) {
		return getText(null, url);
	}

	/**
	 * 不经过 HttpClient, 直接用 URL 打开输入流
	 */
	public static InputStream openUrlStream(final String url) {
		// Does not use the shared client, so it sends no custom headers, applies none of the
		// client timeouts, does no gzip unwrapping and has no backup retry. A malformed URL, an IO
		// failure, or content that is not an InputStream (a ClassCastException) all give null.
		InputStream result = null;
		
		try {
			URL url2 = new URL(url);
			result = (InputStream) url2.getContent();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		return result;
	}

	public static String postText(final Context context, final String url, final String post) {
		// POST counterpart of getText: it reads the whole stream from postStream and trims it, and
		// returns null on any failure.
		String result = null;
		
		try {
			InputStream input = postStream(context, url, post);
			if (input != null) {
				result = CommonUtil.readStream(input).trim();   // 文件
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		return result;
	}

	public static String postText(final String url, final String post) {
		// No Context is passed, so failures are logged but not reported as events.
		return postText(null, url, post);
	}
	
}
