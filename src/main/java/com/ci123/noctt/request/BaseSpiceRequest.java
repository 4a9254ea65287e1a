package com.ci123.noctt.request;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpContent;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.UrlEncodedContent;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;

import java.io.IOException;
import java.util.Map;

/**
 * A request to the app's server run by the SpiceManager: a GET of url when postParameters is null,
 * else a POST of postParameters as a url-encoded form. The JSON answer is parsed into the @Key
 * fields of the result type given to the constructor; a String result is the body as it came.
 */
public abstract class BaseSpiceRequest<T> extends GoogleHttpClientSpiceRequest<T> {

	protected String url;
	protected Map<String, String> postParameters;

	public BaseSpiceRequest(Class<T> clazz) {
		super(clazz);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setPostParameters(Map<String, String> postParameters) {
		this.postParameters = postParameters;
	}

	protected HttpRequest buildPostRequest(GenericUrl genericUrl, HttpContent content) throws IOException {
		return getHttpRequestFactory().buildPostRequest(genericUrl, content);
	}

	@Override
	public T loadDataFromNetwork() throws Exception {
		GenericUrl genericUrl = new GenericUrl(url);
		HttpRequest request;
		if (postParameters == null) {
			request = getHttpRequestFactory().buildGetRequest(genericUrl);
		} else {
			request = buildPostRequest(genericUrl, new UrlEncodedContent(postParameters));
		}
		request.setParser(new JacksonFactory().createJsonObjectParser());
		HttpResponse response = request.execute();
		if (getResultType() == String.class) {
			return getResultType().cast(response.parseAsString());
		}
		return response.parseAs(getResultType());
	}
}
