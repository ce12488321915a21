/*
 * Holds a scene number with a chat group and a post group string.
 */
package app.login.entry

data class FeedbackGroup(
    val scene: Int,
    val chatGroup: String,
    val postGroup: String
)
