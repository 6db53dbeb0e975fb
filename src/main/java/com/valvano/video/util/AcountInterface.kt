package com.valvano.video.util

import com.valvano.video.model.Acount

/**
 * Keeps the accounts that the devices report.
 */
interface AcountInterface {
    fun addAcount(acount: Acount)

    fun delAcount(acounts: Set<Acount>)
}
