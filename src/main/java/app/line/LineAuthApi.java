/*
 * Contract for account calls through the LINE SDK types: reading the credential, getting or
 * refreshing the access token, fetching the profile and logging out. Each result is wrapped in a
 * non-null ApiResponse.
 */
package app.line;

import androidx.annotation.NonNull;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

import line.response.ApiResponse;

public interface LineAuthApi {
    @NonNull
    ApiResponse<LineCredential> getCredential();

    @NonNull
    ApiResponse<LineAccessToken> getAccessToken();

    @NonNull
    ApiResponse<LineAccessToken> refreshAccessToken();

    @NonNull
    ApiResponse<LineProfile> getProfile();

    @NonNull
    ApiResponse<?> logout();
}
