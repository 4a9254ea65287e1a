package com.ci123.noctt.request;

import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpMediaType;
import com.google.api.client.http.MultipartContent;

/**
 * A multipart/form-data body: each part is a form field under its name, a file part also names
 * its file.
 */
public class MultipartFormDataContent extends MultipartContent {

	public MultipartFormDataContent() {
		setMediaType(new HttpMediaType("multipart/form-data").setParameter("boundary", getBoundary()));
	}

	/**
	 * Adds part as the field name; fileName is null for a plain field.
	 */
	public MultipartFormDataContent addPart(MultipartContent.Part part, String name, String fileName) {
		String disposition = "form-data; name=\"" + name + "\"";
		if (fileName != null) {
			disposition += "; filename=\"" + fileName + "\"";
		}
		part.setHeaders(new HttpHeaders().setAcceptEncoding(null).set("Content-Disposition", disposition));
		addPart(part);
		return this;
	}
}
