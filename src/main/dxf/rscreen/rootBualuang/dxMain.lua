-- dxMain: the first screen, a root layout with a title and one button
require("global.preLoad.preLoad")

local canvas = {}
canvas.events = {}

local root = UI.newRootLayout()
local width = dxFrame.getRawData(4, 360) or 360

canvas.layout = UI.newLayout({pid = root, x = 0, y = 0, width = width, height = 600, name = "main",
	backColor = {red = 255, green = 255, blue = 255}})
canvas.title = UI.newTextView({pid = canvas.layout, x = 0, y = 0, width = width, height = 48, name = "title", textSize = 20})
canvas.title:setText("TradeMaster")
canvas.button = UI.newButton({pid = canvas.layout, x = 20, y = 80, width = width - 40, height = 48, name = "quote"})
canvas.button:setText("Quotes")
canvas.button:addEventListener(100, function(e)
	canvas.clicks = (canvas.clicks or 0) + 1
	canvas.title:setText("Quotes (" .. canvas.clicks .. ")")
end)

local function record(name)
	return function(param)
		table.insert(canvas.events, param and (name .. " " .. param) or name)
	end
end

canvas.OnResume = record("OnResume")
canvas.OnSize = record("OnSize")
canvas.OnPause = record("OnPause")
canvas.OnRotate = record("OnRotate")
canvas.OnBack = record("OnBack")

return canvas
