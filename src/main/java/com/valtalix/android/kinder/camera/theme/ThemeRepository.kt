package com.valtalix.android.kinder.camera.theme

import android.net.Uri
import com.valtalix.android.kinder.R
import com.valtalix.android.kinder.camera.config.StoragePaths
import com.valtalix.android.kinder.camera.util.ResourceUtils
import java.io.File

/**
 * Each instance builds and keeps its own list, so a new repository reads every title from
 * resources again.
 */
class ThemeRepository {

    /**
     * The insertion order in initThemes is the order callers see, and index 0 is the no-theme
     * entry.
     */
    private val themes: MutableList<ThemeItemInfo> = ArrayList()

    /**
     * Runs initThemes before any caller can reach getThemes, so the list is never seen empty.
     */
    init {
        initThemes()
    }

    /**
     * Returns the repository's own mutable list, not a copy, so changes a caller makes, such as to
     * selection, are seen by later callers.
     */
    fun getThemes() = themes

    fun initThemes() {
        themes.add(
            ThemeItemInfo(
                ResourceUtils.getString(R.string.theme_none),
                "",
                0,
                R.drawable.theme_classics,
                0.0f,
                null,
                0
            )
        )
        // Marks the no-theme entry as selected by default. Index 0 is that entry because the list
        // is empty when the constructor calls this.
        themes[0].setSelected(true)

        // Every themed entry below follows one argument order: title, audio URI, an int, cover
        // drawable, a float, filter and an int id.
        themes.add(
            ThemeItemInfo(
                ResourceUtils.getString(R.string.theme_memory),
                "ks://asset/music/huiyi30s.m4a",
                10,
                R.drawable.theme_memory,
                1.0f,
                FilterBaseInfo.filter_none,
                24001
            )
        )
        themes.add(
            ThemeItemInfo(
                ResourceUtils.getString(R.string.theme_layering),
                "ks://asset/music/zhuisu30s.m4a",
                23,
                R.drawable.theme_layering,
                0.8f,
                FilterBaseInfo.filter_shaonv2,
                24012
            )
        )
        themes.add(
            ThemeItemInfo(
                ResourceUtils.getString(R.string.theme_diary),
                "ks://asset/music/riji30s.m4a",
                12,
                R.drawable.theme_diary,
                0.85f,
                FilterBaseInfo.filter_vuef1,
                24002
            )
        )
        themes.add(
            ThemeItemInfo(
                ResourceUtils.getString(R.string.theme_morning),
                "ks://asset/music/zaoan30s.m4a",
                15,
                R.drawable.theme_morning,
                0.8f,
                FilterBaseInfo.filter_shaonv2,
                24003
            )
        )
        themes.add(
            ThemeItemInfo(
                ResourceUtils.getString(R.string.theme_time),
                "ks://asset/music/liunian30s.m4a",
                9,
                R.drawable.theme_time,
                0.8f,
                FilterBaseInfo.filter_time,
                24004
            )
        )
        themes.add(
            ThemeItemInfo(
                ResourceUtils.getString(R.string.theme_record),
                "ks://asset/music/jilu30s.m4a",
                19,
                R.drawable.theme_record,
                0.8f,
                FilterBaseInfo.filter_byum1,
                24005
            )
        )
        themes.add(
            ThemeItemInfo(
                ResourceUtils.getString(R.string.theme_ancient),
                "ks://asset/music/fugu30s.m4a",
                16,
                R.drawable.theme_ancient,
                1.0f,
                FilterBaseInfo.filter_qiaokeli8,
                24006
            )
        )
        themes.add(
            ThemeItemInfo(
                ResourceUtils.getString(R.string.theme_love),
                "ks://asset/music/LOVE30s.m4a",
                13,
                R.drawable.theme_love,
                0.8f,
                FilterBaseInfo.filter_PARI_03,
                24007
            )
        )
        themes.add(
            ThemeItemInfo(
                ResourceUtils.getString(R.string.theme_dynamic),
                "ks://asset/music/yundong30s.m4a",
                18,
                R.drawable.theme_dynamic,
                1.0f,
                FilterBaseInfo.filter_senxi6,
                24008
            )
        )
        themes.add(
            ThemeItemInfo(
                ResourceUtils.getString(R.string.theme_old_time),
                "ks://asset/music/jiushiguang30s.m4a",
                8,
                R.drawable.theme_old_time,
                0.85f,
                FilterBaseInfo.filter_yishan_luoji,
                24009
            )
        )
        themes.add(
            ThemeItemInfo(
                ResourceUtils.getString(R.string.theme_black_white),
                "ks://asset/music/heibai30s.m4a",
                17,
                R.drawable.theme_black_white,
                1.0f,
                FilterBaseInfo.filter_vueb2,
                24010
            )
        )
        themes.add(
            ThemeItemInfo(
                ResourceUtils.getString(R.string.theme_cloudy),
                "ks://asset/music/yintian30s.m4a",
                11,
                R.drawable.theme_cloudy,
                1.0f,
                FilterBaseInfo.filter_wenyi9,
                24011
            )
        )
    }

    /**
     * Lives on the companion so a path can be resolved without building a repository and its list.
     */
    companion object {

        /**
         * Maps a "ks://asset/..." path to the matching file in the theme resource directory,
         * or null if that file is missing. Other paths are returned unchanged.
         */
        fun resolveAssetPath(themePath: String?): String? {
            // A null path returns null straight away, before any parsing.
            if (themePath == null) {
                return null
            }

            val uri = Uri.parse(themePath)
            if ("ks".equals(uri?.scheme, true) && "asset".equals(uri?.host, true)) {
                val path = uri?.path
                val fileName = if (path != null && path.length > 1) {
                    path.substring(1)
                } else ""
                // The name is joined to themeResourceDir() with no separator added, so that
                // directory string must end with one. With an empty name, the file checked is the
                // directory itself.
                val file = File("${StoragePaths.themeResourceDir()}$fileName")
                if (file.exists()) {
                    return file.absolutePath
                }
                // An asset URI whose file is absent gives null, not the original URI.
                return null
            }

            return themePath
        }
    }
}
