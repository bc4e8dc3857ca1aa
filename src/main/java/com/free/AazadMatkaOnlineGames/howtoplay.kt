package com.free.AazadMatkaOnlineGames

import androidx.appcompat.app.AppCompatActivity

/**
 * Opened from the home screen; shows its title (its label in the manifest) in the action bar.
 */
class howtoplay : AppCompatActivity()
