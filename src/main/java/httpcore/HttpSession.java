package httpcore;

public class HttpSession implements HttpClient {
}
