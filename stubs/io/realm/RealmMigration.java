// Stand-in for Realm's migration callback (Realm's library is not usable here). The in-memory store starts empty
// in every process, so there is never an older schema to migrate and the callback is kept but never run.
package io.realm;

public interface RealmMigration {
    void migrate(Realm realm, long oldVersion, long newVersion);
}
