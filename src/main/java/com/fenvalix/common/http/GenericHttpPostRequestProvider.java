/*
 * Builds an HTTP POST request from a URI, a header map, a parameter map and an optional raw body
 * string. Without a body, the parameters are sent as a UTF-8 url-encoded form. With a body, the
 * body string becomes the entity and any parameters move into the URL query string. A default
 * Accept-Encoding header is added before all headers are copied onto the request.
 */
package com.fenvalix.common.http;

import com.fenvalix.common.logging.Logger;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

public class GenericHttpPostRequestProvider implements IRequestProvider {

    private final String uri;
    private final Map<String, String> headers;
    private final Map<String, String> parameters;
    private final String requestBody;


    public GenericHttpPostRequestProvider(String uri, Map<String, String> headers, Map<String, String> parameters) {
        if (!uri.contains("://")) uri = "http://" + uri;
        this.uri = uri;
        this.headers = headers;
        this.parameters = parameters;
        this.requestBody = null;
    }

    public GenericHttpPostRequestProvider(String uri, Map<String, String> headers, Map<String, String> parameters, String requestBody) {
        if (!uri.contains("://")) uri = "http://" + uri;
        this.uri = uri;
        this.headers = headers;
        this.parameters = parameters;
        this.requestBody = requestBody;
    }

    public HttpUriRequest generateRequest() {
        List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }

        // Parameters a=1 and b=2 with a body give "?a=1&b=2", in the map's iteration order;
        // without a body, or with no parameters, the suffix is empty.
        String postParameters = parameters.isEmpty() || requestBody == null ? "" : "?" + URLEncodedUtils.format(nameValuePairs, "UTF-8");

        HttpPost httpost = new HttpPost(uri + postParameters);

        // The default is written into the caller's headers map, so that map must be mutable and
        // keeps the added entry afterwards.
        if (!headers.containsKey("Accept-Encoding")) {
            headers.put("Accept-Encoding", "gzip/deflate");
        }

        for (Map.Entry<String, String> entry : headers.entrySet()) {
            httpost.setHeader(entry.getKey(), entry.getValue());
        }



        if (requestBody == null) {
            try {
                httpost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Logger.logSevere(e);
                throw new RuntimeException(e);
            }
        } else {
            try {
                httpost.setEntity(new StringEntity(requestBody));
            } catch (UnsupportedEncodingException e) {
                Logger.logSevere(e);
                throw new RuntimeException(e);
            }
        }

        return httpost;
    }
}
