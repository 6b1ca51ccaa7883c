// A stand-in for the Expo modules host (expo-modules-core): the app's Context as a module sees it.
package expo.modules.kotlin

import android.content.Context

class AppContext(val reactContext: Context?)
