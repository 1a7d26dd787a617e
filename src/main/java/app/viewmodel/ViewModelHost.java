/*
 * Interface for a component that hands out its DeviceStateViewModel.
 */
package app.viewmodel;

public interface ViewModelHost
{
  DeviceStateViewModel getViewModel();
}
