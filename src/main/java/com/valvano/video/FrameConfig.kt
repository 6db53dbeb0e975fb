package com.valvano.video

class FrameConfig {
    /**
     * index is the code getVideoSize compares against. The codes jump from 0x18 to 0x23 and from
     * 0x29 to 0x32, so codes in those gaps resolve to VI_UNKNOWN.
     */
    enum class INPUT_INFO_TAG(val index:Int, val width: Int, val height: Int) {
        VI_640X480(0x0, 640, 480),
        VI_720X480I(0x1, 720, 480),
        VI_720X480(0x2, 720, 480),
        VI_720X576I(0x3, 720, 576),
        VI_720X576(0x4, 720, 576),
        VI_1280X720(0x5, 1280, 720),
        VI_1920X1080(0x6, 1920, 1080),
        VI_1920X1080I(0x7, 1920, 1080),
        VI_800X600(0x8, 800, 600),
        VI_1024X768(0x9, 1024, 768),
        VI_1280X768(0xa, 1280, 768),
        VI_1280X800(0xb, 1280, 800),
        VI_1280X960(0xc, 1280, 960),
        VI_1280X1024(0xd, 1280, 1024),
        VI_1360X768(0xe, 1360, 768),
        VI_1366X768(0xf, 1366, 768),

        VI_1440X480I(0x10, 1440, 480),
        VI_1440X576I(0x11, 1440, 576),
        VI_1400X900(0x12, 1400, 900),
        VI_1440X900(0x13, 1440, 900),
        VI_1400X1050(0x14, 1400, 1050),
        VI_1600X900(0x15, 1600, 900),
        VI_1600X1200(0x16, 1600, 1200),
        VI_1680X1050(0x17, 1680, 1050),
        VI_1920X2160(0x18, 1920, 2160),
        VI_1920X1200(0x23, 1920, 1200),
        VI_1920X1440(0x24, 1920, 1440),
        VI_1920X1600(0x25, 1920, 1600),
        VI_2560X1440(0x26, 2560, 1440),
        VI_2560X1600(0x27, 2560, 1600),
        VI_3440X1440(0x28, 3440, 1440),
        VI_3440X1600(0x29, 3440, 1600),
        VI_3840X2160(0x32, 3840, 2160),
        VI_4096X2160(0x33, 4096, 2160),
        /**
         * VI_UNKNOWN still carries 640x480, so callers of an unmatched code get a usable size.
         */
        VI_UNKNOWN(0xFF, 640, 480);
    }
    /**
     * index and type are plain constructor parameters, not properties, so they cannot be read back
     * from a constant; getCodecType is the working lookup.
     */
    enum class CODEC_TYPE_TAG(index:Int,type:String) {
        LK_CODEC_TYPE_PCM(0x0,"pcm"),
        LK_CODEC_TYPE_AAC(0x1,"audio/mp4a-latm"), // MediaFormat.MIMETYPE_AUDIO_AAC

        LK_CODEC_TYPE_MP2(0x2,"video/mpeg2"),
        LK_CODEC_TYPE_G711A(0x3,"audio/g711-alaw"),
        LK_CODEC_TYPE_G711U(0x4,"audio/g711-mlaw"),
        LK_CODEC_TYPE_G726(0x5,"audio/g711-alaw"),
        LK_CODEC_TYPE_H264(0x7,"video/avc"),
        LK_CODEC_TYPE_H265(0x8,"video/hevc"),
        LK_CODEC_TYPE_JPEG(0x9,"JPEG"),
        LK_CODEC_TYPE_MJPEG(0xA,"MJPEG"),
        LK_CODEC_TYPE_INVALID(0xF,"audio/mp4a-latm")
    }
    enum class SampleRate(val index: Int, val rate: Int) {
        LK_AUD_FS_32KHZ (0x00, 32000),
        LK_AUD_FS_44KHZ (0x01, 44100),
        LK_AUD_FS_48KHZ (0x02, 48000),
        LK_AUD_FS_96KHZ (0x03, 96000),
        LK_AUD_FS_176KHZ(0x04, 176400),
        LK_AUD_FS_192KHZ(0x05, 192000),
        LK_AUD_FS_HBR   (0x06, 32000),//high bit rate
        LK_AUD_FS_FROM_STRM(0x07, 32000),
        LK_AUD_FS_INVALID(0x08, 32000-32000),
    }
    companion object{
        /**
         * Linear search that returns the first constant whose index equals id. For example, 6
         * gives VI_1920X1080 and 0x19 gives VI_UNKNOWN.
         */
        fun getVideoSize(id: Int):INPUT_INFO_TAG{
            for (value in INPUT_INFO_TAG.values()) {
                if(id==value.index){
                    return value
                }
            }
            return INPUT_INFO_TAG.VI_UNKNOWN
        }
        /**
         * The array position is the rate code. Positions 0 to 6 match the SampleRate rates, and
         * position 7 holds 0.
         */
        val sampleRateArr = intArrayOf(32000,44100,48000,96000,176400,192000,32000,0)
        fun getSampleRate(index: Int): Int {
            // Out-of-range codes give 44100 instead of throwing. For example, getSampleRate(8)
            // returns 44100 while getSampleRate(7) returns 0.
            if(index<0||sampleRateArr.size<=index) return 44100
            return sampleRateArr[index]
        }
        fun getCodecType(index: Int): String {
            // Codes without a branch, such as 0x06 or anything above 0x0A, give an empty string.
            return when(index){
                0x00 -> "pcm"
                0x01 -> "audio/mp4a-latm"
                0x02 -> "video/mpeg2"
                0x03 -> "audio/g711-alaw"
                0x04 -> "audio/g711-mlaw"
                0x05 -> "audio/g711-alaw"
                0x07 -> "video/avc"
                0x08 -> "video/hevc"
                0x09 -> "JPEG"
                0x0A -> "MJPEG"
                else ->  ""
            }
        }

    }
    /**
     * key is not stored as a property either, so the constants carry only their ordinal.
     */
    enum class AvFrame(key: Int) {
        AV_H26X_P_FRAME(0),
        AV_H26X_I_FRAME(1);
    }
}
