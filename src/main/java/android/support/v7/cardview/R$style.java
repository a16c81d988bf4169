package android.support.v7.cardview;

/**
 * Style resource IDs; the three values shown are consecutive integers.
 */
public final class R$style {
  public static final int CardView = 2131361986;
  
  public static final int CardView_Dark = 2131361987;
  
  public static final int CardView_Light = 2131361988;
}
