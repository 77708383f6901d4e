package com.fenvalix.common.http;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Builds a GET with the parameters URL-encoded (UTF-8) into the query string.
 */
public class GenericHttpGetRequestProvider implements IRequestProvider {

    private final String uri;
    private final Map<String, String> headers;
    private final Map<String, String> parameters;

    public GenericHttpGetRequestProvider(String uri, Map<String, String> headers, Map<String, String> parameters) {
        if (!uri.contains("://")) uri = "http://" + uri;
        this.uri = uri;
        this.headers = headers;
        this.parameters = parameters;
    }

    public HttpUriRequest generateRequest() {
        List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        // A uri that already has a query gets the parameters appended with '&'.
        String query = parameters.isEmpty() ? "" : (uri.contains("?") ? "&" : "?") + URLEncodedUtils.format(nameValuePairs, "UTF-8");

        HttpGet httpGet = new HttpGet(uri + query);

        // Same default as the POST provider, but set on the request only; the caller's map is
        // left as it is.
        if (!headers.containsKey("Accept-Encoding")) {
            httpGet.setHeader("Accept-Encoding", "gzip/deflate");
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            httpGet.setHeader(entry.getKey(), entry.getValue());
        }
        return httpGet;
    }
}
