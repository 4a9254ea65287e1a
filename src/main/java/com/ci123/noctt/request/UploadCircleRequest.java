/*
 * Sends a request and parses its JSON response into an UploadCircleBean. With no post parameters
 * it sends a GET. Otherwise it sends a URL-encoded POST, which becomes a multipart body carrying
 * the file and the encoded parameters when setFile was given a file. The caller must set the file,
 * parameters and url before the spice manager runs loadDataFromNetwork, because all three are read
 * only there.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.UploadCircleBean;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpContent;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.MultipartContent;
import com.google.api.client.http.UrlEncodedContent;
import com.google.api.client.json.jackson2.JacksonFactory;

import java.io.File;

public class UploadCircleRequest extends BaseSpiceRequest<UploadCircleBean> {
	File file;
    public UploadCircleRequest() {
		super(UploadCircleBean.class);
	}
	
	public void setFile(File file) {
        this.file = file;
    }
	
    @Override
    public UploadCircleBean loadDataFromNetwork() throws Exception {
		GenericUrl genericUrl = new GenericUrl(url);
		HttpRequest request = null;
		// Without post parameters the request is a plain GET, so a file set through setFile is
		// never sent.
		if (postParameters == null) {
			request = getHttpRequestFactory().buildGetRequest(genericUrl);
		} else {
			HttpContent content = new UrlEncodedContent(postParameters);
			request = buildPostRequest(genericUrl, content);
            // A null file keeps the URL-encoded body built just above.
            if(file != null){
                HttpContent formBodyPart = new FileContent("application/octet-stream", file);
                UrlEncodedContent dataContent = new UrlEncodedContent(postParameters);
                MultipartFormDataContent multipartFormDataContent = new MultipartFormDataContent();
                // The file goes under part name Img with its own file name, and the same
                // parameters are encoded again as the data part. This multipart body replaces the
                // URL-encoded content the POST was built with.
                multipartFormDataContent.addPart(new MultipartContent.Part(formBodyPart), "Img", file.getName());
                multipartFormDataContent.addPart(new MultipartContent.Part(dataContent), "data", null);
                request.setContent(multipartFormDataContent);
            }
		}
		request.setParser(new JacksonFactory().createJsonObjectParser());
		HttpResponse response = request.execute();
		Class<UploadCircleBean> clazz = getResultType();
		return response.parseAs(clazz);
	}
	

}
