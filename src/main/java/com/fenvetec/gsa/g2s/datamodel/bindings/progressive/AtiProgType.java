package com.fenvetec.gsa.g2s.datamodel.bindings.progressive;

import com.radblue.gsa.core.types.GsaEnumType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Open set of level types. Unknown facets become extra instances instead of failing.
 */
public final class AtiProgType extends GsaEnumType implements Serializable {

  public static final AtiProgType ANTE_WITH_BULK = new AtiProgType("Ante With Bulk", "ATI_anteWithBulk");
  public static final AtiProgType HOST_CHOICE = new AtiProgType("Host Choice", "ATI_hostChoice");
  public static final AtiProgType MYSTERY = new AtiProgType("Mystery", "ATI_mystery");
  public static final String SCHEMA_ELEMENT_NAME = "t_progTypes";
  public static final AtiProgType STANDARD = new AtiProgType("Standard", "ATI_standard");
  public static final String SCHEMA_FILE = "atiIncludeGlobalP1.xsd";

  private static final long serialVersionUID = 1;


  /**
   * Used when no level type is given.
   */
  public static AtiProgType getDefault() {
    return STANDARD;
  }


  /**
   * Facets come out in the order values() returns them.
   */
  public static List<String> getFacets() {
    List<String> result = new ArrayList<String>();
    for (AtiProgType enumValue : values()) {
      result.add(enumValue.getFacet());
    }
    return result;
  }


  /**
   * Returns the first value with a matching facet. Otherwise it builds a non-preserved instance
   * whose label and facet are both the given string, so it never returns null.
   */
  public static AtiProgType getInstance(final String facet) {
    for (final AtiProgType enumValue : values()) {
      if (enumValue.getFacet().equals(facet)) {
        return enumValue;
      }
    }

    return new AtiProgType(facet, facet, false);
  }


  public static void reset() {

    GsaEnumType.reset(AtiProgType.class);
  }


  /**
   * Returns a new list on each call, so callers may change it without affecting the registered
   * values.
   */
  public static Collection<AtiProgType> values() {
    return new ArrayList<AtiProgType>(GsaEnumType.fetchValues(AtiProgType.class));
  }


  /**
   * Constructor
   *
   * @param label the label that appears for this type.
   * @param facet the string that gets associated for this type.
   */
  private AtiProgType(final String label, final String facet) {
    // The predefined constants are always built with preserve true.
    this(
      label, facet, true);
  }


  /**
   * Constructor
   *
   * @param label the label that appears for this type.
   * @param facet the string that gets associated for this type.
   * @param preserve true for the predefined values, false for ones created for unknown facets.
   */
  private AtiProgType(
      final String label, final String facet, final boolean preserve) {

    super(
      AtiProgType.class, label, facet, preserve);
  }
}
