/*
 * Turns an HTTP response into a string and routes it by status. The final onReponse reads the
 * whole body, decompressing it when the Content-Encoding is gzip. It then calls processResponse
 * with the text for 2xx codes, or processError with just the code otherwise. Subclasses supply
 * those two callbacks.
 */
package com.fenvalix.common.http;

import com.fenvalix.common.file.InputStreamConverter;
import com.fenvalix.common.logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public abstract class StringResponseHandlerTemplate implements IResponseHandler {


    /**
     * Determines whether the status code denotes the response with expected content
     *
     * @param statusCode Given status code
     * @return true for a 2xx status code
     */
    private boolean isSuccessStatusCode(int statusCode) {
        return statusCode >= 200 && statusCode < 300;
    }


    public final void onReponse(HttpResponse response) {
        int statusCode = response.getStatusLine().getStatusCode();

        Header contentLengthHeader = response.getFirstHeader("Content-Length");
        Header contentEncodingHeader = response.getFirstHeader("Content-Encoding");

        String contentLength = contentLengthHeader != null ? contentLengthHeader.getValue() : "UNKNOWN";
        String contentEncoding = contentEncodingHeader != null ? contentEncodingHeader.getValue() : "UNKNOWN";

        // Only the exact value "gzip" triggers decompression; a missing header becomes "UNKNOWN",
        // and the body is then read as it is.
        boolean gzipped = contentEncoding.equals("gzip");

        Logger.logDebug("Response status code: " + statusCode + " Content length: " + contentLength + " Encoding: " + contentEncoding);

        // A response without a body, such as 204, is processed with "".
        String result = "";
        try {
            if (response.getEntity() != null) {
                InputStream is = response.getEntity().getContent();
                result = InputStreamConverter.convertStreamToString(gzipped ? new GZIPInputStream(is) : is);
            }

            Logger.logDebug("Response string length: " + result.length());


        } catch (IOException e) {
            // A failed read goes to onException alone.
            onException(e);
            // Returning here means neither processResponse nor processError runs for this
            // response.
            return;
        }

        if (isSuccessStatusCode(statusCode)) {
            processResponse(result, statusCode);
        } else {
            // A 404, for example, calls processError(404); the body read above is not passed on.
            processError(statusCode);
        }
    }

    protected abstract void processResponse(String responseText, int statusCode);

    protected abstract void processError(int statusCode);

}
