package android.support.v7.cardview;

public final class R {

    /**
     * Compile-time constants are inlined into callers, so changing a value requires recompiling them.
     */
    public static final class color {
      public static final int cardview_dark_background = 2131558451;

      public static final int cardview_light_background = 2131558452;

      public static final int cardview_shadow_end_color = 2131558453;

      public static final int cardview_shadow_start_color = 2131558454;
    }

    /**
     * Style resource IDs; the three values shown are consecutive integers.
     */
    public static final class style {
      public static final int CardView = 2131361986;

      public static final int CardView_Dark = 2131361987;

      public static final int CardView_Light = 2131361988;
    }
}
