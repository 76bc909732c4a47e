/*
 * Holds one shared DefaultPolicy built with 9, which NamedThreadFactory stores as its priority.
 */
package app.concurrent;

import unnamed.DefaultPolicy;

public interface ThreadConstants {
    public static final DefaultPolicy DEFAULT_PRIORITY = new DefaultPolicy(9);
}
