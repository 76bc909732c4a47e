// Stand-in for the Zendesk Support SDK's RequestProvider (Zendesk is not served).
package zendesk.support;

import com.zendesk.service.ZendeskCallback;

public interface RequestProvider {
    void createRequest(CreateRequest request, ZendeskCallback<Request> callback);
}
