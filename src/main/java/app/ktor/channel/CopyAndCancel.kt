/*
 * Copies this read channel into the given channel; any Throwable is caught and cancels this
 * channel.
 */
package app.ktor.channel

import io.ktor.utils.io.ByteChannel
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.copyAndClose

suspend fun ByteReadChannel.copyAndCancel(channel: ByteChannel) {
  try {
    copyAndClose(channel)
  } catch (t: Throwable) {
    cancel(t)
  }
}
