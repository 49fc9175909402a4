package app.files

import java.io.ByteArrayOutputStream

/**
 * A ByteArrayOutputStream that exposes its internal buffer without copying it.
 */
class ExposedByteArrayStream : ByteArrayOutputStream {
    /**
     * Creates a new ExposedByteArrayStream with a default buffer size.
     */
    constructor() : super()

    /**
     * Creates a new ExposedByteArrayStream with the specified buffer size.
     */
    constructor(size: Int) : super(size)

    /**
     * Returns the internal byte array buffer directly without copying.
     * The buffer may contain more bytes than the actual content (use [size] to get the valid length).
     */
    fun getBuf(): ByteArray = buf

    /**
     * Returns the internal byte array buffer directly without copying.
     * The buffer may contain more bytes than the actual content (use [size] to get the valid length).
     */
    fun getBufChecked(): ByteArray {
        // The stream swaps in a larger array when a write outgrows this one, so a reference taken
        // here can go stale after later writes. Only the first size() bytes hold content.
        val buf = this.buf
        return buf
    }
}
