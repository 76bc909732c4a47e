// Stand-in for the Zendesk SDK's Identity (Zendesk is not served).
package zendesk.core;

public interface Identity {
}
