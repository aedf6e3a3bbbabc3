// Stand-in for the host framework: where the model monitor shows the EGM's model; the host program implements it.
package com.radblue.gsa.g2s.common.gui.modelviewer;

public interface ModelRepository {
    void show(String node, String text);
}
