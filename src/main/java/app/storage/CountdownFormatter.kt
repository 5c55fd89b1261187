package app.storage

/**
 * A countdown in seconds as hours, minutes and seconds: 3725 gives "01:02:05".
 */
object CountdownFormatter {
    @JvmStatic
    fun formatCountdown(seconds: Int): String {
        val left = Math.max(seconds, 0)
        return String.format("%02d:%02d:%02d", left / 3600, left % 3600 / 60, left % 60)
    }
}
