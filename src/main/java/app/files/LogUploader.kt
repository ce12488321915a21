/*
 * Collects diagnostic files into a staging directory under the app cache, then zips that directory
 * to a base path. refreshCache drives the whole run: it prepares and clears the staging directory
 * from getCacheDir, optionally fills it through uploadLogs and copyLogsTo, removes the previous
 * output at getBaseDir, zips, and finally deletes the staging directory. Every copy goes through
 * FileCopier.copyPath with a new LogCopyResolver. File and path names come from byte strings
 * decoded by XOR in decode, getBaseDir and the init block. lastCleanTime is mutable state kept
 * across calls, and no locking is shown around it.
 */
package app.files

import android.content.pm.PackageManager
import android.text.TextUtils
import app.session.ApiClient
import app.connection.FileLogger
import app.core3.AppManager
import app.im.bridge.IMSdkBridge
import app.network.Reporter
import app.share3.ErrorReporter
import storage.StorageUtils
import app.support2.FileCopier
import app.support2.FileNameComparator
import app.support2.FileUtils
import app.support2.FileUtils2
import app.support2.RegexFilenameFilter
import app.util.CryptoTables
import com.im.imlogic.IMBaseHelper
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.Arrays
import java.util.Objects
import kotlin.experimental.xor

object LogUploader {
    @JvmField
    val logDirSuffix: String
    @JvmField
    var lastCleanTime = 0L
    @JvmField
    val moduleDirSuffix: String

