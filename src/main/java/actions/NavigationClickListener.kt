package actions

/** The saved-data screen's toolbar back arrow (n 8): closes the screen, as the save screen's does. */
typealias NavigationClickListener = navigation.BackClickListener
