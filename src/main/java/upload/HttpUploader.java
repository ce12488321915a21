package upload;

public class HttpUploader {
}
