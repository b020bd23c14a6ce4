-- preLoad: shared state every screen uses (loaded once by DXFrameController.preLoad)
gi = gi or {}
gi.root = gi.root or {}
gi.screens = gi.screens or {}

-- called by the host on a fast upward swipe at the bottom edge
function gi.root.showMenu(show)
	gi.menuShown = show
	if gi.root.onMenu then gi.root.onMenu(show) end
end

-- called by the recent screens list with the screen number to show again
function gi.root.captureShowScreen(screen)
	gi.shownScreen = screen
	if gi.root.onShowScreen then gi.root.onShowScreen(screen) end
end
