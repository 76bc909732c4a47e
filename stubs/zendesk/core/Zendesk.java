// Stand-in for the Zendesk SDK's core singleton (Zendesk is not served): it only keeps the identity it is given.
package zendesk.core;

public enum Zendesk {
    INSTANCE;

    private Identity identity;

    public void setIdentity(Identity identity) {
        this.identity = identity;
    }
}
