-- A stand-in for the watch-party service's XMPP login check (the real service can't be had).
-- A client logs in with its user id and the token that get_xmpp_login_token.php handed it; the
-- stand-in API makes that token as the hex HMAC-SHA256 of the user id under party_token_secret,
-- and this module knows it the same way (so PLAIN and SCRAM both work). Any user id exists.
local new_sasl = require "util.sasl".new;
local hmac_sha256 = require "util.hashes".hmac_sha256;

local secret = module:get_option_string("party_token_secret");
assert(secret, "party_token_secret is not set");

local provider = { name = "party_token" };

local function token_of(username)
	return hmac_sha256(secret, username, true);
end

function provider.test_password(username, password)
	return password == token_of(username);
end

function provider.user_exists(username)
	return true;
end

function provider.get_sasl_handler()
	return new_sasl(module.host, {
		plain = function(sasl, username, realm)
			return token_of(username), true;
		end
	});
end

module:add_item("auth-provider", provider);
