package app.files

import java.io.File
import java.io.IOException

/**
 * Exception thrown when a file operation fails.
 * The message names the file, the optional other file and the optional reason.
 */
class FileOperationException(
    file: File,
    other: File?,
    reason: String?
) : IOException(buildMessage(file, other, reason)) {

    companion object {
        /**
         * A null other or reason is left out. For example, file a.txt, other b.txt and reason
         * "denied" give "a.txt -> b.txt: denied".
         */
        private fun buildMessage(file: File, other: File?, reason: String?): String {
            val sb = StringBuilder(file.toString())
            if (other != null) {
                sb.append(" -> $other")
            }
            if (reason != null) {
                sb.append(": $reason")
            }
            return sb.toString()
        }
    }
}
