// Stand-in for the Zendesk Support SDK's UploadResponse (Zendesk is not served).
package zendesk.support;

public class UploadResponse {
    private String token;

    public String getToken() { return token; }
}
