package expo.modules.streampatcher

import android.net.Uri
import android.provider.DocumentsContract
import android.util.Base64

import expo.modules.kotlin.functions.Coroutine
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 8 MiB read/write granularity for [StreamPatcherModule.stripAndCopy]. */
private const val BUFFER_SIZE = 8 * 1024 * 1024

/**
 * `stripAndCopy(sourcePath, dest, ops, copyLength)` — copies the first `copyLength` bytes of
 * `sourcePath` to `dest` (a filesystem path or SAF `content://` URI), overlaying each patch op
 * as the bytes go. Only paths and the op list cross the RN bridge, not the copied bytes.
 *
 * A failed copy deletes any partial destination and rejects with the message below.
 *
 * `dest` is opened with `"w"`, not `"wt"`.
 */
class StreamPatcherModule : Module() {
  override fun definition() = ModuleDefinition {
    Name("StreamPatcher")

    // JS numbers arrive as Double, and toLong drops any fraction.
    AsyncFunction("stripAndCopy") Coroutine { sourcePath: String, dest: String, ops: List<PatchOpRecord>, copyLength: Double ->
      withContext(Dispatchers.IO) { stripAndCopy(sourcePath, dest, ops, copyLength.toLong()) }
    }
  }

  fun stripAndCopy(
    sourcePath: String,
    dest: String,
    ops: List<PatchOpRecord>,
    copyLength: Long,
  ): Double {
    if (copyLength < 0) throw StreamPatcherException("copyLength must be non-negative")
    // Ops are validated before the destination is opened, so a bad op list never creates or
    // truncates the destination.
    val normalizedOps = normalizeOps(ops, copyLength)
    val sourceFile = File(stripFileScheme(sourcePath))
    var destinationOpened = false
    try {
      FileInputStream(sourceFile).use { input ->
        openDestination(dest).use { output ->
          destinationOpened = true
          val buffer = ByteArray(BUFFER_SIZE)
          var copied = 0L
          while (copied < copyLength) {
            val requested = minOf(buffer.size.toLong(), copyLength - copied).toInt()
            val read = input.read(buffer, 0, requested)
            // A source shorter than copyLength ends the copy early without error. The returned
            // count is then below copyLength, and ops past the end are never applied.
            if (read <= 0) break
            applyOps(normalizedOps, buffer, copied, read)
            output.write(buffer, 0, read)
            copied += read
          }
          output.flush()
          return copied.toDouble()
        }
      }
    } catch (error: StreamPatcherException) {
      if (destinationOpened) deleteQuietly(dest)
      throw error
    } catch (error: Exception) {
      if (destinationOpened) deleteQuietly(dest)
      throw StreamPatcherException("Failed to stream-copy to destination: ${error.message}", error)
    }
  }

  private fun openDestination(dest: String): OutputStream {
    if (dest.startsWith("content://")) {
      val resolver = appContext.reactContext?.contentResolver
        ?: throw StreamPatcherException("React context is unavailable")
      return resolver.openOutputStream(Uri.parse(dest), "w")
        ?: throw StreamPatcherException("Could not open output stream for $dest")
    }
    return FileOutputStream(File(stripFileScheme(dest)))
  }

  private fun stripFileScheme(path: String): String =
    if (path.startsWith("file://")) path.substring("file://".length) else path

  /** Validates/normalizes the op list once per call, sorted by start offset for the sweep below. */
  private fun normalizeOps(ops: List<PatchOpRecord>, copyLength: Long): List<NormalizedOp> {
    val normalized = ArrayList<NormalizedOp>(ops.size)
    for (op in ops) {
      val start = op.offset.toLong()
      if (start < 0) throw StreamPatcherException("Patch op offset must be non-negative")
      val normalizedOp = when {
        op.dataBase64 != null -> {
          val data = Base64.decode(op.dataBase64, Base64.DEFAULT)
          NormalizedOp(start, start + data.size, data)
        }
        op.zeroLength != null -> {
          val length = op.zeroLength.toLong()
          if (length < 0) throw StreamPatcherException("Patch op zeroLength must be non-negative")
          NormalizedOp(start, start + length, null)
        }
        else -> throw StreamPatcherException("Patch op must have dataBase64 or zeroLength")
      }
      // For example, 4 data bytes at offset 10 cover [10, 14), which is rejected when copyLength
      // is 12.
      if (normalizedOp.endExclusive > copyLength) {
        throw StreamPatcherException(
          "Patch op [${normalizedOp.start}, ${normalizedOp.endExclusive}) exceeds copyLength $copyLength"
        )
      }
      normalized.add(normalizedOp)
    }
    // sortBy is stable, so ops sharing a start keep their input order. Where ops overlap, the one
    // applied later overwrites the earlier one's bytes.
    normalized.sortBy { it.start }
    return normalized
  }

  /**
   * Overlays every op intersecting `buffer`'s `[bufStart, bufStart + bufLen)` window. Ops are
   * pre-sorted by start, so the loop breaks the moment an op begins past the window end.
   */
  private fun applyOps(ops: List<NormalizedOp>, buffer: ByteArray, bufStart: Long, bufLen: Int) {
    val bufEnd = bufStart + bufLen
    for (op in ops) {
      // This break is only valid because the list is sorted by start.
      if (op.start >= bufEnd) break
      if (op.endExclusive <= bufStart) continue
      val overlapStart = maxOf(bufStart, op.start)
      val overlapEnd = minOf(bufEnd, op.endExclusive)
      // This skips zero-length ops (zeroLength 0 or empty data), where start equals endExclusive.
      if (overlapStart >= overlapEnd) continue
      // Both Ints fit because the overlap lies inside the current chunk of at most 8 MiB.
      val bufferOffset = (overlapStart - bufStart).toInt()
      val overlapLen = (overlapEnd - overlapStart).toInt()
      val data = op.data
      if (data != null) {
        // An op can span two chunks. With 8 MiB chunks, an op at [8388600, 8388616) writes
        // data[0..8) at the end of the first chunk and data[8..16) at offset 0 of the next.
        System.arraycopy(data, (overlapStart - op.start).toInt(), buffer, bufferOffset, overlapLen)
      } else {
        buffer.fill(0, bufferOffset, bufferOffset + overlapLen)
      }
    }
  }

  /**
   * Errors are swallowed so the original failure is what gets rethrown.
   */
  private fun deleteQuietly(dest: String) {
    try {
      if (dest.startsWith("content://")) {
        appContext.reactContext?.contentResolver?.let {
          DocumentsContract.deleteDocument(it, Uri.parse(dest))
        }
      } else {
        File(stripFileScheme(dest)).delete()
      }
    } catch (_: Exception) {
    }
  }
}
