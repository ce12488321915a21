/*
 * A function object that appends each line and a newline to a shared StringBuilder.
 */
package app.checklist

class LogLineAppender(
    val target: StringBuilder
) : (String) -> Unit {

    override fun invoke(line: String) {
        target.append(line).append('\n')
    }
}
