package androidx.databinding;

/** Loaded by name by DataBindingUtil; hands the app's layouts to the TV module's mapper. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new la.liga.sports.tv.deporte.DataBinderMapperImpl());
  }
}
