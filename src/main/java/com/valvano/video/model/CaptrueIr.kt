package com.valvano.video.model

/**
 * Asks an RxPro to learn IR for `second` seconds, keeping at most `size` bytes (100011).
 */
class CaptrueIr(var second: Int) {
    var size: Int = 0
}
