/*
 * Holds constant tables of attribute ids grouped by view name: each int[] lists ids, and each
 * companion int gives a position in that array. A constant named Group_attr is the index of attr
 * inside the Group array, so Group[Group_attr] yields that attribute's id. Nothing here is
 * computed or changed at run time, because all members are static final.
 */
package com.rennenex.lock;

public final class StyleableIds {

    public static final int[] CircleImageView = new int[] {
        2130771977, 2130771978
    };

    public static final int CircleImageView_border_width = 0;

    public static final int CircleImageView_border_color = 1;

    public static final int[] CropImageView = new int[] {
        2130771979, 2130771980, 2130771981
    };

    public static final int CropImageView_highlightColor = 0;

    public static final int CropImageView_showThirds = 1;

    public static final int CropImageView_showHandles = 2;

    /**
     * Ids here are not contiguous. After the first entry the sequence jumps ahead, and several of
     * the skipped ids appear in ViewPagerIndicator and SmartLinearLayout, so an index constant
     * must never be derived from an id's numeric distance to the array start.
     */
    public static final int[] CustomImageView = new int[] {
        2130771968, 2130771975, 2130771976
    };

    public static final int CustomImageView_borderRadius = 0;

    public static final int CustomImageView_src = 1;

    public static final int CustomImageView_type = 2;

    /**
     * Thirteen ids, one per lock9_ attribute, with index constants running 0 through 12, so
     * Lock9View_lock9_vibrateTime = 12 picks the last entry. Any new attribute must extend both
     * the array and the index list together.
     */
    public static final int[] Lock9View = new int[] {
        2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989,
        2130771990, 2130771991, 2130771992, 2130771993, 2130771994
    };

    public static final int Lock9View_lock9_nodeSrc = 0;

    public static final int Lock9View_lock9_noderrorSrc = 1;

    public static final int Lock9View_lock9_nodeOnSrc = 2;

    public static final int Lock9View_lock9_nodeSize = 3;

    public static final int Lock9View_lock9_nodeAreaExpand = 4;

    public static final int Lock9View_lock9_nodeOnAnim = 5;

    public static final int Lock9View_lock9_lineColor = 6;

    public static final int Lock9View_lock9_lineWidth = 7;

    public static final int Lock9View_lock9_padding = 8;

    public static final int Lock9View_lock9_spacing = 9;

    public static final int Lock9View_lock9_autoLink = 10;

    public static final int Lock9View_lock9_enableVibrate = 11;

    public static final int Lock9View_lock9_vibrateTime = 12;

    public static final int[] PtrClassicHeader = new int[] {
        2130771995
    };

    public static final int PtrClassicHeader_ptr_rotate_ani_time = 0;

    /**
     * Ten ids, so every PtrFrameLayout_ index must stay within 0 to 9; a larger one would throw
     * ArrayIndexOutOfBoundsException on lookup.
     */
    public static final int[] PtrFrameLayout = new int[] {
        2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003,
        2130772004, 2130772005
    };

    public static final int PtrFrameLayout_ptr_header = 0;

    public static final int PtrFrameLayout_ptr_content = 1;

    public static final int PtrFrameLayout_ptr_footer = 2;

    public static final int PtrFrameLayout_ptr_resistance = 3;

    public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 4;

    public static final int PtrFrameLayout_ptr_duration_to_close = 5;

    public static final int PtrFrameLayout_ptr_duration_to_close_header = 6;

    public static final int PtrFrameLayout_ptr_pull_to_fresh = 7;

    public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 8;

    public static final int PtrFrameLayout_ptr_mode = 9;

    public static final int[] PullToRefresh = new int[] {
        2130772006, 2130772007, 2130772008, 2130772009
    };

    public static final int PullToRefresh_adapterViewBackground = 0;

    public static final int PullToRefresh_headerBackground = 1;

    public static final int PullToRefresh_headerTextColor = 2;

    public static final int PullToRefresh_modes = 3;

    public static final int[] SmartLinearLayout = new int[] {
        2130771973
    };

    public static final int SmartLinearLayout_ratio = 0;

    /**
     * The fourth id skips one value, which sits in SmartLinearLayout, so ViewPagerIndicator_right
     * = 3 maps to that later id rather than to the next consecutive one.
     */
    public static final int[] ViewPagerIndicator = new int[] {
        2130771970, 2130771971, 2130771972, 2130771974
    };

    public static final int ViewPagerIndicator_item_count = 0;

    public static final int ViewPagerIndicator_left = 1;

    public static final int ViewPagerIndicator_mode = 2;

    public static final int ViewPagerIndicator_right = 3;

    public static final int[] ZSwipeItem = new int[] {
        2130772010, 2130772011, 2130772012, 2130772013
    };

    public static final int ZSwipeItem_drag_edge = 0;

    public static final int ZSwipeItem_horizontalSwipeOffset = 1;

    public static final int ZSwipeItem_verticalSwipeOffset = 2;

    public static final int ZSwipeItem_show_mode = 3;

    public static final int[] refreshableView = new int[] {
        2130772014
    };

    public static final int refreshableView_interceptAllMoveEvents = 0;
}
