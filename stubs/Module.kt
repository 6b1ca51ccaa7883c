// A stand-in for the Expo modules host (expo-modules-core): only what StreamPatcherModule calls,
// plus the host's one job here, running a named AsyncFunction with the bridge's arguments.
package expo.modules.kotlin.modules

import expo.modules.kotlin.AppContext
import kotlinx.coroutines.runBlocking

abstract class Module {
  lateinit var appContext: AppContext

  abstract fun definition(): ModuleDefinitionData
}

class ModuleDefinitionData(val name: String?, private val asyncFunctions: Map<String, suspend (List<Any?>) -> Any?>) {
  /** Runs the AsyncFunction [functionName] as the host would: its result, or the exception it ended with. */
  fun callAsync(functionName: String, vararg args: Any?): Result<Any?> {
    val body = asyncFunctions[functionName] ?: error("No AsyncFunction $functionName in $name")
    return runCatching { runBlocking { body(args.toList()) } }
  }
}

class ModuleDefinitionBuilder {
  var name: String? = null
  val asyncFunctions = mutableMapOf<String, suspend (List<Any?>) -> Any?>()

  fun Name(name: String) {
    this.name = name
  }

  fun AsyncFunction(name: String) = AsyncFunctionBuilder(name, this)
}

class AsyncFunctionBuilder(val name: String, val owner: ModuleDefinitionBuilder)

fun ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit): ModuleDefinitionData {
  val builder = ModuleDefinitionBuilder().apply(block)
  return ModuleDefinitionData(builder.name, builder.asyncFunctions)
}
