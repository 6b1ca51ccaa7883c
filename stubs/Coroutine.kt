// A stand-in for the Expo modules host (expo-modules-core): the suspend body of an AsyncFunction.
package expo.modules.kotlin.functions

import expo.modules.kotlin.modules.AsyncFunctionBuilder

@Suppress("UNCHECKED_CAST")
infix fun <P0, P1, P2, P3, R> AsyncFunctionBuilder.Coroutine(body: suspend (P0, P1, P2, P3) -> R) {
  owner.asyncFunctions[name] = { args -> body(args[0] as P0, args[1] as P1, args[2] as P2, args[3] as P3) }
}
