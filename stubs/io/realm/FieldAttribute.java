// Stand-in for Realm's schema field attributes (Realm's library is not usable here), used by DBManager's migration.
package io.realm;

public enum FieldAttribute {
    INDEXED,
    PRIMARY_KEY,
    REQUIRED
}
