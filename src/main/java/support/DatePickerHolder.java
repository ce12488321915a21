package support;

public final class DatePickerHolder {

    public interface DialogCallback {
        void onDialogResult();
    }

    private DatePickerHolder() {
    }
}
