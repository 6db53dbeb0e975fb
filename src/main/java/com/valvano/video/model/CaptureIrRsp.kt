package com.valvano.video.model

/**
 * The result of an IR learn: type 0 with success 1 carries the learned IR in irdata, type 100026
 * means the receiver is busy, and -1 that the IR screen closes.
 */
class CaptureIrRsp {
    var type: Int = 0
    var success: Int = 0
    var irdata: ByteArray = ByteArray(0)
}
