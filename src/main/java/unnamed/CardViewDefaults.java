/*
 * Holds three fixed integer identifiers as public constants, one assigned in a static block, and
 * blocks instantiation with a private constructor.
 */
package unnamed;

public final class CardViewDefaults {

  public static final int cardview_compat_inset_shadow;

  public static final int cardview_default_elevation = 2131165295;

  public static final int cardview_default_radius = 2131165296;

  static {
    cardview_compat_inset_shadow = 2131165294;
  }

  /** This class should not be instantiated. */
  private CardViewDefaults() {}
}
