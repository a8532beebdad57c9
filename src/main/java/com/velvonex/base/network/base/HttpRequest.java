/*
 * Gives callers a fluent builder for one POST request: Context, URL, optional code and validation
 * headers, and a params map. execute copies these into a RequestContent and hands it to the
 * Requester singleton, which queues a RequestTask on the Dispatcher. The callback later runs from
 * RequestTask.onPostExecute.
 */
package com.velvonex.base.network.base;

import android.content.Context;

import com.velvonex.base.exception.VelvonexRuntimeException;

import java.util.Map;

public class HttpRequest {

    /**
     * A builder is not reset by execute. Calling execute again sends the same settings as a new
     * request.
     */
    public static class HttpRequestBuilder {
        private String mUrl;
        private Context mContext;
        /**
         * Defaults to an empty string, not null. RequestTask sends the Code and Validation headers
         * only when both values are non-empty, so empty means "not set".
         */
        private String mCodeHeader = "";
        private String mValidationHeader = "";
        private Map<String, Object> mParams;

        public HttpRequestBuilder addContext(Context context) {
            mContext = context;
            return this;
        }

        public HttpRequestBuilder addUrl(String url) {
            mUrl = url;
            return this;
        }

        public HttpRequestBuilder addCodeHeader(String code) {
            mCodeHeader = code;
            return this;
        }

        public HttpRequestBuilder addValidationHeader(String validation) {
            mValidationHeader = validation;
            return this;
        }

        public HttpRequestBuilder addParams(Map<String, Object> params) {
            mParams = params;
            return this;
        }

        /**
         * Context, URL and params are required and throw VelvonexRuntimeException if missing. An
         * empty params map is still accepted.
         */
        public void execute(CallBack callBack) {
            if (mContext == null) {
                throw new VelvonexRuntimeException("context is null");
            }
            if (mUrl == null) {
                throw new VelvonexRuntimeException("url is null");
            }
            if (mParams == null) {
                throw new VelvonexRuntimeException("params is null");
            }
            RequestContent requestContent = new RequestContent
                    .RequestContentBuilder()
                    .addContext(mContext)
                    .requestUrl(mUrl)
                    .addCodeHeader(mCodeHeader)
                    .addValidationHeader(mValidationHeader)
                    .addParams(mParams)
                    .build();

            // Returns at once. The network call runs on the dispatcher's pool, and the outcome
            // arrives through callBack. A null callBack is allowed and simply drops the result.
            Requester.getInstance().sendRequest(mContext, requestContent, callBack);
        }
    }
}
