/*
 * Tests stripAndCopy end to end through the module definition under Robolectric, writing real
 * files in a temporary folder. Each call builds a fresh module with an AppContext over the test
 * application. The shared fixtures are a 32-byte source, two ops and the expected 20-byte result.
 */
package expo.modules.streampatcher

import android.net.Uri
import expo.modules.kotlin.AppContext
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Base64
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StreamPatcherModuleTest {
  @get:Rule val folder = TemporaryFolder()

  private val context = RuntimeEnvironment.getApplication()
  /**
   * Lazy, so the TemporaryFolder rule has made its root before the file is created. Byte i holds
   * i+1, so the source reads 1..32.
   */
  private val source by lazy { folder.newFile().apply { writeBytes(ByteArray(32) { (it + 1).toByte() }) } }
  /**
   * A three-byte data op at offset 2 and a four-byte zero fill at offset 10.
   */
  private val ops = listOf(data(2, byteArrayOf(-1, -2, -3)), PatchOpRecord(10.0, zeroLength = 4.0))
  /**
   * Expected for copyLength 20: bytes 1..20, with positions 2..4 set to -1,-2,-3 and positions
   * 10..13 zeroed, since fill's end index 14 is exclusive.
   */
  private val patched = ByteArray(20) { (it + 1).toByte() }.apply {
    this[2] = -1; this[3] = -2; this[4] = -3; fill(0, 10, 14)
  }

  private fun data(offset: Long, bytes: ByteArray) =
    PatchOpRecord(offset.toDouble(), Base64.getEncoder().encodeToString(bytes))

  private fun call(sourcePath: String, dest: String, ops: List<PatchOpRecord>, copyLength: Double) =
    StreamPatcherModule().apply { appContext = AppContext(context) }
      .definition().callAsync("stripAndCopy", sourcePath, dest, ops, copyLength)

  /**
   * The cast throws on a success or on any other exception type, which fails the test.
   */
  private fun rejection(result: Result<Any?>) = (result.exceptionOrNull() as StreamPatcherException).message

  @Test
  fun copiesToPathAndFileUri() {
    for (dest in listOf(File(folder.root, "a.bin").path, "file://" + File(folder.root, "b.bin").path)) {
      assertEquals(20.0, call(source.path, dest, ops, 20.0).getOrThrow())
      assertArrayEquals(patched, File(dest.removePrefix("file://")).readBytes())
    }
  }

  @Test
  fun copiesToContentDocument() {
    val uri = Uri.parse("content://docs/document/out.bin")
    val out = ByteArrayOutputStream()
    // The shadow resolver returns this in-memory stream for the content URI, so the written bytes
    // can be checked directly.
    shadowOf(context.contentResolver).registerOutputStream(uri, out)
    assertEquals(20.0, call(source.path, uri.toString(), ops, 20.0).getOrThrow())
    assertArrayEquals(patched, out.toByteArray())
  }

  @Test
  fun badRequestRejectsBeforeOpeningDestination() {
    val dest = File(folder.root, "out.bin")
    // Each case pairs ops and copyLength with the exact rejection message. The last case fails
    // because [10, 14) ends past 12.
    val cases = listOf(
      Triple(ops, -1.0, "copyLength must be non-negative"),
      Triple(listOf(PatchOpRecord(-1.0, zeroLength = 1.0)), 20.0, "Patch op offset must be non-negative"),
      Triple(listOf(PatchOpRecord(0.0, zeroLength = -1.0)), 20.0, "Patch op zeroLength must be non-negative"),
      Triple(listOf(PatchOpRecord(0.0)), 20.0, "Patch op must have dataBase64 or zeroLength"),
      Triple(listOf(data(10, ByteArray(4))), 12.0, "Patch op [10, 14) exceeds copyLength 12"),
    )
    for ((badOps, copyLength, message) in cases) {
      assertEquals(message, rejection(call(source.path, dest.path, badOps, copyLength)))
      // dest never existed, so its absence shows the request was rejected before the destination
      // was opened.
      assertFalse(dest.exists())
    }
  }

  @Test
  fun failedCopyRejectsAndDeletesOnlyAnOpenedDestination() {
    val dest = folder.newFile("out.bin").apply { writeBytes(byteArrayOf(1, 2)) }
    // A missing source fails before dest is opened, so the existing file keeps its two bytes.
    val message = rejection(call(File(folder.root, "missing.bin").path, dest.path, ops, 20.0))
    assertTrue(message, message!!.startsWith("Failed to stream-copy to destination: "))
    assertArrayEquals(byteArrayOf(1, 2), dest.readBytes())
    // /proc/self/mem opens, but reading its offset 0 fails, so the copy fails after dest is open.
    assertTrue(rejection(call("/proc/self/mem", dest.path, ops, 20.0))!!.startsWith("Failed to stream-copy"))
    // This time dest was already open when the copy failed, so it is deleted.
    assertFalse(dest.exists())
  }

  @Test
  fun copyLoopStopsAtSourceEndSpansChunksAndLetsLaterOpsWin() {
    val short = File(folder.root, "short.bin")
    // copyLength 100 exceeds the 32-byte source, so the copy stops at the source's end and
    // resolves 32.
    assertEquals(32.0, call(source.path, short.path, emptyList(), 100.0).getOrThrow())
    assertArrayEquals(source.readBytes(), short.readBytes())

    val boundary = 8 * 1024 * 1024
    val big = folder.newFile().apply { writeBytes(ByteArray(boundary + 32) { 7 }) }
    val span = ByteArray(16) { (it + 1).toByte() }
    // The expected window from boundary-9 holds an unpatched 7, data bytes 1..4, four zeros over
    // [boundary-4, boundary), data bytes 9..16, then an unpatched 7. Two one-byte ops overlap at
    // offset 0, and the later one's 6 is expected.
    val overlapping = listOf(
      PatchOpRecord(boundary - 4.0, zeroLength = 4.0),
      data(boundary - 8L, span),
      data(0, byteArrayOf(5)),
      data(0, byteArrayOf(6)),
    )
    val dest = File(folder.root, "big.bin")
    // The source has 32 bytes past boundary, so copyLength boundary+16 is reached in full and
    // resolved.
    assertEquals(boundary + 16.0, call(big.path, dest.path, overlapping, boundary + 16.0).getOrThrow())
    val bytes = dest.readBytes()
    assertEquals(6.toByte(), bytes[0])
    assertArrayEquals(
      byteArrayOf(7, 1, 2, 3, 4, 0, 0, 0, 0, 9, 10, 11, 12, 13, 14, 15, 16, 7),
      bytes.copyOfRange(boundary - 9, boundary + 9),
    )
  }
}
