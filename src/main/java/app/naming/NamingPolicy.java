/*
 * Five naming policies, with ordinal() following declaration order from NO_POLICY at 0 to
 * LOWER_CASE_WITH_UNDERSCORES at 4.
 */
package app.naming;

public enum NamingPolicy {
   NO_POLICY,
    IDENTITY,
    CAMEL_CASE,
    PASCAL_CASE,
    LOWER_CASE_WITH_UNDERSCORES;

    private NamingPolicy() {
    }
}
