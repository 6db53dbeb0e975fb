package com.valvano.video.model

/**
 * A device's network settings: sent as JSON to an RxPro (SET_IP), read from the 0x5F reply.
 */
class IpModel {
    var ip: String = ""
    var mask: String = ""
    var gate: String = ""
    var dns: String = ""
    var dhcp: Boolean = false
}
