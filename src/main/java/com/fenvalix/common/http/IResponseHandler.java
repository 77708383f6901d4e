package com.fenvalix.common.http;

import org.apache.http.HttpResponse;

public interface IResponseHandler {

    void onReponse(HttpResponse response);

    void onException(Exception e);
}
