package com.fenvalix.common.http;

import org.apache.http.client.methods.HttpUriRequest;

public interface IRequestProvider {

    HttpUriRequest generateRequest();
}
