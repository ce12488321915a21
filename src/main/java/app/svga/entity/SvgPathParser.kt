/*
 * Turns an SVGA path string into an android.graphics.Path. The constructor may rewrite the string
 * once, replacing a codec-decoded substring with spaces when another decoded marker is present.
 * fillPath splits the text into command tokens, which are those found in DecodedStrings.strings,
 * and the argument runs between them. It passes each run to applyCommand with the latest command,
 * and applyCommand reads up to six floats and makes the matching Path call. Each instance caches
 * its finished path.
 */
package app.svga.entity

import android.graphics.Path
import app.geometry.FloatPoint
import app.util.CryptoTables
import java.nio.charset.StandardCharsets
import java.util.StringTokenizer

class SvgPathParser(svgaPath: String) {
    val pathData: String
    var cachedPath: Path? = null

    init {
        val codec = CryptoTables.codec
        pathData = if (svgaPath.contains(codec.decode(byteArrayOf(6), byteArrayOf()))) {
            svgaPath.replace(codec.decode(byteArrayOf(-45), byteArrayOf(-1, 126)), " ")
        } else {
            svgaPath
        }
    }

    fun fillPath(output: Path) {
        val cached = this.cachedPath
        // Later calls skip parsing. Path.set copies the cached path into output, so the caller can
        // change output without touching the cache.
        if (cached != null) {
            output.set(cached)
            return
        }
        val path = Path()
        val bArr = byteArrayOf()
        val key = byteArrayOf(112, 83)
        var i = 0
        var i2 = 0
        while (i < bArr.size) {
            if (i2 >= key.size) {
                i2 = 0
            }
            bArr[i] = (bArr[i].toInt() xor key[i2].toInt()).toByte()
            i++
            i2++
        }
        val delimiters = String(bArr, StandardCharsets.UTF_8)
        // With returnDelims true, each delimiter comes back as its own token, which keeps command
        // tokens apart from the argument runs.
        val tokenizer = StringTokenizer(pathData, delimiters, true)
        var lastCode = ""
        while (tokenizer.hasMoreTokens()) {
            val token = tokenizer.nextToken()
            val codec = CryptoTables.codec
            if (token.isEmpty()) {
                continue
            }
            if (!DecodedStrings.strings.contains(token)) {
                // An argument run is split on spaces and drawn with the most recent command, so
                // one command can apply to several runs.
                applyCommand(path, lastCode, StringTokenizer(token, " "))
            } else {
                if (token == codec.decode(byteArrayOf(-77), byteArrayOf()) ||
                    token == codec.decode(byteArrayOf(-55), byteArrayOf(-77, 10))
                ) {
                    // These two commands take no arguments, so they are drawn as soon as they are
                    // read, using an empty tokenizer.
                    applyCommand(path, token, StringTokenizer("", ""))
                }
                lastCode = token
            }
        }
        cachedPath = path
        output.set(path)
    }

    fun applyCommand(
        path: Path,
        currentCode: String,
        tokenizer: StringTokenizer,
    ) {
        var xCode = 0f
        var yCode = 0f
        var x1Code = 0f
        var y1Code = 0f
        var x2Code = 0f
        var y2Code = 0f
        // i counts non-empty tokens and fills the values by position, and tokens past the sixth
        // are ignored. For example, the run "10 20 30" gives x=10, y=20, x1=30 and zeros
        // elsewhere.
        var i = 0
        try {
            while (tokenizer.hasMoreTokens()) {
                val token = tokenizer.nextToken()
                if (token.isEmpty()) {
                    continue
                }
                if (i == 0) {
                    xCode = token.toFloat()
                }
                if (i == 1) {
                    yCode = token.toFloat()
                }
                if (i == 2) {
                    x1Code = token.toFloat()
                }
                if (i == 3) {
                    y1Code = token.toFloat()
                }
                if (i == 4) {
                    x2Code = token.toFloat()
                }
                if (i == 5) {
                    y2Code = token.toFloat()
                }
                i++
            }
        } catch (e: Exception) {
            // Parsing stops at the first bad value; the values read so far are used.
        }
        // last is local and starts at (0, 0), and only the move branches change it. The horizontal
        // and vertical branches read it, so a horizontal run "5" draws to (5, 0).
        var last = FloatPoint(0f, 0f, 0f)
        val codec = CryptoTables.codec
        if (currentCode == codec.decode(byteArrayOf(99), byteArrayOf())) {
            path.moveTo(xCode, yCode)
            last = FloatPoint(xCode, yCode, 0f)
        } else if (currentCode == codec.decode(byteArrayOf(119), byteArrayOf(26, 34))) {
            path.rMoveTo(xCode, yCode)
            last = FloatPoint(xCode + 0f, yCode + 0f, 0f)
        }
        if (currentCode == codec.decode(byteArrayOf(122), byteArrayOf())) {
            path.lineTo(xCode, yCode)
        } else if (currentCode == codec.decode(byteArrayOf(41), byteArrayOf())) {
            path.rLineTo(xCode, yCode)
        }
        if (currentCode == codec.decode(byteArrayOf(109), byteArrayOf())) {
            // Cubic segments use all six values: two control points, then the end point.
            path.cubicTo(xCode, yCode, x1Code, y1Code, x2Code, y2Code)
        } else if (currentCode == codec.decode(byteArrayOf(-127), byteArrayOf())) {
            path.rCubicTo(xCode, yCode, x1Code, y1Code, x2Code, y2Code)
        }
        if (currentCode == codec.decode(byteArrayOf(80), byteArrayOf(1, 60))) {
            // Quadratic segments use the first four values: one control point, then the end point.
            path.quadTo(xCode, yCode, x1Code, y1Code)
        } else if (currentCode == codec.decode(byteArrayOf(50), byteArrayOf())) {
            path.rQuadTo(xCode, yCode, x1Code, y1Code)
        }
        if (currentCode == codec.decode(byteArrayOf(48), byteArrayOf())) {
            // Horizontal and vertical commands take one argument, which is always read from xCode.
            path.lineTo(xCode, last.y)
        } else if (currentCode == codec.decode(byteArrayOf(103), byteArrayOf(15, 40))) {
            path.rLineTo(xCode, 0f)
        }
        if (currentCode == codec.decode(byteArrayOf(-92), byteArrayOf(-14, -10))) {
            path.lineTo(last.x, xCode)
        } else if (currentCode == codec.decode(byteArrayOf(-22), byteArrayOf(-100, -42))) {
            path.rLineTo(0f, xCode)
        }
        if (currentCode == codec.decode(byteArrayOf(-120), byteArrayOf(-46, 56))) {
            // Both codes close the current contour and ignore any parsed values.
            path.close()
        } else if (currentCode == codec.decode(byteArrayOf(-119), byteArrayOf(-13, 20))) {
            path.close()
        }
    }
}
