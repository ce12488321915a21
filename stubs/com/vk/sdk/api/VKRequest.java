/*
 * Stand-in for the VK SDK's VKRequest: one API method call with its parameters and the model class
 * of its answer. VK is not reached from here; the request only holds what it was built with.
 */
package com.vk.sdk.api;

public class VKRequest {

    public final String methodName;
    public final VKParameters methodParameters;
    public final Class<?> modelClass;

    public VKRequest(String methodName, VKParameters methodParameters, Class<?> modelClass) {
        this.methodName = methodName;
        this.methodParameters = methodParameters;
        this.modelClass = modelClass;
    }

    /** The listener of a request: a() gets the answer, b() the error. */
    public abstract static class b_2 {

        public void a(app.memory.ApiResponse response) {
        }

        public void b(errors.ErrorInfo error) {
        }
    }
}
