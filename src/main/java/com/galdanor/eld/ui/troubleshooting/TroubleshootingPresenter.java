/*
 * Contract for binding a troubleshooting view, forwarding item clicks and unbinding.
 */
package com.galdanor.eld.ui.troubleshooting;

public interface TroubleshootingPresenter<T> {
    void bindView(TroubleshootingView<T> view);

    void onItemClicked(T event);

    void unbind();
}
