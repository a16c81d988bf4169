package android.support.v7.cardview;

/**
 * Compile-time constants are inlined into callers, so changing a value requires recompiling them.
 */
public final class R$color {
  public static final int cardview_dark_background = 2131558451;
  
  public static final int cardview_light_background = 2131558452;
  
  public static final int cardview_shadow_end_color = 2131558453;
  
  public static final int cardview_shadow_start_color = 2131558454;
}
