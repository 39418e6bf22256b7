package app.size

/** Return a [SizeResolver] that always returns this [Size]. */
inline fun Size.resolverFor(): SizeResolver = OriginalSizeResolver(this)
