// Stand-in for the Kwai open SDK's response callback.
package com.kwai.opensdk;

public interface IKwaiResponseHandler {
    void onResponse(Response response);
}
