package helper;

public class LiveHelper {
}
