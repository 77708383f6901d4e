/*
 * Runs HTTP requests through one shared Apache client and hands each outcome to a response
 * handler. The get and post methods build a request provider and call request on the current
 * thread, while the asynchronous variants do the same work inside an AsyncTask. request asks the
 * provider for the request, executes it, and passes either the response or any exception to the
 * handler. The client and its connection manager are created once by initialize and shared by all
 * calls.
 */
package com.fenvalix.common.http;

import android.os.AsyncTask;

import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

public class HttpAgent implements IHttpAgent {

    private DefaultHttpClient httpClient;
    private HttpContext localContext;

    /**
     * Default setup: HTTP/1.1, a UTF-8 content charset, 30-second connect and read timeouts, stale
     * connection checks, no Expect: 100-continue handshake, plain http on port 80 and https on
     * port 443.
     */
    public HttpAgent() {
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
        HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
        
        HttpConnectionParams.setSoTimeout(params, 30 * 1000);
        HttpConnectionParams.setStaleCheckingEnabled(params, true);
        HttpProtocolParams.setUseExpectContinue(params, false);
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        initialize(params, schemeRegistry);
    }

    public HttpAgent(HttpParams params, SchemeRegistry schemeRegistry) {
        initialize(params, schemeRegistry);
    }

    private void initialize(HttpParams httpParams, SchemeRegistry schemeRegistry) {
        // A thread-safe connection manager lets the single client serve requests from several
        // AsyncTasks at once.
        ClientConnectionManager cm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
        httpClient = new DefaultHttpClient(cm, httpParams);

        HttpParams params = httpClient.getParams();
        // Cookies are handled under the RFC 2109 policy set on the client parameters.
        params.setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.RFC_2109);
        CookieStore cookieStore = new BasicCookieStore();

        localContext = new BasicHttpContext();
        localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

    }

    public void asynchronousGet(final String uri, final Map<String, String> headers, final Map<String, String> parameters,
                                final IResponseHandler responseHandler) {
        asynchronousRequest(new GenericHttpGetRequestProvider(uri, headers, parameters), responseHandler);

    }

    public void asynchronousPost(final String uri, final Map<String, String> headers, final Map<String, String> parameters,
                                 final IResponseHandler responseHandler) {
        asynchronousRequest(new GenericHttpPostRequestProvider(uri, headers, parameters), responseHandler);
    }


    /**
     * The handler runs on the AsyncTask background thread, not on the caller's thread, so wrap it
     * in UiThreadExecutionResponseHandlerWrapper when it touches the UI.
     */
    public void asynchronousRequest(final IRequestProvider requestProvider, final IResponseHandler responseHandler) {
        new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... params) {
                request(requestProvider, responseHandler);
                return null;
            }
        }.execute();
    }

    public void get(final String uri, final Map<String, String> headers, final Map<String, String> parameters,
                             final IResponseHandler responseHandler) {
         request(new GenericHttpGetRequestProvider(uri, headers, parameters), responseHandler);
    }

    public void post(String uri, final Map<String, String> headers, Map<String, String> parameters, final IResponseHandler responseHandler) {
         request(new GenericHttpPostRequestProvider(uri, headers, parameters), responseHandler);
    }

     public void request(final IRequestProvider requestProvider, final IResponseHandler responseHandler) {
         // generateRequest runs outside the try, so an exception while building the request
         // reaches the caller instead of the handler.
         HttpUriRequest httpRequest = requestProvider.generateRequest();

         try {
             HttpResponse httpResponse = httpClient.execute(httpRequest);

             // An exception thrown by onReponse itself is also caught below and handed to
             // onException, so the handler can receive both calls for one request.
             responseHandler.onReponse(httpResponse);
         } catch (Exception  e) {
             responseHandler.onException(e);
         }
     }


}
