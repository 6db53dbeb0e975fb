package com.valvano.video.model

/**
 * The port to send the key database to, asked for with 200042.
 */
class PortMode {
    var port: Int = 0
}
