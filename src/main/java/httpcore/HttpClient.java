package httpcore;

public interface HttpClient {
}
