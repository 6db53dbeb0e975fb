/*
 * Network helpers behind MsgInterface: a shared singleton, a lookup of the device's first
 * non-loopback IPv4 address, and a choice of target address based on hotspot state. The send
 * methods have empty bodies, so sendText returns without sending anything. stop only clears isRun.
 */
package com.valvano.video

import android.content.Context
import android.net.wifi.WifiManager
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException

class UdpUtil:MsgInterface{
    var isRun:Boolean = true
    private val TAG = "UdpUtil"
    fun stopRecv(){
        isRun = false
    }
    /**
     * Reads hotspot state through reflection, because isWifiApEnabled is not in the public
     * WifiManager API. Any of the three reflection failures is printed and reported as false.
     */
    private fun isWifiApEnabled(context: Context): Boolean {
        var isWifiApEnabled = false
        try {
            val manager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val method: Method = manager::class.java.getMethod("isWifiApEnabled")
            isWifiApEnabled = method.invoke(manager) as Boolean
        } catch (ignored: NoSuchMethodException) {
            ignored.printStackTrace()
        } catch (ignored: IllegalAccessException) {
            ignored.printStackTrace()
        } catch (ignored: InvocationTargetException) {
            ignored.printStackTrace()
        }
        return isWifiApEnabled
    }

    fun getBroadcastAddress(context: Context): InetAddress {
        if(isWifiApEnabled(context))
            return InetAddress.getByName("192.168.43.255")
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val dhcp = wifiManager.dhcpInfo
        // Without DHCP info the limited broadcast address is returned.
        if (dhcp == null)
            return InetAddress.getByName("255.255.255.255")
        val broadcast = dhcp.ipAddress and dhcp.netmask or dhcp.netmask.inv()
        val quads = ByteArray(4)
        for (k in 0..3) quads[k] = (broadcast shr k * 8 and 0xFF).toByte()
        // Otherwise the result is always the fixed multicast-range address 239.255.48.44.
        return InetAddress.getByName("239.255.48.44")
    }
    var addr: InetAddress = InetAddress.getByName("255.255.255.255")
    fun sendPacket(text: String)
    {

    }
    fun sendPacket(ip: String, text: String) {

    }
    companion object{
        /**
         * The instance is created once with the companion object, and getInstance always returns
         * that same object.
         */
        val udpUtil = UdpUtil()
        fun getInstance() =udpUtil
        /**
         * Returns the first IPv4 non-loopback address in interface enumeration order, or "" when
         * there is none or when listing the interfaces throws SocketException.
         */
        fun getNativeIpAddress():String{
            try {
                val enNetI = NetworkInterface.getNetworkInterfaces()
                while (enNetI.hasMoreElements()) {
                    val netI = enNetI.nextElement()
                    val enumIpAddr = netI.inetAddresses
                    while (enumIpAddr.hasMoreElements()) {
                        val inetAddress = enumIpAddr.nextElement()
                        if (inetAddress is Inet4Address&&!inetAddress.isLoopbackAddress) {
                            return inetAddress.getHostAddress()
                        }
                    }
                }
            } catch (e: SocketException) {
                e.printStackTrace()
            }
            return ""
        }
    }

    override fun sendText(ip: String, text: String) {
    }

    override fun sendText(text: String, code: Int) {
    }
    override fun sendText( text: String) {
        sendPacket(text)
    }

    override fun stop() {
        stopRecv()
    }


}
