/*
 * Parses a received packet in the layout Data writes, reading header size, code, seq, payload size
 * and reply port in the constructor. The payload text is decoded lazily through msg, and getResp
 * turns the header into an acknowledgement.
 */
package com.valvano.video.udp

class RecvData {

    val data:ByteArray;
    var seq:Long = 0
    var code:Int = 0
    var size:Int = 0;
    var msg:String? = null
        get() {
            // Returns null when there is no payload, when code is 100011, or when the declared
            // size runs past the buffer; otherwise the UTF-8 text is decoded once and then cached.
            if(size > 0 && code != 100011 && headSize + size <= data.size) {
                if(null == field) {
                    field = kotlin.text.String(data, headSize, size, Charsets.UTF_8);
                }
                return field
            }
            return null;
        }

    var headSize:Int = 20;
    var port:Int = 9007;

    val isRequest : Boolean get() {
        return size > 0;
    }
    constructor(_data:ByteArray) {
        data = _data;
        // Byte 0 is signed, so only values 21–127 change headSize; 0–20 and any unsigned value of
        // 128 or more keep 20.
        if(data.isNotEmpty() && data.get(0) > 20) {
            headSize = data.get(0).toInt()
        }
        // Shorter buffers leave seq, code and size at 0, so isRequest is false and msg is null.
        if(_data.size >= headSize) {
            for(i in 0..7) {
                seq = (seq shl 8) + (data[8 + i].toInt() and 0xFF);
            }
            for(i in 0..3) {
                code = (code shl 8) + (data[4 + i].toInt() and 0xFF);
            }
            for(i in 0..1) {
                size = (size shl 8) + (data[17 + i].toInt() and 0xFF);
            }
            if(headSize > 20) {
                var replyPort = ((data[1].toInt() and 0xFF) shl 8)  + ((data[2].toInt() and 0xFF))
                // A zero port keeps the default 9007.
                if(replyPort != 0) {
                    port = replyPort
                }
            }
        }
    }

    fun getResp() : ByteArray {
        // Copies the 20-byte base header, padding with zeros if data is shorter, then clears byte
        // 0 and the length bytes so the reply echoes code and seq with no payload and the default
        // header size.
        var resp = data.copyOf(20);
        resp[0] = 0
        resp[17] = 0
        resp[18] = 0
        return resp;
    }
}
