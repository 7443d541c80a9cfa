/*
 * Defines the fixed palette the theme's colour schemes are built from; each literal is 0xAARRGGBB
 * with alpha FF, so every colour is fully opaque.
 */
package com.example.galaxyportal.ui.theme

import androidx.compose.ui.graphics.Color

// Primary Teal
val GalaxyTeal = Color(0xFF00A991)
val GalaxyTealLight = Color(0xFF25D0B7)
val GalaxyTealDark = Color(0xFF00796B)

// Emerald Green
val GalaxyEmerald = Color(0xFF10B981)

// Dark Mode Colors
val GalaxyNavy = Color(0xFF062A2A)
val GalaxyNavyLight = Color(0xFF0D3A37)
val GalaxyCard = Color(0xFF123F3B)
val GalaxyMuted = Color(0xFF94A3B8)
val GalaxyOutline = Color(0xFF2A5550)

// Light Mode Colors
val GalaxyLightBackground = Color(0xFFF4FBF9)
val GalaxyLightSurface = Color.White
val GalaxyLightText = Color(0xFF0B2B29)
