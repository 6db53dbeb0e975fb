package com.valvano.video.model

import com.valvano.video.command.DeviceConversion

/**
 * An RX's place in a video wall, from the 0xA7 reply to "get video wall" (0xA6): the status at
 * byte 20, then the fields that 0xA4 sets, in its order: max rows, max columns, row, column (one
 * byte each), the wall uid (4 bytes, big-endian), orientation and preview status. The reply ends
 * with seq, MAC and checksum. A shorter reply gives a 1x1 wall with uid 0.
 */
class VideoWallMode(data: ByteArray) {
    var maxRow = 1
    var maxColumn = 1
    var row = 1
    var column = 1
    var groupid = 0
    var orientation = 0
    var previewStatus = 0

    init {
        if (data.size >= SIZE) {
            maxRow = data[21].toInt() and 0xff
            maxColumn = data[22].toInt() and 0xff
            row = data[23].toInt() and 0xff
            column = data[24].toInt() and 0xff
            groupid = DeviceConversion.bToI(data, 25, 4)
            orientation = data[29].toInt() and 0xff
            previewStatus = data[30].toInt() and 0xff
        }
    }

    companion object {
        /** the shortest reply that holds the fields: 31 bytes, then seq, MAC and checksum */
        const val SIZE = 31 + 11
    }
}
