package app.api;

/** The answer of a customer service call: whether it succeeded, and the value it returned. */
public class ApiResponse {
    public boolean success;
    public String value;
}
