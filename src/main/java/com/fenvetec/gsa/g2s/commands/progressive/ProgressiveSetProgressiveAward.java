/*
 * Builds the setProgressiveAward command, which implements HostRequest, around an inner award
 * record whose fields are all final. The record is filled from one of three sources, and each
 * command constructor picks one: a copy of another award, editable parameters, or the attributes
 * of a received command element. When a message is sent, attachCommandAttributes writes
 * progressiveAwardId under the ATI extension tag and the other five fields under the base
 * namespace, so it mirrors the element parser. The outer getters delegate to the record and add
 * editor defaults. Two awards are equal when their progId and levelId match.
 */
package com.fenvetec.gsa.g2s.commands.progressive;

import com.fenvetec.gsa.g2s.datamodel.bindings.progressive.AtiProgressiveAward;
import com.radblue.gsa.g2s.commands.AbstractG2SCommand;
import com.radblue.gsa.g2s.commands.HostRequest;
import com.radblue.gsa.g2s.commands.annotations.AnnotationGSACommand;
import com.radblue.gsa.g2s.core.messages.G2SMessageValidationException;
import com.radblue.gsa.g2s.core.messages.G2sMessage;
import com.radblue.gsa.g2s.core.types.G2SSchemaVersion;
import com.radblue.gsa.g2s.core.types.G2sCommandDevice;
import com.radblue.gsa.g2s.core.types.G2sMeterValue;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import uber.prime.radblue.common.gui.annotations.AnnotationPresentation;
import uber.prime.types.XmlContent;
import uber.prime.utils.ClassUtil.InvokedByReflection;
import uber.prime.utils.ClassUtil.NewInstanceConstructor;
import uber.prime.utils.HashUtil;
import uber.prime.utils.W3CUtils;

/**
 * The command sent by a Host (HOST) device to tell the EGM (GAME) the level has been hit.
 */
@AnnotationGSACommand(
    frameKey = ProgressiveSetProgressiveAward.COMMAND_NAME,
    summary = ProgressiveSetProgressiveAward.SUMMARY)
