package com.fenvetec.gsa.g2s.egm.datamodel.engine.egm;

import com.radblue.g2s.egm.datamodel.engine.egm.EventProcessorSource;

import uber.prime.utils.ClassUtil;

/**
 * Fast event processor for the ATI EGM.
 */
public final class EventProcessorFast extends
    com.radblue.g2s.egm.datamodel.engine.egm.EventProcessorFast {
  /**
   * Construct an event processor.
   *
   * @param source the event processor source
   */
  @ClassUtil.NewInstanceConstructor
  public EventProcessorFast(final EventProcessorSource source) {
    // Adds no behaviour of its own; the constructor only forwards the source to the base fast
    // event processor.
    super(source);
  }

}
