/*
 * Wraps a file-producing function and accepts its file only when the extension is exactly
 * preferences_pb, returning the absolute file. For example, settings.pb has extension pb, so it
 * goes to ErrorHelper.fail, and null is returned if that call returns.
 */
package unnamed

import java.io.File
import kotlin.jvm.internal.Lambda

class PreferencesFileProducer(
    produceFile: ProduceFileFunction,
) : Lambda<File?>(0), () -> File? {

    private val produceFile: () -> File = produceFile

    override fun invoke(): File? {
        val file = produceFile.invoke()
        // Preferences stores accept only files with this extension.
        if (file.extension == "preferences_pb") {
            return file.absoluteFile
        }
        ErrorHelper.fail(
            "File extension for file: ", file,
            " does not match required extension for Preferences file: preferences_pb"
        )
        return null
    }
}
