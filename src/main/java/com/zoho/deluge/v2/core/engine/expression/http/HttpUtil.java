/*
 * Lookup table from file extension to MIME type, filled once when the class loads.
 * HttpRequest.setBody(DelugeFile) uses it to choose a content-type header for a file body.
 */
package com.zoho.deluge.v2.core.engine.expression.http;

import java.util.HashMap;
import java.util.Map;

public class HttpUtil {
	/**
	 * Keys are lowercase extensions without a dot; the values are sent as the request's
	 * content-type header.
	 */
	public static final Map<String,String> EXTENSION_VS_CONTENT_TYPE;
	static
	{
		// A plain HashMap is used, so lookups rely on the exact key string; insertion order has no
		// effect.
		EXTENSION_VS_CONTENT_TYPE = new HashMap<>();
		EXTENSION_VS_CONTENT_TYPE.put("aac" ,"audio/aac");
		EXTENSION_VS_CONTENT_TYPE.put("abw" ,"application/x-abiword");
		EXTENSION_VS_CONTENT_TYPE.put("apng" ,"image/apng");
		EXTENSION_VS_CONTENT_TYPE.put("arc" ,"application/x-freearc");
		EXTENSION_VS_CONTENT_TYPE.put("avif" ,"image/avif");
		EXTENSION_VS_CONTENT_TYPE.put("avi" ,"video/x-msvideo");
		EXTENSION_VS_CONTENT_TYPE.put("azw" ,"application/vnd.amazon.ebook");
		EXTENSION_VS_CONTENT_TYPE.put("bin" ,"application/octet-stream");
		EXTENSION_VS_CONTENT_TYPE.put("bmp" ,"image/bmp");
		EXTENSION_VS_CONTENT_TYPE.put("bz" ,"application/x-bzip");
		EXTENSION_VS_CONTENT_TYPE.put("bz2" ,"application/x-bzip2");
		EXTENSION_VS_CONTENT_TYPE.put("cda" ,"application/x-cdf");
		EXTENSION_VS_CONTENT_TYPE.put("csh" ,"application/x-csh");
		EXTENSION_VS_CONTENT_TYPE.put("css" ,"text/css");
		EXTENSION_VS_CONTENT_TYPE.put("csv" ,"text/csv");
		EXTENSION_VS_CONTENT_TYPE.put("doc" ,"application/msword");
		EXTENSION_VS_CONTENT_TYPE.put("docx" ,"application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		EXTENSION_VS_CONTENT_TYPE.put("eot" ,"application/vnd.ms-fontobject");
		EXTENSION_VS_CONTENT_TYPE.put("epub" ,"application/epub+zip");
		EXTENSION_VS_CONTENT_TYPE.put("gz" ,"application/gzip");
		EXTENSION_VS_CONTENT_TYPE.put("gif" ,"image/gif");
		// "htm" and "html" share one type, so either extension gives the same header.
		EXTENSION_VS_CONTENT_TYPE.put("htm" ,"text/html");
		EXTENSION_VS_CONTENT_TYPE.put("html" ,"text/html");
		EXTENSION_VS_CONTENT_TYPE.put("ico" ,"image/vnd.microsoft.icon");
		EXTENSION_VS_CONTENT_TYPE.put("ics" ,"text/calendar");
		EXTENSION_VS_CONTENT_TYPE.put("jar" ,"application/java-archive");
		EXTENSION_VS_CONTENT_TYPE.put("jpeg" ,"image/jpeg");
		// "jpg" and "jpeg" are both listed because each spelling is a separate key.
		EXTENSION_VS_CONTENT_TYPE.put("jpg" ,"image/jpeg");
		EXTENSION_VS_CONTENT_TYPE.put("js" ,"text/javascript");
		EXTENSION_VS_CONTENT_TYPE.put("json" ,"application/json");
		EXTENSION_VS_CONTENT_TYPE.put("jsonld" ,"application/ld+json");
		// This value holds two types joined by ", ", and the whole string becomes the header value
		// unchanged.
		EXTENSION_VS_CONTENT_TYPE.put("mid" ,"audio/midi, audio/x-midi");
		EXTENSION_VS_CONTENT_TYPE.put("midi" ,"audio/midi, audio/x-midi");
		// "mjs" and "js" share one type.
		EXTENSION_VS_CONTENT_TYPE.put("mjs" ,"text/javascript");
		EXTENSION_VS_CONTENT_TYPE.put("mp3" ,"audio/mpeg");
		EXTENSION_VS_CONTENT_TYPE.put("mp4" ,"video/mp4");
		EXTENSION_VS_CONTENT_TYPE.put("mpeg" ,"video/mpeg");
		EXTENSION_VS_CONTENT_TYPE.put("mpkg" ,"application/vnd.apple.installer+xml");
		EXTENSION_VS_CONTENT_TYPE.put("odp" ,"application/vnd.oasis.opendocument.presentation");
		EXTENSION_VS_CONTENT_TYPE.put("ods" ,"application/vnd.oasis.opendocument.spreadsheet");
		EXTENSION_VS_CONTENT_TYPE.put("odt" ,"application/vnd.oasis.opendocument.text");
		// "oga" and "opus" share one type.
		EXTENSION_VS_CONTENT_TYPE.put("oga" ,"audio/ogg");
		EXTENSION_VS_CONTENT_TYPE.put("ogv" ,"video/ogg");
		EXTENSION_VS_CONTENT_TYPE.put("ogx" ,"application/ogg");
		EXTENSION_VS_CONTENT_TYPE.put("opus" ,"audio/ogg");
		EXTENSION_VS_CONTENT_TYPE.put("otf" ,"font/otf");
		EXTENSION_VS_CONTENT_TYPE.put("png" ,"image/png");
		EXTENSION_VS_CONTENT_TYPE.put("pdf" ,"application/pdf");
		EXTENSION_VS_CONTENT_TYPE.put("php" ,"application/x-httpd-php");
		EXTENSION_VS_CONTENT_TYPE.put("ppt" ,"application/vnd.ms-powerpoint");
		EXTENSION_VS_CONTENT_TYPE.put("pptx" ,"application/vnd.openxmlformats-officedocument.presentationml.presentation");
		EXTENSION_VS_CONTENT_TYPE.put("rar" ,"application/vnd.rar");
		EXTENSION_VS_CONTENT_TYPE.put("rtf" ,"application/rtf");
		EXTENSION_VS_CONTENT_TYPE.put("sh" ,"application/x-sh");
		EXTENSION_VS_CONTENT_TYPE.put("svg" ,"image/svg+xml");
		EXTENSION_VS_CONTENT_TYPE.put("tar" ,"application/x-tar");
		// "tif" and "tiff" are both listed because each spelling is a separate key.
		EXTENSION_VS_CONTENT_TYPE.put("tif" ,"image/tiff");
		EXTENSION_VS_CONTENT_TYPE.put("tiff" ,"image/tiff");
		// "ts" maps to a video stream type.
		EXTENSION_VS_CONTENT_TYPE.put("ts" ,"video/mp2t");
		EXTENSION_VS_CONTENT_TYPE.put("ttf" ,"font/ttf");
		EXTENSION_VS_CONTENT_TYPE.put("txt" ,"text/plain");
		EXTENSION_VS_CONTENT_TYPE.put("vsd" ,"application/vnd.visio");
		EXTENSION_VS_CONTENT_TYPE.put("wav" ,"audio/wav");
		EXTENSION_VS_CONTENT_TYPE.put("weba" ,"audio/webm");
		EXTENSION_VS_CONTENT_TYPE.put("webm" ,"video/webm");
		EXTENSION_VS_CONTENT_TYPE.put("webp" ,"image/webp");
		EXTENSION_VS_CONTENT_TYPE.put("woff" ,"font/woff");
		EXTENSION_VS_CONTENT_TYPE.put("woff2" ,"font/woff2");
		EXTENSION_VS_CONTENT_TYPE.put("xhtml" ,"application/xhtml+xml");
		EXTENSION_VS_CONTENT_TYPE.put("xls" ,"application/vnd.ms-excel");
		EXTENSION_VS_CONTENT_TYPE.put("xlsx" ,"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		EXTENSION_VS_CONTENT_TYPE.put("xml" ,"application/xml");
		EXTENSION_VS_CONTENT_TYPE.put("xul" ,"application/vnd.mozilla.xul+xml");
		EXTENSION_VS_CONTENT_TYPE.put("zip" ,"application/zip");
		// A key that starts with a digit is still an ordinary string key.
		EXTENSION_VS_CONTENT_TYPE.put("7z" ,"application/x-7z-compressed");
		
	}
	
	/**
	 * The match is exact and case-sensitive: "png" gives image/png, but "PNG" or ".png" give null.
	 * A null extension also gives null, because HashMap accepts a null key lookup. A null result
	 * means HttpRequest adds no content-type header.
	 */
	public static String getContentTypeForExtension(String extension) {
		return EXTENSION_VS_CONTENT_TYPE.get(extension);
	}
}
