package com.valvano.video.model

/**
 * A serial or GPIO message for an RxPro (100005): the bytes, type 1 = RS232, 2 = RS485,
 * 3 = GPIO, the baud rate and, in success, the byte sum of the data as a check.
 */
class UartDataModel {
    var data: ByteArray? = null
    var type: Int = 0
    var baudrate: Int = 0
    var success: Byte = 0
}
