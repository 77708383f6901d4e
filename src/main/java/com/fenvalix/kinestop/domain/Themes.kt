/*
 * Defines the fixed catalogue of visual themes as one top-level array, where each top-level Theme
 * can carry nested Theme objects for its down, up, second-down and second-up variants. Both
 * lookups scan only the top-level array by id, so the ids of nested themes never match. Both
 * lookups fall back to index 0 when no id matches. themeNameList resolves each entry's name
 * resource in array order, so its indices line up with findThemePosition. Reordering the array
 * therefore changes stored positions and which theme serves as the fallback.
 */
package com.fenvalix.kinestop.domain

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.fenvalix.kinestop.R

/**
 * Order matters here: index 0 is the fallback for both lookups. The current indices run default 0,
 * land 1, dots 2, clear 3, mono 4, plain 5, see 6, dino 7, zoo 8, space 9, ice_cream 10 and beer
 * 11.
 */
val THEMES = arrayOf(
        // Default theme
        Theme(dotSizeDpi = 10).apply {
            dotColor = R.color.theme_default_dots
            fieldColor = R.color.theme_default_field

            downTheme = Theme().apply {
                dotSizeDpi = 5
            }
            upTheme = Theme().apply {
                dotSizeDpi = 5
            }
            secondDownTheme = Theme().apply {
                dotSizeDpi = 2
            }
            secondUpTheme = Theme().apply {
                dotSizeDpi = 2
            }
        },
        Theme("land", R.string.theme_land, R.color.theme_land_field, R.color.white, 96, 60,
                intArrayOf(R.drawable.theme_land_1, R.drawable.theme_land_2, R.drawable.theme_land_3, R.drawable.theme_land_4, R.drawable.theme_land_5),
                type = Theme.Type.RES, downTheme = Theme("dots", -1, R.color.theme_land_field, R.color.theme_land_field, 140, 6, intArrayOf()),
                upTheme = Theme("clouds", -1, R.color.theme_land_field, R.color.white, 200, 30, intArrayOf(R.drawable.theme_beer_dot_1)))
                .apply {
                    // Land defines down and up variants but no second-level ones, so those keep
                    // Theme's defaults. Its up variant reuses theme_beer_dot_1 from the beer
                    // theme, as does the see theme's up variant.
                    iconRes = R.drawable.ic_theme_landscape
                },

        Theme("dots", R.string.theme_dots, -1, R.color.theme_dots_dot, 120, 10, intArrayOf(), type = Theme.Type.DOT,
                downTheme = Theme("dots", R.string.theme_dots, R.color.theme_dots_field, R.color.theme_dots_dot, 120, 8, intArrayOf(), type = Theme.Type.DOT),
                upTheme = Theme("dots", R.string.theme_dots, R.color.theme_dots_field, R.color.theme_dots_dot, 120, 8, intArrayOf(), type = Theme.Type.DOT),
                secondDownTheme = Theme("dots", R.string.theme_dots, R.color.theme_dots_field, R.color.theme_dots_dot, 120, 6, intArrayOf(), type = Theme.Type.DOT),
                secondUpTheme = Theme("dots", R.string.theme_dots, R.color.theme_dots_field, R.color.theme_dots_dot, 120, 6, intArrayOf(), type = Theme.Type.DOT)).apply {
            // clear is set only on the dots, clear and mono themes in this array.
            clear = true
            iconRes = R.drawable.ic_theme_dots
        },

        Theme("clear", R.string.theme_clear, -1, R.color.theme_dots_dot, 120, 2, intArrayOf(), type = Theme.Type.DOT,
                downTheme = Theme("clear", -1, -1, R.color.theme_dots_dot, 120, 4, intArrayOf(), type = Theme.Type.DOT),
                upTheme = Theme("clear", -1, -1, R.color.theme_dots_dot, 120, 4, intArrayOf(), type = Theme.Type.DOT),
                secondDownTheme = Theme("clear", -1, -1, R.color.theme_dots_dot, 120, 8, intArrayOf(), type = Theme.Type.DOT),
                secondUpTheme = Theme("clear", -1, -1, R.color.theme_dots_dot, 120, 8, intArrayOf(), type = Theme.Type.DOT)).apply {
            // In dots, the sixth constructor argument falls from 10 to 8 and then 6 through the
            // nested levels. Clear and mono instead rise from 2 at the top level to 4 and then 8.
            clear = true
            iconRes = R.drawable.ic_theme_focus
        },

        Theme("mono", R.string.theme_mono, -1, R.color.theme_mono_dot, 120, 2, intArrayOf(), type = Theme.Type.DOT,
                downTheme = Theme("mono", -1, -1, R.color.theme_mono_dot, 120, 4, intArrayOf(), type = Theme.Type.DOT),
                upTheme = Theme("mono", -1, -1, R.color.theme_mono_dot, 120, 4, intArrayOf(), type = Theme.Type.DOT),
                secondDownTheme = Theme("mono", -1, -1, R.color.theme_mono_dot, 120, 8, intArrayOf(), type = Theme.Type.DOT),
                secondUpTheme = Theme("mono", -1, -1, R.color.theme_mono_dot, 120, 8, intArrayOf(), type = Theme.Type.DOT))
                .apply {
                    clear = true
                    iconRes = R.drawable.ic_theme_mono
                },

        Theme("plain", R.string.theme_plain, R.color.theme_plain_field_horizon, R.color.theme_plain_field_horizon, 48, 3, intArrayOf(), type = Theme.Type.CIRCLE,
                downTheme = Theme("plain", R.string.theme_plain, R.color.theme_plain_field_horizon, R.color.theme_plain_field_horizon, 48, 2, intArrayOf(), type = Theme.Type.CIRCLE),
                secondDownTheme = Theme("plain", R.string.theme_plain, R.color.theme_plain_field_horizon, R.color.theme_plain_field_horizon, 48, 1, intArrayOf(), type = Theme.Type.CIRCLE))
                .apply {
                    // forceAlpha is assigned only for the plain theme. Plain also omits up
                    // variants, passing only downTheme and secondDownTheme.
                    forceAlpha = 160
                    iconRes = R.drawable.ic_theme_plain
                },

        Theme("see", R.string.theme_see, R.color.theme_see_field, R.color.white, 120, 45,
                intArrayOf(
                        R.drawable.theme_see_1, R.drawable.theme_see_1, R.drawable.theme_see_2, R.drawable.theme_see_1,
                        R.drawable.theme_see_1, R.drawable.theme_see_1, R.drawable.theme_see_3, R.drawable.theme_see_1,
                        R.drawable.theme_see_1, R.drawable.theme_see_1, R.drawable.theme_see_4
                ),
                type = Theme.Type.RES,
                downTheme =
                Theme("waves", -1, R.color.theme_see_field, R.color.white, 120, 60, intArrayOf(
                        R.drawable.theme_see_1, R.drawable.theme_see_1, R.drawable.theme_see_4, R.drawable.theme_see_1,
                        R.drawable.theme_see_1, R.drawable.theme_see_1, R.drawable.theme_see_1, R.drawable.theme_see_2,
                        R.drawable.theme_see_1, R.drawable.theme_see_1, R.drawable.theme_see_3, R.drawable.theme_see_1,
                        R.drawable.theme_see_1, R.drawable.theme_see_1
                )),
                upTheme = Theme("clouds", -1, R.color.theme_land_field, R.color.white, 200, 20, intArrayOf(R.drawable.theme_beer_dot_1)))
                .apply {
                    // Repeated entries weight the drawable arrays: theme_see_1 fills 8 of the 11
                    // slots here and 11 of the 14 slots in the waves variant, so it dominates
                    // those arrays.
                    iconRes = R.drawable.ic_theme_sea
                },

        Theme("dino", R.string.theme_dino, R.color.theme_dino_field, R.color.white, 96, 60,
                intArrayOf(R.drawable.theme_dino_1, R.drawable.theme_dino_4, R.drawable.theme_dino_2, R.drawable.theme_dino_4, R.drawable.theme_dino_3, R.drawable.theme_dino_4),
                type = Theme.Type.RES, downTheme = Theme("dots", -1, R.color.theme_dino_field, R.color.theme_dino_field, 140, 6, intArrayOf()))
                .apply {
                    // The dino array places theme_dino_4 after each of the other three drawables.
                    // Zoo likewise repeats theme_zoo_6, in 3 of its 8 slots.
                    iconRes = R.drawable.ic_theme_dino
                },

        Theme("zoo", R.string.theme_zoo, R.color.theme_zoo_field, R.color.white, 96, 60,
                intArrayOf(R.drawable.theme_zoo_1, R.drawable.theme_zoo_6, R.drawable.theme_zoo_2, R.drawable.theme_zoo_3, R.drawable.theme_zoo_6, R.drawable.theme_zoo_4, R.drawable.theme_zoo_5, R.drawable.theme_zoo_6),
                type = Theme.Type.RES, downTheme = Theme("dots", -1, R.color.theme_zoo_dot, R.color.theme_zoo_dot, 140, 10, intArrayOf()))
                .apply {
                    iconRes = R.drawable.ic_theme_animal
                },

        Theme("space", R.string.theme_space, R.color.theme_space_field, R.color.white, 120, 60,
                intArrayOf(R.drawable.theme_space_4, R.drawable.theme_space_1, R.drawable.theme_space_2, R.drawable.theme_space_6),
                type = Theme.Type.RES,
                downTheme = Theme("space", R.string.theme_space, R.color.theme_space_field, R.color.white, 180, 40, intArrayOf(R.drawable.theme_space_3, R.drawable.theme_space_5)),
                upTheme = Theme("space", R.string.theme_space, R.color.theme_space_field, R.color.white, 180, 40, intArrayOf(R.drawable.theme_space_5, R.drawable.theme_space_3)))
                .apply {
                    // The space down and up variants list the same two drawables, theme_space_3
                    // and theme_space_5, in opposite order.
                    iconRes = R.drawable.ic_theme_planet
                },

        Theme("ice_cream", R.string.theme_ice_cream, R.color.theme_ice_cream_field, R.color.white, 128, 60,
                intArrayOf(R.drawable.theme_ice_cream_1, R.drawable.theme_ice_cream_2, R.drawable.theme_ice_cream_3, R.drawable.theme_ice_cream_4),
                type = Theme.Type.RES, downTheme = Theme("dots", -1, R.color.theme_ice_cream_field, R.color.theme_ice_cream_field, 140, 6, intArrayOf()))
                .apply {
                    iconRes = R.drawable.ic_theme_icecream
                },

        Theme("beer", R.string.theme_beer, R.color.theme_beer_field, R.color.white, 24, 60,
                intArrayOf(R.drawable.theme_beer_dot_1, R.drawable.theme_beer_dot_2, R.drawable.theme_beer_dot_3),
                type = Theme.Type.RES,
                downTheme = Theme("dots", -1, R.color.theme_beer_field, R.color.theme_beer_field, 140, 7, intArrayOf()),
                secondDownTheme = Theme("dots", -1, R.color.theme_beer_field, R.color.theme_beer_field, 140, 4, intArrayOf()))
                .apply {
                    // Beer passes no up variants. Its two down variants differ only in the sixth
                    // argument, 7 then 4.
                    iconRes = R.drawable.ic_theme_beer
                })

