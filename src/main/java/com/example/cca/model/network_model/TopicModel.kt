package com.example.cca.model.network_model

/**
 * A topic of the AI store, as the store-all screen names it.
 */
typealias TopicModel = ItemTopicAiStoreModel
