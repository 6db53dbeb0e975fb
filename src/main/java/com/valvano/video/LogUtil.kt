/*
 * Writes packets as hex text to LOG.txt in the app's external cache directory. The constructor
 * opens one stream, write appends to it, and close must be called to release it.
 */
package com.valvano.video

import android.content.Context
import java.io.File
import java.io.FileOutputStream

class LogUtil(val context: Context) {
    val file: File = File(context.externalCacheDir, "LOG.txt")
    var openFileOutput: FileOutputStream

    init {
        if (!file.exists()) {
            file.createNewFile()
        }
        println("logFilePath:${file.absolutePath}")
        // The stream is opened without append mode, so each new LogUtil empties an existing log.
        openFileOutput = FileOutputStream(file)
    }

    fun write(data: ByteArray) {

        // skip the 40-byte header, log only the payload
        val str = byteToHexString(data.copyOfRange(40, data.size))
        openFileOutput.write(str.toByteArray())

    }

    fun close() {
        openFileOutput.close()
    }

    companion object {

        /**
         * 字节数组转16进制字符
         * @param data
         * @return
         */
        fun byteToHexString(data: ByteArray): String {
            // Each byte becomes "0xNN," with a trailing comma, so bytes 1 and -1 give
            // "0x01,0xFF,". Writes are concatenated with no line breaks.
            val sbInput = StringBuilder()
            for (byteChar in data) {
                sbInput.append("0x")
                    .append(String.format("%02X", byteChar))
                    .append(",")
            }
            return sbInput.toString()
        }
    }
}
