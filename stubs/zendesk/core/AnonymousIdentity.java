// Stand-in for the Zendesk SDK's AnonymousIdentity (Zendesk is not served).
package zendesk.core;

/**
 * Keeps only the email its builder was given.
 */
public final class AnonymousIdentity implements Identity {
    private final String email;

    private AnonymousIdentity(String email) {
        this.email = email;
    }

    public static final class Builder {
        private String email;

        public Builder withEmailIdentifier(String email) {
            this.email = email;
            return this;
        }

        public Identity build() {
            return new AnonymousIdentity(email);
        }
    }
}
