/*
 * Resolves a play page URL into a VideoInfo that holds the playable stream URLs. When a setting
 * enables it, a processor loaded from a downloaded jar is tried first, and its result is used only
 * if it has at least one URL. Otherwise a signed request goes to the server, and its XML reply is
 * parsed with SAX, with one listener per element writing into a shared VideoInfo. The processor is
 * cached statically, so after a successful load the jar is never loaded again in this process.
 * Every public entry point funnels into the three-argument fetchFlvInfo.
 */
package com.allavel.common;

import android.app.Application;
import android.content.Context;
import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import com.allavel.common.model.PlaySource;
import com.allavel.common.model.VideoInfo;
import com.allavel.common.util.CommonUtil;
import com.allavel.vodapp4tv.ApiUrls;
import com.allavel.vodapp4tv.R;
import com.viewtoo.flvcat.adapter.IFlvcatProcessor;
import com.viewtoo.flvcat.entity.FlvInfo;
import com.viewtoo.flvcat.entity.FlvInfoResult;
import com.viewtoo.flvcat.entity.FlvcatParameter;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.xml.sax.SAXException;

public final class FlvInfoFetcher {

	static String logTag = "ObtainVideoService";
	
	/**
	 * Stays null until a load succeeds, so each call retries loading until then.
	 */
	private static IFlvcatProcessor processor = null;
	
	private static boolean libLoaded = false;
	
	public static VideoInfo fetchFlvInfo(Application context,
			PlaySource playSource, boolean throwOnError) throws AppException {
		// A null play source, or a null or blank URL, yields null without any lookup.
		if (playSource != null && playSource.getUrl() != null && playSource.getUrl().trim().length() != 0) {
			if (AppSettings.getDefaultBoolean(context, "KSLIBS_SWITCHNAME_FLVCAT")) {
				VideoInfo _videoinfo = fetchFlvInfoWithLib(playSource.getUrl().trim(), context, playSource.getHd());
				// A local result with no URLs is discarded and the server path runs instead.
				if (_videoinfo!=null && _videoinfo.getUrls()!=null && _videoinfo.getUrls().size()>0){
					return _videoinfo;
				}
			}
			// flvurl sits inside flvinfolist, and the other elements sit directly under the root.
			// All text listeners share videoInfo, so whatever the parse reaches before a failure
			// stays in it.
			RootElement document = new RootElement("DOCUMENT");
			final VideoInfo videoInfo = new VideoInfo();
			videoInfo.setReferer(playSource.getUrl());
			Element flvInfoList = document.getChild("flvinfolist");
			Element url = flvInfoList.getChild("flvurl");
			Element resultcode = document.getChild("resultcode");
			Element filetype = document.getChild("filetype");
			Element videotype = document.getChild("videotype");
			Element isRealfilepath = document.getChild("isRealfilepath");
			Element referer = document.getChild("referer");
			Element valid = document.getChild("valid");
			url.setEndElementListener(new FlvUrlEndListener());
			url.setEndTextElementListener(new FlvUrlListener(videoInfo));
			resultcode.setEndElementListener(new ResultCodeEndListener());
			resultcode.setEndTextElementListener(new ResultCodeListener(videoInfo, throwOnError, context));
			filetype.setEndElementListener(new FileTypeEndListener());
			filetype.setEndTextElementListener(new FileTypeListener(videoInfo));
			referer.setEndElementListener(new RefererEndListener());
			referer.setEndTextElementListener(new RefererListener(videoInfo));
			videotype.setEndElementListener(new VideoTypeEndListener());
			videotype.setEndTextElementListener(new VideoTypeListener(videoInfo));
			isRealfilepath.setEndElementListener(new RealFilePathEndListener());
			isRealfilepath.setEndTextElementListener(new RealFilePathListener(videoInfo));
			valid.setEndElementListener(new ValidEndListener());
			valid.setEndTextElementListener(new ValidListener(videoInfo));
			try {
				String servEntr = AppSettings.getServiceEntrance(context);
				String sourceUrl = playSource.getUrl();
				String key = CommonUtil.getSignatureHash(context, sourceUrl);
				String url_s = ApiUrls.FLV_INFO_URL;
				// Placeholders are filled in turn. The source URL is URL-encoded, and the key is a
				// signature hash of the raw source URL.
				url_s = CommonUtil.replaceAllLiteral(url_s, AppDefaults.Entrance, servEntr);
				url_s = CommonUtil.replaceAllLiteral(url_s, "{partner}", context.getString(R.string.partner));
				url_s = CommonUtil.replaceAllLiteral(url_s, "{packagename}", context.getPackageName());
				url_s = CommonUtil.replaceAllLiteral(url_s, "{hd}", playSource.getHd()+"");
				url_s = CommonUtil.replaceAllLiteral(url_s, "{sourceUrl}", URLEncoder.encode(sourceUrl));
				url_s = CommonUtil.replaceAllLiteral(url_s, "{key}", key);
				Logger.debug(logTag, "get flvs from " + url_s);
				if (url_s!=null){
					url_s = url_s.replaceAll("\\^", "%5e");// 转义url中的^字符
				}
				
				HttpGet getRequest = new HttpGet(url_s);
				getRequest.addHeader("Connection", "Keep-Alive");
				getRequest.addHeader("referer", "w.51tv.com");
				
				org.apache.http.HttpResponse response = HttpHelper.getClient().execute(getRequest);
				
				// The status is tested by its leading digit, so 404 and 503 both land here. With
				// throwOnError false, no exception is raised and the body is parsed anyway,
				// whatever the status.
				if (("" + response.getStatusLine().getStatusCode()).startsWith("5")
						|| ("" + response.getStatusLine().getStatusCode()).startsWith("4")) {
					if (throwOnError) {
						if (response.getEntity() != null) {
							response.getEntity().consumeContent();
						}
						throw new AppException(context
								.getString(R.string.flvcat_exception_notfound));
					}
				} else if (!("" + response.getStatusLine().getStatusCode()).startsWith("2")) {
					if (throwOnError) {
						if (response.getEntity() != null) {
							response.getEntity().consumeContent();
						}
						throw new AppException(context
								.getString(R.string.flvcat_exception_parsefail));
					}
				}
				
				HttpEntity entity = response.getEntity();
				
				InputStream is = entity==null?null:entity.getContent();
				
				// A response without a body returns null rather than the partly filled videoInfo.
				if (is==null)
					return null;
				
				Xml.parse(is, Xml.Encoding.UTF_8,  document.getContentHandler());
			} catch (MalformedURLException e) {
				if (throwOnError)
					throw new AppException(context
							.getString(R.string.flvcat_exception_notfound));
			} catch (IOException e) {
				if (throwOnError)
					throw new AppException(context
							.getString(R.string.flvcat_exception_notfound));
			} catch (SAXException e) {
				if (throwOnError)
					throw new AppException(context
							.getString(R.string.flvcat_exception_parsefail));
			} catch (Exception e) {
				if (throwOnError)
					throw new AppException(context
							.getString(R.string.flvcat_exception_parsefail));
			}
			// On the non-throwing path a failure still returns this object, so success shows only
			// through its URL list.
			return videoInfo;
		} else
			return null;
	}
	
