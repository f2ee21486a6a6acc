/*
 * Holds int index constants and int arrays for styled view attributes, grouped by view name. Each
 * constant named View_attr gives a position in the array named View, and each array has exactly as
 * many entries as there are constants with its prefix, so a lookup like
 * Lock9View[Lock9View_lock9_vibrateTime] reads Lock9View[12], its last entry.
 */
package com.rennenex.ngjspp;

public final class StyleableIds {
    
    public static final int CircleImageView_border_width = 0x0;
    public static final int CircleImageView_border_color = 0x1;
    public static final int CropImageView_showThirds = 0x1;
    public static final int CropImageView_showHandles = 0x2;
    public static final int CustomImageView_borderRadius = 0x0;
    public static final int CustomImageView_src = 0x1;
    public static final int CustomImageView_type = 0x2;
    /**
     * Declared after the other CropImageView constants but still index 0, so it selects
     * CropImageView[0]; showThirds and showHandles take positions 1 and 2.
     */
    public static final int CropImageView_highlightColor = 0x0;
    
    /**
     * Thirteen indexes, 0x0 to 0xc, one per entry of the Lock9View array in the same order;
     * lock9_autoLink at 0xa is position 10.
     */
    public static final int Lock9View_lock9_nodeSrc = 0x0;
    public static final int Lock9View_lock9_noderrorSrc = 0x1;
    public static final int Lock9View_lock9_nodeOnSrc = 0x2;
    public static final int Lock9View_lock9_nodeSize = 0x3;
    public static final int Lock9View_lock9_nodeAreaExpand = 0x4;
    public static final int Lock9View_lock9_nodeOnAnim = 0x5;
    public static final int Lock9View_lock9_lineColor = 0x6;
    public static final int Lock9View_lock9_lineWidth = 0x7;
    public static final int Lock9View_lock9_padding = 0x8;
    public static final int Lock9View_lock9_spacing = 0x9;
    public static final int Lock9View_lock9_autoLink = 0xa;
    public static final int Lock9View_lock9_enableVibrate = 0xb;
    public static final int Lock9View_lock9_vibrateTime = 0xc;
    
    public static final int PtrClassicHeader_ptr_rotate_ani_time = 0x0;
    
    /**
     * Indexes 0 to 9 cover the ten PtrFrameLayout entries, with ptr_mode at 0x9 as the last.
     */
    public static final int PtrFrameLayout_ptr_header = 0x0;
    public static final int PtrFrameLayout_ptr_content = 0x1;
    public static final int PtrFrameLayout_ptr_footer = 0x2;
    public static final int PtrFrameLayout_ptr_resistance = 0x3;
    public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 0x4;
    public static final int PtrFrameLayout_ptr_duration_to_close = 0x5;
    public static final int PtrFrameLayout_ptr_duration_to_close_header = 0x6;
    public static final int PtrFrameLayout_ptr_pull_to_fresh = 0x7;
    public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 0x8;
    public static final int PtrFrameLayout_ptr_mode = 0x9;
    
    /**
     * Written in decimal rather than hex, but it is the same kind of position: index 0 of the
     * one-entry SmartLinearLayout array.
     */
    public static final int SmartLinearLayout_ratio = 0;
    
    public static final int ViewPagerIndicator_item_count = 0;
    public static final int ViewPagerIndicator_left = 1;
    public static final int ViewPagerIndicator_mode = 2;
    public static final int ViewPagerIndicator_right = 3;
    
    public static final int ZSwipeItem_drag_edge = 0;
    public static final int ZSwipeItem_horizontalSwipeOffset = 1;
    public static final int ZSwipeItem_verticalSwipeOffset = 2;
    public static final int ZSwipeItem_show_mode = 3;
    
    public static final int refreshableView_interceptAllMoveEvents = 0;

    
    /**
     * Entries stay in the order given by the CustomImageView_ indexes, borderRadius, src, then
     * type; reordering or inserting an entry would shift every lookup after it.
     */
    public static final int[] CustomImageView = {
        2130771968, 2130771975, 2130771976
    };
    
    public static final int[] CircleImageView = {
        2130771977, 2130771978
    };

    public static final int[] CropImageView = {
        2130771979, 2130771980, 2130771981
    };
    
    /**
     * Thirteen entries matching Lock9View_ indexes 0 to 12; a new attribute means appending an
     * entry here and adding the next index, 0xd.
     */
    public static final int[] Lock9View = {
        2130771982, 2130771983, 2130771984,
        2130771985, 2130771986, 2130771987,
        2130771988, 2130771989, 2130771990,
        2130771991, 2130771992, 2130771993,
        2130771994
    };
    
    public static final int[] PtrClassicHeader = {
        2130771995
    };
    
    public static final int[] PtrFrameLayout = {
        2130771996, 2130771997, 2130771998,
        2130771999, 2130772000,
        2130772001, 2130772002,
        2130772003, 2130772004, 2130772005
    };
    
    public static final int[] SmartLinearLayout = {
        2130771973
    };
    
    public static final int[] ViewPagerIndicator = {
        2130771970, 2130771971, 2130771972, 2130771974
    };
    
    public static final int[] ZSwipeItem = {
        2130772006, 2130772007, 2130772008, 2130772009
    };

    public static final int[] refreshableView = {
        2130772010
    };
    
}
