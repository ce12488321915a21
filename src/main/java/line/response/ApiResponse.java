/*
 * Wraps the result of a LINE SDK API call as a response code, optional data and an error object.
 * The success() and error() factories build instances, isSuccess() checks only the code, and
 * getResponseData() throws when no data is present. Equality and hashing cover all three fields.
 */
package line.response;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;

import java.util.NoSuchElementException;

/**
 *  API的返回结果
 * @param <R> 返回结果的数据类型
 */

public class ApiResponse<R> {

    /**
     * Shared success instance with null data; success(null) returns it, so calling getResponseData
     * on it throws.
     */
    public static final ApiResponse<?> EMPTY = new ApiResponse<>(LineApiResponseCode.SUCCESS,
                                                                  null,
                                                                  LineApiError.e);

    @NonNull
    public final LineApiResponseCode responseCode;

    // response data. this value is not present, if an error occurred.
    @Nullable
    public final R responseData;

    @NonNull
    public final LineApiError errorData;

    public ApiResponse(@NonNull LineApiResponseCode responseCode,
                              @Nullable R responseData,
                              @NonNull LineApiError errorData) {
        this.responseCode = responseCode;
        this.responseData = responseData;
        this.errorData = errorData;
    }

    /**
     * Throws NoSuchElementException whenever the data is null, including for successful responses
     * built with null data.
     */
    @NonNull
    public R getResponseData() {
        if (responseData == null) {
            throw new NoSuchElementException(
                    "response data is null. Please check result by isSuccess before.");
        }
        return responseData;
    }

    public boolean isSuccess() {
        return responseCode == LineApiResponseCode.SUCCESS;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact class must match, so an instance of a subclass never equals an ApiResponse.
        if (obj == null || ApiResponse.class != obj.getClass()) {
            return false;
        }

        ApiResponse<?> that = (ApiResponse<?>) obj;

        if (responseCode != that.responseCode) {
            return false;
        }
        // Two null data values count as equal; otherwise the comparison uses the data's own
        // equals.
        if (responseData != null ? !responseData.equals(that.responseData)
                                 : that.responseData != null) {
            return false;
        }
        return errorData.equals(that.errorData);
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, with a null data field contributing
        // 0, so equal responses hash the same.
        int result = responseCode.hashCode();
        result = 31 * result + (responseData != null ? responseData.hashCode() : 0);
        result = 31 * result + errorData.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "LineApiResponse{" +
               "errorData=" + errorData +
               ", responseCode=" + responseCode +
               ", responseData=" + responseData +
               '}';
    }

    /**
     * 构造失败的ApiResponse实例
     */
    @NonNull
    public static <T> ApiResponse<T> error(@NonNull LineApiResponseCode responseCode,
                                    @NonNull LineApiError error) {
        return new ApiResponse<>(responseCode, null, error);
    }

    /**
     * A null data value always returns the shared EMPTY instance instead of a new object.
     */
    @NonNull
    public static <T> ApiResponse<T> success(@Nullable T data) {
        // EMPTY is returned if response data is null.
        return data == null ? (ApiResponse<T>) EMPTY
                            : new ApiResponse<>(LineApiResponseCode.SUCCESS, data, LineApiError.e);
    }
}
