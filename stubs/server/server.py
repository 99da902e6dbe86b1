# Local stand-in (127.0.0.1:443, TLS with server.crt/server.key) for the outside servers the SDK calls:
#   olc.onlineconfig.example  GET  /config/<appKey>           online parameters from config/<appKey>.json
#   da.eventlog.example       POST /log/event                 gzip JSON game-event upload with MD5 "sign"
#   api.events-proxy.example  POST /v2/<gameKey>/init|events  GA upload, HMAC-SHA256 "Authorization"
import base64, glob, gzip, hashlib, hmac, json, os, re, signal, ssl, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
CONFIG_DIR = os.path.join(HERE, "config")
PLAIN_NAME = re.compile(r"^[A-Za-z0-9_-][A-Za-z0-9._-]*$")  # no slashes, no leading dot
GA_PATH = re.compile(r"^/v2/([^/]+)/(init|events)$")


def log(msg):
    print(msg, flush=True)


def compact(obj):
    return json.dumps(obj, separators=(",", ":"), ensure_ascii=False)


def ga_secret(game_key):
    """Platform_GASecretKey of the config/*.json whose Platform_GAGameKey is game_key, else None."""
    for path in sorted(glob.glob(os.path.join(CONFIG_DIR, "*.json"))):
        try:
            with open(path, encoding="utf-8") as f:
                params = json.load(f)
        except (OSError, ValueError):
            continue
        if isinstance(params, dict) and params.get("Platform_GAGameKey") == game_key:
            return params.get("Platform_GASecretKey")


class Handler(BaseHTTPRequestHandler):
    def log_message(self, format, *args):  # keep the default access log quiet
        pass

    def reply(self, status, body):
        if isinstance(body, (dict, list)):
            body = compact(body).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def read_body(self):
        return self.rfile.read(int(self.headers.get("Content-Length") or 0))

    def do_GET(self):
        path = self.path.split("?", 1)[0]
        if not path.startswith("/config/"):
            return self.reply(404, {"error": "not found"})
        key = path[len("/config/"):]
        file = os.path.join(CONFIG_DIR, key + ".json")
        if not PLAIN_NAME.match(key) or not os.path.isfile(file):
            log("no online parameters for %r" % key)
            return self.reply(404, {"error": "unknown app key"})
        with open(file, "rb") as f:
            self.reply(200, f.read())
        log("served online parameters for %s" % key)

    def do_POST(self):
        path = self.path.split("?", 1)[0]
        raw = self.read_body()
        if path == "/log/event":
            return self.event_log(raw)
        m = GA_PATH.match(path)
        if m:
            return self.ga(m.group(1), m.group(2), raw)
        self.reply(404, {"error": "not found"})

    def event_log(self, raw):
        try:
            if self.headers.get("Content-Encoding", "").lower() == "gzip":
                raw = gzip.decompress(raw)
            body = json.loads(raw.decode("utf-8"))
            app_key, ts = str(body.get("game_appkey", "")), str(body.get("timestamp", ""))
        except (OSError, ValueError, AttributeError) as e:
            log("event log: unreadable body (%s)" % e)
            return self.reply(400, {"error_code": 1})
        expected = hashlib.md5((app_key + ts + "logupload").encode("utf-8")).hexdigest()
        if body.get("sign") != expected:
            log("event log: wrong sign for %s" % app_key)
            return self.reply(200, {"error_code": 1})
        events = body.get("data") or []
        log("received %d game events for %s (sdk_version %s)" % (len(events), app_key, body.get("sdk_version")))
        for event in events:
            log("  " + compact(event))
        self.reply(200, {"error_code": 0})

    def ga(self, game_key, action, raw):
        secret = ga_secret(game_key)
        if not secret:
            log("GA %s: unknown game key %s" % (action, game_key))
            return self.reply(401, {"error": "unknown game key"})
        expected = base64.b64encode(hmac.new(secret.encode("utf-8"), raw, hashlib.sha256).digest()).decode()
        if not hmac.compare_digest(self.headers.get("Authorization", "").strip(), expected):
            log("GA %s: wrong Authorization for %s" % (action, game_key))
            return self.reply(401, {"error": "bad signature"})
        if action == "init":
            log("GA init for %s: %s" % (game_key, raw.decode("utf-8", "replace")))
            return self.reply(200, {"enabled": True})
        try:
            events = json.loads(raw.decode("utf-8"))
        except ValueError:
            events = []
        events = events if isinstance(events, list) else [events]
        log("GA received %d events for %s" % (len(events), game_key))
        for event in events:
            log("  event_id %s" % (event.get("event_id") if isinstance(event, dict) else event))
        self.reply(200, {})


def main():
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(os.path.join(HERE, "server.crt"), os.path.join(HERE, "server.key"))
    server = ThreadingHTTPServer(("127.0.0.1", 443), Handler)
    # Handshake lazily in the request thread so one slow client cannot block accept().
    server.socket = ctx.wrap_socket(server.socket, server_side=True, do_handshake_on_connect=False)
    server.handle_error = lambda request, addr: log("connection from %s failed: %r" % (addr[0], sys.exc_info()[1]))
    for sig in (signal.SIGTERM, signal.SIGINT):
        signal.signal(sig, lambda *_: sys.exit(0))
    log("stand-in server listening on https://127.0.0.1:443")
    try:
        server.serve_forever()
    finally:
        server.server_close()
        log("stand-in server stopped")


if __name__ == "__main__":
    main()
