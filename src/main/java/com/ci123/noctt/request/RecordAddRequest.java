/*
 * Sends a POST to the base request's url and parses the JSON reply into RecordAddBean. By default
 * the body is the URL-encoded postParameters. When setFiles has stored at least one file and
 * setParams a list, loadDataFromNetwork swaps that body for multipart form data. That data holds
 * one part per file and one per key/value pair, so both setters must run before the request
 * executes.
 */
package com.ci123.noctt.request;

import android.util.Log;

import com.ci123.noctt.bean.RecordAddBean;
import com.ci123.noctt.bean.model.ParamModel;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpContent;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.MultipartContent;
import com.google.api.client.http.UrlEncodedContent;
import com.google.api.client.json.jackson2.JacksonFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecordAddRequest extends BaseSpiceRequest<RecordAddBean> {

	private final String TAG="record_add_request";
	private List<ParamModel> params;
	private ArrayList<File> files;
	
	public RecordAddRequest() {
		super(RecordAddBean.class);
	}

	/**
	 * Turns each path into a File in list order. An empty list leaves files null, so the request
	 * keeps its URL-encoded body.
	 */
	public void setFiles(List<String> pics) {
		if (pics.size()>0 ) {
			files = new ArrayList<File>();
			for (int i = 0; i < pics.size(); i++) {
				File file = new File(pics.get(i));
				files.add(file);
			}
		}
	}

	public void setParams(List<ParamModel> params) {
		this.params = params;
	}

	@Override
	public RecordAddBean loadDataFromNetwork() throws Exception {
		GenericUrl genericUrl = new GenericUrl(url);
		HttpContent content = new UrlEncodedContent(postParameters);
		HttpRequest request = buildPostRequest(genericUrl, content);
		// Multipart is used only when both lists are set; files without params, or params without
		// files, sends the URL-encoded body.
		if (files!=null && params!=null) {
			MultipartFormDataContent multipartContent = new MultipartFormDataContent();
			for (int i = 0; i < files.size(); i++) {
				 FileContent filecContent = new FileContent(
		                 "application/octet-stream", files.get(i));
		        MultipartContent.Part part1 = new MultipartContent.Part(
		                filecContent);
				// File parts are named with a one-based index, so two files go out as photo1 and
				// photo2, each with its own file name.
				multipartContent.addPart(part1, "photo"+(i+1), files.get(i).getName());
			}
			for (int i = 0; i < params.size(); i++) {
				Log.d(TAG, "param-"+i+":"+params.get(i).key+"-"+params.get(i).value);
				HttpContent part2c = ByteArrayContent.fromString(null, params.get(i).value);
				MultipartContent.Part part2 = new MultipartContent.Part(part2c);
				// Field parts pass a null filename, unlike the file parts above.
				multipartContent.addPart(part2, params.get(i).key, null);
			}
			request.setContent(multipartContent);
		}
		// The JSON reply is parsed with Jackson into the type from getResultType.
		request.setParser(new JacksonFactory().createJsonObjectParser());
		return request.execute().parseAs(getResultType());
	}
	
}
