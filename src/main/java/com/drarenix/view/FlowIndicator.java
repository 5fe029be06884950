/*
 * Callbacks for an indicator bound to a ViewFlow: view switches plus scroll positions.
 */
package com.drarenix.view;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    public void setViewFlow(ViewFlow view);

    public void onScrolled(int h, int v, int oldh, int oldv);

}
