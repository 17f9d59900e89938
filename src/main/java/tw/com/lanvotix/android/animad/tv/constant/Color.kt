/*
 * Gathers the app's colors as named Compose Color values in one object, so screens share one
 * palette instead of repeating hex literals. Each value is a hex ARGB literal: the first byte is
 * alpha, and the other three are red, green and blue. Most names ending in a number give that
 * alpha as a rough percent, such as 70 for 0xB3, but WhiteSmoke3 does not, since its alpha is
 * 0xFF.
 */
package tw.com.lanvotix.android.animad.tv.constant

import androidx.compose.ui.graphics.Color as ComposeColor

object Color {
    val White = ComposeColor(0xFFFFFFFF)
    val Black = ComposeColor(0xFF000000)
    val Transparent = ComposeColor(0x00000000)

    val Red = ComposeColor(0xFFF44336)

    // Surfaces and Borders
    val NightRider = ComposeColor(0xFF333333)

    val Eclipse = ComposeColor(0xFF3A3A3A)
    val Charcoal = ComposeColor(0xFF424242)

    val Arsenic = ComposeColor(0xFF424548)
    val MatterHorn = ComposeColor(0xFF4D4D4D)

    val Noble = ComposeColor(0xFF969696)
    val TowerGrey = ComposeColor(0xFFA9ACAA)
    /**
     * 0xB3 is 179 of 255, about 70% opacity, over the same RGB as TowerGrey, so the background
     * shows through.
     */
    val TowerGrey70 = ComposeColor(0xB3A9ACAA)

    val Ghost = ComposeColor(0xFFC5C4C9)

    val Gainsboro = ComposeColor(0xFFE3E3E3)
    val Whisper = ComposeColor(0xFFEAEAEA)
    val WhiteSmoke = ComposeColor(0xFFF5F5F5)
    val WhiteSmoke3 = ComposeColor(0xFFF7F7F7)

    val Edward = ComposeColor(0xFF8E918F)

    val DarkGreen70 = ComposeColor(0xB3121514)
    val BlackRust = ComposeColor(0xFF131314)
    val BlackRust70 = ComposeColor(0xB3131314)
    val BlackRust90 = ComposeColor(0xE6131314)
    val MidnightMoss = ComposeColor(0xFF222624)
    val Ebony = ComposeColor(0xFF2E2F31)
    val Bunker = ComposeColor(0xFF282A2C)
    /**
     * 0x4D is 77 of 255, about 30% opacity, and there is no opaque Holly value in this object.
     */
    val Holly30 = ComposeColor(0x4D2D312F)
    val DialogBackground = ComposeColor(0xFF1B1B1B)

    val DimWhite = ComposeColor(0xCCFFFFFF)
    val HintTextDimWhite = ComposeColor(0xBBFFFFFF)
    /**
     * 0x1A is 26 of 255, about 10% opacity, which gives only a faint white wash.
     */
    val WhiteAlpha10 = ComposeColor(0x1AFFFFFF)

    val BlackAlpha60 = ComposeColor(0x99000000)
    val BlackAlpha80 = ComposeColor(0xCC000000)

    // IrisBlue
    val Lavender = ComposeColor(0xFFEBEBF5)
    val Lavender18 = ComposeColor(0x2EEBEBF5)
    val Lavender30 = ComposeColor(0x4DEBEBF5)
    val Lavender60 = ComposeColor(0x99EBEBF5)
    val IrisBlue = ComposeColor(0xFF00B4D8)
    val IrisBlue40 = ComposeColor(0x6600B4D8)
    val IrisBlue60 = ComposeColor(0x9900B4D8)
    val IrisBlue70 = ComposeColor(0xB300B4D8)
    val LightBlue = ComposeColor(0xFF4FC3F7)
    val DeepSkyBlue = ComposeColor(0xFF0CC4E9)
    val BostonBlue = ComposeColor(0xFF4692B3)

    // PeachOrange
    val PeachOrange = ComposeColor(0xFFF5C899)
    val BeautyBush = ComposeColor(0xFFF2B8B5)
    val MangoTango = ComposeColor(0xFFE67600)
    val DarkTangerine = ComposeColor(0xFFFBA61C)
    val DarkOrange = ComposeColor(0xFFF98F12)
    val ChileanFire90 = ComposeColor(0xE6DB5539)
    val RedOrange = ComposeColor(0xFFFF3838)

    /**
     * Same value as Bunker, but the two are separate fields, so changing one leaves the other as
     * it is.
     */
    val ProfileGradientDark = ComposeColor(0xFF282A2C)
    val ProfileGradientLight = ComposeColor(0xFF4A4A4A)

    val RatingGreen = ComposeColor(0xFF4CAF50)
    val RatingBlue = ComposeColor(0xFF2196F3)
    val RatingAmber = ComposeColor(0xFFFFC107)
    val RatingOrange = ComposeColor(0xFFFF9800)
    /**
     * Same value as Red, but kept as its own field.
     */
    val RatingRed = ComposeColor(0xFFF44336)

    /**
     * Same value as NightRider90, and the text drawn on it is opaque white.
     */
    val PopularTagBackground = ComposeColor(0xE6333333)
    val PopularTagText = ComposeColor(0xFFFFFFFF)

    val BilingualTagBackground = ComposeColor(0xE6DA326A)
    val BilingualTagText = ComposeColor(0xFFFFFFFF)

    /**
     * The tag backgrounds use alpha 0xE5 or 0xE6, which is 229 or 230 of 255, about 90% opacity.
     */
    val MovieTagBackground = ComposeColor(0xE5588DB2)
    val MovieTagText = ComposeColor(0xFFFFFFFF)

    val SeriesTagBackground = ComposeColor(0xE546B51F)
    val SeriesTagText = ComposeColor(0xFFFFFFFF)

    val EditionTagBackground = ComposeColor(0xE5AD2C23)
    val EditionTagText = ComposeColor(0xFFFFFFFF)

    val VipOnlyTagText = ComposeColor(0xFFFFFFFF)

    val DefaultTextDarkBackground = ComposeColor(0xFFFFFFFF)

    val NightRider90 = ComposeColor(0xE6333333)

    val FavouriteButtonShadow = ComposeColor(0x4D4D4D4D)

    /**
     * The 0X prefix is the same hex literal as 0x in Kotlin.
     */
    val CardInfoTextColor = ComposeColor(0XFF999999)
}
