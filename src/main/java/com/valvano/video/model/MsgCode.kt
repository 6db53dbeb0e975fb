package com.valvano.video.model

import com.google.gson.Gson

/**
 * Codes of the RxPro JSON messages, and the {code, data} envelope (BaseMsgMode) they travel in.
 * The values of Acount, AddAcount, SET_IP and SetName are this project's own choice.
 */
object MsgCode {
    const val PlayerInfo = 100008
    const val Acount = 100018
    const val AddAcount = 100020
    const val SET_IP = 100028
    const val SetName = 100034

    private val gson = Gson()

    /** JSON of {"code": code, "data": JSON of obj} */
    @JvmStatic
    fun addCode2(obj: Any?, code: Int): String {
        val msg = BaseMsgMode()
        msg.code = code
        msg.data = gson.toJson(obj)
        return gson.toJson(msg)
    }

    /** JSON of {"code": code}, a message without data */
    @JvmStatic
    fun addCode2(code: Int): String {
        val msg = BaseMsgMode()
        msg.code = code
        return gson.toJson(msg)
    }
}
