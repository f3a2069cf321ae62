/*
 * Holds integer attribute id arrays as public constants, grouped by widget or style. Each array's
 * ids are in ascending order. Several arrays are runs of consecutive ids, and some ids appear in
 * more than one array. A reader that uses an array reads each attribute at that id's position in
 * the array, so reordering or inserting ids would shift those positions.
 */
package com.fentarex.privacysecurity;

/**
 * Styleable attribute id arrays.
 */
public final class StyleableIds {
    /**
     * Circle, dot, grid, hex, ring, pair, quad, seven and octo arrays hold 3, 2, 7, 6, 3, 2, 4, 7
     * and 8 ids, in consecutive, non-overlapping runs.
     */
    public static final int[] circleAttrs = { 2130771974, 2130771975, 2130771976 };
    public static final int[] dotAttrs = { 2130771977, 2130771978 };
    public static final int[] gridAttrs = { 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985 };
    public static final int[] hexAttrs = { 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991 };
    public static final int[] ringAttrs = { 2130771992, 2130771993, 2130771994 };
    public static final int[] pairAttrs = { 2130771995, 2130771996 };
    public static final int[] quadAttrs = { 2130771997, 2130771998, 2130771999, 2130772000 };
    public static final int[] sevenAttrs = { 2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007 };
    public static final int[] octoAttrs = { 2130772008, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015 };
    /**
     * Six consecutive ids, then thirteen more; its first ids also appear in lineAttrs.
     */
    public static final int[] mainAttrs = { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130772016, 2130772017, 2130772018, 2130772019, 2130772020, 2130772021, 2130772022, 2130772023, 2130772024, 2130772025, 2130772026, 2130772027, 2130772028 };
    /**
     * Holds a single id, as does tagAttrs.
     */
    public static final int[] maskAttrs = { 16843071 };
    /**
     * Subset of mainAttrs that drops its third id, so the same attribute sits at a different index
     * in each array.
     */
    public static final int[] lineAttrs = { 2130771968, 2130771969, 2130771971, 2130771972, 2130771973 };
    public static final int[] frameAttrs = { 16842964, 2130772029, 2130772030 };
    /**
     * textAttrs and listAttrs share five ids, with different positions in each array.
     */
    public static final int[] textAttrs = { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };
    public static final int[] listAttrs = { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 16843481, 16843515, 16843516, 16843657 };
    public static final int[] chipAttrs = { 2130772031, 2130772032, 2130772033, 2130772034, 2130772035, 2130772036, 2130772037, 2130772038 };
    public static final int[] tabAttrs = { 16843039, 16843296, 16843364, 2130772039, 2130772040 };
    public static final int[] badgeAttrs = { 16842927, 16843125, 16843126, 16843131, 16843362, 16843436, 16843437, 17891478 };
    /**
     * Sixty-seven consecutive ids, the longest array here.
     */
    public static final int[] bigAttrs = { 2130772041, 2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 2130772047, 2130772048, 2130772049, 2130772050, 2130772051, 2130772052, 2130772053, 2130772054, 2130772055, 2130772056, 2130772057, 2130772058, 2130772059, 2130772060, 2130772061, 2130772062, 2130772063, 2130772064, 2130772065, 2130772066, 2130772067, 2130772068, 2130772069, 2130772070, 2130772071, 2130772072, 2130772073, 2130772074, 2130772075, 2130772076, 2130772077, 2130772078, 2130772079, 2130772080, 2130772081, 2130772082, 2130772083, 2130772084, 2130772085, 2130772086, 2130772087, 2130772088, 2130772089, 2130772090, 2130772091, 2130772092, 2130772093, 2130772094, 2130772095, 2130772096, 2130772097, 2130772098, 2130772099, 2130772100, 2130772101, 2130772102, 2130772103, 2130772104, 2130772105, 2130772106, 2130772107 };
    public static final int[] tagAttrs = { 16842970 };
    public static final int[] panelAttrs = { 2130772108, 2130772109, 2130772110, 2130772111, 2130772112, 2130772113, 2130772114, 2130772115, 2130772116, 2130772117, 2130772118, 2130772119, 2130772120, 2130772121, 2130772122 };
    /**
     * Last run of consecutive ids, directly after panelAttrs.
     */
    public static final int[] toolAttrs = { 2130772123, 2130772124, 2130772125 };
}
