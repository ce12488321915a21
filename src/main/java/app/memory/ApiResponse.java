package app.memory;

/** The answer of a VK request; a request's listener is told of it when the request succeeds. */
public class ApiResponse {
}
