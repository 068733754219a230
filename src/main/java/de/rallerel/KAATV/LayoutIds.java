/*
 * Sixteen public int constants whose values are the sixteen consecutive numbers 2130968576 to
 * 2130968591, each used once. Name order does not follow numeric order, e.g. resourceA is
 * 2130968586 and resourceP is 2130968576. Being compile-time constants, they are inlined into code
 * that reads them.
 */
package de.rallerel.KAATV;

public final class LayoutIds {
   public static final int resourceA = 2130968586;
   public static final int resourceB = 2130968587;
   public static final int resourceC = 2130968581;
   public static final int resourceD = 2130968578;
   public static final int resourceE = 2130968577;
   public static final int resourceF = 2130968580;
   public static final int resourceG = 2130968584;
   public static final int resourceH = 2130968579;
   public static final int resourceI = 2130968583;
   public static final int resourceJ = 2130968591;
   public static final int resourceK = 2130968588;
   public static final int resourceL = 2130968582;
   public static final int resourceM = 2130968585;
   public static final int resourceN = 2130968589;
   public static final int resourceO = 2130968590;
   public static final int resourceP = 2130968576;
}
