/*
 * Builds a dark and a light Material 3 colour scheme from the palette, and `GalaxyPortalTheme`
 * picks one and wraps its content in `MaterialTheme` with the shared `Typography`. Any role not
 * passed here keeps the library's default for that scheme.
 */
package com.example.galaxyportal.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The dark scheme puts white text on `GalaxyTeal` and on navy backgrounds and surfaces.
 */
private val DarkColorScheme: ColorScheme = darkColorScheme(
    primary = GalaxyTeal,
    onPrimary = Color.White,
    primaryContainer = GalaxyTealDark,
    onPrimaryContainer = Color.White,
    
    secondary = GalaxyEmerald,
    onSecondary = Color.White,
    
    tertiary = GalaxyTealLight,
    
    background = GalaxyNavy,
    onBackground = Color.White,
    
    surface = GalaxyNavyLight,
    onSurface = Color.White,
    surfaceVariant = GalaxyCard,
    onSurfaceVariant = GalaxyMuted,
    
    outline = GalaxyOutline,
    
    error = Color(0xFFEF4444)
)

/**
 * The light scheme swaps the teal shades: `GalaxyTealDark` is primary and `GalaxyTealLight` is the
 * container, with dark text on light backgrounds.
 */
private val LightColorScheme: ColorScheme = lightColorScheme(
    primary = GalaxyTealDark,
    onPrimary = Color.White,
    primaryContainer = GalaxyTealLight,
    onPrimaryContainer = GalaxyLightText,
    
    secondary = GalaxyEmerald,
    onSecondary = Color.White,
    
    tertiary = GalaxyTeal,
    
    background = GalaxyLightBackground,
    onBackground = GalaxyLightText,
    
    surface = GalaxyLightSurface,
    onSurface = GalaxyLightText,
    surfaceVariant = Color(0xFFE2F3EF),
    onSurfaceVariant = Color(0xFF355A56),
    
    outline = Color(0xFF8FB7B0),
    
    error = Color(0xFFDC2626)
)

@Composable
fun GalaxyPortalTheme(
    darkTheme: Boolean = true,  // Independent of system theme - default to Dark
    dynamicColor: Boolean = false, // Not used
    content: @Composable () -> Unit
) {
    // `darkTheme` defaults to true and is never taken from the system setting, so a caller must
    // pass false to get the light scheme.
    val colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme

    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}
