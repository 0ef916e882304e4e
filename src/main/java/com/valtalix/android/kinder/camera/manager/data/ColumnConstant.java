/*
 * Constants for built-in MV entries: a no-effect entry and three presets identified by
 * 32-character hex ids. Each preset carries a title, short description, cover asset, detail text,
 * report title and category, while the portrait flag, lookup intensity and local path appear only
 * for some of them.
 */
package com.valtalix.android.kinder.camera.manager.data;

import com.valtalix.android.kinder.camera.config.StoragePaths;

public interface ColumnConstant {

    /**
     * The no-effect id also serves as its report title and as its folder name under the MV
     * directory.
     */
    String MV_EMPTY_ID = "mvempty";

    String MV_EMPTY_TITLE = "原片";

    String MV_EMPTY_DESC = "无MV效果";

    String MV_EMPTY_REPORT_TITLE = "mvempty";

    /**
     * Name and id of the category are the same string, which also matches the red roses preset's
     * category.
     */
    String MV_TYPE_NAME = "关于爱";

    String MV_TYPE_ID = "关于爱";

    /**
     * Evaluated once when the interface is initialized; the folder name is appended to mvDir()
     * with no separator added here.
     */
    String MV_EMPTY_LOCAL_PATH = StoragePaths.mvDir() + MV_EMPTY_ID;

    String MV_MUJI_ID = "b75c50b832e84c41828a4b52c234b4b5";

    String MV_MUJI_TITLE = "MUJI";

    String MV_MUJI_DESC = "通用";

    String MV_MUJI_COVER_IMAGE = "asset:///cover/muji.jpg";

    boolean MV_MUJI_PORTRAIT = false;

    float MV_MUJI_LOOKUP_INTENSITY = 0.7f;

    String MV_MUJI_DETAIL = "回归质朴的冷淡风 欢迎更多优质作品投稿：contribute@mail.example";

    String MV_MUJI_REPORT_TITLE = "mv_easylife_01_muji";

    String MV_MUJI_TYPE = "极简主义";

    String MV_REDROSE_ID = "fbaaa2f9aae4461d9d739416781d1c47";

    String MV_REDROSE_TITLE = "RED ROSES";

    String MV_REDROSE_DESC = "通用";

    String MV_REDROSE_COVER_IMAGE = "asset:///cover/redrose.jpg";

    String MV_REDROSE_DETAIL = "Make a lovely wink";

    String MV_REDROSE_REPORT_TITLE = "mv_pinklove_01_redrose";

    String MV_REDROSE_TYPE = "关于爱";

    String MV_REDROSE_LOCAL_PATH = StoragePaths.mvDir() + "mvRedRose";

    String MV_LILIAN_ID = "36f3f1b5f3f54d54b6768502c3b8bd30";

    String MV_LILIAN_TITLE = "莉莉安";

    String MV_LILIAN_DESC = "人像";

    String MV_LILIAN_COVER_IMAGE = "asset:///cover/lilian.png";

    boolean MV_LILIAN_PORTRAIT = true;

    String MV_LILIAN_DETAIL = "每个人都看见了自己 封面摄影师@PhotoUser_ ，和她一起去远方吧！ 欢迎更多优质作品投稿：contribute@mail.example";

    String MV_LILIAN_REPORT_TITLE = "mv_easylife_06_lilian";

    String MV_LILIAN_TYPE = "极简主义";

    String MV_LILIAN_LOCAL_PATH = StoragePaths.mvDir() + "mvLiLiAn";

    /**
     * Shared default intensity, equal to the presets' own 0.7 values; the import default is kept
     * as a separate constant with the same value.
     */
    float MV_DEFAULT_INTENSITY = 0.7F;
    float IMPORT_MV_DEFAULT_INTENSITY = 0.7F;

    String MV_BAITUTANG_ID = "6f9bf69ef52444aba85ecb328bfdef27";

    String MV_BAITUTANG_TITLE = "白兔糖";

    String MV_BAITUTANG_DESC = "人像";

    String MV_BAITUTANG_COVER_IMAGE = "asset:///cover/baitutang.jpg";

    boolean MV_BAITUTANG_PORTRAIT = false;

    float MV_BAITUTANG_LOOKUP_INTENSITY = 0.7f;

    String MV_BAITUTANG_DETAIL = "治愈系の笑颜 欢迎更多优质作品投稿：contribute@mail.example";

    String MV_BAITUTANG_REPORT_TITLE = "mv_easylife_07_baitutang";

    String MV_BAITUTANG_TYPE = "极简主义";

    String MV_BAITUTANG_LOCAL_PATH = StoragePaths.mvDir() + "mvBaiTuTang";
}
