/*
 * Completion callback for the sign-out task in launch; it ignores the helper and does nothing when
 * the task completes.
 */
package app.login2;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class SignOutListener implements OnCompleteListener<Void> {
    public SignOutListener(GoogleSignInHelper googleSignInHelper) {
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
    }
}
