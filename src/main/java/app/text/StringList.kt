package app.text

/**
 * Safely gets the group value at index, returns empty string if not found
 */
fun MatchResult.getOrEmpty(index: Int): String {
    // Any index outside the group list, negative included, gives "" instead of throwing.
    return groupValues.getOrNull(index) ?: ""
}
