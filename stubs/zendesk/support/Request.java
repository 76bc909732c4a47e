// Stand-in for the Zendesk Support SDK's Request (Zendesk is not served).
package zendesk.support;

public class Request {
    private String id;

    public String getId() { return id; }
}
