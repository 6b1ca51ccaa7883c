/*
 * Runs one stripAndCopy call from system properties under Robolectric and prints whether it
 * resolved or rejected. It loads the module class named in expo-module.config.json and gives it an
 * AppContext over the test application. It then turns the JSON ops array into PatchOpRecords and
 * runs the call through the module's definition.
 */
package expo.modules.streampatcher

import expo.modules.kotlin.AppContext
import expo.modules.kotlin.modules.Module
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Plays the Expo host for one call: `mvn -B -q test -Dtest=StreamPatcherExample -DsourcePath=…
 * -Ddest=… -DcopyLength=… -Dops='[{"offset":0,"dataBase64":"…"},{"offset":8,"zeroLength":4}]'`.
 */
@RunWith(RobolectricTestRunner::class)
class StreamPatcherExample {
  /**
   * A missing property stops the run with an error naming the -D flag to add.
   */
  private fun input(name: String) = System.getProperty(name) ?: error("Give -D$name")

  @Test
  fun run() {
    val config = JSONObject(File("expo-module.config.json").readText())
    // Only the first class listed under android.modules is used. It must extend Module and have a
    // no-argument constructor.
    val className = config.getJSONObject("android").getJSONArray("modules").getString(0)
    val module = Class.forName(className).getDeclaredConstructor().newInstance() as Module
    // appContext is lateinit, so it is set before any call that could read it.
    module.appContext = AppContext(RuntimeEnvironment.getApplication())
    val json = JSONArray(input("ops"))
    // An absent dataBase64 becomes null, and zeroLength is passed only when its key is present,
    // matching the record's nullable defaults.
    val ops = (0 until json.length()).map { json.getJSONObject(it) }.map {
      PatchOpRecord(
        it.getDouble("offset"),
        it.optString("dataBase64", null),
        if (it.has("zeroLength")) it.getDouble("zeroLength") else null,
      )
    }
    module.definition()
      .callAsync("stripAndCopy", input("sourcePath"), input("dest"), ops, input("copyLength").toDouble())
      .onSuccess { println("Resolved: $it bytes copied") }
      .onFailure { println("Rejected: ${it.message}") }
  }
}
