/*
 * Deletes stored user info, then the conversations, through the database manager.
 */
package com.example.cca.network.repository

import com.example.cca.manager.DBManager

internal fun UserRepository.clearUserData() {
    DBManager.deleteUserInfo()
    DBManager.deleteConversations()
}
