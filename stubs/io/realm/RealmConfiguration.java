// Stand-in for Realm's configuration (Realm's library is not usable here): its name picks the in-memory store that
// every Realm opened with it shares for the life of the process; the other settings change nothing (a fresh store
// has no older schema to migrate).
package io.realm;

public class RealmConfiguration {

    private final String name;

    private RealmConfiguration(Builder builder) {
        this.name = builder.name;
    }

    String getRealmFileName() {
        return name;
    }

    /** There is no file: the path names the in-memory store. */
    public String getPath() {
        return "memory:" + name;
    }

    public static class Builder {
        private String name = "default.realm";

        public Builder name(String name) {
            if (name == null || name.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            return this;
        }

        public Builder migration(RealmMigration migration) {
            return this;
        }

        public Builder allowQueriesOnUiThread(boolean allow) {
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allow) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
