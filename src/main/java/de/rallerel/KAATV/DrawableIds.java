/*
 * Declares sixteen int constants, res01 to res16, in a final class with no state or methods. They
 * are compile-time constants, so code that reads them has the values inlined and must be rebuilt
 * if they change.
 */
package de.rallerel.KAATV;

public final class DrawableIds
{
  public static final int res01 = 2131165192;
  public static final int res02 = 2131165198;
  public static final int res03 = 2131165185;
  public static final int res04 = 2131165194;
  public static final int res05 = 2131165191;
  public static final int res06 = 2131165189;
  public static final int res07 = 2131165190;
  public static final int res08 = 2131165184;
  public static final int res09 = 2131165187;
  public static final int res10 = 2131165196;
  public static final int res11 = 2131165197;
  public static final int res12 = 2131165188;
  public static final int res13 = 2131165195;
  public static final int res14 = 2131165199;
  public static final int res15 = 2131165193;
  public static final int res16 = 2131165186;
}
