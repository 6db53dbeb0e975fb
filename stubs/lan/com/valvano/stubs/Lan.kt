/*
 * Stand-in for the LAN the app controls: runs the matrix devices, multiview boxes and feedback
 * server that the caller composes, all on 127.0.0.0/8, and stops them all on close(). For example
 *   Lan(listOf(MatrixDevice("02:00:00:00:01:01", "127.0.0.11", 1, "TX-1", groupId = 1), ...),
 *       listOf(MultiviewBox("02:00:00:00:03:01", "127.0.0.2", "Multiview")))
 * The app's multiview scans reach a box when UdpSocketClient.host is set to [scanHost].
 */
package com.valvano.stubs

class Lan(
    devices: List<MatrixDevice>,
    val boxes: List<MultiviewBox> = emptyList(),
    replyPort: Int = 9199,
    feedbackPort: Int? = 8099,
) : AutoCloseable {
    val matrix: MatrixDevices
    val feedback: FeedbackServer?

    init {
        try {
            matrix = MatrixDevices(devices, replyPort)
            feedback = try { feedbackPort?.let { FeedbackServer(it) } } catch (e: Exception) { matrix.close(); throw e }
        } catch (e: Exception) {
            boxes.forEach { it.close() }
            throw e
        }
    }

    /** where the app's multiview scans should go: the first box */
    val scanHost: String? get() = boxes.firstOrNull()?.ip

    override fun close() {
        matrix.close()
        boxes.forEach { it.close() }
        feedback?.close()
    }
}
