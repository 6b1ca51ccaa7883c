package expo.modules.streampatcher

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

/** One patch op from JS: `{offset, dataBase64?, zeroLength?}`, with JS numbers as Double. */
class PatchOpRecord(
  @Field val offset: Double = 0.0,
  @Field val dataBase64: String? = null,
  @Field val zeroLength: Double? = null,
) : Record
