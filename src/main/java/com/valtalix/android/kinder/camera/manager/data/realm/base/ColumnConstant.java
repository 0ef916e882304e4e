/*
 * Fixed data for the built-in MV templates. Each template group gives an id, title, description,
 * category, cover asset, detail text, portrait flag, report title and local folder, and some
 * groups add lookup intensity and makeup flags. An empty template stands for the no-effect choice,
 * and the import defaults at the end point back at MUJI values. All members are implicitly public
 * static final, so the path constants are computed once, when the interface is first initialised.
 */
package com.valtalix.android.kinder.camera.manager.data.realm.base;

import com.valtalix.android.kinder.camera.config.StoragePaths;

public interface ColumnConstant {
    /********** MV 模板  START************/
    String MV_TYPE_ID = "关于爱";
    /**
     * The type id and the type name are the same string, and the RED ROSES group uses this same
     * value as its category.
     */
    String MV_TYPE_NAME = "关于爱";

    /************ 空模板逻辑     ************/
    String MV_EMPTY_ID = "mvempty";
    String MV_EMPTY_TITLE = "原片";
    String MV_EMPTY_DESC = "无MV效果";
    /**
     * The empty template's id is reused as its report title and is equal to MV_DEFAULT_ID, so the
     * default id and the empty template id are the same string.
     */
    String MV_EMPTY_REPORT_TITLE = MV_EMPTY_ID;
    /**
     * Each local path is the mvDir() result with a folder name appended by plain concatenation, so
     * any separator between the two must already be part of that result.
     */
    String MV_EMPTY_LOCAL_PATH = StoragePaths.mvDir() + MV_EMPTY_ID;
    int MV_EMPTY_VIDEO_PORTRAIT = 0;
    boolean MV_DEFAULT_HAS_LOOKUP = true;
    float MV_DEFAULT_INTENSITY = 0.9F;
    boolean MV_DEFAULT_HAS_MAKEUP = false;
    String MV_DEFAULT_ID = "mvempty";

    /**************       MV-Muji         ************/
    String MV_MUJI_ID = "b75c50b832e84c41828a4b52c234b4b5";
    String MV_MUJI_TITLE = "MUJI";
    String MV_MUJI_DESC = "通用";
    String MV_MUJI_TYPE = "极简主义";
    String MV_MUJI_COVER_IMAGE = "asset:///cover/muji.jpg";
    String MV_MUJI_DETAIL = "回归质朴的冷淡风 欢迎更多优质作品投稿：submit@mail.example";
    boolean MV_MUJI_PORTRAIT = false;

    boolean MV_MUJI_HAS_LOOKUP = true;
    float MV_MUJI_LOOKUP_INTENSITY = 0.8F;
    boolean MV_MUJI_HAS_MAKEUP = false;

    String MV_MUJI_REPORT_TITLE = "mv_easylife_01_muji";
    String MV_MUJI_LOCAL_PATH = StoragePaths.mvDir() + "mvMUJI";
    /**************       MV-MUJI         ************/

    /**************       MV-莉莉安         ************/
    String MV_LILIAN_ID = "36f3f1b5f3f54d54b6768502c3b8bd30";
    String MV_LILIAN_TITLE = "莉莉安";
    String MV_LILIAN_DESC = "人像";
    String MV_LILIAN_TYPE = "极简主义";
    String MV_LILIAN_COVER_IMAGE = "asset:///cover/lilian.png";
    String MV_LILIAN_DETAIL = "每个人都看见了自己 封面摄影师@PhotoFan_ ，和她一起去远方吧！ 欢迎更多优质作品投稿：submit@mail.example";
    boolean MV_LILIAN_PORTRAIT = true;
    String MV_LILIAN_REPORT_TITLE = "mv_easylife_06_lilian";
    String MV_LILIAN_LOCAL_PATH = StoragePaths.mvDir() + "mvLiLiAn";
    /**************       MV-莉莉安         ************/

    /**************       MV-白兔糖         ************/
    boolean MV_BAITUTANG_HAS_LOOKUP = true;
    float MV_BAITUTANG_LOOKUP_INTENSITY = 0.9F;
    boolean MV_BAITUTANG_HAS_MAKEUP = false;

    String MV_BAITUTANG_ID = "6f9bf69ef52444aba85ecb328bfdef27";
    String MV_BAITUTANG_TITLE = "白兔糖";
    String MV_BAITUTANG_DESC = "人像";
    String MV_BAITUTANG_TYPE = "极简主义";
    String MV_BAITUTANG_COVER_IMAGE = "asset:///cover/baitutang.jpg";
    String MV_BAITUTANG_DETAIL = "治愈系の笑颜 欢迎更多优质作品投稿：submit@mail.example";
    boolean MV_BAITUTANG_PORTRAIT = false;
    String MV_BAITUTANG_REPORT_TITLE = "mv_easylife_07_baitutang";
    String MV_BAITUTANG_LOCAL_PATH = StoragePaths.mvDir() + "mvBaiTuTang";
    /**************       MV-白兔糖         ************/

    /**************       MV-玫瑰         ************/
    String MV_REDROSE_ID = "fbaaa2f9aae4461d9d739416781d1c47";
    String MV_REDROSE_TITLE = "RED ROSES";
    String MV_REDROSE_DESC = "通用";
    String MV_REDROSE_TYPE = "关于爱";
    String MV_REDROSE_COVER_IMAGE = "asset:///cover/redrose.jpg";
    String MV_REDROSE_DETAIL = "Make a lovely wink";
    boolean MV_REDROSE_HAS_MAKEUP = true;
    String MV_REDROSE_REPORT_TITLE = "mv_pinklove_01_redrose";
    String MV_REDROSE_LOCAL_PATH = StoragePaths.mvDir() + "mvRedRose";
    int MV_REDROSE_VIDEO_PORTRAIT = 0;
    /**************       MV-玫瑰         ************/


    /************      MV-编辑     ************/
    //MV-编辑查找默认数据
    String IMPORT_MV_DEFAULT_ID = MV_MUJI_ID;
    /**
     * Both import defaults are aliases of MUJI constants, so editing the MUJI id or lookup
     * intensity changes them too; with the current values the import intensity is 0.8, while
     * MV_DEFAULT_INTENSITY is 0.9.
     */
    float IMPORT_MV_DEFAULT_INTENSITY = MV_MUJI_LOOKUP_INTENSITY;
    /************   MV 模板  END***************/


}
