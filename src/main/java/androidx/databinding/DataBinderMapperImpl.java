package androidx.databinding;

/**
 * The app-level mapper DataBindingUtil uses: it merges this app's mapper (and, through its
 * dependencies, the base adapters' one).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new cn.galrarex.blehelper.DataBinderMapperImpl());
  }
}
