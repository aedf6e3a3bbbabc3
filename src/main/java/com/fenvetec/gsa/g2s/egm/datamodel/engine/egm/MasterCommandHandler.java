/*
 * Swaps in ATI game play and progressive command handlers through the base class's factory
 * methods, and routes the two progressive commands to the ATI progressive handler. The progressive
 * handler is built around the game play handler, so the game play factory must run first; a
 * checked precondition enforces that order.
 */
package com.fenvetec.gsa.g2s.egm.datamodel.engine.egm;

import com.fenvetec.gsa.g2s.egm.datamodel.engine.egm.handlers.gameplay.AtiGamePlayCommandHandler;
import com.fenvetec.gsa.g2s.egm.datamodel.engine.egm.handlers.progressive.AtiProgressiveCommandHandler;
import com.radblue.g2s.egm.datamodel.engine.egm.SmartEgmCommandHandlerSource;
import com.radblue.g2s.egm.datamodel.engine.egm.handlers.GamePlayCommandHandler;
import com.radblue.g2s.egm.datamodel.engine.egm.handlers.progressive.ProgressiveCommandHandler;
import com.radblue.gsa.g2s.core.messages.G2sMessage;
import com.radblue.gsa.g2s.datamodel.SmartEgmConfig;

import uber.prime.utils.ClassUtil;
import uber.prime.utils.ValidateUtils;

public class MasterCommandHandler extends
    com.radblue.g2s.egm.datamodel.engine.egm.MasterCommandHandler {

  /**
   * The master command handler.
   *
   * @param theSource the command handler source.
   * @param theConfig the current configuration.
   */
  @ClassUtil.NewInstanceConstructor
  public MasterCommandHandler(
      final SmartEgmCommandHandlerSource theSource,
      final SmartEgmConfig theConfig) {
    super(theSource, theConfig);
  }


  /**
   * Assigned only in the create methods below; volatile so a handler assigned there is visible to
   * any thread that later dispatches a command.
   */
  private volatile AtiGamePlayCommandHandler gamePlayCommandHandler;
  private volatile AtiProgressiveCommandHandler progressiveCommandHandler;

  /**
   * Relies on createProgressiveCommandHandler having run; until then the field is null and this
   * call throws a NullPointerException.
   */
  public void progressiveGetProgressiveProfile(final G2sMessage message) {
    progressiveCommandHandler.progressiveGetProgressiveProfile(message);
  }

  public void progressiveSetProgressiveAward(final G2sMessage message) {
    progressiveCommandHandler.progressiveSetProgressiveAward(message);
  }

  /**
   * The handler is kept in a field so the progressive factory can hand this same instance to the
   * progressive handler.
   */
  protected GamePlayCommandHandler createGamePlayCommandHandler(
      final SmartEgmCommandHandlerSource theSource) {
    gamePlayCommandHandler = new AtiGamePlayCommandHandler(theSource);
    return gamePlayCommandHandler;
  }

  protected ProgressiveCommandHandler createProgressiveCommandHandler(
      final SmartEgmCommandHandlerSource theSource) {
    // Throws if the game play handler does not exist yet, so calling the factories in the wrong
    // order fails here rather than later.
    ValidateUtils.notNull(gamePlayCommandHandler,
        "CreateGamePlayCommandHandler MUST precede "
        + "createProgressiveCommandHandler.");
    // The progressive handler is given the exact game play handler stored above, tying the two
    // together.
    progressiveCommandHandler = new AtiProgressiveCommandHandler(theSource,
        gamePlayCommandHandler);
    return progressiveCommandHandler;
  }
}
