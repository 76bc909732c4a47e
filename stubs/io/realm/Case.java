// Stand-in for Realm's string-comparison mode (Realm's library is not usable here).
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
