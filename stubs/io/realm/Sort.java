// Stand-in for Realm's sort order (Realm's library is not usable here).
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
