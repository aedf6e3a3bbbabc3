package com.fenvetec.gsa.g2s.egm.datamodel.engine.egm;

import com.radblue.gsa.g2s.common.gui.modelviewer.ModelRepository;
import com.radblue.gsa.g2s.datamodel.CoreEgm;

import uber.prime.utils.ClassUtil;

/**
 * Model monitor for the smart EGM.
 */
public class SmartEGMModelMonitor extends
    com.radblue.gsa.g2s.datamodel.SmartEGMModelMonitorImpl {

  /**
   * Constructs a SmartEGM model monitor.
   *
   * @param theEgm the egm for this monitor to operate
   * @param theGui the model repository GUI interface
   */
  @ClassUtil.NewInstanceConstructor
  public SmartEGMModelMonitor(final CoreEgm theEgm,
      final ModelRepository theGui) {
    // Only forwards the EGM and the model repository GUI to the base monitor; no behaviour is
    // added here.
    super(theEgm, theGui);
  }

}
