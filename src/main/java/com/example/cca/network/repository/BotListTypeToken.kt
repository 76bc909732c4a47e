/*
 * Captures the generic type ArrayList<BotModel> so that Gson can deserialize lists of bots.
 */
package com.example.cca.network.repository

import com.example.cca.model.network_model.BotModel
import com.google.gson.reflect.TypeToken

class BotListTypeToken : TypeToken<ArrayList<BotModel>>() {}
