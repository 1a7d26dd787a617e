/*
 * Gives a host access to a DefectCreateViewModel through a single getter.
 */
package com.galdanor.eld.ui.dvir.modify.defects.create;

public interface DefectCreateViewModelProvider {
  DefectCreateViewModel getViewModel2();
}
