/*
 * Converts a callback that gets a code and a result into a success/failure callback. A result
 * reaches target.onSuccess only when code is 1, the result is non-null and its type matches what
 * kind selects. Otherwise target.onFailure gets the code and an empty message.
 */
package app.click

import app.welvilio.WelviLioInfo
import app.media2.ResultCallback
import app.ui4.ErrorResultCallback
import java.util.Objects

// kind 0 expects a WelviLioInfo result, any other kind expects a list
class CallbackWrapper(val target: ErrorResultCallback<Any?>, val kind: Int) : ResultCallback{

    override fun onResult(code: Int, result: Any?) {
        when (kind) {
            0->{
                Objects.toString(result)
                if (code== 1&&result!=null&&result is WelviLioInfo) {
                    target.onSuccess(result)
                }else{
                    target.onFailure(code, "")
                }
            }
            else -> {
                Objects.toString(result)
                // Only the outer type is checked, so a List of any element type passes to
                // onSuccess.
                if (code== 1&&result!=null&&result is List<*>) {
                    target.onSuccess(result)
                }else{
                    target.onFailure(code, "")
                }
            }
        }
    }

}
