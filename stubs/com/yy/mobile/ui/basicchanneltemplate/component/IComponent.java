/* Stand-in for the host's live-room component contract: a component is told the template root that holds it. */
package com.yy.mobile.ui.basicchanneltemplate.component;

public interface IComponent {
    void setTemplate(IComponentRoot root);

    IComponentRoot getRoot();
}
