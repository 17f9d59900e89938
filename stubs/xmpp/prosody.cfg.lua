-- XMPP server for the watch party (a stand-in for the party's chat service, which can't be had):
-- Debian's prosody, started by stubs/xmpp/start. The host and domain the app connects to are
-- chat.videoportal.example (PartyRepository), port 5222, TLS required; the rooms are
-- <roomName>@rooms.party.example (PartyManager) with MAM archives (XmppClient.fetchChatArchive),
-- stanza ids and real jids visible to all (XmppMessageParser reads both).
local dir = os.getenv("PARTY_XMPP_DIR") or "/tmp/party-xmpp";
local stubs = os.getenv("PARTY_XMPP_STUBS") or ".";

run_as_root = true
pidfile = dir .. "/prosody.pid"
data_path = dir .. "/data"
log = { info = dir .. "/prosody.log"; error = dir .. "/prosody.err" }
plugin_paths = { stubs .. "/modules" }
certificates = dir

modules_enabled = {
	"roster"; "saslauth"; "tls"; "disco"; "ping"; "carbons"; "mam";
}
modules_disabled = { "s2s" }

c2s_ports = { 5222 }
c2s_interfaces = { "*" }
c2s_require_encryption = true
allow_unencrypted_plain_auth = false
s2s_ports = {}

ssl = {
	certificate = dir .. "/cert.pem";
	key = dir .. "/key.pem";
}

-- The stand-in API's xmppSecret (stubs/server/data/catalogue.json): get_xmpp_login_token.php's tokens.
party_token_secret = "party-xmpp-stand-in"

VirtualHost "chat.videoportal.example"
	authentication = "party_token"

Component "rooms.party.example" "muc"
	modules_enabled = { "muc_mam"; "party_stanza_id" }
	storage = { muc_log = "party_archive" }
	muc_room_locking = false
	muc_room_default_public_jids = true
	muc_room_default_persistent = true
	muc_log_by_default = true
	muc_log_all_rooms = true
	restrict_room_creation = false
