/*
 * Wraps a raw response packet and parses fields from it lazily, caching each in a private field; a
 * set call replaces the cached value. A zero or empty cached value means the field has not been
 * parsed yet. cmdId comes from header bytes 15-16 big-endian, or is 0xffff for packets under 30
 * bytes. Equality and hashing use only the MAC.
 */
package com.valvano.video.model

class CommandResp(val data: ByteArray) {

    var content: ByteArray? = null//报文

    fun setCmdId(cmdId: Int) {
        this.cmdId = cmdId
    }

    fun getCmdId(): Int {
        if (cmdId == 0) {
            if (data.size < 30) {
                cmdId = 0xffff
            } else {
                cmdId = ((data[15].toInt() and 0xff) shl 8) + (data[16].toInt() and 0xff)
            }
        }
        return cmdId
    }

    fun setSeqNo(seqNo: Long) {
        this.seqNo = seqNo
    }

    /**
     * Sums the four bytes from size-11 to size-8 in little-endian order, so 01 00 00 00 gives 1.
     */
    fun getSeqNo(): Long {
        if (seqNo == 0L) {
            if (data.size < 30) {
                return 0L
            }
            var i = 0
            var j=data.size -11
            while (j < data.size -7) {
                seqNo += (data[j].toLong() and 0xff) shl i
                i += 8
                j++
            }
        }
        return seqNo
    }

    fun setMac(mac: ByteArray) {
        this.mac = mac
    }

    /**
     * Takes the six bytes from size-7 to size-2, leaving out the final byte. Packets of 30 bytes
     * or fewer leave the MAC empty.
     */
    fun getMac(): ByteArray {
        if (mac.isEmpty()){
            if (data.size > 30){
                mac = data.sliceArray((data.size -7 ..data.size -2))
            }
        }
        return mac
    }

    private var cmdId: Int = 0
    private var seqNo: Long = 0
    private var mac :ByteArray = ByteArray(0)

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is CommandResp) {
            return false
        }
        if (other.getMac().contentEquals( getMac()) ){
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        return getMac().contentHashCode()
    }
}
