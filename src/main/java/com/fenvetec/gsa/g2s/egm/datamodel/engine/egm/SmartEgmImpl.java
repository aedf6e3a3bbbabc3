package com.fenvetec.gsa.g2s.egm.datamodel.engine.egm;

import com.radblue.gsa.g2s.datamodel.SmartEgmConfig;

import uber.prime.utils.ClassUtil;

/**
 * Smart EGM implementation for the ATI EGM.
 */
public class SmartEgmImpl extends
    com.radblue.g2s.egm.datamodel.engine.egm.SmartEgmImpl {

  /**
   * Constructs a SmartEGM configured with the {@link SmartEgmConfig}.
   *
   * @param config The configuration for the egm
   */
  @ClassUtil.NewInstanceConstructor
  public SmartEgmImpl(final SmartEgmConfig config) {
    // Only forwards the configuration; all behaviour comes from the base SmartEgmImpl.
    super(config);
  }

}
