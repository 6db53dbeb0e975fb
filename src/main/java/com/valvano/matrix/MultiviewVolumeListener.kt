/*
 * Sends seek bar changes as volume commands to the selected multiview device. The touch callbacks
 * set and clear activity.seekBarTouch, so only changes made while the bar is being dragged are
 * sent.
 */
package com.valvano.matrix

import android.widget.SeekBar
import com.valvano.matrix.util.IpUtil

class MultiviewVolumeListener(private val activity: MatrixActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(
        seekBar: SeekBar?,
        progress: Int,
        fromUser: Boolean
    ) {
        if (activity.seekBarTouch) {
            println("seekbar onProgressChanged")
            val ip: String = activity.getSelectedMultiview().ipAddress
            // Addresses that IpUtil.isInvaliIp rejects are dropped, so no volume packet is sent.
            if (IpUtil.isInvaliIp(ip)) return
            activity.udpClient.setVol(progress, ip)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        activity.seekBarTouch = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        activity.seekBarTouch = false
    }
}
