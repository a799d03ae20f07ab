/*
 * Sends an HttpRequest through Apache HttpClient and turns the answer into an HttpResponse holding
 * a status, a typed value and a header map. initiateRequest builds a request for whatever method
 * name was given, then adds the URL with authentication query parameters, the headers and the
 * body, in that order. It runs the request on a fresh client and buffers the entity so the body
 * can still be read after the client closes. getResponse picks the value type from the
 * Content-Type header: JSON becomes a TSCollection, image, audio, video or other application types
 * become a DelugeFile named from Content-Disposition, and anything else becomes DelugeText.
 */
package com.zoho.deluge.v2.core.engine.expression.http;

import com.zoho.deluge.v2.core.engine.expression.http.authentication.Authentication;
import com.zoho.deluge.v2.core.exception.ExpressionException;
import com.zoho.deluge.v2.core.object.DelugeFile;
import com.zoho.deluge.v2.core.object.DelugeText;
import com.zoho.deluge.v2.core.object.collection.TSCollection;
import com.zoho.deluge.v2.core.object.collection.TSException;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class ApacheHttpEngine extends HttpEngine{
	/**
	 * Lets any method string, such as "PATCH" or a custom verb, be sent with a body, because
	 * getMethod returns exactly the string passed to the constructor.
	 */
	private static class InternalHttpRequestBase extends HttpEntityEnclosingRequestBase {
		public final String method;

		public InternalHttpRequestBase(String method) {
	        super();
	        this.method = method;
	    }
		
		@Override
	    public String getMethod() {
	        return this.method;
	    }
	}

	@Override
	public HttpResponse getResponse(HttpRequest request) throws IOException
	{		
		// The cast holds because initiateRequest in this class returns the CloseableHttpResponse
		// from client.execute, with its entity already buffered.
		CloseableHttpResponse coreResponse = (CloseableHttpResponse) initiateRequest(request);			
		try
		{
			int status = coreResponse.getStatusLine().getStatusCode();
			Object value = null;
			// With no entity the value stays null. With an entity that has no Content-Type header,
			// the value also stays null and the body is never read.
			if(coreResponse.getEntity()!=null)
			{
				Header contentTypeHeader = coreResponse.getEntity().getContentType();
				if(contentTypeHeader!=null)
				{
					String contentTypeValue = contentTypeHeader.getValue();
					// JSON is tested first because "application/json" also contains "application"
					// and would otherwise be taken as a file. Since contains is used,
					// "application/json; charset=UTF-8" matches too.
					if(contentTypeValue.contains(ContentType.APPLICATION_JSON.getMimeType()))
					{
						try {
							value = new TSCollection(EntityUtils.toString(coreResponse.getEntity()));
						} catch (TSException ex) {
							throw new ExpressionException(ExpressionException.Type.ERROR_DURING_OPERATION);
						}
					}
					else if(contentTypeValue.contains("image")||contentTypeValue.contains("audio")||contentTypeValue.contains("video")||contentTypeValue.contains("application"))
					{
						Header contentDisposition = coreResponse.getFirstHeader("Content-Disposition");
						String fileName = null;
						if(contentDisposition!=null)
						{
							// Each ";" part is trimmed and tested, and a later filename= part
							// overwrites an earlier one. Example: attachment;
							// filename="report.pdf" splits into "attachment" and
							// filename="report.pdf", which gives report.pdf once the quotes are
							// removed.
							for(String eachContentDisposition : contentDisposition.getValue().split(";"))
							{
								String trimmedContentDisposition = eachContentDisposition.trim();
								if(trimmedContentDisposition.startsWith("filename="))
								{
									fileName = trimmedContentDisposition.substring("filename=".length());
									// The length check keeps a lone quote character from being cut
									// by substring(1, 0), which would throw.
									if(fileName.length()>1&&fileName.startsWith("\"")&&fileName.endsWith("\""))
									{
										fileName = fileName.substring(1,fileName.length()-1);
									}
								}
							}
						}
						// A file is always produced for these types, named "untitled" when no
						// filename part was found.
						value = new DelugeFile(fileName!=null?fileName:"untitled",EntityUtils.toByteArray(coreResponse.getEntity()));
					}
					else
						value = new DelugeText(EntityUtils.toString(coreResponse.getEntity()));
				}
			}
			Header[] headerObj = coreResponse.getAllHeaders();
			Map<String,String> headers = new HashMap<>();
			// Repeated header names are joined with ", " in the order they arrive, so two
			// Set-Cookie headers a and b become "a, b". Names are compared case-sensitively.
			for(Header h : headerObj) {				
				if(headers.containsKey(h.getName()))
					headers.put(h.getName(), headers.get(h.getName())+", "+h.getValue());
				else
					headers.put(h.getName(), h.getValue());
			}			
			return new HttpResponse(status,value,headers);
			
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		} finally {
			// Runs on success and on every exception, so the response is closed whichever branch
			// ends the method.
			coreResponse.close();
		}		
	}
	
	private void addURL(InternalHttpRequestBase coreRequest, HttpRequest request, Authentication auth)
	{		
		// Starts from the request's built URI, so parameters added through HttpRequest.addParams
		// are kept, and authentication parameters are appended after them.
		URIBuilder builder = new URIBuilder(request.getURI());
		if(auth != null) {
			Map<String,String> authQueryParams = auth.getQueryParams();
			for(Map.Entry<String,String> eachAQP : authQueryParams.entrySet())
			{
				builder.addParameter(eachAQP.getKey(), eachAQP.getValue());
			}
		}
		try {
			coreRequest.setURI(builder.build());
		} catch (URISyntaxException ex) {
			throw new RuntimeException();
		}
	}
	
	private void addHeaders(InternalHttpRequestBase coreRequest, HttpRequest request, Authentication auth)
	{
		for(Map.Entry<String,String> eachHeader : request.headers.entrySet()) {
			// User headers whose lowercased name is in excludeHeaders are dropped (by default
			// "user-agent"), so the default set below is not overridden by the caller.
			if(!excludeHeaders.contains(eachHeader.getKey().toLowerCase())) {
				coreRequest.addHeader(eachHeader.getKey(), eachHeader.getValue());
			}
		}
		if(auth!=null) {
			Map<String,String> authHeaderParams = auth.getHeaderParams();
			for(Map.Entry<String,String> eachAHP : authHeaderParams.entrySet())
			{
				// addHeader appends, so if authentication and the caller give the same name, both
				// headers are sent.
				coreRequest.addHeader(eachAHP.getKey(), eachAHP.getValue());
			}
		}
		for(Map.Entry<String,String> eachDefaultHeader : defaultHeaders.entrySet()) {
			// A default is added only when no header of that name is present; HttpClient compares
			// header names ignoring case. With user-agent excluded above, "Deluge" is sent unless
			// authentication supplies its own User-Agent.
			if(!coreRequest.containsHeader(eachDefaultHeader.getKey())) {
				coreRequest.addHeader(eachDefaultHeader.getKey(), eachDefaultHeader.getValue());								
			}
		}
	}
	
	private void addBody(InternalHttpRequestBase coreRequest, HttpRequest request, Authentication auth)
	{
		// Only one body kind is used, in this priority: form data, then raw text, then binary.
		// Form values go through String.valueOf, so a null value is sent as "null".
		if(request.formData!=null)
		{
			List<NameValuePair> form = new ArrayList<>();
			for(Map.Entry<String,Object> eachData : request.formData.entrySet()) {
				form.add(new BasicNameValuePair(eachData.getKey(), String.valueOf(eachData.getValue())));
			}
			// Encoded as UTF-8 form data; for example {a: "x y"} becomes a=x+y.
			coreRequest.setEntity(new UrlEncodedFormEntity(form, StandardCharsets.UTF_8));
		}
		else if(request.raw!=null)
		{
			coreRequest.setEntity(new StringEntity(request.raw, StandardCharsets.UTF_8));
		}
		else if(request.binary!=null)
		{
			coreRequest.setEntity(new ByteArrayEntity(request.binary.getByte()));
		}
	}

	@Override
	protected Object initiateRequest(HttpRequest request) {
		// Authentication is resolved first because both the URL step and the header step read it.
		Authentication auth = getAuthentication(request);
		InternalHttpRequestBase coreRequest = new InternalHttpRequestBase(request.method);
		addURL(coreRequest, request, auth);
		addHeaders(coreRequest, request, auth);
		addBody(coreRequest, request, auth);
		// try-with-resources closes the client once this block ends, whether it returns or throws.
		try(CloseableHttpClient client = HttpClients.createDefault()){
			CloseableHttpResponse coreResponse = client.execute(coreRequest);
			// The answer is read before the client closes, which also closes its connection.
			if(coreResponse.getEntity() != null) {
				// BufferedHttpEntity reads a non-repeatable body fully into memory, so getResponse
				// can still read it after the client is closed.
				coreResponse.setEntity(new BufferedHttpEntity(coreResponse.getEntity()));
			}
			return coreResponse;
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}

	@Override
	protected Authentication getAuthentication(HttpRequest request) {
		// A request that names no authentication goes out without one.
		if(request.getAuthenticationName() == null) {
			return null;
		}
		// Any request that names an authentication fails here, before a request object is built.
		throw new RuntimeException("Authentication Does not Exist");
	}

}
