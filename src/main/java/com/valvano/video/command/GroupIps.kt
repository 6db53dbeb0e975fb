package com.valvano.video.command

/**
 * Multicast group of each TX's main stream (port 5006), indexed by groupId 0..255.
 */
val ipArr: Array<String> = Array(256) { "239.255.35.$it" }

/**
 * Multicast group of each TX's preview stream (port 5005); ".36." marks a preview group.
 */
val previewIpArr: Array<String> = Array(256) { "239.255.36.$it" }

/**
 * Names of the matrix modes 0..7 (DeviceInfo.mode).
 */
val deviceModes: Array<String> = Array(8) { if (it == 0) "DEFAULT" else "MODE $it" }
