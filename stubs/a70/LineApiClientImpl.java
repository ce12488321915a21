/*
 * Stand-in for the LINE SDK's API client (package a70, a shrunk name of the SDK), which no registry
 * serves: sign-in through LINE is not rebuilt, so no LINE server answers; each call ends with an
 * error, and logging out forgets the stored token.
 */
package a70;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

import app.line.LineAuthApi;
import line.response.ApiResponse;
import w60.TokenStore;
import x60.ApiServiceClient;
import x60.AuthServiceClient;

public class LineApiClientImpl implements LineAuthApi {

    private final String channelId;
    private final AuthServiceClient authClient;
    private final ApiServiceClient apiClient;
    private final TokenStore tokenStore;

    public LineApiClientImpl(String channelId, AuthServiceClient authClient, ApiServiceClient apiClient, TokenStore tokenStore) {
        this.channelId = channelId;
        this.authClient = authClient;
        this.apiClient = apiClient;
        this.tokenStore = tokenStore;
    }

    private <R> ApiResponse<R> unreachable() {
        return new ApiResponse<>(LineApiResponseCode.INTERNAL_ERROR, null,
                new LineApiError(-1, "LINE is not reachable: " + authClient.baseUri));
    }

    @Override
    public ApiResponse<LineCredential> getCredential() {
        return unreachable();
    }

    @Override
    public ApiResponse<LineAccessToken> getAccessToken() {
        return unreachable();
    }

    @Override
    public ApiResponse<LineAccessToken> refreshAccessToken() {
        return unreachable();
    }

    @Override
    public ApiResponse<LineProfile> getProfile() {
        return unreachable();
    }

    @Override
    public ApiResponse<?> logout() {
        tokenStore.clear();
        return ApiResponse.EMPTY;
    }
}
