package simon.arpe.viewer.lite;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int model_border=0x7f040002;
        public static final int black=0x7f040005;
        public static final int blue=0x7f040006;
        public static final int darkgray=0x7f040007;
        public static final int darkslategray=0x7f040008;
        public static final int model_header=0x7f040003;
        public static final int white=0x7f040004;
        public static final int row_alt=0x7f040000;
        public static final int row_main=0x7f040001;
    }
    public static final class layout {
        public static final int list_row=0x7f030001;
        public static final int browse_activity=0x7f030000;
    }
    public static final class drawable {
        public static final int icon=0x7f020007;
        public static final int deftext=0x7f020002;
        public static final int axes=0x7f020000;
        public static final int deftext2=0x7f020003;
        public static final int folder=0x7f020004;
        public static final int ic_grid=0x7f020005;
        public static final int ic_launcher=0x7f020006;
        public static final int nehe=0x7f020008;
        public static final int nehe2=0x7f020009;
        public static final int obj=0x7f02000a;
        public static final int off=0x7f02000b;
        public static final int plane_xy=0x7f02000c;
        public static final int plane_xz=0x7f02000d;
        public static final int plane_yz=0x7f02000e;
        public static final int png=0x7f02000f;
        public static final int unknown=0x7f020010;
        public static final int banana=0x7f020001;

    }
    public static final class id {
        public static final int row=0x7f070002;
        public static final int icon=0x7f070003;
        public static final int topLeftText=0x7f070004;
        public static final int bottomLeftText=0x7f070005;
        public static final int llright=0x7f070006;
        public static final int bottomRightText=0x7f070008;
        public static final int topRightText=0x7f070007;
        public static final int adView=0x7f070001;
        public static final int relativeAd=0x7f070000;
        public static final int grid=0x7f070009;
        public static final int load=0x7f07000a;
        public static final int axes=0x7f07000b;
        public static final int about=0x7f07000c;
        public static final int exit=0x7f07000d;
        public static final int north=0x7f07000e;
        public static final int south=0x7f07000f;
        public static final int east=0x7f070010;
        public static final int west=0x7f070011;
        public static final int texture=0x7f070012;
        public static final int solid=0x7f070013;
        public static final int wireframe=0x7f070014;
        public static final int textureDefault=0x7f070015;
        public static final int texturefile=0x7f070016;
        public static final int view_xy=0x7f070017;
        public static final int view_xz=0x7f070018;
        public static final int view_yz=0x7f070019;
        public static final int reset=0x7f07001a;
    }
    public static final class menu {
        public static final int menu=0x7f060000;
        public static final int submenu=0x7f060001;
        public static final int submenu2=0x7f060002;
        public static final int submenu3=0x7f060003;
        public static final int submenu4=0x7f060004;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int author=0x7f050001;
        public static final int version=0x7f050002;
        public static final int email=0x7f050003;
    }
}
