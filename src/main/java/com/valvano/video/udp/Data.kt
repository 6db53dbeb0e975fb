/*
 * Builds an outgoing UDP packet: a header of headSize bytes followed by a payload, which is irData
 * when given and otherwise the UTF-8 bytes of mode. The header holds code big-endian in bytes 4–7,
 * seq in bytes 8–15 and payload length in bytes 17–18. When headSize is not 20, byte 0 holds
 * headSize, and bytes 1–2 may hold a reply port. RecvData reads this same layout.
 */
package com.valvano.video.udp

class Data(mode:String, code:Int, seqNo:Long = 0, irData:ByteArray? = null, headSize:Int = 20) {
    var seq:Long = 0
    val code:Int
    var data:ByteArray
    companion object {
        /**
         * The 32-byte header means byte 0 is set to 32, which tells the receiver where the payload
         * starts.
         */
        public fun buildeV2(mode:String, code:Int) : Data {
            return Data(mode, code, 0, null, 32);
        }

        public fun buildeV3(mode:String, code:Int) : Data {
            val data = Data(mode, code, 0, null, 32)
            // 9006 is written big-endian, so byte 1 is 0x23 and byte 2 is 0x2E.
            data.setRecvPort(9006)
            return data;
        }
    }
    init {
        this.code = code;
        // A seqNo of 0 means none was given, so the current time in milliseconds is used instead.
        if(0L == seqNo) {
            this.seq = System.currentTimeMillis();
        }else{
            this.seq = seqNo;
        }
        val dataBuffer = mode.toByteArray();
        var len = dataBuffer.size;
        if(null != irData) {
            len = irData.size
        }
        this.data = ByteArray( len + headSize);
        if(headSize != 20) {
            this.data[0] = headSize.toByte()
        }
        if(null != irData) {
            System.arraycopy(irData, 0, data, headSize, len)
        }else{
            System.arraycopy(dataBuffer, 0, data, headSize, len)
        }
        //code
        for (i in 0..3) {
            this.data[7 - 0 - i] = (code shr (8 * i)).toByte();
        }
        //seq
        for (i in 0..7) {
            this.data[7 + 8 - i] = (this.seq shr (8 * i)).toByte();
        }
        //data len
        for (i in 0..1) {
            // Only two bytes are written, so a length above 65535 keeps just its low 16 bits.
            data[7 + 8 + 3 - i] = (len shr (8 * i)).toByte();
        }
    }

    public fun setRecvPort(port:Int) {
        this.data[1] = (port shr 8).toByte()
        this.data[2] = (port).toByte()
    }
}
