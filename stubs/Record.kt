// A stand-in for the Expo modules host (expo-modules-core): the record type that a JS object
// becomes, and the mark on its fields.
package expo.modules.kotlin.records

interface Record

annotation class Field
