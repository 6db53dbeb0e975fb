package com.valvano.video.command

import com.valvano.video.model.VideoWallMode

/**
 * Reads device replies into the DeviceInfo they describe.
 */
class CommandRespUtil {

    /**
     * Takes the video-wall place of an RX from its 0xA7 reply (see VideoWallMode). A reply too
     * short to hold it leaves the device as it was.
     */
    fun respToVideoWall(data: ByteArray, deviceInfo: DeviceInfo) {
        if (data.size < VideoWallMode.SIZE) return
        val mode = VideoWallMode(data)
        deviceInfo.maxRaw = mode.maxRow
        deviceInfo.maxColumn = mode.maxColumn
        deviceInfo.raw = mode.row
        deviceInfo.column = mode.column
        deviceInfo.uid = mode.groupid.toLong() and 0xFFFFFFFFL
        deviceInfo.orientation = mode.orientation
    }
}
