package app.files

/**
 * Iterator that reads lines from a LineSource.
 * Reads the next line lazily and handles EOF.
 */
class LineIterator(private val source: LineSource) : Iterator<String> {

    private var nextLine: String? = null
    private var eof = false

    override fun hasNext(): Boolean {
        // Reads at most one line ahead. Once readLine() returns null, eof stops any further reads.
        if (nextLine == null && !eof) {
            nextLine = source.reader.readLine()
            if (nextLine == null) {
                eof = true
            }
        }
        return nextLine != null
    }

    override fun next(): String {
        if (!hasNext()) {
            throw NoSuchElementException()
        }
        val current = nextLine!!
        // Clearing the buffered line makes the next hasNext() read the following one.
        nextLine = null
        return current
    }
}