	public static VideoInfo fetchFlvInfo(Application context,
			PlaySource playSource) throws AppException {
		
		return fetchFlvInfo(context, playSource, true);
	}
	
	public static VideoInfo fetchFlvInfo(String flashUrl, Application context,
			int hd) throws AppException {

		// Wraps the bare URL and quality in a PlaySource and throws on errors.
		PlaySource playSource = new PlaySource();
		playSource.setHd(hd);
		playSource.setUrl(flashUrl);
		
		return fetchFlvInfo(context, playSource, true);
	}
	
	private static String extractSourceCode(String playurl){
		String sourceCode = null;
		try {
			// The first listed suffix that ends the host is cut off, and the label just before it
			// is kept. For example, v.example.com.cn becomes v.example, then example. For
			// example.tv, lastIndexOf returns -1, so the substring starts at 0 and also gives
			// example. A host with no listed suffix yields null.
			URI uri = new URI(playurl);
			for (String s : ".com.cn|.com|.cn|.net|.org|.biz|.info|.cc|.tv".split("\\|")) {// .com.cn 须在 .cn 之前匹配
				if (uri.getHost().endsWith(s)) {
					String temp =  uri.getHost().substring(0, uri.getHost().lastIndexOf(s));
					sourceCode = temp.substring(temp.lastIndexOf(".")+1, temp.length());
					break;
				}
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return sourceCode;
	}
	
	/**
	 * 获取视频播放的真实url
	 * 
	 * @param flashUrl
	 * @param context
	 * @param hd
	 * @return
	 * @throws AppException
	 */
	public static ArrayList<String> fetchFlvUrls(String flashUrl, Application context, int hd) throws AppException {
		
		PlaySource _ps = new PlaySource();
		_ps.setHd(hd);
		_ps.setUrl(flashUrl);
		
		VideoInfo _vi = fetchFlvInfo(context, _ps, true);
		// Returns null when the lookup returns null, otherwise the list inside the VideoInfo.
		return _vi==null?null:_vi.getUrls();
	}
	
	private static VideoInfo fetchFlvInfoWithLib (String playurl, Application context, int hd){
		VideoInfo videoInfo = null;
		try{
			// Loading runs only while no processor is cached; once one exists, later calls go
			// straight to the query.
			if (processor == null) {
				File libDir = context.getDir("kslibs", Context.MODE_WORLD_READABLE);
				// The jar lives in the app's kslibs directory. A non-empty value under
				// KSLIBS_MD5NAME_FLVCAT switches the file name, so abc gives kscat_abc.jar.
				String jarPath = libDir.getAbsolutePath() + "/kscat.jar";
				
				// 判断是否有必要加载jar包
				String _md5name = AppSettings.getDefaultString(context, "KSLIBS_MD5NAME_FLVCAT", "");
				if (_md5name.trim().length()>0){
					jarPath = jarPath.replace("kscat", "kscat_"+_md5name);
				}
				
				// Without the directory or the jar, this returns null and the caller falls back to
				// the server.
				if (!libDir.exists() || !new File(jarPath).exists()){
					return videoInfo;
				}

				// Files accepted by DexFileFilter are deleted from the same directory that the
				// DexClassLoader below uses for its optimized output.
				if (!libLoaded){
					// 删除库目录中过滤出的文件
					File[] flist = libDir.listFiles(new DexFileFilter());
					if (null!=flist && flist.length>0){
						for (int fi=0;fi<flist.length;fi++){
							flist[fi].delete();
						}
					}		
				}
				// 加载库文件
				DexClassLoader dexClassLoader = new DexClassLoader(
						jarPath,
						libDir.getAbsolutePath(), 
						null,
						context.getClassLoader()
				);
				// The class must implement IFlvcatProcessor and have an accessible no-argument
				// constructor. Otherwise the cast or newInstance fails, the error is logged and
				// null is returned.
				Class libProviderClazz = dexClassLoader.loadClass("com.viewtoo.flvcat.adapter.FlvcatProcessorClient");
				Logger.debug(logTag, "libProviderClazz--" + libProviderClazz);
				
				processor = (IFlvcatProcessor) libProviderClazz.newInstance();
				libLoaded = true;
			}
			Logger.debug(logTag, "IFlvcatProcessor--" + processor);
			FlvcatParameter parameter = new FlvcatParameter();
			parameter.setHd(hd);
			parameter.setPageUrl(playurl);
			parameter.setSourceCode(extractSourceCode(playurl));
			
			try{
				// A failure inside the processor is printed and leaves videoInfo null, so the
				// server path is used.
				FlvInfoResult flvinforesult = processor.getFlvInfoList(parameter);
				if (flvinforesult!=null && flvinforesult.getFlvInfoList()!=null && flvinforesult.getFlvInfoList().size()>0){
					List<FlvInfo> flvInfos = flvinforesult.getFlvInfoList();
					ArrayList<String> flvurls = new ArrayList<String>();
					// URLs keep the processor's order, the other fields are copied as they are,
					// and the parse source is marked Local.
					for (int i=0;i<flvInfos.size();i++){
						FlvInfo flvinfo = flvInfos.get(i);
						flvurls.add(flvinfo.getFlvUrl());
						Logger.debug(logTag, "FLVURL = " + flvinfo.getFlvUrl());
					}
					videoInfo = new VideoInfo();
					videoInfo.setFileType(flvinforesult.getFileType());
					videoInfo.setIsRealFilePath(flvinforesult.getIsRealfilepath());
					videoInfo.setUrls(flvurls);
					videoInfo.setRefererType(flvinforesult.getReferer());
					videoInfo.setReferer(playurl);
					videoInfo.setVideoType(flvinforesult.getVideotype());
					videoInfo.setValid(flvinforesult.getValid());
					videoInfo.setParseSource("Local");
					videoInfo.setResultTime(flvinforesult.getResulttime());
					Logger.debug(logTag, "end----耗时-"+flvinforesult.getResulttime());
				}
			}catch(Exception ex){
				ex.printStackTrace();
			} 
			
		}catch (ClassNotFoundException e) {
			Logger.debug(logTag, "ClassNotFountException--jar不存在---");
			e.printStackTrace();
		} catch (InstantiationException e) {
			Logger.debug(logTag, "InstantiationException---");
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Logger.debug(logTag, "IllegalAccessException---");
			e.printStackTrace();
		} catch (Exception e){
			Logger.debug(logTag, "Exception---");
			e.printStackTrace();
		}
		return videoInfo;
	}
}
