package com.valvano.video.util

import com.valvano.video.model.FrameInfo
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES/ECB without padding, as the devices use it: command frames are zero-padded to whole
 * 16-byte blocks and sealed with COMMAND_KEY; audio and video payloads use a key derived from
 * the account crc (buildAes).
 */
class AesUtil private constructor(private val cipher: Cipher) {

    /** Zero-pads the frame to a multiple of 16 bytes and encrypts it. */
    @Synchronized
    fun encryptCommand(data: ByteArray): ByteArray {
        return cipher.doFinal(data.copyOf((data.size + 15) / 16 * 16))
    }

    /** The decrypted frame, zero padding included, or null when the data is no whole blocks. */
    @Synchronized
    fun decryptCommand(data: ByteArray): ByteArray? {
        if (data.isEmpty() || data.size % 16 != 0) return null
        return try {
            cipher.doFinal(data)
        } catch (e: Exception) {
            null
        }
    }

    /** Decrypts a stream frame's payload in place (from byte 40) and gives its playable length. */
    @Synchronized
    fun decrypt(data: ByteArray): Int {
        return FrameInfo.decrypt(data, cipher)
    }

    companion object {
        /** This project's own key of the command channel, shared with the device stand-ins. */
        const val COMMAND_KEY = "va-matrix-cmdkey"

        private fun build(mode: Int, key: ByteArray): AesUtil {
            val cipher = Cipher.getInstance("AES/ECB/NoPadding")
            cipher.init(mode, SecretKeySpec(key, "AES"))
            return AesUtil(cipher)
        }

        @JvmStatic
        fun buildEncrytCipher(): AesUtil = build(Cipher.ENCRYPT_MODE, COMMAND_KEY.toByteArray())

        @JvmStatic
        fun buildDecrytCipher(): AesUtil = build(Cipher.DECRYPT_MODE, COMMAND_KEY.toByteArray())

        /** The stream key: COMMAND_KEY with its last two bytes xor-ed with the crc (big-endian). */
        private fun streamKey(crc: Int): ByteArray {
            val key = COMMAND_KEY.toByteArray()
            key[14] = (key[14].toInt() xor (crc shr 8)).toByte()
            key[15] = (key[15].toInt() xor crc).toByte()
            return key
        }

        /** Decrypts stream payloads of the account with this crc. */
        @JvmStatic
        fun buildAes(crc: Int): AesUtil = build(Cipher.DECRYPT_MODE, streamKey(crc))
    }
}
