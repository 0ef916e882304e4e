// Stand-in for the file-upload SDK's token source: the app hands the uploader its token and servers.
package com.ks.ksapi;

public interface INetAgent {
    RickonTokenResponse fetchRickonToken() throws Exception;

    RickonTokenResponse fetchResumeInfo(String resumeInfo) throws Exception;
}
