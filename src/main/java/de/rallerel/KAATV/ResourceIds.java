/*
 * Holds only public static final int literals, which are compile-time constants, so Java copies
 * each value into every class that reads it; after changing a value here, those classes must be
 * recompiled or they keep the old number.
 */
package de.rallerel.KAATV;

/**
 * Resource ids.
 *
 */
public final class ResourceIds
{
    /**
     * The 31 values are distinct and fill one consecutive run of integers, but declaration order
     * is not numeric order, so refer to them by name.
     */
    public static final int resIdCapA = 2131427348;
    public static final int resIdCapB = 2131427356;
    public static final int resIdCapC = 2131427332;
    public static final int resIdCapD = 2131427328;
    public static final int resIdCapE = 2131427345;
    public static final int resIdA = 2131427353;
    public static final int resIdB = 2131427347;
    public static final int resIdC = 2131427351;
    public static final int resIdD = 2131427357;
    public static final int resIdE = 2131427349;
    public static final int resIdF = 2131427339;
    public static final int resIdG = 2131427346;
    public static final int resIdH = 2131427350;
    public static final int resIdI = 2131427334;
    public static final int resIdJ = 2131427329;
    public static final int resIdK = 2131427354;
    public static final int resIdL = 2131427336;
    public static final int resIdM = 2131427335;
    public static final int resIdN = 2131427352;
    public static final int resIdO = 2131427343;
    public static final int resIdP = 2131427342;
    public static final int resIdQ = 2131427333;
    public static final int resIdR = 2131427338;
    public static final int resIdS = 2131427330;
    public static final int resIdT = 2131427355;
    public static final int resIdU = 2131427344;
    public static final int resIdV = 2131427341;
    public static final int resIdW = 2131427337;
    public static final int resIdX = 2131427358;
    public static final int resIdY = 2131427331;
    public static final int resIdZ = 2131427340;


}
