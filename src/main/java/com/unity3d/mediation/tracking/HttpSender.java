package com.unity3d.mediation.tracking;

import okhttp3.Response;

/**
 * Abstraction over the HTTP transport so tracking code does not depend directly on OkHttp.
 */
public interface HttpSender {

    /**
     * Callback interface for handling asynchronous responses.
     */
    interface Callback {
        /**
         * Receives both transport errors and rejected-input errors such as a missing URL.
         */
        void onFailure(Exception e);
        void onResponse(Response response);
    }
}
