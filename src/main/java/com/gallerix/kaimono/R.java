package com.gallerix.kaimono;

public final class R {
  private R() {
  }

  public static final class color {
    public static int black = 2131034145;
    public static int light_pink = 2131034223;
    public static int light_pink_dark = 2131034224;
    public static int light_pink_light = 2131034225;
    public static int primary_teal = 2131034856;
    public static int primary_teal_dark = 2131034857;
    public static int primary_teal_light = 2131034858;
    public static int purple_200 = 2131034863;
    public static int purple_500 = 2131034864;
    public static int purple_700 = 2131034865;
    public static int teal_200 = 2131034878;
    public static int teal_700 = 2131034879;
    public static int white = 2131034882;

    private color() {
    }
  }

  public static final class drawable {
    public static int ic_add = 2131165343;
    public static int ic_drag_handle = 2131165353;
    public static int ic_launcher_background = 2131165355;
    public static int ic_launcher_foreground = 2131165356;

    private drawable() {
    }
  }

  public static final class id {
    public static int action_shoppingListFragment_to_shoppingItemFragment = 2131230784;
    public static int adView = 2131230788;
    public static int checkbox = 2131230827;
    public static int dragHandle = 2131230870;
    public static int emptyView = 2131230884;
    public static int fab = 2131230892;
    public static int nav_graph = 2131231011;
    public static int nav_host_fragment = 2131231012;
    public static int recyclerView = 2131231070;
    public static int shoppingItemFragment = 2131231103;
    public static int shoppingListFragment = 2131231104;
    public static int textItemName = 2131231158;
    public static int textListName = 2131231159;
    public static int textUpdatedAt = 2131231164;
    public static int toolbar = 2131231179;

    private id() {
    }
  }

  public static final class layout {
    public static int activity_main = 2131427356;
    public static int fragment_shopping_item = 2131427376;
    public static int fragment_shopping_list = 2131427377;
    public static int item_shopping_item = 2131427380;
    public static int item_shopping_list = 2131427381;

    private layout() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher = 2131558400;
    public static int ic_launcher_foreground = 2131558401;
    public static int ic_launcher_round = 2131558402;

    private mipmap() {
    }
  }

  public static final class navigation {
    public static int nav_graph = 2131623936;

    private navigation() {
    }
  }

  public static final class string {
    public static int app_name = 2131755036;

    private string() {
    }
  }

  public static final class style {
    public static int Theme_Kaimono = 2131821096;

    private style() {
    }
  }

  public static final class xml {
    public static int backup_rules = 2131951616;
    public static int data_extraction_rules = 2131951617;

    private xml() {
    }
  }
}
