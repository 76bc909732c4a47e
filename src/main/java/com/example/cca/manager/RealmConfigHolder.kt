package com.example.cca.manager

import io.realm.RealmConfiguration

/**
 * Hands on the configuration that DBManager.setUp built, for code that opens its own Realm instance (workers, the
 * library screen); reading it before setUp has run throws, as DBManager.realmConfiguration does.
 */
object RealmConfigHolder {
    val realmConfiguration: RealmConfiguration
        get() = DBManager.realmConfiguration
}