    @JvmStatic
    fun uploadLogs(target: String?) {
        if (target == null) return
        try {
            // The info file is written into target; createNewFile runs only when it is absent, and
            // FileWriter overwrites any existing content.
            val infoFile = File("${ApiClient.appendSeparator(target)}${decode(byteArrayOf(), byteArrayOf(-126, -26), 15)}")
            if (!infoFile.exists()) infoFile.createNewFile()
            val writer = FileWriter(infoFile)
            // Device info is built only while Reporter.host is set.
            val info = if (Reporter.host == null) null else ErrorReporter.buildDeviceInfo()
            writer.write(info)
            writer.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val application = AppManager.application
        // The command runs only when the decoded permission is granted; exec returns once the
        // process starts, so its output may still be written while the copies below run.
        if (application.checkCallingOrSelfPermission(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())) == PackageManager.PERMISSION_GRANTED) {
            try {
                Runtime.getRuntime().exec(
                    "${CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())}${ApiClient.appendSeparator(target)}${CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())}"
                )
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }

        FileCopier.copyPath(
            decode(byteArrayOf(), byteArrayOf(-5, -77), 9),
            "${ApiClient.appendSeparator(target)}${decode(byteArrayOf(), byteArrayOf(-61, 107), 8)}",
            LogCopyResolver()
        )

        // Each copy below joins the cache directory with a decoded suffix for the source, and
        // target with another decoded name for the destination.
        val configPath = "${FileUtils.getCacheDirectory()}${decode(byteArrayOf(), byteArrayOf(92, -67), 5)}"
        FileCopier.copyPath(configPath, "${ApiClient.appendSeparator(target)}${decode(byteArrayOf(), byteArrayOf(60, -117), 4)}", LogCopyResolver())

        val cacheFilePath = "${FileUtils.getCacheDirectory()}${decode(byteArrayOf(), byteArrayOf(-108, -110), 9)}"
        FileCopier.copyPath(cacheFilePath, "${ApiClient.appendSeparator(target)}${decode(byteArrayOf(), byteArrayOf(-50, -66), 8)}", LogCopyResolver())

        // The !! throws when the logger has no file, which ends the method before the IM and
        // subdirectory copies.
        val logPath = FileLogger.getLogFile()!!.path
        FileCopier.copyPath(logPath, "${ApiClient.appendSeparator(target)}${decode(byteArrayOf(), byteArrayOf(78, 29), 6)}", LogCopyResolver())

        // The IM SDK log is copied at most once every three minutes
        val currentTime = System.currentTimeMillis()
        // Example: with lastCleanTime 0, a call at time T passes and stores T; a call at T+60000
        // is skipped; a call at T+200000 passes again.
        if (currentTime - lastCleanTime > 180000L) {
            // The timestamp is stored before requireNonNull, so a call that fails on a missing
            // bridge still starts a new window.
            lastCleanTime = currentTime
            Objects.requireNonNull(IMSdkBridge.getInstance())
            val imLogPath = IMBaseHelper.getInstance().getLogPath()
            // An empty IM log path records an event instead of copying.
            if (TextUtils.isEmpty(imLogPath)) {
                FileLogger.logEvent(decode(byteArrayOf(), byteArrayOf(12, 127), 4), decode(byteArrayOf(), byteArrayOf(100, 122), 18))
            } else {
                FileCopier.copyPath(imLogPath, "${ApiClient.appendSeparator(target)}${decode(byteArrayOf(), byteArrayOf(10, -84), 8)}", LogCopyResolver())
            }
        }

        val cacheSubDir = "${FileUtils.getCacheDirectory()}${decode(byteArrayOf(), byteArrayOf(73, -2), 6)}"
        if (TextUtils.isEmpty(cacheSubDir)) {
            FileLogger.logEvent(decode(byteArrayOf(), byteArrayOf(36, -118), 5), decode(byteArrayOf(), byteArrayOf(103, -52), 19))
        } else {
            FileCopier.copyPath(cacheSubDir, "${ApiClient.appendSeparator(target)}${decode(byteArrayOf(), byteArrayOf(8, 10), 5)}", LogCopyResolver())
        }
    }

    @JvmStatic
    fun getCacheDir(): String? {
        if (!StorageUtils.isAvailable()) return null
        return "${FileUtils.getCacheDirectory()}$logDirSuffix"
    }

    @JvmStatic
    fun refreshCache(shouldUpload: Boolean, loadNow: Boolean) {
        var cleanDirPath: String? = null
        try {
            var cleanDir: String? = getCacheDir()
            if (cleanDir != null) {
                val cacheDir = File(cleanDir)
                // The staging directory is created if missing, then cleared so files from an
                // earlier run are not zipped again.
                if (!cacheDir.exists()) cacheDir.mkdir()
                if (cacheDir.isDirectory) {
                    FileUtils.deleteFile(cacheDir, false)
                } else {
                    // A non-directory at the staging path cancels all collection and zipping.
                    cleanDir = null
                }
            }
            if (cleanDir != null) {
                if (shouldUpload) uploadLogs(cleanDir)
                if (loadNow) copyLogsTo(cleanDir)

                // cleanDirPath is set only after both collectors return, so if either throws, the
                // finally block finds it null and the staging directory is left in place.
                cleanDirPath = getCacheDir()
                val versionDirPath = getBaseDir()
                // The previous output at the base path is deleted before ZipHelper writes to it.
                if (!TextUtils.isEmpty(versionDirPath)) {
                    val versionDir = File(versionDirPath)
                    if (versionDir.exists()) FileUtils.deleteFile(versionDir, false)
                }

                ZipHelper.zipFile(cleanDirPath, getBaseDir())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (!TextUtils.isEmpty(cleanDirPath)) {
                val cacheDir = File(cleanDirPath)
                if (cacheDir.exists()) FileUtils.deleteFile(cacheDir, true)
            }
        }
    }

    @JvmStatic
    fun copyLogsTo(target: String?) {
        if (target == null) return

        val appDir = "${FileUtils.getCacheDirectory()}${""}${File.separator}"
        val appDirFile = File(appDir)

        // A missing directory or a null listFiles result both give an empty list.
        val appLogFiles: List<File> = if (!appDirFile.exists()) {
            emptyList()
        } else {
            val files = appDirFile.listFiles()
            val logFiles = files?.filter {
                it.name.startsWith(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())) &&
                    it.name.endsWith(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf()))
            }
            val sortedLogFiles = logFiles?.let { it.sortedWith(NewestFirstComparatorAlt<File>() as Comparator<File>) }
            sortedLogFiles ?: emptyList()
        }
        // Example: 5 matches give subList(0, 2), two files; 1 match gives min(1, 2) = 1 file.
        val topAppLogFiles: Array<out File> = if (appLogFiles.isEmpty()) emptyArray() else appLogFiles.subList(0, Math.min(appLogFiles.size, 2)).toTypedArray()

        val originalAppDir = "${FileUtils.getCacheDirectory()}${""}${File.separator}"
        val originalAppDirFile = File(originalAppDir)

        val originalAppLogFiles: List<File> = if (!originalAppDirFile.exists()) {
            emptyList()
        } else {
            val files = originalAppDirFile.listFiles()
            val logFiles = files?.filter {
                it.name.startsWith(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())) &&
                    it.name.endsWith(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf()))
            }
            val sortedLogFiles = logFiles?.let { it.sortedWith(NewestFirstComparator<File>() as Comparator<File>) }
            sortedLogFiles ?: emptyList()
        }
        val topOriginalAppLogFiles: Array<out File> = if (originalAppLogFiles.isEmpty()) emptyArray() else originalAppLogFiles.subList(0, Math.min(originalAppLogFiles.size, 2)).toTypedArray()


        for ((index, logFile) in topAppLogFiles.withIndex()) {
            var fileName = logFile.name
            var filePath = logFile.absolutePath
            // When tailFile returns a file, that file is copied under the original name plus a
            // decoded suffix and then deleted; when it returns null, the original is copied as is.
            val trimmedFile = FileUtils2.tailFile(topAppLogFiles[index], 5000000L)
            if (trimmedFile != null) {
                filePath = trimmedFile.absolutePath
                fileName += decode(byteArrayOf(), byteArrayOf(-50, 114), 4)
            }
            FileCopier.copyPath(filePath, "${ApiClient.appendSeparator(target)}$fileName", LogCopyResolver())
            trimmedFile?.delete()
        }

        for ((index, logFile) in topOriginalAppLogFiles.withIndex()) {
            var fileName = logFile.name
            var filePath = logFile.absolutePath
            val trimmedFile = FileUtils2.tailFile(topOriginalAppLogFiles[index], 5000000L)
            if (trimmedFile != null) {
                filePath = trimmedFile.absolutePath
                fileName += decode(byteArrayOf(), byteArrayOf(5, -89), 4)
            }
            FileCopier.copyPath(filePath, "${ApiClient.appendSeparator(target)}$fileName", LogCopyResolver())
            trimmedFile?.delete()
        }

        // The !! throws when getDirectory returns null. Each destination name is the path from the
        // last decoded marker on, so it starts with that marker.
        val prefixedDirPath = StorageUtils.getDirectory("", true, false)!!.path
        val prefixedFiles = FileUtils2.listFilesWithPrefix(prefixedDirPath, decode(byteArrayOf(), byteArrayOf(117, 17), 9))
        prefixedFiles?.indices?.forEach { index ->
            val prefixedFilePath = prefixedFiles[index].absolutePath
            val prefixedFileName = prefixedFilePath.substring(prefixedFilePath.lastIndexOf(decode(byteArrayOf(54), byteArrayOf(25, 96), 1)))
            FileCopier.copyPath(prefixedFilePath, "${ApiClient.appendSeparator(target)}$prefixedFileName", LogCopyResolver())
        }

        var moduleDir: File? = StorageUtils.getDirectory("", true, false)
        if (moduleDir != null) {
            val moduleDirPath = moduleDir.absolutePath
            if (!TextUtils.isEmpty(moduleDirPath) && moduleDirPath.endsWith(moduleDirSuffix)) {
                // Example: a path of length 20 with a 5-character suffix gives 20 - 1 - 5 = 14, so
                // substring(0, 14) drops the suffix and one more character before the decoded
                // string is appended.
                val baseDirEndIndex = moduleDirPath.length - 1 - moduleDirSuffix.length
                // When the index is not positive, moduleDir stays the original storage directory.
                if (baseDirEndIndex > 0) {
                    val truncatedBaseDir = "${moduleDirPath.substring(0, baseDirEndIndex)}${decode(byteArrayOf(), byteArrayOf(-57, 86), 5)}"
                    moduleDir = File(truncatedBaseDir)
                }
            }

            // Each child is filtered with a regex built from the decoded prefix, sorted with
            // FileNameComparator(true), and cut to its first 64 entries.
            val childFiles = moduleDir.listFiles()
            childFiles?.indices?.forEach { index ->
                val modulePrefix = decode(byteArrayOf(), byteArrayOf(-81, -50), 14)
                var logFiles: Array<out File>? = null
                val childFile = childFiles[index]

                if (childFile != null && childFile.exists()) {
                    val filter = RegexFilenameFilter(modulePrefix)
                    logFiles = childFile.listFiles(filter)
                    if (logFiles != null && logFiles.size > 0) {
                        Arrays.sort(logFiles, FileNameComparator(true))
                        // Keep at most 64 files per module directory
                        if (64 < logFiles.size) {
                            logFiles = logFiles.copyOfRange(0, 64)
                        }
                    }
                }

                if (logFiles != null) {
                    val targetModuleDir = ApiClient.appendSeparator("$target${decode(byteArrayOf(), byteArrayOf(37, -116), 8)}")
                    val targetDirFile = File(targetModuleDir)
                    // The destination module directory is created when it is missing or is not a
                    // directory.
                    if (!targetDirFile.exists() || !targetDirFile.isDirectory) {
                        targetDirFile.mkdirs()
                    }

                    for (index in logFiles!!.indices) {
                        val logFilePath = logFiles[index].absolutePath
                        // The child directory's name is added to each file name, so files with the
                        // same name from different modules do not overwrite each other.
                        val logFileName = logFilePath.substring(logFilePath.lastIndexOf(CryptoTables.tableL.decode(byteArrayOf(40), byteArrayOf()))) +
                            CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf()) + childFile.name
                        FileCopier.copyPath(
                            logFilePath,
                            "${ApiClient.appendSeparator("$target${CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())}")}$logFileName",
                            LogCopyResolver()
                        )
                    }
                }
            }
        }

        val application = AppManager.application
        val namedDirFile: File? = StorageUtils.getDirectory(decode(byteArrayOf(), byteArrayOf(-47, 33), 5), true, false)
        // A missing named directory ends the method; this is the last step, so nothing else is
        // skipped.
        if (namedDirFile == null || !namedDirFile.exists()) return
        val namedDir = namedDirFile.path
        val namedDirFiles = FileUtils2.listFilesWithPrefix(namedDir, decode(byteArrayOf(), byteArrayOf(21, -1), 6))
        if (namedDirFiles != null && namedDirFiles.isNotEmpty()) {
            namedDirFiles.indices.forEach { index ->
                val namedFilePath = namedDirFiles[index].absolutePath
                val namedFileName = namedFilePath.substring(namedFilePath.lastIndexOf(decode(byteArrayOf(-101), byteArrayOf(-76, 82), 1)))
                FileCopier.copyPath(namedFilePath, "${ApiClient.appendSeparator(target)}$namedFileName", LogCopyResolver())
            }
        }
    }

    @JvmStatic
    fun getBaseDir(): String? {
        val baseDir = FileUtils.getCacheDirectory()
        if (baseDir == null) return null

        val bytes = byteArrayOf()
        val key = byteArrayOf(-65, 65)

        for (i in bytes.indices) {
            bytes[i] = bytes[i] xor key[i % key.size]
        }
        return "${baseDir}${bytes.toString(StandardCharsets.UTF_8)}"
    }

    // XORs the first count bytes with the repeating key and reads them as UTF-8
    private fun decode(bytes: ByteArray, key: ByteArray, count: Int): String {
        var i = 0
        var k = 0
        while (i < count) {
            if (k >= key.size) k = 0
            bytes[i] = bytes[i] xor key[k]
            i++
            k++
        }
        return bytes.toString(StandardCharsets.UTF_8)
    }

    /**
     * Runs once, on first access to the object, so both suffixes are set before getCacheDir or
     * copyLogsTo read them; it uses the same XOR as decode, with i % key.size selecting the key
     * byte.
     */
    init {

        val bytes = byteArrayOf()
        val key = byteArrayOf(41, -87)

        for (i in bytes.indices) {
            bytes[i] = bytes[i] xor key[i % key.size]
        }
        logDirSuffix = bytes.toString(StandardCharsets.UTF_8)

        val bytes_2 = byteArrayOf()
        val key_2 = byteArrayOf(-103, 106)

        for (i in bytes_2.indices) {
            bytes_2[i] = bytes_2[i] xor key_2[i % key_2.size]
        }
        moduleDirSuffix = bytes_2.toString(StandardCharsets.UTF_8)
    }
}
