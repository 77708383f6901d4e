package com.fenvalix.common.http;

import java.util.Map;

public interface IHttpAgent {

    void asynchronousGet(String uri, Map<String, String> headers, Map<String, String> parameters, IResponseHandler responseHandler);

    void asynchronousPost(String uri, Map<String, String> headers, Map<String, String> parameters, IResponseHandler responseHandler);

    void asynchronousRequest(IRequestProvider requestProvider, IResponseHandler responseHandler);

    void get(String uri, Map<String, String> headers, Map<String, String> parameters, IResponseHandler responseHandler);

    void post(String uri, Map<String, String> headers, Map<String, String> parameters, IResponseHandler responseHandler);

    void request(IRequestProvider requestProvider, IResponseHandler responseHandler);
}
