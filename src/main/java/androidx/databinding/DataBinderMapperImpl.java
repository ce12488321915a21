package androidx.databinding;

/**
 * The app's top binding mapper that the data binding compiler generates and DataBindingUtil loads:
 * it merges the mapper of the uicommon module, which brings in the live SDK's and the adapters' own.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.beldetia.live.uicommon.DataBinderMapperImpl());
    }
}
