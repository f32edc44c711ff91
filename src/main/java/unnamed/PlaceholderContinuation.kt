package unnamed

/** Always fails with a [NullPointerException]. */
class PlaceholderContinuation {
    /**
     * This never returns normally; every caller receives the exception.
     */
    suspend operator fun invoke() {
        throw NullPointerException()
    }
}
