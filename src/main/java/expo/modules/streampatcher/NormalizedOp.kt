package expo.modules.streampatcher

/** A validated op covering `[start, endExclusive)`; null [data] means a zero fill. */
class NormalizedOp(val start: Long, val endExclusive: Long, val data: ByteArray?)