public final class ProgressiveSetProgressiveAward extends
                                                    AtiProgressiveCommand
                                                    implements HostRequest {

  /**
   * The award details carried by the command.
   */
  public class AtiProgressiveAwardImpl
      implements
        AtiProgressiveAward {

    private final int levelId;

    private final int progId;

    /**
     * Unlike the other fields, this one travels under the ATI extension namespace, both when it is
     * parsed and when it is written.
     */
    private final long progressiveAwardId;

    private final G2sMeterValue progValueAmt;

    private final long progValueSeq;

    private final String progValueText;


    /**
     * Copies the given award field by field when the object is built; the meter value is kept as
     * the same object reference, not cloned.
     */
    AtiProgressiveAwardImpl(final AtiProgressiveAward award) {
      levelId = award.getLevelId();
      progId = award.getProgId();
      progressiveAwardId = award.getProgressiveAwardId();

      progValueAmt = award.getProgValueAmt();
      progValueSeq = award.getProgValueSeq();
      progValueText = award.getProgValueText();
    }


    /**
     * Looks up each field by its display name, and these keys must match the name values of the
     * presentation annotations; only the amount has an explicit fallback of zero here.
     */
    AtiProgressiveAwardImpl(final CommandParams params) {
      levelId = params.getIntegerParam("Level ID");
      progId = params.getIntegerParam("Prog ID");
      progressiveAwardId = params.getLongParam("Progressive Award ID");
      progValueAmt = params.getG2sMeterValueParam("Prog Value Amt", G2sMeterValue.ZERO);
      progValueSeq = params.getLongParam("Prog Value Seq");
      progValueText = params.getStringParam("Prog Value Text");
    }

    /**
     * Parses a received command element, using the given fallback of zero or an empty string for
     * each attribute; the award ID is read with the ATI namespace tag and the rest without one.
     */
    AtiProgressiveAwardImpl(final Element root) {
      levelId = W3CUtils.getAttribute(root, "levelId", 0);
      progId = W3CUtils.getAttribute(root, "progId", 0);
      progressiveAwardId = getAttribute(ATI_MYSTERY_NAMESPACE_TAG, root, "progressiveAwardId", 0L);

      // Wraps the raw long attribute as a meter value; for example, progValueAmt="100000" becomes
      // a G2sMeterValue of 100000.
      progValueAmt =
          G2sMeterValue.getInstance(W3CUtils.getAttribute(root, "progValueAmt", 0L));
      progValueSeq = W3CUtils.getAttribute(root, "progValueSeq", 0L);
      progValueText = W3CUtils.getAttribute(root, "progValueText", "");
    }


    /**
     * Matches any AtiProgressiveAward implementation, not only this class, and ignores award ID,
     * amount, sequence and text; hashCode must stay based on the same two fields.
     */
    @Override
    public boolean equals(final Object obj) {
      if (obj == null) {
        return false;
      }
      if (obj == this) {
        return true;
      }
      if (!(obj instanceof AtiProgressiveAward)) {
        return false;
      }

      final AtiProgressiveAward award2 = (AtiProgressiveAward) obj;
      if (progId != award2.getProgId()) {
        return false;
      }
      if (levelId != award2.getLevelId()) {
        return false;
      }

      return true;
    }


    @AnnotationPresentation(
        name = "Level ID",
        displayIndex = 1002,
        isEditable = true)
    @Override
    @InvokedByReflection
    public int getLevelId() {
      return levelId;
    }


    @AnnotationPresentation(
        name = "Prog ID",
        displayIndex = 1001,
        isEditable = true)
    @Override
    @InvokedByReflection
    public int getProgId() {
      return progId;
    }


    @AnnotationPresentation(
        name = "Progressive Award ID",
        displayIndex = 1003,
        isEditable = true)
    @Override
    @InvokedByReflection
    public long getProgressiveAwardId() {
      return progressiveAwardId;
    }


    @AnnotationPresentation(
        name = "Prog Value Amt",
        displayIndex = 1005,
        defaultValue = "100000",
        isEditable = true,
        editor = "BoundAmountLong")
    @Override
    @InvokedByReflection
    public G2sMeterValue getProgValueAmt() {
      return progValueAmt;
    }


    @AnnotationPresentation(
        name = "Prog Value Seq",
        displayIndex = 1007,
        isEditable = true)
    @Override
    @InvokedByReflection
    public long getProgValueSeq() {
      return progValueSeq;
    }


    @AnnotationPresentation(
        name = "Prog Value Text",
        displayIndex = 1006,
        isEditable = true)
    @Override
    @InvokedByReflection
    public String getProgValueText() {
      return progValueText;
    }


    /**
     * Mixes in only progId and levelId, in step with equals; two awards 3/1 with different award
     * IDs or amounts hash alike.
     */
    @Override
    public int hashCode() {
      int retval = 17;
      retval = 37 * retval + HashUtil.calculate(progId);
      retval = 37 * retval + HashUtil.calculate(levelId);
      return retval;
    }


    /**
     * For progId 5, levelId 2 and award ID 77, this prints "5/2 award ID = 77".
     */
    @Override
    public String toString() {
      return progId + "/" + levelId + " award ID = " + progressiveAwardId;
    }
  }


  public static final String COMMAND_NAME = "setProgressiveAward";
  /**
   * Names the acknowledgement the game is expected to answer with, paired with the response class
   * below.
   */
  public static final String EXPECTED_RESPONSE = "progressive.progressiveAwardAck";
  public static final Class<? extends AbstractG2SCommand> EXPECTED_RESPONSE_CLASS =
      ProgressiveProgressiveAwardAck.class;
  public static final String SUMMARY = "progressive.setProgressiveAward";

  /**
   * Every constructor path stores its own record here, so the getters never read the caller's
   * award object.
   */
  private final AtiProgressiveAwardImpl award;


  public ProgressiveSetProgressiveAward(final G2sCommandDevice device,
      final AtiProgressiveAward award) {
    super(device, COMMAND_NAME);
    // The record is built from the award's field values at this moment; changing primitive fields
    // on the caller's object afterwards does not affect this command.
    this.award = new AtiProgressiveAwardImpl(award);
  }

  /*
   * Used when building the command from editable parameters.
   */
  @NewInstanceConstructor
  public ProgressiveSetProgressiveAward(
      final G2sCommandDevice device,
      final CommandParams params) {
    super(device, COMMAND_NAME, params);
    // The same parameters feed both the base command and the award record, so the parameter keys
    // must exist for both.
    award = new AtiProgressiveAwardImpl(params);
  }

  /*
   * Used during unmarshalling from an existing message.
   */
  @NewInstanceConstructor
  public ProgressiveSetProgressiveAward(final G2sMessage msg) {
    // Splits the message into its schema version, class node, command node and XML content, then
    // hands them to the private constructor.
    this(
        msg.getSchemaVersion(),
        msg.getClassNode(),
        msg.getCommandNode(),
        msg.getXmlContent());
  }

  /*
   * Used during unmarshalling from an existing message.
   */
  private ProgressiveSetProgressiveAward(
      final G2SSchemaVersion schemaVersion,
      final Element classNode,
      final Element commandNode,
      final XmlContent xmlContent) {
    super(
        schemaVersion,
        COMMAND_NAME,
        classNode,
        commandNode,
        xmlContent);
    // The award is parsed from the command node, not the class node, so its attributes must sit on
    // the setProgressiveAward element itself.
    award = new AtiProgressiveAwardImpl(commandNode);
  }

  @InvokedByReflection
  public AtiProgressiveAward getAward() {
    return award;
  }


  /**
   * These outer getters repeat the record's fields with editor defaults; each name must stay
   * identical to the key read by the CommandParams constructor, or the edited value would not
   * reach the record.
   */
  @AnnotationPresentation(
      name = "Level ID",
      displayIndex = 1002,
      defaultValue = "1",
      isEditable = true,
      editor = "BoundInteger")
  @InvokedByReflection
  public int getLevelId() {
    return award.getLevelId();
  }


  @AnnotationPresentation(
      name = "Prog ID",
      displayIndex = 1001,
      defaultValue = "1",
      isEditable = true,
      editor = "BoundInteger")
  @InvokedByReflection
  public int getProgId() {
    return award.getProgId();
  }


  @AnnotationPresentation(
      name = "Progressive Award ID",
      displayIndex = 1003,
      defaultValue = "1",
      isEditable = true,
      editor = "BoundLong")
  @InvokedByReflection
  public long getProgressiveAwardId() {
    return award.getProgressiveAwardId();
  }


  @AnnotationPresentation(
      name = "Prog Value Amt",
      displayIndex = 1005,
      defaultValue = "100000",
      isEditable = true,
      editor = "BoundAmountLong")
  @InvokedByReflection
  public G2sMeterValue getProgValueAmt() {
    return award.getProgValueAmt();
  }


  @AnnotationPresentation(
      name = "Prog Value Seq",
      displayIndex = 1007,
      defaultValue = "1",
      isEditable = true,
      editor = "BoundLong")
  @InvokedByReflection
  public long getProgValueSeq() {
    return award.getProgValueSeq();
  }


  @AnnotationPresentation(
      name = "Prog Value Text",
      displayIndex = 1006,
      defaultValue = "Set Progressive Award Text",
      isEditable = true)
  @InvokedByReflection
  public String getProgValueText() {
    return award.getProgValueText();
  }


  @Override
  protected void attachCommandAttributes(
      final Document doc,
      final Element commandElement) throws G2SMessageValidationException {

    // Written under the ATI extension tag so that the Element constructor, which reads with the
    // same tag, finds it again on a round trip.
    addAttribute(
        ATI_MYSTERY_NAMESPACE_TAG,
        commandElement,
        "progressiveAwardId",
        award.getProgressiveAwardId());

    addAttribute("base", commandElement, "levelId", award.getLevelId());
    addAttribute("base", commandElement, "progId", award.getProgId());
    addAttribute("base", commandElement, "progValueAmt", award.getProgValueAmt());
    addAttribute("base", commandElement, "progValueSeq", award.getProgValueSeq());
    // Only the text attribute passes an extra empty-string argument, which matches the
    // empty-string fallback used when it is parsed.
    addAttribute("base", commandElement, "progValueText", award.getProgValueText(), "");

  }
}
