-- The rooms' message archive for the watch party's stand-in XMPP server: prosody's in-memory archive,
-- with each room's archived messages (the chats) numbered 1, 2, 3 ... as their stanza ids, because the
-- app reads a chat's id as a number and XmppApiManager.findChat asks for the message after id - 1.
local backend = require "core.storagemanager".load_driver(module.host, "memory");

local driver = {};

function driver:open(store, typ)
	local inner, err = backend:open(store, typ);
	if not inner or typ ~= "archive" then return inner, err; end
	local last = {};
	local numbered = {
		append = function (_, username, key, value, when, with)
			if key == nil then
				last[username or ""] = (last[username or ""] or 0) + 1;
				key = tostring(last[username or ""]);
			end
			return inner:append(username, key, value, when, with);
		end;
	};
	return setmetatable(numbered, { __index = function (_, name)
		local member = inner[name];
		if type(member) ~= "function" then return member; end
		return function (_, ...) return member(inner, ...); end
	end });
end

module:provides("storage", driver);
