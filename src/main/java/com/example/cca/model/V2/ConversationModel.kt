package com.example.cca.model.V2

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey

open class ConversationModel(
    @PrimaryKey var id: Long = 0,
    var updatedDay: Long = 0,
    var title: String = "",
    var subTitle: String = "",
    var conversations: RealmList<TalkModel> = RealmList(),
    @Ignore
    var isOpenEdit: Boolean = false,
    var modelAI: String = "",
    var totalTokens: Int = 0
) : RealmObject()
