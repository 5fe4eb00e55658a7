/*
 * Copies this channel into the target; any Throwable is caught and closes this channel with it.
 */
package app.ktor.channel

import io.ktor.utils.io.ByteChannel
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.copyAndClose

suspend fun ByteChannel.copyAndClose(channel: ByteWriteChannel) {
  try {
    copyAndClose(channel)
  } catch (t: Throwable) {
    close(t)
  }
}
