-- The watch party's own answer that prosody lacks (the real party chat service can't be had): every
-- message a room sends on carries the room's stanza id, which XmppMessageParser needs on chat, sync
-- and setting messages alike; mod_muc_mam gives one only to the messages it archives (with a body),
-- so the host's play, pause, seek and setting messages get theirs here.
local st = require "util.stanza";
local new_id = require "util.id".medium;

local xmlns_st_id = "urn:xmpp:sid:0";

module:hook("muc-broadcast-message", function (event)
	local room, stanza = event.room, event.stanza;
	for tag in stanza:childtags("stanza-id", xmlns_st_id) do
		if tag.attr.by == room.jid then return; end
	end
	stanza:add_direct_child(st.stanza("stanza-id", { xmlns = xmlns_st_id, by = room.jid, id = new_id() }));
end, -1);
