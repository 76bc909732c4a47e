// Stand-in for the Zendesk SDK's ErrorResponse (Zendesk is not served).
package com.zendesk.service;

public interface ErrorResponse {
    String getReason();
}
