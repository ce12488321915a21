package app.listener3;

public interface StringCallback {

    void onResult(String result, Info info);

    interface Info {
    }

}
