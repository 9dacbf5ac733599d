/*
 * Empty class that carries only the BindingBuildInfo annotation, with no fields or behaviour.
 */
package cn.galrarex.blehelper;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingInfo {
  public DataBindingInfo() {
  }
}