/**
 * A linear scan returns the first top-level match. An unknown or stale id such as "x" yields
 * THEMES[0] instead of failing, so callers always receive a theme.
 */
fun findThemeById(id: String): Theme {
    for (theme in THEMES) {
        if (theme.id == id) {
            return theme
        }
    }
    return THEMES[0]
}

/**
 * Mirrors findThemeById: "mono" gives 4 and an unknown id gives 0. The position returned here
 * therefore always points at the theme that the other lookup returns for the same id.
 */
fun findThemePosition(id: String): Int {
    for (i in THEMES.indices) {
        if (THEMES[i].id == id) {
            return i
        }
    }
    return 0
}

/**
 * Shared accessor for the default SharedPreferences of the given context.
 */
fun pref(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

/**
 * Produces display names in array order, so entry i belongs to THEMES[i] and matches
 * findThemePosition. Every top-level nameRes must be a valid string resource, since
 * Resources.getString throws Resources.NotFoundException for an unknown id.
 */
fun themeNameList(context: Context) : Array<String> {
    // The empty strings are placeholders that last only until the loop below overwrites each slot.
    val result = Array(THEMES.size, {""})
    return result.apply {
        this.forEachIndexed({i, value -> result[i] = context.resources.getString(THEMES[i].nameRes)})
    }
}
